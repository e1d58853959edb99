package com.midalio.android.fate_it.net.request;

import c.d0;
import c.v;

import d.m;
import d.t;

import java.io.IOException;

/**
 * Wraps delegate and reports how many of its bytes have been read.
 */
public class ProgressRequestBody extends d0 {

    private final d0 delegate;
    private final ProgressListener progressListener;
    private d.e bufferedSink;

    public ProgressRequestBody(d0 delegate, ProgressListener progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public long T(){
        return delegate.T();
    }

    @Override
    public v U(){
        return delegate.U();
    }

    @Override
    public d.e V(){
        // Wrapped only once and then cached, so every call shares one running total.
        if (bufferedSink == null){
            bufferedSink = m.c(wrapSource(delegate.V()));
        }
        return bufferedSink;
    }

    private t wrapSource(final t source) {
        return new d.i(source) {

            long totalBytesRead = 0L;

            @Override
            public long j(d.c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.j(sink, byteCount);
                // End of stream (-1) adds nothing to the total but sets done.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // progressListener is called with no null check, so it must not be null.
                progressListener.onProgress(totalBytesRead, delegate.T(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

    public interface ProgressListener {
        void onProgress(long totalBytesRead, long contentLength, boolean done);
    }
}
