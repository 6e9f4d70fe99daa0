/*
 * Describes one local video by its name and parent folder, together with a browse mode, optional
 * nested subVideos, subtitle names and a thumbnail path. ThumbnailUtils fills in the hash, file
 * size, thumbnail path and duration after processing. Equality and the file path come only from
 * name and parentPath, and the object travels between components as a Parcelable whose own fields
 * follow the BaseVideoMedia part.
 */
package com.evvetia.moonplayer.dataservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

public class LocalVideoMedia extends BaseVideoMedia {

    public static final int BROWSE_TYPE_FLAT = 1;
    public static final int BROWSE_TYPE_DIR = 2;

    /**
     * Defaults to BROWSE_TYPE_FLAT (1); BROWSE_TYPE_DIR (2) is the only other constant.
     */
    private int browseMode = BROWSE_TYPE_FLAT;

    private List<BaseVideoMedia> subVideos;

    private String id;
    private String name;
    private String thumbnailPath;
    private long duration;
    private String parentPath = "";
    /**
     * Stays empty, and fileSize stays zero, until something sets them, such as the thumbnail
     * worker once the file has been hashed.
     */
    private String hashValue = "";
    private long fileSize = 0L;

    private List<String> subtitles;
    private String currentSubtitleName;

    public LocalVideoMedia() {
    }

    protected LocalVideoMedia(Parcel in) {
        // The BaseVideoMedia fields come first in the parcel, matching writeToParcel, which calls
        // super before writing its own fields in this same order.
        super(in);
        this.browseMode = in.readInt();
        this.id = in.readString();
        this.name = in.readString();
        this.thumbnailPath = in.readString();
        this.duration = in.readLong();
        this.parentPath = in.readString();
        this.hashValue = in.readString();
        this.fileSize = in.readLong();
        this.currentSubtitleName = in.readString();
        this.subtitles = in.createStringArrayList();
        // Nested items are rebuilt with BaseVideoMedia.CREATOR, so the list holds whatever that
        // creator produces.
        this.subVideos = in.createTypedArrayList(BaseVideoMedia.CREATOR);
    }

    public static final Parcelable.Creator<LocalVideoMedia> CREATOR = new Parcelable.Creator<LocalVideoMedia>() {
        @Override
        public LocalVideoMedia createFromParcel(Parcel source) {
            return new LocalVideoMedia(source);
        }

        @Override
        public LocalVideoMedia[] newArray(int size) {
            return new LocalVideoMedia[size];
        }
    };

    /**
     * Leaves browseMode at FLAT, and subtitles, subVideos and currentSubtitleName null.
     */
    public LocalVideoMedia(String id, String name, String thumbnailPath,
            long duration, String parentPath, String hashValue,
            long fileSize) {
        this.id = id;
        this.name = name;
        this.thumbnailPath = thumbnailPath;
        this.duration = duration;
        this.parentPath = parentPath;
        this.hashValue = hashValue;
        this.fileSize = fileSize;
    }

    public String getParentPath() {
        return parentPath;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public List<String> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<String> subtitles) {
        this.subtitles = subtitles;
    }

    public void setCurrentSubtitleName(String currentSubtitleName) {
        this.currentSubtitleName = currentSubtitleName;
    }

    public int getBrowseMode() {
        return browseMode;
    }

    public void setBrowseMode(int browseMode) {
        this.browseMode = browseMode;
    }

    public List<BaseVideoMedia> getSubVideos() {
        return subVideos;
    }

    public void setSubVideos(List<BaseVideoMedia> subVideos) {
        this.subVideos = subVideos;
    }

    @Override
    public String getPath() {
        // Built on each call from parent and name: parentPath /sdcard/Movies and name a.mp4 give
        // /sdcard/Movies/a.mp4, while the default empty parentPath gives /a.mp4.
        return getParentPath() + File.separator + getName();
    }

    public String getCurrentSubtitleName() {
        return currentSubtitleName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getThumbnail() {
        // Returns the stored path, the same value as getThumbnailPath below.
        return thumbnailPath;
    }

    @Override
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocalVideoMedia)) {
            return false;
        }
        LocalVideoMedia otherVideo = (LocalVideoMedia) other;
        // Two items are equal when name and parentPath both match, nulls included. The id, hash,
        // size and all other fields are ignored, so two objects for the same path compare equal
        // whatever their metadata.
        if (getName() != null ? !getName().equals(otherVideo.getName()) : otherVideo.getName() != null) {
            return false;
        }
        return getParentPath() != null
                ? getParentPath().equals(otherVideo.getParentPath())
                : otherVideo.getParentPath() == null;
    }

    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        // Uses the same two fields as equals with the usual multiplier of 31, so items that are
        // equal also hash alike.
        result = 31 * result + (getParentPath() != null ? getParentPath().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.browseMode);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.thumbnailPath);
        dest.writeLong(this.duration);
        dest.writeString(this.parentPath);
        dest.writeString(this.hashValue);
        dest.writeLong(this.fileSize);
        dest.writeString(this.currentSubtitleName);
        // Either list may be null; Parcel writes a marker for that case, and the reading side
        // turns it back into null.
        dest.writeStringList(this.subtitles);
        dest.writeTypedList(this.subVideos);
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }
}
