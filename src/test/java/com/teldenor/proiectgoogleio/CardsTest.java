package com.teldenor.proiectgoogleio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;
import com.teldenor.proiectgoogleio.tindercard.SwipeFlingAdapterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private String me;
    private MainActivity main;
    private SwipeFlingAdapterView cards;

    @Before
    public void setUp() throws Exception {
        Device.start();
        me = Device.signIn("3003", "Radu");
        Device.seedUser(me, "Radu", "Male", "Female", null);
    }

    private void openMain() throws Exception {
        long start = System.currentTimeMillis();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(System.currentTimeMillis() - start < 5000);
        waitForCards();
    }

    private void waitForCards() throws Exception {
        cards = (SwipeFlingAdapterView) main.findViewById(R.id.frame);
        Device.waitUntil(() -> cards.getSelectedView() != null);
        Device.idle();
    }

    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            ids.add(((UserFb) cards.getAdapter().getItem(i)).getUserId());
        }
        return ids;
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void cardsAreTheSoughtGenreNotYetSwipedAndLikesAndDislikesAreRecorded() throws Exception {
        Device.seedUser("ioana", "Ioana", "Female", "Male", null);
        Device.seedUser("maria", "Maria", "Female", "Male", null);
        Device.seedUser("elena", "Elena", "Female", "Male", null);
        Device.seedUser("dan", "Dan", "Male", "Female", null);
        Device.seedUser("vera", "Vera", "Female", "Male", null);
        Device.db().child("UseriFb").child(me).child("trecut").child("vera").setValue("vera");
        openMain();

        assertEquals(Arrays.asList("elena", "ioana", "maria"), shownIds());
        assertEquals("Elena", ((TextView) cards.getSelectedView().findViewById(R.id.numeCard)).getText().toString());
        assertEquals("Elena likes long walks in the park", ((TextView) cards.getSelectedView().findViewById(R.id.descriereCard)).getText().toString());

        main.findViewById(R.id.likeBtn).performClick();
        settle();
        assertEquals("elena", Device.read("UseriFb/" + me + "/trecut/elena"));
        Map<?, ?> likes = (Map<?, ?>) Device.read("likes");
        assertEquals(1, likes.size());
        assertEquals("elena", ((Map<?, ?>) likes.values().iterator().next()).get(me));
        assertEquals(Arrays.asList("ioana", "maria"), shownIds());

        main.findViewById(R.id.dislikeBtn).performClick();
        settle();
        assertEquals("ioana", Device.read("UseriFb/" + me + "/trecut/ioana"));
        assertEquals(1, ((Map<?, ?>) Device.read("likes")).size());
        assertEquals(Arrays.asList("maria"), shownIds());

        main.findViewById(R.id.dislikeBtn).performClick();
        settle();
        main.findViewById(R.id.likeBtn).performClick();
        assertEquals("No people around you right now...", ShadowToast.getTextOfLatestToast());
        assertTrue(((RippleBackground) main.findViewById(R.id.content)).isRippleAnimationRunning());
    }

    @Test
    public void swipingRightLikesAndSwipingLeftPasses() throws Exception {
        Device.seedUser("ioana", "Ioana", "Female", "Male", null);
        Device.seedUser("maria", "Maria", "Female", "Male", null);
        openMain();

        cards.getTopCardListener().selectRight();
        settle();
        assertEquals("ioana", Device.read("UseriFb/" + me + "/trecut/ioana"));
        assertEquals("ioana", ((Map<?, ?>) ((Map<?, ?>) Device.read("likes")).values().iterator().next()).get(me));

        cards.getTopCardListener().selectLeft();
        settle();
        assertEquals("maria", Device.read("UseriFb/" + me + "/trecut/maria"));
        assertEquals(1, ((Map<?, ?>) Device.read("likes")).size());
        assertEquals(0, cards.getAdapter().getCount());
    }

    @Test
    public void aLikeThatAnswersALikeIsAMatch() throws Exception {
        Device.seedUser("ioana", "Ioana", "Female", "Male", null);
        Device.db().child("likes").push().child("ioana").setValue(me);
        Device.db().child("likes").push().child("dan").setValue("vera");
        Device.db().child("likes").push().child("vera").setValue("dan");
        openMain();
        shadowOf(main).clickMenuItem(R.id.actionFindMatch);
        Device.idle();
        waitForCards();

        main.findViewById(R.id.likeBtn).performClick();
        settle();

        assertEquals(Arrays.asList("ioana"), new ArrayList<>(((Map<?, ?>) Device.read("match/" + me)).values()));
        assertEquals(Arrays.asList(me), new ArrayList<>(((Map<?, ?>) Device.read("match/ioana")).values()));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.layoutmatch).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingACardOpensItsPhoto() throws Exception {
        byte[] photo = {1, 2, 3, 4};
        Device.seedUser("ioana", "Ioana", "Female", "Male", Base64.encodeToString(photo, Base64.NO_WRAP));
        openMain();

        View card = cards.getSelectedView();
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Device.idle();

        Intent toPhoto = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), toPhoto.getComponent().getClassName());
        assertArrayEquals(photo, toPhoto.getByteArrayExtra("picture"));
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, toPhoto).setup().get();
        int photoBottom = detail.findViewById(R.id.imageViewDetail).getBottom();
        assertTrue(photoBottom > 0 && detail.findViewById(R.id.adView).getTop() >= photoBottom);
    }
}
