/*
 * Lets an account obtained through QQ authorisation pick, crop and upload an avatar before signing
 * in. Tapping the round image checks storage and camera permissions, opens the photo picker, then
 * ImgCutActivity, whose returned path goes into imgPath. Tapping complete requests an upload
 * token, copies the image under a timestamp name in the cache dir and uploads it with the Qiniu
 * UploadManager. It then takes a file hash from the response payload and sends it with the QQ id,
 * name and sex through LoginPresenter. A valid account is passed to loginIm, and onLoginSuccess
 * saves the user, starts the online and IsAddService services and posts a StartFlagBean. Each
 * failure path shows a toast and dismisses the loading dialog.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.galsario.galsario.R;
import com.galsario.galsario.model.UploadToken;
import com.galsario.galsario.model.UploadTokenResponse;
import com.galsario.galsario.model.UserAccount;
import com.galsario.galsario.model.UserAccountResponse;
import com.galsario.galsario.model2.StartFlagBean;
import com.galsario.galsario.presenter.UploadTokenPresenter;
import com.galsario.galsario.presenter.LoginPresenter;
import com.galsario.galsario.view2.LoginView;
import com.galsario.galsario.view2.UploadTokenView;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.FileUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.service.IsAddServiceIntentService;
import com.galsario.galsario.service.OnOfflineIntentService;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageActivity extends BaseActivity implements View.OnClickListener, LoginView, UploadTokenView, PermissionUtils.PermissionCallback {
    /**
     * The three request codes keep the permission request, the picker result and the crop result
     * apart in the callbacks below.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 11;
    private static final int REQUEST_PICK_IMAGE = 22;
    private static final int REQUEST_CROP_IMAGE = 33;
    private CircleImageView imageView;//圆形图片
    private TextView tv_complate;//完成按钮
    private Dialog loadingDialog;
    /**
     * Stays empty until a crop returns; the complete button refuses to upload while it is empty.
     */
    private String imgPath = "";//上传路径
    /**
     * Absolute cache dir path ending with a separator, so a file name can be appended directly.
     */
    private String cacheDir;
    private UploadTokenPresenter tokenPresenter;
    private String userQQId = "";//qq授权账号
    private String userQQName = "";//qq授权名字
    /**
     * Defaults to 1 both here and when the intent lacks the sex extra.
     */
    private int userQQSex = 1;//qq授权性别
    /**
     * Polled by the UpCancellationSignal while an upload runs; set true after a failed upload and
     * reset to false at the start of each new one.
     */
    private boolean cancel = false;//是否取消上传头像
    private LoginPresenter presenter_updateHead;
    /**
     * Account from onLoginResponse, held until onLoginSuccess saves it.
     */
    private UserAccount userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);

        //初始化数据和控件
        initViews();
        initData();
        //绑定监听器
        bindClickListeners();

    }

    /**
     * 初始化标题、传递过来的值和控件
     */
    private void initViews() {
        setupToolbar(getString(R.string.upload_image), this, View.GONE, "", View.GONE);

        //获取传递过来的值
        userQQId = getIntent().getStringExtra("user_qq_id_key");
        userQQName = getIntent().getStringExtra("user_qq_name_key");
        userQQSex = getIntent().getIntExtra("user_qq_sex_key", 1);
        Logger.printInfo("userQQId为2：" + userQQId);
        Logger.printInfo("userQQName为2：" + userQQName);
        Logger.printInfo("userQQSex为2：" + userQQSex);
        imageView = (CircleImageView) findViewCompat(R.id.cv_image);
        tv_complate = (TextView) findViewCompat(R.id.tv_upload_complete);
        //获得缓存文件夹的路径
        cacheDir = getCacheDir().getAbsolutePath() + File.separator;
    }

    private void initData() {

    }

    /**
     * 绑定监听器
     */
    private void bindClickListeners() {

        imageView.setOnClickListener(this);
        tv_complate.setOnClickListener(this);

    }

    /**
     * The annotation ties this method to REQUEST_CAMERA_PERMISSION. With both permissions held the
     * picker opens; otherwise the rationale text is shown and both are requested.
     */
    @PermissionRequest(value = REQUEST_CAMERA_PERMISSION)
    private void requestImagePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (PermissionUtils.hasPermissions(this, perms)) {
            // 已有权限，打开图片选择
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 1, null, false), REQUEST_PICK_IMAGE);
        } else {
            // 没有权限，现在去申请
            PermissionUtils.requestPermissions(this, "图片选择需要以下权限:\n\n①.访问您设备的存储空间\n\n②.访问您设备的拍照功能", REQUEST_CAMERA_PERMISSION, perms);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions
            , int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把申请权限的回调交由PermissionUtils处理
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //授权成功
        Logger.printInfo("授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //授权失败
        Logger.printInfo("授权失败");
        //相机权限
        if (requestCode == REQUEST_CAMERA_PERMISSION){
            ToastUtils.showShortToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cv_image://上传图片

                requestImagePermission();
                break;
            case R.id.tv_upload_complete://上传完成
                //判断是否有传路径
                if (TextUtils.isEmpty(imgPath)) {
                    ToastUtils.showShortToast(getString(R.string.upload_img_tip));
                    return;
                }

                //请求上传凭证
                requestUploadToken();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop may return no data, which ends handling here and leaves
        // imgPath at its previous value.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE) {
            //相册的回调
            ArrayList<String> list = BGAPhotoPickerActivity.getSelectedImages(data);
            if (list != null && list.size() > 0) {
                // Only the first selected image is used, and it always goes through the crop
                // screen before it can be uploaded.
                String path = list.get(0);
                //打开裁剪页面
                Intent intent = new Intent(this, ImgCutActivity.class);

                intent.putExtra("path", path);
                Logger.logVerbose("相册", path);
                startActivityForResult(intent, REQUEST_CROP_IMAGE);

            }

        } else //处理裁剪图片的结果
            if (requestCode == REQUEST_CROP_IMAGE) {
                // The crop screen returns the final file in its "path" extra; it is shown in the
                // round image and kept for the upload.
                imgPath = data.getStringExtra("path");
                Logger.logVerbose("路径", imgPath);
                ImageLoader.loadDefaultHeaderImage(this, imgPath, imageView);
            }
    }


    /**
     * 请求七牛的上传凭证
     */
    private void requestUploadToken() {
        // The presenter is built once and reused on later taps of complete.
        if (tokenPresenter == null) {
            tokenPresenter = new UploadTokenPresenter(this);
        }
        tokenPresenter.loadUploadToken();
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused; every failure path below dismisses it, and
        // onLoginSuccess dismisses it too.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialogWithText((Context) this, "正在登录中...");
        }

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onUploadTokenFinish() {

    }

    @Override
    public void onUploadTokenReceived(UploadTokenResponse response) {
        // A token response without data stops here with a toast and a dismissed dialog, so no
        // upload starts.
        if (response._data != null && !response._data.equals("")) {

            //上传到七牛
            uploadToQiniu(response._data, imgPath);
        } else {
            ToastUtils.showShortToast("登录失败，请重试");
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onRequestError(String errorKey, String errorMsg) {
        // Token errors show the server key and message while online, and the no-network text
        // otherwise.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorKey + errorMsg);

        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 上传到七牛
     */
    private void uploadToQiniu(UploadToken uploadToken, String path) {
        //判断上传凭证
        if (!TextUtils.isEmpty(uploadToken.qn_update_token)) {

            //拷贝文件，并且换名字
            File cacheFile = new File(cacheDir + System.currentTimeMillis() + path.substring(path.lastIndexOf(".")));
            // The upload sends a copy named by the current time in milliseconds plus the source
            // extension, taken from the last dot; e.g. photo.jpg becomes <cacheDir><millis>.jpg.
            FileUtils.copyFile(path, cacheFile);

            //上传
            Configuration config = new Configuration.Builder()
                    .build();

            //重新上传前清除上次失败留下的取消标记
            cancel = false;
            // The UpCancellationSignal in the options reads the cancel field that was just reset,
            // so an earlier failure does not cancel this upload.
            UploadManager uploadManager = new UploadManager(config);
            uploadManager.put(cacheFile, null, uploadToken.qn_update_token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    Logger.logVerbose("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    if (info.isOK()) {
                        Logger.logVerbose("qiniu", "Upload Success");
                        Logger.logVerbose("qiniu", response.toString());
                        try {
                            // A missing "payload" key throws JSONException, handled below like a
                            // short payload: toast, cancel set to true and dialog dismissed.
                            JSONArray value = (JSONArray) response.get("payload");
                            if (value.length() > 3) {
                                Logger.printInfo("payloadhash:" + value.get(3));
                                //取出第4项中"="后面的文件hash
                                String fileHash = ((String) value.get(3)).split("=")[1];
                                Logger.printInfo("fileHash:" + fileHash);
                                //提交到自己服务器
                                submitAvatar(fileHash);
                            } else {
                                ToastUtils.showShortToast("上传图片失败,请重试");
                                cancel = true;
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast("上传图片失败,请重试");
                            cancel = true;
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    } else {
                        // A non-OK ResponseInfo takes the same failure steps as a bad payload.
                        Logger.logVerbose("qiniu", "Upload Fail");
                        ToastUtils.showShortToast("上传图片失败,请重试");
                        cancel = true;
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }, new UploadOptions(null, null, false, null, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return cancel;
                }
            }));

        } else {
            // A token without qn_update_token aborts before any file is copied or uploaded.
            ToastUtils.showShortToast("上传图片失败,请重试");
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 更新头像
     *
     * @param fileHash 头像相对存储地址
     */
    private void submitAvatar(final String fileHash) {
        // The avatar hash goes through the third-party login call together with the QQ id, name
        // and sex, with 0 as the final argument.
        if (presenter_updateHead == null) {
            presenter_updateHead = new LoginPresenter(this);
        }
        //判断qq值
        if (TextUtils.isEmpty(userQQId)) {
            // A missing QQ id is sent as "0" and a missing name as an empty string, so neither
            // reaches the request params as null.
            userQQId = "0";
        }
        if (TextUtils.isEmpty(userQQName)) {
            userQQName = "";
        }
        presenter_updateHead.loginByThirdParty(RequestParams.userUpdateParams(userQQId, userQQName, userQQSex, fileHash, 0));
    }

    @Override
    public void onLoadingStart() {

    }

    @Override
    public void onLoginResponse(UserAccountResponse response) {
        // A valid account hands its IM account id and token to loginIm, and the account is kept
        // for onLoginSuccess, which saves it only when set.
        if (response._data != null && !response._data.equals("")) {
            //登录IM
            loginIm(response._data.yx_accid, response._data.yx_token);

            userInfo = response._data;
        } else {
            ToastUtils.showShortToast("登录失败,请重试");
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        ToastUtils.showShortToast(getString(R.string.login_success));
        //保存数据
        if (userInfo != null) {
            UserManager.saveUserInfo(userInfo);
        }
        finishWithAnim(this);
        //启动上线服务
        Intent intent = new Intent(this, OnOfflineIntentService.class);
        // OFFLINE_ON_KEY set to 1 is the value handed to OnOfflineIntentService for this start.
        intent.putExtra(AppConstants.OFFLINE_ON_KEY, 1);
        startService(intent);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Posts StartFlagBean(1) on the default EventBus for subscribers elsewhere, then calls
        // sendTopicRefresh.
        EventBus.getDefault().post(new StartFlagBean(1));
        sendTopicRefresh();
        //启动IsAddServiceIntentService
        Intent serviceIntent = new Intent(this, IsAddServiceIntentService.class);
        startService(serviceIntent);
    }

    @Override
    public void onLoginFailed() {
        super.onLoginFailed();
        ToastUtils.showShortToast("登录失败,请重试");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoginFailure(String errorKey, String errorMsg) {
        // Login failures show the no-network text when offline and a retry text otherwise, then
        // dismiss the dialog.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast("登录失败,请重试");
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Not calling super keeps Back from closing this screen.
     */
    @Override
    public void onBackPressed() {
        //不可取消
    }
}
