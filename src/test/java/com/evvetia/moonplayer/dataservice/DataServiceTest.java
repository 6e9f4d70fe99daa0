/*
 * Robolectric tests of the video library service, driven through a LibraryHost built on one
 * folder, whose published, thumbnails, gone, listed and searchesCompleted fields the tests read.
 * Some tests refresh folders of JCodec videos or empty .mp4 files, then check what is published,
 * stored in LOCAL_VIDEO_MEDIA and listed. Others hold LibraryHost.FolderMediaProvider's query on a
 * static latch to stop or overlap refreshes. One checks that a throwing client does not keep
 * events from the rest, and one runs SearchUtils directly against its folder and preference rules.
 * Because the latch is static, releaseMediaStore runs after every test.
 */
package com.evvetia.moonplayer.dataservice;

import static com.evvetia.moonplayer.dataservice.LibraryHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import com.evvetia.moonplayer.dataservice.model.LocalVideoMedia;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A one-second MP4 of one colour, written by JCodec. */
    private static File video(File dir, String name, int red) throws IOException {
        File file = new File(dir, name);
        // Ten frames at ten frames per second give the one-second length that the refresh test
        // expects as a duration of 1000.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 10);
        for (int frame = 0; frame < 10; frame++) {
            Picture picture = Picture.create(64, 48, ColorSpace.RGB);
            byte[] data = picture.getPlaneData(0);
            // Plane 0 of an RGB picture holds three bytes per pixel, so every third byte from 0 is
            // the red sample. That byte is set to red - 128, so 250 becomes 122.
            for (int i = 0; i < data.length; i += 3) {
                data[i] = (byte) (red - 128);
            }
            encoder.encodeNativeFrame(picture);
        }
        encoder.finish();
        return file;
    }

    /**
     * Returns a set of paths, so comparisons ignore the order in which the events arrived.
     */
    private static Set<String> paths(List<LocalVideoMedia> medias) {
        Set<String> paths = new HashSet<>();
        for (LocalVideoMedia media : medias) {
            paths.add(media.getPath());
        }
        return paths;
    }

    /** The medias of the test's own folder, in order, leaving aside those that the refresh finds under /storage. */
    private static List<LocalVideoMedia> in(File dir, List<LocalVideoMedia> medias) {
        List<LocalVideoMedia> mine = new ArrayList<>();
        for (LocalVideoMedia media : medias) {
            // The parent folder must match exactly, so files in subfolders of dir are left out as
            // well.
            if (dir.equals(new File(media.getPath()).getParentFile())) {
                mine.add(media);
            }
        }
        return mine;
    }

    private static Set<String> paths(File... files) {
        Set<String> paths = new HashSet<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * Each test starts from an empty table, so rows stored by an earlier test are not taken as
     * already known videos.
     */
    @Before
    public void emptyTable() {
        DaoUtils.createInstance(RuntimeEnvironment.getApplication());
        DaoUtils.getInstance().getLocalVideoDao().deleteAll();
    }

    private LibraryHost bind(File folder) {
        LibraryHost host = new LibraryHost(RuntimeEnvironment.getApplication(), folder, false);
        host.medium.bindService();
        return host;
    }

    @Test
    public void refreshPublishesAndThumbnailsVideosThenListsThemAndSeesChanges() throws Exception {
        File dir = tmp.newFolder("videos");
        File a = video(dir, "a.mp4", 250);
        File b = video(dir, "b b.mp4", 40);
        Files.write(new File(dir, "notes.txt").toPath(), "not a video".getBytes());
        LibraryHost host = bind(dir);

        host.medium.startRefresh();
        // Thumbnails can arrive after the search completes, so the wait covers both conditions;
        // notes.txt is not a video and must not be counted.
        assertTrue(waitUntil(() -> host.searchesCompleted == 1 && in(dir, host.thumbnails).size() == 2, 30000));
        assertFalse(host.medium.isSearching());
        List<LocalVideoMedia> published = in(dir, host.published);
        assertEquals(paths(a, b), paths(published));
        List<LocalVideoMedia> thumbnails = in(dir, host.thumbnails);
        assertEquals(paths(a, b), paths(thumbnails));
        for (LocalVideoMedia media : thumbnails) {
            // Recomputes the hash from the file itself, to compare it with what the service
            // stored.
            HashV1ResultUtil hash = new HashV1ResultUtil(media.getPath());
            hash.start();
            assertEquals(hash.getHash(), media.getHashValue());
            assertEquals(new File(media.getPath()).length(), media.getFileSize());
            assertEquals(1000, media.getDuration());
            File thumbnail = new File(media.getThumbnailPath());
            // Each thumbnail is expected in the external cache folder, named by the video's hash
            // plus .jpg.
            assertEquals(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), hash.getHash() + ".jpg"),
                    thumbnail);
            assertTrue(thumbnail.length() > 0);
        }
        List<LocalVideoMedia> rows = in(dir, DaoUtils.getInstance().getLocalVideoDao().loadAll());
        assertEquals(paths(a, b), paths(rows));
        for (LocalVideoMedia row : rows) {
            assertEquals(row.getHashValue() + ".jpg", new File(row.getThumbnailPath()).getName());
        }

        host.medium.getVideosByCallback();
        assertTrue(waitUntil(() -> host.listed != null, 10000));
        List<LocalVideoMedia> listed = in(dir, host.listed);
        // The listing is expected in the reverse of publish order, with the second published video
        // first.
        assertEquals(Arrays.asList(published.get(1).getPath(), published.get(0).getPath()),
                Arrays.asList(listed.get(0).getPath(), listed.get(1).getPath()));

        // After a is deleted and c is added, the second refresh must report a as gone and publish
        // only c. The published list therefore grows from two entries to three, with c last.
        assertTrue(a.delete());
        File c = video(dir, "c.mp4", 120);
        host.medium.startRefresh();
        assertTrue(waitUntil(() -> host.searchesCompleted == 2 && in(dir, host.thumbnails).size() == 3, 30000));
        assertEquals(paths(a), paths(in(dir, host.gone)));
        published = in(dir, host.published);
        assertEquals(3, published.size());
        assertEquals(c.getPath(), published.get(2).getPath());
    }

    /** Makes each media store query wait until releaseMediaStore. */
    private static void holdMediaStore() {
        // held counts the queries now waiting; resetting it first means a wait on held > 0 sees
        // only this test's queries.
        LibraryHost.FolderMediaProvider.held.set(0);
        LibraryHost.FolderMediaProvider.hold = new CountDownLatch(1);
    }

    @After
    public void releaseMediaStore() {
        CountDownLatch hold = LibraryHost.FolderMediaProvider.hold;
        // The field is cleared before the countdown, so queries made afterwards are not held at
        // all. As an @After method, this also frees a query still held when a test fails, and a
        // second call finds null and does nothing.
        LibraryHost.FolderMediaProvider.hold = null;
        if (hold != null) {
            hold.countDown();
        }
    }

    @Test
    public void stopEndsTheRunningRefreshAndLaterRefreshAndListStillWork() throws Exception {
        File dir = tmp.newFolder("videos");
        video(dir, "a.mp4", 250);
        LibraryHost host = bind(dir);
        holdMediaStore();
        host.medium.startRefresh();
        // Waiting until a query is held ensures the refresh is inside the media store query when
        // stopRefresh is called.
        assertTrue(waitUntil(() -> LibraryHost.FolderMediaProvider.held.get() > 0, 10000));

        host.medium.stopRefresh();
        releaseMediaStore();
        // The stopped refresh still reports completion but publishes nothing, and a fresh refresh
        // afterwards runs in full.
        assertTrue(waitUntil(() -> host.searchesCompleted == 1, 30000));
        assertEquals(0, in(dir, host.published).size());
        host.medium.startRefresh();
        assertTrue(waitUntil(() -> host.searchesCompleted == 2, 30000));
        assertEquals(1, in(dir, host.published).size());
        host.medium.getVideosByCallback();
        assertTrue(waitUntil(() -> host.listed != null, 10000));
        assertEquals(1, in(dir, host.listed).size());
    }

    @Test
    public void twoRefreshesAtOnceAddEachVideoOnce() throws Exception {
        File dir = tmp.newFolder("videos");
        for (int i = 0; i < 50; i++) {
            // Empty files with a .mp4 name are enough for the search to publish them and store
            // rows.
            assertTrue(new File(dir, i + ".mp4").createNewFile());
        }
        LibraryHost host = bind(dir);
        holdMediaStore();
        host.medium.startRefresh();
        host.medium.startRefresh();
        assertTrue(waitUntil(() -> LibraryHost.FolderMediaProvider.held.get() > 0, 10000));
        // Time for the second refresh to reach the media store too, if it is let.
        Thread.sleep(500);
        releaseMediaStore();

        // Both refreshes complete, yet each of the 50 files is published and stored exactly once.
        assertTrue(waitUntil(() -> host.searchesCompleted == 2, 30000));
        assertEquals(50, in(dir, host.published).size());
        assertEquals(50, in(dir, DaoUtils.getInstance().getLocalVideoDao().loadAll()).size());
    }

    @Test
    public void thumbnailsKeepComingAfterThirtyFramesFromTheDecoder() throws Exception {
        File dir = tmp.newFolder("many");
        for (int i = 0; i < 32; i++) {
            // The colours 0, 8, up to 248 give each of the 32 files its own content, and the wait
            // requires a thumbnail for every one of them.
            video(dir, i + ".mp4", i * 8);
        }
        LibraryHost host = bind(dir);
        host.medium.startRefresh();
        assertTrue(waitUntil(() -> in(dir, host.thumbnails).size() == 32, 60000));
    }

    /** A client whose process is gone: it counts each event and then fails. */
    private static class FailingClient extends ICallback.Stub {
        int searchesCompleted;

        @Override
        public void onSearchCompleted() throws RemoteException {
            // The count is taken before throwing, so the test can tell that the event reached this
            // client.
            searchesCompleted++;
            throw new RemoteException("client gone");
        }

        @Override
        public void onUpdateThumbnail(LocalVideoMedia videoMedia) {
        }

        @Override
        public void onPublishVideoMedia(LocalVideoMedia videoMedia) {
        }

        @Override
        public void onNotExistVideoMedia(LocalVideoMedia videoMedia) {
        }

        @Override
        public void onGetVideosCompleted(List<LocalVideoMedia> videoMedias) {
        }
    }

    @Test
    public void aFailingClientDoesNotKeepTheEventFromTheOthers() throws Exception {
        LibraryHost host = bind(tmp.newFolder("empty"));
        IDataService service = IDataService.Stub.asInterface(host.binder);
        FailingClient first = new FailingClient();
        FailingClient second = new FailingClient();
        service.registerCallback(first);
        service.registerCallback(second);

        service.startRefreshVideos();
        // The wait's result is not asserted, so the three asserts below report which receiver
        // missed the event; the host and both throwing clients must each get exactly one
        // completion.
        waitUntil(() -> host.searchesCompleted == 1, 10000);
        assertEquals(1, host.searchesCompleted);
        assertEquals(1, first.searchesCompleted);
        assertEquals(1, second.searchesCompleted);
    }

    @Test
    public void searchSkipsNoMediaFoldersAndLegacyNamesAndHiddenFilesUnlessTheirServiceOptionIsOn() throws Exception {
        File root = tmp.newFolder("root");
        // Each name exercises one rule: a plain video, an upper-case extension in a subfolder,
        // legacy names on a file and on a folder, a hidden file, a non-video file, and a .nomedia
        // folder with a nested subfolder.
        String[] files = { "a.mp4", "sub/c.MKV", "legacy_b.mp4", "legacyDir/d.mp4", ".hidden.mp4", "readme.txt",
                "quiet/.nomedia", "quiet/e.mp4", "quiet/deeper/f.mp4" };
        for (String name : files) {
            File file = new File(root, name);
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        final Set<String> found = new HashSet<>();
        SearchUtils.IProcessMediaFile collect = file -> found.add(root.toPath().relativize(file.toPath()).toString());

        // Creating the service hands PreferenceUtils its context, so the hidden-file option applies.
        Robolectric.buildService(DataService.class).create();
        SearchUtils.getInstance().searchVideos(Arrays.asList(root), collect);
        // By default only a.mp4 and sub/c.MKV are found, because the extension match ignores case.
        // Legacy names, the hidden file, readme.txt and everything under quiet are skipped.
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "sub/c.MKV")), found);

        PreferenceUtils.getInstance().updateSearchHideFilePreference(true);
        found.clear();
        SearchUtils.getInstance().searchVideos(Arrays.asList(root), collect);
        // The option is reset before the assert, so a failure does not leave it on for later
        // searches.
        PreferenceUtils.getInstance().updateSearchHideFilePreference(false);
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "sub/c.MKV", ".hidden.mp4")), found);

        File quiet = new File(root, "quiet");
        // With the .nomedia option off, searching the quiet folder itself yields nothing.
        assertEquals(Arrays.asList(), SearchUtils.getInstance().searchDir(quiet.getPath()));
        PreferenceUtils.getInstance().updateSearchNoMediaFilePreference(true);
        found.clear();
        SearchUtils.getInstance().searchVideos(Arrays.asList(root), collect);
        List<File> quietVideos = SearchUtils.getInstance().searchDir(quiet.getPath());
        PreferenceUtils.getInstance().updateSearchNoMediaFilePreference(false);
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "sub/c.MKV", "quiet/e.mp4", "quiet/deeper/f.mp4")), found);
        // searchDir does not descend into subfolders: with the option on it returns e.mp4 but not
        // deeper/f.mp4, which the full walk does find.
        assertEquals(Arrays.asList(new File(quiet, "e.mp4")), quietVideos);
    }
}
