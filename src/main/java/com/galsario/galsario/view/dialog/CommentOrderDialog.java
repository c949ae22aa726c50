/*
 * A bottom dialog for rating and reviewing an order. onCreate binds the views, fills the header
 * image and title from one of four order objects chosen by type, installs a tag adapter, and then
 * wires the listeners. The rating bar swaps the tag set between a low-rating and a high-rating
 * list. A checked tag appends its text to the reason field. Submit passes the truncated star
 * count, an anonymous flag and the trimmed reason to the listener. currentTags and lastRating are
 * shared by the adapter, the rating listener and the tag click handler.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.OrderInfo;
import com.galsario.galsario.model.OrderRecord;
import com.galsario.galsario.model.RoomItem;
import com.galsario.galsario.model.OrderItem;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.flowlayout.TagAdapter;
import com.galsario.galsario.view.flowlayout.TagFlowLayout;
import com.galsario.galsario.view.flowlayout.FlowLayout;
import com.galsario.galsario.view.flowlayout.TagView;

/**
 * 评价订单弹窗
 */

public class CommentOrderDialog extends Dialog {

    private ImageView cancelView;
    private CircleImageView cvHeader;
    private TextView tvTitle;
    private RatingBar ratingBar;
    private CheckBox cbAnonymous;
    private EditText etReason;
    private TextView tvSubmit;
    private TagFlowLayout tagFlowLayout;
    /**
     * Built in bindData over currentTags; the rating listener later replaces its data in place.
     */
    private TagAdapter<String> tagAdapter;
    private ScrollView scrollView;
    private ImageView ivDeleteText;

    private Context context;

    private CommentOrderListener listener;


    /**
     * 订单类型（1-4），决定头像和标题取自哪个订单对象
     */
    private int type = 0;

    /**
     * Only the object matching type is read, so the others may be null.
     */
    private RoomItem secondOrder;
    private OrderItem firstOrder;
    private OrderInfo thirdOrder;
    private OrderRecord fourthOrder;

    /**
     * Tag set shown for ratings from 3 to 5 stars.
     */
    private String[] highRatingTags = {"技术吊炸天", "非常准时", "声音超好听", "颜值逆天", "车队很稳"};
    /**
     * Tag set shown for ratings from 1 to 2 stars.
     */
    private String[] lowRatingTags = {"技术很辣鸡", "放鸽子", "不及时回复", "素质很差", "不准时开始"};

    /**
     * Starts as the high-rating set, which matches the initial lastRating of 5. The tag click
     * handler indexes this array by the clicked position, so it must stay the same array the
     * adapter is showing.
     */
    private String[] currentTags = highRatingTags;

    /**
     * The previous rating seen by the listener, used to tell when the rating enters a different
     * tag band.
     */
    private float lastRating = 5f;

    protected CommentOrderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommentOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * bindData uses context, which is set only by this constructor and by the constructor that
     * chains to it.
     */
    public CommentOrderDialog(Context context) {
        this(context, R.style.BottomDialogStyle);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * bindData dereferences only the object matching type, so that one must be non-null.
     */
    public CommentOrderDialog(Context context, int type, RoomItem secondOrder, OrderItem firstOrder, OrderInfo thirdOrder, OrderRecord fourthOrder) {
        this(context);
        this.type = type;
        this.secondOrder = secondOrder;
        this.firstOrder = firstOrder;
        this.thirdOrder = thirdOrder;
        this.fourthOrder = fourthOrder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_order);
        // The order matters, because bindData and bindListeners use the views that bindViews looks
        // up.
        bindViews();
        bindData();
        bindListeners();
    }

    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.sv_comment_order);
        cancelView = (ImageView) findViewById(R.id.iv_cancel);
        cvHeader = (CircleImageView) findViewById(R.id.cv_header);
        tvTitle = (TextView) findViewById(R.id.tv_comment_order_title);
        ratingBar = (RatingBar) findViewById(R.id.rb_comment_order);
        cbAnonymous = (CheckBox) findViewById(R.id.cb_anonymous);
        etReason = (EditText) findViewById(R.id.et_comment_reason);
        tvSubmit = (TextView) findViewById(R.id.tv_submit_comment);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_flowlayout);
        ivDeleteText = (ImageView) findViewById(R.id.iv_delete_text);
        // Sets the delete icon's starting visibility, since the text watcher reacts only to later
        // changes.
        if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
            ivDeleteText.setVisibility(View.GONE);
        } else {
            ivDeleteText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For type values outside 1 to 4, the header and title are left as the layout defines them,
     * but the tag adapter is still installed.
     */
    private void bindData() {
        if (type == 1) {
            ImageLoader.loadHeaderImage(context, firstOrder.u_url, cvHeader);
            // s_type picks the title. "1" adds the segment and the star count in brackets, "2"
            // adds the segment only, and "0", "3" or any other value show a fixed string.
            switch (firstOrder.s_type) {
                case "0":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_car));
                    break;
                case "1":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_sf) + "【" + firstOrder.tt_piecewise + "，上分" + firstOrder.i_num + "星】");
                    break;
                case "2":

                    tvTitle.setText(context.getString(R.string.anchor_service_manager_solo) + "【" + firstOrder.tt_piecewise + "】");
                    break;
                case "3":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_wz));
                    break;
                default:
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_car));
                    break;
            }
        } else if (type == 2) {
            ImageLoader.loadHeaderImage(context, secondOrder.u_url, cvHeader);
            switch (secondOrder.s_type) {
                case "0":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_car));
                    break;
                case "1":
                    // Any exception here is printed and swallowed, which leaves the title unset
                    // for this case.
                    try {
                        // When tt_time contains a dash, the star count comes from tt_stars;
                        // otherwise it comes from tt_quantity.
                        if (AndroidUtils.containsDash(secondOrder.tt_time)) {
                            tvTitle.setText(context.getString(R.string.anchor_service_manager_sf) + "【" + secondOrder.tt_piecewise + "，上分" + secondOrder.tt_stars + "星】");
                        } else {
                            tvTitle.setText(context.getString(R.string.anchor_service_manager_sf) + "【" + secondOrder.tt_piecewise + "，上分" + secondOrder.tt_quantity + "星】");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "2":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_solo) + "【" + secondOrder.tt_piecewise + "】");
                    break;
                case "3":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_wz));
                    break;
                default:
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_car));
                    break;
            }
        } else if (type == 3) {
            ImageLoader.loadHeaderImage(context, thirdOrder.u_url, cvHeader);
            switch (thirdOrder.s_type) {
                case "0":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_car));
                    break;
                case "1":
                    if (AndroidUtils.containsDash(thirdOrder.tt_time)) {
                        tvTitle.setText(context.getString(R.string.anchor_service_manager_sf) + "【" + thirdOrder.tt_piecewise + "，上分" + thirdOrder.tt_stars + "星】");
                    } else {
                        tvTitle.setText(context.getString(R.string.anchor_service_manager_sf) + "【" + thirdOrder.tt_piecewise + "，上分" + thirdOrder.tt_quantity + "星】");
                    }
                    break;
                case "2":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_solo) + "【" + thirdOrder.tt_piecewise + "】");
                    break;
                case "3":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_wz));
                    break;
                default:
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_car));
                    break;
            }
        } else if (type == 4) {
            ImageLoader.loadHeaderImage(context, fourthOrder.u_url, cvHeader);
            switch (fourthOrder.s_type) {
                case "0":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_car));
                    break;
                case "1":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_sf) + "【" + fourthOrder.tt_piecewise + "，上分" + fourthOrder.i_num + "星】");
                    break;
                case "2":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_solo) + "【" + fourthOrder.tt_piecewise + "】");
                    break;
                case "3":
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_wz));
                    break;
                default:
                    tvTitle.setText(context.getString(R.string.anchor_service_manager_car));
                    break;
            }
        }
        // Every tag starts in the same unselected style that onUnselected applies, so selection
        // toggles only the background, weight and colour.
        tagAdapter = new TagAdapter<String>(currentTags) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_tag_comment_order, parent, false);
                TextView tagName = (TextView) view.findViewById(R.id.tv_tag_name);
                tagName.setText(o);
                tagName.setGravity(Gravity.CENTER);
                // The cast needs the tag text view's parent in item_tag_comment_order to be a
                // LinearLayout. The margins are 6dp on each side.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tagName.getLayoutParams();
                lp.setMargins(AndroidUtils.dp2px(context, 6f), AndroidUtils.dp2px(context, 6f), AndroidUtils.dp2px(context, 6f), AndroidUtils.dp2px(context, 6f));
                tagName.setBackgroundResource(R.mipmap.in_ic_reason_n);
                tagName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tagName.setTextColor(context.getResources().getColor(R.color.text_title));
                return tagName;
            }

            @Override
            public boolean isEnabled(int position, String data) {
                return super.isEnabled(position, data);
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tagView = (TextView) view;
                // Selected style: the selected background, bold text and the primary colour.
                tagView.setBackgroundResource(R.mipmap.in_ic_reason_s);
                tagView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tagView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }

            @Override
            public void onUnselected(int position, View view) {
                super.onUnselected(position, view);
                TextView tagView = (TextView) view;
                tagView.setBackgroundResource(R.mipmap.in_ic_reason_n);
                tagView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tagView.setTextColor(context.getResources().getColor(R.color.text_title));
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                Logger.printInfo("等级1：" + rating);
                // Keeps at least one star: a rating at or below 1 is forced to 1.
                if (rating <= 1f) {
                    Logger.printInfo("等级2：" + rating);
                    ratingBar.setRating(1f);
                }
                // Tags reload only when the rating moves into a band from outside it. Going from 5
                // to 4 reloads nothing, 4 to 2 loads the low tags, and 2 to 1 reloads nothing. A
                // rating strictly between 2 and 3 keeps the current set.
                if (rating >= 1f && rating <= 2f && (lastRating < 1f || lastRating > 2f)) {
                    currentTags = lowRatingTags;
                    tagAdapter.setTagDatas(currentTags);
                    tagAdapter.notifyDataChanged();
                }

                if (rating >= 3f && rating <= 5f && (lastRating < 3f || lastRating > 5f)) {
                    currentTags = highRatingTags;
                    tagAdapter.setTagDatas(currentTags);
                    tagAdapter.notifyDataChanged();
                }
                // Recorded after both checks so the next change is compared against this value.
                lastRating = rating;
            }
        });

        cbAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.printInfo("选中未选中：" + isChecked);
                cbAnonymous.setChecked(isChecked);
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Logger.printInfo("点击了：" + currentTags[position]);
                // Only a tag that is checked after the click appends text; unchecking a tag does
                // not remove what it added.
                if (((TagView) view).isChecked()) {
                    // The tag and a trailing space are appended only if the result stays within 80
                    // characters. For example, 78 existing characters plus a 4-character tag and a
                    // space makes 83, so nothing is added.
                    String content = etReason.getText().toString() + currentTags[position] + " ";
                    if (content.length() <= 80) {
                        etReason.setText(content);
                        // Moves the caret to the end of the new text.
                        etReason.setSelection(content.length());
                    }
                }
                return true;
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideSoftKeyboard(etReason, context);
                // A blank or whitespace-only reason shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
                    ToastUtils.showShortToast(context.getString(R.string.comment_order_et_tip));
                } else {
                    Logger.printInfo("1评分星数为：" + ratingBar.getRating() + ";匿名评论是否打开：" + cbAnonymous.isChecked() + ";评价理由为：" + etReason.getText().toString().trim());
                    // The cast truncates a fractional rating, so 3.5 stars becomes 3.
                    int num = (int) ratingBar.getRating();
                    // The anonymous flag is sent as 1 when checked and 0 otherwise.
                    int anonymous = cbAnonymous.isChecked() ? 1 : 0;
                    Logger.printInfo("2评分星数为:" + num + ";匿名评论是否打开：" + anonymous + ";评价理由为：" + etReason.getText().toString().trim());
                    if (listener != null) {
                        listener.onSubmit(num, anonymous, etReason.getText().toString().trim());
                    }
                    // Dismisses whether or not a listener is set.
                    dismiss();
                }
            }
        });

        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the delete icon only while the field has text, including whitespace-only
                // text.
                if (TextUtils.isEmpty(etReason.getText().toString())) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which then hides the icon.
                etReason.setText("");
            }
        });
    }

    public void setListener(CommentOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Full-width, wrap-height bottom layout is applied after super.show() so it affects the
        // shown window.
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    public interface CommentOrderListener {
        /**
         * num is the whole-star rating, isAnonymous is 1 or 0, and content is the trimmed reason.
         */
        void onSubmit(int num, int isAnonymous, String content);
    }
}
