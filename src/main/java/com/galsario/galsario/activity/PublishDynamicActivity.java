/*
 * Lets the user write a short post and attach photos, then publishes it. The word counter and the
 * publish button follow the text box and the photo list. Tapping publish checks the input, then
 * asks UploadTokenPresenter for an upload token. Each selected photo is copied into the cache
 * directory and uploaded to Qiniu with that token. A hash is read from each upload's response and
 * sent with the text through PublishDynamicPresenter. The photo list is shared with the adapter
 * and passed to the picker and preview screens. A shared flag lets any failed upload cancel the
 * others that are still running.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.PublishDynamicImageAdapter;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.UploadToken;
import com.galsario.galsario.model.UploadTokenResponse;
import com.galsario.galsario.presenter.UploadTokenPresenter;
import com.galsario.galsario.presenter.PublishDynamicPresenter;
import com.galsario.galsario.view2.PublishView;
import com.galsario.galsario.view2.UploadTokenView;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.FileUtils;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 发布动态
 *
 */
public class PublishDynamicActivity extends BaseActivity implements PublishView, UploadTokenView, PermissionUtils.PermissionCallback {

    // 请求相机权限
    private static final int REQUEST_CODE_PERMISSION = 1;

    // 选择图片
    private static final int REQUEST_CODE_PICK_PHOTO = 2;

    // 查看大图
    private static final int REQUEST_CODE_PREVIEW_PHOTO = 3;

    /**
     * Toolbar right-hand view. It is disabled until there is both text and a photo.
     */
    private TextView publishButton;     // 发布按钮

    private EditText contentEdit;       // 编辑框

    private TextView wordCountText;     // 字数

    private RecyclerView photoList;     // 照片

    /**
     * Created as an ArrayList in initViews, which is what lets it be cast to ArrayList for intent
     * extras and the picker.
     */
    private List<String> selectedPhotos;        // 选择图片集合

    private PublishDynamicImageAdapter photoAdapter;

    /**
     * Fetches the upload token. It is created on the first publish attempt and reused on later
     * attempts.
     */
    private UploadTokenPresenter publishTask;

    /**
     * Sends the final publish request. It is created on the first successful upload.
     */
    private PublishDynamicPresenter dynamicRequestTask;

    /**
     * Limit passed to both the adapter and the photo picker, so at most one photo is selected
     * here.
     */
    private int maxPhotoCount = 1;

    /**
     * Ends with a separator so that a bare file name can be appended directly.
     */
    private String cacheDirectory;

    private Dialog progressDialog;

    /**
     * Read by every upload's cancellation signal. It is set by any failed upload and cleared at
     * the start of each publish attempt.
     */
    private boolean uploadCancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        // addPhotoListener is a field initializer, so it is already set when initViews hands it to
        // the adapter.
        initViews();
    }

    private void initViews() {
        setupToolbar(getString(R.string.publish_dynamic), this, 0, getString(R.string.publish), 0);
        publishButton = (TextView) findViewCompat(R.id.tv_toolbar_right);
        contentEdit = (EditText) findViewCompat(R.id.et_publish_dynamic);
        wordCountText = (TextView) findViewCompat(R.id.tv_publish_dynamic);
        photoList = (RecyclerView) findViewCompat(R.id.rv_publish_dynamic);
        selectedPhotos = new ArrayList<>();
        // Photos are laid out in three columns.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PublishDynamicImageAdapter(this, addPhotoListener);
        // The adapter is given the same list instance, so clearing or refilling selectedPhotos
        // followed by notifyDataSetChanged is enough to redraw it.
        photoAdapter.setImagePaths(selectedPhotos);
        photoAdapter.setMaxCount(maxPhotoCount);
        photoList.setAdapter(photoAdapter);
        photoAdapter.setItemClickListener(new PublishDynamicImageAdapter.ImageItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Logger.printInfo("点击已添加的图片的位置：" + position);
                // Opens the preview screen with the full list and the tapped index; its result is
                // handled under REQUEST_CODE_PREVIEW_PHOTO.
                Intent intent = new Intent(PublishDynamicActivity.this, LookHasAddImageActivity.class);
                intent.putExtra("is_from_page", 0);
                intent.putStringArrayListExtra("image_urls", (ArrayList<String>) selectedPhotos);
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW_PHOTO);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Matches the count for an empty box: 140 minus 0.
        wordCountText.setText("140");
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts trimmed characters and may go below zero. For example, 150 characters
                // shows "-10"; nothing here blocks longer text.
                wordCountText.setText((140 - contentEdit.getText().toString().trim().length()) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        cacheDirectory = getCacheDir().getAbsolutePath() + File.separator;
        // Starts disabled because the text box is empty and no photo is selected yet.
        publishButton.setEnabled(false);
    }

    // 更新提交按钮
    private void updateSubmitButton() {
        // Both conditions are required. Text with no photo, or a photo with blank text, leaves the
        // button disabled.
        if (contentEdit.getText().toString().trim().length() > 0  && selectedPhotos.size() > 0) {
            publishButton.setEnabled(true);
        } else {
            publishButton.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Photo changes arrive in onActivityResult, which Android runs before onResume, so the
        // button state is refreshed here as well as on text edits.
        updateSubmitButton();
    }

    /**
     * 添加图片
     */
    private PublishDynamicImageAdapter.ImageActionListener addPhotoListener = new PublishDynamicImageAdapter.ImageActionListener() {
        @Override
        public void onAction(int action, int position) {
            // Only action 0 (add) is handled; any other action code is ignored.
            if (action == 0) {       // 添加
                Logger.printInfo("添加");
                requestPhotoPermission();
            }
        }
    };

    /**
     * 请求相机和存储权限
     */
    @PermissionRequest(value = REQUEST_CODE_PERMISSION)
    private void requestPhotoPermission() {
        Logger.printInfo("授权");
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

        // With both permissions held, the picker opens pre-filled with the current selection.
        // Otherwise the permissions are requested with a rationale message.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            Logger.printInfo("授权1");
            // 拍照图片选择
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, maxPhotoCount,
                    (ArrayList<String>) selectedPhotos, false), REQUEST_CODE_PICK_PHOTO);
        } else {
            Logger.printInfo("授权0");
            // Do not have permissions, request them now
            PermissionUtils.requestPermissions(this, "图片选择需要以下权限:\n\n" +
                            "①.访问您设备的存储空间\n\n②.访问您设备的拍照功能",
                    REQUEST_CODE_PERMISSION, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.printInfo("授权2");

        // NOTE: delegate the permission handling to PermissionUtils
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
        // Only logs; the picker is not opened from here.
        Logger.printInfo("授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        Logger.printInfo("授权失败");
        if (requestCode == REQUEST_CODE_PERMISSION) {
            ToastUtils.showShortToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    @Override
    public void onToolbarRightClick() {
        super.onToolbarRightClick();
        // Text is checked before photos, so with both missing only the text prompt appears.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())){
            ToastUtils.showShortToast(getString(R.string.publish_dynamic_desc_tip));
        } else if (selectedPhotos.size()<=0) {
            ToastUtils.showShortToast(getString(R.string.publish_dynamic_add_pic));
        } else {
            // 开始上传图片
            startUpload();
        }
    }

    /**
     * 开始图片上传
     */
    private void startUpload() {
        // 重新上传前清除上一次失败留下的取消标记
        uploadCancelled = false;
        if (publishTask == null) {
            publishTask = new UploadTokenPresenter(this);
        }
        // The token result arrives in onUploadTokenReceived, or a failure arrives in
        // onRequestError.
        publishTask.loadUploadToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent data is ignored for every request code.
        if (data != null) {
            if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                // The picker returns the whole selection, so the list is replaced rather than
                // appended to.
                selectedPhotos.clear();
                selectedPhotos.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
                photoAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_PREVIEW_PHOTO) {    // 浏览图片并进行删除等操作

                if (resultCode == RESULT_CANCELED) {

                    // -1 means the preview screen sent no position, and nothing is removed in that
                    // case.
                    int position = data.getIntExtra("position", -1);
                    ArrayList<String> lists = data.getStringArrayListExtra("lists");
                    Logger.printInfo("查看大图点击删除按钮回调的位置:" + position);
                    Logger.printInfo("集合:" + selectedPhotos.size());
                    if (position != -1&&selectedPhotos.size()>0) {
                        selectedPhotos.remove(position);
                        photoAdapter.notifyDataSetChanged();
                    }
                    // A returned list of exactly one entry empties the whole selection after the
                    // removal above.
                    if (lists!=null&&lists.size()==1){
                        Logger.printInfo("重新赋值了-发布动态--");
                        selectedPhotos.clear();
                        photoAdapter.notifyDataSetChanged();
                    }
                } else if (resultCode == 1) {
                    ArrayList<String> lists = data.getStringArrayListExtra("lists");
                    // The list is replaced only when the counts differ. A returned list of the
                    // same length leaves the current selection as it is.
                    if (lists.size()!=selectedPhotos.size()){
                        Logger.printInfo("重新赋值了-发布动态");
                        selectedPhotos.clear();
                        selectedPhotos.addAll(lists);
                        photoAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each presenter is detached only if it was ever created, which happens on the first
        // publish attempt or upload.
        if (publishTask != null) {
            publishTask.detachView();
        }

        if (dynamicRequestTask != null) {
            dynamicRequestTask.detachView();
        }
    }

    /**
     * 获取到上传的token
     */
    @Override
    public void onUploadTokenReceived(UploadTokenResponse uploadTokenResponse) {
        // Null token data ends the attempt here, with no toast and no change to the dialog.
        if (uploadTokenResponse._data != null && !uploadTokenResponse._data.equals("")) {
            if (selectedPhotos.size() > 0) {
                // Every photo starts its own upload with the same token. Each successful upload
                // then calls publishDynamic on its own.
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    uploadImage(uploadTokenResponse._data, selectedPhotos.get(i));
                }
            }
        }
    }

    /**
     * 图片上传到七牛
     */
    private void uploadImage(UploadToken uploadToken, String tempPath) {
        // An empty token skips the upload and shows the failure toast.
        if (!TextUtils.isEmpty(uploadToken.qn_update_token)) {
            // The copy is named from the current time in milliseconds plus the source extension.
            // For example, ".../b.jpg" becomes cacheDirectory + "<millis>.jpg".
            File file = new File(cacheDirectory + System.currentTimeMillis() + tempPath.substring(tempPath.lastIndexOf(".")));
            FileUtils.copyFile(tempPath, file);      // 复制一份图片到本地缓存文件

            Configuration config = new Configuration.Builder().build();
            // A new manager with default configuration is built for each file.
            UploadManager uploadManager = new UploadManager(config);
            final String token = uploadToken.qn_update_token;      // 上传使用的token
            uploadManager.put(file, null, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            Logger.logVerbose("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                            // A failed response, a missing or unparsable payload, and a short
                            // payload all end the same way. Each shows the retry toast, sets
                            // uploadCancelled and closes the dialog.
                            if (info.isOK()) {
                                Logger.logVerbose("qiniu", "Upload Success");
                                Logger.logVerbose("qiniu", res.toString());

                                String fileHash = "", payloadHash;

                                try {
                                    // res.get throws JSONException when there is no "payload" key,
                                    // which the catch below handles.
                                    JSONArray array = (JSONArray) res.get("payload");
                                    if (array.length() >= 3) {

                                        Logger.printInfo("payloadhash:" + array.get(3));

                                        payloadHash = (String) array.get(3);

                                        // Keeps the text between the first and second "=". For
                                        // example, "x=abc" gives "abc".
                                        fileHash = payloadHash.split("=")[1];   // 图片上传到服务器后的返回值
                                        Logger.printInfo("fileHash:"+fileHash);

                                        // 发布动态
                                        publishDynamic(fileHash);
                                    } else{
                                        ToastUtils.showShortToast("上传图片失败,请重试");
                                        // Setting the flag makes the cancellation signal of every
                                        // other upload still running report cancelled.
                                        uploadCancelled =true;
                                        if (progressDialog!=null){
                                            progressDialog.dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showShortToast("上传图片失败,请重试");
                                    uploadCancelled =true;
                                    if (progressDialog!=null){
                                        progressDialog.dismiss();
                                    }
                                }
                            } else {
                                Logger.logVerbose("qiniu", "Upload Fail");
                                ToastUtils.showShortToast("上传图片失败,请重试");
                                uploadCancelled =true;
                                if (progressDialog!=null){
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            null, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            // The same field is read by all uploads, so one failure stops the rest
                            // until startUpload clears it.
                            return uploadCancelled;
                        }
                    }));       // 进行上传
        } else {
            ToastUtils.showShortToast("上传图片失败,请重试");
            if (progressDialog!=null){
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 发布动态
     *
     * @param fileHash      图片上传到服务器后的返回值
     */
    private void publishDynamic(String fileHash){
        if (dynamicRequestTask==null){
            dynamicRequestTask = new PublishDynamicPresenter(this);
        }
        // The text is read when the upload completes, so edits made during the upload are what
        // gets sent. User name, avatar URL and id come from the stored user info.
        dynamicRequestTask.publishDynamic(RequestParams.topicPublishParams(UserManager.getUserInfo().u_name,
                UserManager.getUserInfo().u_url,contentEdit.getText().toString().trim(),fileHash,
                UserManager.getUserInfo().u_id,"",0,""));
    }

    @Override
    public void onPublishFinish() {
        // Closes the loading dialog once the publish request has ended.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPublishStart() {

    }

    @Override
    public void onPublishSuccess(StringListResponse response) {
        ToastUtils.showShortToast(getString(R.string.publish_success));
        // The screen is closed only on success. A failed publish leaves the user here to try
        // again.
        finishWithAnim(this);
    }

    @Override
    public void onPublishError(String exception,String errMsg) {
        // The string "401" shows the kick-out dialog instead of a toast. Other errors show the
        // code and message joined together, or a no-network message when offline.
        if ("401".equals(exception)){
            LoadingDialogs.showKickOutDialog(this);
        } else {
            if (NetworkUtil.isNetworkAvailable(this)){
                ToastUtils.showShortToast(exception+errMsg);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network));
            }
        }
    }

    @Override
    public void showLoading() {
        // Created once and reused. It is closed on upload failures and in onRequestError, and the
        // activity finishes on success.
        if (progressDialog == null) {
            progressDialog = LoadingDialogs.createLoadingDialogWithText(
                    this, "正在发布中...");
        }
        // Each call shows the same dialog instance again.
        progressDialog.show();
    }

    @Override
    public void onUploadTokenFinish() {

    }

    @Override
    public void onRequestError(String exception,String errorMsg) {
        // This follows the same rules as onPublishError, and it also closes the loading dialog.
        if ("401".equals(exception)){
            LoadingDialogs.showKickOutDialog(this);
        } else {
            if (NetworkUtil.isNetworkAvailable(this)){
                ToastUtils.showShortToast(exception+errorMsg);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network));
            }
        }
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}
