/*
 * A single process-wide holder of one DownloadListenerToWeb. A page sets it, FileDownLoadUtil
 * reads it on each download event, and release clears it so that later events are dropped instead
 * of reaching a closed page.
 */
package com.lz.localgamehxfcsdq.utils.FileDownLoad;

/** Holds the listener of the open web page, which receives the page-started downloads' events. */
public class DownloadListenerToWebInstance {
    private static DownloadListenerToWebInstance mInstance = new DownloadListenerToWebInstance();
    private DownloadListenerToWeb mDownloadListenerToWeb;

    public static DownloadListenerToWebInstance getInstance() {
        return mInstance;
    }

    public DownloadListenerToWeb getDownloadListenerToWeb() {
        return mDownloadListenerToWeb;
    }

    public void setDownloadListenerToWeb(DownloadListenerToWeb downloadListenerToWeb) {
        mDownloadListenerToWeb = downloadListenerToWeb;
    }

    public void release() {
        mDownloadListenerToWeb = null;
    }
}
