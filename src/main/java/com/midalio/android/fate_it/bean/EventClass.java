package com.midalio.android.fate_it.bean;

/**
 * EventBus events: a locked photo was paid for (its position), download progress of an update.
 */
public class EventClass {

    public static class FreePhotoEvent {
        /**
         * Set once; the index of the photo in its list.
         */
        private final int position;

        public FreePhotoEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class UpdateEvent {
        /**
         * Set once by the constructor.
         */
        private final int pro;

        public UpdateEvent(int pro) {
            this.pro = pro;
        }

        /** Percent downloaded. */
        public int getPro() {
            return pro;
        }
    }
}
