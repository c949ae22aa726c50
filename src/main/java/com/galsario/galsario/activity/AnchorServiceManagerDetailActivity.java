/*
 * Runs one form screen that either adds or edits a single service record, whose kind comes from
 * the ServiceItem passed in the launching Intent. The s_type values "0" to "3" decide which of
 * nine generic rows are shown, how they are titled and what a tap on each opens; "4" and "5" only
 * set the title. Each row tap starts SetPriceActivity or AddSelectInfoActivity under its own
 * request code, and onActivityResult writes the returned value into a price field and into that
 * row's text. On save, validateInput checks the row texts, then submitService builds a JSON price
 * array plus game, area and extra values. It sends an update when status is "1" and an add
 * otherwise, through a presenter created on first use; the view callbacks at the end share one
 * loading dialog and close the screen on success.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galsario.galsario.R;
import com.galsario.galsario.model.ServiceItem;
import com.galsario.galsario.presenter.AddServicePresenter;
import com.galsario.galsario.presenter.ServiceDeletePresenter;
import com.galsario.galsario.presenter.ServiceDetailPresenter;
import com.galsario.galsario.presenter.ServiceUpdatePresenter;
import com.galsario.galsario.view2.ServiceUpdateView;
import com.galsario.galsario.view2.AddServiceView;
import com.galsario.galsario.view2.DeleteServiceView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 添加服务时的具体显示页面
 */
public class AnchorServiceManagerDetailActivity extends BaseActivity implements
        View.OnClickListener, ServiceUpdateView, AddServiceView, DeleteServiceView {
    //车队打车的一些常量
    private static final int REQUEST_CAR_HOUR_PRICE = 100;
    /**
     * Each request code in these blocks must be unique, because onActivityResult routes a returned
     * Intent by its code alone. The CAR codes take 100 to 103, the STAR codes 104 to 106, the SOLO
     * codes 107 to 109 and the WZ codes 200 to 207, so none of the four groups overlap.
     */
    private static final int REQUEST_CAR_GAME = 101;
    private static final int REQUEST_CAR_AREA = 102;
    private static final int REQUEST_CAR_PEOPLE = 103;

    //我要上星相关的一些常量
    private static final int REQUEST_STAR_PRICE_FIRST = 104;
    /**
     * The two STAR price codes match the two entries of the JSON price array for s_type "1": FIRST
     * fills index 0 and SECOND fills index 1, both in submitService and when fillServiceInfo reads
     * a saved list back.
     */
    private static final int REQUEST_STAR_PRICE_SECOND = 105;
    private static final int REQUEST_STAR_AREA = 106;

    //单车约战相关的一些常量
    private static final int REQUEST_SOLO_HOUR_PRICE = 107;
    /**
     * The SOLO group has no people-count code, because the s_type "2" form shows only the price,
     * game and area rows.
     */
    private static final int REQUEST_SOLO_GAME = 108;
    private static final int REQUEST_SOLO_AREA = 109;

    //王者荣耀排位相关的一些常量
    private static final int REQUEST_WZ_BRONZE_PRICE = 200;
    /**
     * The six WZ price codes 200 to 205 follow the order of the six-entry price array built in
     * submitService and read back in fillServiceInfo, from BRONZE at index 0 to STARLIGHT at index
     * 5; TIME and AREA fill rows seven and nine.
     */
    private static final int REQUEST_WZ_SILVER_PRICE = 201;
    private static final int REQUEST_WZ_GOLD_PRICE = 202;
    private static final int REQUEST_WZ_PLATINUM_PRICE = 203;
    private static final int REQUEST_WZ_DIAMOND_PRICE = 204;
    private static final int REQUEST_WZ_STARLIGHT_PRICE = 205;
    private static final int REQUEST_WZ_TIME = 206;
    private static final int REQUEST_WZ_AREA = 207;

    private boolean isEditing = false;  //是否是编辑模式

    //title栏
    private ImageView backButton;
    private TextView titleView;
    private ImageView deleteButton;

    //分割线
    private View oneDivider, twoDivider, threeDivider, fourDivider, fifthDivider, sixDivider,
            sevenDivider, eightDivider, nineDivider, tenDivider;

    //每条布局
    private RelativeLayout oneLayout, twoLayout, threeLayout, fourLayout, fifthLayout,
            sixLayout, sevenLayout, eightLayout, nineLayout;

    //每条标题
    private TextView oneTitleView, twoTitleView, threeTitleView, fourTitleView, fifthTitleView,
            sixTitleView, sevenTitleView, eightTitleView, nineTitleView;

    //每个箭头
    private ImageView oneArrow, twoArrow, threeArrow, fourArrow, fifthArrow,
            sixArrow, sevenArrow, eightArrow, nineArrow;


    //每个条目的描述
    private TextView oneContentView, twoContentView, threeContentView, fourContentView,
            fifthContentView, sixContentView, sevenContentView, eightContentView,
            nineContentView;

    /**
     * These are the layout params of the first five dividers, captured once in initViews so that
     * each show*Layout method can give the dividers per-type top margins. The sixth to tenth
     * dividers are never given margins here and keep whatever the layout file sets.
     */
    private LinearLayout.LayoutParams oneParams, twoParams, threeParams, fourParams, fifthParams;
    private TextView saveButton;  //保存按钮
    /**
     * This tip text is shown only by showWzLayout and hidden by the other three layouts.
     */
    private TextView wzTipView;  //绑定区服显示


    /**
     * Each price field holds the string returned by SetPriceActivity unchanged. That string goes
     * as-is into the JSON price array, and only the row text passes it through
     * AndroidUtils.formatTwoDecimals. The field and its row are always written together, because
     * validation reads the row while submission reads the field.
     */
    private String hourlyPrice = "40";    //车队陪玩时每小时的价格默认设置为40元

    /**
     * For s_type "1" these two values become index 0 and index 1 of the submitted price array, in
     * that order.
     */
    private String starPriceFirst = "40";   //上星时钻石以上的价格默认设置为40元
    private String starPriceSecond = "80";   //上星时钻石以下的价格默认设置为80元

    private String soloHourlyPrice = "40";    //单车约战时的小时价格默认设置为40

    /**
     * These six start values must match the ones resetDefaults assigns for a new s_type "3"
     * service. fillServiceInfo keeps whatever the fields hold when a saved price list has fewer
     * than six entries, so these defaults are also the fallback shown when editing.
     */
    private String bronzePrice = "1600";    //青铜的开始价格默认设置为1600
    private String silverPrice = "1500";    //白银的开始价格默认设置为1500
    private String goldPrice = "1400";    //黄金的开始价格默认设置为1400
    private String platinumPrice = "1200";   //铂金的开始价格默认设置为1200
    private String diamondPrice = "1000";    //钻石的开始价格默认设置为1000
    private String starlightPrice = "600";    //星耀的开始价格默认设置为600

    /**
     * A single list is reused as the buffer for every submission and is cleared before each use.
     * For example, for s_type "0" with hourlyPrice "40", Gson serializes it as ["40"].
     */
    private List<String> priceList;

    //服务信息
    private ServiceItem serviceInfo;
    //服务具体信息加载
    private ServiceDetailPresenter serviceFormHelper;
    /**
     * Each presenter is built with this activity as its view on the first request of its kind and
     * reused for later taps. onDestroy detaches only the presenters that were actually created.
     */
    private AddServicePresenter addTask;   //添加服务的网络请求任务
    private ServiceUpdatePresenter updateTask; //编辑服务的网络请求任务
    private ServiceDeletePresenter deleteTask; //删除服务的网络请求任务

    /**
     * One dialog is shared by the add, update and delete callbacks. It is created on first need
     * and dismissed in onDestroy if it is still showing.
     */
    private Dialog loadingDialog;  //对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because every view lookup there goes by
        // an ID in this layout.
        setContentView(R.layout.activity_add_service_manager);
        initViews();
        // Listeners are bound after initViews, because they are attached to the view fields that
        // initViews assigns.
        bindClickListeners();
    }

    /**
     * 初始化各个控件
     */
    private void initViews() {
        // If the extra is missing this is null, and the whole type and mode setup below is
        // skipped. The rows then keep their layout-file state, and the delete button stays hidden.
        serviceInfo = (ServiceItem) getIntent().getSerializableExtra("service_manager_info");
        priceList = new ArrayList<>();
        backButton = (ImageView) findViewCompat(R.id.iv_back);
        titleView = (TextView) findViewCompat(R.id.tv_title);
        deleteButton = (ImageView) findViewCompat(R.id.iv_toolbar_right);
        deleteButton.setImageResource(R.mipmap.ic_title_delete);
        // The delete button starts hidden, so it appears only when the edit branch below reveals
        // it for a record whose status is "1".
        deleteButton.setVisibility(View.INVISIBLE);  //添加模式下是不显示这个按钮的
        oneDivider = findViewCompat(R.id.view_one);
        oneLayout = (RelativeLayout) findViewCompat(R.id.rl_service_manager_one);
        oneTitleView = (TextView) findViewCompat(R.id.tv_service_manager_one);
        oneArrow = (ImageView) findViewCompat(R.id.iv_one_next);
        oneContentView = (TextView) findViewCompat(R.id.tv_service_manager_one_content);
        twoDivider = findViewCompat(R.id.view_two);
        twoLayout = (RelativeLayout) findViewCompat(R.id.rl_service_manager_two);
        twoTitleView = (TextView) findViewCompat(R.id.tv_service_manager_two);
        twoArrow = (ImageView) findViewCompat(R.id.iv_two_next);
        twoContentView = (TextView) findViewCompat(R.id.tv_service_manager_two_content);
        threeDivider = findViewCompat(R.id.view_three);
        threeLayout = (RelativeLayout) findViewCompat(R.id.rl_service_manager_three);
        threeTitleView = (TextView) findViewCompat(R.id.tv_service_manager_three);
        threeArrow = (ImageView) findViewCompat(R.id.iv_three_next);
        threeContentView = (TextView) findViewCompat(R.id.tv_service_manager_three_content);
        fourDivider = findViewCompat(R.id.view_four);
        fourLayout = (RelativeLayout) findViewCompat(R.id.rl_service_manager_four);
        fourTitleView = (TextView) findViewCompat(R.id.tv_service_manager_four);
        fourArrow = (ImageView) findViewCompat(R.id.iv_four_next);
        fourContentView = (TextView) findViewCompat(R.id.tv_service_manager_four_content);
        fifthDivider = findViewCompat(R.id.view_fifth);
        fifthLayout = (RelativeLayout) findViewCompat(R.id.rl_service_manager_fifth);
        fifthTitleView = (TextView) findViewCompat(R.id.tv_service_manager_fifth);
        fifthArrow = (ImageView) findViewCompat(R.id.iv_fifth_next);
        fifthContentView = (TextView) findViewCompat(R.id.tv_service_manager_fifth_content);
        sixDivider = findViewCompat(R.id.view_six);
        sixLayout = (RelativeLayout) findViewCompat(R.id.rl_service_manager_six);
        sixTitleView = (TextView) findViewCompat(R.id.tv_service_manager_six);
        sixArrow = (ImageView) findViewCompat(R.id.iv_six_next);
        sixContentView = (TextView) findViewCompat(R.id.tv_service_manager_six_content);
        sevenDivider = findViewCompat(R.id.view_seven);
        sevenLayout = (RelativeLayout) findViewCompat(R.id.rl_service_manager_seven);
        sevenTitleView = (TextView) findViewCompat(R.id.tv_service_manager_seven);
        sevenArrow = (ImageView) findViewCompat(R.id.iv_seven_next);
        sevenContentView = (TextView) findViewCompat(R.id.tv_service_manager_seven_content);
        eightDivider = findViewCompat(R.id.view_eight);
        eightLayout = (RelativeLayout) findViewCompat(R.id.rl_service_manager_eight);
        eightTitleView = (TextView) findViewCompat(R.id.tv_service_manager_eight);
        eightArrow = (ImageView) findViewCompat(R.id.iv_eight_next);
        eightContentView = (TextView) findViewCompat(R.id.tv_service_manager_eight_content);
        nineDivider = findViewCompat(R.id.view_nine);
        nineLayout = (RelativeLayout) findViewCompat(R.id.rl_service_manager_nine);
        nineTitleView = (TextView) findViewCompat(R.id.tv_service_manager_nine);
        nineArrow = (ImageView) findViewCompat(R.id.iv_nine_next);
        nineContentView = (TextView) findViewCompat(R.id.tv_service_manager_nine_content);
        tenDivider = findViewCompat(R.id.view_ten);
        wzTipView = (TextView) findViewCompat(R.id.tv_wz_tip);
        saveButton = (TextView) findViewCompat(R.id.tv_add_save_service);
        // These casts require each divider to sit directly in a LinearLayout, otherwise a
        // ClassCastException is thrown. The objects returned are the dividers' own params, and the
        // first layout pass has not yet run during onCreate. So setMargins calls in the
        // show*Layout methods take effect without calling setLayoutParams again.
        oneParams = (LinearLayout.LayoutParams) oneDivider.getLayoutParams();
        twoParams = (LinearLayout.LayoutParams) twoDivider.getLayoutParams();
        threeParams = (LinearLayout.LayoutParams) threeDivider.getLayoutParams();
        fourParams = (LinearLayout.LayoutParams) fourDivider.getLayoutParams();
        fifthParams = (LinearLayout.LayoutParams) fifthDivider.getLayoutParams();

        if (serviceInfo != null) {  //表示是带了参数传递过来的，说明可能是添加服务，也可能是编辑服务
            // The type string picks one of four row configurations. An unknown value falls to
            // default and leaves the layout-file state unchanged.
            switch (serviceInfo.s_type) {     //获取游戏类型
                case "0":
                    //车队打车
                    showCarLayout();
                    break;
                case "1":
                    //我要上星
                    showStarLayout();
                    break;
                case "2":
                    //单车约战
                    showSoloLayout();
                    break;
                case "3":
                    //王者荣耀排位
                    showWzLayout();
                    break;
                case "4":
                    // For "4" and "5" only the title is set. validateInput, submitService,
                    // openEditor and fillServiceInfo all have empty branches for these types, so
                    // the save button sends nothing for them.
                    titleView.setText(getString(R.string.anchor_service_manager_yy));
                    //语音陪聊
                    break;
                case "5":
                    titleView.setText(getString(R.string.anchor_service_manager_zb));
                    //周边
                    break;
                default:
                    break;
            }

            // Status "1" marks an existing record being edited: the delete action is shown, the
            // button reads save, and the rows are filled from the record. Any other status,
            // including null, is treated as a new record with the default values.
            if ("1".equals(serviceInfo.status)) {  //表示是编辑之前的服务，此时右边的删除显示，按钮显示保存
                deleteButton.setVisibility(View.VISIBLE);
                saveButton.setText(getString(R.string.save));
                fillServiceInfo(serviceInfo);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
                saveButton.setText(getString(R.string.add));
                resetDefaults();
            }
        }
    }

    /**
     * 显示车队陪玩时的相关布局的数据
     */
    private void showCarLayout() {
        // For s_type "0" rows one to four are used for price, game, area and people count. Five
        // dividers stay visible, so the fifth one closes the list under row four.
        oneLayout.setVisibility(View.VISIBLE);
        twoLayout.setVisibility(View.VISIBLE);
        threeLayout.setVisibility(View.VISIBLE);
        fourLayout.setVisibility(View.VISIBLE);
        fifthLayout.setVisibility(View.GONE);
        sixLayout.setVisibility(View.GONE);
        sevenLayout.setVisibility(View.GONE);
        eightLayout.setVisibility(View.GONE);
        nineLayout.setVisibility(View.GONE);

        // The row-three arrow is set visible explicitly, because showStarLayout hides the same
        // arrow when row three is its fixed game row.
        threeArrow.setVisibility(View.VISIBLE);
        oneDivider.setVisibility(View.VISIBLE);
        twoDivider.setVisibility(View.VISIBLE);
        threeDivider.setVisibility(View.VISIBLE);
        fourDivider.setVisibility(View.VISIBLE);
        fifthDivider.setVisibility(View.VISIBLE);
        sixDivider.setVisibility(View.GONE);
        sevenDivider.setVisibility(View.GONE);
        eightDivider.setVisibility(View.GONE);
        nineDivider.setVisibility(View.GONE);
        tenDivider.setVisibility(View.GONE);
        wzTipView.setVisibility(View.GONE);
        titleView.setText(getString(R.string.anchor_service_manager_car));
        // The top margins split the car rows into groups: 16dp above the price row, 24dp above the
        // game row, none between game and area, and 24dp above the people row. The fifth divider
        // sits flush under it.
        oneParams.setMargins(0, AndroidUtils.dp2px(this, 16.0F), 0, 0);
        oneTitleView.setText(getString(R.string.anchor_service_manager_detail_price));
        twoParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        twoTitleView.setText(getString(R.string.anchor_service_manager_detail_game));
        threeParams.setMargins(0, 0, 0, 0);
        threeTitleView.setText(getString(R.string.anchor_service_manager_detail_area));
        fourParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        fourTitleView.setText(getString(R.string.anchor_service_manager_detail_people));
        fifthParams.setMargins(0, 0, 0, 0);
    }

    /**
     * 显示我要上星时的相关布局的数据
     */
    private void showStarLayout() {
        oneLayout.setVisibility(View.VISIBLE);
        twoLayout.setVisibility(View.VISIBLE);
        threeLayout.setVisibility(View.VISIBLE);
        fourLayout.setVisibility(View.VISIBLE);
        fifthLayout.setVisibility(View.GONE);
        sixLayout.setVisibility(View.GONE);
        sevenLayout.setVisibility(View.GONE);
        eightLayout.setVisibility(View.GONE);
        nineLayout.setVisibility(View.GONE);

        // The game row is row three here, and openEditor ignores a tap on position 3 for this
        // type.
        threeArrow.setVisibility(View.INVISIBLE);  //上星时游戏不能选择
        oneDivider.setVisibility(View.VISIBLE);
        twoDivider.setVisibility(View.VISIBLE);
        threeDivider.setVisibility(View.VISIBLE);
        fourDivider.setVisibility(View.VISIBLE);
        fifthDivider.setVisibility(View.VISIBLE);
        sixDivider.setVisibility(View.GONE);
        sevenDivider.setVisibility(View.GONE);
        eightDivider.setVisibility(View.GONE);
        nineDivider.setVisibility(View.GONE);
        tenDivider.setVisibility(View.GONE);
        wzTipView.setVisibility(View.GONE);

        titleView.setText(getString(R.string.anchor_service_manager_sf));
        oneParams.setMargins(0, AndroidUtils.dp2px(this, 16.0F), 0, 0);
        oneTitleView.setText(getString(R.string.anchor_service_manager_detail_sf_one));
        // The margins keep the two star price rows together with no gap, then add a 24dp gap above
        // the game row, with the area row flush beneath it.
        twoParams.setMargins(0, 0, 0, 0);
        twoTitleView.setText(getString(R.string.anchor_service_manager_detail_sf_two));
        threeParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        threeTitleView.setText(getString(R.string.anchor_service_manager_detail_game));
        fourParams.setMargins(0, 0, 0, 0);
        fourTitleView.setText(getString(R.string.anchor_service_manager_detail_area));
        fifthParams.setMargins(0, 0, 0, 0);
    }

    /**
     * 显示单车约战时的相关布局的数据
     */
    private void showSoloLayout() {
        oneLayout.setVisibility(View.VISIBLE);
        twoLayout.setVisibility(View.VISIBLE);
        threeLayout.setVisibility(View.VISIBLE);
        // For s_type "2" only rows one to three are shown, and four dividers stay visible to frame
        // them. fifthParams is not touched, because its divider is GONE here.
        fourLayout.setVisibility(View.GONE);
        fifthLayout.setVisibility(View.GONE);
        sixLayout.setVisibility(View.GONE);
        sevenLayout.setVisibility(View.GONE);
        eightLayout.setVisibility(View.GONE);
        nineLayout.setVisibility(View.GONE);

        threeArrow.setVisibility(View.VISIBLE);
        oneDivider.setVisibility(View.VISIBLE);
        twoDivider.setVisibility(View.VISIBLE);
        threeDivider.setVisibility(View.VISIBLE);
        fourDivider.setVisibility(View.VISIBLE);
        fifthDivider.setVisibility(View.GONE);
        sixDivider.setVisibility(View.GONE);
        sevenDivider.setVisibility(View.GONE);
        eightDivider.setVisibility(View.GONE);
        nineDivider.setVisibility(View.GONE);
        tenDivider.setVisibility(View.GONE);
        wzTipView.setVisibility(View.GONE);

        titleView.setText(getString(R.string.anchor_service_manager_solo));
        // The solo layout puts 24dp above the price row and 24dp above the game row, leaving the
        // area row flush under the game row.
        oneParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        oneTitleView.setText(getString(R.string.anchor_service_manager_detail_price));
        twoParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        twoTitleView.setText(getString(R.string.anchor_service_manager_detail_game));
        threeParams.setMargins(0, 0, 0, 0);
        threeTitleView.setText(getString(R.string.anchor_service_manager_detail_area));
        fourParams.setMargins(0, 0, 0, 0);
    }


    /**
     * 显示王者荣耀排位时的相关布局的数据
     */
    private void showWzLayout() {
        oneLayout.setVisibility(View.VISIBLE);
        twoLayout.setVisibility(View.VISIBLE);
        threeLayout.setVisibility(View.VISIBLE);
        fourLayout.setVisibility(View.VISIBLE);
        fifthLayout.setVisibility(View.VISIBLE);
        sixLayout.setVisibility(View.VISIBLE);
        sevenLayout.setVisibility(View.VISIBLE);
        eightLayout.setVisibility(View.VISIBLE);
        nineLayout.setVisibility(View.VISIBLE);

        threeArrow.setVisibility(View.VISIBLE);
        // The row-eight arrow is hidden because row eight shows the fixed game, and openEditor
        // ignores position 8 for this type.
        eightArrow.setVisibility(View.INVISIBLE);
        oneDivider.setVisibility(View.VISIBLE);
        twoDivider.setVisibility(View.VISIBLE);
        threeDivider.setVisibility(View.VISIBLE);
        fourDivider.setVisibility(View.VISIBLE);
        fifthDivider.setVisibility(View.VISIBLE);
        sixDivider.setVisibility(View.VISIBLE);
        sevenDivider.setVisibility(View.VISIBLE);
        eightDivider.setVisibility(View.VISIBLE);
        nineDivider.setVisibility(View.VISIBLE);
        tenDivider.setVisibility(View.VISIBLE);
        wzTipView.setVisibility(View.VISIBLE);

        titleView.setText(getString(R.string.anchor_service_manager_wz));
        // Only the first divider gets a top margin (16dp), so all nine ranked rows and the tip
        // below them run as one block.
        oneParams.setMargins(0, AndroidUtils.dp2px(this, 16.0F), 0, 0);
        oneTitleView.setText(getString(R.string.anchor_service_manager_detail_wz_one));
        twoParams.setMargins(0, 0, 0, 0);
        twoTitleView.setText(getString(R.string.anchor_service_manager_detail_wz_two));
        threeParams.setMargins(0, 0, 0, 0);
        threeTitleView.setText(getString(R.string.anchor_service_manager_detail_wz_three));
        fourParams.setMargins(0, 0, 0, 0);
        fourTitleView.setText(getString(R.string.anchor_service_manager_detail_wz_four));
        fifthParams.setMargins(0, 0, 0, 0);
        fifthTitleView.setText(getString(R.string.anchor_service_manager_detail_wz_fifth));
        sixTitleView.setText(getString(R.string.anchor_service_manager_detail_wz_six));
        sevenTitleView.setText(getString(R.string.anchor_service_manager_detail_wz_seven));
        // Rows eight and nine reuse the shared game and area titles that the other layouts put on
        // rows two and three.
        eightTitleView.setText(getString(R.string.anchor_service_manager_detail_game));
        nineTitleView.setText(getString(R.string.anchor_service_manager_detail_area));
    }


    /**
     * 为UI设置点击事件
     */
    private void bindClickListeners() {
        // All nine rows get the same listener whatever the type. GONE rows cannot be tapped, and
        // openEditor ignores positions that have no branch for the current type.
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        oneLayout.setOnClickListener(this);
        twoLayout.setOnClickListener(this);
        threeLayout.setOnClickListener(this);
        fourLayout.setOnClickListener(this);
        fifthLayout.setOnClickListener(this);
        sixLayout.setOnClickListener(this);
        sevenLayout.setOnClickListener(this);
        eightLayout.setOnClickListener(this);
        nineLayout.setOnClickListener(this);
    }


    /**
     * 点击事件的监听
     */
    @Override
    public void onClick(View v) {
        // Row taps go to openEditor by their 1-based position, so what a position means depends on
        // the current s_type, not on the row itself.
        switch (v.getId()) {
            case R.id.rl_service_manager_one:         //1
                openEditor(1);
                break;
            case R.id.rl_service_manager_two:          //2
                openEditor(2);
                break;
            case R.id.rl_service_manager_three:         //3
                openEditor(3);
                break;
            case R.id.rl_service_manager_four:         //4
                openEditor(4);
                break;
            case R.id.rl_service_manager_fifth:      //5
                openEditor(5);
                break;
            case R.id.rl_service_manager_six:       //6
                openEditor(6);
                break;
            case R.id.rl_service_manager_seven:       //7
                openEditor(7);
                break;
            case R.id.rl_service_manager_eight:       //8
                openEditor(8);
                break;
            case R.id.rl_service_manager_nine:     //9
                openEditor(9);
                break;
            // validateInput returns true when something is missing and has already shown a toast,
            // so submitService runs only when it returns false.
            case R.id.tv_add_save_service:    //保存
                //点击提交信息
                if (!validateInput()) {
                    submitService();
                }
                break;
            case R.id.iv_back:   //返回
                finishWithAnim(this);
                break;
            case R.id.iv_toolbar_right:
                Logger.printInfo("删除");
                // The delete request uses the record's s_id. The button is visible only in edit
                // mode, so this is reached only for a record whose status is "1".
                deleteService();
                break;
            default:
                break;
        }
    }

    /**
     * 提交添加或编辑信息
     */
    private void submitService() {
        // Each branch reads the row texts and price fields that belong to its type, then sends one
        // request. An existing record (status "1") is updated by s_id and anything else is added.
        // The sixth request argument repeats the branch's s_type value, from "0" to "3".
        switch (serviceInfo.s_type) {     //获取游戏类型
            case "0":
                //车队打车
                Logger.printInfo("价格为：" + hourlyPrice + ";游戏为：" + twoContentView.getText().toString().trim() +
                        ";分区为：" + threeContentView.getText().toString().trim() + ";人数为：" + fourContentView.getText().toString().trim());

                //在这里对游戏名称转换成数字
                String gameNum = "1";
                // A game name maps to a code string that starts as "1", so a name matching none of
                // the four literals is sent as "1". Any text beginning with "Vain" maps to "3"
                // even when it is not the full name.
                if ("王者荣耀".equals(twoContentView.getText().toString().trim())) {
                    gameNum = "1";
                } else if ("英雄联盟".equals(twoContentView.getText().toString().trim())) {
                    gameNum = "2";
                } else if (twoContentView.getText().toString().trim().startsWith("Vain") || "VainGlory".equals(twoContentView.getText().toString().trim())) {
                    gameNum = "3";
                } else if ("CF穿越火线".equals(twoContentView.getText().toString().trim())) {
                    gameNum = "4";
                }

                // The shared buffer is cleared first so that values from an earlier save are not
                // sent again. For example, hourlyPrice "40" becomes the JSON ["40"].
                priceList.clear();
                priceList.add(hourlyPrice);
                Gson gson = new Gson();
                String priceJson = gson.toJson(priceList);

                if ("1".equals(serviceInfo.status)) {     //表明是之前的服务，此时用编辑数据请求
                    if (updateTask == null) {
                        updateTask = new ServiceUpdatePresenter(this);
                    }
                    // The arguments are the game code, the shown game name, the user id, the shown
                    // area, the people count and the price JSON. The people count is cut from text
                    // such as "4人" by splitting at 人, giving "4"; text without 人 is passed whole.
                    // The time argument is empty for this type.
                    updateTask.updateService(serviceInfo.s_id,
                            RequestParams.goodsRecordParams(gameNum, twoContentView.getText().toString().trim(),
                                    UserManager.getUserId(), threeContentView.getText().toString().trim(),
                                    fourContentView.getText().toString().trim().split("人")[0], "0", priceJson, ""));
                } else {   //新的服务，此时是添加请求

                    if (addTask == null) {
                        addTask = new AddServicePresenter(this);
                    }
                    // The add request takes the same values as the update above but no s_id, and
                    // it is built through goodsOrderParams instead of goodsRecordParams.
                    addTask.addService(RequestParams.goodsOrderParams(gameNum, twoContentView.getText().toString().trim(),
                            UserManager.getUserId(), threeContentView.getText().toString().trim(),
                            fourContentView.getText().toString().trim().split("人")[0], "0", priceJson, ""));
                }
                break;
            case "1":
                //我要上星
                Logger.printInfo("钻石以上价格为：" + starPriceFirst + "钻石及以下价格为：" + starPriceSecond +
                        ";游戏为：" + threeContentView.getText().toString().trim() + ";分区为：" + fourContentView.getText().toString().trim());

                // For s_type "1" the game name comes from row three, because rows one and two hold
                // the two star prices.
                String gameNum1 = "1";
                if ("王者荣耀".equals(threeContentView.getText().toString().trim())) {
                    gameNum1 = "1";
                } else if ("英雄联盟".equals(threeContentView.getText().toString().trim())) {
                    gameNum1 = "2";
                } else if (threeContentView.getText().toString().trim().startsWith("Vain") || "VainGlory".equals(threeContentView.getText().toString().trim())) {
                    gameNum1 = "3";
                } else if ("CF穿越火线".equals(threeContentView.getText().toString().trim())) {
                    gameNum1 = "4";
                }

                // The order is fixed: starPriceFirst at index 0 and starPriceSecond at index 1.
                // For example, the defaults give ["40","80"], and fillServiceInfo reads the list
                // back in the same order.
                priceList.clear();
                priceList.add(starPriceFirst);
                priceList.add(starPriceSecond);
                Gson gson1 = new Gson();
                String priceJson1 = gson1.toJson(priceList);

                if ("1".equals(serviceInfo.status)) {     //表明是之前的服务，此时用编辑数据请求
                    if (updateTask == null) {
                        updateTask = new ServiceUpdatePresenter(this);
                    }
                    // This type sends the constant "1" where the car branch sends the people
                    // count, with game and area taken from rows three and four.
                    updateTask.updateService(serviceInfo.s_id,
                            RequestParams.goodsRecordParams(gameNum1, threeContentView.getText().toString().trim(),
                                    UserManager.getUserId(), fourContentView.getText().toString().trim(),
                                    "1", "1", priceJson1, ""));
                } else {   //新的服务，此时是添加请求

                    if (addTask == null) {
                        addTask = new AddServicePresenter(this);
                    }
                    addTask.addService(RequestParams.goodsOrderParams(gameNum1, threeContentView.getText().toString().trim(),
                            UserManager.getUserId(), fourContentView.getText().toString().trim(),
                            "1", "1", priceJson1, ""));
                }
                break;
            case "2":
                //单车约战
                Logger.printInfo("价格为：" + soloHourlyPrice + ";游戏为：" + twoContentView.getText().toString().trim() + ";分区为：" + threeContentView.getText().toString().trim());

                //在这里对游戏名称转换成数字
                String gameNum2 = "1";
                // For s_type "2" the game and area come from rows two and three, as for the car
                // type, but no people row exists.
                if ("王者荣耀".equals(twoContentView.getText().toString().trim())) {
                    gameNum2 = "1";
                } else if ("英雄联盟".equals(twoContentView.getText().toString().trim())) {
                    gameNum2 = "2";
                } else if (twoContentView.getText().toString().trim().startsWith("Vain") || "VainGlory".equals(twoContentView.getText().toString().trim())) {
                    gameNum2 = "3";
                } else if ("CF穿越火线".equals(twoContentView.getText().toString().trim())) {
                    gameNum2 = "4";
                }

                // A single-entry array is sent: soloHourlyPrice "40" becomes ["40"].
                priceList.clear();
                priceList.add(soloHourlyPrice);
                Gson gson2 = new Gson();
                String priceJson2 = gson2.toJson(priceList);

                if ("1".equals(serviceInfo.status)) {     //表明是之前的服务，此时用编辑数据请求
                    if (updateTask == null) {
                        updateTask = new ServiceUpdatePresenter(this);
                    }
                    // The constant "1" fills the count position, and the time argument stays
                    // empty.
                    updateTask.updateService(serviceInfo.s_id,
                            RequestParams.goodsRecordParams(gameNum2, twoContentView.getText().toString().trim(),
                                    UserManager.getUserId(), threeContentView.getText().toString().trim(),
                                    "1", "2", priceJson2, ""));
                } else {   //新的服务，此时是添加请求

                    if (addTask == null) {
                        addTask = new AddServicePresenter(this);
                    }
                    addTask.addService(RequestParams.goodsOrderParams(gameNum2, twoContentView.getText().toString().trim(),
                            UserManager.getUserId(), threeContentView.getText().toString().trim(),
                            "1", "2", priceJson2, ""));
                }
                break;
            case "3":
                //王者荣耀排位
                Logger.printInfo("青铜开始价格为：" + bronzePrice + ";白银开始价格为：" + silverPrice +
                        ";黄金开始价格为：" + goldPrice + ";白金开始价格为：" + platinumPrice + ";钻石开始价格为：" + diamondPrice +
                        ";星耀开始价格为：" + starlightPrice + ";承诺时间:" + sevenContentView.getText().toString().trim() +
                        ";游戏为：" + eightContentView.getText().toString().trim() + ";分区为：" + nineContentView.getText().toString().trim());

                //在这里对游戏名称转换成数字
                String gameNum3 = "1";
                // For s_type "3" the game name comes from row eight, because rows one to six hold
                // prices and row seven the time.
                if ("王者荣耀".equals(eightContentView.getText().toString().trim())) {
                    gameNum3 = "1";
                } else if ("英雄联盟".equals(eightContentView.getText().toString().trim())) {
                    gameNum3 = "2";
                } else if (eightContentView.getText().toString().trim().startsWith("Vain") || "VainGlory".equals(eightContentView.getText().toString().trim())) {
                    gameNum3 = "3";
                } else if ("CF穿越火线".equals(eightContentView.getText().toString().trim())) {
                    gameNum3 = "4";
                }

                // The six start prices are added in the order bronze, silver, gold, platinum,
                // diamond, starlight. With the defaults this gives
                // ["1600","1500","1400","1200","1000","600"], which fillServiceInfo reads back by
                // index.
                priceList.clear();
                priceList.add(bronzePrice);
                priceList.add(silverPrice);
                priceList.add(goldPrice);
                priceList.add(platinumPrice);
                priceList.add(diamondPrice);
                priceList.add(starlightPrice);
                Gson gson3 = new Gson();
                String priceJson3 = gson3.toJson(priceList);

                if ("1".equals(serviceInfo.status)) {     //表明是之前的服务，此时用编辑数据请求
                    if (updateTask == null) {
                        updateTask = new ServiceUpdatePresenter(this);
                    }
                    // This is the only type that fills the last argument: the row-seven time text
                    // is sent as shown, for example 一个月内 for a new record.
                    updateTask.updateService(serviceInfo.s_id,
                            RequestParams.goodsRecordParams(gameNum3, eightContentView.getText().toString().trim(),
                                    UserManager.getUserId(), nineContentView.getText().toString().trim(),
                                    "1", "3", priceJson3, sevenContentView.getText().toString().trim()));
                } else {   //新的服务，此时是添加请求

                    if (addTask == null) {
                        addTask = new AddServicePresenter(this);
                    }
                    addTask.addService(RequestParams.goodsOrderParams(gameNum3, eightContentView.getText().toString().trim(),
                            UserManager.getUserId(), nineContentView.getText().toString().trim(),
                            "1", "3", priceJson3, sevenContentView.getText().toString().trim()));
                }
                break;
            // Types "4" and "5" build no request, so the save button has no effect for them.
            case "4":
                //语音陪聊
                break;
            case "5":
                //周边
                break;
            default:
                break;
        }
    }

    /**
     * 保存时，判断是否有相关的信息没有填写
     *
     * @return 有信息未填写或填写不合法时返回 true
     */
    private boolean validateInput() {
        switch (serviceInfo.s_type) {     //获取游戏类型
            // Each check treats a row as missing when its trimmed text is empty or equals the
            // nowrite placeholder. Rows are checked top to bottom, and only the first failure
            // shows a toast and returns true.
            case "0":
                //车队打车
                if (TextUtils.isEmpty(oneContentView.getText().toString().trim()) || oneContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写价格~");
                    return true;
                } else if (TextUtils.isEmpty(twoContentView.getText().toString().trim()) || twoContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写游戏~");
                    return true;
                } else if (TextUtils.isEmpty(threeContentView.getText().toString().trim()) || threeContentView.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        threeContentView.getText().toString().trim().equals(getString(R.string.noselect))) {
                    // The area row also counts the noselect placeholder as missing.
                    // onActivityResult writes that placeholder whenever the game changes, so the
                    // area must be picked again before a save can pass.
                    ToastUtils.showShortToast(getString(R.string.add_game_area_desc_tip));
                    return true;
                } else if (TextUtils.isEmpty(fourContentView.getText().toString().trim()) || fourContentView.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        fourContentView.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast(getString(R.string.publish_time_people_num_tip));
                    return true;
                } else if (twoContentView.getText().toString().trim().startsWith("Vain") || twoContentView.getText().toString().trim().equals("VainGlory")) {
                    // When every row is filled and the game text begins with "Vain", a count of
                    // "3人" or "4人" is rejected. For example, that game with "4人" fails here, while
                    // "2人" returns false and is submitted.
                    if (fourContentView.getText().toString().trim().equals("3人") || fourContentView.getText().toString().trim().equals("4人")) {
                        ToastUtils.showShortToast("人数不能超过2人");
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            // For s_type "1" the game row (row three) is checked against nowrite only; the area
            // row also rejects noselect.
            case "1":
                //我要上星
                if (TextUtils.isEmpty(oneContentView.getText().toString().trim()) || oneContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写钻石以上价格~");
                    return true;
                } else if (TextUtils.isEmpty(twoContentView.getText().toString().trim()) || twoContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写钻石及以下价格~~");
                    return true;
                } else if (TextUtils.isEmpty(threeContentView.getText().toString().trim()) || threeContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请设置游戏");
                    return true;
                } else if (TextUtils.isEmpty(fourContentView.getText().toString().trim()) || fourContentView.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        fourContentView.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast(getString(R.string.add_game_area_desc_tip));
                    return true;
                } else {
                    return false;
                }
            case "2":
                //单车约战
                if (TextUtils.isEmpty(oneContentView.getText().toString().trim()) || oneContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写价格~");
                    return true;
                } else if (TextUtils.isEmpty(twoContentView.getText().toString().trim()) || twoContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写游戏~");
                    return true;
                } else if (TextUtils.isEmpty(threeContentView.getText().toString().trim()) || threeContentView.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        threeContentView.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast(getString(R.string.add_game_area_desc_tip));
                    return true;
                } else {
                    return false;
                }
            // All nine ranked rows are checked in order, and each is checked against nowrite only.
            // The first empty one, such as the time row, stops the check with its own toast.
            case "3":
                //王者荣耀排位
                if (TextUtils.isEmpty(oneContentView.getText().toString().trim()) || oneContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写青铜开始价格~");
                    return true;
                } else if (TextUtils.isEmpty(twoContentView.getText().toString().trim()) || twoContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写白银开始价格~");
                    return true;
                } else if (TextUtils.isEmpty(threeContentView.getText().toString().trim()) || threeContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写黄金开始价格~");
                    return true;
                } else if (TextUtils.isEmpty(fourContentView.getText().toString().trim()) || fourContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写白金开始价格~");
                    return true;
                } else if (TextUtils.isEmpty(fifthContentView.getText().toString().trim()) || fifthContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写钻石开始价格~");
                    return true;
                } else if (TextUtils.isEmpty(sixContentView.getText().toString().trim()) || sixContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写星耀开始价格~");
                    return true;
                } else if (TextUtils.isEmpty(sevenContentView.getText().toString().trim()) || sevenContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写承诺时间~");
                    return true;
                } else if (TextUtils.isEmpty(eightContentView.getText().toString().trim()) || eightContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写游戏~");
                    return true;
                } else if (TextUtils.isEmpty(nineContentView.getText().toString().trim()) || nineContentView.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast(getString(R.string.add_game_area_desc_tip));
                    return true;
                } else {
                    return false;
                }
            case "4":
                //语音陪聊
                break;
            case "5":
                //周边
                break;
            default:
                break;
        }
        // Types "4", "5" and unknown types return false here. onClick then calls submitService,
        // whose branches for those types do nothing.
        return false;
    }


    /**
     * 打开对应的编辑信息
     *
     * @param position 点击的条目位置（1-9）
     */
    private void openEditor(int position) {
        // The position means a different row per type. Price rows open SetPriceActivity with the
        // current price string. Choice rows open AddSelectInfoActivity with select_info_flag 1 for
        // game, 2 for area, 3 for people count and 6 for time, plus the current text. Each uses
        // the request code that onActivityResult expects.
        switch (serviceInfo.s_type) {     //获取游戏类型
            case "0":
                //车队打车
                if (position == 1) {      //价格
                    // The current hourlyPrice is passed under the same key that onActivityResult
                    // reads the new price from. The slide transition is applied only after the
                    // price screens start.
                    Intent intent = new Intent(this, SetPriceActivity.class);
                    intent.putExtra("set_publish_time_price", hourlyPrice);
                    intent.putExtra("set_publish_price_desc", "每小时");
                    startActivityForResult(intent, REQUEST_CAR_HOUR_PRICE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (position == 2) {    //游戏
                    Intent intent = new Intent(this, AddSelectInfoActivity.class);
                    intent.putExtra("write_title_name", getString(R.string.game));
                    intent.putExtra("select_info_flag", 1);
                    // Game text beginning with "Vain" is replaced with the full name before it is
                    // passed as the current value. That way a shortened or longer variant still
                    // reaches the picker as one consistent string.
                    if (twoContentView.getText().toString().trim().startsWith("Vain")) {
                        intent.putExtra("write_has_info_content", "VainGlory");
                    } else {
                        intent.putExtra("write_has_info_content", twoContentView.getText().toString().trim());
                    }

                    startActivityForResult(intent, REQUEST_CAR_GAME);
                } else if (position == 3) {     //地区
                    // The area picker opens only after a game is chosen, meaning the game text is
                    // neither empty nor noselect. The chosen game goes along as
                    // select_game_content; otherwise a toast asks for the game first.
                    if (!(TextUtils.isEmpty(twoContentView.getText().toString().trim()) || twoContentView.getText().toString().trim().equals(getString(R.string.noselect)))) {
                        Intent intent = new Intent(this, AddSelectInfoActivity.class);
                        intent.putExtra("write_title_name", getString(R.string.publish_time_area));
                        intent.putExtra("select_info_flag", 2);
                        if (twoContentView.getText().toString().trim().startsWith("Vain")) {
                            intent.putExtra("select_game_content", "VainGlory");
                        } else {
                            intent.putExtra("select_game_content", twoContentView.getText().toString().trim());
                        }
                        intent.putExtra("write_has_info_content", threeContentView.getText().toString().trim());

                        startActivityForResult(intent, REQUEST_CAR_AREA);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                    }
                } else if (position == 4) {  //人数
                    // The people picker receives both the current area and the current count.
                    Intent intent = new Intent(this, AddSelectInfoActivity.class);
                    intent.putExtra("write_title_name", getString(R.string.publish_time_people_num));
                    intent.putExtra("select_info_flag", 3);
                    intent.putExtra("select_area_content", threeContentView.getText().toString().trim());
                    intent.putExtra("write_has_info_content", fourContentView.getText().toString().trim());

                    startActivityForResult(intent, REQUEST_CAR_PEOPLE);
                }
                break;
            case "1":
                //我要上星
                if (position == 1) {   //第一项价格
                    // Both star price screens pass is_from_page 1, their own title and the unit
                    // text 每颗星. The ranked price screens below pass is_from_page 2 and an empty
                    // unit.
                    Intent intent = new Intent(this, SetPriceActivity.class);
                    intent.putExtra("is_from_page", 1);
                    intent.putExtra("set_price_title", getString(R.string.anchor_service_manager_detail_sf_one_title));
                    intent.putExtra("set_publish_time_price", starPriceFirst);
                    intent.putExtra("set_publish_price_desc", "每颗星");
                    startActivityForResult(intent, REQUEST_STAR_PRICE_FIRST);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (position == 2) { //第二项价格
                    Intent intent = new Intent(this, SetPriceActivity.class);
                    intent.putExtra("is_from_page", 1);
                    intent.putExtra("set_price_title", getString(R.string.anchor_service_manager_detail_sf_two_title));
                    intent.putExtra("set_publish_time_price", starPriceSecond);
                    intent.putExtra("set_publish_price_desc", "每颗星");
                    startActivityForResult(intent, REQUEST_STAR_PRICE_SECOND);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (position == 3) {   //第三项游戏，不可选择
                } else if (position == 4) {    //第四项分区
                    // The star area picker is gated on row three, the fixed game row, not being
                    // empty or noselect.
                    if (!(TextUtils.isEmpty(threeContentView.getText().toString().trim()) || threeContentView.getText().toString().trim().equals(getString(R.string.noselect)))) {
                        Intent intent = new Intent(this, AddSelectInfoActivity.class);
                        intent.putExtra("write_title_name", getString(R.string.publish_time_area));
                        intent.putExtra("select_info_flag", 2);
                        intent.putExtra("select_game_content", threeContentView.getText().toString().trim());
                        intent.putExtra("write_has_info_content", fourContentView.getText().toString().trim());

                        startActivityForResult(intent, REQUEST_STAR_AREA);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                    }
                }
                break;
            case "2":
                //单车约战
                if (position == 1) {      //价格
                    Intent intent = new Intent(this, SetPriceActivity.class);
                    intent.putExtra("set_publish_time_price", soloHourlyPrice);
                    intent.putExtra("set_publish_price_desc", "每小时");
                    startActivityForResult(intent, REQUEST_SOLO_HOUR_PRICE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (position == 2) {    //游戏
                    Intent intent = new Intent(this, AddSelectInfoActivity.class);
                    intent.putExtra("write_title_name", getString(R.string.game));
                    intent.putExtra("select_info_flag", 1);
                    if (twoContentView.getText().toString().trim().startsWith("Vain")) {
                        intent.putExtra("write_has_info_content", "VainGlory");
                    } else {
                        intent.putExtra("write_has_info_content", twoContentView.getText().toString().trim());
                    }

                    startActivityForResult(intent, REQUEST_SOLO_GAME);
                } else if (position == 3) {     //地区
                    // The solo area gate tests the game row against nowrite, while the car branch
                    // above tests it against noselect.
                    if (!(TextUtils.isEmpty(twoContentView.getText().toString().trim()) || twoContentView.getText().toString().trim().equals(getString(R.string.nowrite)))) {
                        Intent intent = new Intent(this, AddSelectInfoActivity.class);
                        intent.putExtra("write_title_name", getString(R.string.publish_time_area));
                        intent.putExtra("select_info_flag", 2);

                        if (twoContentView.getText().toString().trim().startsWith("Vain")) {
                            intent.putExtra("select_game_content", "VainGlory");
                        } else {
                            intent.putExtra("select_game_content", twoContentView.getText().toString().trim());
                        }
                        intent.putExtra("write_has_info_content", threeContentView.getText().toString().trim());

                        startActivityForResult(intent, REQUEST_SOLO_AREA);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                    }
                }
                break;
            case "3":
                //王者荣耀排位
                if (position == 1) {       //青铜开始
                    // Each of the six ranked price rows opens the same screen with its own title
                    // string, its current price and its own request code, from 200 for row one to
                    // 205 for row six.
                    Intent intent = new Intent(this, SetPriceActivity.class);
                    intent.putExtra("is_from_page", 2);
                    intent.putExtra("set_price_title", getString(R.string.anchor_service_manager_detail_wz_one_title));
                    intent.putExtra("set_publish_time_price", bronzePrice);
                    intent.putExtra("set_publish_price_desc", "");
                    startActivityForResult(intent, REQUEST_WZ_BRONZE_PRICE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (position == 2) { //白银开始
                    Intent intent = new Intent(this, SetPriceActivity.class);
                    intent.putExtra("is_from_page", 2);
                    intent.putExtra("set_price_title", getString(R.string.anchor_service_manager_detail_wz_two_title));
                    intent.putExtra("set_publish_time_price", silverPrice);
                    intent.putExtra("set_publish_price_desc", "");
                    startActivityForResult(intent, REQUEST_WZ_SILVER_PRICE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (position == 3) {   //黄金开始
                    Intent intent = new Intent(this, SetPriceActivity.class);
                    intent.putExtra("is_from_page", 2);
                    intent.putExtra("set_price_title", getString(R.string.anchor_service_manager_detail_wz_three_title));
                    intent.putExtra("set_publish_time_price", goldPrice);
                    intent.putExtra("set_publish_price_desc", "");
                    startActivityForResult(intent, REQUEST_WZ_GOLD_PRICE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (position == 4) {    //白金开始
                    Intent intent = new Intent(this, SetPriceActivity.class);
                    intent.putExtra("is_from_page", 2);
                    intent.putExtra("set_price_title", getString(R.string.anchor_service_manager_detail_wz_four_title));
                    intent.putExtra("set_publish_time_price", platinumPrice);
                    intent.putExtra("set_publish_price_desc", "");
                    startActivityForResult(intent, REQUEST_WZ_PLATINUM_PRICE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (position == 5) {      //钻石开始
                    Intent intent = new Intent(this, SetPriceActivity.class);
                    intent.putExtra("is_from_page", 2);
                    intent.putExtra("set_price_title", getString(R.string.anchor_service_manager_detail_wz_fifth_title));
                    intent.putExtra("set_publish_time_price", diamondPrice);
                    intent.putExtra("set_publish_price_desc", "");
                    startActivityForResult(intent, REQUEST_WZ_DIAMOND_PRICE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (position == 6) {    //星耀开始
                    Intent intent = new Intent(this, SetPriceActivity.class);
                    intent.putExtra("is_from_page", 2);
                    intent.putExtra("set_price_title", getString(R.string.anchor_service_manager_detail_wz_six_title));
                    intent.putExtra("set_publish_time_price", starlightPrice);
                    intent.putExtra("set_publish_price_desc", "");
                    startActivityForResult(intent, REQUEST_WZ_STARLIGHT_PRICE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (position == 7) {    //承诺时间
                    // The time row uses select_info_flag 6 and passes the current time text as the
                    // preselected value.
                    Intent intent = new Intent(this, AddSelectInfoActivity.class);
                    intent.putExtra("write_title_name", getString(R.string.anchor_service_manager_detail_wz_seven));
                    intent.putExtra("select_info_flag", 6);
                    intent.putExtra("write_has_info_content", sevenContentView.getText().toString().trim());

                    startActivityForResult(intent, REQUEST_WZ_TIME);
                } else if (position == 8) {   //游戏，不可选择
                } else if (position == 9) {   //分区
                    // The ranked area picker is gated on the row-eight game text, which is
                    // normalized the same way as the other game-dependent pickers.
                    if (!(TextUtils.isEmpty(eightContentView.getText().toString().trim()) || eightContentView.getText().toString().trim().equals(getString(R.string.nowrite)))) {
                        Intent intent = new Intent(this, AddSelectInfoActivity.class);
                        intent.putExtra("write_title_name", getString(R.string.publish_time_area));
                        intent.putExtra("select_info_flag", 2);
                        if (eightContentView.getText().toString().trim().startsWith("Vain")) {
                            intent.putExtra("select_game_content", "VainGlory");
                        } else {
                            intent.putExtra("select_game_content", eightContentView.getText().toString().trim());
                        }
                        intent.putExtra("write_has_info_content", nineContentView.getText().toString().trim());

                        startActivityForResult(intent, REQUEST_WZ_AREA);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                    }
                }
                break;
            case "4":
                //语音陪聊
                break;
            case "5":
                //周边
                break;
            default:
                break;
        }
    }


    /**
     * 删除此服务
     */
    private void deleteService() {
        // Any exception thrown while creating the presenter or starting the request is only
        // printed, so a failed delete leaves the screen open with no toast.
        try {
            if (deleteTask == null) {
                deleteTask = new ServiceDeletePresenter(this);
            }
            deleteTask.deleteService(serviceInfo.s_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将数据填充到界面中去
     */
    private void fillServiceInfo(ServiceItem item) {
        switch (item.s_type) {     //获取游戏类型
            // For s_type "0" the saved price replaces hourlyPrice only when s_price has at least
            // one entry; otherwise the default "40" is shown. For example, s_price ["55"] sets
            // hourlyPrice to "55", and that value is sent unchanged on the next save unless
            // edited.
            case "0":
                //车队打车
                if (item.s_price != null && item.s_price.size() > 0) {
                    hourlyPrice = item.s_price.get(0);
                }
                oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(hourlyPrice) + "/小时");
                twoContentView.setText(item.g_name);
                threeContentView.setText(item.g_area);
                // The count gets 人 appended, so s_number 3 shows as "3人", and submitService splits
                // it back to "3".
                fourContentView.setText(item.s_number + "人");
                break;
            // For s_type "1" both star prices are replaced only when s_price has at least two
            // entries. A single-entry list leaves both at "40" and "80".
            case "1":
                //我要上星
                if (item.s_price != null && item.s_price.size() >= 2) {
                    starPriceFirst = item.s_price.get(0);
                    starPriceSecond = item.s_price.get(1);
                }
                oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(starPriceFirst) + "/星");
                twoContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(starPriceSecond) + "/星");
                threeContentView.setText(item.g_name);
                fourContentView.setText(item.g_area);
                break;
            // For s_type "2" the saved hourly price is taken from index 0 when present; game and
            // area fill rows two and three.
            case "2":
                //单车约战
                if (item.s_price != null && item.s_price.size() > 0) {
                    soloHourlyPrice = item.s_price.get(0);
                }
                oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(soloHourlyPrice) + "/小时");
                twoContentView.setText(item.g_name);
                threeContentView.setText(item.g_area);
                break;
            // For s_type "3" the six prices are replaced only when s_price has at least six
            // entries. With five entries none are taken, and rows one to six show the defaults
            // 1600 down to 600.
            case "3":
                //王者荣耀排位
                if (item.s_price != null && item.s_price.size() >= 6) {
                    bronzePrice = item.s_price.get(0);
                    silverPrice = item.s_price.get(1);
                    goldPrice = item.s_price.get(2);
                    platinumPrice = item.s_price.get(3);
                    diamondPrice = item.s_price.get(4);
                    starlightPrice = item.s_price.get(5);
                }
                oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(bronzePrice));
                twoContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(silverPrice));
                threeContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(goldPrice));
                fourContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(platinumPrice));
                fifthContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(diamondPrice));
                sixContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(starlightPrice));
                // Rows seven to nine show the saved time, game and area text as stored;
                // submitService sends that text back unchanged.
                sevenContentView.setText(item.s_date);
                eightContentView.setText(item.g_name);
                nineContentView.setText(item.g_area);
                break;
            case "4":
                //语音陪聊
                break;
            case "5":
                //周边
                break;
            default:
                break;
        }
    }


    /**
     * 填充默认值
     */
    private void resetDefaults() {
        // The fields already start with these values, but they are assigned again so that each
        // field and its row text agree. Any exception is only printed, leaving the remaining rows
        // as in the layout file.
        try {
            switch (serviceInfo.s_type) {     //获取游戏类型
                case "0":
                    //车队打车
                    hourlyPrice = "40";
                    // A new car service starts with price "40", the game_wzry game, the
                    // android_weixin area and the four_people count. The count text is what
                    // submitService later splits at 人.
                    oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(hourlyPrice) + "/小时");
                    twoContentView.setText(getString(R.string.game_wzry));
                    threeContentView.setText(getString(R.string.android_weixin));
                    fourContentView.setText(getString(R.string.four_people));
                    break;
                case "1":
                    //我要上星
                    starPriceFirst = "40";
                    // A new star service starts with "40" and "80", which become index 0 and index
                    // 1 of the price array.
                    starPriceSecond = "80";
                    oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(starPriceFirst) + "/星");
                    twoContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(starPriceSecond) + "/星");
                    threeContentView.setText(getString(R.string.game_wzry));
                    fourContentView.setText(getString(R.string.android_weixin));
                    break;
                case "2":
                    //单车约战
                    soloHourlyPrice = "40";
                    // A new solo service starts with price "40" and the same default game and area
                    // strings as the car type.
                    oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(soloHourlyPrice) + "/小时");
                    twoContentView.setText(getString(R.string.game_wzry));
                    threeContentView.setText(getString(R.string.android_weixin));
                    break;
                case "3":
                    //王者荣耀排位
                    bronzePrice = "1600";
                    // These six assignments restore the same start prices as the field
                    // initializers; rows one to six then show them, and row seven starts with a
                    // fixed time text.
                    silverPrice = "1500";
                    goldPrice = "1400";
                    platinumPrice = "1200";
                    diamondPrice = "1000";
                    starlightPrice = "600";
                    oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(bronzePrice));
                    twoContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(silverPrice));
                    threeContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(goldPrice));
                    fourContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(platinumPrice));
                    fifthContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(diamondPrice));
                    sixContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(starlightPrice));
                    sevenContentView.setText("一个月内");
                    eightContentView.setText(getString(R.string.game_wzry));
                    nineContentView.setText(getString(R.string.android_weixin));
                    break;
                case "4":
                    //语音陪聊
                    break;
                case "5":
                    //周边
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only presenters that were actually created are detached; a type that never saved or
        // deleted leaves its fields null, and they are skipped.
        if (addTask != null) {
            addTask.detachView();
        }
        if (updateTask != null) {
            updateTask.detachView();
        }

        if (deleteTask != null) {
            deleteTask.detachView();
        }
        // A dialog still showing when the activity goes away is dismissed here, because the window
        // it is attached to is being destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null Intent is required; resultCode is not checked, so any returned Intent is
        // applied. Each case stores the value in its field and row together, so validation (which
        // reads the rows) and submission (which reads the fields and rows) see the same value.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CAR_HOUR_PRICE:
                    hourlyPrice = data.getStringExtra("set_publish_time_price");
                    Logger.printInfo("设置的价格为2：" + hourlyPrice);
                    Logger.printInfo("设置的价格为2：" + hourlyPrice);
                    // The display appends /小时 after the formatted price, while hourlyPrice keeps
                    // the raw string that goes into the JSON array.
                    oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(hourlyPrice) + "/小时");
                    break;
                case REQUEST_CAR_GAME:
                    String game = data.getStringExtra("select_info_flag_content");
                    twoContentView.setText(game);
                    // Changing the game resets the area row to noselect, because an area picked
                    // for the old game may not apply. validateInput then blocks the save until a
                    // new area is picked.
                    threeContentView.setText(getString(R.string.noselect));
                    break;
                case REQUEST_CAR_AREA:
                    String area = data.getStringExtra("select_info_flag_content");
                    threeContentView.setText(area);
                    if (!TextUtils.isEmpty(area)) {
                        // An area equal to one of the three 不限 labels sets the count row to
                        // one_people; any other non-empty area sets it to four_people. An empty or
                        // null area leaves the count unchanged.
                        if (area.equals("安卓区不限") || area.equals("iOS区不限") || area.equals("不限")) {
                            fourContentView.setText(getString(R.string.one_people));
                        } else {
                            fourContentView.setText(getString(R.string.four_people));
                        }
                    }
                    break;
                case REQUEST_CAR_PEOPLE:
                    String people = data.getStringExtra("select_info_flag_content");
                    fourContentView.setText(people);
                    break;
                case REQUEST_STAR_PRICE_FIRST:
                    starPriceFirst = data.getStringExtra("set_publish_time_price");
                    Logger.printInfo("设置的价格为3：" + starPriceFirst);
                    Logger.printInfo("设置的价格为3：" + starPriceFirst);
                    oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(starPriceFirst) + "/星");
                    break;
                case REQUEST_STAR_PRICE_SECOND:
                    starPriceSecond = data.getStringExtra("set_publish_time_price");
                    Logger.printInfo("设置的价格为4：" + starPriceSecond);
                    Logger.printInfo("设置的价格为4：" + starPriceSecond);
                    twoContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(starPriceSecond) + "/星");
                    break;
                case REQUEST_STAR_AREA:
                    String starArea = data.getStringExtra("select_info_flag_content");
                    fourContentView.setText(starArea);
                    break;
                case REQUEST_SOLO_HOUR_PRICE:
                    soloHourlyPrice = data.getStringExtra("set_publish_time_price");
                    Logger.printInfo("设置的价格为5：" + soloHourlyPrice);
                    Logger.printInfo("设置的价格为5：" + soloHourlyPrice);
                    oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(soloHourlyPrice) + "/小时");
                    break;
                case REQUEST_SOLO_GAME:
                    String soloGame = data.getStringExtra("select_info_flag_content");
                    twoContentView.setText(soloGame);
                    // As in the car flow, a new solo game clears the area to noselect so it must
                    // be picked again.
                    threeContentView.setText(getString(R.string.noselect));
                    break;
                case REQUEST_SOLO_AREA:
                    String soloArea = data.getStringExtra("select_info_flag_content");
                    // The solo form has no people row, so a new area changes only row three.
                    threeContentView.setText(soloArea);

                    break;
                case REQUEST_WZ_BRONZE_PRICE:
                    // Each ranked price result updates the field whose index it fills in the price
                    // array and the row whose position opened it, from row one at index 0 to row
                    // six at index 5.
                    bronzePrice = data.getStringExtra("set_publish_time_price");
                    Logger.printInfo("设置的价格为6：" + bronzePrice);
                    Logger.printInfo("设置的价格为6：" + bronzePrice);
                    oneContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(bronzePrice));
                    break;
                case REQUEST_WZ_SILVER_PRICE:
                    silverPrice = data.getStringExtra("set_publish_time_price");
                    Logger.printInfo("设置的价格为7：" + silverPrice);
                    Logger.printInfo("设置的价格为7：" + silverPrice);
                    twoContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(silverPrice));
                    break;
                case REQUEST_WZ_GOLD_PRICE:
                    goldPrice = data.getStringExtra("set_publish_time_price");
                    Logger.printInfo("设置的价格为8：" + goldPrice);
                    Logger.printInfo("设置的价格为8：" + goldPrice);
                    threeContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(goldPrice));
                    break;
                case REQUEST_WZ_PLATINUM_PRICE:
                    platinumPrice = data.getStringExtra("set_publish_time_price");
                    Logger.printInfo("设置的价格为9：" + platinumPrice);
                    Logger.printInfo("设置的价格为9：" + platinumPrice);
                    fourContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(platinumPrice));
                    break;
                case REQUEST_WZ_DIAMOND_PRICE:
                    diamondPrice = data.getStringExtra("set_publish_time_price");
                    Logger.printInfo("设置的价格为10：" + diamondPrice);
                    Logger.printInfo("设置的价格为10：" + diamondPrice);
                    fifthContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(diamondPrice));
                    break;
                case REQUEST_WZ_STARLIGHT_PRICE:
                    starlightPrice = data.getStringExtra("set_publish_time_price");
                    Logger.printInfo("设置的价格为11：" + starlightPrice);
                    Logger.printInfo("设置的价格为11：" + starlightPrice);
                    sixContentView.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(starlightPrice));
                    break;
                case REQUEST_WZ_TIME:
                    String time = data.getStringExtra("select_info_flag_content");
                    // The chosen time text is stored only in row seven; submitService reads it
                    // from there as the last request argument.
                    sevenContentView.setText(time);
                    break;
                case REQUEST_WZ_AREA:
                    String wzArea = data.getStringExtra("select_info_flag_content");
                    // The chosen area goes into row nine, the row submitService reads for the
                    // ranked area.
                    nineContentView.setText(wzArea);
                default:
                    break;
            }
        }
    }


    @Override
    public void showAddLoading() {
        // The shared dialog is created on first use and shown only when it is not already showing,
        // so overlapping calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog((Context) this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    @Override
    public void onAddSuccess() {
        ToastUtils.showShortToast("添加成功~");
        finishWithAnim(this);
    }


    @Override
    public void onAddFailed(String code, String errorMsg) {
        // While a network connection is reported, the error text from the add request is shown;
        // with no connection the generic no_network_desc text replaces it.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorMsg);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }


    @Override
    public void hideAddLoading() {
        // The dialog is dismissed only if it exists and is showing, so an extra call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showUpdateLoading() {
        // The update flow reuses the same dialog instance as add and delete.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog((Context) this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onUpdateSuccess() {
        // A successful update shows its own toast, then closes the screen the same way as after an
        // add.
        ToastUtils.showShortToast("修改成功~");
        finishWithAnim(this);
    }

    @Override
    public void onUpdateFailed(String code, String errorMsg) {
        // Update failures use the same network-dependent message choice as add failures.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorMsg);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void hideUpdateLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDeleteServiceStart() {
        // Delete start shows the shared dialog under the same rule: it is created once and shown
        // only when not already visible.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog((Context) this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onDeleteServiceSuccess() {
        // After a successful delete the screen closes, so nothing here reads serviceInfo again.
        ToastUtils.showShortToast("删除成功~");
        finishWithAnim(this);
    }

    @Override
    public void onDeleteFailed(String code, String errorMsg) {
        // Delete failures use the same network-dependent message choice, and the screen stays
        // open.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorMsg);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void hideDeleteLoading() {
        // This hides the shared dialog only when it is showing, as the add and update hide
        // callbacks do.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
