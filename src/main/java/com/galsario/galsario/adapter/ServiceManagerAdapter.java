/*
 * Binds the rows of the anchor service list from ServiceItem entries, showing for each a type
 * icon, a name, a description and an edit or add label. The base adapter supplies the layout from
 * getLayoutId and calls bindData per row. The row at position 4 also gets a top gap.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.ServiceItem;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

/**
 * Description: 主播管理页面 Adapter
 */

public class ServiceManagerAdapter extends BaseRecyclerViewAdapter<ServiceItem, BaseRecyclerViewAdapter.BaseViewHolder> {

    public ServiceManagerAdapter(RecyclerView mRecyclerView, List list) {
        super(mRecyclerView, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_anchor_service_manager;
    }

    @Override
    public void bindData(final BaseRecyclerViewAdapter.BaseViewHolder holder, final ServiceItem service, int position) {
        final RelativeLayout rl_anchor_manager = (RelativeLayout) holder.findView(R.id.rl_anchor_manager_service);
        final ImageView iv_service_type = (ImageView) holder.findView(R.id.iv_service_type);
        final TextView tv_service_name = (TextView) holder.findView(R.id.tv_service_name);
        final TextView tv_service_desc = (TextView) holder.findView(R.id.tv_service_desc);
        final TextView tv_service_status = (TextView) holder.findView(R.id.tv_service_status);


        // The margin is set on every bind, not only at position 4, because recycled rows would
        // otherwise keep the 16dp gap in other positions.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_anchor_manager.getLayoutParams();
        if (position == 4) {
            params.setMargins(0, AndroidUtils.dp2px(context, 16.0F), 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }

        rl_anchor_manager.setLayoutParams(params);

        // A null item keeps the margin just applied but skips all text and images.
        if (service == null) {
            return;
        }

        // A status of exactly "1" shows the edit label in title colour; anything else shows the
        // add label in the primary colour.
        if ("1".equals(service.status)) {
            tv_service_status.setText(context.getString(R.string.anchor_service_manager_edit));
            tv_service_status.setTextColor(context.getResources().getColor(R.color.text_title));
        } else {
            tv_service_status.setText(context.getString(R.string.anchor_service_manager_add));
            tv_service_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        // s_type values "0" to "5" each select a matching icon, name and description. Any other
        // string matches no case and leaves the row's previous contents.
        switch (service.s_type) {
            case "0":
                iv_service_type.setImageResource(R.mipmap.service_preset_ic_car);
                tv_service_name.setText(context.getString(R.string.anchor_service_manager_car));
                tv_service_desc.setText(context.getString(R.string.anchor_service_manager_car_desc));
                break;
            case "1":
                iv_service_type.setImageResource(R.mipmap.service_preset_ic_sf);
                tv_service_name.setText(context.getString(R.string.anchor_service_manager_sf));
                tv_service_desc.setText(context.getString(R.string.anchor_service_manager_sf_desc));
                break;
            case "2":
                iv_service_type.setImageResource(R.mipmap.service_preset_ic_solo);
                tv_service_name.setText(context.getString(R.string.anchor_service_manager_solo));
                tv_service_desc.setText(context.getString(R.string.anchor_service_manager_solo_desc));
                break;
            case "3":
                iv_service_type.setImageResource(R.mipmap.service_preset_ic_wz);
                tv_service_name.setText(context.getString(R.string.anchor_service_manager_wz));
                tv_service_desc.setText(context.getString(R.string.anchor_service_manager_wz_desc));
                break;
            case "4":
                iv_service_type.setImageResource(R.mipmap.service_preset_ic_yy);
                tv_service_name.setText(context.getString(R.string.anchor_service_manager_yy));
                tv_service_desc.setText(context.getString(R.string.anchor_service_manager_yy_desc));
                break;
            case "5":
                iv_service_type.setImageResource(R.mipmap.service_preset_ic_zb);
                tv_service_name.setText(context.getString(R.string.anchor_service_manager_zb));
                tv_service_desc.setText(context.getString(R.string.anchor_service_manager_zb_desc));
                break;
        }
    }
}
