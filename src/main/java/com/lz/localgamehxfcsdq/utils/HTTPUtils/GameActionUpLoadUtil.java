/*
 * Sends one ad event as a form POST through HttpUtil, which adds the common user and device
 * fields. Both callbacks are empty, so a failed report is neither retried nor shown.
 */
package com.lz.localgamehxfcsdq.utils.HTTPUtils;

import android.content.Context;

import com.lz.localgamehxfcsdq.bean.UrlFianl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/** Reports a played ad to the statistics endpoint; the answer is not used. */
public class GameActionUpLoadUtil {

    public static void submitAdAction(Context context, String scene, String adType, String codeid, int clickCnt) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "adAction");
        params.put("scene", scene);
        params.put("adtype", adType);
        params.put("codeid", codeid);
        // The count is sent as a decimal string, because form fields carry text only.
        params.put("clickcnt", "" + clickCnt);
        HttpUtil.getInstance().postFormRequest(context, UrlFianl.TONGJI, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }
}
