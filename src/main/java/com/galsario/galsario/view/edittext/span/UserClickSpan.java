/*
 * Clickable text span that paints its text in a fixed color without an underline. A click is
 * passed, together with the stored mentioned user, to an optional listener.
 */
package com.galsario.galsario.view.edittext.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galsario.galsario.model.MentionedUser;
import com.galsario.galsario.view.edittext.callback.OnUserClickListener;

public class UserClickSpan extends ClickableSpan {

    private Context context;
    private OnUserClickListener listener;
    private MentionedUser user;
    private int color;

    public UserClickSpan(Context context, MentionedUser user, int color, OnUserClickListener listener){
        this.context = context;
        this.user = user;
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        // With no listener, the click is ignored.
        if (listener != null)
            listener.onClick(view, user);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
