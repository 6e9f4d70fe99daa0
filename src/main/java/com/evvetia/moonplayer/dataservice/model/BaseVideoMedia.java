package com.evvetia.moonplayer.dataservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable base of the video media kinds. It holds no fields of its own: each subclass writes
 * and reads its fields after calling through super, and CREATOR rebuilds the media that
 * LocalVideoMedia, the only kind, writes.
 */
public abstract class BaseVideoMedia implements Parcelable {

    /**
     * The parcel constructor reads nothing, so a subclass's first field is the parcel's first
     * value.
     */
    public BaseVideoMedia() {
    }

    protected BaseVideoMedia(Parcel in) {
    }

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getName();

    public abstract void setName(String name);

    public abstract String getThumbnail();

    public abstract void setThumbnailPath(String thumbnailPath);

    public abstract long getDuration();

    public abstract void setDuration(long duration);

    public abstract String getPath();

    /**
     * Writes nothing, so a subclass calling super adds no bytes ahead of its own fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Every media read through this creator comes back as a LocalVideoMedia, whatever subclass
     * wrote it.
     */
    public static final Parcelable.Creator<BaseVideoMedia> CREATOR = new Parcelable.Creator<BaseVideoMedia>() {
        @Override
        public BaseVideoMedia createFromParcel(Parcel source) {
            return new LocalVideoMedia(source);
        }

        @Override
        public BaseVideoMedia[] newArray(int size) {
            return new BaseVideoMedia[size];
        }
    };
}
