/*
 * Displays the static im_default_custom_card layout for a message without reading its attachment,
 * using a white bubble on the left side and a blue one on the right.
 */
package com.galsario.galsario.im.msg.viewholder;

import android.widget.LinearLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.galsario.galsario.R;
import com.galsario.galsario.im.attachment.type.EmptyNotice;

public class DefaultViewHolder extends MsgViewHolderBase {

    private static String TAG = "MsgDefaultViewHolder";
    private EmptyNotice attachment;
    private LinearLayout defaultLayout;

    public DefaultViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_default_custom_card;
    }

    @Override
    protected void inflateContentView() {
        defaultLayout = (LinearLayout) view.findViewById(R.id.rl_default);
    }

    /**
     * Nothing is bound, so every message rendered by this holder looks the same.
     */
    @Override
    protected void bindContentView() {
    }

    /**
     * The base class uses this drawable for messages on the left side and rightBackground for
     * those on the right.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_right_blue_bg;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
    }
}
