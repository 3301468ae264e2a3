/*
 * Creates any missing parent directories of a path; a bare file name has no parent and is skipped.
 */
package net.melsavo.company.util;

import java.io.File;

public final class FileUtil {

    private FileUtil() {
    }

    public static void prepareFile(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
