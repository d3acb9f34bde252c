package com.lz.localgamehxfcsdq.utils.JsBridge;

import org.json.JSONArray;

/** The call's arguments; an object or array argument is returned as its JSON text, a missing one as "". */
public class LDJSParams {
    private JSONArray mArgs;

    public LDJSParams(JSONArray args) {
        mArgs = args;
    }

    public String get(int index) {
        return mArgs.optString(index);
    }
}
