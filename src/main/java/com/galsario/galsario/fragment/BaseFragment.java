/*
 * Base class for the app's fragments. It inflates the subclass's layout once and keeps that root
 * view across view re-creation, running initView and then bindListeners only on the first
 * onCreateView. It also offers shared helpers: typed view lookup, activity transitions with slide
 * animations, a permission request with result handling, pull-to-refresh setup that calls the
 * overridable onRefresh, and login to the NetEase IM service. On IM login success the account and
 * token are stored locally before onLoginSuccess is called. Any failure calls onLoginFailed.
 */
package com.galsario.galsario.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.galsario.galsario.R;
import com.galsario.galsario.activity.LoginActivity;
import com.galsario.galsario.im.cache.ImAccountCache;
import com.galsario.galsario.im.prefs.ImAccountStore;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;
import com.galsario.galsario.view.pulltorefresh.PtrDefaultHandler;
import com.galsario.galsario.view.pulltorefresh.PtrFrame;
import com.galsario.galsario.view.pulltorefresh.PtrHandler;

public abstract class BaseFragment extends Fragment {

    /**
     * Set to the host activity in onAttach, which lets subclasses cast it to Activity.
     */
    protected Context context;
    private View rootView = null;
    /**
     * Nothing in this class sets this flag to true, so onLazyLoad runs on every onCreateView.
     */
    private boolean isLazyLoaded = false;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onLazyLoad();

    protected abstract void bindListeners();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses getActivity() rather than the context parameter passed in.
        this.context = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // The root is inflated only once. On later calls the cached view is returned with its
        // existing state and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            initView();
            bindListeners();
        }
        if (!isLazyLoaded) {
            onLazyLoad();
        }

        return rootView;
    }

    protected <V extends View> V findView(int resId) {
        // The cast is unchecked. A wrong view type only fails at the caller's assignment, with a
        // ClassCastException.
        return (V) rootView.findViewById(resId);
    }

    public void startActivityWithAnim(Intent intent) {
        context.startActivity(intent);
        // The animation is applied through the host activity right after the launch, which needs
        // the fragment to still be attached.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void finishWithAnim(Activity activity){
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void goLogin(){
        Logger.printInfo("跳去登录页。。");
        Intent in = new Intent(context,LoginActivity.class);
        startActivityWithAnim(in);
    }

    public void setFullScreenHeight(View view){
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = AndroidUtils.getScreenHeight(context);
        view.setLayoutParams(lp);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its old parent so that the next onCreateView can return it
        // for attachment again.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }


    protected void checkPermission(String permission, int requestCode){
        // If the permission is already granted, the grant result is applied at once without asking
        // the user.
        if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{permission},requestCode);
        }else{
            onPermissionGranted(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked, which matches the single permission
        // that checkPermission requests.
        if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            onPermissionGranted(requestCode);
        } else{
            onPermissionDenied(requestCode);
        }
    }

    private void onPermissionGranted(int tag){
    }

    private void onPermissionDenied(int tag){
    }

    protected void setupRefresh(PtrCommonFrameLayout ptrFrameLayout){
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // Pull-to-refresh is routed to onRefresh, which subclasses override to reload
                // their data.
                BaseFragment.this.onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame,View content,View header){
                // Pulling is allowed only when the content can no longer scroll up.
                return PtrDefaultHandler.canPullDown(frame, content, header);
            }

            @Override
            public void onReset() {
            }

        });
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the pull
        // reaches the threshold.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    protected void onRefresh(){}


    public void loginIm(final String account, final String token){
        Logger.logVerbose("dev_im",account);
        // Logs in with the account and token given. The result arrives asynchronously through the
        // callback set on the returned future.
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                onImLoginSuccess((LoginInfo) param);

            }

            public void onImLoginSuccess(LoginInfo loginInfo){
                Logger.logVerbose("dev_im", "登录成功:" + loginInfo.getAccount());
                ImAccountCache.setAccount(loginInfo.getAccount());
                // After success, the signed-in account is cached and the UIKit data cache is built
                // asynchronously. The account and token passed in are also saved for later use.
                DataCacheManager.buildDataCacheAsync();
                ImAccountStore.saveAccount(account);
                ImAccountStore.saveToken(token);
                onLoginSuccess();
            }

            @Override
            public void onFailed(int code) {
                Logger.logVerbose("dev_im", "登录失败了,code:" + code);
                // A failure code and a thrown exception are handled alike, both ending in
                // onLoginFailed.
                onLoginFailed();

            }

            @Override
            public void onException(Throwable exception) {
                Logger.logVerbose("dev_im", "错误原因:" + exception.getMessage());
                Logger.logVerbose("dev_im", "登录失败了");
                onLoginFailed();

            }
        };
        AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(info);
        loginRequest.setCallback(callback);
    }

    public void onLoginFailed(){}

    public void onLoginSuccess(){}

}
