package com.lz.localgamehxfcsdq.interfac;

import android.view.View;

public abstract class CustClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
