/*
 * Wires a DataServiceMedium to a real DataService under Robolectric. The constructor registers
 * FolderMediaProvider as the media store, builds the service and hands its binder to bindService,
 * then makes itself the medium's callback. Callbacks from the service land in the public lists and
 * counters, which callers poll with waitUntil while the main looper is advanced.
 * FolderMediaProvider reads its folder and optional hold latch from static fields, so every query
 * shares them and they must be set before the service searches.
 */
package com.evvetia.moonplayer.dataservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import com.evvetia.moonplayer.dataservice.model.LocalVideoMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the video library, for the start and the tests: a media store that lists
 * the video files of one folder, DataService's binder registered for bindService, and a
 * DataServiceMedium whose events are recorded (and printed, for the start).
 */
public class LibraryHost implements IDataServiceMediumCallback {
    public final DataServiceMedium medium;
    public final IBinder binder;
    public final List<LocalVideoMedia> published = new ArrayList<>();
    public final List<LocalVideoMedia> thumbnails = new ArrayList<>();
    public final List<LocalVideoMedia> gone = new ArrayList<>();
    /**
     * Stays null until onGetVideosCompleted, so a caller can wait for it to become non-null.
     */
    public List<LocalVideoMedia> listed;
    public int searchesCompleted;
    private final boolean print;

    public LibraryHost(Context context, File folder, boolean print) {
        this.print = print;
        // Set before the provider is registered, since every query lists this static folder.
        FolderMediaProvider.folder = folder;
        // Registering under MediaStore.AUTHORITY sends the service's MediaStore queries to
        // FolderMediaProvider.
        Robolectric.setupContentProvider(FolderMediaProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DataService.class);
        // The service is created directly and its binder taken from onBind, so the later
        // bindService is given this same binder.
        binder = Robolectric.buildService(DataService.class, intent).create().get().onBind(intent);
        // Without this registration Robolectric's bindService would have no service to connect the
        // medium to.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataService.class), binder);
        medium = new DataServiceMedium(context);
        medium.setDataServiceMediumCallback(this);
    }

    /** Runs the main looper in bounded steps, while the service's threads work, until done. */
    public static boolean waitUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // done is tested before the deadline, so a condition met on the last pass still returns
        // true.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Idling the shadowed main looper runs the callbacks posted to it; the real sleep
            // gives the service's worker threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }

    private void print(String event, LocalVideoMedia media) {
        if (print) {
            System.out.println(event + ": " + media.getPath() + " hash=" + media.getHashValue() + " size="
                    + media.getFileSize() + " duration=" + media.getDuration() + "ms thumbnail="
                    + media.getThumbnailPath());
        }
    }

    @Override
    public void onUpdateThumbnail(LocalVideoMedia pVideoMedia) {
        thumbnails.add(pVideoMedia);
        print("thumbnail", pVideoMedia);
    }

    @Override
    public void onPublishVideoMedia(LocalVideoMedia pVideoMedia) {
        published.add(pVideoMedia);
        print("published", pVideoMedia);
    }

    @Override
    public void onSearchCompleted() {
        searchesCompleted++;
        if (print) {
            System.out.println("search completed");
        }
    }

    @Override
    public void onGetVideosCompleted(List<LocalVideoMedia> pVideoMedias) {
        listed = pVideoMedias;
        for (LocalVideoMedia media : pVideoMedias) {
            print("listed", media);
        }
    }

    @Override
    public void onNotExistVideoMedia(LocalVideoMedia pVideoMedia) {
        gone.add(pVideoMedia);
        print("gone", pVideoMedia);
    }

    /** MediaStore's video table as the host keeps it: the video files of one folder. */
    public static class FolderMediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the LibraryHost constructor
         * fills it in.
         */
        static File folder;
        /** For the tests: while set, each query counts itself in and waits for it, as a slow media store would. */
        static volatile CountDownLatch hold;
        /**
         * Counts the queries that reached the latch, so a test can tell how many are waiting.
         */
        static final AtomicInteger held = new AtomicInteger();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Read once into a local, so a test that clears hold during the query can't leave a
            // null to await.
            CountDownLatch latch = hold;
            if (latch != null) {
                held.incrementAndGet();
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and goes on to answer the query.
                    Thread.currentThread().interrupt();
                }
            }
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA });
            File[] files = folder.listFiles();
            // Only URIs whose first path segment is external get rows; listFiles gives null for a
            // missing folder, which yields an empty cursor.
            if (uri.getPathSegments().get(0).equals("external") && files != null) {
                for (File file : files) {
                    String name = file.getName();
                    // The name is lower-cased before matching, so CLIP.MP4 is tested as clip.mp4.
                    // The id mask clears the sign bit of hashCode so ids are never negative: a
                    // hashCode of -1 becomes 2147483647.
                    if (file.isFile() && SearchUtils.VIDEO_PATTERN.matcher(name.toLowerCase()).matches()) {
                        // A stable id for each file, as MediaStore keeps one.
                        cursor.addRow(new Object[] { name.hashCode() & 0x7fffffff, name, 0, file.getPath() });
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods answer nothing and change nothing: the table is only read.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
