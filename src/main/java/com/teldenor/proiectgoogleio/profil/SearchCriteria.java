/*
 * Lets the user pick a gender with a radio group and, on a button press, reads the database
 * reference once and keeps the users whose genre matches. onCreate wires the search button to
 * onClick. onClick takes the checked radio button's text, upper-cases it and passes it to
 * getDataFromFirebase. There the single-value listener rebuilds the shared noduri list from each
 * user's "caracteristici" node under "UseriFb" and then filters it. The results exist only in
 * noduri, which is filled asynchronously after onClick has already returned.
 */
package com.teldenor.proiectgoogleio.profil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.teldenor.proiectgoogleio.R;
import com.teldenor.proiectgoogleio.UserFb;
import com.teldenor.proiectgoogleio.firebase.MyFirebaseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchCriteria extends AppCompatActivity implements View.OnClickListener {
    private Button buttonSearch;
    private RadioGroup radioGroupGendre;
    /**
     * Public result list that each search replaces. It is empty before the first search and holds
     * the matches once onDataChange has finished.
     */
    public List<UserFb> noduri = new ArrayList<>();
    /**
     * Set in a field initializer, so the activity is passed to getMyFirebaseRef before onCreate
     * has run.
     */
    private DatabaseReference ref = MyFirebaseHandler.getMyFirebaseRef(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_criteria);

        buttonSearch=(Button)findViewById(R.id.buttonSearchCriteria);
        radioGroupGendre = (RadioGroup) findViewById(R.id.radioGrpGendreSeachCriteria);
        // The activity is its own click listener, so onClick tells the search button apart by
        // comparing view identity.
        buttonSearch.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        if (v==buttonSearch){
            Toast.makeText(this,"Searching...",Toast.LENGTH_SHORT).show();
            // The code expects one radio button to be checked. With none checked, the id is -1 and
            // findViewById returns null.
            int selectedId = radioGroupGendre.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) findViewById(selectedId);
            String radiovalue = radioButton.getText().toString();
            getDataFromFirebase(ref, radiovalue.toUpperCase());
        }
    }

    public void getDataFromFirebase(DatabaseReference ref, final String radioButton) {
        // A single-value listener reads the snapshot once and does not stay subscribed, so every
        // click triggers a fresh full read.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The listener fires once per search with the full snapshot, so the list is
                // rebuilt from scratch rather than appended to.
                noduri.clear();
                for (DataSnapshot firebaseKit : snapshot.getChildren()) {
                    // Only the "UseriFb" subtree is used. A matching path looks like UseriFb/<user
                    // node>/caracteristici/email.
                    if (firebaseKit.getKey().equals("UseriFb")) {
                        for (DataSnapshot atts0 : firebaseKit.getChildren()) {
                            for (DataSnapshot atts2 : atts0.getChildren()) {
                                if (atts2.getKey().equals("caracteristici")) {
                                    // One UserFb is built per "caracteristici" node. Keys that are
                                    // absent leave their field unset, and keys that are not
                                    // recognised are ignored.
                                    UserFb nodeData = new UserFb();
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
                                        if (atts.getKey().equals("genre")) {
                                            nodeData.setGenre(atts.getValue().toString());
                                        }
                                        if (atts.getKey().equals("userProfilePhotoS")){
                                            // The profile photo is stored as a Base64 string and
                                            // held on the user as raw bytes.
                                            nodeData.setPozaUser(decodeImageS(atts.getValue().toString()));
                                        }
                                    }
                                    noduri.add(nodeData);
                                }
                            }
                        }
                    }
                }
                // keep only users whose genre matches the selected radio button
                Iterator<UserFb> iter = noduri.iterator();
                while ( iter.hasNext() ) {
                        UserFb p = iter.next();
                    // Both sides are upper-cased, so "Female" matches "FEMALE"; the selected value
                    // arrives already upper-cased from onClick. A user without a genre is dropped.
                    if (p.getGenre() == null || !p.getGenre().toUpperCase().equals(radioButton)){
                        // Removing through the iterator lets entries be dropped while the list is
                        // being walked, without a ConcurrentModificationException.
                        iter.remove();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * With Base64.DEFAULT, line breaks in the stored string are accepted, but malformed input
     * throws IllegalArgumentException out of onDataChange.
     */
    private byte[] decodeImageS(String s){
        return Base64.decode(s, Base64.DEFAULT);
    }




}
