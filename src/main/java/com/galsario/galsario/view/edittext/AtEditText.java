/*
 * Tracks friends mentioned in an EditText. Typing a single '@' calls the AtJumpListener so a
 * picker can be shown, and replaceAtUser or insertAtUser then swaps that '@' for a coloured '@name
 * ' and records the friend in atUsers. Every edit also reaches the optional after-text-changed
 * listener. atUsers only grows, so getNoDupRealUserList filters it against the current text before
 * use.
 */
package com.galsario.galsario.view.edittext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.galsario.galsario.model.FriendUser;
import com.galsario.galsario.model.MentionedUser;
import com.galsario.galsario.view.edittext.callback.AtJumpListener;
import com.galsario.galsario.view.edittext.callback.EditAfterTextChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可@好友的输入框：输入"@"时通知选人，选中的好友以带颜色的"@昵称 "插入
 */
public class AtEditText extends RichEditText {
    /**
     * Must be a non-null list that accepts add before insertAtUser runs; setAtUsers replaces it by
     * reference, so the caller's list is the one that grows.
     */
    private List<MentionedUser> atUsers = new ArrayList<>(); //被@的好友
    /**
     * Parsed with Color.parseColor on every insert, so a string it cannot parse makes insertAtUser
     * throw.
     */
    private String atColor = "#FD4447"; //@内容的颜色
    private AtJumpListener atJumpListener;
    private EditAfterTextChangedListener afterTextChangedListener;

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only a one-character insertion that replaces nothing counts. The '@name ' put in by
            // insertAtUser adds several characters at once, so it never re-triggers the listener.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 手动输入了一个"@"，通知监听者去选人
                if (before == 0 && count == 1 && s.charAt(start) == '@' && atJumpListener != null) {
                    atJumpListener.onAtTyped();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (afterTextChangedListener != null) {
                    afterTextChangedListener.onAfterTextChanged();
                }
            }
        });
    }

    public void setAtUsers(List<MentionedUser> atUsers) {
        this.atUsers = atUsers;
    }

    public void setAtColor(String atColor) {
        this.atColor = atColor;
    }

    public void setAtJumpListener(AtJumpListener atJumpListener) {
        this.atJumpListener = atJumpListener;
    }

    public void setAfterTextChangedListener(EditAfterTextChangedListener afterTextChangedListener) {
        this.afterTextChangedListener = afterTextChangedListener;
    }

    /**
     * 在光标处插入"@昵称 "并记下该好友
     */
    public void insertAtUser(FriendUser user) {
        atUsers.add(new MentionedUser(user.u_name, String.valueOf(user.u_id), user.u_url));
        String atText = "@" + user.u_name;
        // The trailing space is outside the coloured range, and EXCLUSIVE_EXCLUSIVE keeps text
        // typed at either edge of the name uncoloured.
        SpannableString span = new SpannableString(atText + " ");
        span.setSpan(new ForegroundColorSpan(Color.parseColor(atColor)), 0, atText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Selection offsets can be -1 when there is no cursor, so they are clamped to 0. The min
        // and max let a backward selection (start 5, end 2) replace 2 to 5.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        getText().replace(Math.min(start, end), Math.max(start, end), span);
    }

    /**
     * 去掉手动输入的"@"，再插入选中的好友
     */
    public void replaceAtUser(FriendUser user) {
        // The '@' is removed first while the cursor still sits right after it; the new text then
        // goes in at that same spot.
        removeAtSymbol();
        insertAtUser(user);
    }

    /**
     * 删除光标前手动输入的"@"
     */
    public void removeAtSymbol() {
        int end = getSelectionEnd();
        if (end > 0 && getText().charAt(end - 1) == '@') {
            getText().delete(end - 1, end);
        }
    }

    /**
     * 正文里仍有"@昵称"的好友，同一好友只留第一个
     */
    public List<MentionedUser> getNoDupRealUserList() {
        List<MentionedUser> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        String text = getText().toString();
        for (MentionedUser user : atUsers) {
            // Presence is a substring test on the plain text. An id already taken keeps only its
            // first entry, so a friend inserted twice is returned once.
            if (text.contains("@" + user.getUserName()) && !ids.contains(user.getUserId())) {
                ids.add(user.getUserId());
                list.add(user);
            }
        }
        return list;
    }
}
