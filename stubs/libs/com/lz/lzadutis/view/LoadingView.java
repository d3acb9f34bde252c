// Stand-in for the maker's ad library com.lz.lzadutis (an ad service; this stand-in shows no ad):
// its loading indicator view, here a plain View.
package com.lz.lzadutis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
