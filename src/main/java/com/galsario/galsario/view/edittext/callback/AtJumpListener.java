/*
 * Callback the edit text invokes when the user types an '@'.
 */
package com.galsario.galsario.view.edittext.callback;

public interface AtJumpListener {
    /**
     * 输入@的时候会用到
     */
    void onAtTyped();
}
