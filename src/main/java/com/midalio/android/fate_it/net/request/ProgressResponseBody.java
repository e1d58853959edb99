/*
 * Passes a response body through while counting its bytes. source() wraps the delegate's source
 * once and caches the buffered result, so every read, including reads through getInputStream,
 * reports the running total to the listener.
 */
package com.midalio.android.fate_it.net.request;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    private final ProgressListener progressListener;
    private okio.BufferedSource bufferedSink;

    public ProgressResponseBody(ResponseBody delegate, ProgressListener progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength(){
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType(){
        return delegate.contentType();
    }

    @Override
    public okio.BufferedSource source(){
        // Built once and reused; a second wrapper would restart the count from zero.
        if (bufferedSink == null){
            bufferedSink = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSink;
    }

    public InputStream getInputStream() {
        return source().inputStream();
    }

    private Source wrapSource(final Source source) {
        return new okio.ForwardingSource(source) {

            long totalBytesRead = 0L;

            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The end-of-stream -1 is not added to the total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Runs on whichever thread reads the body. For example, 1000 bytes read as 600 and
                // then 400 report totals of 600 and 1000, and then 1000 with done true once a read
                // hits the end. contentLength is -1 when unknown.
                progressListener.onProgress(totalBytesRead, delegate.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

    public interface ProgressListener {
        void onProgress(long totalBytesRead, long contentLength, boolean done);
    }
}
