/*
 * Shows other users as a swipeable card deck, stores swipes and likes in Firebase, and detects
 * mutual likes. onViewCreated creates the shared static lists, wires the two buttons, attaches one
 * listener that rebuilds nodeDatas from the UseriFb subtree and one that scans the likes subtree
 * for mutual pairs, then starts LoadList. After a five-second wait LoadList builds myAppAdapter
 * over nodeDatas and attaches the swipe and click handlers. Buttons and swipes all act on
 * nodeDatas.get(0): they write to trecut, and to likes for a like, then drop the card locally and
 * refresh the adapter, which stays null until LoadList finishes.
 */
package com.teldenor.proiectgoogleio;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.teldenor.proiectgoogleio.firebase.MyFirebaseHandler;
import com.teldenor.proiectgoogleio.tindercard.FlingCardListener;
import com.teldenor.proiectgoogleio.tindercard.SwipeFlingAdapterView;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KitMontatFragment extends Fragment implements FlingCardListener.ActionDownInterface, View.OnClickListener {
    public static CardViewAdapter myAppAdapter;
    /**
     * The card deck, shared statically with the adapter. Index 0 is the card that the buttons and
     * swipes act on, and onItemClicked reads it by the adapter position.
     */
    public static List<UserFb> nodeDatas;
    /**
     * One entry per like read from the likes subtree: parent is the push key, key is the liker's
     * uid, value is the liked uid.
     */
    public static List<UserFb> likesList;
    public static List<UserFb> nodeDatasTrecut;
    public static List<String> nodeDatasTrecutString;
    private ArrayList<Data> al;
    private SwipeFlingAdapterView flingContainer;
    private Button btnDisLike;
    private Button btnLike;
    private View rootView;
    private String[] pozitiiK;
    /**
     * Upper-cased genreCautat of the current user, set by the data listener and used to filter the
     * deck.
     */
    private String genCautat;
    private DatabaseReference ref = MyFirebaseHandler.getMyFirebaseRef(getActivity());
    private DatabaseReference reference = MyFirebaseHandler.getMyFirebaseRef(getActivity());
    private DatabaseReference reference2 = MyFirebaseHandler.getMyFirebaseRef(getActivity());
    ImageView imageViewNav;
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    String titlu="";
    /**
     * Both listener handles are kept so onDestroyView can detach them.
     */
    private ValueEventListener dataListener;
    private ValueEventListener likeListener;

    /**
     * Requires myAppAdapter and CardViewAdapter.viewHolder to be set, which happens only after
     * LoadList has built the adapter.
     */
    public static void removeBackground() {

        CardViewAdapter.viewHolder.background.setVisibility(View.GONE);
        myAppAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_screen, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Find and match");
        // The lists are recreated here before the listeners are attached, so each callback starts
        // from lists that belong to this view.
        nodeDatas = new ArrayList<>();
        nodeDatasTrecut = new ArrayList<>();
        nodeDatasTrecutString = new ArrayList<>();
        likesList = new ArrayList<>();
        flingContainer = (SwipeFlingAdapterView) rootView.findViewById(R.id.frame);
        btnDisLike = (Button) rootView.findViewById(R.id.dislikeBtn);
        btnLike = (Button) rootView.findViewById(R.id.likeBtn);



        btnLike.setOnClickListener(this);
        btnDisLike.setOnClickListener(this);

        // Both listeners are attached only when the handler returns a reference; without one the
        // deck stays empty and LoadList shows an empty adapter.
        if (MyFirebaseHandler.getMyFirebaseRef(getActivity())!=null)
            getDataFromFirebase(MyFirebaseHandler.getMyFirebaseRef(getActivity()));
        if (MyFirebaseHandler.getMyFirebaseRef(getActivity())!=null)
            getLikeFromFirebase(MyFirebaseHandler.getMyFirebaseRef(getActivity()));
        new LoadList().execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners added in onViewCreated stop with this view.
        if (dataListener != null)
            MyFirebaseHandler.getMyFirebaseRef(getActivity()).removeEventListener(dataListener);
        if (likeListener != null)
            MyFirebaseHandler.getMyFirebaseRef(getActivity()).removeEventListener(likeListener);
    }

    @Override
    public void onActionDownPerform() {
        Log.e("action", "bingo");

    }

    //functie pt decode imagine
    private Bitmap decodeImage(String data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] b = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    //functia de decode imagine pentru string
    private byte[] decodeImageS(String data) {
        // Raw bytes are kept rather than a Bitmap; onItemClicked passes them unchanged as the
        // picture extra.
        return Base64.decode(data, Base64.DEFAULT);
    }

    public void getDataFromFirebase(DatabaseReference ref ) {
        dataListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Each snapshot holds the whole subtree, so the lists are rebuilt from scratch;
                // without clearing, every update would duplicate the deck.
                nodeDatas.clear();
                nodeDatasTrecut.clear();
                nodeDatasTrecutString.clear();
                for (DataSnapshot firebaseKit : snapshot.getChildren()) {
                    // Only the UseriFb child is read here; likes and match are handled by the
                    // other listener or not at all.
                    if (firebaseKit.getKey().equals("UseriFb")) {
                        for (DataSnapshot atts0 : firebaseKit.getChildren()) {
                            UserFb nodeData = new UserFb();
                            // A fresh list for each user, so every UserFb keeps its own swipe list
                            // instead of sharing one that the next user would overwrite.
                            nodeDatasTrecutString = new ArrayList<>();
                            nodeDatasTrecutString.clear();
                            for (DataSnapshot atts2 : atts0.getChildren()) {
                                // Keys other than the seven listed below are ignored, and a
                                // missing key leaves that field at its default in UserFb.
                                if (atts2.getKey().equals("caracteristici"))

                                    for (DataSnapshot atts : atts2.getChildren()) {
                                        if (atts.getKey().equals("descriere")) {
                                            nodeData.setDescriere(atts.getValue().toString());
                                        }
                                        if (atts.getKey().equals("email")) {
                                            nodeData.setEmail(atts.getValue().toString());
                                        }
                                        if (atts.getKey().equals("userId")) {
                                            nodeData.setUserId(atts.getValue().toString());
                                        }
                                        if (atts.getKey().equals("numeFacebook")) {
                                            nodeData.setNumeFacebook(atts.getValue().toString());
                                        }
                                        if (atts.getKey().equals("genre")) {
                                            nodeData.setGenre(atts.getValue().toString());
                                        }
                                        if (atts.getKey().equals("genreCautat")) {
                                            nodeData.setGenreCautat(atts.getValue().toString());
                                        }
                                        if (atts.getKey().equals("userProfilePhotoS")) {

                                            nodeData.setPozaUser(decodeImageS(atts.getValue().toString()));
                                        }
                                    }

                                // Values under trecut are the uids this user has already swiped,
                                // written as trecut/<uid> = uid by the like and dislike paths.
                                if (atts2.getKey().equals("trecut")) {
                                    for (DataSnapshot atts5 : atts2.getChildren()) {
                                        nodeDatasTrecutString.add(atts5.getValue().toString());
                                    }
                                    nodeData.setListaSwipeuriString(nodeDatasTrecutString);
                                }
                            }
                            // Every child of UseriFb becomes a card here, including the current
                            // user; the steps below remove what should not be shown.
                            nodeDatas.add(nodeData);
                        }

                    }


                    try {
                        Log.d("duteba", "Count list " + nodeDatasTrecut.size());
                        Log.d("samba", "Count list " + nodeDatas.get(2).getUserId() + " " + nodeDatas.get(2).getCheieTrecut());
                    } catch (Exception e) {
                        //nu fac NIMIC:)))
                    }

                }
                try {
                    // Drops every card whose uid is in the current user's trecut list. A null user
                    // throws, the catch swallows it and nothing is removed.
                    stergereElement(nodeDatas, user.getUid());
                } catch (Exception e) {
                    //nu fac NIMIC:)))
                }
                try {
                    for (Iterator<UserFb> iter = nodeDatas.iterator(); iter.hasNext(); ) {
                        UserFb p = iter.next();
                        // The current user's own card is removed, and its genreCautat becomes the
                        // genre the deck is filtered by.
                        if (user.getUid().equals(p.getUserId())) {
                            genCautat = p.getGenreCautat().toUpperCase();
                            iter.remove();
                        }
                    }

                } catch (Exception e) {
                    //nu fac NIMIC:)))
                }
                try {
                    for (Iterator<UserFb> iter = nodeDatas.iterator(); iter.hasNext(); ) {
                        UserFb p = iter.next();
                        // Case-insensitive comparison. A user without a genre is dropped. A null
                        // genCautat throws, which stops filtering and leaves the remaining entries
                        // in place.
                        if (p.getGenre() == null || !genCautat.toUpperCase().equals(p.getGenre().toUpperCase())) {
                            iter.remove();
                        }
                    }
                } catch (Exception e) {
                    //nu fac NIMIC:)))
                }


                // Before LoadList finishes myAppAdapter is null; the exception is swallowed and
                // the data is laid out when onPostExecute builds the adapter.
                try {
                    myAppAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    //nu fac NIMIC:)))
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

   public void getLikeFromFirebase(DatabaseReference ref){
        likeListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Rebuilt from each full snapshot, like nodeDatas.
                likesList.clear();
                for (DataSnapshot firebaseKit : snapshot.getChildren()) {
                    if (firebaseKit.getKey().equals("likes")) {
                        for (DataSnapshot atts0 : firebaseKit.getChildren()) {

                            for (DataSnapshot atts : atts0.getChildren()) {
                                // One entry per child of a push node. The like paths write exactly
                                // one child per push key: the liker's uid mapped to the liked uid.
                                UserFb nodeDataLike = new UserFb();
                                nodeDataLike.setFirstUserMatchKeyParent(atts0.getKey());

                                nodeDataLike.setFirstUserMatchKey(atts.getKey());
                                nodeDataLike.setFirstUserMatchValue(atts.getValue().toString());
                                likesList.add(nodeDataLike);
                            }
                        }

                    }
                }

                try {
                    // Each unordered pair (i, k) with i < k is checked once, so the scan is
                    // quadratic in the number of likes.
                    for (int i = 0; i < likesList.size() - 1; i++)
                        for (int k = i + 1; k < likesList.size(); k++) {
                            // A mutual pair: i's liker is the one k liked, and k's liker is the
                            // one i liked. Example: i = A likes B, k = B likes A; with current
                            // user A both checks pass.
                            if (likesList.get(i).getFirstUserMatchKey().equals(likesList.get(k).getFirstUserMatchValue()))
                                // Only a pair that includes the current user is matched here.
                                if (likesList.get(k).getFirstUserMatchKey().equals(likesList.get(i).getFirstUserMatchValue())
                                        && (user.getUid().equals(likesList.get(i).getFirstUserMatchKey()) || user.getUid().equals(likesList.get(i).getFirstUserMatchValue()))) {
                                    Log.d("duteba", "oke din lista");

                                    // One push key serves as the id of both match entries and as
                                    // the new value of like i.
                                    String nodeId = reference.push().getKey();
                                    // Like i's value is overwritten with nodeId before the match
                                    // writes, since every write raises a snapshot. From the next one
                                    // on it no longer equals k's liker, so the pair is not matched
                                    // again.
                                    reference.child("likes").child(likesList.get(i).getFirstUserMatchKeyParent()).child(likesList.get(i).getFirstUserMatchKey()).setValue(nodeId);
                                    // Exactly one branch applies when i's liker and liked differ.
                                    // In the A/B example the current user A is i's liker, so this
                                    // branch writes match/A/<nodeId> = B and match/B/<nodeId> = A.
                                    if (!user.getUid().equals(likesList.get(i).getFirstUserMatchValue())){
                                        reference.child("match").child(user.getUid()).child(nodeId).setValue(likesList.get(i).getFirstUserMatchValue());
                                        reference.child("match").child(likesList.get(i).getFirstUserMatchValue()).child(nodeId).setValue(user.getUid());
                                    }if (!user.getUid().equals(likesList.get(i).getFirstUserMatchKey())){
                                        reference.child("match").child(user.getUid()).child(nodeId).setValue(likesList.get(i).getFirstUserMatchKey());
                                        reference.child("match").child(likesList.get(i).getFirstUserMatchKey()).child(nodeId).setValue(user.getUid());
                                    }
                                    //match-ul a fost inregistrat corect si afisam dialogul de mai jos:


                                    final Dialog d2 = new Dialog(getActivity(),
                                            android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                                    d2.setContentView(R.layout.layout_match);

                                    LinearLayout linearLayout = (LinearLayout) d2.findViewById(R.id.layoutmatch);


                                    d2.show();

                                    d2.setCancelable(true);

                                    linearLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d2.dismiss();
                                        }
                                    });
                                }
                        }
                } catch (Exception e) {

                }
                try {
                    myAppAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    //nu fac NIMIC:)))
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Calls stergereElement once for each entry of listaSecundara, using its getCheieTrecut value
     * as the user whose swipes are removed from listaPrincipala.
     */
    private void terminat(List<UserFb> listaPrincipala, List<UserFb> listaSecundara) {
        int contor = 0;
        for (int i = 0; i < listaSecundara.size(); i++) {
            contor++;
            Log.d("contor", i + "c" + contor);
            Log.d("bz before", "" + listaPrincipala.toString());
            stergereElement(listaPrincipala, listaSecundara.get(i).getCheieTrecut());
            Log.d("bz after", "" + listaPrincipala.toString());

        }

    }

    /**
     * Removes from listaPrincipala every card whose uid appears in the swipe list of the entry
     * whose id is currentUser. Exceptions end the removal silently, keeping what was already
     * removed.
     */
    private static void stergereElement(List<UserFb> listaPrincipala, String currentUser) {
        List<String> listaSwipes = new ArrayList<>();

        try {
            // String.valueOf never yields an empty string ("null" for null, "[...]" otherwise), so
            // the loop is bounded only by the list size.
            for (int i = 0; i < listaPrincipala.size() && !TextUtils.isEmpty(String.valueOf(listaPrincipala.get(i).getListaSwipeuriString())); i++)
            {

                // A null swipe list also passes this check, and addAll(null) then throws; the
                // catch ends removal with the list unchanged.
                if (currentUser.equals(listaPrincipala.get(i).getUserId()) && !TextUtils.isEmpty(String.valueOf(listaPrincipala.get(i).getListaSwipeuriString())))
                    listaSwipes.addAll(listaPrincipala.get(i).getListaSwipeuriString());
                // Runs on every pass once ids are collected; repeat passes find nothing new to
                // remove, because removal is by id.
                for (int k=0; k<listaSwipes.size(); k++)
                    stergereElementVizualizat(listaPrincipala, listaSwipes.get(k));

            }
        } catch (Exception e) {
            //nu fac NIMIC:)))
        }
    }

    /**
     * Removes every entry with this id, including duplicates. Iterator.remove avoids
     * ConcurrentModificationException.
     */
    private static void stergereElementVizualizat(List<UserFb> listaPrincipala, String userId) {

        // A null userId throws at equals; the stack trace is printed and the entries already
        // removed stay removed.
        try {
            for (Iterator<UserFb> iter = listaPrincipala.iterator(); iter.hasNext(); ) {
                UserFb p = iter.next();
                if (userId.equals(p.getUserId())) {
                    iter.remove();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Dislike: the top card's uid is stored under the current user's trecut, so later
        // snapshots leave it out of the deck.
        if (view == btnDisLike) {if (nodeDatas.size()>0) {
            ref.child("UseriFb").child(user.getUid()).child("trecut").child(nodeDatas.get(0).getUserId()).setValue(nodeDatas.get(0).getUserId());
            try {
                Log.d("disklike", "bingo");
                // Removing locally shows the next card at once instead of waiting for the next
                // data snapshot.
                nodeDatas.remove(0);
                myAppAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }else Toast.makeText(getActivity(),"No people around you right now...", Toast.LENGTH_SHORT).show();

        }

        // On an empty deck either button only shows a toast and writes nothing.
        if (view == btnLike) {if (nodeDatas.size()>0) {
            try {
                // A fresh push key gives each like its own child, matching the likes/<key>/<liker>
                // = liked layout that getLikeFromFirebase reads.
                String nodeId = ref.push().getKey();
                ref.child("UseriFb").child(user.getUid()).child("trecut").child(nodeDatas.get(0).getUserId()).setValue(nodeDatas.get(0).getUserId());
                ref.child("likes").child(nodeId).child(user.getUid()).setValue(nodeDatas.get(0).getUserId());
                nodeDatas.remove(0);
                myAppAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }else Toast.makeText(getActivity(),"No people around you right now...", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Waits five seconds off the UI thread, then onPostExecute builds the card stack on the UI
     * thread.
     */
    class LoadList extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // Final so the fling listener below can start and stop the ripple.
            final RippleBackground rippleBackground=(RippleBackground)rootView.findViewById(R.id.content);
            // The adapter is built on the shared nodeDatas list, the same list the listeners and
            // handlers change.
            myAppAdapter = new CardViewAdapter(nodeDatas, getActivity());
            flingContainer.setAdapter(myAppAdapter);
            // Lays out what the listeners loaded while LoadList waited.
            myAppAdapter.notifyDataSetChanged();

            flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
                @Override
                public void removeFirstObjectInAdapter() {


                }

                @Override
                public void onLeftCardExit(Object dataObject) {

                    // Left swipe does the same as the dislike button; on an empty deck get(0)
                    // throws and the catch leaves everything as is.
                    try {
                        ref.child("UseriFb").child(user.getUid()).child("trecut").child(nodeDatas.get(0).getUserId()).setValue(nodeDatas.get(0).getUserId());
                        nodeDatas.remove(0);
                        myAppAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onRightCardExit(Object dataObject) {
                    // Right swipe does the same as the like button. The push key is taken before
                    // the try, so it is requested even when the deck is empty.
                    String nodeId = ref.push().getKey();
                    try {
                        ref.child("UseriFb").child(user.getUid()).child("trecut").child(nodeDatas.get(0).getUserId()).setValue(nodeDatas.get(0).getUserId());
                        ref.child("likes").child(nodeId).child(user.getUid()).setValue(nodeDatas.get(0).getUserId());
                        nodeDatas.remove(0);
                        myAppAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onAdapterAboutToEmpty(int itemsInAdapter) {

                    // The ripple runs only while no cards are left and stops as soon as there are
                    // some.
                    if (itemsInAdapter==0){
                        rippleBackground.startRippleAnimation();
                    }else {
                        rippleBackground.stopRippleAnimation();
                    }

                }



                @Override
                public void onScroll(float scrollProgressPercent) {
                    View view = flingContainer.getSelectedView();
                    view.findViewById(R.id.background).setAlpha(0);
                    // The sign picks the indicator: at -0.4 the right indicator gets alpha 0.4 and
                    // the left 0; at 0.3 the left gets 0.3 and the right 0.
                    view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                    view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                }
            });



            // Optionally add an OnItemClickListener
            flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
                @Override
                public void onItemClicked(int itemPosition, Object dataObject) {
                    View view = flingContainer.getSelectedView();
                    view.findViewById(R.id.background).setAlpha(0);

                    myAppAdapter.notifyDataSetChanged();

                    // itemPosition indexes nodeDatas, the list the adapter was built on; the photo
                    // bytes travel under the picture extra.
                    byte[] byteArray = nodeDatas.get(itemPosition).getPozaUser();
                    Intent mainIntent = new Intent(getActivity(), PhotoDetailActivity.class);
                    mainIntent.putExtra("picture", byteArray);
                    startActivity(mainIntent);


                }
            });

        }
    }
}
