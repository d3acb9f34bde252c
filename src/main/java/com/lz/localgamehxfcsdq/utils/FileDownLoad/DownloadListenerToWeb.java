/*
 * Events a web page receives for a download, keyed by the task id as a string; progress is a
 * percentage.
 */
package com.lz.localgamehxfcsdq.utils.FileDownLoad;

public interface DownloadListenerToWeb {
    void downLoadComplated(String taskId, String path);

    void downLoadError(String taskId, String msg);

    void downLoadProgress(String taskId, int progress);
}
