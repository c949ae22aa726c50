// 云信 UIKit 消息卡片基类 MsgViewHolderBase 的替身：把子类的内容布局放进一行，居中或按收发靠左右，点击交给 onItemClick
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected Context context;
    protected IMMessage message;
    // 整行
    protected View view;
    // 放内容布局的框，带收发背景
    private FrameLayout contentFrame;

    /**
     * 卡片属于哪个列表适配器；行和 context 在适配器第一次取行时建。
     */
    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /**
     * true 时卡片居中、不带收发背景（通知类）。
     */
    protected boolean isMiddleItem() {
        return false;
    }

    /**
     * 收到的消息的背景，0 为没有。
     */
    protected int leftBackground() {
        return 0;
    }

    /**
     * 发出的消息的背景，0 为没有。
     */
    protected int rightBackground() {
        return 0;
    }

    /**
     * 点击卡片。基类不做事。
     */
    protected void onItemClick() {
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * 适配器取一行：第一次时建行，把 getContentResId() 的布局填进框里再 inflateContentView；
     * 每次换上 message 摆好位置后 bindContentView。行的 tag 是这个卡片。
     */
    public View getView(IMMessage message, ViewGroup parent) {
        if (view == null) {
            context = parent.getContext();
            FrameLayout row = new FrameLayout(context);
            contentFrame = new FrameLayout(context);
            row.addView(contentFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutInflater.from(context).inflate(getContentResId(), contentFrame, true);
            contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
            row.setTag(this);
            view = row;
            inflateContentView();
        }
        this.message = message;
        boolean out = message.getDirect() == MsgDirectionEnum.Out;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        params.gravity = isMiddleItem() ? Gravity.CENTER_HORIZONTAL : out ? Gravity.RIGHT : Gravity.LEFT;
        contentFrame.setLayoutParams(params);
        contentFrame.setBackgroundResource(isMiddleItem() ? 0 : out ? rightBackground() : leftBackground());
        bindContentView();
        return view;
    }
}
