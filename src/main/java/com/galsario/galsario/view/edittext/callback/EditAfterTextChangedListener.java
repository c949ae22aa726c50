/*
 * Callback the edit text invokes after each text change completes.
 */
package com.galsario.galsario.view.edittext.callback;

public interface EditAfterTextChangedListener {

    void onAfterTextChanged();

}
