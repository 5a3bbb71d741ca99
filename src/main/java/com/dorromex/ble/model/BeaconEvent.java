/*
 * An immutable sighting that travels between components inside intents. writeToParcel and the
 * Parcel constructor must keep the same field order, and CREATOR rebuilds instances on arrival.
 * Equality and hashing cover the identity fields only, so collections merge repeat sightings.
 */
package com.dorromex.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One iBeacon seen in a scan: its UUID, major and minor, and the signal strength it was seen at.
 */
public class BeaconEvent implements Parcelable {

    private final String mUuid;
    private final int mMajor;
    private final int mMinor;
    private final int mRssi;

    public BeaconEvent(String uuid, int major, int minor, int rssi) {
        mUuid = uuid;
        mMajor = major;
        mMinor = minor;
        mRssi = rssi;
    }

    /**
     * Parcel constructor.
     *
     * @param parcel {@see Parcel}
     */
    public BeaconEvent(Parcel parcel) {
        // Read order must match writeToParcel.
        mUuid = parcel.readString();
        mMajor = parcel.readInt();
        mMinor = parcel.readInt();
        mRssi = parcel.readInt();
    }

    public String getUuid() {
        return mUuid;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * The beacon's identity, UUID, major and minor, without the rssi, so repeat sightings of one
     * beacon are equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null UUID hashes as 0; the result is 31 * (31 * (31 + uuid hash) + major) + minor,
        // with int overflow wrapping.
        result = prime * result + ((mUuid == null) ? 0 : mUuid.hashCode());
        result = prime * result + mMajor;
        result = prime * result + mMinor;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof BeaconEvent) {
            BeaconEvent other = (BeaconEvent) obj;
            // Uses the same three fields as hashCode and ignores rssi, so a beacon seen at -60 and
            // at -70 compares equal, and a probe with rssi 0 finds it through indexOf.
            if (other.getUuid().equals(this.mUuid) && other.getMajor() == this.mMajor && other.getMinor() == this.mMinor) {
                result = true;
            }
        }
        return result;
    }

    public static final Parcelable.Creator<BeaconEvent> CREATOR = new Parcelable.Creator<BeaconEvent>() {

        public BeaconEvent createFromParcel(Parcel in) {
            return new BeaconEvent(in);
        }

        public BeaconEvent[] newArray(int size) {
            return new BeaconEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in as UUID, major, minor, rssi; any change here needs the same change in the
        // Parcel constructor.
        dest.writeString(this.mUuid);
        dest.writeInt(this.mMajor);
        dest.writeInt(this.mMinor);
        dest.writeInt(this.mRssi);
    }
}
