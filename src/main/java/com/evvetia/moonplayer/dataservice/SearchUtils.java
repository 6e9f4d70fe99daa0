/*
 * searchDir lists the readable video files directly inside one directory. searchVideos walks a
 * list of roots breadth-first through a queue, passing each matching file to an IProcessMediaFile
 * and queueing each subdirectory. Both methods check the PreferenceUtils options for every entry.
 * They also share the isHaveNoMedia field: a file filter sets it when it meets a .nomedia entry,
 * and the caller reads and resets it once listFiles returns. Because the field belongs to the
 * singleton, every scan on the instance shares it.
 */
package com.evvetia.moonplayer.dataservice;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Scans directories for video files by extension, skipping any folder that holds a .nomedia file
 * unless the .nomedia search option is on.
 */
public class SearchUtils {

    private static final String PATTERN_VIDEO = ".*\\.(|mp4|3gp|webm|ts|mkv|mov|wmv|rmvb|rm|avi|flv|mpg|)$";

    private static SearchUtils instance;

    /**
     * Matched against the lowercased name, so "Movie.MP4" matches as "movie.mp4".
     */
    public static final Pattern VIDEO_PATTERN = Pattern.compile(PATTERN_VIDEO);

    // IF HAVE .NOMEDIA FILE IN THE DIR AND THE .NOMEDIA OPTION IS OFF, WILL IGNORE THE DIR
    private volatile boolean isHaveNoMedia = false;

    private SearchUtils() { }

    public static SearchUtils getInstance() {
        if (instance == null) {
            instance = new SearchUtils();
        }
        return instance;
    }

    public List<File> searchDir(String pPath) {
        List<File> searchDirList;
        final File targetDir = new File(pPath);
        if (!targetDir.exists() || !targetDir.isDirectory()) {
            searchDirList = new ArrayList<>();
        } else {
            final File[] files = targetDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pPathname) {
                    if (pPathname.getName().toLowerCase().equals(".nomedia")) {
                        // A .nomedia file is not a video and is rejected below anyway; it only
                        // sets the flag.
                        isHaveNoMedia = !PreferenceUtils.getInstance().isSearchNoMediaFile();
                    }

                    // Unlike the filter in searchVideos, this one rejects directories, so only
                    // files directly inside pPath are returned.
                    return !(pPathname.isHidden() && !PreferenceUtils.getInstance().isSearchHiddenFile())
                            && pPathname.canRead() && !pPathname.isDirectory()
                            && VIDEO_PATTERN.matcher(pPathname.getName().toLowerCase()).matches();
                }
            });
            if (isHaveNoMedia) {
                // Reset before returning, so the next directory starts with the flag cleared.
                isHaveNoMedia = false;
                searchDirList = new ArrayList<>();
            } else {
                if (files != null && files.length != 0) {
                    // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
                    searchDirList = new ArrayList<>(Arrays.asList(files));
                } else {
                    searchDirList = new ArrayList<>();
                }
            }
        }
        return searchDirList;
    }

    public void searchVideos(List<File> pSearchList, IProcessMediaFile pIProcessMediaFile) {
        if (pSearchList != null && pSearchList.size() != 0) {
            // A copy, so the caller's list is not consumed. removeFirst plus add gives
            // breadth-first order.
            final LinkedList<File> tmpLinkList = new LinkedList<>(pSearchList);
            // An interrupted thread (a stopped refresh) ends the walk.
            while (!tmpLinkList.isEmpty() && !Thread.currentThread().isInterrupted()) {
                final File tmpFile = tmpLinkList.removeFirst();
                // Entries deleted since they were queued are skipped.
                if (tmpFile.exists()) {
                    // listFiles returns null for a root that is a plain file or cannot be listed,
                    // and the null check below skips it.
                    File[] files = tmpFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pPathname) {
                            if (pPathname.getName().toLowerCase().equals(".nomedia")) {
                                isHaveNoMedia = !PreferenceUtils.getInstance().isSearchNoMediaFile();
                            }

                            // Directories pass whatever their names, so they can be queued.
                            return !(pPathname.isHidden() && !PreferenceUtils.getInstance().isSearchHiddenFile())
                                    && pPathname.canRead() && (pPathname.isDirectory() || VIDEO_PATTERN.matcher(pPathname.getName().toLowerCase()).matches());
                        }
                    });
                    if (isHaveNoMedia) {
                        isHaveNoMedia = false;
                        // With the option off, a .nomedia file skips this directory's files and its subdirectories.
                        continue;
                    }
                    if (files != null && files.length != 0) {
                        for (File file : files) {
                            // IGNORE ENTRIES WHOSE NAME CONTAINS "legacy"
                            if (!file.getName().contains("legacy")) {
                                if (file.isDirectory()) {
                                    tmpLinkList.add(file);
                                } else {
                                    if (pIProcessMediaFile != null) {
                                        // Called on the scanning thread, once for each matching
                                        // file, before the walk moves on.
                                        pIProcessMediaFile.processMediaFile(file);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public interface IProcessMediaFile {
        void processMediaFile(File pFile);
    }
}
