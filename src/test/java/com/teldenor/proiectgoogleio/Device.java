package com.teldenor.proiectgoogleio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.Profile;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.teldenor.proiectgoogleio.firebase.MyFirebaseHandler;
import com.teldenor.proiectgoogleio.profil.EditProfileActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Drives the app as a device would: a fresh process per test, sign-in through the login screen,
 * other devices' records written straight to the database, and the Facebook picture server
 * answered here.
 */
final class Device {

    /** A Facebook account whose picture the picture server can't give. */
    static final String NO_PICTURE = "0";
    private static boolean pictureServer;

    /** A new process: empty database, nobody signed in, no photo loaded yet. */
    static void start() throws Exception {
        clear(FirebaseDatabase.class, "instance");
        clear(MyFirebaseHandler.class, "myFirebaseRef");
        clear(EditProfileActivity.class, "storagePhotoUrlBase");
        Profile.setCurrentProfile(null);
        FirebaseAuth.getInstance().signOut();
        if (!pictureServer) {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .addRequestHandler(new RequestHandler() {
                        @Override
                        public boolean canHandleRequest(Request data) {
                            return "graph.facebook.com".equals(data.uri.getHost());
                        }

                        @Override
                        public Result load(Request request, int networkPolicy) throws IOException {
                            if (request.uri.getPath().startsWith("/" + NO_PICTURE + "/")) {
                                throw new IOException("no picture");
                            }
                            return new Result(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
                        }
                    }).build());
            pictureServer = true;
        }
    }

    private static void clear(Class<?> owner, String staticField) throws Exception {
        Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Puts the account on the device's Facebook and taps "Log in with Facebook"; returns the uid. */
    static String signIn(String facebookId, String firstName) throws Exception {
        Profile.setCurrentProfile(new Profile(facebookId, firstName, null, null, firstName, null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonLoginFacebook).performClick();
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference("");
    }

    /** Another device's profile record. */
    static void seedUser(String id, String name, String genre, String genreCautat, String photoBase64) {
        UserFb user = new UserFb();
        user.setUserId(id);
        user.setNumeFacebook(name);
        user.setDescriere(name + " likes long walks in the park");
        user.setGenre(genre);
        user.setGenreCautat(genreCautat);
        user.setUserProfilePhotoS(photoBase64);
        db().child("UseriFb").child(id).child("caracteristici").setValue(user);
    }

    /** The node at path as a listener sees it: a String, a map of children, or null. */
    static Object read(String path) throws Exception {
        final Object[] value = new Object[1];
        db().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background threads and animations finish, until done holds. */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        if (!done.call()) {
            throw new AssertionError("timed out");
        }
    }
}
