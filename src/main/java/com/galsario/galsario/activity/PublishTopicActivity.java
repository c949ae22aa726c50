/*
 * Screen for composing and publishing a topic with a title, body text that can mention friends,
 * and up to nine picked images. Picked images are kept in one list shared with the grid adapter.
 * The toolbar's right button is enabled only when both title and body have text. On publish, a
 * topic without images is submitted straight away. With images, an upload token is requested
 * first, every image is uploaded in parallel through the Qiniu UploadManager, and the topic is
 * submitted only after a hash has come back for each one. The uploadMode field and the
 * uploadCancelled flag coordinate these asynchronous callbacks with the loading dialog.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.TopicImageAdapter;
import com.galsario.galsario.model.FriendUser;
import com.galsario.galsario.model.MentionedUser;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.UploadToken;
import com.galsario.galsario.model.UploadTokenResponse;
import com.galsario.galsario.presenter.UploadTokenPresenter;
import com.galsario.galsario.presenter.PublishDynamicPresenter;
import com.galsario.galsario.view2.UploadTokenView;
import com.galsario.galsario.view2.PublishView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.FileUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.edittext.AtEditText;
import com.galsario.galsario.view.edittext.AtEditTextConfigurator;
import com.galsario.galsario.view.edittext.callback.AtJumpListener;
import com.galsario.galsario.view.edittext.callback.EditAfterTextChangedListener;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both the publish presenter and the token presenter, and receives permission
 * results through PermissionUtils.
 */
public class PublishTopicActivity extends BaseActivity implements PublishView, UploadTokenView, PermissionUtils.PermissionCallback {

    private EditText topicTitleEdit;
    private AtEditText topicContentEdit;
    private TextView atTopView;
    private TextView atBottomView;
    private RecyclerView imageRecyclerView;
    /**
     * Local paths of the picked images; the same list object is handed to the adapter, so every
     * change must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> imagePaths;
    private TopicImageAdapter imageAdapter;
    /**
     * Upper bound passed both to the adapter and to the photo picker.
     */
    private int maxImageCount = 9;
    private TextView toolbarRightView;
    /**
     * Created lazily on the first publish that has images and reused for retries.
     */
    private UploadTokenPresenter tokenRequest;

    private static final int REQUEST_CODE_PERMISSION = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    /**
     * Used by both @ buttons; its result inserts a new mention at the cursor.
     */
    private static final int REQUEST_CODE_AT_BOTTOM = 3;
    /**
     * Used when @ is typed in the body; its result replaces that typed @ with a mention.
     */
    private static final int REQUEST_CODE_AT_TOP = 4;

    /**
     * Set on each publish click: 1 means no images and the topic is submitted directly, 2 means
     * images are uploaded first; onPublishStart reads it to decide whether to show the dialog.
     */
    private int uploadMode = 0; // 1无图片直接发布，2需先上传图片

    /**
     * Adapter callbacks: action 0 is the add cell and action 1 deletes the image at pos.
     */
    private TopicImageAdapter.TopicActionListener imageActionListener = new TopicImageAdapter.TopicActionListener() {
        @Override
        public void onAction(int action, int pos) {
            // Opening the picker goes through the permission check first.
            if (action == 0) {
                Logger.printInfo("添加");
                // 请求授权
                requestStoragePermission();

            } else if (action == 1) {
                Logger.printInfo("删除");
                // Removes from the shared list, so the adapter sees the deletion once it is
                // notified.
                imagePaths.remove(pos);
                imageAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Created once on first use and reused by showLoading and onPublishStart; failure and finish
     * callbacks dismiss it.
     */
    private Dialog publishingDialog;
    private SoftKeyboardHelper keyboardWatcher;
    /**
     * Handed to the @ configurator, which fills it with mentions.
     */
    private List<MentionedUser> atUserList;
    /**
     * Hash of each uploaded image keyed by its index in imagePaths, so uploads that finish out of
     * order can still be read back in pick order.
     */
    private SparseArray<String> uploadedImageHashes;
    /**
     * Hashes in pick order, filled once all uploads succeed and joined by submitTopic.
     */
    private List<String> uploadedImageKeys;
    /**
     * App cache directory with a trailing separator; the copies made for upload are written here.
     */
    private String cacheDirPath;
    /**
     * Created lazily by submitTopic.
     */
    private PublishDynamicPresenter publishRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic);
        // Views must be bound before listeners are attached to them.
        initViews();
        initListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.publish_topic), this, 0, getString(R.string
                .publish), 0);
        toolbarRightView = (TextView) findViewCompat(R.id.tv_toolbar_right);
        topicTitleEdit = (EditText) findViewCompat(R.id.et_topic_title);
        topicContentEdit = (AtEditText) findViewCompat(R.id.et_topic_content);
        atTopView = (TextView) findViewCompat(R.id.tv_at_someone_top);
        atBottomView = (TextView) findViewCompat(R.id.tv_at_someone_bottom);
        imageRecyclerView = (RecyclerView) findViewCompat(R.id.rv_publish_topic);

        // 初始化RecyclerView
        imagePaths = new ArrayList<>();
        // Upload state starts empty and is cleared again each time a token arrives.
        uploadedImageHashes = new SparseArray<>();
        uploadedImageKeys = new ArrayList<>();
        atUserList = new ArrayList<>();
        // Images are shown three per row.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new TopicImageAdapter(this, imageActionListener);
        imageAdapter.setImagePaths(imagePaths);
        imageAdapter.setMaxCount(maxImageCount);
        imageRecyclerView.setAdapter(imageAdapter);
        // Tapping an existing image opens the browser at that index with the full path list.
        imageAdapter.setItemClickListener(new TopicImageAdapter.TopicItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Logger.printInfo("点击已添加的图片的位置：" + position);
                Intent intent = new Intent(PublishTopicActivity.this, ImageBrowserActivity.class);
                intent.putExtra("image_index", position);
                intent.putExtra("image_urls", imagePaths);
                startActivityWithAnim(PublishTopicActivity.this, intent);
            }
        });
        // Ends with a separator so a file name can be appended directly.
        cacheDirPath = getCacheDir().getAbsolutePath() + File.separator;

        // 初始化发布按钮
        toolbarRightView.setEnabled(false);

        // 添加键盘监听事件，监听键盘的弹出与隐藏
        keyboardWatcher = new SoftKeyboardHelper(this, getWindow().getDecorView().findViewById(android.R.id.content));
        // Only one @ button shows at a time: the bottom one while the body is focused with the
        // keyboard open, the top one while the body is focused with the keyboard hidden, and
        // neither while the body is unfocused.
        keyboardWatcher.startListening();
        keyboardWatcher.setListener(new SoftKeyboardHelper.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyboardChanged(boolean isSoftKeyboardOpened) {
                if (topicContentEdit.hasFocus()) {
                    Logger.printInfo("etTopicContent获取到焦点");
                    // 键盘弹出
                    if (isSoftKeyboardOpened) {
                        Logger.printInfo("etTopicContent键盘出现");
                        atTopView.setVisibility(View.GONE);
                        atBottomView.setVisibility(View.VISIBLE);

                    }
                    // 键盘隐藏
                    else {
                        Logger.printInfo("etTopicContent键盘隐藏");
                        atTopView.setVisibility(View.VISIBLE);
                        atBottomView.setVisibility(View.GONE);

                    }
                } else {
                    atTopView.setVisibility(View.GONE);
                    atBottomView.setVisibility(View.GONE);

                }
            }
        });

        // 初始化AtEditText
        initAtEditText();
    }

    /**
     * 初始化AtEditText
     */
    private void initAtEditText() {
        // Binds the body field to the mention list and highlight colour. Typing @ opens friend
        // search, and every text change re-checks the publish button.
        AtEditTextConfigurator configurator = new AtEditTextConfigurator();
        configurator.setEditText(topicContentEdit)
                .setAtUsers(atUserList)
                .setAtColor("#FD4447")
                .setAtJumpListener(new AtJumpListener() {
                    @Override
                    public void onAtTyped() {
                        // 输入@时跳转到好友搜索页
                        Intent intent = new Intent(PublishTopicActivity.this, SearchActivity.class);
                        // Both search launches pass the same extra; only the request code tells a
                        // typed @ apart from a button press.
                        intent.putExtra("is_from_page", 1);
                        startActivityForResult(intent, REQUEST_CODE_AT_TOP);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                })
                .setAfterTextChangedListener(new EditAfterTextChangedListener() {
                    @Override
                    public void onAfterTextChanged() {
                        updatePublishButton();
                    }
                })
                .build();
    }

    /**
     * Focus changes also set the @ buttons, because the keyboard listener only fires when the
     * keyboard opens or closes.
     */
    private void initListeners() {
        // Gaining focus shows the bottom button and losing it hides both buttons.
        topicContentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Logger.printInfo("etTopicContent获取到焦点1");
                    atTopView.setVisibility(View.GONE);
                    atBottomView.setVisibility(View.VISIBLE);
                } else {
                    Logger.printInfo("etTopicContent失去焦点2");
                    atTopView.setVisibility(View.GONE);
                    atBottomView.setVisibility(View.GONE);
                }
            }
        });

        // Only afterTextChanged matters, so the title and the body both drive the same button
        // check.
        topicTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePublishButton();
            }
        });

        // 点击@跳转到好友搜索页
        atTopView.setOnClickListener(new View.OnClickListener() {
            // The top button uses the bottom request code as well, so both buttons insert a new
            // mention.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishTopicActivity.this, SearchActivity.class);
                intent.putExtra("is_from_page", 1);
                startActivityForResult(intent, REQUEST_CODE_AT_BOTTOM);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        atBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishTopicActivity.this, SearchActivity.class);
                intent.putExtra("is_from_page", 1);
                startActivityForResult(intent, REQUEST_CODE_AT_BOTTOM);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * 更新发布按钮
     */
    private void updatePublishButton() {
        // Both fields are trimmed, so a title of only spaces keeps the button disabled.
        boolean ableUpload = false;
        String title = topicTitleEdit.getText().toString().trim();
        String msg = topicContentEdit.getText().toString().trim();
        if (title.length() > 0 && msg.length() > 0) {
            ableUpload = true;
        }
        if (ableUpload) {
            toolbarRightView.setEnabled(true);
        } else {
            toolbarRightView.setEnabled(false);
        }
    }

    /**
     * Re-checks the button when returning to the screen, for example after a search or the picker
     * inserts text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updatePublishButton();
    }

    /**
     * 申请存储和相机权限
     */
    @PermissionRequest(value = REQUEST_CODE_PERMISSION)
    private void requestStoragePermission() {
        Logger.printInfo("授权");
        // Storage and camera are requested together under one request code.
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
        if (PermissionUtils.hasPermissions(this, perms)) {
            Logger.printInfo("授权1");
            // Passes the current paths as preselected, so the picker returns the whole selection
            // rather than only additions.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, maxImageCount, imagePaths, false), REQUEST_CODE_PICK_PHOTO);
        } else {
            Logger.printInfo("授权0");
            // On denial the request code lets onPermissionsDenied pick the right message.
            PermissionUtils.requestPermissions(this, "图片选择需要以下权限:\n\n" +
                    "访问您设备的存储空间", REQUEST_CODE_PERMISSION, perms);
        }
    }

    /**
     * Forwards the system result to PermissionUtils, which calls back onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.printInfo("授权2");
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A grant only logs here; the picker opens from requestStoragePermission when the permissions
     * are already held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.printInfo("授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.printInfo("授权失败");
        if (requestCode == REQUEST_CODE_PERMISSION) {
            ToastUtils.showShortToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    /**
     * Repeats the empty checks with a separate toast for each field, then picks the path from the
     * image count: zero images submits directly, any images fetch a token first.
     */
    @Override
    public void onToolbarRightClick() {
        super.onToolbarRightClick();
        // 发布按钮的点击事件
        if (TextUtils.isEmpty(topicTitleEdit.getText().toString().trim())) {
            ToastUtils.showShortToast(getString(R.string.publish_topic_title_tip));
        } else if (TextUtils.isEmpty(topicContentEdit.getText().toString().trim())) {
            ToastUtils.showShortToast(getString(R.string.publish_topic_content_tip));
        } else {
            if (imagePaths.size() <= 0) {
                // The mode must be set before the call, since onPublishStart reads it.
                uploadMode = 1;
                submitTopic();
            } else {
                uploadMode = 2;
                requestUploadToken();
            }
            // Only logs the outgoing values.
            String result = "发布出去的文本标题=" + topicTitleEdit.getText().toString().trim()
                    + "，文本内容="+topicContentEdit.getText().toString()
                    + ",有没有图片标识="+uploadMode;
            Logger.printInfo(result);
        }
    }

    /**
     * 请求token
     */
    private void requestUploadToken() {
        // Each call asks for a fresh token; the result arrives in onUploadTokenReceived or
        // onRequestError.
        if (tokenRequest == null) {
            tokenRequest = new UploadTokenPresenter(this);
        }
        tokenRequest.loadUploadToken();
    }

    /**
     * Nothing is handled when data is null. Any exception from reading the extras is caught and
     * printed, so a bad result leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                    // 读取选择的图片
                    imagePaths.clear();
                    // The picker returns the full selection, so the list is cleared first and then
                    // refilled.
                    imagePaths.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
                    imageAdapter.notifyDataSetChanged();
                } else if (requestCode == REQUEST_CODE_AT_BOTTOM) {
                    // The search screen returns the chosen friend as a serializable extra.
                    FriendUser user = (FriendUser) data.getSerializableExtra("search_at_someone");
                    if (user != null) {
                        topicContentEdit.insertAtUser(user);
                    }
                } else if (requestCode == REQUEST_CODE_AT_TOP) {
                    FriendUser user = (FriendUser) data.getSerializableExtra("search_at_someone");
                    if (user != null) {
                        // Turns the @ the user typed into a mention.
                        topicContentEdit.replaceAtUser(user);
                    } else {
                        // 删除@最后的符号
                        Logger.printInfo("去掉@符号");
                        // With no friend chosen, the dangling @ that started the search is
                        // removed.
                        topicContentEdit.removeAtSymbol();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells each presenter that was created to detach from this view, and stops the keyboard
     * listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tokenRequest != null) {
            tokenRequest.detachView();
        }
        if (publishRequest != null) {
            publishRequest.detachView();
        }
        if (keyboardWatcher != null) {
            keyboardWatcher.stopListening();
        }
        // 隐藏键盘
        AndroidUtils.hideSoftKeyboard(topicTitleEdit, this);
        // Hides the keyboard for both fields, since either one may hold focus.
        AndroidUtils.hideSoftKeyboard(topicContentEdit, this);
    }

    /**
     * With images, the dialog is shown here; onPublishStart shows it only in the no-image mode.
     */
    @Override
    public void showLoading() {
        if (publishingDialog == null) {
            publishingDialog = LoadingDialogs.createLoadingDialogWithText(this, "正在发布中...");
        }
        publishingDialog.show();
    }

    /**
     * Shared by every upload's cancellation signal, so any failed upload makes the remaining
     * uploads report cancelled.
     */
    private boolean uploadCancelled = false;

    @Override
    public void onUploadTokenReceived(UploadTokenResponse response) {
        // Requires token data and a non-empty upload token; otherwise the user is told and the
        // dialog closes.
        if (response._data != null && !response._data.equals("") && !TextUtils.isEmpty(response._data.qn_update_token)) {
            // 进行图片上传
            uploadCancelled = false;
            // Clearing the state and the flag lets a retry start from scratch instead of mixing in
            // hashes from an earlier attempt.
            uploadedImageKeys.clear();
            uploadedImageHashes.clear();
            // Starts one upload per image without waiting, so completions can arrive in any order.
            for (int i = 0; i < imagePaths.size(); i++) {
                uploadImage(response._data, i, imagePaths.get(i));
            }
        } else {
            ToastUtils.showShortToast("上传图片失败,请重试");
            if (publishingDialog != null) {
                publishingDialog.dismiss();
            }
        }
    }

    /**
     * Uploads a copy of one image and records its hash under position; the last upload to succeed
     * triggers submitTopic.
     */
    private void uploadImage(UploadToken uploadToken, final int position, String filePath) {
        if (!TextUtils.isEmpty(uploadToken.qn_update_token)) {
            // The copy is named by the current time plus the original extension, so /x/a.jpg
            // becomes <cache>/<millis>.jpg.
            File file = new File(cacheDirPath + System.currentTimeMillis() + filePath.substring(filePath.lastIndexOf(".")));
            FileUtils.copyFile(filePath, file);
            // Each image gets its own manager with default configuration. The key is null and the
            // token comes from the server.
            Configuration config = new Configuration.Builder().build();
            UploadManager uploader = new UploadManager(config);
            uploader.put(file, null, uploadToken.qn_update_token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    Logger.logVerbose("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    // Success depends on the response info; any failure cancels the other uploads
                    // and closes the dialog.
                    if (info.isOK()) {
                        Logger.logVerbose("qiniu", "Upload Success");
                        Logger.logVerbose("qiniu", response.toString());
                        try {
                            // The hash is read from the fourth element of the response's payload
                            // array.
                            JSONArray payload = ((JSONArray) response.get("payload"));
                            if (payload.length() >= 3) {
                                Logger.printInfo("payloadhash:" + payload.get(3));
                                // That element has the form name=value and the part after the
                                // first = is kept, so "h=abc" gives "abc".
                                String[] split = ((String) payload.get(3)).split("=");
                                String fileHash = split[1];
                                Logger.printInfo("fileHash:" + fileHash);
                                uploadedImageHashes.put(position, fileHash);
                                // Completion is counted, not ordered. With two images the first
                                // success leaves the size at 1 and the second brings it to 2,
                                // which submits.
                                if (imagePaths.size() == uploadedImageHashes.size()) {
                                    // 说明图片上传完成
                                    for (int i = 0; i < uploadedImageHashes.size(); i++) {
                                        // Positions are exactly 0 to size−1 at this point, so
                                        // get(i) reads the hashes back in pick order.
                                        Logger.printInfo("已上传的图片：" + i + "," + uploadedImageHashes.get(i));
                                        uploadedImageKeys.add(uploadedImageHashes.get(i));
                                    }
                                    submitTopic();
                                }
                            } else {
                                // A payload without the expected elements is treated as a failed
                                // upload.
                                ToastUtils.showShortToast("上传图片失败,请重试");
                                // Flags the other in-flight uploads to cancel.
                                uploadCancelled = true;
                                if (publishingDialog != null) {
                                    publishingDialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast("上传图片失败,请重试");
                            uploadCancelled = true;
                            if (publishingDialog != null) {
                                publishingDialog.dismiss();
                            }
                        }

                    } else {
                        Logger.logVerbose("qiniu", "Upload Fail");
                        ToastUtils.showShortToast("上传图片失败,请重试");
                        uploadCancelled = true;
                        if (publishingDialog != null) {
                            publishingDialog.dismiss();
                        }
                    }
                }
            }, new UploadOptions(null, null, false, null, new UpCancellationSignal() {
                // Polled by the uploader, so setting the flag stops uploads already in progress.
                @Override
                public boolean isCancelled() {
                    return uploadCancelled;
                }
            }));
        }
    }

    /**
     * 提交话题到服务器
     */
    private void submitTopic() {
        // Shared by both modes. The mentions and image hashes gathered so far become the request
        // parameters.
        if (publishRequest == null) {
            publishRequest = new PublishDynamicPresenter(this);
        }
        String atList = "";
        // Mentions are sent as JSON of the deduplicated user list, or as an empty string when
        // there are none.
        if (topicContentEdit.getNoDupRealUserList() != null && topicContentEdit.getNoDupRealUserList().size() > 0) {
            Gson gson = new Gson();
            atList = gson.toJson(topicContentEdit.getNoDupRealUserList());
        } else {
            atList = "";
        }
        Logger.printInfo("发布出去的json为：" + atList);
        // Image hashes are joined with semicolons, so ["a","b","c"] becomes "a;b;c"; with no
        // uploads an empty string is sent.
        if (uploadedImageKeys.size() >= 1) {
            String imageIds = uploadedImageKeys.get(0);
            for (int i = 1; i < uploadedImageKeys.size(); i++) {
                imageIds += ";" + uploadedImageKeys.get(i);
            }
            Logger.printInfo("发布话题上传服务器图片：" + imageIds);
            // The user name, avatar and id come from the stored user info. The body is sent
            // untrimmed and the title trimmed.
            publishRequest.publishDynamic(RequestParams.topicPublishParams(
                    UserManager.getUserInfo().u_name,
                    UserManager.getUserInfo().u_url,
                    topicContentEdit.getText().toString(),
                    imageIds,
                    UserManager.getUserInfo().u_id,
                    topicTitleEdit.getText().toString().trim(),
                    2,
                    atList));
        } else {
            publishRequest.publishDynamic(RequestParams.topicPublishParams(
                    UserManager.getUserInfo().u_name,
                    UserManager.getUserInfo().u_url,
                    topicContentEdit.getText().toString(),
                    "",
                    UserManager.getUserInfo().u_id,
                    topicTitleEdit.getText().toString().trim(),
                    2,
                    atList));
        }
    }

    /**
     * Error path of the token request: 401 shows the kick-out dialog, other codes toast either the
     * server message or a no-network notice, and the dialog is always dismissed.
     */
    @Override
    public void onRequestError(String errorCode, String errorMsg) {
        // 401单独处理
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(this);
        } else {
            // The network check decides whether the server's code and message are shown or the
            // no-network text.
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(errorCode + errorMsg);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network));
            }
        }
        if (publishingDialog != null) {
            publishingDialog.dismiss();
        }
    }

    /**
     * Nothing to do, since success and error already handle the dialog.
     */
    @Override
    public void onUploadTokenFinish() {

    }

    /**
     * With images the dialog is already showing from the upload phase, so only the direct mode
     * shows it here.
     */
    @Override
    public void onPublishStart() {
        if (uploadMode == 1) {
            // 无图片时直接显示发布中
            if (publishingDialog == null) {
                publishingDialog = LoadingDialogs.createLoadingDialogWithText(this, "正在发布中...");
            }
            publishingDialog.show();
        }
    }

    /**
     * Shows a success toast and closes the screen with its exit animation.
     */
    @Override
    public void onPublishSuccess(StringListResponse response) {
        ToastUtils.showShortToast(getString(R.string.publish_success));
        // Returns the launching intent unchanged along with this result code.
        setResult(RESULT_CANCELED, getIntent());
        finishWithAnim(this);
    }

    /**
     * Same messages as onRequestError, but the dialog is left for onPublishFinish to dismiss.
     */
    @Override
    public void onPublishError(String errorCode, String errorMsg) {
        // 401单独处理
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(this);
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(errorCode + errorMsg);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network));
            }
        }
    }

    /**
     * Dismisses the dialog whichever path was used to publish.
     */
    @Override
    public void onPublishFinish() {
        if (publishingDialog != null) {
            publishingDialog.dismiss();
        }
    }
}
