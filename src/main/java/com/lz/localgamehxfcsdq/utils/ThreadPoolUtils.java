package com.lz.localgamehxfcsdq.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    public static void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
