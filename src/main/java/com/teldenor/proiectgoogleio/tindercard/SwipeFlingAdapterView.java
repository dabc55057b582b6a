package com.teldenor.proiectgoogleio.tindercard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The card stack of KitMontatFragment's layout: the Swipecards library's view, whose onFlingListener
 * and OnItemClickListener it inherits.
 */
public class SwipeFlingAdapterView extends com.lorentzos.flingswipe.SwipeFlingAdapterView {

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
