package com.midalio.android.fate_it.net.upload.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.midalio.android.fate_it.net.upload.progress.ProgressListener;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * 带进度的上传的请求体
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    ///////////////////////////////////////////////////////////////////////////
    //  OverRide
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try{
            // Each call wraps the sink it is given: a retried request writes the body again, to a
            // new sink.
            BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));

            requestBody.writeTo(bufferedSink);
            bufferedSink.flush();
        }catch (IllegalStateException e){

        }


    }

    ///////////////////////////////////////////////////////////////////////////
    //  Private  method
    ///////////////////////////////////////////////////////////////////////////
    private Sink wrapSink(Sink sink) {

        return new ForwardingSink(sink) {


            // These counters live in the wrapper, so each writeTo call counts from 0.
            long bytesWritten = 0;
            long contentLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // Fetched lazily on the first write. While contentLength() returns 0, it is fetched again on
                // every write.
                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.contentLength();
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
