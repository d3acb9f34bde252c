package com.lz.localgamehxfcsdq.utils;

import android.app.Activity;
import android.content.Intent;

import com.lz.localgamehxfcsdq.activity.IndexActivity;

public class PageUtils {

    /** Brings IndexActivity (singleTask) to the front on the tab tabid; onNewIntent selects it. */
    public static void selectPage(Activity activity, String tabid, String tagid) {
        Intent intent = new Intent(activity, IndexActivity.class);
        intent.putExtra("type", "menu");
        intent.putExtra("tabid", tabid);
        intent.putExtra("tagid", tagid);
        activity.startActivity(intent);
    }
}
