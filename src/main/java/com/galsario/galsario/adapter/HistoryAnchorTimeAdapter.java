/*
 * Binds past trade records into cards. Each card shows a play date with a zone suffix, a fixed
 * completed label and a service label picked from the record's type code. The base adapter
 * inflates the layout from getLayoutId and calls bindData for each row with that row's item and
 * position. The context used for strings and dp conversion is inherited from that base class.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.TradeRecord;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

/**
 * Every list item must be a TradeRecord; bindData casts without checking.
 */
public class HistoryAnchorTimeAdapter extends BaseRecyclerViewAdapter {

    /**
     * The list is handed to the base class untyped, so nothing here checks its element type.
     */
    public HistoryAnchorTimeAdapter(RecyclerView recyclerView, List list) {
        super(recyclerView, list);
    }

    @Override
    public void bindData(BaseViewHolder holder, Object data, int position) {
        TradeRecord info = (TradeRecord) data;
        LinearLayout anchorTimeItem = (LinearLayout) holder.findView(R.id.ll_item_anchor_time);
        TextView playTime = (TextView) holder.findView(R.id.tv_anchor_play_time);
        TextView anchorStatus = (TextView) holder.findView(R.id.tv_status);
        TextView remainTime = (TextView) holder.findView(R.id.tv_remain_time);

        RecyclerView.LayoutParams tradeParams = (RecyclerView.LayoutParams) anchorTimeItem.getLayoutParams();

        // Only the first card gets a 12dp top margin. All cards get 12dp sides and an 8dp bottom,
        // so cards sit 8dp apart. Margins are reset on every bind because holders are recycled.
        if(position == 0){
            tradeParams.setMargins(AndroidUtils.dp2px(context, 12.0F), AndroidUtils.dp2px(context, 12.0F), AndroidUtils.dp2px(context, 12.0F), AndroidUtils.dp2px(context, 8.0F));
        } else{
            tradeParams.setMargins(AndroidUtils.dp2px(context, 12.0F), AndroidUtils.dp2px(context, 0.0F), AndroidUtils.dp2px(context, 12.0F), AndroidUtils.dp2px(context, 8.0F));
        }
        // Setting the params back on the view makes it lay out again, so the changed margins take
        // effect.
        anchorTimeItem.setLayoutParams(tradeParams);

        // The same card background is set on every row, so a recycled row never keeps a different
        // one.
        anchorTimeItem.setBackgroundResource(R.mipmap.ytw_anchor_bg_card04);

        // tt_tzone must not be null. Values other than "0" and "1" leave a recycled row's previous
        // text in place.
        if(info.tt_tzone.equals("0")){
            // tt_data is shown as it is, followed by a space and the zone suffix.
            playTime.setText(info.tt_data + " 白天");
        } else if(info.tt_tzone.equals("1")){
            playTime.setText(info.tt_data + " 晚上");
        }

        // Every row shows the completed label, whatever the record's state.
        remainTime.setText(context.getString(R.string.history_anchor_time_complete));

        // This check comes first because switching on a null string throws. Empty and unknown
        // types fall back to the "0" label.
        if(TextUtils.isEmpty(info.s_type)){
            anchorStatus.setText(context.getString(R.string.anchor_service_manager_car));
        } else{
            // Switching on a String matches only exact text, so a value such as " 1" with a
            // leading space falls to default.
            switch (info.s_type){
                case "0":
                    anchorStatus.setText(context.getString(R.string.anchor_service_manager_car));
                    break;
                case "1":
                    anchorStatus.setText(context.getString(R.string.anchor_service_manager_sf));
                    break;
                case "2":
                    anchorStatus.setText(context.getString(R.string.anchor_service_manager_solo));
                    break;
                case "3":
                    anchorStatus.setText(context.getString(R.string.anchor_service_manager_wz));
                    break;
                case "4":
                    anchorStatus.setText(context.getString(R.string.anchor_service_manager_yy));
                    break;
                case "5":
                    anchorStatus.setText(context.getString(R.string.anchor_service_manager_zb));
                    break;
                // Default reuses the same label as "0" and the empty case above, so unknown codes
                // look like code "0".
                default:
                    anchorStatus.setText(context.getString(R.string.anchor_service_manager_car));
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must hold ll_item_anchor_time as a LinearLayout plus the three TextViews
        // that bindData looks up, or the casts there fail.
        return R.layout.item_anchor_manager_time;
    }
}
