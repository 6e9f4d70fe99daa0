/*
 * Computes a quick fingerprint of a file: a SHA-256 digest over its 8-byte big-endian length, its
 * first 256 KiB and the 256 KiB that end at its last byte, returned as 64 lowercase hex characters
 * together with the size. The public constructor makes a task whose start runs the work on the
 * caller's thread. AsyncHashV1ResultTask gives the task its own single-thread executor, so start
 * returns at once. In both modes callers read results only after isFinished is true, then check
 * hasError before using getHash and getSize.
 */
package com.evvetia.moonplayer.dataservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HashV1ResultUtil implements Runnable
{
    private static final char[] hexArray = "0123456789abcdef".toCharArray();

    public static HashV1ResultUtil AsyncHashV1ResultTask(String filename)
    {
        // Each task gets its own executor and thread, which start shuts down right after
        // submitting.
        return new HashV1ResultUtil(filename, Executors.newSingleThreadExecutor());
    }

    // Async mode: start() submits the work to the given executor
    private HashV1ResultUtil(String filename, ExecutorService executorService)
    {
        mFilename = filename;
        mFinished = false;
        mHashValue = "";
        mSize = 0L;
        mExecutorService = executorService;
    }

    /**
     * Without an executor, start blocks the calling thread for the file I/O and the digest.
     */
    public HashV1ResultUtil(String filename)
    {
        mFilename = filename;
        mFinished = false;
        mHashValue = "";
        mSize = 0L;
        mExecutorService = null;
    }

    public boolean isFinished()
    {
        return mFinished;
    }

    public String getHash()
    {
        return mHashValue;
    }

    public long getSize()
    {
        return mSize;
    }

    public boolean hasError()
    {
        return mError != null;
    }

    public String getErrorMessage()
    {
        // Returns the literal text "null" when there is no error; otherwise the exception's text,
        // a colon, and its stack frames.
        return mError == null ? "null" : mError.toString() + ":" + Arrays.toString(mError.getStackTrace());
    }

    public void start()
    {
        if (mExecutorService != null) {
            mExecutorService.submit(this);
            // The task's own executor lets its thread end once the task is done.
            mExecutorService.shutdown();
        } else {
            run();
        }
    }

    @Override
    public void run()
    {
        // Only these two exception types are recorded. Any other exception leaves run without
        // setting mFinished.
        try {
            ComputeHashResult result = computeHash();
            mHashValue = result.mHash;
            mSize = result.mSize;
            mFinished = true;
            return;
        } catch (IOException e) {
            mError = e;
        } catch (NoSuchAlgorithmException e) {
            mError = e;
        }
        mFinished = true;
    }

    // SHA-256 over: 8-byte big-endian file size + first HEAD_BYTES + last TAIL_BYTES
    private ComputeHashResult computeHash() throws IOException,  NoSuchAlgorithmException
    {
        File file = new File(mFilename);
        FileInputStream is = new FileInputStream(file);
        try {
            FileChannel channel = is.getChannel();

            long size = channel.size();
            // Sized for head and tail together, which is correct only while HEAD_BYTES equals
            // TAIL_BYTES.
            byte[] hashSource = new byte[8 + 2 * HEAD_BYTES];

            // Writes the most significant byte first: i = 0 shifts by 56 bits. A size of 1000
            // (0x3E8) gives 00 00 00 00 00 00 03 E8.
            for (int i = 0; i < 8; ++i) {
                hashSource[i] = (byte)((size >> ((8 - i - 1) * 8)) & 0xff);
            }

            ByteBuffer headBuffer = ByteBuffer.allocate(HEAD_BYTES);
            // A positional read leaves the channel position unchanged. For a file shorter than 256
            // KiB, the rest of the buffer stays zero.
            channel.read(headBuffer, 0L);
            // Resetting the position to zero, rather than flipping, makes get copy all 256 KiB,
            // including unfilled zero bytes, so the digest input always has the same length.
            headBuffer.position(0);
            headBuffer.get(hashSource, 8, HEAD_BYTES);

            ByteBuffer tailBuffer = ByteBuffer.allocate(TAIL_BYTES);
            // The tail starts at max(0, size - 256 KiB). For a 300 KiB file (307200 bytes) it
            // starts at 45056, so head and tail overlap. For files of 256 KiB or less, the tail
            // repeats the head.
            channel.read(tailBuffer, Math.max(0, size - TAIL_BYTES));
            tailBuffer.position(0);
            tailBuffer.get(hashSource, 8 + HEAD_BYTES, TAIL_BYTES);

            MessageDigest d = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = d.digest(hashSource);

            return new ComputeHashResult(bytesToHex(hashBytes), size);
        } finally {
            // Closing in finally releases the file even when a read or the digest throws.
            is.close();
        }
    }

    private static final int HEAD_BYTES = 256*1024;
    private static final int TAIL_BYTES = 256*1024;

    /**
     * An inner, non-static class, so each result keeps a reference to the task that made it.
     */
    public class ComputeHashResult {
        public String mHash;
        public long mSize;

        public ComputeHashResult(String hash, long size)
        {
            mHash = hash;
            mSize = size;
        }
    }

    private static String bytesToHex(byte[] bytes) {
        // Two characters per byte, high nibble first: 0xA5 becomes "a5", and the 32 digest bytes
        // become 64 characters. Masking with 0xFF keeps negative bytes from producing negative
        // indexes.
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    private String mFilename;
    private String mHashValue;
    private long mSize;
    // Volatile and written last, so a thread that polls isFinished then sees the hash, size or error.
    private volatile boolean mFinished;
    private Exception mError = null;
    private ExecutorService mExecutorService;
}
