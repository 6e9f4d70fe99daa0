/*
 * Builds the list of top-level storage volumes to scan from the non-hidden directories under
 * /storage. Unreadable entries are dropped, except "emulated", which is replaced by its "0" child,
 * the primary user's storage. The result is an immutable empty list when nothing qualifies;
 * otherwise it is a mutable ArrayList.
 */
package com.evvetia.moonplayer.dataservice;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageUtils {

    private static final String ROOT_STORAGE = "/storage";


    public static List<File> getDirectoriesToBeSearched() {
        List<File> toBeSearched;

        final File root = new File(ROOT_STORAGE);
        if (!root.exists()) {
            toBeSearched = Collections.emptyList();
        } else {
            // List all non-hidden directories under the storage root.
            final File[] rootDirectories = root.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pFile) {
                    return !pFile.isHidden() && pFile.isDirectory();
                }
            });

            if (rootDirectories == null || rootDirectories.length == 0) {
                toBeSearched = Collections.emptyList();
            } else {
                toBeSearched = new ArrayList<>();
                for (File file : rootDirectories) {
                    if (!file.canRead()) {
                        // For example, an unreadable /storage/emulated becomes
                        // /storage/emulated/0.
                        if (file.getName().equals("emulated")) {
                            file = new File(file, "0");
                        } else {
                            continue;
                        }
                    }

                    // An unreadable emulated/0 is kept without the link check. An entry whose
                    // getCanonicalPath throws is dropped.
                    try {
                        if (!file.canRead() || file.getAbsolutePath().equals(file.getCanonicalPath())) {
                            // Exclude directories whose canonical path differs,
                            // i.e. links to another mount point.
                            toBeSearched.add(file);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (toBeSearched.isEmpty()) {
                    // Callers must not add to the result, because the empty case is immutable.
                    toBeSearched = Collections.emptyList();
                }
            }
        }

        return toBeSearched;
    }

}
