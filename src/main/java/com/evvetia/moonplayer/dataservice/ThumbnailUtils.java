/*
 * Runs one background worker that takes queued local videos, gets a hash and size for each through
 * HashV1ResultUtil, and finds or builds a JPEG thumbnail named after that hash in the app's
 * external cache. The constructor starts the worker at once. Callers feed it through
 * publishProcessTask and receive each finished item through the ProcessThumbnailResult given to
 * setProcessThumbnailResult, and both callback methods run on the worker thread. A frame comes
 * from the MediaStore first and from FFmpegMediaMetadataRetriever otherwise. destroy() drops the
 * callback, queue and context and interrupts the worker, which then leaves its loop.
 */
package com.evvetia.moonplayer.dataservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import com.evvetia.moonplayer.dataservice.model.LocalVideoMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import wseemann.media.FFmpegMediaMetadataRetriever;

class ThumbnailUtils {
    private static final String TAG = "ThumbnailUtils";
    private static final int THUMBNAIL_WIDTH = 256;
    private static final int THUMBNAIL_HEIGHT = 192;
    private ExecutorService mSingleThreadExecutor;
    /**
     * Shared by callers and the worker. Items are added and taken at the head, so the most
     * recently published video is processed first. destroy() sets it to null to end the worker
     * loop.
     */
    private LinkedBlockingDeque<LocalVideoMedia> mQueue;
    private Context mContext;
    private ProcessThumbnailResult mProcessThumbnailResult;

    ThumbnailUtils(Context context) {
        mContext = context;
        mQueue = new LinkedBlockingDeque<>();
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        // The worker starts waiting on the queue straight away, so items published before a
        // callback is set are still processed, but they go unreported if no callback is set when
        // they finish.
        mSingleThreadExecutor.execute(new ProcessTask());
    }

    void publishProcessTask(LocalVideoMedia videoMedia) {
        // Pushing at the head pairs with take(), which also removes from the head: publishing A
        // and then B processes B first.
        mQueue.offerFirst(videoMedia);
    }

    private class ProcessTask implements Runnable {

        @Override
        public void run() {
            // The loop ends after destroy() nulls the queue. The queue, context and result are each
            // read once into a local, so destroy() on another thread cannot null them between a
            // check and its use.
            LinkedBlockingDeque<LocalVideoMedia> queue;
            while ((queue = mQueue) != null) {
                try {
                    // Blocks until an item arrives. The interrupt from destroy() lands here, the
                    // catch below swallows it, and the loop test then sees the null queue.
                    LocalVideoMedia localVideoMedia = queue.take();
                    HashV1ResultUtil hashV1ResultUtil = new HashV1ResultUtil(localVideoMedia.getPath());
                    hashV1ResultUtil.start();
                    if (!hashV1ResultUtil.hasError()) {
                        localVideoMedia.setHashValue(hashV1ResultUtil.getHash());
                        localVideoMedia.setFileSize(hashV1ResultUtil.getSize());
                        Context context = mContext;
                        if (context == null) {
                            continue;
                        }
                        // The cache key is the content hash, so the same file at another path, or
                        // a second scan, reuses the JPEG without decoding any frame.
                        File localMiniCacheFile = new File(context.getExternalCacheDir(), hashV1ResultUtil.getHash() + ".jpg");
                        if (localMiniCacheFile.exists()) {
                            localVideoMedia.setThumbnailPath(localMiniCacheFile.getAbsolutePath());
                        } else {
                            Bitmap thumbnail = getThumbnail(localVideoMedia);
                            if (thumbnail != null && transformBitmapToLocalCacheJPG(localMiniCacheFile, thumbnail)) {
                                localVideoMedia.setThumbnailPath(localMiniCacheFile.getAbsolutePath());
                            } else {
                                // With no frame available, or no file written, the media is not
                                // reported at all, so the hash and size set above are not published
                                // either.
                                continue;
                            }
                        }
                    } else {
                        // After a hashing error the item still falls through to publishing, with
                        // its hash, size and thumbnail left unchanged.
                        Log.e(TAG, "updateThumbnails: " + hashV1ResultUtil.getErrorMessage());
                    }
                    ProcessThumbnailResult processThumbnailResult = mProcessThumbnailResult;
                    if (processThumbnailResult != null) {
                        processThumbnailResult.publishToDataBase(localVideoMedia);
                        processThumbnailResult.sendMsgUpdateThumbnail(localVideoMedia);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns whether the JPEG was written whole; a file left partial by a failed write is deleted.
     */
    private boolean transformBitmapToLocalCacheJPG(File localMiniJPGFile, Bitmap bitmap) {
        if (bitmap != null && localMiniJPGFile != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(localMiniJPGFile);
                FileChannel channel = outputStream.getChannel();
                ByteBuffer src = ByteBuffer.allocate(out.size());
                src.put(out.toByteArray());
                // flip sets the limit to the bytes just put and moves the position back to zero;
                // without it, write would see an empty buffer and write nothing.
                src.flip();
                channel.write(src);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                localMiniJPGFile.delete();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    private Bitmap getThumbnail(LocalVideoMedia localVideoMedia) {
        Bitmap result = null;
        FFmpegMediaMetadataRetriever fmmr;
        //use system default ThumbUtils api get thumbnail first.
        try {
            // A null or non-numeric id throws here, and the catch below swallows it, which sends
            // the lookup straight to FFmpeg.
            int id = Integer.parseInt(localVideoMedia.getId());
            if (mContext != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 decodes the MediaStore thumbnail at half its width and half
                // its height.
                options.inSampleSize = 2;
                result = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, options);
                if(result != null) {
                    return result;
                }
            }
        } catch (Exception ignored) {
        }
        //short pause before falling back to FFmpegMediaMetadataRetriever
        try {
            TimeUnit.MILLISECONDS.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        fmmr = new FFmpegMediaMetadataRetriever();
        try {
            fmmr.setDataSource(localVideoMedia.getPath());
            // The duration is stored on the media as a side effect, so it is filled in even when
            // no frame is obtained afterwards.
            long duration = fmmr.getMetadata().getLong(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
            localVideoMedia.setDuration(duration);
            // A case-insensitive substring match on the whole path; this branch takes an unscaled
            // frame at the default time.
            if (localVideoMedia.getPath().toLowerCase().contains(".rmvb")) {
                result = fmmr.getFrameAtTime();
            } else {
                // Seeks to 10% of the duration counted in whole seconds, expressed in
                // microseconds: 95000 ms gives 95 s, then 9.5, truncated to 9, so 9,000,000 µs.
                // Any video shorter than 10 s seeks to 0.
                long timeUs = (long) (duration / 1000L * .1d) * 1000 * 1000;
                result = fmmr.getScaledFrameAtTime(timeUs, 0, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path; an exception from setDataSource or from reading the metadata
            // leaves result null.
            fmmr.release();
        }
        return result;
    }

    void setProcessThumbnailResult(ProcessThumbnailResult processThumbnailResult) {
        mProcessThumbnailResult = processThumbnailResult;
    }

    void destroy() {
        mProcessThumbnailResult = null;
        mQueue.clear();
        mQueue = null;
        // Interrupts the worker's take() so that it can see the null queue and return.
        mSingleThreadExecutor.shutdownNow();
        mSingleThreadExecutor = null;
        mContext = null;
    }

    /**
     * publishToDataBase is called before sendMsgUpdateThumbnail for each item that reaches the
     * callback.
     */
    interface ProcessThumbnailResult {
        void publishToDataBase(LocalVideoMedia localVideoMedia);

        void sendMsgUpdateThumbnail(LocalVideoMedia localVideoMedia);
    }
}
