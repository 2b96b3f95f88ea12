/*
 * Stand-in for the cn.com.imageselect library, which no registry here serves: the app's image
 * folder and the cache, their size and their deletion.
 */
package cn.com.imageselect;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class ImageSelectUtil {
    private final Context context;

    public ImageSelectUtil(Context context) {
        this.context = context;
    }

    /**
     * The folder that picked and cropped images are kept in.
     */
    public String getPath() {
        return new File(context.getFilesDir(), "images").getPath();
    }

    /**
     * The bytes of all files below file; 0 when it does not exist.
     */
    public long getFolderSize(File file) {
        File[] children = file.listFiles();
        if (children == null)
            return file.length();
        long size = 0;
        for (File child : children)
            size += getFolderSize(child);
        return size;
    }

    /**
     * The size with one decimal and its unit, as "12.5KB".
     */
    public String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public void deleteCacheDirFile() {
        deleteFolderFile(context.getCacheDir().getPath(), false);
    }

    /**
     * Deletes everything below path, and path itself when deleteThisPath is true.
     */
    public void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteFolderFile(child.getPath(), true);
        if (deleteThisPath)
            file.delete();
    }
}
