/*
 * Declares an AsyncTask taking String inputs and Integer progress whose background step returns
 * null.
 */
package com.teldenor.proiectgoogleio.async;

import android.os.AsyncTask;

public class LoadStuff extends AsyncTask<String, Integer, String> {



    @Override
    protected String doInBackground(String... strings) {

        return null;
    }
}
