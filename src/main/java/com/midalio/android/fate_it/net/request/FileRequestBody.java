package com.midalio.android.fate_it.net.request;

import c.b0;
import c.v;

import d.m;
import d.t;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Body that streams either a file or an InputStream. The length is fixed at construction:
 * file.length() for a file, the given streamLength for a stream, 0 for a null file.
 */
public class FileRequestBody extends b0 {
    private v mediaType;
    private long contentLength;
    private File file;
    private ProgressListener progressListener;
    private long bytesWritten;
    private int bufferSize = 1024;
    private InputStream inputStream;

    public FileRequestBody(v mediaType, File file, ProgressListener progressListener) {
        this.mediaType = mediaType;
        this.file = file;
        if (file != null) {
            this.contentLength = file.length();
        }
        this.progressListener = progressListener;
    }

    public FileRequestBody(v mediaType, InputStream inputStream, long streamLength, ProgressListener progressListener) {
        this.mediaType = mediaType;
        this.inputStream = inputStream;
        this.progressListener = progressListener;
        this.contentLength = streamLength;
    }

    @Override
    public long a() throws IOException {
        return contentLength;
    }

    @Override
    public v b() {
        return mediaType;
    }

    @Override
    public void g(d.d_2 sink) throws IOException {
        t source = null;
        try {
            // Reset so that writing again starts progress from zero.
            bytesWritten = 0;
            if (file != null && file.exists()) {
                source = m.i(file);
            }
            // An input stream replaces the file source when both are set.
            if (inputStream != null) {
                source = m.j(inputStream);
            }
            // A missing file writes nothing, but a() still reports the length taken at
            // construction.
            if (source == null) {
                return;
            }
            d.c_2 buf = new d.c_2();
            // Reads at most bufferSize (1024) bytes per step and passes each chunk on right away.
            for (long len; (len = source.j(buf, bufferSize)) != -1; ) {
                sink.q(buf, len);
                //添加回调
                if (progressListener != null) {
                    bytesWritten += len;
                    // done becomes true only when the count exactly equals a(). A wrong
                    // streamLength means it never does.
                    progressListener.onProgress(bytesWritten, a(), bytesWritten == a());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传进度的监听
     */
    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength, boolean done);
    }
}
