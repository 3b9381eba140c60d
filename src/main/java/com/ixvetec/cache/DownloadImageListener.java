/*
 * Callbacks that report, for one image URL and the target it is meant for, whether its download
 * was skipped, started, failed or finished.
 */
package com.ixvetec.cache;

import android.graphics.Bitmap;

/**
 * Receives the events of an image download for a target, such as a view.
 */
public interface DownloadImageListener {

    void onDownloadNotNeeded(String imageURL, Object target);

    void onPreDownload(String imageURL, Object target);

    void onError(String imageURL, Object target, Exception exception);

    void onImageAvailable(String imageURL, Object target, Bitmap image);
}
