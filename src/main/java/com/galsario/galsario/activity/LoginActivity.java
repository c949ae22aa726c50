/*
 * Signs a user in with a phone number and password, or through WeChat or QQ authorization, and on
 * success stores the account and starts follow-up work. Phone logins go straight to
 * LoginPresenter. WeChat profile data goes to loginByThirdParty. QQ data first goes to
 * ThirdPartyCheckPresenter, whose answer leads to a login, a registration, or a hand-off to
 * UploadImageActivity. The loginType and thirdPartyType fields decide who shows the loading dialog
 * and whether the login button locks. The QQ profile fields carry authorization data to the later
 * check result.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galsario.galsario.R;
import com.galsario.galsario.callback3.OnAvatarSizeListener;
import com.galsario.galsario.model.FlagResponse;
import com.galsario.galsario.model.UserAccount;
import com.galsario.galsario.model.UserAccountResponse;
import com.galsario.galsario.model2.StartFlagBean;
import com.galsario.galsario.presenter.LoginPresenter;
import com.galsario.galsario.presenter.ThirdPartyCheckPresenter;
import com.galsario.galsario.view2.LoginView;
import com.galsario.galsario.view2.ThirdPartyCheckView;
import com.galsario.galsario.service.IsAddServiceIntentService;
import com.galsario.galsario.service.OnOfflineIntentService;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.EncryptUtil;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ThirdPartyCheckView, LoginView, PermissionUtils.PermissionCallback {
    private ImageView closeImage;
    private ImageView phoneDeleteImage;
    private ImageView pswDeleteImage;
    private EditText phoneEdit,passwordEdit;
    private TextView loginText,registerText,findPasswordText;
    private TextView wechatText,qqText;
    /**
     * Created on the first phone, WeChat or QQ-check request and reused afterwards;
     * dismissLoginDialog only hides it.
     */
    private Dialog loginDialog;//加载弹出框
    /**
     * Filled from the authorization's uid but afterwards only logged; the check and the later
     * login and registration requests send unionId instead.
     */
    private String qqUserId="";//用户QQid
    /**
     * Shadowed by a local of the same name inside onComplete, which therefore writes it through
     * LoginActivity.this; onThirdPartyChecked reads this field.
     */
    private String unionId="";//获取qq用户unionId
    private String qqUserName="";//用户QQ昵称
    /**
     * Starts at 1 and becomes 0 only when the authorization reports the female gender value.
     */
    private int userSex=1;//用户QQ性别
    /**
     * Set to 0 just before a phone login and to 1 once a third-party authorization returns data.
     * onLoadingStart and dismissLoginDialog both read it.
     */
    private int loginType = 0;//判断是否是普通登录，  0： 普通登录   1：QQ登录或者微信登录
    /**
     * Only meaningful while loginType is 1. The value 1 (QQ) suppresses the login dialog in
     * onLoadingStart.
     */
    private int thirdPartyType = 0;//第三方登录类型,0:微信,1:QQ
    /**
     * Null when the platform returns no iconurl; passed both to loadHighResAvatar and to the
     * registration parameters.
     */
    private String userIconUrl;//用户QQ头像地址
    private static final int REQUEST_CODE_QQ_PERMISSION = 1;//qq授权回调
    private LoginPresenter loginPresenter = null;//登录代理
    private UMShareAPI shareApi;//友盟
    /**
     * Set by onLoginResponse and saved by onLoginSuccess; it stays null if no response carried
     * account data.
     */
    private UserAccount loginData;//登录后用户信息
    private ThirdPartyCheckPresenter qqLoginPresenter;//qq登录代理
    /**
     * Replaced by a new dialog at the start of each authorization; the other authorization
     * callbacks and onDestroy dismiss whichever one it holds.
     */
    private Dialog thirdPartyDialog;//第三方登录加载弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initListeners();
    }

    private void initViews() {
        phoneEdit = findViewCompat(R.id.et_phone_number);
        passwordEdit = findViewCompat(R.id.et_password);
        closeImage = findViewCompat(R.id.iv_close_login);
        loginText = findViewCompat(R.id.tv_login);
        registerText = findViewCompat(R.id.tv_skip_to_register);
        findPasswordText = findViewCompat(R.id.tv_find_password);

        phoneDeleteImage = findViewCompat(R.id.iv_phone_delete);
        pswDeleteImage = findViewCompat(R.id.iv_psw_delete);

        wechatText = findViewCompat(R.id.tv_wechat);
        qqText = findViewCompat(R.id.tv_qq);


        // Each presenter is created once, with this activity as the view that receives its
        // callbacks.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
        }
        if (qqLoginPresenter == null) {
            qqLoginPresenter = new ThirdPartyCheckPresenter(this);
        }
        // The share API is configured here, before any authorizeWithPlatform call can use it.
        shareApi = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(config);

        // Prefills the number that onLoginSuccess saved on the last successful login.
        if (!TextUtils.isEmpty(PrefsHelper.getPhoneNumber(this))) {
            phoneEdit.setText(PrefsHelper.getPhoneNumber(this));
        }

        //默认文字光标放到最后面
        phoneEdit.setSelection(phoneEdit.getText().toString().trim().length());
        // Initial icon visibility tests the trimmed text, while the watchers below test the
        // untrimmed text. A field holding only spaces therefore starts with its icon hidden but
        // shows it after the next edit.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            phoneDeleteImage.setVisibility(View.GONE);
        } else {
            phoneDeleteImage.setVisibility(View.VISIBLE);
        }

        //默认文字光标放到最后面
        passwordEdit.setSelection(passwordEdit.getText().toString().trim().length());
        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            pswDeleteImage.setVisibility(View.GONE);
        } else {
            pswDeleteImage.setVisibility(View.VISIBLE);
        }

        //如果手机号为空就focus手机号，否则focus密码
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            phoneEdit.requestFocus();
        } else {
            passwordEdit.requestFocus();
        }
    }

    /**
     * All eight clickable views share onClick, which dispatches by view id.
     */
    private void initListeners() {
        loginText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        findPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        qqText.setOnClickListener(this);
        phoneDeleteImage.setOnClickListener(this);
        pswDeleteImage.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs for the setText("") done by the delete icons, so clearing a field
                // hides its icon.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneDeleteImage.setVisibility(View.GONE);
                } else {
                    phoneDeleteImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    pswDeleteImage.setVisibility(View.GONE);
                } else {
                    pswDeleteImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_login:   //关闭按钮
                finishWithAnim(this);
                break;

            case R.id.iv_phone_delete:   //手机删除按钮
                phoneEdit.setText("");
                break;

            case R.id.iv_psw_delete:   //密码删除按钮
                passwordEdit.setText("");
                break;

            case R.id.tv_login:   //登陆按钮

                // Checks stop at the first failure. With both fields empty only the phone tip
                // appears, and the number format is tested only once both fields are filled.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.phone_tip));
                } else if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.password_tip));
                } else if (!AndroidUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.please_input_valid_num));
                } else {
                    // Only the encrypted, trimmed password is sent; the phone number goes with
                    // surrounding spaces removed.
                    String passWord = EncryptUtil.encrypt(passwordEdit.getText().toString().trim());
                    // Must be set before loginByPhone so that onLoadingStart shows the dialog and
                    // locks the button, and dismissLoginDialog unlocks it again.
                    loginType = 0;//判断是否是普通登录，  0： 普通登录   1：第三方登录
                    loginPresenter.loginByPhone(RequestParams.loginParams(phoneEdit.getText().toString().trim(), passWord));
                }

                break;

            case R.id.tv_skip_to_register:   //注册
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivityWithAnim(this, intentRegister);
                break;

            case R.id.tv_find_password:  //忘记密码
                Intent intentToResetPsw = new Intent(this, FindPasswordOneActivity.class);
                intentToResetPsw.putExtra("is_from_page",1);
                startActivityWithAnim(this, intentToResetPsw);
                break;

            case R.id.tv_wechat:   //微信登录
                loginWithWeChat();
                break;

            case R.id.tv_qq:  //qq登录
                loginWithQq();
                break;

            default:
                break;
        }
    }

    /**
     * 微信登陆
     */
    private void loginWithWeChat() {
        if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showShortToast("请先安装微信！");
        } else {
            authorizeWithPlatform(SHARE_MEDIA.WEIXIN);
        }
    }

    /**
     * 第三方登录授权
     */
    private void authorizeWithPlatform(final SHARE_MEDIA platform) {

        // The listener below receives the outcome; onActivityResult forwards activity results to
        // the share API, which delivers them here.
        shareApi.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // Each authorization creates its own dialog and stores it in thirdPartyDialog,
                // where the other three callbacks and onDestroy find it.
                thirdPartyDialog = LoadingDialogs.createLoadingDialogWithText((Context) LoginActivity.this, "授权中...");
                if (thirdPartyDialog != null && !thirdPartyDialog.isShowing()) {
                    thirdPartyDialog.show();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                Logger.printInfo("授权登录回调");

                // The authorization dialog closes before any request; the QQ check and the login
                // requests then show loginDialog through their own start callbacks.
                if (thirdPartyDialog != null && thirdPartyDialog.isShowing()) {
                    thirdPartyDialog.dismiss();
                }
                if (map != null) {
                    String unionId = map.get("unionid");
                    String uId = map.get("uid");//qq授权用
                    String openId = map.get("openid");//微信授权用
                    String name = map.get("name");
                    Logger.printInfo("用户三方登录信息1" + name);
                    // removeAtAndSpaces runs only on a present name, so a null name is passed on
                    // as null.
                    if (name != null) {
                        name = AndroidUtils.removeAtAndSpaces(name);
                    }
                    String gender = map.get("gender");
                    String url = map.get("iconurl");
                    Logger.printInfo("用户三方登录信息：unionid:" + unionId + ";uId:" + uId + ",openId:" + openId + ",name:" + name + ",gender:" + gender + ",url:" + url);

                    // Gender mapping: "女" gives 0, "男" gives 1, and a missing or different value
                    // keeps the default 1, e.g. a null gender yields sex 1.
                    int sex=1;
                    if ("女".equals(gender)){
                        sex=0;
                    }else if ("男".equals(gender)){
                        sex=1;
                    }

                    // These fields outlive this callback. onThirdPartyChecked reads them once the
                    // QQ registration check answers.
                    loginType=1;
                    qqUserId=uId;
                    LoginActivity.this.unionId=unionId;
                    qqUserName=name;
                    userSex=sex;
                    userIconUrl=url;

                    Logger.printInfo("userQQId为：" + qqUserId);
                    Logger.printInfo("userQQName为：" + qqUserName);
                    Logger.printInfo("userQQSex为：" + userSex);
                    Logger.printInfo("userQQUrl为：" + userIconUrl);
                    Logger.printInfo("userQQUnionId为：" + LoginActivity.this.unionId);

                    if (platform == SHARE_MEDIA.QQ){//QQ

                        // With thirdPartyType 1 and loginType 1, onLoadingStart skips its dialog;
                        // onThirdPartyCheckStart shows it for the QQ check instead.
                        thirdPartyType=1;
                        //检查是否注册过，注册过就直接登陆，没注册过就注册之后再登陆
                        if (!TextUtils.isEmpty(unionId)
                                && !unionId.equals("0")
                                && !TextUtils.isEmpty(uId)
                                && !uId.equals("0")
                                ) {
                            // Reached only when unionId and uid are both non-empty and not "0"; a
                            // unionId of "0", for example, goes to the toast and sends no request.
                            qqLoginPresenter.checkThirdPartyRegistered(uId, unionId);
                        }else {
                            ToastUtils.showShortToast("登录失败，建议升级到最新版本~");
                        }

                    }else if (platform == SHARE_MEDIA.WEIXIN){//微信

                        thirdPartyType=0;
                        // WeChat needs only a usable openId, and the unionId stored above is not
                        // sent on this path. The final argument is 1 here and 0 on both QQ paths.
                        if (!TextUtils.isEmpty(openId)
                                && !openId.equals("0")
                                ) {
                            loginPresenter.loginByThirdParty(RequestParams.userUpdateParams(openId, name, sex, url, 1));
                        }else {
                            ToastUtils.showShortToast("登录失败，建议升级到最新版本~");
                        }

                    }


                } else {
                    // A null profile map stores no fields and sends no request.
                    ToastUtils.showShortToast("授权失败,请重试");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                ToastUtils.showShortToast("授权失败");
                if (thirdPartyDialog != null && thirdPartyDialog.isShowing()) {
                    thirdPartyDialog.dismiss();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                ToastUtils.showShortToast(getString(R.string.cancel));
                if (thirdPartyDialog != null && thirdPartyDialog.isShowing()) {
                    thirdPartyDialog.dismiss();
                }
            }
        });

    }

    /**
     * qq登录
     */
    private void loginWithQq() {

        if (!shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
            ToastUtils.showShortToast("请先安装QQ！");
        } else {
            requestQqPermissionAndLogin();
        }

    }

    /**
     * Authorization starts here only when the storage write permission is already held. Otherwise
     * a request is made under REQUEST_CODE_QQ_PERMISSION, and this call ends without authorizing.
     */
    @PermissionRequest(REQUEST_CODE_QQ_PERMISSION)
    private void requestQqPermissionAndLogin() {
        String[] writePermission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (PermissionUtils.hasPermissions(this,writePermission)) {

            authorizeWithPlatform(SHARE_MEDIA.QQ);

        } else {
            Logger.printInfo("授权0");
            // 申请权限
            PermissionUtils.requestPermissions(this, "QQ登录需要以下权限:\n\n访问您设备的存储空间", REQUEST_CODE_QQ_PERMISSION, writePermission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionUtils with this activity as the callback for
        // onPermissionsGranted and onPermissionsDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
        Logger.printInfo("授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        // Only denials for the QQ request code produce a toast; other codes are ignored.
        if (requestCode == REQUEST_CODE_QQ_PERMISSION) {
            ToastUtils.showShortToast("您拒绝了「QQ登录」所需要的相关权限!");
        }
    }

    @Override
    public void onLoadingStart() {
        Logger.printInfo("点击登陆按钮-Start");

        //QQ登录时不在这里显示加载框
        if (loginType != 1 || thirdPartyType != 1) {
            // The dialog is skipped only when both fields are 1, the QQ case; a phone login (0)
            // and WeChat (1, 0) both show it. It is built once and reused.
            if (loginDialog == null) {
                loginDialog = LoadingDialogs.createLoadingDialogWithText((Context) LoginActivity.this, "正在登录中...");
            }
            if (loginDialog != null && !loginDialog.isShowing()) {
                loginDialog.show();
            }
        }
        // WeChat and QQ requests leave the login button clickable.
        if (loginType == 0) {
            loginText.setClickable(false);
        }

    }

    /**
     * 请求获取数据成功
     */
    @Override
    public void onLoginResponse(final UserAccountResponse data) {
        Logger.printInfo("请求获取数据成功-Success");
        // A response without account data ends the attempt here with a toast. With data, loginIm
        // receives the two yx_ fields, and the account is kept for onLoginSuccess to save.
        if (data._data != null && !data._data.equals("")) {
            Logger.printInfo("云信登录");
            loginIm(data._data.yx_accid, data._data.yx_token);

            loginData=data._data;

        } else {
            ToastUtils.showShortToast("登录失败,请重试");
            dismissLoginDialog();
        }
    }

    /**
     * 登陆成功
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        dismissLoginDialog();

        // The field is saved after third-party logins too, so it stores whatever the field holds
        // at that moment, possibly an empty string.
        PrefsHelper.savePhoneNumber(this, phoneEdit.getText().toString().trim());
        ToastUtils.showShortToast(getString(R.string.login_success));

        //保存用户信息
        if (loginData != null) {
            UserManager.saveUserInfo(loginData);
        }

        // The remaining steps run after finishWithAnim returns: the service started with
        // OFFLINE_ON_KEY set to 1, a StartFlagBean(1) event on the default EventBus,
        // sendTopicRefresh, and IsAddServiceIntentService.
        finishWithAnim(this);

        Intent intent = new Intent(this, OnOfflineIntentService.class);
        intent.putExtra(AppConstants.OFFLINE_ON_KEY,1);
        startService(intent);

        StartFlagBean startFlagBean = new StartFlagBean(1);
        EventBus.getDefault().post(startFlagBean);

        sendTopicRefresh();

        Intent intentIsAdd = new Intent(this,IsAddServiceIntentService.class);
        startService(intentIsAdd);
    }

    @Override
    public void onLoginFailed() {
        super.onLoginFailed();
        ToastUtils.showShortToast("登录失败,请重试");
        dismissLoginDialog();
    }

    /**
     * 请求获取数据失败
     */
    @Override
    public void onLoginFailure(String errorCode, String msg) {
        Logger.printInfo("请求获取数据失败-Fail" + errorCode + msg);
        // The dialog is dismissed before any message, so a phone login's button is unlocked for
        // every error code, including 401.
        dismissLoginDialog();

        //401时不提示
        if (!"401".equals(errorCode)) {
            // Apart from 401, which shows nothing, the message depends on connectivity. Offline
            // shows the no-network text; online, code "-1" shows the wrong-credentials text, and
            // any other code shows the server's msg.
            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);
            if (isNetworkAvailable) {
                if (errorCode.equals("-1")) {
                    ToastUtils.showShortToast("用户名或者密码不正确!");
                } else {
                    ToastUtils.showShortToast(msg);
                }
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    /**
     * Unlocks the button only in phone mode, matching the lock in onLoadingStart.
     */
    private void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        if (loginType == 0) {
            loginText.setClickable(true);
        }
    }

    /**
     * 请求结束
     */
    @Override
    public void hideLoading() {
        Logger.printInfo("请求结束-Complete");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both presenters created in initViews; of the two dialogs, only thirdPartyDialog
        // is dismissed here.
        if (loginPresenter != null) {
            loginPresenter.detachView();
        }

        if (qqLoginPresenter != null) {
            qqLoginPresenter.detachView();
        }

        if (thirdPartyDialog != null && thirdPartyDialog.isShowing()) {
            thirdPartyDialog.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API needs this forwarding to deliver the getPlatformInfo result to its
        // listener.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onThirdPartyCheckComplete() {

    }

    /**
     * Unlike onLoadingStart, this always shows the login dialog, whatever loginType is.
     */
    @Override
    public void onThirdPartyCheckStart() {

        if (loginDialog == null) {
            loginDialog = LoadingDialogs.createLoadingDialogWithText((Context) LoginActivity.this, "正在登录中...");
        }
        if (loginDialog != null && !loginDialog.isShowing()) {
            loginDialog.show();
        }

    }

    @Override
    public void onThirdPartyChecked(FlagResponse data) {

        // A null reply, or one without _data, ends the QQ attempt with a retry toast.
        if (data!=null
                &&!data.equals("")
                &&data._data!=null
                &&!data._data.equals("")
                ) {
            // A flag other than "0" or "1" takes neither branch, so no request is made from here.
            if (data._data.flag.equals("0")){//0:未注册过

                Logger.printInfo("userQQUnionId为1：" + unionId);

                // unionId is checked again because it is the identifier sent for registration; the
                // avatar check then decides between registering now and sending the user to upload
                // a picture.
                if (!TextUtils.isEmpty(unionId)
                        && !unionId.equals("0")){

                    // The callback reads the activity fields rather than local copies, so it uses
                    // whatever the latest authorization stored.
                    AndroidUtils.loadHighResAvatar(this, userIconUrl, new OnAvatarSizeListener(){
                        @Override
                        public void onAvatarChecked(boolean isLarge) {

                            if (isLarge){//头像大于160，拿第三方登陆接口注册
                                Logger.printInfo("qq头像拿到超过160");
                                Logger.printInfo("userQQUnionId为::" + unionId);

                                //注册
                                loginPresenter.loginByThirdParty(RequestParams.userUpdateParams(unionId, qqUserName, userSex, userIconUrl, 0));

                            }else {//头像小于等于160，跳转上传头像页面

                                Logger.printInfo("qq头像拿到不超过<=160");

                                Logger.printInfo("userQQId为1：" + qqUserId);
                                Logger.printInfo("userQQName为1：" + qqUserName);
                                Logger.printInfo("userQQSex为1：" + userSex);
                                Logger.printInfo("userQQUrl为1：" + userIconUrl);

                                //用户自己上传头像
                                Intent intent = new Intent(LoginActivity.this,UploadImageActivity.class);
                                // UploadImageActivity gets the unionId under the id key, plus name
                                // and sex; the avatar URL is not passed. This activity then closes
                                // its dialog and finishes.
                                intent.putExtra("user_qq_id_key",unionId);//QQid
                                intent.putExtra("user_qq_name_key",qqUserName);//QQ昵称
                                intent.putExtra("user_qq_sex_key",userSex);//QQ性别
                                startActivityWithAnim(LoginActivity.this,intent);
                                dismissLoginDialog();
                                finish();
                            }

                        }
                    });

                }else {
                    ToastUtils.showShortToast("登录失败，建议升级到最新版本~");
                    dismissLoginDialog();
                }

            }else if (data._data.flag.equals("1")){//1:直接登录

                Logger.printInfo("直接登录");
                Logger.printInfo("userQQUnionId为2：" + unionId);
                Logger.printInfo("userQQId为2：" + qqUserId);

                // A registered QQ user logs in with the same parameters as the large-avatar
                // registration: unionId, name, sex, icon URL and final argument 0.
                loginPresenter.loginByThirdParty(RequestParams.userUpdateParams(unionId, qqUserName, userSex, userIconUrl, 0));
            }

        }else {
            ToastUtils.showShortToast("登录失败,请重试");
            dismissLoginDialog();
        }

    }

    @Override
    public void onThirdPartyCheckFailed(String errorCode, String errorMessage) {

        // Shows the server message when online and the no-network text when offline, then closes
        // the dialog; with loginType 1 the login button was never locked.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (isNetworkAvailable) {
            ToastUtils.showShortToast(errorMessage);
        }else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }

        dismissLoginDialog();
    }


}
