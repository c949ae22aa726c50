/*
 * Lets the user rate and review a service order: a star rating, tag chips that drop text into an
 * 80-character review, an anonymous flag and up to three photos. The `is_from_page` extra (1–4)
 * picks which of four order objects supplies the avatar, the title and the ids sent with the
 * review. On submit with no photos the request goes straight to CommentPresenter. With photos,
 * UploadPresenter first supplies an upload token, each photo is uploaded to Qiniu in parallel, and
 * the comment is sent once every photo hash has arrived. After success, other screens are notified
 * by broadcast or EventBus; a 5-star rating continues into a gift and payment dialog, and lower
 * ratings close the page. A KeyboardWatcher swaps the screen between the submit bar and a bottom
 * panel holding the emoji keyboard.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.PhotoAdapter;
import com.galsario.galsario.bean.AnchorOrder;
import com.galsario.galsario.bean.AnchorService;
import com.galsario.galsario.bean.GiftSendResult;
import com.galsario.galsario.bean.ServiceOrder;
import com.galsario.galsario.bean.TeamService;
import com.galsario.galsario.bean.UploadToken;
import com.galsario.galsario.bean.UploadTokenResponse;
import com.galsario.galsario.bean.UserInfoResponse;
import com.galsario.galsario.bean.event.AnchorCommentEvent;
import com.galsario.galsario.bean.event.CloseOrderPageEvent;
import com.galsario.galsario.bean.event.TeamCommentEvent;
import com.galsario.galsario.listener.PayConfirmListener;
import com.galsario.galsario.mvp.presenter.CommentPresenter;
import com.galsario.galsario.mvp.presenter.HighRatingPresenter;
import com.galsario.galsario.mvp.presenter.PayPresenter;
import com.galsario.galsario.mvp.presenter.UploadPresenter;
import com.galsario.galsario.mvp.view.CommentSubmitView;
import com.galsario.galsario.mvp.view.CommentView;
import com.galsario.galsario.mvp.view.GiftView;
import com.galsario.galsario.mvp.view.UploadView;
import com.galsario.galsario.util.AppConfig;
import com.galsario.galsario.util.Constants;
import com.galsario.galsario.util.DialogUtil;
import com.galsario.galsario.util.FileUtil;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.KeyboardWatcher;
import com.galsario.galsario.util.LogUtils;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.CommonUtils;
import com.galsario.galsario.util.RequestFactory;
import com.galsario.galsario.util.ToastUtil;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.dialog.GiftDialog;
import com.galsario.galsario.view.permission.PermissionHelper;
import com.galsario.galsario.view.permission.RequestPermission;
import com.galsario.galsario.view.customemoji.CustomEmjoLayout;
import com.galsario.galsario.view.edittext.AtEditText;
import com.galsario.galsario.view.edittext.AtEditTextConfig;
import com.galsario.galsario.view.edittext.listener.AtTriggerListener;
import com.galsario.galsario.view.edittext.listener.TopicTriggerListener;
import com.galsario.galsario.view.flowlayout.CheckableTagView;
import com.galsario.galsario.view.flowlayout.TagAdapter;
import com.galsario.galsario.view.flowlayout.TagContainer;
import com.galsario.galsario.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价订单
 */
public class CommentOrderActivity extends BaseActivity implements UploadView,
        CommentView, GiftView, CommentSubmitView, PermissionHelper.PermissionCallbacks {

    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PHOTO_PICKER_REQUEST_CODE = 2;
    private UploadPresenter uploadPresenter;
    /**
     * Server hashes of uploaded photos, in photo order; submitComment joins them with ';'. The
     * list is rebuilt from uploadedHashes only after every upload has finished.
     */
    private List<String> uploadedPhotoHashes;
    /**
     * Ends with the path separator so a file name can be appended directly when copying photos
     * before upload.
     */
    private String cacheDirPath;

    private RelativeLayout submitLayout, bottomLayout;
    private LinearLayout bottomPanel, atSomeonePanel, emojiPanel;
    private CustomEmjoLayout customEmojiLayout;
    private KeyboardWatcher keyboardWatcher;
    private View middleView;

    private HighRatingPresenter highRatingPresenter;
    private PayPresenter payPresenter;
    private Dialog loadingDialog, waitingDialog, payingDialog;
    private GiftDialog giftDialog;
    private ImageView clearTextButton;
    private CircleImageView headerImage;
    private RatingBar ratingBar;
    private CheckBox anonymousCheckBox;
    private AtEditText reasonEditText;
    private TextView titleText, submitText;
    private TagFlowLayout tagLayout;
    private TagAdapter<String> tagAdapter;
    private NestedScrollView scrollView;

    private CommentPresenter commentPresenter;
    private ServiceOrder orderInfo;
    private AnchorService anchorInfo;
    private TeamService teamInfo;
    private AnchorOrder anchorDetail;

    private RecyclerView photoRecyclerView;
    private PhotoAdapter photoAdapter;
    private ArrayList<String> selectedPhotos;
    /**
     * Keyed by photo index, so uploads can finish in any order and still be rebuilt in selection
     * order.
     */
    private SparseArray<String> uploadedHashes;
    private String[] positiveTags = {"技术吊炸天", "非常准时", "声音超好听", "颜值逆天", "车队很稳"};
    private String[] negativeTags = {"技术很辣鸡", "放鸽子", "不及时回复", "素质很差", "不准时开始"};
    /**
     * Starts as the positive set to match the initial currentRating of 5; the rating listener
     * swaps it when the rating crosses between the 1–2 and 3–5 bands.
     */
    private String[] currentTags = positiveTags;

    /**
     * Values 1 to 4 choose the source object in setupTitleAndTags, submitComment and
     * onSubmitSuccess. With the default 0 no branch matches, so the title stays unset and the ids
     * stay empty.
     */
    private int fromPage = 0;
    /**
     * Passed to both the photo grid adapter and the photo picker, so both stop at three photos.
     */
    private int maxPhotoCount = 3;
    /**
     * Set to 1 for a text-only submit and to 2 when photos must be uploaded first.
     * showSubmitDialog opens its dialog only when this is 1, so the photo path does not get a
     * second dialog from there.
     */
    private int submitStep = 0;
    /**
     * Whole stars taken from the rating bar at submit time; a value of 5 or more sends
     * onCommentSubmitted into the gift flow.
     */
    private int starRating = 0;
    /**
     * Sent as 1 when the anonymous box is checked and as 0 otherwise.
     */
    private int anonymousFlag = 0;

    /**
     * Filled in by submitComment and read again by the gift payment listener. That listener skips
     * payment while it is empty and parses it as an int for the pay request.
     */
    private String targetId = "";

    /**
     * Together with emojiRequested, decides whether a keyboard-hidden event should restore the
     * submit bar or keep the bottom panel for the emoji layout.
     */
    private boolean keyboardShown = false;
    private boolean emojiRequested = false;

    /**
     * Grid callback: type 0 is the add tile and starts the permission check and photo picker; type
     * 1 deletes the photo at index. Each list is only touched when it is non-empty, because
     * uploadedPhotoHashes stays empty until a full upload round completes.
     */
    private PhotoAdapter.PhotoActionListener photoActionListener = (type, index) -> {
        if (type == 0) {
            LogUtils.debug("添加");
            requestPhotoPermission();
        } else if (type == 1) {
            LogUtils.debug("删除");
            try {
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    selectedPhotos.remove(index);
                }

                if (uploadedPhotoHashes != null && uploadedPhotoHashes.size() > 0) {
                    uploadedPhotoHashes.remove(index);
                }

                // Refreshes the grid after the removal; any exception from the removals is caught
                // and printed, so a bad index does not crash the screen.
                photoAdapter.notifyDataSetChanged();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews reads the extras and fromPage that setupTitleAndTags needs,
        // and setupTitleAndTags creates the tagAdapter that the rating listener in bindListeners
        // uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);
        initViews();
        setupTitleAndTags();
        bindListeners();
        registerEventBus();
    }

    private void initViews() {
        setupTitleBar(getString(R.string.comment_order_write_comment), this,
                0, "", View.GONE);
        // Each extra may be absent; only the object matching fromPage is dereferenced later.
        fromPage = getIntent().getIntExtra("is_from_page", 0);
        orderInfo = (ServiceOrder) getIntent().getSerializableExtra(Constants.EXTRA_SERVICE_ORDER);
        anchorInfo = (AnchorService) getIntent().getSerializableExtra(Constants.EXTRA_ANCHOR_INFO);
        teamInfo = (TeamService) getIntent().getSerializableExtra(Constants.EXTRA_TEAM_INFO);
        anchorDetail = (AnchorOrder) getIntent().getSerializableExtra(Constants.EXTRA_ANCHOR_ORDER);
        scrollView = (NestedScrollView) findView(R.id.sv_comment_order);
        headerImage = (CircleImageView) findViewById(R.id.cv_header);
        titleText = (TextView) findViewById(R.id.tv_comment_order_title);
        ratingBar = (RatingBar) findViewById(R.id.rb_comment_order);
        anonymousCheckBox = (CheckBox) findViewById(R.id.cb_anonymous);
        reasonEditText = (AtEditText) findView(R.id.et_comment_reason);
        submitText = (TextView) findViewById(R.id.tv_submit_comment);
        tagLayout = (TagFlowLayout) findViewById(R.id.tag_flowlayout);
        clearTextButton = (ImageView) findViewById(R.id.iv_delete_text);
        photoRecyclerView = (RecyclerView) findView(R.id.rv_publish_photo);
        submitLayout = (RelativeLayout) findView(R.id.rl_submit_comment);
        bottomLayout = (RelativeLayout) findView(R.id.rl_bottom_layout);

        customEmojiLayout = (CustomEmjoLayout) findView(R.id.custom_emjo_layout);
        bottomPanel = (LinearLayout) findView(R.id.ll_bottom);
        atSomeonePanel = (LinearLayout) findView(R.id.ll_at_someone_bottom);
        middleView = findView(R.id.middle_view);
        atSomeonePanel.setVisibility(View.GONE);
        middleView.setVisibility(View.GONE);
        emojiPanel = (LinearLayout) findView(R.id.ll_emjo_bottom);

        // The screen starts with the submit bar shown and the keyboard-side bottom layout hidden.
        showSubmitButton();

        selectedPhotos = new ArrayList<>();
        uploadedHashes = new SparseArray<>();
        uploadedPhotoHashes = new ArrayList<>();
        //设置3列
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoAdapter(this, photoActionListener);
        photoAdapter.setData(selectedPhotos);
        // Caps the grid at maxPhotoCount, so the add tile and photos together follow the same
        // limit as the picker.
        photoAdapter.setMaxCount(maxPhotoCount);
        photoRecyclerView.setAdapter(photoAdapter);
        // Turning off nested scrolling lets the grid scroll together with the surrounding
        // NestedScrollView rather than on its own.
        photoRecyclerView.setNestedScrollingEnabled(false);

        // Sets the clear button the same way the TextWatcher does, for whatever text the field
        // holds at creation.
        if (TextUtils.isEmpty(reasonEditText.getText().toString().trim())) {
            clearTextButton.setVisibility(View.GONE);
        } else {
            clearTextButton.setVisibility(View.VISIBLE);
        }
        cacheDirPath = getCacheDir().getAbsolutePath() + File.separator;
        initEditText();

        // Watches the content view for keyboard show and hide. When the keyboard opens over the
        // focused review field, the bottom layout with its panel replaces the submit bar and the
        // emoji layout is hidden. When it closes, the submit bar returns unless the emoji layout
        // was requested or is already showing.
        keyboardWatcher = new KeyboardWatcher(this,
                getWindow().getDecorView().findViewById(android.R.id.content));
        keyboardWatcher.start();
        keyboardWatcher.setOnKeyboardStateListener(new KeyboardWatcher.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean visible) {
                if (reasonEditText.hasFocus()) {
                    LogUtils.debug("etCommentReason获取到焦点");
                    if (visible) {
                        LogUtils.debug("etCommentReason键盘出现");
                        showBottomLayout();
                        showBottomPanel();
                        hideEmojiPanel();
                        keyboardShown = true;
                        // Clearing the request here means the next keyboard hide that is not
                        // caused by the emoji button restores the submit bar.
                        emojiRequested = false;
                    } else {
                        LogUtils.debug("etCommentReason键盘隐藏");
                        // A hide caused by tapping the emoji button must keep the bottom layout so
                        // the emoji layout has a place to appear.
                        if (!emojiRequested && customEmojiLayout.getVisibility() == View.GONE) {
                            LogUtils.debug("隐藏布局1");
                            showSubmitButton();
                        }
                        keyboardShown = false;
                    }
                } else {
                    // Same rule when the field has no focus, for example after a scroll gesture
                    // cleared it.
                    if (!emojiRequested && customEmojiLayout.getVisibility() == View.GONE) {
                        LogUtils.debug("隐藏布局2");
                        showSubmitButton();
                    }
                    keyboardShown = false;
                }
            }
        });

    }

    /**
     * Links the emoji layout to the review field, caps the rich text at 80, and sets up mention
     * and topic highlighting with an empty user list and trigger callbacks that do nothing.
     */
    private void initEditText() {
        customEmojiLayout.setAteditTextEmoji(reasonEditText);
        reasonEditText.setRichMaxLength(80);
        new AtEditTextConfig()
                .setEditText(reasonEditText)
                .setAtUsers(new ArrayList<>())
                .setHighlightColor("#FD4447")
                .setAtTriggerListener(new AtTriggerListener() {
                    @Override
                    public void onAtTrigger() {

                    }
                }).setTopicTriggerListener(new TopicTriggerListener() {
            @Override
            public void onTopicTrigger() {

            }
        }).apply();
    }

    @RequestPermission(PERMISSION_REQUEST_CODE)
    private void requestPhotoPermission() {
        LogUtils.debug("授权");
        String[] needPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        // With both storage and camera permissions, opens the picker preloaded with the current
        // selection and a limit of maxPhotoCount. The picked list comes back through
        // onActivityResult.
        if (PermissionHelper.hasPermissions(this, needPermissions)) {
            LogUtils.debug("授权1");
            // Have permission, do the thing!
            Intent photoPickerIntent = BGAPhotoPickerActivity
                    .newIntent(this, null, maxPhotoCount, selectedPhotos, false);
            startActivityForResult(photoPickerIntent, PHOTO_PICKER_REQUEST_CODE);
        } else {
            LogUtils.debug("授权0");
            // Without them, asks for the permissions under PERMISSION_REQUEST_CODE and shows the
            // given explanation text.
            PermissionHelper.requestPermissions(this,
                    "图片选择需要以下权限:\n\n" +
                            "访问您设备的存储空间",
                    PERMISSION_REQUEST_CODE,
                    needPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("授权2");
        // Hands the result to PermissionHelper with this activity as the callback target, which
        // leads to onPermissionsGranted or onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.debug("授权成功");
        // Some permissions have been granted
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.debug("授权失败");
        // Some permissions have been denied
        if (requestCode == PERMISSION_REQUEST_CODE) {
            ToastUtil.showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    /**
     * Each fromPage branch loads that object's avatar and builds the title from s_type. "1" adds
     * tt_piecewise and a star count, "2" adds tt_piecewise only, and an unknown type gets the same
     * text as "0". For example, s_type "1" with tt_piecewise P and i_num 5 gives the sf string
     * plus 【P，上分5星】.
     */
    private void setupTitleAndTags() {
        if (fromPage == 1) {
            ImageLoader.load(CommentOrderActivity.this, anchorInfo.u_url, headerImage);
            switch (anchorInfo.s_type) {
                case "0":
                    titleText.setText(getString(R.string.anchor_service_manager_car));
                    break;
                case "1":
                    titleText.setText(getString(R.string.anchor_service_manager_sf) + "【" + anchorInfo.tt_piecewise + "，上分" + anchorInfo.i_num + "星】");
                    break;
                case "2":
                    titleText.setText(getString(R.string.anchor_service_manager_solo) + "【" + anchorInfo.tt_piecewise + "】");
                    break;
                case "3":
                    titleText.setText(getString(R.string.anchor_service_manager_wz));
                    break;
                default:
                    titleText.setText(getString(R.string.anchor_service_manager_car));
                    break;
            }
        } else if (fromPage == 2) {
            ImageLoader.load(CommentOrderActivity.this, orderInfo.u_url, headerImage);
            switch (orderInfo.s_type) {
                case "0":
                    titleText.setText(getString(R.string.anchor_service_manager_car));
                    break;
                case "1":
                    try {
                        // For sources 2 and 3 the star count is tt_stars when
                        // CommonUtils.isTimeValid accepts tt_time, and tt_quantity otherwise;
                        // sources 1 and 4 use i_num.
                        if (CommonUtils.isTimeValid(orderInfo.tt_time)) {
                            titleText.setText(getString(R.string.anchor_service_manager_sf) + "【" + orderInfo.tt_piecewise + "，上分" + orderInfo.tt_stars + "星】");
                        } else {
                            titleText.setText(getString(R.string.anchor_service_manager_sf) + "【" + orderInfo.tt_piecewise + "，上分" + orderInfo.tt_quantity + "星】");
                        }
                    } catch (Exception e) {
                        // Only this source wraps the title in a try block; if it throws, the
                        // exception is printed and the title is left unset.
                        e.printStackTrace();
                    }
                    break;
                case "2":
                    titleText.setText(getString(R.string.anchor_service_manager_solo) + "【" + orderInfo.tt_piecewise + "】");
                    break;
                case "3":
                    titleText.setText(getString(R.string.anchor_service_manager_wz));
                    break;
                default:
                    titleText.setText(getString(R.string.anchor_service_manager_car));
                    break;
            }
        } else if (fromPage == 3) {
            ImageLoader.load(CommentOrderActivity.this, teamInfo.u_url, headerImage);
            switch (teamInfo.s_type) {
                case "0":
                    titleText.setText(getString(R.string.anchor_service_manager_car));
                    break;
                case "1":
                    if (CommonUtils.isTimeValid(teamInfo.tt_time)) {
                        titleText.setText(getString(R.string.anchor_service_manager_sf) + "【" + teamInfo.tt_piecewise + "，上分" + teamInfo.tt_stars + "星】");
                    } else {
                        titleText.setText(getString(R.string.anchor_service_manager_sf) + "【" + teamInfo.tt_piecewise + "，上分" + teamInfo.tt_quantity + "星】");
                    }
                    break;
                case "2":
                    titleText.setText(getString(R.string.anchor_service_manager_solo) + "【" + teamInfo.tt_piecewise + "】");
                    break;
                case "3":
                    titleText.setText(getString(R.string.anchor_service_manager_wz));
                    break;
                default:
                    titleText.setText(getString(R.string.anchor_service_manager_car));
                    break;
            }
        } else if (fromPage == 4) {
            ImageLoader.load(CommentOrderActivity.this, anchorDetail.u_url, headerImage);
            switch (anchorDetail.s_type) {
                case "0":
                    titleText.setText(getString(R.string.anchor_service_manager_car));
                    break;
                case "1":
                    titleText.setText(getString(R.string.anchor_service_manager_sf) + "【" + anchorDetail.tt_piecewise + "，上分" + anchorDetail.i_num + "星】");
                    break;
                case "2":
                    titleText.setText(getString(R.string.anchor_service_manager_solo) + "【" + anchorDetail.tt_piecewise + "】");
                    break;
                case "3":
                    titleText.setText(getString(R.string.anchor_service_manager_wz));
                    break;
                default:
                    titleText.setText(getString(R.string.anchor_service_manager_car));
                    break;
            }
        }

        // Builds each tag from the item layout with the unselected look. onSelected switches it to
        // the selected background, bold text and primary colour, and onUnselected restores the
        // normal look. The adapter reads currentTags, which the rating listener replaces.
        tagAdapter = new TagAdapter<String>(currentTags) {
            @Override
            public View createView(TagContainer tagContainer, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(CommentOrderActivity.this)
                        .inflate(R.layout.item_tag_comment_order, tagContainer, false)
                        .findViewById(R.id.tv_tag_name);
                tv.setText(s);
                tv.setGravity(Gravity.CENTER);
                ((LinearLayout.LayoutParams) tv.getLayoutParams()).setMargins(CommonUtils.dp2px(CommentOrderActivity.this, 6),
                        CommonUtils.dp2px(CommentOrderActivity.this, 6), CommonUtils.dp2px(CommentOrderActivity.this, 6),
                        CommonUtils.dp2px(CommentOrderActivity.this, 6));
                tv.setBackgroundResource(R.mipmap.in_ic_reason_n);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv.setTextColor(getResources().getColor(R.color.text_title));
                return tv;
            }

            @Override
            public boolean isEnabled(int position, String s) {
                return super.isEnabled(position, s);
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv_tag_name = (TextView) view;
                tv_tag_name.setBackgroundResource(R.mipmap.in_ic_reason_s);
                tv_tag_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_tag_name.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            @Override
            public void onUnselected(int position, View view) {
                super.onUnselected(position, view);
                TextView tv_tag_name = (TextView) view;
                tv_tag_name.setBackgroundResource(R.mipmap.in_ic_reason_n);
                tv_tag_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tag_name.setTextColor(getResources().getColor(R.color.text_title));
            }
        };
        tagLayout.setAdapter(tagAdapter);
    }

    /**
     * The previous rating, starting at 5 to match the positive tags. Comparing it with the new
     * rating swaps the tag set only when the rating moves into a different band, not on every
     * change.
     */
    private float currentRating = 5;

    private void bindListeners() {
        // Ratings of 1 or less are pushed back to 1 so at least one star stays set. Ratings 1–2
        // show negative tags and 3–5 show positive ones. For example, going from 4 to 2 swaps to
        // negative tags, and then 2 to 1 changes nothing. A value strictly between 2 and 3 matches
        // neither band and keeps the current tags.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                LogUtils.debug("等级1：" + rating);
                if (rating <= 1) {
                    LogUtils.debug("等级2：" + rating);
                    ratingBar.setRating(1);
                }
                if (rating >= 1 && rating <= 2) {
                    if (currentRating < 1 || currentRating > 2) {
                        currentTags = negativeTags;
                        tagAdapter.setTags(currentTags);
                        tagAdapter.notifyDataChanged();
                    }
                }
                if (rating >= 3 && rating <= 5) {
                    if (currentRating < 3 || currentRating > 5) {
                        currentTags = positiveTags;
                        tagAdapter.setTags(currentTags);
                        tagAdapter.notifyDataChanged();
                    }
                }
                currentRating = rating;
            }
        });

        // Only logs; the checked state is read from the box when the user submits.
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.debug("选中未选中：" + isChecked);
                anonymousCheckBox.setChecked(isChecked);
            }
        });

        // Tapping a tag that ends up checked inserts its text plus a space into the review.
        // Unchecking does not remove text that was already inserted. Returning true marks the
        // click as handled.
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagContainer parent) {
                LogUtils.debug("点击了：" + currentTags[position]);
                if (((CheckableTagView) view).isChecked()) {
                    reasonEditText.insertText(currentTags[position] + " ");
                }
                return true;
            }
        });

        // Shows the clear button only while the review has text, re-checked on every edit.
        reasonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(reasonEditText.getText().toString())) {
                    clearTextButton.setVisibility(View.GONE);
                } else {
                    clearTextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The flag is set before hiding the keyboard so the keyboard-hidden callback keeps the
        // bottom layout. If the keyboard is up, the emoji layout appears after 200ms so the
        // keyboard has time to leave; otherwise it appears at once.
        emojiPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiRequested = true;
                if (keyboardShown) {
                    LogUtils.debug("延时出现1");
                    reasonEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmojiPanel();
                        }
                    }, 200);
                } else {
                    LogUtils.debug("延时出现2");
                    showEmojiPanel();
                }
                CommonUtils.hideKeyboard(reasonEditText, CommentOrderActivity.this);
            }
        });

        clearTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonEditText.setText("");
            }
        });

        // Opens the image browser at the tapped position with the full list of selected local
        // paths.
        photoAdapter.setOnPhotoClickListener(new PhotoAdapter.PhotoClickListener() {
            @Override
            public void onPhotoClick(int position, View view) {
                LogUtils.debug("点击已添加的图片的位置：" + position);
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    Intent intent = new Intent(CommentOrderActivity.this, ImageBrowserActivity.class);
                    intent.putExtra("image_index", position);
                    intent.putExtra("image_urls", selectedPhotos);
                    startPage(CommentOrderActivity.this, intent);
                }
            }
        });

        // The empty check uses the untrimmed text, so a whitespace-only review passes it, while
        // the trimmed text is what gets sent. The rating is cut to an int, so 4.5 becomes 4. With
        // no photos the comment is sent at once (step 1); otherwise photos are uploaded first
        // (step 2).
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(reasonEditText, CommentOrderActivity.this);
                if (TextUtils.isEmpty(reasonEditText.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.comment_order_et_tip));
                } else {
                    LogUtils.debug("1" + "评分星数为：" + ratingBar.getRating()
                            + ";匿名评论是否打开：" + anonymousCheckBox.isChecked() + ";评价理由为：" +
                            reasonEditText.getText().toString().trim());
                    starRating = (int) ratingBar.getRating();
                    anonymousFlag = 0;
                    if (anonymousCheckBox.isChecked()) {
                        anonymousFlag = 1;
                    } else {
                        anonymousFlag = 0;
                    }
                    LogUtils.debug("2" + "评分星数为:" + starRating + ";匿名评论是否打开："
                            + anonymousFlag + ";评价理由为：" + reasonEditText.getText().toString().trim());

                    if (selectedPhotos.size() <= 0) {
                        submitStep = 1;
                        submitComment();
                    } else {
                        submitStep = 2;
                        startPhotoUpload();
                    }
                }
            }
        });

        // A drag on the scroll view drops back to the submit bar and hides the keyboard. Returning
        // false leaves the event to the scroll view so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.debug("滑动事件监听1");
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    LogUtils.debug("滑动事件监听2");
                    showSubmitButton();
                    CommonUtils.hideKeyboard(reasonEditText, CommentOrderActivity.this);
                }
                return false;
            }
        });
    }

    //开始上传图片
    private void startPhotoUpload() {
        // The presenter is created once and reused for later attempts; its token response arrives
        // in onUploadTokenLoaded.
        if (uploadPresenter == null) {
            uploadPresenter = new UploadPresenter(this);
        }
        uploadPresenter.startUpload();
    }

    @Override
    public void showLoadingDialog() {
        // A new dialog is created on each call and stored in loadingDialog, which the upload
        // failure paths, hideSubmitDialog and onSubmitFailed dismiss.
        loadingDialog = DialogUtil.createDialog((Context) this, "正在提交中...");
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onUploadTokenLoaded(UploadTokenResponse response) {
        // Both the data and a non-empty token are required; otherwise nothing is uploaded.
        if (response._data != null && !response._data.equals("")) {
            if (!TextUtils.isEmpty(response._data.qn_update_token)) {
                // Each token load starts a fresh round: the cancel flag and both hash collections
                // are reset before one upload per selected photo is started.
                uploadFailed = false;
                uploadedPhotoHashes.clear();
                uploadedHashes.clear();
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    uploadPhoto(response._data, i, selectedPhotos.get(i));
                }
            }
        }
    }

    // set once an upload fails, cancels the remaining uploads
    private boolean uploadFailed = false;

    /**
     * Copies the photo into the cache dir under a millisecond timestamp name that keeps the
     * original extension (a.jpg becomes <millis>.jpg) and uploads that copy with a null key. The
     * completion handler pulls the hash from element 3 of the "payload" array in the response,
     * taking the text after '=' (k=v gives v), and stores it under photoIndex.
     */
    private void uploadPhoto(UploadToken uploadToken, int photoIndex, String filePath) {
        if (!TextUtils.isEmpty(uploadToken.qn_update_token)) {
            File sourceFile = new File(cacheDirPath + (System.currentTimeMillis()
                    + filePath.substring(filePath.lastIndexOf("."))));
            FileUtil.copyFile(filePath, sourceFile);

            Configuration config = new Configuration.Builder().build();
            UploadManager uploadManager = new UploadManager(config);
            String token = uploadToken.qn_update_token;
            uploadManager.put(sourceFile, null, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, final ResponseInfo info, JSONObject response) {
                            LogUtils.log("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                            if (info.isOK()) {
                                LogUtils.log("qiniu", "Upload Success");
                                LogUtils.log("qiniu", response.toString());
                                try {
                                    JSONArray payload = (JSONArray) response.get("payload");
                                    // A payload with fewer than three entries counts as failure:
                                    // toast, cancel the rest of the round, and dismiss the loading
                                    // dialog.
                                    if (payload.length() < 3) {
                                        ToastUtil.showToast("上传图片失败,请重试");
                                        uploadFailed = true;
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    } else {
                                        LogUtils.debug("payload" + "hash:" + payload.get(3));
                                        String hashPayload = (String) payload.get(3);
                                        String[] split = hashPayload.split("=");
                                        String filehash = split[1];
                                        LogUtils.debug("fileHash:" + filehash);
                                        uploadedHashes.put(photoIndex, filehash);
                                        // Because keys are photo indexes, the sizes match only
                                        // once every photo has reported. For example, with three
                                        // photos finishing in order 2, 0, 1, the third callback
                                        // finds size 3 and copies hashes 0, 1 and 2 in order
                                        // before submitting.
                                        if (selectedPhotos.size() == uploadedHashes.size()) {
                                            for (int i = 0; i < uploadedHashes.size(); i++) {
                                                LogUtils.debug("已上传的图片：" + i + "," + uploadedHashes.get(i));
                                                uploadedPhotoHashes.add(uploadedHashes.get(i));
                                            }
                                            submitComment();
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A response without the expected JSON shape fails the round
                                    // the same way as a short payload.
                                    e.printStackTrace();
                                    ToastUtil.showToast("上传图片失败,请重试");
                                    uploadFailed = true;
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            } else {
                                // A non-OK response also sets uploadFailed, which the other
                                // uploads in progress see through the cancellation signal.
                                LogUtils.log("qiniu", "Upload Fail");
                                ToastUtil.showToast("上传图片失败,请重试");
                                uploadFailed = true;
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }
                    }, new UploadOptions(null, null, false, null,
                            new UpCancellationSignal() {
                                @Override
                                public boolean isCancelled() {
                                    return uploadFailed;
                                }
                            })
            );
        }
    }

    /**
     * Sources 1 and 4 send a_id and i_id with type 1; sources 2 and 3 send a_id and tt_id with
     * type 0, turned into strings by concatenating with "". The chosen target id is kept in
     * targetId for the later gift payment.
     */
    private void submitComment() {
        String carTeamId = "";
        int type = 0;

        if (commentPresenter == null) {
            commentPresenter = new CommentPresenter(this);
        }

        if (fromPage == 1) {
            targetId = anchorInfo.a_id;
            carTeamId = anchorInfo.i_id;
            type = 1;
        } else if (fromPage == 2) {
            targetId = "" + orderInfo.a_id;
            carTeamId = "" + orderInfo.tt_id;
            type = 0;
        } else if (fromPage == 3) {
            targetId = "" + teamInfo.a_id;
            carTeamId = "" + teamInfo.tt_id;
            type = 0;
        } else if (fromPage == 4) {
            targetId = anchorDetail.a_id;
            carTeamId = anchorDetail.i_id;
            type = 1;
        }

        LogUtils.debug("主播id:" + targetId + ";车队id:" + carTeamId + ";标识：" + type);
        // Joins the hashes with ';', so [a, b, c] becomes "a;b;c"; with no uploaded photos an
        // empty string is sent instead.
        if (uploadedPhotoHashes.size() >= 1) {
            String uploadPHHashes = uploadedPhotoHashes.get(0);
            for (int i = 1; i < uploadedPhotoHashes.size(); i++) {
                uploadPHHashes += (";" + uploadedPhotoHashes.get(i));
            }
            LogUtils.debug("发布话题上传服务器图片：" + uploadPHHashes);
            commentPresenter.submit(RequestFactory.buildCommentRequest(targetId, AppConfig.getUserId(),
                    reasonEditText.getText().toString().trim(), starRating, anonymousFlag,
                    AppConfig.getUserInfo().u_name,
                    AppConfig.getUserInfo().u_url, carTeamId, type, uploadPHHashes));
        } else {
            commentPresenter.submit(RequestFactory.buildCommentRequest(targetId, AppConfig.getUserId(),
                    reasonEditText.getText().toString().trim(), starRating, anonymousFlag,
                    AppConfig.getUserInfo().u_name,
                    AppConfig.getUserInfo().u_url, carTeamId, type, ""));
        }
    }

    @Override
    public void showSubmitDialog() {
        // Only the text-only path opens a dialog here.
        if (submitStep == 1) {
            loadingDialog = DialogUtil.createDialog((Context) this, "正在提交中...");
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Notifies other screens first. Ratings below 5 then close the page; a 5-star rating from a
     * logged-in user asks HighRatingPresenter to continue with the user id, and the gift callbacks
     * decide when the page closes.
     */
    @Override
    public void onCommentSubmitted() {
        onSubmitSuccess();
        if (starRating >= 5) {
            if (AppConfig.isLoggedIn()) {
                if (highRatingPresenter == null) {
                    highRatingPresenter = new HighRatingPresenter(this);
                }
                highRatingPresenter.showHighRating(AppConfig.getUserId());
            }
        } else {
            exitPage();
        }
    }

    private void onSubmitSuccess() {
        ToastUtil.showToast(getString(R.string.comment_order_success));
        // Sources 1 and 4 send the service-comment broadcast and sources 2 and 3 the order-comment
        // one; sources 3 and 4 also post TeamCommentEvent or AnchorCommentEvent on EventBus.
        if (fromPage == 1) {
            sendServiceCommentBroadcast();
        } else if (fromPage == 2) {
            sendOrderCommentBroadcast();
        } else if (fromPage == 3) {
            EventBus.getDefault().post(new TeamCommentEvent());
            sendOrderCommentBroadcast();
        } else if (fromPage == 4) {
            EventBus.getDefault().post(new AnchorCommentEvent());
            sendServiceCommentBroadcast();
        }
    }

    @Override
    public void onRequestError(String errCode, String errMsg) {
        // When the network is up, a 401 goes to the unauthorized handler and any other error shows
        // the server message; when it is down, only the no-network text is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if ("401".equals(errCode)) {
                DialogUtil.handleUnauthorized(this);
            } else {
                ToastUtil.showToast(errMsg);
            }
        } else {
            ToastUtil.showToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void hideSubmitDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSubmitFailed(String errCode, String errMsg) {
        // Unlike onRequestError, 401 is checked before connectivity, and the loading dialog is
        // dismissed in every case.
        if ("401".equals(errCode)) {
            DialogUtil.handleUnauthorized(this);
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.showToast(errMsg);
            } else {
                ToastUtil.showToast(getString(R.string.no_network));
            }
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDataEmpty() {

    }

    /**
     * showSubmitButton and showBottomLayout each show one of the two bottom areas and hide the
     * other.
     */
    private void showSubmitButton() {
        bottomLayout.setVisibility(View.GONE);
        submitLayout.setVisibility(View.VISIBLE);
    }

    private void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
        submitLayout.setVisibility(View.GONE);
    }

    private void hideEmojiPanel() {
        customEmojiLayout.setVisibility(View.GONE);
    }

    private void showEmojiPanel() {
        customEmojiLayout.setVisibility(View.VISIBLE);
    }

    private void showBottomPanel() {
        bottomPanel.setVisibility(View.VISIBLE);
    }

    private void hideBottomPanel() {
        bottomPanel.setVisibility(View.GONE);
    }

    private void sendOrderCommentBroadcast() {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_ORDER_COMMENT_SENT);
        sendBroadcast(intent);
    }

    private void sendServiceCommentBroadcast() {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_SERVICE_COMMENT_SENT);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (commentPresenter != null) {
            commentPresenter.destroy();
        }
        if (keyboardWatcher != null) {
            keyboardWatcher.stop();
        }
        if (uploadPresenter != null) {
            uploadPresenter.destroy();
        }

        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }

        if (highRatingPresenter != null) {
            highRatingPresenter.destroy();
        }

        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }

        if (payingDialog != null && payingDialog.isShowing()) {
            payingDialog.dismiss();
        }

        if (payPresenter != null) {
            payPresenter.destroy();
        }
        unregisterEventBus();
    }

    @Override
    public void showWaitingDialog() {
        // A new dialog is created on each call and replaces the stored reference.
        waitingDialog = DialogUtil.createDialog((Context) this);
        waitingDialog.show();
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse response) {
        // Saves the fresh user info and opens a gift dialog that cannot be cancelled; empty data
        // closes the page instead. On confirm, if the saved u_balance parsed as a double is below
        // the price, for example 10.0 against 20, ConfirmPayActivity opens with the pay extras.
        // Otherwise PayPresenter pays with targetId parsed as an int. Cancel dismisses the dialog
        // and closes the page.
        if (response._data != null && !response._data.equals("")) {
            AppConfig.saveUserInfo(response._data);
            //请求用户信息成功,才进行后续执行
            giftDialog = new GiftDialog(this, 1, 1);
            giftDialog.setCancelable(false);//设置不可关闭
            giftDialog.show();
            giftDialog.setPayConfirmListener(new PayConfirmListener() {
                @Override
                public void onPayConfirm(String name, Double price, int type) {
                    // With no target id from submitComment, confirming does nothing.
                    if (!TextUtils.isEmpty(targetId)) {
                        double balance = Double.parseDouble(AppConfig.getUserInfo().u_balance);
                        if (balance < price) {
                            Intent intent = new Intent(CommentOrderActivity.this, ConfirmPayActivity.class);
                            intent.putExtra("is_from_page", 2);
                            intent.putExtra(Constants.EXTRA_PAY_NAME, name);
                            intent.putExtra(Constants.EXTRA_PAY_PRICE, price);
                            intent.putExtra(Constants.EXTRA_PAY_TARGET, targetId);
                            intent.putExtra(Constants.EXTRA_PAY_TYPE, type);
                            startPage(CommentOrderActivity.this, intent);
                        } else {
                            if (payPresenter == null) {
                                payPresenter = new PayPresenter(CommentOrderActivity.this);
                            }
                            //提交支付
                            payPresenter.pay(RequestFactory.buildPayRequest(AppConfig.getUserId(),
                                    price, Integer.parseInt(targetId), type));
                        }
                    }
                }

                @Override
                public void onPayCancel() {
                    if (giftDialog != null && giftDialog.isShowing()) {
                        giftDialog.dismiss();
                    }
                    exitPage();
                }
            });
        } else {
            exitPage();
        }
    }

    @Override
    public void onGiftRequestFailed(String errCode, String errMsg) {
        exitPage();
    }

    @Override
    public void hideWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    private void exitPage() {
        finishPage(this);
    }

    @Override
    public void showPayingDialog() {
        // Unlike the other dialogs this one is created once and reused on later pay attempts.
        if (payingDialog == null) {
            payingDialog = DialogUtil.createDialog((Context) this, "请求支付中...");
        }
        payingDialog.show();
    }

    @Override
    public void onGiftSent(GiftSendResult result) {
        ToastUtil.showToast(getString(R.string.gift_send_success));
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        exitPage();
    }

    @Override
    public void onPayFailed(String errCode, String errMsg) {
        if ("401".equals(errCode)) {
            DialogUtil.handleUnauthorized(this);
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.showToast(errMsg);
            } else {
                ToastUtil.showToast(getString(R.string.no_network));
            }
        }
    }

    @Override
    public void hidePayingDialog() {
        if (payingDialog != null && payingDialog.isShowing()) {
            payingDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread; it handles the event the same way as onGiftSent, with the same
     * toast, dialog dismissal and page close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseCommentOrderPageEvent(CloseOrderPageEvent event) {
        LogUtils.debug("关闭giftDialog和当前页");
        ToastUtil.showToast(getString(R.string.gift_send_success));
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        exitPage();
    }

    @Override
    public void onBackPressed() {
        // While the bottom layout is shown, Back first returns to the submit bar and only a second
        // press leaves the page.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            showSubmitButton();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the data and request code are checked, not the result code. The picker was seeded
        // with the current selection, so its returned list replaces selectedPhotos completely
        // before the grid is refreshed.
        if (data != null && requestCode == PHOTO_PICKER_REQUEST_CODE) {
            try {
                selectedPhotos.clear();
                selectedPhotos.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
                photoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
