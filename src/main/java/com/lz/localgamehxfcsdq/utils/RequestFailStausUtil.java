package com.lz.localgamehxfcsdq.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lz.localgamehxfcsdq.activity.IndexActivity;

import org.json.JSONObject;

import java.net.URLDecoder;

/** Shows a failed answer's msg; status 2 (not logged in) also brings up IndexActivity's login overlay. */
public class RequestFailStausUtil {

    public static void handlerRequestErrorStatus(Activity activity, String json) {
        handlerRequestErrorStatus(activity, json, false);
    }

    /** showDefaultMsg: a failure without msg still shows a text (where the user waits, e.g. a pay order). */
    public static void handlerRequestErrorStatus(Activity activity, String json, boolean showDefaultMsg) {
        if (activity == null || TextUtils.isEmpty(json)) {
            return;
        }
        int status = -1;
        String msg = "";
        try {
            JSONObject object = new JSONObject(json);
            status = object.optInt("status", -1);
            msg = URLDecoder.decode(object.optString("msg", ""), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(msg) && showDefaultMsg && status != 2) {
            msg = "操作失败，请稍后重试";
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToast(activity, msg);
        }
        if (status == 2) {
            Intent intent = new Intent(activity, IndexActivity.class);
            intent.putExtra("type", "login");
            activity.startActivity(intent);
        }
    }
}
