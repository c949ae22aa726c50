/*
 * Drives a RecyclerView of chosen order coupons, followed by an add cell that asks for another
 * coupon. getItemCount, getItemViewType and isAddPosition all come from the coupon list size and
 * maxCount, so a caller that changes either must notify the adapter. onCreateViewHolder and
 * onBindViewHolder hand off to createCouponHolder and bindCouponHolder, which use one layout for
 * both cell kinds. The add cell reports taps through the listener given to the constructor, and
 * coupon cells through the one set by setItemClickListener.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen coupons followed by one trailing "add" cell while fewer than maxCount are
 * chosen.
 */
public class OrderCouponAdapter extends RecyclerView.Adapter {
    /**
     * These are instance constants, not static. getItemViewType returns them, and
     * createCouponHolder ignores which one it receives.
     */
    public final int TYPE_ADD = 1;
    public final int TYPE_ITEM = 2;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty so getItemCount works before setCoupons is called. setCoupons replaces it
     * without copying.
     */
    private List<Coupon> coupons = new ArrayList<>();

    // 最大可选数量
    private int maxCount = 1;
    /**
     * Fixed at construction and may be null, so the add cell checks it before calling.
     */
    private OnCouponSelectListener addListener;

    /**
     * This changes getItemCount, but no refresh is triggered here.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * The inflater is built once from this context and reused for every holder.
     */
    public OrderCouponAdapter(Context context, OnCouponSelectListener addListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addListener = addListener;
    }

    /**
     * The list is kept by reference with no refresh call, so the caller must notify the adapter. A
     * null list makes getItemCount throw.
     */
    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * With maxCount 1, an empty list gives 1 cell, the add cell. One coupon also gives 1 cell, the
     * coupon itself, and no add cell.
     */
    @Override
    public int getItemCount() {
        // 最多加1个选择项
        return coupons.size() < maxCount ? coupons.size() + 1 : coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? TYPE_ADD : TYPE_ITEM;
    }

    /**
     * Both view types inflate the same layout. Binding toggles which part is visible.
     */
    public CouponViewHolder createCouponHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_add_coupon, parent, false);
        return new CouponViewHolder(itemView);
    }


    /**
     * The add cell is always the index just past the last coupon, and the empty-list branch gives
     * the same value, 0. When the list is full, that index equals getItemCount and is never bound.
     */
    private boolean isAddPosition(int position) {
        return position == (coupons.size() == 0 ? 0 : coupons.size());
    }

    public void bindCouponHolder(final CouponViewHolder holder, int position) {
        // Both branches set visibility, background and a click listener, so a recycled holder
        // never keeps the other cell kind's state.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.selectText.setVisibility(View.VISIBLE);
            holder.backgroundImage.setImageResource(R.mipmap.card_coupon_order_n);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addListener != null) {
                        // The add cell reports type 0 and its position read at tap time, so the
                        // position is still right after items move.
                        addListener.onSelect(0, holder.getAdapterPosition());
                    }
                }
            });
        } else {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.selectText.setVisibility(View.GONE);
            holder.backgroundImage.setImageResource(R.mipmap.card_coupon_order_s);
            // Add cells are handled above, so the position here is always a valid coupon index.
            if (coupons != null && coupons.size() > 0) {
                Coupon coupon = coupons.get(position);
                if (coupon != null) {
                    // The amount text is the raw c_amount followed by the currency unit string.
                    holder.amountText.setText(coupon.c_amount + context.getString(R.string.currency_unit_yuan));
                    // c_type "1" shows the no-limit text. Any other type shows c_conditions
                    // between the two limit string pieces.
                    if ("1".equals(coupon.c_type)) {
                        holder.descText.setText(context.getString(R.string.coupon_no_limit));
                    } else {
                        holder.descText.setText(context.getString(R.string.coupon_limit_one) + coupon.c_conditions + context.getString(R.string.coupon_limit_two));
                    }

                }
            }
            // The listener field is read at tap time, so calling setItemClickListener after cells
            // are bound still takes effect. The position passed is the holder's current adapter
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), view);
                    }
                }
            });
        }
    }


    /**
     * Null by default, so taps on coupon cells are dropped until it is set.
     */
    protected OnCouponItemClickListener itemClickListener;

    public void setItemClickListener(OnCouponItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnCouponItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnCouponSelectListener {
        void onSelect(int type, int position);
    }

    /**
     * Views are looked up once per holder. Both cell kinds fill the same fields, so the layout
     * must contain all five ids.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView descText;
        TextView selectText;
        ImageView backgroundImage;
        LinearLayout couponLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);
            backgroundImage = (ImageView) itemView.findViewById(R.id.iv_coupon_bg);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupon);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            descText = (TextView) itemView.findViewById(R.id.tv_coupon_desc);
            selectText = (TextView) itemView.findViewById(R.id.tv_select_coupon);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder only ever returns CouponViewHolder.
        bindCouponHolder((CouponViewHolder) viewHolder, position);
    }
}
