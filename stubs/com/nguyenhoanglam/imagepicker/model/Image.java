// Stand-in for nguyenhoanglam ImagePicker 1.x (com.nguyenhoanglam.imagepicker.model.Image).
package com.nguyenhoanglam.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image: its id, file name and file path.
 */
public class Image implements Parcelable {

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source.readLong(), source.readString(), source.readString(), source.readByte() != 0);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private final long id;
    private final String name;
    private final String path;
    private final boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
