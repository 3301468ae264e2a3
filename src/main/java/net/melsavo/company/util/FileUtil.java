package net.melsavo.company.util;

import java.io.File;

/**
 * File path helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** Creates the parent directories of the file. */
    public static void prepareFile(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
