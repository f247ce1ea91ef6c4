/*
 * Singleton with recursive directory helpers. Clearing deletes everything below a directory, depth
 * first, and keeps the directory itself; sizeOf sums file lengths through all subdirectories.
 */
package com.cysator.riverchief.framework.util.system;

import java.io.File;

/**
 * 文件与目录操作
 */
public class FileUtils {

    private static volatile FileUtils instance;

    private FileUtils() {
    }

    public static FileUtils getInstance() {
        if (instance == null) {
            synchronized (FileUtils.class) {
                if (instance == null) {
                    instance = new FileUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     */
    public void clearDirectory(String path) {
        if (path == null) {
            return;
        }
        clearDirectory(new File(path));
    }

    public void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read, which makes
        // the call do nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
        }
    }

    private void delete(File file) {
        // Children are removed first because File.delete fails on a non-empty directory.
        if (file.isDirectory()) {
            clearDirectory(file);
        }
        // The result of delete is not checked, so an entry that cannot be removed stays in place
        // without any error.
        file.delete();
    }

    /**
     * @return 文件或目录（含子目录）的总字节数
     */
    public long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // Only regular files add bytes; the length of a directory entry itself is not counted.
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
