/*
 * Binds each BalanceRecord of the wallet list to a row with an icon, a signed and colored amount,
 * a title and a time. is_type picks the icon pair. Types 0 and 1 have a fixed direction, while
 * types 2 to 4 read is_flag to tell income from spending.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.BalanceRecord;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

/**
 * 钱包界面
 */

public class WalletAdapter extends BaseRecyclerViewAdapter {
    public WalletAdapter(RecyclerView recyclerView, List list) {
        super(recyclerView, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wallet;
    }

    @Override
    public void bindData(BaseViewHolder holder, Object item, int position) {
        BalanceRecord record = (BalanceRecord) item;
        ImageView ivType = (ImageView) holder.findView(R.id.iv_type);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        TextView tvMoney = (TextView) holder.findView(R.id.tv_money);


        // Income rows use colorPrimary and a + sign, spending rows text_secondary and a - sign,
        // with the number from AndroidUtils.formatTwoDecimals. For example, is_type 3 with is_flag
        // 1 shows the wallet_first_ic01 icon and a - prefix. An is_type outside 0 to 4 sets
        // neither icon nor amount.
        switch (record.is_type) {
            // Type 0 is always shown as income and type 1 as spending, whatever is_flag holds.
            case "0":
                ivType.setImageResource(R.mipmap.wallet_first_ic04);
                tvMoney.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                tvMoney.setText("+" + AndroidUtils.formatTwoDecimals(record.is_amount));
                break;
            case "1":
                ivType.setImageResource(R.mipmap.wallet_first_ic03);
                tvMoney.setTextColor(context.getResources().getColor(R.color.text_secondary));
                tvMoney.setText("-" + AndroidUtils.formatTwoDecimals(record.is_amount));
                break;
            case "2":
                // is_flag must not be null for types 2 to 4, and a flag other than 0 or 1 leaves
                // the icon and amount as the reused row had them.
                if (record.is_flag.equals("0")) {// 收入
                    ivType.setImageResource(R.mipmap.wallet_first_ic02);
                    tvMoney.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    tvMoney.setText("+" + AndroidUtils.formatTwoDecimals(record.is_amount));
                } else if (record.is_flag.equals("1")) {// 支出
                    ivType.setImageResource(R.mipmap.wallet_first_ic06);
                    tvMoney.setTextColor(context.getResources().getColor(R.color.text_secondary));
                    tvMoney.setText("-" + AndroidUtils.formatTwoDecimals(record.is_amount));
                }
                break;
            case "3":
                if (record.is_flag.equals("0")) {// 收入
                    ivType.setImageResource(R.mipmap.wallet_first_ic05);
                    tvMoney.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    tvMoney.setText("+" + AndroidUtils.formatTwoDecimals(record.is_amount));
                } else if (record.is_flag.equals("1")) {// 支出
                    ivType.setImageResource(R.mipmap.wallet_first_ic01);
                    tvMoney.setTextColor(context.getResources().getColor(R.color.text_secondary));
                    tvMoney.setText("-" + AndroidUtils.formatTwoDecimals(record.is_amount));
                }
                break;
            case "4":
                if (record.is_flag.equals("0")) {// 收入
                    ivType.setImageResource(R.mipmap.wallet_first_ic08);
                    tvMoney.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    tvMoney.setText("+" + AndroidUtils.formatTwoDecimals(record.is_amount));
                } else if (record.is_flag.equals("1")) {// 支出
                    ivType.setImageResource(R.mipmap.wallet_first_ic07);
                    tvMoney.setTextColor(context.getResources().getColor(R.color.text_secondary));
                    tvMoney.setText("-" + AndroidUtils.formatTwoDecimals(record.is_amount));
                }
                break;
        }
        // Title and time are set for every record after the switch, even when no branch matched.
        tvTitle.setText(record.is_tiitle);
        tvTime.setText(record.is_createtime);
    }
}
