/*
 * Single no-argument callback that signals some piece of work has finished.
 */
package com.midalio.android.fate_it.share;

public interface CompletionCallback {
    void onComplete();
}
