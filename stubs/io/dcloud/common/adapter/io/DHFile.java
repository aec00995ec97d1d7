/* Stand-in for the host runtime's file helper. */
package io.dcloud.common.adapter.io;

import java.io.File;

public class DHFile {
    //删除文件或文件夹，不存在时返回 false
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
