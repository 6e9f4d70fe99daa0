/*
 * Checks the library's file helpers. HashV1ResultUtil fingerprints a video file either inline or
 * on its own executor, and the result is compared with a reference computed here; a missing file
 * must put it in its error state. SubtitleUtil's two folder searches are checked by extension and
 * in either order. Each test works in a TemporaryFolder that JUnit clears after it.
 */
package com.evvetia.moonplayer.dataservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    /**
     * 262144 bytes: the length of the head and of the tail that the fingerprint reads.
     */
    private static final int PART = 256 * 1024;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** SHA-256 over the 8-byte big-endian size, the first and the last 256 KiB, zero-padded. */
    private static String fingerprint(byte[] content) throws Exception {
        // The buffer always holds 8 + 2 * PART bytes whatever the content's length, so a short
        // file leaves zeros behind its head and tail; e.g. 13 bytes fill offsets 8 to 20 and
        // 262152 to 262164.
        ByteBuffer source = ByteBuffer.allocate(8 + 2 * PART).putLong(content.length);
        source.put(content, 0, Math.min(PART, content.length)).position(8 + PART);
        // For content no longer than PART, tail is 0 and the whole content is copied again as the
        // tail; for the 525288-byte file below it is 263144.
        int tail = Math.max(0, content.length - PART);
        source.put(content, tail, content.length - tail);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.array());
        // BigInteger drops leading zero bytes, so %064x pads the value back to the 64 hex digits
        // of a 32-byte digest.
        return String.format("%064x", new BigInteger(1, digest));
    }

    @Test
    public void hashFingerprintsHeadAndTailInlineOrOnItsThreadAndReportsMissingFiles() throws Exception {
        // Two parts plus 1000 bytes, so head and tail don't overlap and 1000 middle bytes stay out
        // of the fingerprint.
        byte[] large = new byte[PART * 2 + 1000];
        // A fixed seed keeps the content the same on every run.
        new Random(1).nextBytes(large);
        File largeFile = tmp.newFile("large.mp4");
        Files.write(largeFile.toPath(), large);
        HashV1ResultUtil inline = new HashV1ResultUtil(largeFile.getPath());
        // The results are asserted straight after start, so this instance must finish its work on
        // the calling thread.
        inline.start();
        assertFalse(inline.hasError());
        assertEquals(fingerprint(large), inline.getHash());
        assertEquals(large.length, inline.getSize());

        byte[] small = "a small video".getBytes();
        File smallFile = tmp.newFile("small.mp4");
        Files.write(smallFile.toPath(), small);
        HashV1ResultUtil async = HashV1ResultUtil.AsyncHashV1ResultTask(smallFile.getPath());
        async.start();
        // Polls for at most 500 x 10 ms, about 5 s, before asserting.
        for (int i = 0; i < 500 && !async.isFinished(); i++) {
            Thread.sleep(10);
        }
        assertEquals(fingerprint(small), async.getHash());
        assertEquals(small.length, async.getSize());
        // mExecutorService is private; reflection reads it to check that the executor has been
        // shut down once the task has finished.
        Field executor = HashV1ResultUtil.class.getDeclaredField("mExecutorService");
        executor.setAccessible(true);
        // The task's thread ends with it.
        assertTrue(((ExecutorService) executor.get(async)).awaitTermination(5, TimeUnit.SECONDS));

        HashV1ResultUtil missing = new HashV1ResultUtil(new File(tmp.getRoot(), "gone.mp4").getPath());
        missing.start();
        // A missing file is reported through hasError and an empty hash, not by an exception from
        // start.
        assertTrue(missing.hasError());
        assertEquals("", missing.getHash());
    }

    /**
     * Sorts in place and returns the same array, since the order in which files are listed is not
     * fixed.
     */
    private static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    @Test
    public void subtitleSearchesListTheirFormatsAndNothingForAFolderWithNone() throws Exception {
        File dir = tmp.newFolder("subs");
        // Only a.srt, b.ASS and c.ssa should come back; the upper-case extension checks that
        // matching ignores case.
        for (String name : new String[] { "a.srt", "b.ASS", "c.ssa", "movie.mp4", "notes.txt" }) {
            assertTrue(new File(dir, name).createNewFile());
        }
        assertArrayEquals(new String[] { "a.srt", "b.ASS", "c.ssa" },
                sorted(SubtitleUtil.searchSrtFormatSubtitleFiles(dir.getPath())));
        // A folder without subtitles must give an empty array, not null, or reading length would
        // throw.
        assertEquals(0, SubtitleUtil.searchAllFormatSubtitleFiles(tmp.newFolder("none").getPath()).length);
    }

    @Test
    public void eachSubtitleSearchAnswersForItsOwnFormatsWhicheverRunsFirst() throws Exception {
        String[] srt = { "a.srt", "b.ass" };
        String[] all = { "a.srt", "b.ass", "c.vtt", "d.ttml" };
        // Runs the searches in both orders, each in a new folder, so a result left over from one
        // search can't pass as the other's.
        for (boolean srtFirst : new boolean[] { true, false }) {
            File dir = tmp.newFolder("subs" + srtFirst);
            for (String name : all) {
                assertTrue(new File(dir, name).createNewFile());
            }
            if (srtFirst) {
                assertArrayEquals(srt, sorted(SubtitleUtil.searchSrtFormatSubtitleFiles(dir.getPath())));
            }
            // The all-formats search also returns .vtt and .ttml, which the srt search leaves out.
            assertArrayEquals(all, sorted(SubtitleUtil.searchAllFormatSubtitleFiles(dir.getPath())));
            assertArrayEquals(srt, sorted(SubtitleUtil.searchSrtFormatSubtitleFiles(dir.getPath())));
        }
    }
}
