/*
 * Reports a download's outcome through one of two methods: success with the file, or failure.
 */
package com.galsario.galsario.callback3;

import java.io.File;

/**
 * Implementors must handle both a downloaded File and a failed download that carries no argument.
 */
public interface OnFileDownloadListener {

    void onDownloaded(File file);
    void onDownloadFailed();

}
