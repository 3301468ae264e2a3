// Stand-in for Tencent TUIKit: the kit's media folders, under the files of the app given to TUIKit.init.
package com.tencent.qcloud.uikit.common.utils;

import android.content.Context;
import android.os.Environment;

import com.tencent.qcloud.uikit.TUIKit;

import java.io.File;

public class FileUtil {
    private static final String[] DIRS = {"image", "video", "record", "file"};

    public static File getRootDir() {
        Context context = TUIKit.getAppContext();
        File base = context != null ? context.getFilesDir() : Environment.getExternalStorageDirectory();
        return new File(base, "tuikit");
    }

    public static void initPath() {
        File root = getRootDir();
        for (String dir : DIRS) {
            new File(root, dir).mkdirs();
        }
    }
}
