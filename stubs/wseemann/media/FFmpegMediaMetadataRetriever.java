// Replacement for the FFmpeg metadata retriever (an Android library of native code that doesn't
// load on the JVM): the members ThumbnailUtils calls, handed on to JCodec, which reads the
// duration and frames of MP4/H.264 files. A file JCodec can't read fails with an exception.
package wseemann.media;

import android.graphics.Bitmap;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class FFmpegMediaMetadataRetriever {
    public static final String METADATA_KEY_DURATION = "duration";

    private FileChannelWrapper mChannel;
    private FrameGrab mFrameGrab;

    public void setDataSource(String path) throws IllegalArgumentException {
        try {
            mChannel = NIOUtils.readableChannel(new File(path));
            mFrameGrab = FrameGrab.createFrameGrab(mChannel);
        } catch (IOException | JCodecException | RuntimeException e) {
            release();
            throw new IllegalArgumentException("Cannot read " + path, e);
        }
    }

    public Metadata getMetadata() {
        Metadata metadata = new Metadata();
        // Only the duration is filled in; the library's Metadata also holds the file's other tags.
        double seconds = mFrameGrab.getVideoTrack().getMeta().getTotalDuration();
        metadata.values.put(METADATA_KEY_DURATION, String.valueOf(Math.round(seconds * 1000)));
        return metadata;
    }

    /** The first frame. */
    public Bitmap getFrameAtTime() {
        return getScaledFrameAtTime(0, 0, 0, 0);
    }

    /** The frame at timeUs, scaled to width x height unless either is 0; option is not used. */
    public Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        Picture picture;
        try {
            picture = mFrameGrab.seekToSecondPrecise(timeUs / 1000000d).getNativeFrame();
        } catch (IOException | JCodecException e) {
            throw new IllegalStateException(e);
        }
        if (picture == null) {
            return null;
        }
        Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
        byte[] data = rgb.getPlaneData(0);
        int[] colors = new int[rgb.getWidth() * rgb.getHeight()];
        for (int i = 0; i < colors.length; i++) {
            // JCodec keeps each sample as a signed byte, offset by -128.
            colors[i] = 0xff000000 | (data[3 * i] + 128) << 16 | (data[3 * i + 1] + 128) << 8 | (data[3 * i + 2] + 128);
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, 0, rgb.getWidth(), picture.getCroppedWidth(),
                picture.getCroppedHeight(), Bitmap.Config.ARGB_8888);
        return width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
    }

    public void release() {
        if (mChannel != null) {
            try {
                mChannel.close();
            } catch (IOException ignored) {
            }
        }
        mChannel = null;
        mFrameGrab = null;
    }

    public static class Metadata {
        private final HashMap<String, String> values = new HashMap<>();

        public long getLong(String key) {
            // A key that was never filled in throws NumberFormatException here.
            return Long.parseLong(values.get(key));
        }
    }
}
