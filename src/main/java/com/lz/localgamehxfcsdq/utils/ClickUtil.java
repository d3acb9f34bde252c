/*
 * Turns a ClickBean into a screen launch: click switches on the bean's method string and builds an
 * Intent for it, and start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity before
 * starting it. The czVip case waits for a result under Config.TAG_BUY_VIP, so it needs a real
 * Activity.
 */
package com.lz.localgamehxfcsdq.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lz.localgamehxfcsdq.activity.CommonWebView;
import com.lz.localgamehxfcsdq.activity.CommonWebViewWithoutParams;
import com.lz.localgamehxfcsdq.activity.CzVipActivity;
import com.lz.localgamehxfcsdq.activity.FanKuiActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.Config;

/** Opens what a ClickBean's method names; methods for screens this app lacks (e.g. openMGCGame) do nothing. */
public class ClickUtil {

    public static void click(Context context, ClickBean bean) {
        // A method string that matches none of these cases is ignored, and nothing is started.
        switch (bean.getMethod()) {
            case "czVip":
                // startActivityForResult exists only on Activity, so from any other context the
                // VIP store is not opened at all.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(new Intent(context, CzVipActivity.class), Config.TAG_BUY_VIP);
                }
                break;
            case "WebView":
                // The bean's config string goes in the "config" extra for the web screen to read.
                start(context, new Intent(context, CommonWebView.class).putExtra("config", bean.getConfig()));
                break;
            case "WebViewWithoutParams":
                start(context, new Intent(context, CommonWebViewWithoutParams.class).putExtra("config", bean.getConfig()));
                break;
            case "Browser":
                if (bean.getUrl() != null) {
                    start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                }
                break;
            case "OpenFanKui":
                start(context, new Intent(context, FanKuiActivity.class));
                break;
            case "OpenWxfk":
                // No customer-service id exists, so WeChat itself is opened.
                start(context, context.getPackageManager().getLaunchIntentForPackage(Config.WeChatPackageName));
                break;
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context outside an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
