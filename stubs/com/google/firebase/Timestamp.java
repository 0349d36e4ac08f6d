// Stand-in for com.google.firebase.Timestamp (Firebase core), only the called members.
package com.google.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** A point in time with nanosecond precision: seconds since the epoch plus nanoseconds within the second. */
public final class Timestamp implements Comparable<Timestamp>, Parcelable {

    public static final Parcelable.Creator<Timestamp> CREATOR = new Parcelable.Creator<Timestamp>() {
        @Override
        public Timestamp createFromParcel(Parcel in) {
            return new Timestamp(in.readLong(), in.readInt());
        }

        @Override
        public Timestamp[] newArray(int size) {
            return new Timestamp[size];
        }
    };

    private final long seconds;
    private final int nanoseconds;

    public Timestamp(long seconds, int nanoseconds) {
        // Only the nanoseconds are range-checked here; Firebase also throws
        // IllegalArgumentException for seconds outside the years 1 to 9999.
        if (nanoseconds < 0 || nanoseconds >= 1000000000) {
            throw new IllegalArgumentException("Timestamp nanoseconds out of range: " + nanoseconds);
        }
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public Timestamp(Date date) {
        // No range check is made here, whereas Firebase throws for a Date outside the years 1 to
        // 9999.
        long millis = date.getTime();
        long secs = Math.floorDiv(millis, 1000L);
        this.seconds = secs;
        this.nanoseconds = (int) (millis - secs * 1000L) * 1000000;
    }

    public static Timestamp now() {
        return new Timestamp(new Date());
    }

    public long getSeconds() {
        return seconds;
    }

    public int getNanoseconds() {
        return nanoseconds;
    }

    public Date toDate() {
        return new Date(seconds * 1000L + nanoseconds / 1000000);
    }

    @Override
    public int compareTo(Timestamp other) {
        int c = Long.compare(seconds, other.seconds);
        return c != 0 ? c : Integer.compare(nanoseconds, other.nanoseconds);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Timestamp && compareTo((Timestamp) o) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Long.valueOf(seconds).hashCode() + nanoseconds;
    }

    @Override
    public String toString() {
        return "Timestamp(seconds=" + seconds + ", nanoseconds=" + nanoseconds + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(seconds);
        dest.writeInt(nanoseconds);
    }
}
