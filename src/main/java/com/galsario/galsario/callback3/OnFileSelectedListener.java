package com.galsario.galsario.callback3;

import java.io.File;

/**
 * Implementors must handle both a chosen File and a reset that carries no argument.
 */
public interface OnFileSelectedListener {

    void onFileSelected(File file);
    void onReset();

}
