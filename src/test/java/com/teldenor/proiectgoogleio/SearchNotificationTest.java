/*
 * Two Robolectric tests share the Device helper, which is started before each one. The first seeds
 * users, opens SearchCriteria through MainActivity's search menu item, picks female, and checks
 * the toast and the ids collected in noduri. The second delivers an empty push message to
 * MyFirebaseMessagingService and checks the one notification it posts, including the screen its
 * tap opens.
 */
package com.teldenor.proiectgoogleio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.google.firebase.messaging.RemoteMessage;
import com.teldenor.proiectgoogleio.firebase.MyFirebaseMessagingService;
import com.teldenor.proiectgoogleio.profil.SearchCriteria;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchNotificationTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    @Test
    public void searchFromMainFindsTheUsersOfTheChosenGender() throws Exception {
        String me = Device.signIn("5005", "Andrei");
        Device.seedUser(me, "Andrei", "Male", "Female", null);
        Device.seedUser("ioana", "Ioana", "Female", "Male", null);
        // Maria's gender is the lowercase "female", yet she is expected in the result, so the
        // search must match gender without regard to case.
        Device.seedUser("maria", "Maria", "female", "Male", null);
        Device.seedUser("dan", "Dan", "Male", "Female", null);
        // This node has only a userId and no gender, and the expected list leaves it out.
        Device.db().child("UseriFb").child("anon").child("caracteristici").child("userId").setValue("anon");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.actionSearch);
        // Robolectric records this intent instead of launching it, so the test builds the next
        // activity itself from it.
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCriteria.class.getName(), toSearch.getComponent().getClassName());

        SearchCriteria search = Robolectric.buildActivity(SearchCriteria.class, toSearch).setup().get();
        ((RadioGroup) search.findViewById(R.id.radioGrpGendreSeachCriteria)).check(R.id.radioFemaleSearch);
        search.findViewById(R.id.buttonSearchCriteria).performClick();
        // The in-memory database posts each snapshot to the main looper, so noduri is read only
        // after Device.idle.
        Device.idle();

        assertEquals("Searching...", ShadowToast.getTextOfLatestToast());
        List<String> found = new ArrayList<>();
        for (UserFb user : search.noduri) {
            found.add(user.getUserId());
        }
        // The stub returns children ordered by key, so ioana comes before maria; Andrei, Dan and
        // anon are left out.
        assertEquals(Arrays.asList("ioana", "maria"), found);
    }

    @Test
    public void aPushMessagePostsTheNotification() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // An empty Bundle carries neither data nor a notification payload, so the title and text
        // checked below are set by the service itself.
        service.onMessageReceived(new RemoteMessage(new Bundle()));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Perfect Match", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("You have a new message!", shadowOf(posted.get(0)).getContentText().toString());
        assertEquals(R.drawable.heart, posted.get(0).getSmallIcon().getResId());
        // The saved intent of the content PendingIntent shows that tapping the notification opens
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
