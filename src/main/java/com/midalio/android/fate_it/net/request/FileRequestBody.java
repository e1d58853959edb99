/*
 * Streams either a whole file or a caller-supplied InputStream as an OkHttp request body. After
 * each chunk it reports the running upload total to an optional listener. The length reported to
 * OkHttp is fixed at construction, from File.length() or the given stream length, and is not
 * recomputed when writeTo runs.
 */
package com.midalio.android.fate_it.net.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileRequestBody extends RequestBody {
    private MediaType mediaType;
    private long contentLength;
    private File file;
    private ProgressListener progressListener;
    private long bytesWritten;
    /**
     * Maximum bytes requested per read. A 2,500-byte file is typically reported as 1024, 2048,
     * then 2500 with done true.
     */
    private int bufferSize = 1024;
    private InputStream inputStream;

    public FileRequestBody(MediaType mediaType, File file, ProgressListener progressListener) {
        this.mediaType = mediaType;
        this.file = file;
        if (file != null) {
            this.contentLength = file.length();
        }
        this.progressListener = progressListener;
    }

    public FileRequestBody(MediaType mediaType, InputStream inputStream, long streamLength, ProgressListener progressListener) {
        this.mediaType = mediaType;
        this.inputStream = inputStream;
        this.progressListener = progressListener;
        this.contentLength = streamLength;
    }

    @Override
    public long contentLength() throws IOException {
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        Source source = null;
        try {
            // Reset so each call to writeTo counts from zero.
            bytesWritten = 0;
            if (file != null && file.exists()) {
                source = Okio.source(file);
            }
            // Checked after the file, so a stream would take precedence; each constructor sets
            // only one of the two.
            if (inputStream != null) {
                source = Okio.source(inputStream);
            }
            // A missing file writes nothing, but contentLength() still reports the length taken at
            // construction.
            if (source == null) {
                return;
            }
            okio.Buffer buf = new okio.Buffer();
            for (long len; (len = source.read(buf, bufferSize)) != -1; ) {
                sink.write(buf, len);
                //添加回调
                if (progressListener != null) {
                    bytesWritten += len;
                    // done becomes true only when the count exactly equals contentLength(). A wrong
                    // streamLength means it never does.
                    progressListener.onProgress(bytesWritten, contentLength(), bytesWritten == contentLength());
                }
            }
        } catch (Exception e) {
            // Any failure while reading or writing is printed and swallowed, so writeTo returns
            // normally to OkHttp.
            e.printStackTrace();
        }
    }

    /**
     * 上传进度的监听
     */
    public interface ProgressListener {
        /**
         * bytesWritten is the running total, not the size of the last chunk.
         */
        void onProgress(long bytesWritten, long contentLength, boolean done);
    }
}
