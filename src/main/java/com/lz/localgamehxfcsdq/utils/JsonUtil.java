/*
 * Readers for JSONObject fields that tolerate a null object by returning the default.
 */
package com.lz.localgamehxfcsdq.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    public static int getIntInJson(JSONObject json, String key, int def) {
        // optInt also returns def when the key is missing or not numeric; a numeric string such as
        // "12" is coerced to 12.
        return json == null ? def : json.optInt(key, def);
    }

    public static String getStringInJson(JSONObject json, String key, String def) {
        // isNull is checked first because optString turns a JSON null into the text "null"; this
        // way, both absent and null give def.
        return json == null || json.isNull(key) ? def : json.optString(key, def);
    }

    /** null when the key is absent or not an array. */
    public static JSONArray getJSONArrayInJson(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
