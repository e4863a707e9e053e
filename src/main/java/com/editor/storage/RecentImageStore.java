/*
 * The folder path is fixed once in the constructor, while getImagePaths lists the folder afresh on
 * every call. Files that are not images, and subfolders, are skipped.
 */
package com.editor.storage;

import android.content.Context;
import android.os.Environment;

import com.Mirivo.Magic.Camera.HD.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The images the editor has saved: the jpg, jpeg and png files in DCIM/app_name.
 */
public class RecentImageStore {
    public File folder;

    public RecentImageStore(Context context) {
        // Only the path is built here; the folder is neither checked nor created.
        this.folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), context.getString(R.string.app_name));
    }

    /** Absolute paths of the saved images, oldest first; empty when the folder is missing. */
    public ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be listed.
        File[] files = this.folder.listFiles();
        if (files == null) {
            return paths;
        }
        // Sorting by ascending last-modified time puts the newest image last.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            // Lower-cased, so .JPG or .Png files match too.
            String name = file.getName().toLowerCase();
            // isFile leaves out subfolders, even when their names end in an image extension.
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
