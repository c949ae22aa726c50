/*
 * Shows the about page: the installed version name next to the app name, plus two rows that each
 * open WebViewActivity on an agreement page. onCreate inflates the layout first. initViews then
 * binds the controls, and initListeners runs last to register this activity as their click
 * handler, so the listeners are never attached to unbound fields.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

    //界面控件
    private ScrollView scrollView;
    private TextView versionText;
    private RelativeLayout userAgreementLayout;
    private RelativeLayout anchorAgreementLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initViews();
        initListeners();
    }

    /**
     * Binds the controls from the inflated layout, so it has to run after setContentView. The
     * toolbar gets the about-us title, this activity, and a hidden right-side item.
     */
    private void initViews() {
        //初始化工具条
        setupToolbar(getString(R.string.about_us), this, 0, "", View.GONE);

        //初始化布局控件
        scrollView = (ScrollView) findViewCompat(R.id.sv_about_us);
        versionText = (TextView) findViewCompat(R.id.tv_version_name);
        userAgreementLayout = (RelativeLayout) findViewCompat(R.id.rl_user_agreement);
        anchorAgreementLayout = (RelativeLayout) findViewCompat(R.id.rl_anchor_agreement);

        //设置版本名
        versionText.setText("GalsaRio " + AndroidUtils.getVersionName(AboutUsActivity.this));
    }

    private void initListeners() {
        userAgreementLayout.setOnClickListener(this);
        anchorAgreementLayout.setOnClickListener(this);
    }

    /**
     * Both rows open the same WebViewActivity and differ only in the title string and agreement
     * URL put into the extras under the AppConstants keys. startActivityWithAnim launches the page
     * with the shared transition. Clicks from any other view fall through the switch and do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //用户协议
            case R.id.rl_user_agreement:
                Intent toUserAgreementIntent = new Intent(this,
                        WebViewActivity.class);
                toUserAgreementIntent.putExtra(AppConstants.TITLE_NAME_KEY,
                        getString(R.string.user_agreement));
                toUserAgreementIntent.putExtra(AppConstants.AGREEMENT_URL_KEY,
                        "https://www.company.example/userAgreement.html");
                startActivityWithAnim(this, toUserAgreementIntent);
                break;

            //主播协议
            case R.id.rl_anchor_agreement:
                Intent toAnchorAgreementIntent = new Intent(this, WebViewActivity.class);
                toAnchorAgreementIntent.putExtra(AppConstants.TITLE_NAME_KEY,
                        getString(R.string.anchor_agreement));
                toAnchorAgreementIntent.putExtra(AppConstants.AGREEMENT_URL_KEY,
                        "https://www.company.example/hostAgreement.html");
                startActivityWithAnim(this, toAnchorAgreementIntent);
                break;
        }
    }
}
