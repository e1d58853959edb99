package com.midalio.android.fate_it.net.upload.body;

import c.b0;
import c.v;

import com.midalio.android.fate_it.net.upload.progress.ProgressListener;

import d.c_2;
import d.d_2;
import d.h;
import d.m;
import d.s;

import java.io.IOException;

/**
 * 带进度的上传的请求体
 */
public class ProgressRequestBody extends b0 {

    private final b0 requestBody;
    private final ProgressListener listener;

    /**
     * Created on the first g call and reused afterwards. Later calls write through the sink that
     * was wrapped the first time.
     */
    private d_2 bufferedSink;

    public ProgressRequestBody(b0 requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    ///////////////////////////////////////////////////////////////////////////
    //  OverRide
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public long a() throws IOException {
        return requestBody.a();
    }

    @Override
    public v b() {
        return requestBody.b();
    }

    @Override
    public void g(d_2 sink) throws IOException {
        try{
            if (bufferedSink == null) {
                bufferedSink = m.b(wrapSink(sink));
            }

            requestBody.g(bufferedSink);
            bufferedSink.flush();
        }catch (IllegalStateException e){

        }


    }

    ///////////////////////////////////////////////////////////////////////////
    //  Private  method
    ///////////////////////////////////////////////////////////////////////////
    private s wrapSink(s sink) {

        return new h(sink) {


            // These counters live in the wrapper, so they keep adding across every g call that
            // reuses bufferedSink.
            long bytesWritten = 0;
            long contentLength = 0;

            @Override
            public void q(c_2 source, long byteCount) throws IOException {
                super.q(source, byteCount);

                // Fetched lazily on the first write. While a() returns 0, it is fetched again on
                // every write.
                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.a();
                }

                bytesWritten += byteCount;

                if (listener != null) {
                    // done is true only when the running total equals contentLength exactly. For
                    // example, three writes of 4096 bytes to a 12288-byte body report done on the
                    // third.
                    listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        };
    }
}
