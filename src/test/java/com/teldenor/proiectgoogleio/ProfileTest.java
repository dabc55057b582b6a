package com.teldenor.proiectgoogleio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.facebook.Profile;
import com.google.firebase.auth.FirebaseAuth;
import com.teldenor.proiectgoogleio.profil.EditProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private ShadowApplication device;
    private String uid;
    private EditProfileActivity form;

    @Before
    public void setUp() throws Exception {
        Device.start();
        uid = Device.signIn("2002", "Bogdan");
        device = shadowOf(RuntimeEnvironment.getApplication());
        form = Robolectric.buildActivity(EditProfileActivity.class, device.getNextStartedActivity()).setup().get();
    }

    private void fillAndSave(String aboutMe) {
        ((EditText) form.findViewById(R.id.aboutMeEditText)).setText(aboutMe);
        ((RadioGroup) form.findViewById(R.id.radioGrpGendre)).check(R.id.radioM);
        ((RadioGroup) form.findViewById(R.id.radioGrpGendreCautat)).check(R.id.radioFC);
        form.findViewById(R.id.buttonEditProfile).performClick();
    }

    @Test
    public void savingWritesTheRecordUploadsThePhotoAndOpensMain() throws Exception {
        Field photo = EditProfileActivity.class.getDeclaredField("storagePhotoUrlBase");
        photo.setAccessible(true);
        Device.waitUntil(() -> photo.get(null) != null);
        fillAndSave("I like hiking and old movies");
        Device.waitUntil(() -> device.peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), device.getNextStartedActivity().getComponent().getClassName());
        Map<?, ?> record = (Map<?, ?>) Device.read("UseriFb/" + uid + "/caracteristici");
        assertEquals(uid, record.get("userId"));
        assertEquals("2002@facebook.com", record.get("email"));
        assertEquals("Male", record.get("genre"));
        assertEquals("Female", record.get("genreCautat"));
        assertEquals("I like hiking and old movies", record.get("descriere"));
        assertEquals("Bogdan", record.get("numeFacebook"));
        assertTrue(Base64.decode((String) record.get("userProfilePhotoS"), Base64.DEFAULT).length > 0);
        Device.waitUntil(() -> ShadowLog.getLogsForTag("bzii").stream().anyMatch(log -> log.msg.equals("uploadFromUri:onSuccess")));
    }

    @Test
    public void aShortDescriptionWritesNothing() throws Exception {
        fillAndSave("too short");
        Device.idle();

        assertEquals("At least 20 characters", ShadowToast.getTextOfLatestToast());
        assertNull(Device.read("UseriFb"));
        assertNull(device.getNextStartedActivity());
    }

    @Test
    public void openedFromMainTheFormShowsTheSavedValues() throws Exception {
        Device.seedUser(uid, "Bogdan", "Female", "Male", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        device.clearNextStartedActivities();
        shadowOf(main).clickMenuItem(R.id.actionEditProfile);
        EditProfileActivity fromMain = Robolectric.buildActivity(EditProfileActivity.class, device.getNextStartedActivity()).setup().get();
        Device.waitUntil(() -> ((EditText) fromMain.findViewById(R.id.aboutMeEditText)).length() > 0);

        assertEquals("Bogdan likes long walks in the park", ((EditText) fromMain.findViewById(R.id.aboutMeEditText)).getText().toString());
        assertEquals(R.id.radioF, ((RadioGroup) fromMain.findViewById(R.id.radioGrpGendre)).getCheckedRadioButtonId());
        assertEquals(R.id.radioMC, ((RadioGroup) fromMain.findViewById(R.id.radioGrpGendreCautat)).getCheckedRadioButtonId());
    }

    @Test
    public void backSignsOutOfBothAndOpensLogin() throws Exception {
        Field photo = EditProfileActivity.class.getDeclaredField("storagePhotoUrlBase");
        photo.setAccessible(true);
        Device.waitUntil(() -> photo.get(null) != null);
        form.onBackPressed();

        assertNull(Profile.getCurrentProfile());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), device.getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());

        String next = Device.signIn(Device.NO_PICTURE, "Dana");
        form = Robolectric.buildActivity(EditProfileActivity.class, device.getNextStartedActivity()).setup().get();
        fillAndSave("I like hiking and old movies");
        Device.waitUntil(() -> device.peekNextStartedActivity() != null);
        assertNull(((Map<?, ?>) Device.read("UseriFb/" + next + "/caracteristici")).get("userProfilePhotoS"));
    }
}
