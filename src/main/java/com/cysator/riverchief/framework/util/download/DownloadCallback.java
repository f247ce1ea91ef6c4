package com.cysator.riverchief.framework.util.download;

/**
 * The listener type the viewer screens pass to FileDownloader; the same events as
 * DownloadListener.
 */
public interface DownloadCallback extends DownloadListener {
}
