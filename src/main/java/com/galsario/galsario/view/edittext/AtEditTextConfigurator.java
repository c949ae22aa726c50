/*
 * Holds settings for an existing AtEditText and copies them all onto it in build, which returns
 * that same view so calls can chain.
 */
package com.galsario.galsario.view.edittext;

import com.galsario.galsario.model.MentionedUser;
import com.galsario.galsario.view.edittext.callback.AtJumpListener;
import com.galsario.galsario.view.edittext.callback.EditAfterTextChangedListener;

import java.util.List;

/**
 * 收集被@好友列表、颜色和监听，build 时设置到已有的 AtEditText 上
 */
public class AtEditTextConfigurator {
    private AtEditText editText; //控件
    private List<MentionedUser> atUsers; //存放被@的好友
    /**
     * Only the colour has a default. Any other setter left uncalled passes null into the view, and
     * a null list there makes AtEditText.insertAtUser fail.
     */
    private String atColor = "#FD4447"; //@内容的颜色
    private AtJumpListener atJumpListener; //输入@时的监听
    private EditAfterTextChangedListener afterTextChangedListener;

    public AtEditTextConfigurator setEditText(AtEditText editText) {
        this.editText = editText;
        return this;
    }

    public AtEditTextConfigurator setAtUsers(List<MentionedUser> atUsers) {
        this.atUsers = atUsers;
        return this;
    }

    public AtEditTextConfigurator setAtColor(String atColor) {
        this.atColor = atColor;
        return this;
    }

    public AtEditTextConfigurator setAtJumpListener(AtJumpListener atJumpListener) {
        this.atJumpListener = atJumpListener;
        return this;
    }

    public AtEditTextConfigurator setAfterTextChangedListener(EditAfterTextChangedListener listener) {
        this.afterTextChangedListener = listener;
        return this;
    }

    /**
     * setEditText 须先调用，返回的就是那个输入框
     */
    public AtEditText build() {
        // Every field is applied, so a second build overwrites whatever was set on the view
        // directly in between.
        editText.setAtUsers(atUsers);
        editText.setAtColor(atColor);
        editText.setAtJumpListener(atJumpListener);
        editText.setAfterTextChangedListener(afterTextChangedListener);
        return editText;
    }
}
