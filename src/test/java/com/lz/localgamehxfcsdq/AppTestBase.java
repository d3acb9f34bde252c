package com.lz.localgamehxfcsdq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server on the port of UrlFianl's host setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        StubServer.start(URI.create(System.getProperty("hxfcsdq.host", "http://127.0.0.1:18630/")).getPort());
        StubServer.reset();
        // Robolectric creates no content providers: do what lifecycle-extensions' provider does on a
        // device, for this test's Application (its dispatcher registers only once per class loader)
        ((AtomicBoolean) ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
                getClass().getClassLoader(), "android.arch.lifecycle.LifecycleDispatcher"), "sInitialized")).set(false);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @After
    public void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.dismiss();
        }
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
        if (SharedPreferencesUtil.getInstance(a).getHasShowysxy()) {
            waitFor("start-up", () -> a.findViewById(R.id.ll_splashad).getVisibility() == View.GONE && !a.getSupportFragmentManager().getFragments().isEmpty());
        }
        return a;
    }

    /** Builds the activity that from started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !cls.getName().equals(i.getComponent().getClassName())) throw new AssertionError("expected " + cls.getSimpleName() + " started, got " + i);
        return Robolectric.buildActivity(cls, i).setup().get();
    }
}
