// 云信 UIKit 文件工具 FileUtil 的替身
package com.netease.nim.uikit.common.util.file;

public class FileUtil {

    /**
     * 路径里的文件名，去掉目录和扩展名。
     */
    public static String getFileNameNoEx(String filePath) {
        String name = filePath.substring(filePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
