/*
 * Passes a response body through unchanged while counting bytes as they are read. source wraps the
 * underlying source once and caches it, so all readers share one running total. Each read reports
 * that total, the content length, and whether the end was reached to the listener.
 */
package com.galsario.galsario.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度ResponseBody
 */
public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;

    private ProgressListener listener;

    private BufferedSource cachedSource;

    public ProgressResponseBody(ResponseBody responseBody,
                                ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return cachedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            // Lives inside the wrapper, so it counts bytes for this one body only.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (listener != null) {
                    // Called on every read, including the final -1 read where done is true. OkHttp
                    // reports a content length of -1 when the response gives none.
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
