/*
 * Binds OrderUser items into the team member management list, showing the name, message, gender
 * icon and avatar. A tap on "send message" either shows a toast when the member is the logged-in
 * user, or passes the member's id to one registered OnSendMessageListener.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.OrderUser;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

/**
 * 随队人员管理列表
 */
public class PlayerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Stays null until setSendMessageListener is called; until then, taps are ignored for other
     * users.
     */
    private OnSendMessageListener sendMessageListener;

    public PlayerAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_manager_car_player;
    }

    @Override
    public void bindData(BaseViewHolder holder, Object o, int position) {
        // Declared final so that the click listener below can capture it.
        final OrderUser orderUser = (OrderUser) o;
        RelativeLayout itemLayout = holder.findView(R.id.rl_anchor_manger_player);
        CircleImageView header = holder.findView(R.id.iv_player_header);
        TextView tvName = holder.findView(R.id.tv_player_name);
        ImageView gender = holder.findView(R.id.iv_player_gender);
        TextView tvSignature = holder.findView(R.id.tv_player_signature);
        TextView sendMessage = holder.findView(R.id.tv_send_message);
        // Any exception while binding is caught here. The row is
        // then left partly bound instead of crashing the list.
        try {
            tvName.setText(orderUser.u_name);
            // An empty message text is replaced by the no-message string.
            tvSignature.setText(TextUtils.isEmpty(orderUser.sc_content) ? context.getString(R.string.no_leave_content) : orderUser.sc_content);
            // The equals calls use the literal as receiver, so a null u_sex is allowed and leaves
            // the icon unchanged.
            if ("1".equals(orderUser.u_sex)) {
                gender.setImageResource(R.mipmap.icon_sex_man);
            } else if ("0".equals(orderUser.u_sex)) {
                gender.setImageResource(R.mipmap.icon_sex_woman);
            }
            ImageLoader.loadHeaderImage(context, orderUser.u_url, header);

            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // u_id is parsed when the button is tapped, outside the binding try, so it
                    // must be a decimal integer string or parseInt throws.
                    if (UserManager.getUserId() == Integer.parseInt(orderUser.u_id)) {
                        ToastUtils.showShortToast(context.getString(R.string.send_message_toself_tip));
                    } else {
                        if (sendMessageListener != null) {
                            sendMessageListener.onSendMessage(orderUser.u_id);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface OnSendMessageListener {
        void onSendMessage(String userId);
    }

    public void setSendMessageListener(OnSendMessageListener sendMessageListener) {
        this.sendMessageListener = sendMessageListener;
    }
}
