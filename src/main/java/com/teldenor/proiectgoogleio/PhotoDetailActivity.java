/*
 * Shows an image passed in as bytes under the "picture" extra, loading it into imageViewDetail
 * with Glide, and requests a banner ad for the layout's AdView in onCreate.
 */
package com.teldenor.proiectgoogleio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class PhotoDetailActivity extends AppCompatActivity {

    private ImageView imageViewDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        imageViewDetail=(ImageView)findViewById(R.id.imageViewDetail);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // getExtras() is null when the intent carries no extras, so the caller must always put the
        // byte array under "picture".
        byte[] byteArray = getIntent().getExtras().getByteArray("picture");

        Glide.with(this)
                .load(byteArray)
                .into(imageViewDetail);

    }
}
