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

    @Test
    public void theChatShowsBothSidesAndSendsOnlyRealMessages() throws Exception {
        String conversation = me.compareTo("maria") < 0 ? me + "_maria" : "maria_" + me;
        Device.db().child("chat").child(conversation).push().child("maria").setValue("Hi there");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("myUserId", me).putExtra("numeleLui", "Maria").putExtra("listaCompatibilitati", "maria"))
                .setup().get();
        Device.idle();
        ListView messages = (ListView) chat.findViewById(R.id.listMesaje);

        assertEquals("Maria", chat.getTitle().toString());
        assertEquals(Arrays.asList("Maria: Hi there"), texts(messages, android.R.id.text1));

        chat.findViewById(R.id.buttonTrimite).performClick();
        Device.idle();
        assertEquals("Write a message first", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Map<?, ?>) Device.read("chat/" + conversation)).size());

        ((EditText) chat.findViewById(R.id.editTextMesaj)).setText("Hello Maria");
        chat.findViewById(R.id.buttonTrimite).performClick();
        Device.idle();
        assertEquals(Arrays.asList("Maria: Hi there", "Me: Hello Maria"), texts(messages, android.R.id.text1));
        Map<?, ?> stored = (Map<?, ?>) Device.read("chat/" + conversation);
        assertEquals(2, stored.size());
        assertEquals("Hello Maria", ((Map<?, ?>) stored.values().toArray()[1]).get(me));
    }
}
