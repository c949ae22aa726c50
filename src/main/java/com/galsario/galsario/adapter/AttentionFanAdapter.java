/*
 * Binds rows of AttentionUser: avatar, name, signature with a fallback tip, a gender icon, and a
 * follow button whose label and background follow the item's fo flag. A click on the button is
 * passed, with the row position and the item's current fo value, to an OnAttentionClickListener.
 * Once the caller has changed the follow state it calls updateAttentionState, which repaints the
 * row if it is on screen and writes the new value into the data list so later binds agree. Row
 * layout, view lookup, item clicks and load-more handling come from BaseRecyclerViewAdapter.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.AttentionUser;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

public class AttentionFanAdapter extends BaseRecyclerViewAdapter<AttentionUser, BaseRecyclerViewAdapter.BaseViewHolder> {

    public interface OnAttentionClickListener {
        void onAttentionClick(int position, int attentionState);
    }

    private OnAttentionClickListener listener;

    /**
     * Rebound on every bindData call, so it only ever refers to the button of the row bound last;
     * per-row follow state lives in each item's fo field.
     */
    private TextView attentionText;

    /**
     * The raw List is stored as the base class's data, so its elements must be AttentionUser for
     * bindData to receive them.
     */
    public AttentionFanAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
    }

    @Override
    public void bindData(BaseViewHolder holder, final AttentionUser item, final int position) {
        final CircleImageView headerImage = (CircleImageView) holder.findView(R.id.iv_header);
        ImageLoader.loadHeaderImage(context, item.u_url, headerImage);
        TextView nameText = (TextView) holder.findView(R.id.tv_name);
        nameText.setText(TextUtils.isEmpty(item.u_name)?"":item.u_name);
        TextView signatureText = (TextView) holder.findView(R.id.tv_signature);
        // A null or empty signature shows the signature_tip string instead.
        signatureText.setText(TextUtils.isEmpty(item.u_signature) ? context.getString(R.string.signature_tip) : item.u_signature);
        // "1" shows the man icon and "0" the woman icon; any other value sets no icon, so a
        // recycled row keeps the icon it had.
        if (!TextUtils.isEmpty(item.u_sex) && item.u_sex.equals("1")) {
            ((ImageView) holder.findView(R.id.iv_gender)).setImageResource(R.mipmap.icon_sex_man);
        } else if (!TextUtils.isEmpty(item.u_sex) && item.u_sex.equals("0")) {
            ((ImageView) holder.findView(R.id.iv_gender)).setImageResource(R.mipmap.icon_sex_woman);
        }
        attentionText = (TextView) holder.findView(R.id.tv_attention);
        // The button is hidden on the current user's own row; u_id must parse as an int, as
        // Integer.parseInt throws NumberFormatException otherwise.
        if (Integer.parseInt(item.u_id)  == UserManager.getUserId()) {
            attentionText.setVisibility(View.GONE);
        } else {
            attentionText.setVisibility(View.VISIBLE);
        }
        // fo 0 shows "关注" (follow) on the red background and fo 1 shows "已关注" (followed) on the
        // gray one; other values keep the recycled label.
        if (item.fo == 0) {
            attentionText.setText("关注");
            attentionText.setBackgroundResource(R.drawable.red_with_edge_selector);
        } else if (item.fo == 1) {
            attentionText.setText("已关注");
            attentionText.setBackgroundResource(R.drawable.shape_gray_has_attention);
        }

        attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is fixed when the row is bound, but item.fo is read at click time,
                    // so it reflects any change made through updateAttentionState.
                    listener.onAttentionClick(position, item.fo);
                }
            }
        });

    }

    public void setOnAttentionClickListener(OnAttentionClickListener listener) {
        this.listener = listener;
    }

    /**
     * followState 0 and 1 match the labels in bindData; any other value changes neither the view
     * nor the data.
     */
    public void updateAttentionState(int position, int followState) {
        // The holder is null when the row is off screen; then only the data is updated and the
        // next bind paints the new state.
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (followState == 0) {
            if (holder != null) {
                ((TextView) holder.findView(R.id.tv_attention)).setText("关注");
                holder.findView(R.id.tv_attention).setBackgroundResource(R.drawable.red_with_edge_selector);
            }
            data.get(position).fo = 0;
        }
        else if (followState == 1) {
            if (holder != null) {
                ((TextView) holder.findView(R.id.tv_attention)).setText("已关注");
                holder.findView(R.id.tv_attention).setBackgroundResource(R.drawable.shape_gray_has_attention);
            }
            data.get(position).fo = 1;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_attention_fan;
    }

}
