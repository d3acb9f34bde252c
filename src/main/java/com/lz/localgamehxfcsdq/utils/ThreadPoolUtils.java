package com.lz.localgamehxfcsdq.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background work, one task at a time in order, so the wrong-answer book's writes never overlap. */
public class ThreadPoolUtils {

    private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
