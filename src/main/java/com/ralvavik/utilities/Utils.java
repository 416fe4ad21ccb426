package com.ralvavik.utilities;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Small helpers shared by the video screens.
 */
public class Utils {

    /**
     * The folder where downloaded videos are written as <vimeo_id>.mp4 and looked up again: the
     * app's own external files folder when external storage is mounted, else its internal files
     * folder.
     */
    public static String getRootDirPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = context.getApplicationContext().getExternalFilesDir(null);
            if (file != null)
                return file.getAbsolutePath();
        }
        return context.getApplicationContext().getFilesDir().getAbsolutePath();
    }
}
