/*
 * Holds one rating: a rate timestamp, reporter id, nullable score, completed report id and reason,
 * with public fields and a Parcelable form.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;

public class RatingModel implements Parcelable {
    public Timestamp rate_date;
    public String reporter_uid;
    public Long score;
    public String completed_report_uid;
    public String reason;

    public RatingModel() {
    }

    public RatingModel(Timestamp rate_date, String reporter_uid, Long score,
                       String completed_report_uid, String reason) {
        this.rate_date = rate_date;
        this.reporter_uid = reporter_uid;
        this.score = score;
        this.completed_report_uid = completed_report_uid;
        this.reason = reason;
    }

    /**
     * Reads fields in writeToParcel's order: reporter_uid, score flag and value,
     * completed_report_uid, reason.
     */
    protected RatingModel(Parcel in) {
        reporter_uid = in.readString();
        // A flag byte tells null from a value: a null score was written as byte 0 with no long,
        // while a score of 4 was written as byte 1 and then 4.
        if (in.readByte() == 0) {
            score = null;
        } else {
            score = in.readLong();
        }
        completed_report_uid = in.readString();
        reason = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reporter_uid);
        // A Long cannot be written directly when null, so the flag byte comes first and the long
        // only when a score exists.
        if (score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(score);
        }
        dest.writeString(completed_report_uid);
        dest.writeString(reason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static creator Android uses to rebuild RatingModel objects and arrays from a parcel.
     */
    public static final Creator<RatingModel> CREATOR = new Creator<RatingModel>() {
        @Override
        public RatingModel createFromParcel(Parcel in) {
            return new RatingModel(in);
        }

        @Override
        public RatingModel[] newArray(int size) {
            return new RatingModel[size];
        }
    };
}
