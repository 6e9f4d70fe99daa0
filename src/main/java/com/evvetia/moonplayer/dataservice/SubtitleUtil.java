/*
 * Two public entry points pick a pattern, one for srt, ass and ssa and one that also accepts ttml
 * and vtt, and turn the result of the shared search into an array that is empty when nothing is
 * found. The search lists the matching names inside the given path, which must name a directory; a
 * path to a video file yields nothing. Results live in a static map keyed by the pattern text
 * followed by the path. Cached lists are never refreshed, so files added after a directory's first
 * successful lookup are not seen.
 */
package com.evvetia.moonplayer.dataservice;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Finds subtitle file names in a directory, cached per path and pattern.
 */
public class SubtitleUtil {

    public static final String PATTERN_SUBTITLE = ".*\\.(srt|ass|ssa)$";
    public static final String PATTERN_ALL_SUBTITLE = ".*\\.(srt|ttml|vtt|ssa|ass)$";
    /**
     * Key example: the pattern text with "/sdcard/Movies" appended to it.
     */
    private static Map<String, List<String>> SUBTITLE_CACHE = new HashMap<>();


    public static String[] searchAllFormatSubtitleFiles(String pVideoPath) {
        final List<String> result = searchSubtitleFiles(pVideoPath, PATTERN_ALL_SUBTITLE);
        // Only bare file names are returned, so callers must join them with the directory path.
        return result != null && !result.isEmpty() ? result.toArray(new String[result.size()]) : new String[0];
    }

    public static String[] searchSrtFormatSubtitleFiles(String pVideoPath) {
        final List<String> result = searchSubtitleFiles(pVideoPath, PATTERN_SUBTITLE);
        return result != null && !result.isEmpty() ? result.toArray(new String[result.size()]) : new String[0];
    }

    // Lists the names of the files in the given directory that match the
    // subtitle pattern. Non-empty results are cached per path and pattern.
    // Returns null when nothing matches.
    private static List<String> searchSubtitleFiles(String pVideoPath, final String pPattern) {
        if (pVideoPath != null && pPattern != null) {
            // A stored null reads the same as a missing entry, so directories with no matches are
            // listed again on every call.
            List<String> list = SUBTITLE_CACHE.get(pPattern + pVideoPath);
            if (list == null) {
                list = new ArrayList<>();
                final File f = new File(pVideoPath);
                if (f.exists() && f.isDirectory()) {
                    File[] files = f.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pFile) {
                            // Compiled once for each file. The name is lowercased, so "Movie.SRT"
                            // matches.
                            final Pattern subtitlePattern = Pattern.compile(pPattern);
                            return subtitlePattern.matcher(pFile.getName().toLowerCase()).matches();
                        }
                    });
                    if (files != null) {
                        for (final File file : files) {
                            list.add(file.getName());
                        }
                    }
                }
                // Storing null does not cache the empty result; the next lookup still misses.
                if (list.isEmpty()) {
                    SUBTITLE_CACHE.put(pPattern + pVideoPath, null);
                    list = null;
                } else {
                    SUBTITLE_CACHE.put(pPattern + pVideoPath, list);
                }
            }
            return list;
        } else {
            return null;
        }
    }
}
