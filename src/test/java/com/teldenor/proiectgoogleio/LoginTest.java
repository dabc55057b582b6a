package com.teldenor.proiectgoogleio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldenor.proiectgoogleio.profil.EditProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    @Test
    public void withoutAnAccountLoginIsCancelledAndTheScreenStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonLoginFacebook).performClick();
        Device.idle();

        assertEquals("Facebook login cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signingInOpensTheProfileFormAndASavedUserGoesOnToMain() throws Exception {
        String uid = Device.signIn("1001", "Ana");
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        Intent toProfile = device.getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        assertTrue(toProfile.getBooleanExtra("booleanDinLogin", false));

        Device.seedUser(uid, "Ana", "Female", "Male", null);
        Robolectric.buildActivity(EditProfileActivity.class, toProfile).setup();
        Device.waitUntil(() -> device.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), device.getNextStartedActivity().getComponent().getClassName());
    }
}
