package com.teldenor.proiectgoogleio;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.teldenor.proiectgoogleio.profil.EditProfileActivity;
import com.teldenor.proiectgoogleio.profil.SearchCriteria;

/**
 * Hosts the swipe screen (first) and the likes list, and opens the other screens from the menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            afisareFragment(new KitMontatFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionFindMatch:
                afisareFragment(new KitMontatFragment());
                return true;
            case R.id.actionLikes:
                afisareFragment(new MatchActivity());
                return true;
            case R.id.actionEditProfile:
                startActivity(new Intent(this, EditProfileActivity.class).putExtra("booleanDinMain", true));
                return true;
            case R.id.actionSearch:
                startActivity(new Intent(this, SearchCriteria.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void afisareFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
    }
}
