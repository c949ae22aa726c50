/*
 * Binds topic search results into the item_search_topic layout for a RecyclerView through the
 * bindData and getLayoutId hooks of BaseRecyclerViewAdapter. Each row shows the author's avatar
 * and name, the title parsed as HTML so markup in d_title renders as styled text, the content, two
 * counters, and the first image when there is one.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.SearchTopicItem;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

/**
 * 适配器   关键词搜索的话题
 */

public class SearchHtmlTopicAdapter extends BaseRecyclerViewAdapter<SearchTopicItem, BaseRecyclerViewAdapter.BaseViewHolder> {

    public SearchHtmlTopicAdapter(RecyclerView recyclerView, List datas) {
        super(recyclerView, datas);
    }

    @Override
    public void bindData(BaseRecyclerViewAdapter.BaseViewHolder holder, SearchTopicItem data, int position) {
        // Views are looked up through the holder's findView on every bind rather than being
        // cached.
        CircleImageView iv_header = (CircleImageView) holder.findView(R.id.iv_header);
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        TextView tv_title = (TextView) holder.findView(R.id.tv_title);
        TextView tv_content = (TextView) holder.findView(R.id.tv_content);
        TextView tv_zan_num = (TextView) holder.findView(R.id.tv_zan_num);
        TextView tv_replay_num = (TextView) holder.findView(R.id.tv_replay_num);
        CardView cv_image = (CardView) holder.findView(R.id.cv_image);
        ImageView iv_topic_image = (ImageView) holder.findView(R.id.iv_topic_image);

        // Any exception while binding is caught and printed, so a bad item leaves its row partly
        // filled instead of stopping the list.
        try {
            if (data != null) {

                tv_name.setText(data.u_name);
                ImageLoader.loadHeaderImage(context, data.u_url, iv_header);
                tv_title.setText(Html.fromHtml(data.d_title));
                tv_content.setText(data.d_content);
                tv_zan_num.setText(data.d_upNumber);
                tv_replay_num.setText(data.d_cNumber);

                // Only the first image URL is shown; with a null or empty list the card is hidden,
                // so a recycled row does not keep showing an old picture.
                if (data.imgUrl != null && data.imgUrl.size() > 0) {
                    cv_image.setVisibility(View.VISIBLE);
                    ImageLoader.loadLargeThumbnail(context, data.imgUrl.get(0), iv_topic_image);
                } else {
                    cv_image.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_topic;
    }

}
