/*
 * Binds each ServiceComment in the anchor service list to a row showing the player's avatar, name,
 * gender icon and left message. A tap on the send-message text is passed to a MessageClickListener
 * with that player's u_id.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.ServiceComment;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

/**
 * 主播服务Adapter
 */

public class PlayerManagerAdapter extends BaseRecyclerViewAdapter {

    private MessageClickListener listener;

    public PlayerManagerAdapter(RecyclerView recyclerView, List list) {
        super(recyclerView, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_manager_car_player;
    }

    @Override
    public void bindData(BaseViewHolder holder, Object item, int position) {
        final ServiceComment comment = (ServiceComment) item;
        RelativeLayout playerLayout = (RelativeLayout) holder.findView(R.id.rl_anchor_manger_player);
        CircleImageView ivHeader = (CircleImageView) holder.findView(R.id.iv_player_header);
        TextView tvName = (TextView) holder.findView(R.id.tv_player_name);
        ImageView ivGender = (ImageView) holder.findView(R.id.iv_player_gender);
        TextView tvSignature = (TextView) holder.findView(R.id.tv_player_signature);
        TextView tvSendMessage = (TextView) holder.findView(R.id.tv_send_message);

        tvName.setText(comment.u_name);
        // An empty or null sc_content shows the no_leave_content placeholder instead.
        if (TextUtils.isEmpty(comment.sc_content)) {
            tvSignature.setText(context.getString(R.string.no_leave_content));
        } else {
            tvSignature.setText(comment.sc_content);
        }

        // u_sex 1 picks the male icon and 0 the female icon; any other value sets no icon, so a
        // reused row keeps its previous image.
        if (comment.u_sex == 1) {
            ivGender.setImageResource(R.mipmap.icon_sex_man);
        } else if (comment.u_sex == 0) {
            ivGender.setImageResource(R.mipmap.icon_sex_woman);
        }

        ImageLoader.loadHeaderImage(context, comment.u_url, ivHeader);

        // Replaced on every bind so the captured comment matches the current row; the listener is
        // read at click time and may still be null.
        tvSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick(comment.u_id);
                }
            }
        });
    }

    /**
     * Receives the u_id of the row whose send-message text was tapped.
     */
    public interface MessageClickListener {
        void onMessageClick(String userId);
    }

    public void setListener(MessageClickListener listener) {
        this.listener = listener;
    }
}
