/*
 * Renders a received-gift message as a centered card with a gift picture, a description, a value
 * line, the giver's name and the giver's avatar. bindContentView maps the attachment's gift-type
 * string to one of six name and price resource pairs and gift images. It then sets the name and
 * loads the avatar with Glide. Tapping only logs.
 */
package com.galsario.galsario.im.msg.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.galsario.galsario.R;
import com.galsario.galsario.im.attachment.type.ReceiveGiftAttachment;

public class GiftReceivedViewHolder extends MsgViewHolderBase {

    private TextView descView;
    private TextView amountView;
    private TextView userNameView;
    private ImageView giftImage;
    private ImageView userHeaderImage;
    private ReceiveGiftAttachment attachment;

    public GiftReceivedViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_gift_to_me;
    }

    @Override
    protected void inflateContentView() {
        descView = (TextView) findViewById(R.id.tv_desc);
        amountView = (TextView) findViewById(R.id.tv_amount);
        userNameView = (TextView)findViewById(R.id.tv_user_name);
        giftImage = (ImageView) findViewById(R.id.iv_gift);
        userHeaderImage = (ImageView)findViewById(R.id.iv_user_header);
    }

    @Override
    protected void bindContentView() {
        attachment = (ReceiveGiftAttachment) message.getAttachment();

        // Gift types are the strings "1" through "6", and each selects its own name, price
        // resource and pay_gift_pic drawable. With no default branch, any other value, such as
        // "7", leaves the description, value and gift image untouched for this bind. A null gift
        // type throws NullPointerException, since switching on a String calls hashCode on it.
        switch (attachment.getGiftType()){
            case "1":
                // For type "1" the description becomes a fixed prefix plus the bicycle name, and
                // the value line is the im_value string followed directly by the bicycle price,
                // with no space between them.
                descView.setText("您收到一辆"+context.getString(R.string.bicycle_name));
                amountView.setText(context.getString(R.string.im_value)+ context.getString(R.string.bicycle_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic01);
                break;
            case "2":
                descView.setText("您收到一辆"+context.getString(R.string.motorcycle_name));
                amountView.setText(context.getString(R.string.im_value)+ context.getString(R.string.motorcycle_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic02);
                break;
            case "3":
                descView.setText("您收到一辆"+context.getString(R.string.luxurycar_name));
                amountView.setText(context.getString(R.string.im_value)+ context.getString(R.string.luxurycar_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic03);
                break;
            case "4":
                descView.setText("您收到一艘"+context.getString(R.string.yacht_name));
                amountView.setText(context.getString(R.string.im_value)+ context.getString(R.string.yacht_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic04);
                break;
            case "5":
                descView.setText("您收到一架"+context.getString(R.string.airplane_name));
                amountView.setText(context.getString(R.string.im_value)+ context.getString(R.string.airplane_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic05);
                break;
            case "6":
                descView.setText("您收到一个"+context.getString(R.string.ufo_name));
                amountView.setText(context.getString(R.string.im_value)+ context.getString(R.string.ufo_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic06);
                break;
        }
        // The name line is the im_gift_to_me string with the attachment's name appended directly.
        userNameView.setText(context.getString(R.string.im_gift_to_me)+attachment.getName());
        // The avatar comes from getImgUrl; a failure to start the load is swallowed, and since
        // this is the last step nothing else is skipped.
        try {
            Glide.with(context).load(attachment.getImgUrl()).error(R.mipmap.icon_header_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(userHeaderImage);
        }catch (Exception e){
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.i("自定义消息：", "发送礼物给对方主播的展示类型");

    }
}
