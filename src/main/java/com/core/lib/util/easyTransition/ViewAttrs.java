/*
 * Carries one shared view's id, starting position and size between screens as a Parcelable.
 * writeToParcel writes the five ints, and CREATOR reads them back into the constructor in the same
 * order.
 */
package com.core.lib.util.easyTransition;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a shared view stood on screen when the transition started: its id, its left and top on
 * screen and its size, in pixels.
 */
public class ViewAttrs implements Parcelable {
    public final int id;
    public final int startX;
    public final int startY;
    public final int width;
    public final int height;

    public ViewAttrs(int id, int startX, int startY, int width, int height) {
        this.id = id;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(startX);
        dest.writeInt(startY);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<ViewAttrs> CREATOR = new Creator<ViewAttrs>() {
        @Override
        public ViewAttrs createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads come back as id, startX,
            // startY, width, height; any change to the write order must be mirrored here.
            return new ViewAttrs(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public ViewAttrs[] newArray(int size) {
            return new ViewAttrs[size];
        }
    };
}
