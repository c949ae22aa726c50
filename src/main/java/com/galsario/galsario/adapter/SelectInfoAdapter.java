/*
 * Binds CheckableItem rows for a selection list, showing each name and a checked or unchecked icon
 * based on isCheck. A row whose text exactly matches the fixed partition note is drawn smaller, in
 * secondary colour and on a transparent background.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.CheckableItem;

import java.util.List;

/**
 * 选择项列表
 */
public class SelectInfoAdapter extends BaseRecyclerViewAdapter {



    public SelectInfoAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_info;
    }

    @Override
    public void bindData(BaseViewHolder holder, Object o, int position) {
        // Reads the item from the base class's data list by position instead of using the o
        // argument.
        CheckableItem checkableItem = (CheckableItem) data.get(position);
        RelativeLayout layout=holder.findView(R.id.rl_select);
        TextView name=holder.findView(R.id.tv_select);
        ImageView isChecked=holder.findView(R.id.iv_is_checked);
        name.setText(checkableItem.name);
        // Exact string comparison: only a row with this exact text gets the note styling, and name
        // must not be null.
        if (checkableItem.name.equals("分区不限时只能一人上车")) {
            name.setTextSize(14f);
            name.setTextColor(context.getResources().getColor(R.color.text_secondary));
            layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else {
            // Every other row is set back to 16sp on white, so a recycled view keeps no note
            // styling.
            name.setTextSize(16f);
            name.setTextColor(context.getResources().getColor(R.color.text_three));
            layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
       //选择
        if (checkableItem.isCheck) {
            isChecked.setImageResource(R.mipmap.ic_list_all_choice);
        } else {
            isChecked.setImageResource(R.mipmap.ic_list_all_choice_none);
        }

    }

}
