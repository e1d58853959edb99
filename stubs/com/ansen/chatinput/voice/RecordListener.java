/* Small working replacement for ansen ChatInput's RecordListener: the events of ChatInput2's hold-to-talk recording (the callers each override a different subset, so every event has an empty default). */
package com.ansen.chatinput.voice;

public interface RecordListener {
    /** False blocks recording (e.g. during a call). */
    default boolean canRecord() {
        return true;
    }

    /** True means a permission request was started and this press must not record. */
    default boolean requestPermissionIfNeeded() {
        return false;
    }

    /** Same as requestPermissionIfNeeded, the other callers' name. */
    default boolean needRequestPermission() {
        return false;
    }

    default void onTouchDown() {
    }

    default void onTouchUp() {
    }

    default void onRecordPrepare() {
    }

    default void onRecordStart() {
    }

    default void onRecordStop() {
    }

    /** Path of the recorded file and its length in seconds. */
    default void onRecordFinish(String path, long length) {
    }

    default void onRecordCancel() {
    }

    default void onRecordTooShort() {
    }

    default void onRecordError(String error) {
    }

    /** A message for the user; the three names are the three callers' names for it. */
    default void showTip(String message) {
    }

    default void onRecordTip(String message) {
    }

    default void onRecordMessage(String message) {
    }

    /** The finger left the button upward: releasing now cancels. */
    default void onMoveOut() {
    }

    default void onMoveOutside() {
    }

    default void onSlideCancel() {
    }

    /** The finger came back: releasing now sends. */
    default void onMoveIn() {
    }

    default void onMoveInside() {
    }

    default void onSlideResume() {
    }
}
