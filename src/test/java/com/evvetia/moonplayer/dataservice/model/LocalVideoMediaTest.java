/*
 * Writes a LocalVideoMedia to a Parcel and reads it back through CREATOR. It checks that the
 * constructor fields, browse mode, subtitle list, current subtitle and one nested sub-video all
 * survive, using assertFields for both the parent and the child.
 */
package com.evvetia.moonplayer.dataservice.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoMediaTest {

    @Test
    public void parcelRoundTripKeepsEveryFieldAndSubVideos() {
        LocalVideoMedia child = new LocalVideoMedia("c", "child.mp4", "/t/c.jpg", 5, "/v/dir", "h2", 9);
        LocalVideoMedia media = new LocalVideoMedia("1", "a b.mp4", "/t/a.jpg", 125000, "/v", "abc", 1024);
        // Every optional setter gets a non-default value, so a field the parcel drops would fail
        // an assertion.
        media.setBrowseMode(LocalVideoMedia.BROWSE_TYPE_DIR);
        media.setSubtitles(Arrays.asList("a b.srt", "a b.vtt"));
        media.setCurrentSubtitleName("a b.srt");
        media.setSubVideos(Collections.<BaseVideoMedia>singletonList(child));

        Parcel parcel = Parcel.obtain();
        media.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 lets createFromParcel read from
        // the start.
        parcel.setDataPosition(0);
        LocalVideoMedia read = LocalVideoMedia.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertFields(media, read);
        assertEquals(LocalVideoMedia.BROWSE_TYPE_DIR, read.getBrowseMode());
        assertEquals(media.getSubtitles(), read.getSubtitles());
        assertEquals("a b.srt", read.getCurrentSubtitleName());
        assertEquals(1, read.getSubVideos().size());
        // The cast only holds if the sub-video is read back as a LocalVideoMedia.
        assertFields(child, (LocalVideoMedia) read.getSubVideos().get(0));
    }

    /**
     * Compares eight getters one by one, so a failure names the field that differs; the sub-video
     * is checked with the same helper.
     */
    private static void assertFields(LocalVideoMedia expected, LocalVideoMedia actual) {
        assertEquals(expected.getId(), actual.getId());
        assertEquals(expected.getName(), actual.getName());
        assertEquals(expected.getThumbnailPath(), actual.getThumbnailPath());
        assertEquals(expected.getDuration(), actual.getDuration());
        assertEquals(expected.getParentPath(), actual.getParentPath());
        assertEquals(expected.getHashValue(), actual.getHashValue());
        assertEquals(expected.getFileSize(), actual.getFileSize());
        assertEquals(expected.getPath(), actual.getPath());
    }
}
