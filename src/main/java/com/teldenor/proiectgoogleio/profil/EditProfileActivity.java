/*
 * Lets the signed-in user fill in and save a profile with a description, their own gender, the
 * gender they seek, and their Facebook photo. onCreate reads two intent flags: booleanDinMain
 * triggers a one-time database read that refills the form through LoadUi, and booleanDinLogin
 * triggers a scan of all stored users that sends an already registered user to MainActivity
 * through LoadStuff. Picasso fetches the Facebook picture twice, once for display and once into a
 * Target whose thread saves a JPEG file and keeps a base64 copy. Saving runs LoadUpload, which
 * uploads that file, then LoadImage, which writes the profile and opens MainActivity.
 */
package com.teldenor.proiectgoogleio.profil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.teldenor.proiectgoogleio.LoginActivity;
import com.teldenor.proiectgoogleio.MainActivity;
import com.teldenor.proiectgoogleio.R;
import com.teldenor.proiectgoogleio.UserFb;
import com.teldenor.proiectgoogleio.firebase.MyFirebaseHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    Button buttonEdit;
    EditText editTextAboutMe;
    RadioGroup radioGroupGendre;
    RadioGroup radioGroupGendreCautat;
    ImageView imageViewEditProfile;

    StorageReference firebaseStorage;


    private ProgressDialog progressDialog;


    /**
     * Taken once when the activity object is constructed, before onCreate; every getUid call below
     * uses this object, so it must be non-null for the form to load or save.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Also fetched at construction; it is null if the handler's initialization threw, and every
     * database call below goes through it.
     */
    private DatabaseReference ref = MyFirebaseHandler.getMyFirebaseRef(this);
    /**
     * Set by verificareUserInDb's listener and read in LoadStuff.onPostExecute.
     */
    boolean contineUser = false;
    /**
     * Holds the downloaded profile photo as base64 JPEG. Written by the thread started in
     * getTarget and null until that thread finishes or after a sign-out; read when the profile is
     * saved.
     */
    private static volatile String storagePhotoUrlBase;
    /**
     * Set to the upload's download URL when the Storage upload succeeds.
     */
    private Uri storagePhotoUrl;
    private String userIdDB = "";
    /**
     * Filled by verificareUserInDb with one entry per child field of each caracteristici node; all
     * entries for one node point to the same UserFb object.
     */
    public List<UserFb> noduri = new ArrayList<>();
    /**
     * Filled by autopopulareCampuri and read by LoadUi, with the same per-field repetition as
     * noduri.
     */
    public List<UserFb> noduriAutoPopulate = new ArrayList<>();

    /**
     * Static, so the returned Target holds no reference to the activity; its bitmap handling
     * writes only the static storagePhotoUrlBase.
     */
    private static Target getTarget(final String url) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Compression and file I/O run on a new thread so that the load callback returns
                // at once; no code joins this thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final String root = Environment.getExternalStorageDirectory().toString();
                        File myDir = new File(root + "/saved_imagess");
                        // The fixed path root/saved_imagess/qwerty.jpg is also the file that
                        // uploadToFirebaseStorage reads; an older copy is deleted first so each
                        // load rewrites it.
                        myDir.mkdirs();
                        String fname = "qwerty" + ".jpg";
                        File file = new File(myDir, fname);
                        if (file.exists()) {
                            file.delete();
                        }
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            // The bitmap is written at JPEG quality 90, read back from the file
                            // and re-encoded at quality 100 for the base64 copy, so that copy is a
                            // recompression of the file's pixels, not the file's bytes.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                            out.close();
                            String cale = root + "/saved_imagess/" + fname;
                            Bitmap bitmapul = BitmapFactory.decodeFile(cale);

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmapul.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                            // NO_WRAP keeps the encoded text on one line, with no line breaks.
                            storagePhotoUrlBase= Base64.encodeToString(stream.toByteArray(),Base64.NO_WRAP);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        setTitle("Edit Profile");

        buttonEdit = (Button) findViewById(R.id.buttonEditProfile);
        editTextAboutMe = (EditText) findViewById(R.id.aboutMeEditText);
        imageViewEditProfile = (ImageView) findViewById(R.id.imageViewEditProfile);
        radioGroupGendre = (RadioGroup) findViewById(R.id.radioGrpGendre);
        radioGroupGendreCautat = (RadioGroup) findViewById(R.id.radioGrpGendreCautat);


        buttonEdit.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);

        try {
            // A missing extras bundle throws and lands in the catch; a bundle without this key
            // yields false, so the form is not refilled.
            Boolean booleanDinActivitateaMain = getIntent().getExtras().getBoolean("booleanDinMain");

            if (booleanDinActivitateaMain) {
                // The listener starts LoadUi once it has filled noduriAutoPopulate.
                autopopulareCampuri(ref);
            }

        } catch (Exception ex) {
            Log.d("booleanDinActiv", "Eroare " + ex);
            FirebaseCrash.log("Error initialization " + ex);

        }

        try {
            // Same lookup for the login flag, except that here any exception is ignored without
            // logging.
            Boolean booleanDinActivitateLogin = getIntent().getExtras().getBoolean("booleanDinLogin");

            if (booleanDinActivitateLogin) {
                // The listener starts the inner LoadStuff below once it has set contineUser.
                verificareUserInDb(ref);
            }

        } catch (Exception ex) {

        }

        // getCurrentProfile must return a profile here, meaning the Facebook login has completed;
        // a null profile makes onCreate throw.
        String facebookUserId = Profile.getCurrentProfile().getId();
        // The Graph picture endpoint is asked for an image 500 pixels high.
        String photoUrl = "https://graph.facebook.com/" + facebookUserId + "/picture?height=500";
        Picasso.with(EditProfileActivity.this).load(photoUrl).into(imageViewEditProfile);

        // A second load of the same URL goes to the Target, which saves and encodes the bitmap;
        // display and saving do not depend on each other.
        Picasso.with(EditProfileActivity.this).load(photoUrl).into(getTarget(photoUrl));

        // firebaseStorage is assigned only here, so uploads work only after onCreate has reached
        // this line.
        firebaseStorage = FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");


    }

    /**
     * Uploads the file saved by getTarget's thread. putFile returns at once, and the listeners are
     * bound to the activity, so they are dropped if it stops before the upload ends, leaving
     * storagePhotoUrl unset.
     */
    private void uploadToFirebaseStorage() {

        String root = Environment.getExternalStorageDirectory().toString();

        Uri uri = Uri.parse(root + "/saved_imagess/" + "qwerty" + ".jpg");
        Uri imgUri = Uri.parse("file://" +uri);


        // The object is named by the user id, so each upload by the same user replaces that user's
        // previous photo.
        StorageReference photoRef = firebaseStorage.child("photos").child(user.getUid());
        photoRef.putFile(imgUri).addOnSuccessListener(this, new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Upload succeeded
                Log.d("bzii", "uploadFromUri:onSuccess");
                storagePhotoUrl = taskSnapshot.getDownloadUrl();

            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Upload failed
                Log.w("bzii", "uploadFromUri:onFailure", exception);
            }
        });

    }

    /**
     * Writes the same profile fields as LoadImage except numeFacebook; setValue replaces the whole
     * caracteristici node.
     */
    private void saveUserFacebookData(String radioValue, String aboutMe, String genCautat) {

        UserFb userFb = new UserFb();

        userFb.setUserId(user.getUid());
        userFb.setEmail(user.getEmail());
        userFb.setUserProfilePhotoS(storagePhotoUrlBase);
        userFb.setGenre(radioValue);
        userFb.setGenreCautat(genCautat);
        userFb.setDescriere(aboutMe);
        ref.child("UseriFb").child(user.getUid()).child("caracteristici").setValue(userFb);

    }

    /**
     * Attaches a persistent listener to ref; on the first callback and on each later change, it
     * stores nodeData under a fresh key from push(), which is generated on the client and is
     * unique per call.
     */
    private void insertUserFB(final UserFb nodeData) {
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String nodeId = ref.push().getKey();
                ref.child("UseriFb").child(nodeId).setValue(nodeData);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onClick(View view) {


        if (view == buttonEdit) {

            // Values are read when the button is pressed and handed to LoadImage, so later edits
            // to the form do not change what is saved.
            final String aboutMe = editTextAboutMe.getText().toString().trim();
            final RadioGroup rg = (RadioGroup) findViewById(R.id.radioGrpGendre);
            RadioGroup rgCautat = (RadioGroup) findViewById(R.id.radioGrpGendreCautat);


            // Each group must have a checked button: otherwise getCheckedRadioButtonId returns -1,
            // findViewById returns null and getText throws.
            final String radiovalue = ((RadioButton) findViewById(rg.getCheckedRadioButtonId())).getText().toString();
            final String radiovalueCautat = ((RadioButton) findViewById(rgCautat.getCheckedRadioButtonId())).getText().toString();

            // The length test runs on the trimmed text, so blank input and, for example, 19
            // letters padded with spaces are both rejected here.
            if (aboutMe.length() < 20) {

                Toast.makeText(this, "At least 20 characters", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(aboutMe)) {
                Toast.makeText(this, "Please complete About Me field", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(this, "Saving data...", Toast.LENGTH_LONG).show();

                // execute runs both tasks on AsyncTask's serial executor, so LoadUpload's
                // background step starts the upload before LoadImage runs; the upload itself
                // finishes later, and LoadImage does not wait for it.
                new LoadUpload().execute();
                new LoadImage(radiovalue, aboutMe, radiovalueCautat).execute();
            }
        }
    }



    @Override
    public void onBackPressed() {

        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }

        // The Facebook and Firebase sessions both end before LoginActivity starts, and finish
        // removes this screen from the back stack.
        FirebaseAuth.getInstance().signOut();
        // The photo belongs to the account signed out; the next one loads its own.
        storagePhotoUrlBase = null;
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Reads the whole tree under ref once, collects the userId of every
     * UseriFb/<key>/caracteristici node, and sets contineUser to whether the signed-in user's id
     * is among them.
     */
    public void verificareUserInDb(DatabaseReference ref) {

        ref.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Cleared first so that entries from an earlier read do not count.
                noduri.clear();
                for (DataSnapshot firebaseKit : snapshot.getChildren()) {
                    String keyCheie = firebaseKit.getKey();

                    if (keyCheie.equals("UseriFb")) {
                        for (DataSnapshot atts0 : firebaseKit.getChildren()) {
                            for (DataSnapshot atts2 : atts0.getChildren()) {
                                if (atts2.getKey().equals("caracteristici")) {
                                    UserFb nodeData = new UserFb();
                                    for (DataSnapshot atts1 : atts2.getChildren()) {

                                        if (atts1.getKey().equals("userId")) {
                                            nodeData.setUserId(atts1.getValue().toString());
                                        }
                                        noduri.add(nodeData);
                                    }
                                }
                            }
                        }
                    }
                }

                // The loop stops at the first match, so contineUser ends true; with no match, the
                // last entry sets it false. For ids [a, b] and user b, a sets false, then b sets
                // true. An empty list leaves the earlier value, which is false at start.
                for (UserFb userFb : noduri) {
                    if (userFb.getUserId().equals(user.getUid())) {
                        contineUser = true;
                        break;
                    } else {
                        contineUser = false;
                    }
                }
                new LoadStuff().execute();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Collects descriere, userId, genre and genreCautat, but only from the signed-in user's own
     * caracteristici node, once, then fills the form.
     */
    public void autopopulareCampuri(DatabaseReference ref) {

        ref.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                noduriAutoPopulate.clear();
                for (DataSnapshot firebaseKit : snapshot.getChildren()) {
                    String keyCheie = firebaseKit.getKey();

                    if (keyCheie.equals("UseriFb")) {
                        for (DataSnapshot atts0 : firebaseKit.getChildren()) {
                            // Only the node keyed by the signed-in user's uid is read; other
                            // users' data is skipped.
                            if (atts0.getKey().equals(user.getUid())) {
                                for (DataSnapshot atts2 : atts0.getChildren()) {
                                    if (atts2.getKey().equals("caracteristici")) {
                                        UserFb nodeData = new UserFb();
                                        for (DataSnapshot atts : atts2.getChildren()) {

                                            if (atts.getKey().equals("descriere")) {
                                                nodeData.setDescriere(atts.getValue().toString());
                                            }
                                            if (atts.getKey().equals("userId")) {
                                                nodeData.setUserId(atts.getValue().toString());
                                            }
                                            if (atts.getKey().equals("genre")) {
                                                nodeData.setGenre(atts.getValue().toString());
                                            }
                                            if (atts.getKey().equals("genreCautat")) {
                                                nodeData.setGenreCautat(atts.getValue().toString());
                                            }
                                            // Added once per child field, so a node with four
                                            // fields gives four references to the same UserFb; by
                                            // the time LoadUi runs, that object holds every field,
                                            // so each entry carries the same values.
                                            noduriAutoPopulate.add(nodeData);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                new LoadUi().execute();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Its background step does nothing; onPostExecute runs on the UI thread and, for a user
     * already in the database, opens MainActivity and closes this screen, while a new user stays
     * on the form.
     */
    class LoadStuff extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (contineUser) {
                startActivity(new Intent(EditProfileActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Fills the form from noduriAutoPopulate. Any genre other than MALE, compared
     * case-insensitively, checks the female button, and so does a missing genre.
     */
    class LoadUi extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The form is overwritten once per entry, and the last entry's values remain.
            for (UserFb userFb : noduriAutoPopulate) {

                editTextAboutMe.setText(userFb.getDescriere());

                if (userFb.getGenre() != null && userFb.getGenre().toUpperCase().equals("MALE")) {

                    radioGroupGendre.check(R.id.radioM);

                } else {
                    radioGroupGendre.check(R.id.radioF);
                }

                // genreCautat has no null check, so a stored node without it throws a
                // NullPointerException here.
                if (userFb.getGenreCautat().toUpperCase().equals("MALE")) {

                    radioGroupGendreCautat.check(R.id.radioMC);
                } else {
                    radioGroupGendreCautat.check(R.id.radioFC);
                }

            }

        }
    }

    /**
     * Shows a progress dialog, starts the upload from the background step, then dismisses the
     * dialog; because putFile returns as soon as the upload starts, the dialog closes without
     * waiting for the upload to complete.
     */
    class LoadUpload extends AsyncTask<Void, Void, Void> {


        private ProgressDialog mProgress;

        @Override
        protected Void doInBackground(Void... voids) {

            uploadToFirebaseStorage();

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            mProgress.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(EditProfileActivity.this);
            mProgress.setMessage("Saving data...");
            mProgress.show();
        }
    }


    /**
     * Holds the form values captured at click time; its background step does nothing, and
     * onPostExecute on the UI thread writes the profile and then opens MainActivity.
     */
    class LoadImage extends AsyncTask<Void, Void, Void> {


        private ProgressDialog mProgress;
        private String radioValue;
        private String aboutMe;
        private String radioValueCautat;

        public LoadImage(String radioValue, String aboutMe, String radioValueCautat) {

            this.radioValue = radioValue;
            this.aboutMe = aboutMe;
            this.radioValueCautat = radioValueCautat;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            UserFb userFb = new UserFb();

            userFb.setUserId(user.getUid());
            userFb.setEmail(user.getEmail());
            // Reads whatever the download thread has stored by this point.
            userFb.setUserProfilePhotoS(storagePhotoUrlBase);
            userFb.setGenre(radioValue);
            userFb.setGenreCautat(radioValueCautat);
            userFb.setDescriere(aboutMe);
            userFb.setNumeFacebook(Profile.getCurrentProfile().getFirstName());
            // setValue replaces the node at UseriFb/<uid>/caracteristici, the same node that
            // autopopulareCampuri reads back.
            ref.child("UseriFb").child(user.getUid()).child("caracteristici").setValue(userFb);

            mProgress.dismiss();

            // Calling finish after startActivity keeps this screen out of the back stack.
            startActivity(new Intent(EditProfileActivity.this, MainActivity.class));
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(EditProfileActivity.this);
            mProgress.setMessage("Saving data...");
            mProgress.show();

        }
    }


}
