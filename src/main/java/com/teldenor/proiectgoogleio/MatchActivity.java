/*
 * Lists the users matched with the signed-in user and opens a chat with one when it is tapped.
 * onViewCreated resets the lists and, if MyFirebaseHandler supplies a reference, attaches a
 * lasting value listener to it. Each time that listener fires, the entries under "match" are
 * rebuilt and stergereMatch keeps the ids stored under the current uid. getDataFromFirebase then
 * reads the "UseriFb" profiles once and filters them to those ids before displayData binds the
 * result. Both callbacks work on the same list fields, so the profile filter depends on
 * listaMatchUser, which the match listener sets.
 */
package com.teldenor.proiectgoogleio;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.teldenor.proiectgoogleio.chat.ChatActivity;
import com.teldenor.proiectgoogleio.firebase.MyFirebaseHandler;
import com.teldenor.proiectgoogleio.match.CustomListMatch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatchActivity extends Fragment {

    private View rootView;
    ListView listViewlistaMatch;

    /**
     * Every profile from the latest "UseriFb" read, matched or not; being static it is shared
     * across instances and replaced with a new list in onViewCreated.
     */
    public static List<UserFb> matchDatasUserInfo;
    /**
     * The profiles shown in the list; it is handed to the adapter and read by the click handler,
     * so it is cleared and refilled in place rather than replaced.
     */
    List<UserFb> listafinalaLikes;
    /**
     * Deduplicated ids taken from the current user's match entry; reassigned on every match
     * update.
     */
    List<String> listaMatchUser;
    /**
     * One UserFb per child of "match", carrying that child's key in idMatch and its values in
     * listaMatchDb.
     */
    List<UserFb> listaCompatibilitati;
    List<String> listaCompatibilitatiTemp;
    List<UserFb> listatempLikes;
    /**
     * Read once when the fragment is constructed; both callbacks call getUid() on it, so a user
     * must already be signed in.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Kept so onDestroyView can detach the lasting listener that getMatchesFromDb adds.
     */
    private ValueEventListener matchListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_match, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Likes");

        listatempLikes = new ArrayList<>();
        listafinalaLikes = new ArrayList<>();
        listaMatchUser = new ArrayList<>();
        matchDatasUserInfo = new ArrayList<>();
        listaCompatibilitati = new ArrayList<>();
        listaCompatibilitatiTemp = new ArrayList<>();

        // With no reference, nothing is attached and the list is never filled.
        if (MyFirebaseHandler.getMyFirebaseRef(getActivity()) != null) {
            getMatchesFromDb(MyFirebaseHandler.getMyFirebaseRef(getActivity()));
        }

        Log.d("iiiidadasd", "intrat");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener added in onViewCreated stops with this view.
        if (matchListener != null)
            MyFirebaseHandler.getMyFirebaseRef(getActivity()).removeEventListener(matchListener);
    }

    public void getMatchesFromDb(DatabaseReference reference) {

        matchListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The listener fires once on attach and again on each change, so the lists are
                // emptied to rebuild them rather than append to them.
                listaCompatibilitati.clear();
                listaCompatibilitatiTemp.clear();

                for (DataSnapshot firebaseKit : dataSnapshot.getChildren()) {

                    // Only the shape match/<id>/<child> is read here, and each child value is
                    // turned into a string; other top-level keys are ignored.
                    if (firebaseKit.getKey().equals("match")) {
                        for (DataSnapshot atts0 : firebaseKit.getChildren()) {
                            UserFb nodeData = new UserFb();
                            nodeData.setIdMatch(atts0.getKey());
                            // A fresh list per entry lets each UserFb keep its own; reusing one
                            // list would leave every entry pointing at the same values.
                            listaCompatibilitatiTemp = new ArrayList<>();
                            for (DataSnapshot atts2 : atts0.getChildren()) {
                                listaCompatibilitatiTemp.add(atts2.getValue().toString());
                            }
                            nodeData.setListaMatchDb(listaCompatibilitatiTemp);
                            listaCompatibilitati.add(nodeData);
                        }
                    }
                }

                //s a dat fetch la match map uri
                listaMatchUser = stergereMatch(listaCompatibilitati, user.getUid());

                // The profile read starts from inside this callback, so listaMatchUser is already
                // filled when profiles are matched against it.
                getDataFromFirebase(MyFirebaseHandler.getMyFirebaseRef(getActivity()));

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    /**
     * Merges the value lists of every entry whose idMatch equals stringUid and removes duplicates
     * through a HashSet, so the result has no set order; for values [B, C, B] it returns B and C
     * once each. Any exception, such as one from a null idMatch, is swallowed and the list as
     * built so far is returned.
     */
    private List<String> stergereMatch(List<UserFb> listaPrincipala, String stringUid) {
        List<String> listaMatch = new ArrayList<>();
        try {
            for (int k = 0; k < listaPrincipala.size(); k++) {
                if (listaPrincipala.get(k).getIdMatch().equals(stringUid)) {
                    listaMatch.addAll(listaPrincipala.get(k).getListaMatchDb());
                }
            }

            Set<String> hs = new HashSet<>();
            hs.addAll(listaMatch);
            listaMatch.clear();
            listaMatch.addAll(hs);
            for (int i = 0; i < listaMatch.size(); i++) {
                Log.d("iiiidadasd", "" + listaMatch.size());
            }
        } catch (Exception ignored) {
        }


        return listaMatch;

    }

    /**
     * Binds listafinalaLikes to the list view through a new adapter on each call and makes a tap
     * start ChatActivity with the signed-in uid, the tapped user's name and that user's id;
     * rootView must already be inflated.
     */
    private void displayData() {
        CustomListMatch customMatchAdapter = new CustomListMatch(this.getActivity(), listafinalaLikes);
        listViewlistaMatch = (ListView) rootView.findViewById(R.id.listMatch);

        listViewlistaMatch.setAdapter(customMatchAdapter);

        listViewlistaMatch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("myUserId", user.getUid());
                // position indexes the same list the adapter was given, so the extras belong to
                // the row tapped.
                intent.putExtra("numeleLui", listafinalaLikes.get(position).getNumeFacebook());
                intent.putExtra("listaCompatibilitati", listafinalaLikes.get(position).getUserId());
                startActivity(intent);
            }
        });

    }


    /**
     * Reads every profile under "UseriFb" once, then keeps those whose userId appears in
     * listaMatchUser, in that list's order.
     */
    public void getDataFromFirebase(DatabaseReference reference) {

        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Emptied so each match update rebuilds from a fresh read instead of appending to
                // the last one.
                matchDatasUserInfo.clear();
                listafinalaLikes.clear();

                for (DataSnapshot firebaseKit : dataSnapshot.getChildren()) {

                    if (firebaseKit.getKey().equals("UseriFb")) {
                        for (DataSnapshot atts0 : firebaseKit.getChildren()) {
                            UserFb nodeData = new UserFb();
                            // Only the "caracteristici" child of a profile is read; setters for
                            // keys it lacks are never called, leaving those fields null.
                            for (DataSnapshot atts2 : atts0.getChildren()) {

                                //caracteristici
                                if (atts2.getKey().equals("caracteristici")) {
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
                                        //load foto
                                        if (atts.getKey().equals("userProfilePhotoS")) {
                                            // The photo is stored in the database as a Base64
                                            // string and kept here as decoded bytes.
                                            nodeData.setPozaUser(decodeImageS(atts.getValue().toString()));
                                        }
                                    }
                                }
                            }
                            // Profiles are added even without a userId; cautareUserDupaId passes
                            // those over.
                            matchDatasUserInfo.add(nodeData);
                        }
                    }
                }

                // Ids with no matching profile are skipped, so the result can be shorter than
                // listaMatchUser.
                for (int i = 0; i < listaMatchUser.size(); i++) {
                    UserFb liked = cautareUserDupaId(matchDatasUserInfo, listaMatchUser.get(i));
                    if (liked != null) {
                        listafinalaLikes.add(liked);
                    }
                }
                // Runs after every profile read, so each match update installs a fresh adapter.
                displayData();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    /**
     * Decodes with Base64.DEFAULT; input that is not valid Base64 makes android.util.Base64 throw
     * IllegalArgumentException, which propagates out of the profile callback.
     */
    private byte[]  decodeImageS(String encodedImS) {
        return Base64.decode(encodedImS, Base64.DEFAULT);
    }






    /**
     * Returns the first profile whose userId equals stringUid, or null when none does. A profile
     * with a null userId is passed over.
     */
    private UserFb cautareUserDupaId(List<UserFb> listaPrincipala, String stringUid) {
        try {
            for (UserFb userFb : listaPrincipala) {
                // Calling equals on stringUid makes a null userId compare false; a null stringUid
                // throws, the stack trace is printed, and null is returned.
                if (stringUid.equals(userFb.getUserId())) {
                    return userFb;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
