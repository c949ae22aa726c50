/*
 * Collects listeners, the mention list and a label color, then applies them to an existing
 * AtFloorEditText in build(). setEditText must be called before build().
 */
package com.galsario.galsario.view.edittext.floor;

import com.galsario.galsario.model.ReplyItem;
import com.galsario.galsario.view.edittext.callback.AtJumpListener;
import com.galsario.galsario.view.edittext.callback.EditAfterTextChangedListener;

import java.util.List;

public class AtFloorEditTextBuilder {
    private AtFloorEditText editText; //控件
    private AtJumpListener utilJumpListener; //输入@时的监听
    private EditAfterTextChangedListener editAfterTextChangedListener;
    /**
     * Passed by reference, so the view's adds and removes show up in this list.
     */
    private List<ReplyItem> modelList; //存放被@的楼层
    private String textColor = "#0000FF";
    /**
     * build() always applies this color, so it replaces any color the view read from XML unless
     * setAtUserColor supplies another.
     */
    private String atUserColor = "#f77521"; //@楼层的颜色

    public AtFloorEditTextBuilder setEditText(AtFloorEditText editText) {
        this.editText = editText;
        return this;
    }


    public AtFloorEditTextBuilder setModelList(List<ReplyItem> modelList) {
        this.modelList = modelList;
        return this;
    }

    public AtFloorEditTextBuilder setUtilJumpListener(AtJumpListener utilJumpListener) {
        this.utilJumpListener = utilJumpListener;
        return this;
    }

    public AtFloorEditTextBuilder setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public AtFloorEditTextBuilder setAtUserColor(String atUserColor) {
        this.atUserColor = atUserColor;
        return this;
    }

    public AtFloorEditTextBuilder setEditAfterTextChangedListener(EditAfterTextChangedListener listener) {
        this.editAfterTextChangedListener = listener;
        return this;
    }


    /**
     * 构建AtFloorEditText的实例
     */
    public AtFloorEditText build() {
        // Unset listeners are passed as null, which replaces any listener already on the view.
        editText.setEditTextAtUtilJumpListener(utilJumpListener);
        editText.setModelList(modelList);
        editText.setColorAtUser(atUserColor);
        editText.setEditAfterTextChangedListener(editAfterTextChangedListener);


        return editText;
    }
}
