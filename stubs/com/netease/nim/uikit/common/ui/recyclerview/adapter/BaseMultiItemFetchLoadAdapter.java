// 云信 UIKit 消息列表适配器 BaseMultiItemFetchLoadAdapter 的替身：自定义消息交给为其附件类注册的 MsgViewHolderBase 画，其余消息显示文字
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class BaseMultiItemFetchLoadAdapter extends BaseAdapter {

    private final List<IMMessage> messages;

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = messages.get(position);
        Class<? extends MsgViewHolderBase> holderClass = message.getAttachment() == null ? null
                : NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass());
        if (holderClass == null) {
            return textRow(message, parent);
        }
        MsgViewHolderBase holder;
        if (convertView != null && holderClass.isInstance(convertView.getTag())) {
            holder = (MsgViewHolderBase) convertView.getTag();
        } else {
            try {
                holder = holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return holder.getView(message, parent);
    }

    /**
     * 文字消息按收发靠左右，提示居中；没注册卡片的自定义消息显示"[自定义消息]"。
     */
    private View textRow(IMMessage message, ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        if (message.getMsgType() == MsgTypeEnum.custom) {
            text.setText("[自定义消息]");
        } else {
            text.setText(message.getContent());
        }
        if (message.getMsgType() == MsgTypeEnum.tip) {
            text.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            text.setGravity(message.getDirect() == MsgDirectionEnum.Out ? Gravity.RIGHT : Gravity.LEFT);
        }
        return text;
    }
}
