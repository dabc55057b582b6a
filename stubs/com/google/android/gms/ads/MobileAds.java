/* Stand-in for AdMob's MobileAds (an ad service): initialize does nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
