/*
 * Shows one game per grid cell: an icon picked from the game id, plus either an online count with
 * an online icon or a waiting label with a waiting icon, depending on the open flag. bindData
 * casts each item to GiftItem and finds views through the holder from BaseRecyclerViewAdapter.
 */
package com.galsario.galsario.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.GiftItem;
import com.galsario.galsario.util.Logger;

import java.util.List;

/**
 * 游戏的RecyclerView.Adapter
 */
public class GameAdapter extends BaseRecyclerViewAdapter {

    public GameAdapter(RecyclerView recyclerView, List items) {
        super(recyclerView, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_partition_recyclerview;
    }

    @Override
    public void bindData(BaseViewHolder holder, Object item, int position) {
        GiftItem giftItem = (GiftItem) item;

        //控件初始化
        final ImageView icon = (ImageView) holder.findView(R.id.iv_game);
        setGameIcon(giftItem.g_id, icon);
        final TextView num = (TextView) holder.findView(R.id.tv_online_number);
        // The count view is hidden at the start of every bind. The branches below only set its
        // text and drawable.
        num.setVisibility(View.GONE);
        // Flags other than 1 and 0 leave the text and drawable from the view's previous bind.
        if (giftItem.g_flag == 1) {//开放
            Logger.printInfo("开放");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_online);
            num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // A count of 10000 or more is shown divided by 10000, followed by 万 and the online
            // text. Below 10000 the raw count is used.
            if (giftItem.g_number >= 10000){//上万时带“万”字
                num.setText(giftItem.g_number / 10000 + "万" + context.getString(R.string.online));
            }else {
                num.setText(giftItem.g_number + context.getString(R.string.online));
            }
        } else if (giftItem.g_flag == 0) {//不开放
            Logger.printInfo("未开放");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_wait);
            num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            num.setText(context.getString(R.string.wait));
        }
    }

    /**
     * Maps ids 1 to 4 to their icons. Any other id sets nothing, so a recycled view keeps its
     * previous image.
     */
    private void setGameIcon(int gameId, ImageView imageView) {
        switch (gameId) {
            case 1:
                imageView.setImageResource(R.mipmap.icon_king_of_glory);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.icon_lol);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.icon_vg);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.icon_cf);
                break;
        }
    }
}
