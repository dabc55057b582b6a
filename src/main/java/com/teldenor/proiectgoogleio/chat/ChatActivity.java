package com.teldenor.proiectgoogleio.chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.teldenor.proiectgoogleio.R;
import com.teldenor.proiectgoogleio.firebase.MyFirebaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one match. Messages live under chat/<conversation>/<pushId>/<senderUid>, the
 * conversation named by both uids in sorted order, so both users read the same one.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editTextMesaj;
    private Button buttonTrimite;
    private List<String> mesaje = new ArrayList<>();
    private ArrayAdapter<String> adapterMesaje;
    private DatabaseReference refConversatie;
    private String myUserId;
    private String numeleLui;
    private ValueEventListener listenerMesaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        myUserId = getIntent().getStringExtra("myUserId");
        numeleLui = getIntent().getStringExtra("numeleLui");
        String idulLui = getIntent().getStringExtra("listaCompatibilitati");
        setTitle(numeleLui);

        editTextMesaj = (EditText) findViewById(R.id.editTextMesaj);
        buttonTrimite = (Button) findViewById(R.id.buttonTrimite);
        buttonTrimite.setOnClickListener(this);
        adapterMesaje = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mesaje);
        ((ListView) findViewById(R.id.listMesaje)).setAdapter(adapterMesaje);

        String conversatie = myUserId.compareTo(idulLui) < 0 ? myUserId + "_" + idulLui : idulLui + "_" + myUserId;
        refConversatie = MyFirebaseHandler.getMyFirebaseRef(this).child("chat").child(conversatie);
        listenerMesaje = refConversatie.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                mesaje.clear();
                for (DataSnapshot mesaj : dataSnapshot.getChildren()) {
                    for (DataSnapshot autor : mesaj.getChildren()) {
                        String cine = autor.getKey().equals(myUserId) ? "Me" : numeleLui;
                        mesaje.add(cine + ": " + autor.getValue());
                    }
                }
                adapterMesaje.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refConversatie.removeEventListener(listenerMesaje);
    }

    @Override
    public void onClick(View view) {
        if (view == buttonTrimite) {
            String mesaj = editTextMesaj.getText().toString().trim();
            if (TextUtils.isEmpty(mesaj)) {
                Toast.makeText(this, "Write a message first", Toast.LENGTH_SHORT).show();
            } else {
                refConversatie.push().child(myUserId).setValue(mesaj);
                editTextMesaj.setText("");
            }
        }
    }
}
