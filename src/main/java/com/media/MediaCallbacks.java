/*
 * Stores one state listener and one progress listener for callers to register; the protected
 * fields let subclasses notify them.
 */
package com.media;

public class MediaCallbacks {

    public interface StateListener {

        void onStateChanged(MediaCallbacks mc, int state, int error);
    }

    public interface ProgressListener {

        void onProgress(MediaCallbacks mc, int progress, int max);
    }

    protected StateListener stateListener;
    protected ProgressListener progressListener;
    
    /**
     * Replaces any listener set before; passing null clears it.
     */
    public void setStateListener(StateListener listener) {
        
        stateListener = listener;
        
    }
    
    public void setProgressListener(ProgressListener listener) {
        
        progressListener = listener;
        
    }

}
