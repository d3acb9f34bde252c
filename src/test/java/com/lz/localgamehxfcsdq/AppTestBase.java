package com.lz.localgamehxfcsdq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.hxfcsdq.wxapi.WXEntryActivity;
import com.lz.hxfcsdq.wxapi.WXPayEntryActivity;
import com.lz.localgamehxfcsdq.activity.CzVipActivity;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.utils.AppManager;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.db.DbService;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server on the port of UrlFianl's host setting. */
@RunWith(RobolectricTestRunner.class)
// the pay page times its polling with System.currentTimeMillis: instrumented, that follows Robolectric's clock
@Config(instrumentedPackages = "com.lz.hxfcsdq.wxapi")
public abstract class AppTestBase {

    @Before
    public void startServer() {
        StubServer.start(URI.create(System.getProperty("hxfcsdq.host", "http://127.0.0.1:18630/")).getPort());
        StubServer.reset();
        // Robolectric keeps static state from test to test: start each one as a new process would, with
        // no screens in the app's activity stack, the wrong-answer book unbound, and the lifecycle
        // library's process-wide parts new (its dispatcher registers only once per class loader)
        AppManager.getInstance().appExit();
        ReflectionHelpers.setStaticField(DbService.class, "instance", null);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "android.arch.lifecycle.LifecycleDispatcher"), "sInitialized", new AtomicBoolean());
        LifecycleOwner p = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(p, "mRegistry", new LifecycleRegistry(p));
        ReflectionHelpers.setField(p, "mStartedCounter", 0);
        ReflectionHelpers.setField(p, "mResumedCounter", 0);
        ReflectionHelpers.setField(p, "mPauseSent", true);
        ReflectionHelpers.setField(p, "mStopSent", true);
        // Robolectric creates no content providers: do what lifecycle-extensions' provider does on a device
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @After
    public void closeScreens() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.dismiss();
        }
        AppManager.getInstance().appExit();
    }

    /** A test class in another sandbox starts its own server. */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Runs what other threads post to the main looper until cond holds. */
    public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return cond.getAsBoolean();
    }

    public static void waitFor(String what, BooleanSupplier cond) {
        assertTrue("timed out waiting for " + what, idleUntil(cond, 10_000));
    }

    /** Moves the clock past the app's anti-shake window and runs what is due. */
    public static void later(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A user's tap: past the anti-shake window of the previous one. */
    public static void tap(View v) {
        later(600);
        assertTrue("not clickable: " + v, v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        return v;
    }

    public static String text(Activity a, int id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    /** Every text shown under root, one per line. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The latest dialog's view with that id. */
    public static View dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : d.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new AssertionError("no dialog view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        return v;
    }

    /** Starts the launcher; with consent already given or given here, waits until the tabs are built. */
    public static IndexActivity launch(boolean agree) {
        IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
        if (agree && !SharedPreferencesUtil.getInstance(a).getHasShowysxy()) {
            tap(dialogView(R.id.cb_xieyi));
            tap(dialogView(R.id.tv_know));
        }
        if (SharedPreferencesUtil.getInstance(a).getHasShowysxy()) waitStarted(a);
        return a;
    }

    /** Start-up done: the splash cover gone and the tabs built. */
    public static void waitStarted(IndexActivity a) {
        waitFor("start-up", () -> a.findViewById(R.id.ll_splashad).getVisibility() == View.GONE && !a.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** The payment system's part: the stand-in server's order is paid. */
    public static void markPaid(String orderid) {
        StubServer.Order order = StubServer.orders().stream().filter(o -> o.orderid.equals(orderid)).findFirst().get();
        order.paidAt = System.currentTimeMillis();
    }

    /** Builds the activity that from started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !cls.getName().equals(i.getComponent().getClassName())) throw new AssertionError("expected " + cls.getSimpleName() + " started, got " + i);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The store from opened (from the last start): WeChat login and pay, the order marked paid here, the result back to from. */
    public static void buyVip(IndexActivity a, Activity from) {
        CzVipActivity v = next(from, CzVipActivity.class);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(p);
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wx_t8";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(auth);
        waitFor("login", () -> SharedPreferencesUtil.getInstance(a).getIsWxLogin());
        waitFor("plans", () -> "月度会员".equals(text(v, R.id.tv_name_cz1)));
        tap(find(v, R.id.cb_xieyi));
        tap(find(v, R.id.fl_lijikaitong));
        tap(find(v, R.id.tv_confirm));
        waitFor("order", () -> StubServer.orders().size() == 1 && a.getiOnPaySuccess() != null);
        markPaid(StubServer.orders().get(0).orderid);
        PayResp pay = new PayResp();
        pay.extData = StubServer.orders().get(0).orderid;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(pay);
        waitFor("store closed", v::isFinishing);
        shadowOf(from).receiveResult(new Intent(from, CzVipActivity.class), shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
    }
}
