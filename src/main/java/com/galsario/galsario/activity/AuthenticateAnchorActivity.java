/*
 * Collects a streamer's verification details and two identity images, uploads the images to Qiniu
 * storage and submits everything through AnchorAuthPresenter. Each text row opens
 * AddWriteInfoActivity for a result, and onActivityResult writes the returned text back, with the
 * nowrite string standing for an empty entry. Images come from the photo picker or are edited in
 * the preview screen, and both are kept in imagePaths. Submitting validates the rows, asks
 * UploadTokenPresenter for a token, uploads every image in parallel, gathers the returned hashes
 * in index order and calls verifyAnchor only after the last hash arrives. The phone number and
 * encrypted password arrive separately as an EventBus AccountBean and are sent with the request.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.ImageListAdapter;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.UploadToken;
import com.galsario.galsario.model.UploadTokenResponse;
import com.galsario.galsario.model2.AccountBean;
import com.galsario.galsario.presenter.AnchorAuthPresenter;
import com.galsario.galsario.presenter.UploadTokenPresenter;
import com.galsario.galsario.view2.UploadTokenView;
import com.galsario.galsario.view2.AnchorAuthView;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.FileUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.SampleImageDialog;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateAnchorActivity extends BaseActivity implements View.OnClickListener, AnchorAuthView, UploadTokenView, PermissionUtils.PermissionCallback {
    private TextView platformText;
    private TextView roomText;
    private TextView timeText;
    private TextView usernameText;
    private TextView achievementText;
    private TextView bindPhoneText;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screen apart
     * by these values, so they must stay distinct from each other and from PHOTO_PICK_REQUEST.
     */
    private int platformRequestCode = 1011;
    private int roomRequestCode = 1012;
    private int timeRequestCode = 1013;
    private int usernameRequestCode = 1014;
    private int cardRequestCode = 1015;
    private int imagePreviewRequestCode = 1016;
    private int achievementRequestCode = 1017;
    private ImageView fifthNextIcon;
    private RecyclerView identityCardList;
    private TextView submitText;
    private TextView agreementText;
    private SampleImageDialog sampleDialog;
    /**
     * Local paths of the chosen identity images, in display and upload order; the path at index i
     * becomes key i in uploadedHashes.
     */
    private List<String> imagePaths;
    private ImageListAdapter imageAdapter;
    /**
     * Upper limit of images, given both to the adapter and to the photo picker; submitting also
     * requires at least two images.
     */
    private int maxImageCount = 2;
    private static final int PHOTO_PERMISSION_REQUEST = 1;
    private static final int PHOTO_PICK_REQUEST = 2;
    private UploadTokenPresenter uploadRequest;
    /**
     * Upload results keyed by image index, so hashes from uploads that finish out of order can
     * still be read back in imagePaths order.
     */
    private SparseArray<String> uploadedHashes;
    /**
     * Hashes in imagePaths order, filled only once every upload has returned; the first two become
     * the two image fields of the request.
     */
    private List<String> uploadedHashList;
    private Dialog progressDialog;
    private AnchorAuthPresenter submitRequest;
    private String cacheDirPath;
    /**
     * Phone number and encrypted password from the latest AccountBean event; both stay empty until
     * that event arrives and are sent as they are.
     */
    private String phoneNumber = "";
    private String md5Password = "";
    /**
     * Shared by all uploads of one submission through their cancellation signal: any failed upload
     * sets it to true so the others stop, and it is reset before a new batch starts.
     */
    private boolean uploadCancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenricate_anchor);
        initViews();
    }

    /**
     * Binds every row to onClick, wires the image adapter and registers for EventBus; the
     * bind-phone row text depends on whether the stored user already has a phone.
     */
    private void initViews() {
        setupToolbar(getString(R.string.authoricate_anchor), this, 0, "", View.GONE);
        imagePaths = new ArrayList<>();
        uploadedHashes = new SparseArray<>();
        uploadedHashList = new ArrayList<>();

        findViewCompat(R.id.rl_live_anchor_platform).setOnClickListener(this);
        platformText = findViewCompat(R.id.tv_live_anchor_platform);
        findViewCompat(R.id.rl_live_anchor_room).setOnClickListener(this);
        roomText = findViewCompat(R.id.tv_live_anchor_room);
        findViewCompat(R.id.rl_live_anchor_time).setOnClickListener(this);
        timeText = findViewCompat(R.id.tv_live_anchor_time);
        findViewCompat(R.id.rl_live_anchor_username).setOnClickListener(this);
        usernameText = findViewCompat(R.id.tv_live_anchor_username);
        findViewCompat(R.id.rl_live_anchor_bind_phone).setOnClickListener(this);
        findViewCompat(R.id.rl_live_anchor_achievement).setOnClickListener(this);
        achievementText = findViewCompat(R.id.tv_live_anchor_achievement);
        findViewCompat(R.id.iv_sample).setOnClickListener(this);
        bindPhoneText = findViewCompat(R.id.tv_live_anchor_bind_phone);
        fifthNextIcon = findViewCompat(R.id.iv_fifth_next);
        identityCardList = findViewCompat(R.id.rv_upload_identity_card);
        submitText = findViewCompat(R.id.tv_submit_authoricate);
        agreementText = findViewCompat(R.id.tv_authoricate_agreement);
        agreementText.setText(Html.fromHtml("<u>" + getString(R.string.anchor_agreement) + "</u>"));
        agreementText.setOnClickListener(this);
        // validateInputs compares this row's text with has_no_bind_phone, so a user without a
        // stored phone cannot submit until the AccountBean event replaces the text.
        if (TextUtils.isEmpty(UserManager.getUserInfo().u_phone)) {
            bindPhoneText.setText(getString(R.string.has_no_bind_phone));
            fifthNextIcon.setVisibility(View.VISIBLE);
            phoneNumber = "";
        } else {
            bindPhoneText.setText(getString(R.string.has_bind_phone));
            fifthNextIcon.setVisibility(View.INVISIBLE);
            phoneNumber = "";
        }
        submitText.setOnClickListener(this);
        identityCardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageListAdapter(this, imageAddListener);
        imageAdapter.setImages(imagePaths);
        imageAdapter.setMaxCount(maxImageCount);
        identityCardList.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ImageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Logger.printInfo(position + "");
                Intent imageIntent = new Intent(AuthenticateAnchorActivity.this, LookHasAddImageActivity.class);
                imageIntent.putExtra("is_from_page", 1);
                // The cast relies on imagePaths having been created as an ArrayList in this
                // method.
                imageIntent.putStringArrayListExtra("image_urls", (ArrayList<String>) imagePaths);
                imageIntent.putExtra("position", position);
                startActivityForResult(imageIntent, imagePreviewRequestCode);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // The trailing separator lets uploadImage append a file name directly; the EventBus
        // registration that follows is what delivers onPhonePswEvent, and onDestroy undoes it.
        cacheDirPath = getCacheDir().getAbsolutePath() + File.separator;
        //注册EventBus
        registerEventBus();
    }

    /**
     * Only requestCode 0 from the adapter starts photo selection; other codes are ignored.
     */
    private ImageListAdapter.OnAddClickListener imageAddListener = new ImageListAdapter.OnAddClickListener() {
        @Override
        public void onAddClick(int requestCode, int position) {
            if (requestCode == 0) {
                Logger.printInfo("添加");
                choosePhoto();
            }
        }
    };

    @PermissionRequest(value = PHOTO_PERMISSION_REQUEST)
    private void choosePhoto() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (PermissionUtils.hasPermissions(this, permissions)) {
            Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(this, null, maxImageCount, (ArrayList<String>) imagePaths, false);
            startActivityForResult(photoPickerIntent, PHOTO_PICK_REQUEST);
        } else {
            PermissionUtils.requestPermissions(this, "图片选择需要以下权限:\n\n①.访问您设备的存储空间\n\n②.访问您设备的拍照功能", PHOTO_PERMISSION_REQUEST, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionUtils can call back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.printInfo("授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PHOTO_PERMISSION_REQUEST) {
            ToastUtils.showShortToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_live_anchor_platform:
                // The number goes to the editor as write_info_max_num: 16 for these four rows and
                // 15 for the achievement row.
                startWriteInfo(AddWriteInfoActivity.class, 16, getString(R.string.live_anchor_platform), platformText, platformRequestCode);
                break;
            case R.id.rl_live_anchor_room:
                startWriteInfo(AddWriteInfoActivity.class, 16, getString(R.string.live_anchor_room), roomText, roomRequestCode);
                break;
            case R.id.rl_live_anchor_time:
                startWriteInfo(AddWriteInfoActivity.class, 16, getString(R.string.live_anchor_time), timeText, timeRequestCode);
                break;
            case R.id.rl_live_anchor_username:
                startWriteInfo(AddWriteInfoActivity.class, 16, getString(R.string.live_anchor_username), usernameText, usernameRequestCode);
                break;
            case R.id.rl_live_anchor_bind_phone:
                // Only a user with no stored phone is sent to RegisterActivity, with is_from_page
                // 1; the outcome comes back later as an AccountBean event, not through
                // onActivityResult.
                if (TextUtils.isEmpty(UserManager.getUserInfo().u_phone)) {
                    intent = new Intent(AuthenticateAnchorActivity.this, RegisterActivity.class);
                    intent.putExtra("is_from_page", 1);
                    startActivityWithAnim(AuthenticateAnchorActivity.this, intent);
                }
                break;
            case R.id.rl_live_anchor_achievement:
                startWriteInfo(AddWriteInfoActivity.class, 15, getString(R.string.live_anchor_achievement_title), achievementText, achievementRequestCode);
                break;
            case R.id.iv_sample:
                // The sample dialog is built on the first tap and reused afterwards.
                if (sampleDialog == null) {
                    sampleDialog = new SampleImageDialog(this);
                }
                sampleDialog.show();
                break;
            case R.id.tv_submit_authoricate:
                // validateInputs returns true when a row is missing, and it has already shown that
                // row's toast; the upload therefore starts only for a false result with at least
                // two images.
                if (!validateInputs()) {
                    if (imagePaths.size() < 2) {
                        ToastUtils.showShortToast(getString(R.string.upload_pic_tip));
                        return;
                    }
                    startUpload();
                }
                break;
            case R.id.tv_authoricate_agreement:
                intent = new Intent(AuthenticateAnchorActivity.this, WebViewActivity.class);
                intent.putExtra(AppConstants.TITLE_NAME_KEY, getString(R.string.anchor_agreement));
                intent.putExtra(AppConstants.AGREEMENT_URL_KEY, "https://www.streamhub.example/hostAgreement.html");
                startActivityWithAnim(AuthenticateAnchorActivity.this, intent);
                break;
        }
    }

    /**
     * The presenter is created once and reused; the token comes back in onUploadTokenReceived,
     * which starts the uploads.
     */
    private void startUpload() {
        if (uploadRequest == null) {
            uploadRequest = new UploadTokenPresenter(this);
        }
        uploadRequest.loadUploadToken();
    }

    /**
     * Checks the rows top to bottom and toasts only for the first one that is empty or still shows
     * its placeholder (nowrite, or has_no_bind_phone for the phone row). Returns true in that case
     * and false when every row is filled. Example: with platform and room both empty, only the
     * platform tip is shown.
     */
    private boolean validateInputs() {
        boolean isInvalid = true;
        if (TextUtils.isEmpty(platformText.getText().toString().trim()) || (platformText.getText().toString().trim()).equals(getString(R.string.nowrite))) {
            ToastUtils.showShortToast(getString(R.string.live_anchor_platform_tip));
        } else if (TextUtils.isEmpty(roomText.getText().toString().trim()) || (roomText.getText().toString().trim()).equals(getString(R.string.nowrite))) {
            ToastUtils.showShortToast(getString(R.string.live_anchor_room_tip));
        } else if (TextUtils.isEmpty(timeText.getText().toString().trim()) || (timeText.getText().toString().trim()).equals(getString(R.string.nowrite))) {
            ToastUtils.showShortToast(getString(R.string.live_anchor_time_tip));
        } else if (TextUtils.isEmpty(usernameText.getText().toString().trim()) || (usernameText.getText().toString().trim()).equals(getString(R.string.nowrite))) {
            ToastUtils.showShortToast(getString(R.string.live_anchor_username_tip));
        } else if (TextUtils.isEmpty(bindPhoneText.getText().toString().trim()) || (bindPhoneText.getText().toString().trim()).equals(getString(R.string.has_no_bind_phone))) {
            ToastUtils.showShortToast(getString(R.string.has_no_bind_phone_tip));
        } else if (TextUtils.isEmpty(achievementText.getText().toString().trim()) || (achievementText.getText().toString().trim()).equals(getString(R.string.nowrite))) {
            ToastUtils.showShortToast(getString(R.string.live_anchor_achievement_title));
        } else {
            isInvalid = false;
        }
        return isInvalid;
    }

    /**
     * Opens the editor for one row with a length limit and a title. The row's current text is
     * passed as existing content unless it is still the nowrite placeholder, so the editor starts
     * empty for an unfilled row.
     */
    private void startWriteInfo(Class clazz, int maxNum, String titleName, TextView targetText, int requestCode) {
        Intent writeInfoIntent = new Intent(AuthenticateAnchorActivity.this, clazz);
        writeInfoIntent.putExtra("write_info_max_num", maxNum);
        writeInfoIntent.putExtra("write_title_name", titleName);
        if (!(targetText.getText().toString().trim()).equals(getString(R.string.nowrite))) {
            writeInfoIntent.putExtra("write_has_info_content", targetText.getText().toString().trim());
        }
        startActivityForResult(writeInfoIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored entirely, so leaving a child screen without result data changes
        // no row and no image.
        if (data != null) {
            if (requestCode == platformRequestCode) {
                String platformContent = data.getStringExtra("write_info_content");
                // An empty reply resets the row to the placeholder, which validateInputs treats as
                // unfilled.
                if (TextUtils.isEmpty(platformContent)) {
                    platformText.setText(getString(R.string.nowrite));
                } else {
                    platformText.setText(platformContent);
                }
            } else if (requestCode == roomRequestCode) {
                String roomContent = data.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(roomContent)) {
                    roomText.setText(getString(R.string.nowrite));
                } else {
                    roomText.setText(roomContent);
                }
            } else if (requestCode == timeRequestCode) {
                String timeContent = data.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(timeContent)) {
                    timeText.setText(getString(R.string.nowrite));
                } else {
                    timeText.setText(timeContent);
                }
            } else if (requestCode == usernameRequestCode) {
                String usernameContent = data.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(usernameContent)) {
                    usernameText.setText(getString(R.string.nowrite));
                } else {
                    usernameText.setText(usernameContent);
                }
            } else if (requestCode == cardRequestCode) {

            } else if (requestCode == imagePreviewRequestCode) {
                // RESULT_CANCELED from the preview carries a deleted position, and the path at
                // that index is removed. When the returned list has exactly one entry, imagePaths
                // is also cleared.
                if (resultCode == RESULT_CANCELED) {
                    int position1 = data.getIntExtra("position", -1);
                    ArrayList<String> datas = data.getStringArrayListExtra("lists");
                    Logger.printInfo("查看大图点击删除按钮回调的位置-主播认证:" + position1);
                    Logger.printInfo("position1:" + imagePaths.size());
                    if (position1 != -1 && imagePaths.size() > 0) {
                        imagePaths.remove(position1);
                        imageAdapter.notifyDataSetChanged();
                    }
                    if (datas != null && datas.size() == 1) {
                        Logger.printInfo("重新赋值了-主播认证--");
                        imagePaths.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                } else if (resultCode == 1) {
                    // Result code 1 carries the list kept in the preview; it replaces imagePaths
                    // only when its size differs.
                    ArrayList<String> selectedImages = data.getStringArrayListExtra("lists");
                    if (selectedImages.size() != imagePaths.size()) {
                        Logger.printInfo("重新赋值了-主播认证");
                        imagePaths.clear();
                        imagePaths.addAll(selectedImages);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == PHOTO_PICK_REQUEST) {
                // The picker's selection replaces the whole list rather than being added to it.
                imagePaths.clear();
                imagePaths.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == achievementRequestCode) {
                String achievementContent = data.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(achievementContent)) {
                    achievementText.setText(getString(R.string.nowrite));
                } else {
                    achievementText.setText(achievementContent);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // A new loading dialog is created on each call and kept in progressDialog, so the error,
        // upload-failure and finish callbacks can dismiss it.
        progressDialog = LoadingDialogs.createLoadingDialogWithText(this, "正在提交中");
        progressDialog.show();
    }

    @Override
    public void onUploadTokenReceived(UploadTokenResponse uploadToken) {
        // Uploads start only when the response has data with a non-empty qn_update_token;
        // otherwise nothing happens and no message is shown. Earlier results and the cancel flag
        // are cleared first, so a retry starts from nothing.
        if (uploadToken._data != null && !uploadToken._data.equals("")) {
            if (!TextUtils.isEmpty(uploadToken._data.qn_update_token)) {
                uploadedHashList.clear();
                uploadedHashes.clear();
                uploadCancelled = false;
                for (int i = 0; i < imagePaths.size(); i++) {
                    uploadImage(uploadToken._data, i, imagePaths.get(i));
                }
            }
        }
    }

    /**
     * Copies the image into the cache directory under a name built from the current time, the
     * index and the original extension, then uploads that copy with the token and a null key.
     * Example: index 1, path /x/card.jpg and time T give <cache>/T_1.jpg.
     */
    private void uploadImage(UploadToken token, final int index, String imagePath) {
        //获取要上传的文件
        File uploadFile = new File(cacheDirPath + System.currentTimeMillis() + "_" + index + imagePath.substring(imagePath.lastIndexOf(".")));
        FileUtils.copyFile(imagePath, uploadFile);
        //构建UploadManager对象
        Configuration config = new Configuration.Builder()
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // A new UploadManager with default configuration is built for each image, and this handler
        // runs once per upload.
        uploadManager.put(uploadFile, null, token.qn_update_token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                Logger.logVerbose("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                if (info.isOK()) {
                    Logger.logVerbose("qiniu", "Upload Success");
                    Logger.logVerbose("qiniu", res.toString());
                    try {
                        // The response is read as a payload array whose element at index 3 is text
                        // containing '='; the second piece after splitting on '=' is kept as this
                        // image's hash.
                        JSONArray jsonArray = (JSONArray) res.get("payload");
                        String fileHash = "";
                        if (jsonArray.length() >= 3) {
                            Logger.printInfo("payloadhash:" + jsonArray.get(3));
                            fileHash = ((String) jsonArray.get(3)).split("=")[1];
                            Logger.printInfo("fileHash:" + fileHash);
                            uploadedHashes.put(index, fileHash);
                            // Only the upload that brings the count up to imagePaths.size() copies
                            // the hashes for keys 0..n-1 and calls submitAuthentication; earlier
                            // completions just store their own hash. Example: with two images
                            // finishing as 1 then 0, the first stores key 1, and the second makes
                            // the count 2, which triggers the copy of keys 0 and 1.
                            if (imagePaths.size() == uploadedHashes.size()) {
                                for (int i = 0; i < uploadedHashes.size(); i++) {
                                    Logger.printInfo("已上传的图片：" + i + "," + uploadedHashes.get(i));
                                    uploadedHashList.add(uploadedHashes.get(i));
                                }
                                submitAuthentication();
                            }
                        } else {
                            ToastUtils.showShortToast("提交失败，请重试");
                            // Any failure marks the batch cancelled, so the remaining uploads'
                            // cancellation signal returns true, and closes the loading dialog.
                            uploadCancelled = true;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast("提交失败，请重试");
                        uploadCancelled = true;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    Logger.logVerbose("qiniu", "Upload Fail");
                    ToastUtils.showShortToast("提交失败，请重试");
                    uploadCancelled = true;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, new UploadOptions(null, null, false, null, new UpCancellationSignal() {
            // 返回 true 表示取消上传
            @Override
            public boolean isCancelled() {
                // Polled by the upload library; once any upload of the batch has failed, every
                // other upload reports itself cancelled.
                return uploadCancelled;
            }
        }));
    }

    /**
     * Sends the text rows as they read now, the first two image hashes, and the phone number and
     * encrypted password in a single verifyAnchor call. With fewer than two hashes nothing is
     * sent.
     */
    private void submitAuthentication() {
        if (submitRequest == null) {
            submitRequest = new AnchorAuthPresenter(this);
        }
        if (uploadedHashList.size() >= 2) {
            Logger.printInfo("上传服务器图片：" + uploadedHashList.get(0) + ":" + uploadedHashList.get(1));
            submitRequest.verifyAnchor(RequestParams.realNameAuthParams(UserManager.getUserId(), platformText.getText().toString().trim(),
                    roomText.getText().toString().trim(), usernameText.getText().toString().trim(), "00000000", timeText.getText().toString().trim(),
                    uploadedHashList.get(0), uploadedHashList.get(1), phoneNumber, md5Password, achievementText.getText().toString().trim()));
        }
    }

    @Override
    public void onRequestError(String errorCode, String errorMessage) {
        // A 401 code shows the kick-out dialog. Otherwise the code and message are toasted, or a
        // no-network message when offline. In every case the loading dialog is closed.
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(this);
        } else if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorCode + errorMessage);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Left empty, so the loading dialog stays up through the uploads and the submission that
     * follow the token.
     */
    @Override
    public void onUploadTokenFinish() {

    }

    @Override
    public void onAnchorAuthStart() {

    }

    @Override
    public void onAnchorAuthSuccess(StringListResponse liveList) {
        ToastUtils.showShortToast("提交成功，正在认证，请耐心等待~");
        Intent intent = getIntent();
        intent.putExtra("has_send_anchor_authenricate", 1);
        setResult(RESULT_CANCELED, intent);
        finishWithAnim(this);
    }

    @Override
    public void onAnchorAuthError(String errorCode, String errorMessage) {
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(this);
        } else if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorCode + errorMessage);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    @Override
    public void onAnchorAuthFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadRequest != null) {
            uploadRequest.detachView();
        }
        if (submitRequest != null) {
            submitRequest.detachView();
        }
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhonePswEvent(AccountBean accountBean) {
        if (!TextUtils.isEmpty(accountBean.getPhone()) && !TextUtils.isEmpty(accountBean.getMd5Psw())) {
            bindPhoneText.setText(getString(R.string.has_varify_bind_phone));
            phoneNumber = accountBean.getPhone();
            md5Password = accountBean.getMd5Psw();
            Logger.printInfo("绑定的手机号码：" + phoneNumber);
        }
    }
}
