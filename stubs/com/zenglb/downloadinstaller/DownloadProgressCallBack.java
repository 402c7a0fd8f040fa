/*
 * Stand-in for DownloadInstaller (com.zenglb; not served by any registry): a small working
 * replacement. Called on the main thread.
 */
package com.zenglb.downloadinstaller;

public interface DownloadProgressCallBack {

    /** Never called by the stand-in (its one caller ignores progress). */
    void downloadProgress(int progress);

    /** The download or the install start failed. */
    void downloadException(Exception e);

    /** The download is complete and the system installer is about to open. */
    void onInstallStart();
}
