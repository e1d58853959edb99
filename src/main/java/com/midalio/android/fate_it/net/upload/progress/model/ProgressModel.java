/*
 * An immutable snapshot of one progress report: bytes so far, total length and done, all set only
 * in the constructor. MainThreadProgressListener puts a new one in each Message.obj, and
 * ProgressHandler reads it back on the main thread.
 */
package com.midalio.android.fate_it.net.upload.progress.model;

import java.io.Serializable;

public class ProgressModel implements Serializable {

    private long currentBytes;
    private long contentLength;
    private boolean done;


    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    /**
     * 获取总的字节个数
     *
     * @return -
     */
    public long getContentLength() {
        return contentLength;
    }

    /**
     * 获取当前已经上传的字节个数
     *
     * @return -
     */
    public long getCurrentBytes() {
        return currentBytes;
    }

    /**
     * 判断是否传输完成
     *
     * @return - 是否传输完成
     */
    public boolean isDone() {
        return done;
    }

    @Override
    public String toString() {
        // Example output: ProgressModel{currentBytes=10, contentLength=20, done=false}.
        return "ProgressModel{" +
               "currentBytes=" + currentBytes +
               ", contentLength=" + contentLength +
               ", done=" + done +
               '}';
    }
}
