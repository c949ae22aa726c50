/*
 * Edit text for replying to comment floors. Adding a floor inserts a bold, colored label and then
 * a space into the text, and records a ReplyItem in a list shared with the caller. A TextWatcher
 * keeps that list in step with the text: deleting the space after a label removes the whole label
 * and its entry, and deleting several characters at once drops the entries whose labels were in
 * that range. Typing '@' notifies an AtJumpListener; replaceAtFloor or deleteAtSymbol then remove
 * that '@'. setModelList must be called before any text edit or click, because several paths read
 * the list without a null check.
 */
package com.galsario.galsario.view.edittext.floor;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.galsario.galsario.R;
import com.galsario.galsario.model.CommentDetail;
import com.galsario.galsario.model.GodComment;
import com.galsario.galsario.model.ReplyItem;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.edittext.RichEditText;
import com.galsario.galsario.view.edittext.callback.AtJumpListener;
import com.galsario.galsario.view.edittext.callback.EditAfterTextChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class AtFloorEditText extends RichEditText {
    /**
     * Color put into the font tag of each inserted label; the styleable string at index 3 or
     * setColorAtUser can override it.
     */
    private String colorAtUser = "#FD4447";
    private int richMaxLength = 1000;
    /**
     * Mentions currently in the text, each label stored with a trailing space. It is the same list
     * object the caller passed in, and it is changed in place.
     */
    private List<ReplyItem> modelList;
    private AtJumpListener utilJumpListener;
    private EditAfterTextChangedListener editAfterTextChangedListener;

    public AtFloorEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public AtFloorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AtFloorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setRichMaxLength(int richMaxLength) {
        this.richMaxLength = richMaxLength;
    }

    public int getRichMaxLength() {
        return richMaxLength;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // In the layout editor, neither attributes nor listeners are set up.
        if (!isInEditMode()) {
            if (attrs != null) {
                TypedArray ta = context
                        .obtainStyledAttributes(attrs, R.styleable.RichEditText);
                ta.getInteger(0, 1000);
                String userColor = ta.getString(3);
                if (!TextUtils.isEmpty(userColor)) {
                    colorAtUser = userColor;
                }
                ta.recycle();
            }

            // 设定监听
            setupListeners();
        }
    }

    private void setupListeners() {
        addTextChangedListener(new TextWatcher() {

            // Compared with the new length in onTextChanged to tell an insertion from a deletion.
            private int previousLength; // 之前的长度
            private int atTextLength = 0; // "@"与光标之间的长度
            // Start of a label whose closing space is being deleted, or -1 if there is none; set
            // in beforeTextChanged and consumed in onTextChanged.
            private int atStartIndex = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int startIndex, int count, int after) {
                previousLength = s.toString().length();
                // Deleting or replacing a single character. Example: in "@3" plus the suffix
                // character, then a space, then "hi", deleting the space at index 3 finds '@' at 0
                // with no space between them, so atStartIndex becomes 0 and atTextLength becomes
                // 3.
                if (count == 1) {
                    String value = s.toString().substring(startIndex, startIndex + count);
                    if (" ".equals(value)) {
                        // A space between the nearest earlier '@' and the deleted space means this
                        // space does not close a label. With no '@' before it, atStartIndex stays
                        // -1 and nothing is removed.
                        if (s.toString().substring(s.toString().lastIndexOf("@", startIndex) + 1, startIndex).contains(" ")) {
                            Logger.printInfo("\u6587\u672c\u5305\u542b\u7a7a\u683c");
                        } else {
                            atStartIndex = s.toString().lastIndexOf("@", startIndex);
                            atTextLength = startIndex - atStartIndex; // "@"与光标之间的长度
                        }
                    }
                } else if (after < count && (count - after > 1)) {
                    // 文字多于1说明不是手动输入，手动输入每次不大于1
                    String value = s.toString().substring(startIndex, startIndex + count);
                    // Runs before the change so the deleted labels are still in the text and can
                    // be located.
                    removeAtUsersIn(value);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // The else branch counts only a change that does not shrink the text and leaves
                // '@' right before the cursor, so deleting back to an existing '@' does not
                // notify.
                if (atStartIndex != -1) {
                    removeAtUserAtCursor();
                    int copyIndex = atStartIndex;
                    // Reset before replace, because replace re-enters this watcher and the label
                    // would otherwise be deleted again.
                    atStartIndex = -1;
                    // Removes the rest of the label; the space itself is already gone.
                    getText().replace(copyIndex, copyIndex + atTextLength, "");
                    setSelection(copyIndex);
                } else if (text.length() >= previousLength &&
                        getSelectionEnd() > 0 && text.charAt(getSelectionEnd() - 1) == '@') {
                    // 输入了@，通知监听者
                    if (utilJumpListener != null)
                        utilJumpListener.onAtTyped();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editAfterTextChangedListener != null)
                    editAfterTextChangedListener.onAfterTextChanged();
            }
        });
        // Clicks move a cursor that lands inside a label to just after it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                placeCursorAfterAtUser(); // 将光标放置在@结束的下一个位置
            }
        });
    }

    /**
     * 将光标放置在@结束的下一个位置
     */
    private void placeCursorAfterAtUser() {
        // 需要调整光标
        if (!TextUtils.isEmpty(getText())) {
            int selectionStart = getSelectionStart();
            if (selectionStart > 0) {
                int indexNow = 0;
                // Matches labels in list order, each search starting after the previous match. A
                // miss sets indexNow to -1, which indexOf treats as 0. Example: with labels "@3…"
                // and "@5…" (each with its trailing space) in "hi @3… @5… ", a cursor at 5 lies in
                // the range 3 to 7 and moves to 7.
                for (int i = 0; i < modelList.size(); i++) {
                    indexNow = getText().toString().indexOf(modelList.get(i).getReplayFloor(), indexNow);
                    if (indexNow != -1) {
                        // 光标落于"@...."之间
                        if (selectionStart >= indexNow
                                && selectionStart <= indexNow + modelList.get(i).getReplayFloor().length()) {
                            setSelection(indexNow + modelList.get(i).getReplayFloor().length());
                        }
                        indexNow += modelList.get(i).getReplayFloor().length();
                    }
                }
            }
        }
    }

    private void removeAtUserAtCursor() {
        // 之前是@字符，用户手动删除了@，此时要整体删除
        int selectionStart = getSelectionStart();
        int indexNow = 0;
        for (int i = 0; i < modelList.size(); i++) {
            // The stored label's spaces are stripped because its trailing space has just been
            // deleted.
            indexNow = getText().toString().indexOf(modelList.get(i).getReplayFloor().replace(" ", ""), indexNow);
            if (indexNow != -1) {
                // 光标落于"@...."之间
                if (selectionStart > indexNow
                        && selectionStart <= indexNow + modelList.get(i).getReplayFloor().length()) {
                    Logger.logInt("\u79fb\u9664\u5185\u5bb91", modelList.size());
                    // Only the first label around the cursor is removed from the list.
                    modelList.remove(i);
                    Logger.logInt("\u79fb\u9664\u5185\u5bb92", modelList.size());
                    break;
                }
                indexNow++;
            } else {
                indexNow += modelList.get(i).getReplayFloor().length();
            }
        }
    }

    /**
     * 直接删除或多个字符删除（按下对方用户昵称然后拖动选中删除）
     */
    private void removeAtUsersIn(String value) {
        // Unlike the other scans, this one tolerates a null or empty list.
        if (modelList != null && modelList.size() > 0) {
            Matcher atUserStart = atPattern
                    .matcher(value);
            int indexOfAtStartFoundLast = -1;
            while (atUserStart.find()) {
                // 获取匹配成功的内容，逐个遍历
                String found = atUserStart.group();
                int indexOfAtStartFound;
                // Searching from the end of the previous match maps repeated identical labels to
                // successive positions in the text.
                if (indexOfAtStartFoundLast != -1) {
                    indexOfAtStartFound = getText().toString()
                            .indexOf(found, indexOfAtStartFoundLast);
                } else {
                    indexOfAtStartFound = getText().toString().indexOf(found);
                }
                indexOfAtStartFoundLast = indexOfAtStartFound
                        + found.length();

                // Takes the text from the last '@' of the match, then compares it with list
                // entries with all spaces removed.
                String substring = found.substring(found.lastIndexOf("@"),
                        found.length());
                for (int i = 0; i < modelList.size(); i++) {
                    ReplyItem userBean = modelList.get(i);
                    if (userBean.getReplayFloor().replace(" ", "")
                            .equals(substring.replace(" ", ""))) {
                        // 找到对应的楼层且该位置存在@内容，则移除
                        if (findAtSpan(indexOfAtStartFound, indexOfAtStartFoundLast) != null) {
                            // Removes an entry only when findAtSpan reports a span over that
                            // range, and removes at most one entry per match.
                            modelList.remove(userBean);
                            break;
                        }

                    }
                }
            }
        }

    }

    public void addAtFloor(CommentDetail comment) {
        String u_id = comment.u_id + "";
        // The label is '@', the floor number and a one-character suffix; insertAtFloor appends the
        // space.
        String floor = "@" + comment.c_floor + "\u697c";
        String content = comment.c_content;
        ReplyItem addAtFloor = new ReplyItem(floor, u_id, comment.c_id,content);
        insertAtFloor(addAtFloor);
    }

    public void addAtFloor(GodComment comment) {
        String u_id = comment.u_id + "";
        String floor = "@" + comment.c_floor + "\u697c";
        String content = comment.c_content;
        ReplyItem addAtFloor = new ReplyItem(floor, u_id, comment.c_id,content);
        insertAtFloor(addAtFloor);
    }

    public void replaceAtFloor(CommentDetail comment) {
        String u_id = comment.u_id + "";
        // Removes the '@' the user typed before the label is inserted. At cursor 0 the first
        // character is deleted; otherwise the search starts at the character just before the
        // cursor.
        if (getSelectionEnd() == 0){
            getText().delete(0,1);
        }else{
            int index = getText().toString().indexOf("@",getSelectionEnd()-1);
            if (index != -1)
            getText().delete(index,index+1);
        }
        String floor = "@" + comment.c_floor + "\u697c";
        String content = comment.c_content;
        ReplyItem addAtFloor = new ReplyItem(floor, u_id, comment.c_id,content);
        insertAtFloor(addAtFloor);
    }

    public void deleteAtSymbol(){
        if (getSelectionEnd() == 0){
            getText().delete(0,1);
        }else{
            int index = getText().toString().indexOf("@",getSelectionEnd()-1);
            if (index != -1)
                getText().delete(index,index+1);
        }
    }

    /**
     * 添加被@的楼层
     */
    public void insertAtFloor(ReplyItem atItem) {
        String floor = atItem.getReplayFloor();
        // The trailing space makes the stored label match the text as it appears, label plus
        // space, which the cursor and removal scans rely on.
        atItem.setReplayFloor(floor + " ");
        modelList.add(atItem);
        String showFloor = floor;
        int start = getSelectionStart();
        Editable editable = new SpannableStringBuilder(getText());
        // Only the label gets the color and bold styling; the space inserted after it is plain
        // text.
        Spanned span = Html.fromHtml(String.format("<font color='%s'><b>" + showFloor + "</b></font>", colorAtUser));
        editable.insert(start, span);
        editable.insert(start + span.length(), " ");
        // setText replaces the whole content and runs the TextWatcher once more.
        setText(editable);
        // Example: with the cursor at 3 and a 3-character label, the label fills 3 to 6, the space
        // sits at 6, and the cursor moves to 7.
        setSelection(start + span.length() + 1);
    }

    /**
     * 设置被@楼层集合
     */
    public void setModelList(List<ReplyItem> modelList) {
        // The list is kept by reference, so the caller sees every add and remove the view makes.
        this.modelList = modelList;
    }


    public void setColorAtUser(String colorAtUser) {
        this.colorAtUser = colorAtUser;
    }

    public void setEditTextAtUtilJumpListener(AtJumpListener utilJumpListener) {
        this.utilJumpListener = utilJumpListener;
    }

    public void setEditAfterTextChangedListener(EditAfterTextChangedListener editAfterTextChangedListener) {
        this.editAfterTextChangedListener = editAfterTextChangedListener;
    }

    public List<ReplyItem> getRealUserList() {
        List<ReplyItem> list = new ArrayList<>();
        if (modelList != null) {
            for (ReplyItem userBean : modelList) {
                // Strips '@', spaces and the suffix character, leaving only the floor number. For
                // example, "@12" plus the suffix and a space becomes "12".
                ReplyItem user = new ReplyItem(userBean.getReplayFloor()
                        .replace("@", "").replace(" ", "").replace("\u697c",""), userBean.getUserId(),userBean.getReplayId(),userBean.getFloorContent());
                list.add(user);
            }
        }
        return list;
    }

    public List<ReplyItem> getNoDupRealUserList() {
        List<ReplyItem> list = new ArrayList<>();
        if (modelList != null) {
            for (ReplyItem userBean : modelList) {
                ReplyItem user = new ReplyItem(userBean.getReplayFloor()
                        .replace("@", "").replace(" ", "").replace("\u697c",""), userBean.getUserId(),userBean.getReplayId(),userBean.getFloorContent());
                list.add(user);
            }
            // Keeps the first entry for each user id. Example: ids a, b, a, c, b become a, b, c. j
            // counts down, so a removal never shifts an index the loop has yet to visit.
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = list.size() - 1; j > i; j--) {
                    if (list.get(j).getUserId().equals(list.get(i).getUserId())) {
                        list.remove(j);
                    }
                }
            }
            return list;
        }
        return list;
    }

}
