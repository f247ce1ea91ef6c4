/*
 * Wraps a response body so that each read from its source reports a percentage to the
 * DownloadListener. Length and type come from the wrapped body. source() builds one buffered,
 * counting source on its first call and returns it afterwards, so all reads share one byte count.
 */
package com.cysator.riverchief.framework.util.download;

import com.cysator.riverchief.framework.util.Logger;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody delegate;
    private DownloadListener listener;
    private BufferedSource bufferedSource;
    private Headers headers;

    ProgressResponseBody(ResponseBody responseBody, Headers headers, DownloadListener listener) {
        delegate = responseBody;
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                long contentLength = delegate.contentLength();
                // The count builds up across calls; the -1 end-of-stream result adds nothing.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // When the body reports no length (-1), the content_length header is tried. If
                // that header is missing or not a number, the length stays -1 and progress stays
                // 0.
                if (contentLength == -1) {
                    try {
                        String content_length = headers.get("content_length");
                        if (content_length != null) {
                            contentLength = Long.parseLong(content_length);
                            Logger.print("content_length  ===" + contentLength);
                        }
                    } catch (Exception e) {
                        Logger.print(e.getMessage());
                    }
                }
                // 长度为 0 时不做除法
                int progress = contentLength > 0 ? (int) ((totalBytesRead * 100) / contentLength) : 0;
                Logger.print("download", "totalBytesRead==" + totalBytesRead + "    responseBody.contentLength()==" + contentLength + "read: " + progress);
                // Example: 512 of 2048 bytes read gives 512*100/2048 = 25. The end-of-stream read
                // is not reported, so 100 is sent only if the last data read reaches the full
                // length.
                if (listener != null && bytesRead != -1) {
                    listener.onProgress(progress);
                }
                return bytesRead;
            }
        };
    }
}
