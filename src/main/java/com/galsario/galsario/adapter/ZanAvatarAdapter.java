/*
 * Shows the avatars of a list of TprecordUser entries as circular images, capping the row count
 * once the list reaches six entries.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.TprecordUser;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

public class ZanAvatarAdapter extends BaseRecyclerViewAdapter<TprecordUser, BaseRecyclerViewAdapter.BaseViewHolder> {
    /**
     * The row count is displayLimit plus one whenever data holds six or more users.
     */
    private int displayLimit;

    public ZanAvatarAdapter(RecyclerView mRecyclerView, List<TprecordUser> data, int display) {
        super(mRecyclerView, data);
        this.displayLimit = display;
    }

    @Override
    public void bindData(BaseViewHolder holder, TprecordUser skill, int position) {

        CircleImageView zanView = (CircleImageView) holder.findView(R.id.cv_topic_detail_zan_header);

        // An exception while loading is printed and ignored, leaving the image as it was.
        if (skill != null) {
            try {
                ImageLoader.loadHeaderImage(context,skill.u_url, zanView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // With six or more users the count is displayLimit + 1, e.g. displayLimit 5 and 20 users
        // gives 6 rows; below six users the base count is used.
        return data.size() >= 6 ? (displayLimit + 1) : super.getItemCount();
    }

    /**
     * Returns the backing list itself.
     */
    public List initLoadMoreHelper() {
        return data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_detail_zan_image;
    }

}
