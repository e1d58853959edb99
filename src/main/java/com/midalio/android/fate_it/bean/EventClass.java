package com.midalio.android.fate_it.bean;

/**
 * EventBus events: a locked photo was paid for (its position), download progress of an update, a
 * caller cancelled the call they invited to (their uid).
 */
public class EventClass {

    public static class FreePhotoEvent {
        private final int position;

        public FreePhotoEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class UpdateEvent {
        private final int pro;

        public UpdateEvent(int pro) {
            this.pro = pro;
        }

        /** Percent downloaded. */
        public int getPro() {
            return pro;
        }
    }

    public static class CallCancelEvent {
        private final String uid;

        public CallCancelEvent(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }
}
