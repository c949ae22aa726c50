/*
 * Renders each ServiceItem as a selectable item_select_info row. The label is chosen from the
 * item's s_type code and the checked or unchecked icon from isCheck. Selection lives in the
 * models, so callers flip isCheck and refresh to move the check mark.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.ServiceItem;

import java.util.List;

public class ServiceTypeAdapter extends BaseRecyclerViewAdapter<ServiceItem, BaseRecyclerViewAdapter.BaseViewHolder>{

    public ServiceTypeAdapter(RecyclerView mRecyclerView, List<ServiceItem> data) {
        super(mRecyclerView, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_info;
    }

    /**
     * Items must be non-null, because serviceItem.s_type and isCheck are read with no null check.
     */
    @Override
    public void bindData(BaseViewHolder holder, ServiceItem serviceItem, int position) {

        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.rl_select);
        TextView content = (TextView) holder.findView(R.id.tv_select);
        ImageView ischecked = (ImageView) holder.findView(R.id.iv_is_checked);



        // s_type values "0" through "3" each pick one string resource. Any other value, including
        // null, sets no text, so the view keeps whatever it showed when it was last bound.
        if("0".equals(serviceItem.s_type)){
            content.setText(context.getString(R.string.anchor_service_manager_car));
        }else if("1".equals(serviceItem.s_type)){
            content.setText(context.getString(R.string.anchor_service_manager_sf));
        }else if("2".equals(serviceItem.s_type)){
            content.setText(context.getString(R.string.anchor_service_manager_solo));
        }else if("3".equals(serviceItem.s_type)){
            content.setText(context.getString(R.string.anchor_service_manager_wz));
        }


        // Size, color and background are set again on each bind, so a reused row never keeps
        // styling from another bind.
        content.setTextSize(16);
        content.setTextColor(context.getResources().getColor(R.color.text_three));

        layout.setBackgroundColor(context.getResources().getColor(R.color.white));

        if(serviceItem.isCheck){

            ischecked.setImageResource(R.mipmap.ic_list_all_choice);
        }else{
            ischecked.setImageResource(R.mipmap.ic_list_all_choice_none);
        }

    }
}
