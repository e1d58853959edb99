package com.weltetia.android.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user's IM connection: the push host (domain), uid, protocol and signature
 * versions and the IM token, handed to ChatService in its start intent.
 */
public class PushConfig {

    /** The connection ChatService polls with. */
    public static Protocol protocol;

    /**
     * Parcelable so that it can travel in the ChatService start intent.
     */
    public static class Protocol implements Parcelable {
        public String domain;
        public String uid;
        public String protoVer;
        public String signVer;
        public String imToken;

        public Protocol() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. A new field must go in
         * the same place in both.
         */
        protected Protocol(Parcel in) {
            domain = in.readString();
            uid = in.readString();
            protoVer = in.readString();
            signVer = in.readString();
            imToken = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must keep the order the Parcel constructor reads. writeString carries nulls through.
            dest.writeString(domain);
            dest.writeString(uid);
            dest.writeString(protoVer);
            dest.writeString(signVer);
            dest.writeString(imToken);
        }

        @Override
        public int describeContents() {
            // None of the fields is a file descriptor.
            return 0;
        }

        public static final Creator<Protocol> CREATOR = new Creator<Protocol>() {
            @Override
            public Protocol createFromParcel(Parcel in) {
                return new Protocol(in);
            }

            @Override
            public Protocol[] newArray(int size) {
                return new Protocol[size];
            }
        };
    }
}
