package com.teldenor.proiectgoogleio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldenor.proiectgoogleio.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LikesChatTest {

    private String me;

    @Before
    public void setUp() throws Exception {
        Device.start();
        me = Device.signIn("4004", "Mihai");
        Device.seedUser(me, "Mihai", "Male", "Female", null);
        Device.seedUser("ioana", "Ioana", "Female", "Male", null);
        Device.seedUser("maria", "Maria", "Female", "Male", null);
        Device.seedUser("elena", "Elena", "Female", "Male", null);
        Device.db().child("match").child(me).push().setValue("ioana");
        Device.db().child("match").child(me).push().setValue("maria");
        Device.db().child("match").child("elena").push().setValue("dan");
    }

    private static List<String> texts(ListView list, int textViewId) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void likesListsMyMatchesAndATapOpensTheChat() throws Exception {
        Device.db().child("UseriFb").child("andrei").child("trecut").child("ioana").setValue("ioana");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.actionLikes);
        Device.waitUntil(() -> main.findViewById(R.id.listMatch) != null
                && ((ListView) main.findViewById(R.id.listMatch)).getAdapter() != null);
        ListView likes = (ListView) main.findViewById(R.id.listMatch);

        List<String> names = texts(likes, R.id.numeUtilizatorLike);
        assertEquals(Arrays.asList("Ioana", "Maria"), sorted(names));
        int maria = names.indexOf("Maria");
        shadowOf(likes).performItemClick(maria);

        Intent toChat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals(me, toChat.getStringExtra("myUserId"));
        assertEquals("Maria", toChat.getStringExtra("numeleLui"));
        assertEquals("maria", toChat.getStringExtra("listaCompatibilitati"));
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    private static ChatActivity openChat(String myUserId, String hisName, String hisId) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("myUserId", myUserId)
                .putExtra("numeleLui", hisName).putExtra("listaCompatibilitati", hisId)).setup().get();
    }

    private static void send(ChatActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.editTextMesaj)).setText(message);
        chat.findViewById(R.id.buttonTrimite).performClick();
        Device.idle();
    }

    @Test
    public void bothUsersReadOneConversationAndEmptyMessagesAreNotSent() throws Exception {
        ChatActivity mine = openChat(me, "Maria", "maria");
        ChatActivity hers = openChat("maria", "Mihai", me);
        assertEquals("Maria", mine.getTitle().toString());

        send(hers, "Hi there");
        send(mine, "   ");
        assertEquals("Write a message first", ShadowToast.getTextOfLatestToast());
        send(mine, "Hello Maria");

        assertEquals(Arrays.asList("Maria: Hi there", "Me: Hello Maria"), texts((ListView) mine.findViewById(R.id.listMesaje), android.R.id.text1));
        assertEquals(Arrays.asList("Me: Hi there", "Mihai: Hello Maria"), texts((ListView) hers.findViewById(R.id.listMesaje), android.R.id.text1));
        String conversation = me.compareTo("maria") < 0 ? me + "_maria" : "maria_" + me;
        Object[] stored = ((Map<?, ?>) Device.read("chat/" + conversation)).values().toArray();
        assertEquals(2, stored.length);
        assertEquals("Hello Maria", ((Map<?, ?>) stored[1]).get(me));
    }
}
