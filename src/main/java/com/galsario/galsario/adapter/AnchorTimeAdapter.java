/*
 * Binds each TradeRecord in the workbench's publish-time list to a card row. Each row gets margins
 * that depend on its position, a background chosen from the time slot in tt_data, the slot text,
 * the remaining time and a service label chosen from s_type. getLayoutId names the row layout, and
 * bindData fills one row from its item and position.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.TradeRecord;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

/**
 * 工作台中发布时间条目
 */

public class AnchorTimeAdapter extends BaseRecyclerViewAdapter {


    public AnchorTimeAdapter(RecyclerView recyclerView, List list) {
        super(recyclerView, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_anchor_manager_time;
    }

    @Override
    public void bindData(BaseViewHolder holder, Object item, int position) {
        TradeRecord tr = (TradeRecord) item;
        LinearLayout llItemAnchorTime = (LinearLayout) holder.findView(R.id.ll_item_anchor_time);
        TextView tvAnchorPlayTime = (TextView) holder.findView(R.id.tv_anchor_play_time);
        TextView tvAnchorStatus = (TextView) holder.findView(R.id.tv_status);
        TextView tvRemianTime = (TextView) holder.findView(R.id.tv_remain_time);

        // The cast assumes this LinearLayout is the row attached directly to the RecyclerView,
        // since only then are its layout params of this type.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llItemAnchorTime.getLayoutParams();
        // Only the first card gets an 8dp top margin; every card has 12dp at each side and 8dp
        // below, so the list's top edge and each gap between cards are 8dp. Both branches set all
        // four margins so a reused row does not keep another position's top margin.
        if (position == 0) {
            params.setMargins(AndroidUtils.dp2px(context, 12), AndroidUtils.dp2px(context, 8),
                    AndroidUtils.dp2px(context, 12), AndroidUtils.dp2px(context, 8));
        } else {
            params.setMargins(AndroidUtils.dp2px(context, 12), AndroidUtils.dp2px(context, 0),
                    AndroidUtils.dp2px(context, 12), AndroidUtils.dp2px(context, 8));
        }
        llItemAnchorTime.setLayoutParams(params);

        // tt_data must not be null here. Both tomorrow slots use the third card background, and
        // any other value leaves the background as it was.
        if (tr.tt_data.equals("今天-白天")) {
            llItemAnchorTime.setBackgroundResource(R.mipmap.ytw_anchor_bg_card01);
        } else if (tr.tt_data.equals("今天-晚上")) {
            llItemAnchorTime.setBackgroundResource(R.mipmap.ytw_anchor_bg_card02);
        } else if (tr.tt_data.equals("明天-白天")) {
            llItemAnchorTime.setBackgroundResource(R.mipmap.ytw_anchor_bg_card03);
        } else if (tr.tt_data.equals("明天-晚上")) {
            llItemAnchorTime.setBackgroundResource(R.mipmap.ytw_anchor_bg_card03);
        }

        // A stored slot such as 今天-白天 is shown as 今天 白天.
        tvAnchorPlayTime.setText(tr.tt_data.replace("-", " "));
        // The remaining time is the has_remain_time string followed directly by tt_time.
        tvRemianTime.setText(context.getString(R.string.has_remain_time) + tr.tt_time);
        // An s_type outside 0 to 5 sets no status text, so a reused row keeps its earlier label.
        switch (tr.s_type) {
            case "0":
                tvAnchorStatus.setText(context.getString(R.string.anchor_service_manager_car));
                break;
            case "1":
                tvAnchorStatus.setText(context.getString(R.string.anchor_service_manager_sf));
                break;
            case "2":
                tvAnchorStatus.setText(context.getString(R.string.anchor_service_manager_solo));
                break;
            case "3":
                tvAnchorStatus.setText(context.getString(R.string.anchor_service_manager_wz));
                break;
            case "4":
                tvAnchorStatus.setText(context.getString(R.string.anchor_service_manager_yy));
                break;
            case "5":
                tvAnchorStatus.setText(context.getString(R.string.anchor_service_manager_zb));
                break;
        }
    }
}
