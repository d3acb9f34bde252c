/*
 * Wraps the liulishuo FileDownloader library. startDownLoadFile sets the library up on first use,
 * creates a task for url and path, and forwards the sample listener's progress, completed, paused
 * and error events to a FileDownLoaderCallBack. startDownLoadFileToWeb asks for confirmation in a
 * dialog first. It then forwards completion, error and percentage progress to whichever
 * DownloadListenerToWeb is registered when each event fires.
 */
package com.lz.localgamehxfcsdq.utils.FileDownLoad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lz.localgamehxfcsdq.activity.BaseActivity;
import com.lz.localgamehxfcsdq.utils.AppManager;

/** Downloads in the app process (assets/filedownloader.properties); callbacks run on the main thread. */
public class FileDownLoadUtil {

    public interface FileDownLoaderCallBack {
        void downLoadComplated(BaseDownloadTask task);

        void downLoadError(BaseDownloadTask task, Throwable e);

        void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes);
    }

    public static void startDownLoadFile(String url, String path, String tag, final FileDownLoaderCallBack callBack) {
        // setup has to run before getImpl is used, and getAppContext stays null until it has.
        if (FileDownloadHelper.getAppContext() == null) {
            // no Application class: the screen asking for the download gives the app context
            FileDownloader.setup(AppManager.getInstance().getTopActivity());
        }
        // The tag is only stored on the task; start queues the download, and its events arrive
        // through the listener below.
        FileDownloader.getImpl().create(url).setPath(path).setTag(tag).setListener(new FileDownloadSampleListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                callBack.downLoadProgress(task, soFarBytes, totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                callBack.downLoadComplated(task);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                callBack.downLoadPause(task, soFarBytes, totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                callBack.downLoadError(task, e);
            }
        }).start();
    }

    /** Asks with title and the sure button, then downloads and reports to the web page's listener. */
    public static void startDownLoadFileToWeb(BaseActivity activity, String title, final String path, final String url, String sureLabel) {
        // The negative button has no listener, so cancelling only dismisses the dialog and no
        // download starts.
        new AlertDialog.Builder(activity).setMessage(title).setNegativeButton("取消", null)
                .setPositiveButton(TextUtils.isEmpty(sureLabel) ? "确定" : sureLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tag is empty here, so downloads started this way are told apart by
                        // task id alone.
                        startDownLoadFile(url, path, "", new FileDownLoaderCallBack() {
                            @Override
                            public void downLoadComplated(BaseDownloadTask task) {
                                // The listener is looked up on every event instead of being
                                // captured. A page that registers or releases itself during the
                                // download therefore gets the later events, or none.
                                DownloadListenerToWeb l = web();
                                if (l != null) l.downLoadComplated(String.valueOf(task.getId()), task.getPath());
                            }

                            @Override
                            public void downLoadError(BaseDownloadTask task, Throwable e) {
                                DownloadListenerToWeb l = web();
                                // String.valueOf turns a null exception message into the text
                                // "null", so the page always receives a string.
                                if (l != null) l.downLoadError(String.valueOf(task.getId()), String.valueOf(e.getMessage()));
                            }

                            @Override
                            public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                DownloadListenerToWeb l = web();
                                // A totalBytes of 0 or less cannot give a percentage, so those
                                // events are skipped. The product is taken in long to avoid int
                                // overflow: 30,000,000 of 60,000,000 bytes gives 3,000,000,000 /
                                // 60,000,000 = 50.
                                if (l != null && totalBytes > 0) l.downLoadProgress(String.valueOf(task.getId()), (int) (soFarBytes * 100L / totalBytes));
                            }

                            // Pause events are not passed on to the page.
                            @Override
                            public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }
                        });
                    }
                }).show();
    }

    private static DownloadListenerToWeb web() {
        return DownloadListenerToWebInstance.getInstance().getDownloadListenerToWeb();
    }
}
