/*
 * Robolectric tests drive the app's start-up path against a stub server. They cover the first-run
 * consent dialog, registration, the tab bar, the warm-start splash, the activation overlay,
 * back-to-exit and the update dialog with its download and install. Each test launches
 * IndexActivity through the base class, acts on views or dialog views by id, then checks shared
 * preferences, the stub server's users, reports and config, and the intents the shadows recorded.
 * waitFor polls for asynchronous results, while until and later also move the scheduler clock so
 * posted and delayed tasks run. Stub config and version records are set before launching, because
 * the checks that follow rely on the app fetching them during start-up.
 */
package com.lz.localgamehxfcsdq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;

import com.lz.hxfcsdq.wxapi.WXEntryActivity;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.activity.SplashActivity;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.fragment.FragmentIndex;
import com.lz.localgamehxfcsdq.fragment.FragmentMine;
import com.lz.localgamehxfcsdq.fragment.FragmentYszqb;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

public class StartUpTest extends AppTestBase {

    /** The controller that built a. */
    private static <T extends Activity> ActivityController<T> ctl(T a) {
        // The shadow keeps its controller in a private field named "controller". Reading it by
        // reflection lets a test drive the lifecycle or newIntent on an activity it got from
        // launch or next, rather than one it built itself.
        return ReflectionHelpers.getField(shadowOf(a), "controller");
    }

    /** The app goes to the background (ProcessLifecycleOwner stops 700 ms after the last pause) and returns after wallMs. */
    private static void background(ActivityController<IndexActivity> c, long wallMs) throws InterruptedException {
        // Pausing and stopping the visible activity is what lets the process lifecycle drop out of
        // STARTED, and the 700 ms must pass on the scheduler clock before the assertion can see
        // CREATED.
        c.pause().stop();
        later(700);
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // later only moves the scheduler clock, so the gap here must be real time; a wallMs of 0
        // gives a return well below any configured threshold.
        Thread.sleep(wallMs); // the app counts background time in wall-clock seconds
        // Coming back through restart, start and resume is the foreground return that the
        // warm-start test watches through the next started activity.
        c.restart().start().resume();
    }

    /** Runs posted and delayed work, moving the clock, until cond holds. */
    private static void until(String what, BooleanSupplier cond) {
        // Each poll first advances the clock by 100 ms, so a condition that only turns true after
        // a delay, such as the splash closing itself, is reached without real waiting.
        waitFor(what, () -> { later(100); return cond.getAsBoolean(); });
    }

    private static int icon(Activity a, int id) {
        // Compares icons by the resource id their drawable was created from, so tab states can be
        // checked against mipmap ids rather than bitmaps.
        return shadowOf(((ImageView) find(a, id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean reported(String scene) {
        // Matches any report the stub server received whose "scene" field equals the argument; a
        // report without that key never matches, since equals(null) is false.
        return StubServer.reports().stream().anyMatch(r -> scene.equals(r.get("scene")));
    }

    /**
     * Tapping the confirm button before the checkbox is ticked must only toast, keep the dialog
     * open and register no user. Ticking it and tapping again stores the consent flag and starts
     * registration. The wait needs both the splash ad area gone and the scene loaded, since either
     * may finish first.
     */
    @Test
    public void firstLaunchConsentThenRegistersAndBuildsTabs() {
        IndexActivity a = launch(false);
        tap(dialogView(R.id.tv_know));
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StubServer.users().isEmpty());
        tap(dialogView(R.id.cb_xieyi));
        tap(dialogView(R.id.tv_know));
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(a);
        assertTrue(sp.getHasShowysxy());
        waitFor("start-up", () -> find(a, R.id.ll_splashad).getVisibility() == View.GONE && a.getCurrentScene("tl_fcs") != null);
        // After start-up, the listed ad id must be in the ad library's stored show ids, and the
        // locally saved token must equal the one the stub server holds for the saved user id.
        assertTrue(LzAdAndOcpcSharedPreferencesUtil.getInstance(a).getAdShowIds().contains("887000001"));
        assertEquals(sp.getToken(), StubServer.user(sp.getUserid()).token);
        // Three adapter pages, the home page selected, and the three tab labels joined by newlines
        // in the order texts reports them.
        assertEquals(3, ((EasyNavigationBar) find(a, R.id.navigationBar)).getViewPager().getAdapter().getCount());
        assertTrue(a.isSelectedPage(FragmentIndex.class));
        assertTrue(texts(a.getWindow().getDecorView()).contains("首页\n元素周期表\n我的"));
    }

    /**
     * Each refusal moves the dialog on: the first shows one title, the second another while the
     * activity stays alive, and the third finishes it. Consent is never stored and no user is
     * registered.
     */
    @Test
    public void refusingPrivacyThriceLeavesTheApp() {
        IndexActivity a = launch(false);
        tap(dialogView(R.id.tv_noagree));
        assertEquals("温馨提示", ((TextView) dialogView(R.id.tv_title)).getText().toString());
        tap(dialogView(R.id.tv_noagree));
        assertEquals("亲，要不再想想", ((TextView) dialogView(R.id.tv_title)).getText().toString());
        assertFalse(a.isFinishing());
        tap(dialogView(R.id.tv_noagree));
        assertTrue(a.isFinishing());
        assertFalse(SharedPreferencesUtil.getInstance(a).getHasShowysxy());
        assertTrue(StubServer.users().isEmpty());
    }

    /**
     * The second launch must show no new dialog, and the server must still hold only the user from
     * the first launch, so the stored id is reused instead of registering again.
     */
    @Test
    public void laterLaunchAutoLogsInWithoutAskingAgain() {
        IndexActivity first = launch(true);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(first);
        String id = sp.getUserid();
        first.finish();
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch(false);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(Collections.singleton(id), StubServer.users().keySet());
        assertEquals(id, sp.getUserid());
    }

    /**
     * Each tab tap gives its own icon the "_b" mipmap and puts the tab that was selected back to
     * its "_g" mipmap. The avatar on the home page starts an intent, which the test hands back to
     * the same activity through newIntent, and that selects the mine tab.
     */
    @Test
    public void tabBarAndAvatarSwitchPages() {
        IndexActivity a = launch(true);
        tap(find(a, R.id.rl_menu_yszqb));
        assertTrue(a.isSelectedPage(FragmentYszqb.class));
        assertEquals(R.mipmap.toolbar_zqb_b, icon(a, R.id.iv_menu_yszqb));
        assertEquals(R.mipmap.toolbar_index_g, icon(a, R.id.iv_menu_index));
        tap(find(a, R.id.rl_menu_mine));
        assertTrue(a.isSelectedPage(FragmentMine.class));
        assertEquals(R.mipmap.toolbar_mine_b, icon(a, R.id.iv_menu_mine));
        assertEquals(R.mipmap.toolbar_zqb_g, icon(a, R.id.iv_menu_yszqb));
        tap(find(a, R.id.rl_menu_index));
        assertTrue(a.isSelectedPage(FragmentIndex.class));
        tap(find(a, R.id.iv_user_head));
        ctl(a).newIntent(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isSelectedPage(FragmentMine.class));
        assertEquals(R.mipmap.toolbar_mine_b, icon(a, R.id.iv_menu_mine));
        assertEquals(R.mipmap.toolbar_index_g, icon(a, R.id.iv_menu_index));
    }

    @Test
    public void warmStartShowsSplashToNonVipOnly() throws Exception {
        // With 2 configured, a return after 0 ms starts nothing, while one after 2000 ms starts
        // the splash.
        StubServer.setConfig("kp_cd_sec", 2);
        // a home screen left by pressing back twice starts nothing later
        IndexActivity left = launch(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        left.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        left.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(left.isFinishing());
        // Destroying the finished activity leaves only the second instance live when the process
        // goes to the background.
        ctl(left).pause().stop().destroy();
        IndexActivity a = launch(true);
        ActivityController<IndexActivity> c = ctl(a);
        background(c, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        background(c, 2000);
        SplashActivity s = next(a, SplashActivity.class);
        // The destroyed home screen must have started nothing, even though the new instance just
        // started a splash.
        assertNull(shadowOf(left).getNextStartedActivity());
        until("splash closes", s::isFinishing);
        waitFor("kp2 report", () -> reported("kp2"));
        // Destroying the splash leaves IndexActivity as the only activity for the later background
        // trip.
        ctl(s).pause().stop().destroy();

        // WeChat answers a login, test code marks the user's order paid, the mine tab fetches VIP
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-vip";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        waitFor("wx login", () -> SharedPreferencesUtil.getInstance(a).getIsWxLogin());
        // A one-element array lets the anonymous callback hand the order id out. If the request
        // fails, the entry stays null and the wait below is never satisfied.
        String[] order = new String[1];
        // The order is created through the app's own HTTP client, so the request goes out as the
        // just-logged-in user. Only orderData.orderid is kept from the answer.
        HttpUtil.getInstance().postFormRequest(a, UrlFianl.WXPAY_CREATE_ORDER, Collections.singletonMap("waresid", "1"), "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                order[0] = new JSONObject(result).getJSONObject("orderData").getString("orderid");
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
        waitFor("order", () -> order[0] != null);
        markPaid(order[0]);
        tap(find(a, R.id.rl_menu_mine));
        waitFor("vip stored", () -> SharedPreferencesUtil.getInstance(a).getIsVip());
        // The same 2000 ms trip that started a splash before now starts nothing, because VIP
        // status is stored.
        background(c, 2000);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void activationOverlayShowsOnceAndPlaysRewardedAd() {
        // With force_active set to "1", the overlay is visible right after launch.
        StubServer.setConfig("force_active", "1");
        IndexActivity a = launch(true);
        assertEquals(View.VISIBLE, find(a, R.id.fl_jihuo).getVisibility());
        tap(find(a, R.id.iv_jihuo));
        assertEquals(View.GONE, find(a, R.id.fl_jihuo).getVisibility());
        assertTrue(SharedPreferencesUtil.getInstance(a).getJiHuoStatus());
        waitFor("jh report", () -> reported("jh"));
        a.finish();
        // A fresh launch keeps the overlay hidden, because the stored activation status outlives
        // the finished activity.
        assertEquals(View.GONE, find(launch(true), R.id.fl_jihuo).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // The clock is not moved between the two presses, so the second always falls inside the
        // two-second window. The first press only toasts and the second finishes.
        IndexActivity a = launch(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateDialogOffersCloseOrBrowserOrDownloadAndInstall() {
        // The first record gives a dialog with a visible close button, whose start button opens
        // the apk URL in a browser. Closing stores the offered version name.
        StubServer.setLatestVersion("1.0.6", "1", "1", "修复已知问题");
        IndexActivity a = launch(true);
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(dialogView(R.id.ll_root)).contains("修复已知问题"));
        assertEquals(View.VISIBLE, dialogView(R.id.iv_version_not).getVisibility());
        tap(dialogView(R.id.tv_verison_startupdate));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/download/app.apk"));
        tap(dialogView(R.id.iv_version_not));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1.0.6", SharedPreferencesUtil.getInstance(a).getNewVerison());
        a.finish();

        // This record makes the close button invisible, and the start button downloads the file
        // in-app instead of opening a browser.
        StubServer.setLatestVersion("1.0.6", "2", "0", "必须更新");
        IndexActivity b = launch(true);
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, dialogView(R.id.iv_version_not).getVisibility());
        // Granting install permission and registering 1000 total, free and available blocks for
        // the external files directory gives the download room and leave to install.
        shadowOf(b.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowStatFs.registerStats(b.getExternalFilesDir(null), 1000, 1000, 1000);
        List<String> shown = new ArrayList<>();
        ((TextView) dialogView(R.id.tv_progress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int i, int j, int k) {}
            public void onTextChanged(CharSequence t, int i, int j, int k) { shown.add(t.toString()); }
            public void afterTextChanged(Editable t) {}
        });
        tap(dialogView(R.id.tv_verison_startupdate));
        // Robolectric runs no started service: start FileDownloader's as the system would
        Intent svc = shadowOf(b.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1, so the service begins the queued
        // download.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, svc).create().startCommand(0, 1);
        // peek leaves the install intent queued, so the get below still returns it after the wait.
        until("install", () -> shadowOf(b).peekNextStartedActivity() != null);
        Intent install = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.lz.hxfcsdq.fileprovider/"));
        // The installed file is looked up by the URI's last path segment and must be exactly 512 *
        // 1024 bytes.
        assertEquals(512 * 1024, new File(b.getExternalFilesDir(null), install.getData().getLastPathSegment()).length());
        // "0%" on the tap, at least one progress report, "100%" on completion; never out of 0..100
        assertTrue(shown.toString(), shown.size() >= 3 && shown.stream().allMatch(t -> t.matches("\\d{1,3}%")));
        assertEquals("100%", shown.get(shown.size() - 1));
    }
}
