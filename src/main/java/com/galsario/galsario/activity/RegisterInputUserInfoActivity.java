/*
 * Collects a user's avatar, name, gender and signature, either as the third registration step (the
 * "is_from_page" extra is 0) or as the profile editor (1). Tapping the complete text drives the
 * flow. With a cropped image pending, saveUserInfo fetches an upload token, onUploadTokenReceived
 * uploads the image to Qiniu, and the hash parsed from the response goes to submitRegister or
 * submitProfileUpdate; with no image pending, the request goes out directly. In registration mode
 * a successful register triggers a phone login, then loginIm, and onLoginSuccess saves the
 * account, starts services and closes the earlier sign-up screens. uploadedPath, the text views
 * (read back as form values) and one lazily created loading dialog are shared by all these
 * callbacks.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.galsario.galsario.model.UploadToken;
import com.galsario.galsario.model.UploadTokenResponse;
import com.galsario.galsario.model.UserProfileResponse;
import com.galsario.galsario.model.LoginResponse;
import com.galsario.galsario.model.UserAccount;
import com.galsario.galsario.model.UserAccountResponse;
import com.galsario.galsario.presenter.UploadTokenPresenter;
import com.galsario.galsario.presenter.LoginPresenter;
import com.galsario.galsario.presenter.UpdateUserInfoPresenter;
import com.galsario.galsario.presenter.RegisterPresenter;
import com.galsario.galsario.view2.LoginView;
import com.galsario.galsario.view2.UpdateUserInfoView;
import com.galsario.galsario.view2.RegisterAccountView;
import com.galsario.galsario.view2.UploadTokenView;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.FileUtils;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.util.ActivityStack;
import com.galsario.galsario.service.IsAddServiceIntentService;
import com.galsario.galsario.service.OnOfflineIntentService;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the view interfaces of the four presenters so they can call back into it, and the
 * permission callback so PermissionUtils can report results.
 */
public class RegisterInputUserInfoActivity extends BaseActivity implements View.OnClickListener, LoginView, UpdateUserInfoView, RegisterAccountView, UploadTokenView, PermissionUtils.PermissionCallback {
    private RelativeLayout headerLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout signatureLayout;
    private CircleImageView headerImage;
    private TextView nameText;
    private TextView sexText;
    private TextView signatureText;
    private TextView completeText;
    private TextView sexDescText;
    /**
     * Filled from intent extras only in edit mode; submitRegister declares a local of the same
     * name, so it never reads this field.
     */
    private String signature;
    private String gender;
    /**
     * Phone number and password arrive only in registration mode and are reused for the login that
     * follows a successful register.
     */
    private String phoneNumber;
    private String phonePassword;
    /**
     * The three request codes tell onActivityResult which child screen answered, so they must
     * differ from each other and from PHOTO_PICK_REQUEST_CODE and CROP_REQUEST_CODE.
     */
    private int nameRequestCode = 1005;
    private int signatureRequestCode = 1006;
    private int sexRequestCode = 1007;
    private static final int PHOTO_PICK_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    /**
     * Ends with a separator so uploadHeaderImage can append a file name directly.
     */
    private String cacheDirPath;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private Dialog loadingDialog;
    /**
     * Created lazily in saveUserInfo; it only fetches the upload token, and the upload itself runs
     * in uploadHeaderImage.
     */
    private UploadTokenPresenter saveInfoPresenter;
    private RegisterPresenter registerPresenter;
    private LoginPresenter loginPresenter;
    /**
     * Empty means no new avatar was cropped; set from the crop result. It decides between
     * uploading first and submitting directly, and whether the start callbacks show the dialog.
     */
    private String uploadedPath = "";
    private ImageView threeNextIcon;
    private ImageView pickHeaderImage;
    private int fromPage = 0;           //0代表从注册页面过来，1代表从个人资料过来
    private String imageUrl;
    private String userName;
    private UpdateUserInfoPresenter modifyInfoPresenter;
    /**
     * Returned by the cancellation signal given to the Qiniu upload, so setting it to true after a
     * failure reports the transfer as cancelled.
     */
    private boolean uploadFailed = false;
    /**
     * Set in onLoginResponse and persisted in onLoginSuccess, so the account from the login
     * response outlives the callback that delivered it.
     */
    private UserAccount loggedInUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_userinfo);
        initViews();
        initListeners();
    }

    private void initViews() {
        // Defaults to 0, so a missing extra means registration mode; any other value matches
        // neither branch, no toolbar is set and the text views keep their layout contents.
        fromPage = getIntent().getIntExtra("is_from_page", 0);
        if (fromPage == 0) {
            setupToolbar(getString(R.string.register) + "3/3", this, 0, getString(R.string.save), View.GONE);
            phoneNumber = getIntent().getStringExtra("phone_number");
            phonePassword = getIntent().getStringExtra("phone_password");
        }
        else if (fromPage == 1) {
            setupToolbar(getString(R.string.edit_data), this, 0, getString(R.string.save), View.GONE);
            imageUrl = getIntent().getStringExtra("image_url");
            userName = getIntent().getStringExtra("name");
            gender = getIntent().getStringExtra("gender");
            signature = getIntent().getStringExtra("signature");
        }
        headerLayout = findView(R.id.rl_register_header);
        headerImage = findView(R.id.iv_register_header);
        nameLayout = findView(R.id.rl_register_name);
        nameText = findView(R.id.tv_register_name);
        sexLayout = findView(R.id.rl_register_sex);
        sexText = findView(R.id.tv_register_sex);
        signatureLayout = findView(R.id.rl_register_signature);
        signatureText = findView(R.id.tv_register_signature);
        completeText = findView(R.id.tv_register_complete);
        sexDescText = findView(R.id.tv_sex_desc_tip);
        threeNextIcon = findView(R.id.iv_three_next);
        pickHeaderImage = findView(R.id.iv_two_next);

        // Directory where uploadHeaderImage writes its copy of the cropped image before uploading.
        cacheDirPath = getCacheDir().getAbsolutePath() + File.separator;
        if (fromPage == 0) {
            pickHeaderImage.setVisibility(View.VISIBLE);
            threeNextIcon.setVisibility(View.VISIBLE);
            sexDescText.setVisibility(View.VISIBLE);
            completeText.setText(getString(R.string.complete));
            headerImage.setImageResource(R.mipmap.icon_header_default);
            // The placeholder text doubles as the empty marker: onClick rejects it on save, and
            // startWriteInfoActivity does not prefill it.
            nameText.setText(getString(R.string.must_write));
            // Gender starts as the male label, and the submit methods map that text to 1.
            sexText.setText(getString(R.string.man));
            // Marks "no signature"; submitRegister swaps this text for signature_tip before
            // sending.
            signatureText.setText(getString(R.string.nowrite));
        }
        else if (fromPage == 1) {
            sexDescText.setVisibility(View.GONE);
            // When u_host is 1 the avatar arrow is hidden, and onClick also refuses name edits in
            // that case; avatar taps still open the picker.
            if (UserManager.getUserInfo().u_host == 1) {
                pickHeaderImage.setVisibility(View.INVISIBLE);
            }
            else {
                pickHeaderImage.setVisibility(View.VISIBLE);
            }
            threeNextIcon.setVisibility(View.INVISIBLE);
            completeText.setText(getString(R.string.save));
            ImageLoader.loadHeaderImage(this, imageUrl, headerImage);
            nameText.setText(userName);
            sexText.setText(gender);
            // An empty signature is shown as signature_tip; submitProfileUpdate later sends
            // whatever text is displayed.
            signatureText.setText(TextUtils.isEmpty(signature) ? getString(R.string.signature_tip) : signature);
        }
    }

    private void initListeners() {
        headerLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        completeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_register_header:
                // Avatar taps go through the permission check in every mode.
                openPhotoPicker();
                break;
            case R.id.rl_register_name:
                // In edit mode, when u_host is 1, the name cannot be changed and the tap is
                // ignored.
                if (fromPage == 1 && UserManager.getUserInfo().u_host == 1) return;
                // The name editor is capped at 20 and the signature editor below at 30, passed as
                // write_info_max_num.
                startWriteInfoActivity(AddWriteInfoActivity.class, 20, getString(R.string.name_tip), nameText, nameRequestCode);
                break;
            case R.id.rl_register_sex:
                // Gender is selectable only during registration; in edit mode the tap does
                // nothing.
                if (fromPage == 0) {
                    Intent sexIntent = new Intent(this, AddSelectInfoActivity.class);
                    sexIntent.putExtra("write_title_name", getString(R.string.sex_tip));
                    // The select screen receives flag 4 and the current gender text, and its
                    // answer comes back under select_info_flag_content.
                    sexIntent.putExtra("select_info_flag", 4);
                    sexIntent.putExtra("write_has_info_content", sexText.getText().toString().trim());
                    startActivityForResult(sexIntent, sexRequestCode);
                }
                break;
            case R.id.rl_register_signature:
                startWriteInfoActivity(AddWriteInfoActivity.class, 30, getString(R.string.signature), signatureText, signatureRequestCode);
                break;
            case R.id.tv_register_complete:
                // A blank name and the must_write placeholder are both rejected before any request
                // is made.
                if (TextUtils.isEmpty(nameText.getText().toString().trim()) || nameText.getText().toString().trim().equals(getString(R.string.must_write))) {
                    ToastUtils.showShortToast(getString(R.string.name_desc_tip));
                    return;
                }
                if (fromPage == 0) {
                    // Without a cropped image, registration goes out at once with an empty avatar
                    // path; with one, saveUserInfo starts the token, upload and register chain.
                    if (TextUtils.isEmpty(uploadedPath)) {
                        submitRegister(uploadedPath);
                    }
                    else {
                        saveUserInfo();
                    }
                }
                else if (fromPage == 1) {
                    if (TextUtils.isEmpty(uploadedPath)) {
                        // In edit mode with no new image, an unchanged profile just closes;
                        // otherwise the update resends the existing imageUrl as the avatar path.
                        if (isUnchanged(imageUrl)) {
                            finishWithAnim(this);
                        }
                        else {
                            submitProfileUpdate(imageUrl);
                        }
                    }
                    else {
                        saveUserInfo();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares the form with the stored user info. The literal 女 maps to 0 and any other text to
     * 1. Example: name equals u_name, gender text 男 gives 1 against a stored u_sex of 1, signature
     * equals u_signature and the path equals u_url, so the result is true. A stored empty
     * signature shown as signature_tip does not match, so the result is false.
     */
    public boolean isUnchanged(String fileRelativePath) {
        int sex;
        if (sexText.getText().toString().trim().equals("女")) {
            sex = 0;
        }
        else {
            sex = 1;
        }
        return nameText.getText().toString().trim().equals(UserManager.getUserInfo().u_name) &&
                sex == UserManager.getUserInfo().u_sex &&
                signatureText.getText().toString().trim().equals(UserManager.getUserInfo().u_signature) &&
                fileRelativePath.equals(UserManager.getUserInfo().u_url);
    }


    /**
     * Only requests a token; the upload starts in onUploadTokenReceived and reads uploadedPath at
     * that point.
     */
    private void saveUserInfo() {
        if (saveInfoPresenter == null) saveInfoPresenter = new UploadTokenPresenter(this);
        saveInfoPresenter.loadUploadToken();
    }

    /**
     * Builds the register request from the displayed form values. fileRelativePath is empty when
     * no avatar was chosen, or the hash parsed from the upload response.
     */
    private void submitRegister(String fileRelativePath) {
        int sex;
        if (registerPresenter == null) {
            registerPresenter = new RegisterPresenter(this);
        }
        // 男 maps to 1 and 女 to 0; any other text also falls back to 1.
        if (sexText.getText().toString().trim().equals("男")) {
            sex = 1;
        }
        else if (sexText.getText().toString().trim().equals("女")) {
            sex = 0;
        }
        else {
            sex = 1;
        }
        // Both branches below overwrite this value, so an untouched signature is sent as
        // signature_tip rather than the nowrite placeholder.
        String signature = getString(R.string.signature_tip);
        if (signatureText.getText().toString().trim().equals(getString(R.string.nowrite))) {
            signature = getString(R.string.signature_tip);
        }
        else {
            signature = signatureText.getText().toString().trim();
        }
        Logger.printInfo("个性签名" + signature);
        // Uses the phone number and password from the earlier registration step, taken from the
        // intent.
        registerPresenter.register(RequestParams.registerParams(nameText.getText().toString().trim(), phoneNumber, sex, phonePassword, fileRelativePath, signature));
    }

    /**
     * The annotation value matches PERMISSION_REQUEST_CODE, the code passed to requestPermissions
     * below.
     */
    @PermissionRequest(value = 1)
    private void openPhotoPicker() {
        Logger.printInfo("授权");
        // Both storage and camera must be granted before the picker opens.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (PermissionUtils.hasPermissions(this, perms)) {
            Logger.printInfo("授权1");
            // onActivityResult uses only the first returned image.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 1, null, false), PHOTO_PICK_REQUEST_CODE);
        }
        else {
            Logger.printInfo("授权0");
            // Shows the explanatory text under PERMISSION_REQUEST_CODE, which onPermissionsDenied
            // checks before showing its toast.
            PermissionUtils.requestPermissions(this, "图片选择需要以下权限:\n\n①.访问您设备的存储空间\n\n②.访问您设备的拍照功能", PERMISSION_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.printInfo("授权2");
        // Hands the result to PermissionUtils with this activity as the callback, which leads to
        // onPermissionsGranted or onPermissionsDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granting only logs here; this method does not open the picker itself.
        Logger.printInfo("授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.printInfo("授权失败");
        if (requestCode == PERMISSION_REQUEST_CODE) {
            ToastUtils.showShortToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    /**
     * Opens a text editor with a length limit and title, and prefills the current text unless it
     * is that field's placeholder. Example: a name still showing must_write sends no
     * write_has_info_content extra.
     */
    private void startWriteInfoActivity(Class c, int maxNumber, String title, TextView view, int requestCode) {
        Intent intent = new Intent(this, c);
        intent.putExtra("write_info_max_num", maxNumber);
        intent.putExtra("write_title_name", title);
        // The field is identified by comparing the title with resource strings, so callers must
        // pass exactly name_tip or signature for the prefill to apply.
        if (title.toString().trim().equals(getString(R.string.name_tip))) {
            if (!view.getText().toString().trim().equals(getString(R.string.must_write))) {
                intent.putExtra("write_has_info_content", view.getText().toString().trim());
            }
        }
        else if (title.toString().trim().equals(getString(R.string.signature))) {
            if (!view.getText().toString().trim().equals(getString(R.string.nowrite))) {
                intent.putExtra("write_has_info_content", view.getText().toString().trim());
            }
        }
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the register and login presenters only if they were created.
        if (registerPresenter != null) {
            registerPresenter.detachView();
        }
        if (loginPresenter != null) {
            loginPresenter.detachView();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned data is applied according to requestCode alone.
        super.onActivityResult(requestCode, resultCode, data);
        String content;
        if (data != null) {
            if (requestCode == nameRequestCode) {
                content = data.getStringExtra("write_info_content");
                // An emptied name restores the placeholder, so the save check rejects it again.
                if (TextUtils.isEmpty(content)) {
                    nameText.setText(getString(R.string.must_write));
                }
                else {
                    nameText.setText(content);
                }

            }
            else if (requestCode == signatureRequestCode) {
                content = data.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(content)) {
                    // An emptied signature restores nowrite, which submitRegister then replaces
                    // with signature_tip.
                    signatureText.setText(getString(R.string.nowrite));
                }
                else {
                    signatureText.setText(content);
                }

            }
            else if (requestCode == sexRequestCode) {
                content = data.getStringExtra("select_info_flag_content");
                sexText.setText(content);
            }
            else if (requestCode == PHOTO_PICK_REQUEST_CODE) {
                // The first picked image goes to ImgCutActivity, and the cropped path returns
                // under CROP_REQUEST_CODE.
                ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedImages(data);
                if (photos != null && photos.size() > 0) {
                    String pickedPath = photos.get(0);
                    Intent intent = new Intent(this, ImgCutActivity.class);
                    intent.putExtra("path", pickedPath);
                    Logger.logVerbose("相册", pickedPath);
                    startActivityForResult(intent, CROP_REQUEST_CODE);
                }
            }
            else if (requestCode == CROP_REQUEST_CODE) {
                // Storing the cropped path switches the next save to the upload path and shows a
                // preview.
                uploadedPath = data.getStringExtra("path");
                Logger.logVerbose("路径", uploadedPath);
                ImageLoader.loadDefaultHeaderImage(this, uploadedPath, headerImage);
            }
        }
    }

    /**
     * Shows the dialog only when uploadedPath is empty, so in the upload path the dialog is left
     * as it is.
     */
    @Override
    public void onRegisterStart() {
        if (TextUtils.isEmpty(uploadedPath)) {
            if (loadingDialog == null)
                loadingDialog = LoadingDialogs.createLoadingDialog(this);
            loadingDialog.show();
        }
    }

    /**
     * Saves the returned login data, then logs in with the same phone number and password; the
     * dialog stays up until a login callback dismisses it.
     */
    @Override
    public void onRegisterSuccess(LoginResponse loginResponse) {
        if (loginResponse._data != null && !loginResponse._data.equals("")) {
            UserManager.saveLoginData(loginResponse._data);
            ToastUtils.showShortToast(getString(R.string.register_success));
            if (loginPresenter == null) {
                loginPresenter = new LoginPresenter(this);
            }
            loginPresenter.loginByPhone(RequestParams.loginParams(phoneNumber, phonePassword));
        }
    }

    /**
     * Code 401 opens the kick-out dialog; other codes show code plus message, or a no-network text
     * when offline.
     */
    @Override
    public void onRegisterError(String code, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        }
        else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(code + message);
            }
            else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onRegisterFinish() {
    }

    @Override
    public void onLoadingStart() {
    }

    /**
     * Passes yx_accid and yx_token to loginIm and keeps the account so onLoginSuccess can persist
     * it.
     */
    @Override
    public void onLoginResponse(UserAccountResponse userAccountResponse) {
        if (userAccountResponse._data != null && !userAccountResponse._data.equals("")) {
            loginIm(userAccountResponse._data.yx_accid, userAccountResponse._data.yx_token);
            loggedInUser = userAccountResponse._data;
        }
    }

    /**
     * Finishes login: dismisses the dialog, remembers the phone number, saves the account, starts
     * the two services, opens AddGameActivity with all flags at 0 and closes this screen.
     */
    @Override
    public void onLoginSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Runs before the account is saved, so the phone number is stored even when loggedInUser
        // is null.
        PrefsHelper.savePhoneNumber(this, phoneNumber);
        ToastUtils.showShortToast(getString(R.string.login_success));
        if (loggedInUser != null) {
            UserManager.saveUserInfo(loggedInUser);
        }
        //登录成功后开启上下线服务（离线或在线）
        Intent onOffIntent = new Intent(this, OnOfflineIntentService.class);
        onOffIntent.putExtra(AppConstants.OFFLINE_ON_KEY, 1);
        startService(onOffIntent);
        //跳转到添加游戏页面
        Intent addGame = new Intent(this, AddGameActivity.class);
        addGame.putExtra("is_from_page", 0);
        addGame.putExtra("is_edit_page", 0);
        addGame.putExtra("is_anchor_or_player", 0);
        startActivityWithAnim(this, addGame);
        sendTopicRefresh();
        startService(new Intent(this, IsAddServiceIntentService.class));
        finishWithAnim(this);
        // Closes the earlier registration and login screens as well, so they are not left in the
        // back stack.
        ActivityStack.getInstance().finishByClass(RegisterActivity.class);
        ActivityStack.getInstance().finishByClass(RegisterOrFindPswInputPswActivity.class);
        ActivityStack.getInstance().finishByClass(LoginActivity.class);
    }

    @Override
    public void onLoginFailed() {
        // Shows a retry toast and dismisses the dialog after the superclass handling.
        super.onLoginFailed();
        ToastUtils.showShortToast("登录失败,请重试");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike onRegisterError, a 401 code only dismisses the dialog and shows nothing.
     */
    @Override
    public void onLoginFailure(String code, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (!"401".equals(code)) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(code + message);
            }
            else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Creates the dialog on first use and reuses it, so every dismiss call acts on this same
     * instance.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Uploads the image at uploadedPath with the received token; a null or empty payload ends the
     * flow silently.
     */
    @Override
    public void onUploadTokenReceived(UploadTokenResponse uploadTokenResponse) {
        if (uploadTokenResponse._data != null && !uploadTokenResponse._data.equals("")) {
            uploadHeaderImage(uploadTokenResponse._data, uploadedPath);
        }
    }

    // Copies the cropped image into the cache dir and uploads it to Qiniu; on success the returned hash is submitted
    private void uploadHeaderImage(final UploadToken token, String filePath) {
        // An empty qn_update_token stops the flow with a toast and closes the dialog.
        if (!TextUtils.isEmpty(token.qn_update_token)) {
            // Cleared first so a failure from an earlier attempt does not cancel this new upload
            // through the signal.
            uploadFailed = false;
            // The extension is the text from the last dot, so "/x/a.jpg" becomes ".jpg" and the
            // copy is named "<millis>.jpg".
            String ext = filePath.substring(filePath.lastIndexOf("."));
            File file = new File(cacheDirPath + System.currentTimeMillis() + ext);
            // The upload reads this copy, not the original cropped file.
            FileUtils.copyFile(filePath, file);
            Configuration config = new Configuration.Builder()
                    .build();
            final UploadManager uploadManager = new UploadManager(config);

            // The key is passed as null and the token comes from the server response.
            uploadManager.put(file, null, token.qn_update_token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // The handler may run off the main thread, so every UI step below is posted
                    // with runOnUiThread.
                    Logger.printInfo("当前七牛所在线程：" + AndroidUtils.isMainThread());
                    Logger.logVerbose("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    if (info.isOK()) {
                        Logger.logVerbose("qiniu", "Upload Success");
                        Logger.logVerbose("qiniu", res.toString());
                        try {
                            JSONArray payload = (JSONArray) res.get("payload");
                            if (payload.length() >= 3) {
                                Logger.printInfo("payloadhash:" + payload.get(3));
                                // Takes element 3 of payload as a string and keeps the text after
                                // its first '='. For "hash=abc" this gives "abc", which becomes
                                // the avatar path for register or profile update.
                                final String fileHash = ((String) payload.get(3)).split("=")[1];
                                Logger.printInfo("fileHash:" + fileHash);
                                // The mode chosen at startup decides which request the hash feeds.
                                if (fromPage == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            submitRegister(fileHash);
                                        }
                                    });
                                }
                                else if (fromPage == 1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            submitProfileUpdate(fileHash);
                                        }
                                    });
                                }
                            }
                            else {
                                // Marks the upload failed, shows a retry toast and closes the
                                // dialog; the same happens on a JSON error or a non-OK response.
                                uploadFailed = true;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShortToast("上传图片失败,请重试");
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            uploadFailed = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortToast("上传图片失败,请重试");
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                    else {
                        Logger.logVerbose("qiniu", "Upload Fail");
                        uploadFailed = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast("上传图片失败,请重试");
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }, new UploadOptions(null, null, false,
                    null, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    // Qiniu consults this signal during the upload; it reports cancelled once
                    // uploadFailed is true.
                    return uploadFailed;
                }
            }));
        }
        else {
            ToastUtils.showShortToast("上传图片失败,请重试");
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Sends the displayed signature, name, mapped gender (男 1, 女 0, otherwise 1), the stored user
     * id and either the new hash or the existing imageUrl.
     */
    private void submitProfileUpdate(String fileRelativePath) {
        int sex;
        if (sexText.getText().toString().trim().equals("男")) {
            sex = 1;
        }
        else if (sexText.getText().toString().trim().equals("女")) {
            sex = 0;
        }
        else {
            sex = 1;
        }
        if (modifyInfoPresenter == null) modifyInfoPresenter = new UpdateUserInfoPresenter(this);
        modifyInfoPresenter.updateUserInfo(RequestParams.profileUpdateParams(signatureText.getText().toString().trim(), nameText.getText().toString().trim(),
                sex, UserManager.getUserId(), fileRelativePath));
    }

    /**
     * Shared error handler: 401 opens the kick-out dialog, other codes show a toast; unlike
     * onUpdateUserInfoError it also dismisses the dialog.
     */
    @Override
    public void onRequestError(String code, String message) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        }
        else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(code + message);
            }
            else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onUploadTokenFinish() {
    }

    @Override
    public void onUpdateUserInfoStart() {
        // As in onRegisterStart, the dialog is shown only when no image is pending.
        if (TextUtils.isEmpty(uploadedPath)) {
            if (loadingDialog == null)
                loadingDialog = LoadingDialogs.createLoadingDialog(this);
            loadingDialog.show();
        }
    }

    /**
     * Saves the returned profile, confirms with a toast and closes; a null or empty payload leaves
     * the screen open.
     */
    @Override
    public void onUpdateUserInfoSuccess(UserProfileResponse userProfileResponse) {
        if (userProfileResponse._data != null && !userProfileResponse._data.equals("")) {
            UserManager.saveUserDetail(userProfileResponse._data);
            ToastUtils.showShortToast(getString(R.string.modify_success));
            finishWithAnim(this);
        }
    }

    /**
     * The dialog is not dismissed here; onUpdateUserInfoFinish does that.
     */
    @Override
    public void onUpdateUserInfoError(String code, String message) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        }
        else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(code + message);
            }
            else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onUpdateUserInfoFinish() {
        // Dismisses the dialog whether the update succeeded or failed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
