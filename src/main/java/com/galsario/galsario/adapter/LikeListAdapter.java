/*
 * Binds UserBrief items into a list of users who liked something, showing the avatar, name and a
 * caption. The caption says the user liked a topic when likeType is 1 and a dynamic post
 * otherwise.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.UserBrief;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

/**
 * 点赞列表
 */
public class LikeListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Fixed at construction; 1 selects the topic caption, and every other value selects the
     * dynamic caption.
     */
    private int likeType = 0;             //点赞类型

    public LikeListAdapter(RecyclerView recyclerView, List data, int likeType) {
        super(recyclerView, data);
        this.likeType = likeType;         //点赞类型，话题或动态
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_like_recyclerview;
    }

    @Override
    public void bindData(BaseViewHolder holder, Object o, int position) {
        UserBrief userBrief=(UserBrief) o;
        CircleImageView header=holder.findView(R.id.iv_like_header);
        TextView name=holder.findView(R.id.tv_like_name);
        TextView likeDesc=holder.findView(R.id.tv_like_desc);  //赞了
        if (likeType == 1) {
            likeDesc.setText(context.getString(R.string.like_this_topic)); //赞了这个话题
        } else {
            likeDesc.setText(context.getString(R.string.like_this_dynamic)); //赞了这个动态
        }
        // Avatar and name are set only for a non-null item.
        if (userBrief != null && !userBrief.equals("")) {
            ImageLoader.loadHeaderImage(context, userBrief.u_url, header);

            name.setText(userBrief.u_name);
        }

    }
}
