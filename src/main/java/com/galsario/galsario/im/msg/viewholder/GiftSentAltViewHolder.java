/*
 * Renders a sent-gift message as a centered card in the im_msg_gift_to_other layout, reading a
 * ReceiveGiftAttachment. bindContentView builds the description from the attachment's getHead
 * value and the gift name chosen by gift type, then fills the value line and gift image. It then
 * sets the recipient name and loads an avatar from getImgUrl. Tapping only logs.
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

public class GiftSentAltViewHolder extends MsgViewHolderBase {

    private TextView descView;
    private TextView amountView;
    private TextView userNameView;
    private ImageView giftImage;
    private ImageView userHeaderImage;
    private ReceiveGiftAttachment attachment;

    public GiftSentAltViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_gift_to_other;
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

        // The getHead value is not loaded as an image here; it is used as text at the start of
        // every description line.
        String imgUrl = attachment.getHead();
        // Only "1" through "6" are handled; any other type leaves the description, value and gift
        // image as they were, and a null type throws NullPointerException.
        switch (attachment.getGiftType()){
            case "1":
                // For type "1" the description is the getHead text, a fixed connector and the
                // bicycle name; the value line puts a single space between the im_value string and
                // the price, unlike the received-gift card.
                descView.setText(imgUrl+"送出一辆"+context.getString(R.string.bicycle_name));
                amountView.setText(context.getString(R.string.im_value) + " " + context.getString(R.string.bicycle_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic01);
                break;
            case "2":
                descView.setText(imgUrl+"送出一辆"+context.getString(R.string.motorcycle_name));
                amountView.setText(context.getString(R.string.im_value) + " " + context.getString(R.string.motorcycle_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic02);
                break;
            case "3":
                descView.setText(imgUrl+"送出一辆"+context.getString(R.string.luxurycar_name));
                amountView.setText(context.getString(R.string.im_value) + " " + context.getString(R.string.luxurycar_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic03);
                break;
            case "4":
                descView.setText(imgUrl+"送出一艘"+context.getString(R.string.yacht_name));
                amountView.setText(context.getString(R.string.im_value) + " " + context.getString(R.string.yacht_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic04);
                break;
            case "5":
                descView.setText(imgUrl+"送出一架"+context.getString(R.string.airplane_name));
                amountView.setText(context.getString(R.string.im_value) + " " + context.getString(R.string.airplane_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic05);
                break;
            case "6":
                descView.setText(imgUrl+"送出一艘"+context.getString(R.string.ufo_name));
                amountView.setText(context.getString(R.string.im_value) + " " + context.getString(R.string.ufo_price));
                giftImage.setImageResource(R.mipmap.pay_gift_pic06);
                break;
        }
        // The name line is the im_send_to_other string followed directly by the attachment's name.
        userNameView.setText(context.getString(R.string.im_send_to_other)+attachment.getName());
        // Exceptions while starting the avatar request are swallowed; Glide shows the default
        // header icon if the load itself fails, and NONE keeps the image out of the disk cache.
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
        LogUtil.i("自定义消息：", "我发送礼物之后的展示类型");

    }
}
