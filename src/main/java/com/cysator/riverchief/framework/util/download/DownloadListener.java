package com.cysator.riverchief.framework.util.download;

/**
 * Events of one FileDownloader download. onStart runs on the calling thread, onProgress on the
 * thread reading the body, onFinish and the stream's onError on the main thread; a write error
 * is reported from the writing thread.
 */
public interface DownloadListener {

    void onStart();

    /** Percent of the body read so far, 0-100. */
    void onProgress(int progress);

    /** The body has been written to the target file. */
    void onFinish();

    void onError(String message);
}
