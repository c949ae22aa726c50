/*
 * Callback that receives the clicked view and the mentioned user behind it.
 */
package com.galsario.galsario.view.edittext.callback;

import android.view.View;

import com.galsario.galsario.model.MentionedUser;

public interface OnUserClickListener {

    void onClick(View view, MentionedUser user);
}
