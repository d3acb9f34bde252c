package com.lz.localgamehxfcsdq.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/** Keeps the open activities in start order; the last one is on top. */
public class AppManager {

    private static final AppManager mInstance = new AppManager();
    private final Stack<Activity> mActivityStack = new Stack<>();

    public static AppManager getInstance() {
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    public Activity getActivity(Class<?> cls) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass() == cls && !activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public Activity getTopActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.peek();
    }

    /** Finishes every activity, which ends the app's UI; the process is left to the system. */
    public void appExit() {
        // A copy, because BaseActivity.finish() removes itself from the stack.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            activity.finish();
        }
        mActivityStack.clear();
    }
}
