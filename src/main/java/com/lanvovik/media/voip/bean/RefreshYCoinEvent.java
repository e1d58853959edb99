/*
 * Carries one int, yCoin, and implements Parcelable. writeToParcel writes the value, and CREATOR
 * rebuilds an instance through the protected Parcel constructor, which reads it back.
 */
package com.lanvovik.media.voip.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于刷新 余额事件
 */
public class RefreshYCoinEvent implements Parcelable {

    private int yCoin;

    public RefreshYCoinEvent(int yCoin) {
        this.yCoin = yCoin;
    }

    public int getYCoin() {
        return yCoin;
    }

    public void setYCoin(int yCoin) {
        this.yCoin = yCoin;
    }

    @Override
    public int describeContents()
    {
        // Nothing special such as a file descriptor is written, so the content mask is 0.
        return 0;

    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(yCoin);
    }
    /**
     * Android looks up this static field by name when unparcelling, so it must stay public static
     * final.
     */
    public static final Creator<RefreshYCoinEvent> CREATOR = new Creator<RefreshYCoinEvent>() {
        @Override
        public RefreshYCoinEvent createFromParcel(Parcel source) {
            return new RefreshYCoinEvent(source);
        }

        @Override
        public RefreshYCoinEvent[] newArray(int size) {
            return new RefreshYCoinEvent[size];
        }
    };
    /**
     * Must read fields in the same order writeToParcel writes them, so any field added later needs
     * matching order in both places.
     */
    protected RefreshYCoinEvent(Parcel in) {
        yCoin = in.readInt();
    }
}
