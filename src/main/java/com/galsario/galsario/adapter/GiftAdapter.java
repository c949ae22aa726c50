/*
 * Supplies gift rows to a list view from a caller-owned list of Gift, binding name, formatted
 * price, a selected or unselected icon and a picture picked by the gift's image id. Rows are
 * recycled through a GiftViewHolder kept in each row's tag. getView stores the current holder in a
 * shared field that setGiftImage then writes to, so setGiftImage is only valid right after getView
 * has set that field for the same position.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.Gift;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holder of the row being bound; overwritten on every getView call.
     */
    private GiftViewHolder holder;
    /**
     * Kept by reference, so changes the caller makes to isGiftCheck show once the list is redrawn.
     */
    private List<Gift> gifts;

    public GiftAdapter(Context context, List<Gift> gifts){
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // No recycled row is available, so inflate one and attach a new holder; later recycles
        // then skip the findViewById lookups.
        if(convertView == null){

            holder = new GiftViewHolder();

            convertView = View.inflate(context, R.layout.item_gift, null);

            convertView.setTag(holder);

            holder.image = (ImageView)convertView.findViewById(R.id.iv_gift_image);
            holder.name = (TextView)convertView.findViewById(R.id.tv_gift_name);
            holder.price = (TextView)convertView.findViewById(R.id.tv_gift_price);
            holder.selectIcon = (ImageView)convertView.findViewById(R.id.iv_gift_select);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.rl_gift);

        } else{
            holder = (GiftViewHolder)convertView.getTag();
        }

        holder.name.setText(gifts.get(position).giftName); //设置礼物名称
        // gitPrice + "" turns the Double into its string before formatting, e.g. 12.5 becomes
        // "12.5" and a null price becomes "null"; the currency unit and a space are put in front.
        holder.price.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(gifts.get(position).gitPrice + "")); //设置礼物价格

        // Both branches set an icon, so a recycled row never keeps the previous gift's selection
        // state.
        if(gifts.get(position).isGiftCheck == true){ //判断当前礼物是不是被选中
            holder.selectIcon.setImageResource(R.mipmap.pay_gift_selected);
        } else{
            holder.selectIcon.setImageResource(R.mipmap.ic_list_all_choice_none);
        }


        setGiftImage(position);

        return convertView;
    }

    /**
     * 设置礼物图片
     * @param position
     */
    private void setGiftImage(int position) {
        // Ids 1 to 6 map to fixed pictures; any other id sets nothing, leaving whatever image a
        // recycled row last showed.
        switch (gifts.get(position).gitImageId){ //根据礼物Id来设置不同的图片
            case 1:
                holder.image.setImageResource(R.mipmap.pay_gift_pic01);
                break;
            case 2:
                holder.image.setImageResource(R.mipmap.pay_gift_pic02);
                break;
            case 3:
                holder.image.setImageResource(R.mipmap.pay_gift_pic03);
                break;
            case 4:
                holder.image.setImageResource(R.mipmap.pay_gift_pic04);
                break;
            case 5:
                holder.image.setImageResource(R.mipmap.pay_gift_pic05);
                break;
            case 6:
                holder.image.setImageResource(R.mipmap.pay_gift_pic06);
                break;

            default:
                break;
        }
    }

    class GiftViewHolder{
        ImageView image;
        TextView name;
        TextView price;
        ImageView selectIcon;
        RelativeLayout layout;
    }

}
