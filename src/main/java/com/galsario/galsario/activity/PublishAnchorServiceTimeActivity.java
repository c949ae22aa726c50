/*
 * Builds a form for publishing one of three kinds of scheduled service, chosen from a list of
 * ServiceItem objects passed in the launching Intent, and submits it through TeamPublishPresenter.
 * One shared grid of nine label/value rows is relabelled, shown or hidden for each kind. The value
 * TextViews double as the form's state: validation, submission and the editors all read their
 * current text back. Tapping a row opens an editor screen with startActivityForResult, and
 * onActivityResult writes the returned answer into the matching row and into the price and time
 * fields. Submitting validates the rows, checks the chosen start against the clock and asks for
 * confirmation; the presenter then reports through the TeamPublishView callbacks at the end.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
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
import com.galsario.galsario.model.NameListResponse;
import com.galsario.galsario.model.ServiceItem;
import com.galsario.galsario.presenter.TeamPublishPresenter;
import com.galsario.galsario.view2.TeamPublishView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.BottomConfirmDialog;
import com.galsario.galsario.view.dialog.TimeSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for all rows and the submit button, and as the view the presenter
 * reports publish progress and outcome to.
 */
public class PublishAnchorServiceTimeActivity extends BaseActivity implements View.OnClickListener, TeamPublishView {

    /**
     * Request codes for the editor screens. onActivityResult tells answers apart only by these
     * codes, so every value must stay distinct. Each code belongs to one kind's row, except
     * REQUEST_SERVICE_TYPE, which serves all three kinds.
     */
    private static final int REQUEST_DIAMOND_ABOVE_PRICE = 105;
    private static final int REQUEST_DIAMOND_BELOW_PRICE = 106;
    private static final int REQUEST_SF_AREA = 107;
    private static final int REQUEST_SF_DESC = 108;
    private static final int REQUEST_SF_DAN = 109;
    private static final int REQUEST_SF_STAR = 200;
    private static final int REQUEST_SOLO_PRICE = 201;
    private static final int REQUEST_SOLO_GAME = 202;
    private static final int REQUEST_SOLO_AREA = 203;
    private static final int REQUEST_SOLO_HERO = 204;
    private static final int REQUEST_SOLO_DESC = 205;
    private static final int REQUEST_CAR_TIME = 206;
    private static final int REQUEST_SF_TIME = 207;
    private static final int REQUEST_SOLO_TIME = 208;
    private static final int REQUEST_SERVICE_TYPE = 1;
    private static final int REQUEST_CAR_PRICE = 100;
    private static final int REQUEST_CAR_GAME = 101;
    private static final int REQUEST_CAR_AREA = 102;
    private static final int REQUEST_CAR_NUM = 103;
    private static final int REQUEST_CAR_DESC = 104;

    /**
     * Value TextViews hold the form's current answers as display text. The placeholder strings
     * nowrite and noselect mark a row as unanswered. validateInput, the submit branch and
     * openFieldEditor all read this text back, so a row's text is its only stored value except for
     * the price and time fields below.
     */
    private TextView labelOne, valueOne, labelTwo, valueTwo, labelThree, valueThree, labelFour, valueFour,
            labelFive, valueFive, labelSix, valueSix, labelSeven, valueSeven, labelEight, valueEight;
    private TextView labelNine, valueNine;
    private TextView tipText, submitButton;
    /**
     * Clickable rows. onClick maps each to an index from 1 to 9, and what that index edits depends
     * on the kind currently shown in valueOne.
     */
    private RelativeLayout rowOne, rowTwo, rowThree, rowFour;
    private RelativeLayout rowFive, rowSix, rowSeven, rowEight, rowNine;
    /**
     * Dividers sit above the rows. The three layout methods toggle them along with the rows and
     * change their top margins through the LayoutParams cached in initViews.
     */
    private View dividerOne, dividerTwo, dividerThree, dividerFour, dividerFive,
            dividerSix, dividerSeven, dividerEight, dividerNine, dividerTen;

    private ImageView arrowExtraOne, arrowExtraTwo;
    private ImageView arrowOne, arrowTwo, arrowThree, arrowFour, arrowFive, arrowSix, arrowSeven,
            arrowEight, arrowNine;
    /**
     * Unit prices kept as the raw strings returned by the price editor or read from
     * ServiceItem.s_price. They are parsed with Double.parseDouble only at submit, so a
     * non-numeric value makes that submit throw. The initial values apply until a ServiceItem or
     * the editor replaces them.
     */
    private String carPrice = "40", diamondAbovePrice = "40", diamondBelowPrice = "80", soloPrice = "40";
    private String priceOption1600 = "1600", priceOption1500 = "1500", priceOption1400 = "1400",
            priceOption1200 = "1200", priceOption1000 = "1000", priceOption600 = "600";
    /**
     * Cached in initViews. Each layout method calls setMargins on these shared objects, rewriting
     * the margins of every divider it shows, so the views pick up the margins without fetching
     * their params again.
     */
    private LinearLayout.LayoutParams dividerOneParams, dividerTwoParams, dividerThreeParams, dividerFourParams,
            dividerFiveParams, dividerSixParams, dividerSevenParams, dividerEightParams, dividerNineParams,
            dividerTenParams;
    /**
     * Reused buffer: cleared and refilled with the current kind's unit prices on each submit, then
     * serialized with Gson into a JSON array, e.g. ["40"] for one price or ["40","80"] for the two
     * tier prices.
     */
    private List<String> selectedPrices;

    private TeamPublishPresenter publishPresenter;
    /**
     * Date text from the launching Intent. It goes unchanged to the time picker and, with spaces
     * turned into hyphens, into the publish request.
     */
    private String publishDate;
    /**
     * Length and unit of the booked slot, as returned by the time picker. The submit multiplies
     * timeCount by the unit price, and timeUnit picks both the price suffix and the time_type sent
     * to the server. showServiceInfo resets both.
     */
    private long timeCount;
    private String timeUnit;
    /**
     * Start time in milliseconds chosen in the time picker; 0 means none chosen yet, and
     * isPublishTimeExpired treats 0 as already past.
     */
    private long publishStartMillis = 0;
    /**
     * Display text of the chosen start, shown in the time row and sent as the part argument of the
     * request.
     */
    private String publishTimeText = "";

    /**
     * Created on the first submit and reused afterwards; its listener is replaced on every
     * openConfirmDialog call.
     */
    private BottomConfirmDialog confirmDialog;
    private TimeSelectDialog serviceTypePicker;

    /**
     * All service kinds passed in by the launcher; the list is also forwarded to the type picker.
     */
    private ArrayList<ServiceItem> serviceTimeInfos;
    /**
     * The kind currently shown; its s_id identifies the service in the publish request.
     */
    private ServiceItem currentServiceInfo;
    /**
     * Loading dialog created in onPublishTeamStart and dismissed in onPublishTeamFinished or
     * onDestroy.
     */
    private Dialog progressDialog;
    private Dialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_service_time);
        // initViews must run before bindClickListeners, because the listeners are attached to the
        // rows that initViews looks up.
        initViews();
        bindClickListeners();
    }

    /**
     * Looks up every row view, reads the Intent extras and fills the form with the first service
     * kind.
     */
    private void initViews() {
        setupToolbar(getString(R.string.publish_anchor_service_time), this, 0, "", 8);
        // Both extras may be absent: publishDate then stays null, and a null list leaves every row
        // as the layout file defines it.
        publishDate = getIntent().getStringExtra("publish_time_time");
        // The unchecked cast expects a Serializable ArrayList of ServiceItem under this key;
        // another stored type throws a ClassCastException here, outside the try below.
        serviceTimeInfos = (ArrayList<ServiceItem>) getIntent().getSerializableExtra("publish_service_time_info");
        selectedPrices = new ArrayList<>();
        dividerOne = findViewCompat(R.id.view_one);
        rowOne = (RelativeLayout) findViewCompat(R.id.rl_service_manager_one);
        labelOne = (TextView) findViewCompat(R.id.tv_service_manager_one);
        arrowOne = (ImageView) findViewCompat(R.id.iv_one_next);
        valueOne = (TextView) findViewCompat(R.id.tv_service_manager_one_content);
        dividerTwo = findViewCompat(R.id.view_two);
        rowTwo = (RelativeLayout) findViewCompat(R.id.rl_service_manager_two);
        labelTwo = (TextView) findViewCompat(R.id.tv_service_manager_two);
        arrowTwo = (ImageView) findViewCompat(R.id.iv_two_next);
        valueTwo = (TextView) findViewCompat(R.id.tv_service_manager_two_content);
        dividerThree = findViewCompat(R.id.view_three);
        rowThree = (RelativeLayout) findViewCompat(R.id.rl_service_manager_three);
        labelThree = (TextView) findViewCompat(R.id.tv_service_manager_three);
        arrowThree = (ImageView) findViewCompat(R.id.iv_three_next);
        valueThree = (TextView) findViewCompat(R.id.tv_service_manager_three_content);
        dividerFour = findViewCompat(R.id.view_four);
        rowFour = (RelativeLayout) findViewCompat(R.id.rl_service_manager_four);
        labelFour = (TextView) findViewCompat(R.id.tv_service_manager_four);
        arrowFour = (ImageView) findViewCompat(R.id.iv_four_next);
        valueFour = (TextView) findViewCompat(R.id.tv_service_manager_four_content);
        dividerFive = findViewCompat(R.id.view_fifth);
        rowFive = (RelativeLayout) findViewCompat(R.id.rl_service_manager_fifth);
        labelFive = (TextView) findViewCompat(R.id.tv_service_manager_fifth);
        arrowFive = (ImageView) findViewCompat(R.id.iv_fifth_next);
        valueFive = (TextView) findViewCompat(R.id.tv_service_manager_fifth_content);
        dividerSix = findViewCompat(R.id.view_six);
        rowSix = (RelativeLayout) findViewCompat(R.id.rl_service_manager_six);
        labelSix = (TextView) findViewCompat(R.id.tv_service_manager_six);
        arrowSix = (ImageView) findViewCompat(R.id.iv_six_next);
        valueSix = (TextView) findViewCompat(R.id.tv_service_manager_six_content);
        dividerSeven = findViewCompat(R.id.view_seven);
        rowSeven = (RelativeLayout) findViewCompat(R.id.rl_service_manager_seven);
        labelSeven = (TextView) findViewCompat(R.id.tv_service_manager_seven);
        arrowSeven = (ImageView) findViewCompat(R.id.iv_seven_next);
        valueSeven = (TextView) findViewCompat(R.id.tv_service_manager_seven_content);
        dividerEight = findViewCompat(R.id.view_eight);
        rowEight = (RelativeLayout) findViewCompat(R.id.rl_service_manager_eight);
        labelEight = (TextView) findViewCompat(R.id.tv_service_manager_eight);
        arrowEight = (ImageView) findViewCompat(R.id.iv_eight_next);
        valueEight = (TextView) findViewCompat(R.id.tv_service_manager_eight_content);
        dividerNine = findViewCompat(R.id.view_nine);
        rowNine = (RelativeLayout) findViewCompat(R.id.rl_service_manager_nine);
        labelNine = (TextView) findViewCompat(R.id.tv_service_manager_nine);
        arrowNine = (ImageView) findViewCompat(R.id.iv_nine_next);
        valueNine = (TextView) findViewCompat(R.id.tv_service_manager_nine_content);
        dividerTen = findViewCompat(R.id.view_ten);
        tipText = (TextView) findViewCompat(R.id.tv_wz_tip);
        submitButton = (TextView) findViewCompat(R.id.tv_add_save_service);
        // These casts require each divider's parent to be a LinearLayout. They run outside the try
        // below, so a divider in another kind of parent fails onCreate.
        dividerOneParams = (LinearLayout.LayoutParams) dividerOne.getLayoutParams();
        dividerTwoParams = (LinearLayout.LayoutParams) dividerTwo.getLayoutParams();
        dividerThreeParams = (LinearLayout.LayoutParams) dividerThree.getLayoutParams();
        dividerFourParams = (LinearLayout.LayoutParams) dividerFour.getLayoutParams();
        dividerFiveParams = (LinearLayout.LayoutParams) dividerFive.getLayoutParams();
        dividerSixParams = (LinearLayout.LayoutParams) dividerSix.getLayoutParams();
        dividerSevenParams = (LinearLayout.LayoutParams) dividerSeven.getLayoutParams();
        dividerEightParams = (LinearLayout.LayoutParams) dividerEight.getLayoutParams();
        dividerNineParams = (LinearLayout.LayoutParams) dividerNine.getLayoutParams();
        dividerTenParams = (LinearLayout.LayoutParams) dividerTen.getLayoutParams();
        // Shows the first service kind by default. Any exception while filling the rows is only
        // printed, which can leave the form partly filled.
        try {
            if (serviceTimeInfos != null && serviceTimeInfos.size() > 0) {
                showServiceInfo(serviceTimeInfos.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relabels and refills the rows for one ServiceItem. The layout method runs first, then the
     * value rows receive placeholders and the item's own prices, game, area and count.
     */
    private void showServiceInfo(ServiceItem serviceTimeInfo) {
        // Clears the chosen time slot so a slot picked for one kind does not carry over after
        // switching kinds; the user has to pick a time again before submitting.
        publishStartMillis = 0;
        timeCount = 0;
        timeUnit = "";
        publishTimeText = "";
        currentServiceInfo = serviceTimeInfo;
        // s_type selects the kind: "0", "1" or "2". Any other value leaves the rows as they were,
        // though currentServiceInfo has already changed.
        switch (serviceTimeInfo.s_type) {
            case "0":
                showCarLayout();
                // Only the first price is used. With no prices carPrice keeps its previous value,
                // which is the initial "40" if nothing set it.
                if (serviceTimeInfo.s_price != null && serviceTimeInfo.s_price.size() > 0) {
                    carPrice = serviceTimeInfo.s_price.get(0);
                }
                valueOne.setText(getString(R.string.anchor_service_manager_car));
                valueTwo.setText(getString(R.string.nowrite));
                valueThree.setText(getString(R.string.noselect));
                // The price is shown as the currency unit plus formatTwoDecimals(carPrice) with an
                // hourly suffix; the suffix is rebuilt from timeUnit once a time slot is chosen.
                valueFour.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(carPrice) + "/小时");
                valueFive.setText(serviceTimeInfo.g_name);
                valueSix.setText(serviceTimeInfo.g_area);
                // The person suffix is appended to s_number here; the submit strips it off again
                // by splitting on that same character.
                valueSeven.setText(serviceTimeInfo.s_number + "人");
                break;
            case "1":
                showStarLayout();
                // Both tier prices are taken only when at least two are present; with fewer, both
                // keep their previous values.
                if (serviceTimeInfo.s_price != null && serviceTimeInfo.s_price.size() >= 2) {
                    diamondAbovePrice = serviceTimeInfo.s_price.get(0);
                    diamondBelowPrice = serviceTimeInfo.s_price.get(1);
                }
                valueOne.setText(getString(R.string.anchor_service_manager_sf));
                valueTwo.setText(getString(R.string.nowrite));
                valueThree.setText(getString(R.string.noselect));
                valueFour.setText(getString(R.string.anchor_service_manager_detail_sf_one));
                // The star count starts at 4, and the submit multiplies it by the chosen tier
                // price, e.g. 4 times "40" gives "160.0".
                valueFive.setText("4");
                valueSix.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(diamondAbovePrice) + "/星");
                valueSeven.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(diamondBelowPrice) + "/星");
                valueEight.setText(serviceTimeInfo.g_name);
                valueNine.setText(serviceTimeInfo.g_area);
                break;
            case "2":
                showSoloLayout();
                // As with the team kind, only the first price is read, and a missing list keeps
                // the previous soloPrice.
                if (serviceTimeInfo.s_price != null && serviceTimeInfo.s_price.size() > 0) {
                    soloPrice = serviceTimeInfo.s_price.get(0);
                }
                valueOne.setText(getString(R.string.anchor_service_manager_solo));
                valueTwo.setText(getString(R.string.nowrite));
                valueThree.setText(getString(R.string.nowrite));
                valueFour.setText(getString(R.string.noselect));
                // For this kind the price sits in row five, after the time row, and uses the same
                // hourly suffix until a unit is chosen.
                valueFive.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(soloPrice) + "/小时");
                valueSix.setText(serviceTimeInfo.g_name);
                valueSeven.setText(serviceTimeInfo.g_area);
                break;
        }
    }

    /**
     * Seven rows for the team kind: type, description, time, price, game, area and people count.
     * Rows eight and nine and the dividers below row eight are hidden. A 24dp top margin leaves a
     * gap above its row, 0 keeps the row flush with the one above, and the top divider gets 16dp.
     */
    private void showCarLayout() {
        rowOne.setVisibility(View.VISIBLE);
        rowTwo.setVisibility(View.VISIBLE);
        rowThree.setVisibility(View.VISIBLE);
        rowFour.setVisibility(View.VISIBLE);
        rowFive.setVisibility(View.VISIBLE);
        rowSix.setVisibility(View.VISIBLE);
        rowSeven.setVisibility(View.VISIBLE);
        rowEight.setVisibility(View.GONE);
        rowNine.setVisibility(View.GONE);
        dividerOne.setVisibility(View.VISIBLE);
        dividerTwo.setVisibility(View.VISIBLE);
        dividerThree.setVisibility(View.VISIBLE);
        dividerFour.setVisibility(View.VISIBLE);
        dividerFive.setVisibility(View.VISIBLE);
        dividerSix.setVisibility(View.VISIBLE);
        dividerSeven.setVisibility(View.VISIBLE);
        dividerEight.setVisibility(View.VISIBLE);
        dividerNine.setVisibility(View.GONE);
        dividerTen.setVisibility(View.GONE);
        // dp2px converts density-independent pixels to pixels for this screen, so the gaps look
        // the same on every density.
        dividerOneParams.setMargins(0, AndroidUtils.dp2px(this, 16.0F), 0, 0);
        labelOne.setText(getString(R.string.publish_anchor_service_type));
        dividerTwoParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        labelTwo.setText(getString(R.string.publish_time_desc));
        dividerThreeParams.setMargins(0, 0, 0, 0);
        labelThree.setText(getString(R.string.publish_time_time));
        dividerFourParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        labelFour.setText(getString(R.string.publish_time_price));
        dividerFiveParams.setMargins(0, 0, 0, 0);
        labelFive.setText(getString(R.string.anchor_service_manager_detail_game));
        dividerSixParams.setMargins(0, 0, 0, 0);
        labelSix.setText(getString(R.string.anchor_service_manager_detail_area));
        dividerSevenParams.setMargins(0, 0, 0, 0);
        labelSeven.setText(getString(R.string.anchor_service_manager_detail_people));
        dividerEightParams.setMargins(0, 0, 0, 0);
    }

    /**
     * All nine rows: type, description, time, tier, star count, the two tier prices, game and
     * area. arrowEight is hidden, and openFieldEditor has no branch for row eight in this kind, so
     * the game row cannot be edited here.
     */
    private void showStarLayout() {
        rowOne.setVisibility(View.VISIBLE);
        rowTwo.setVisibility(View.VISIBLE);
        rowThree.setVisibility(View.VISIBLE);
        rowFour.setVisibility(View.VISIBLE);
        rowFive.setVisibility(View.VISIBLE);
        rowSix.setVisibility(View.VISIBLE);
        rowSeven.setVisibility(View.VISIBLE);
        rowEight.setVisibility(View.VISIBLE);
        rowNine.setVisibility(View.VISIBLE);
        arrowEight.setVisibility(View.INVISIBLE);
        dividerOne.setVisibility(View.VISIBLE);
        dividerTwo.setVisibility(View.VISIBLE);
        dividerThree.setVisibility(View.VISIBLE);
        dividerFour.setVisibility(View.VISIBLE);
        dividerFive.setVisibility(View.VISIBLE);
        dividerSix.setVisibility(View.VISIBLE);
        dividerSeven.setVisibility(View.VISIBLE);
        dividerEight.setVisibility(View.VISIBLE);
        dividerNine.setVisibility(View.VISIBLE);
        dividerTen.setVisibility(View.VISIBLE);
        dividerOneParams.setMargins(0, AndroidUtils.dp2px(this, 16.0F), 0, 0);
        labelOne.setText(getString(R.string.publish_anchor_service_type));
        dividerTwoParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        labelTwo.setText(getString(R.string.publish_time_desc));
        dividerThreeParams.setMargins(0, 0, 0, 0);
        labelThree.setText(getString(R.string.publish_time_time));
        dividerFourParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        labelFour.setText(getString(R.string.publish_anchor_service_dan));
        dividerFiveParams.setMargins(0, 0, 0, 0);
        labelFive.setText(getString(R.string.publish_anchor_service_star));
        // The gap before row six separates the two tier prices from the time and star rows above.
        dividerSixParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        labelSix.setText(getString(R.string.anchor_service_manager_detail_sf_one));
        dividerSevenParams.setMargins(0, 0, 0, 0);
        labelSeven.setText(getString(R.string.anchor_service_manager_detail_sf_two));
        dividerEightParams.setMargins(0, 0, 0, 0);
        labelEight.setText(getString(R.string.anchor_service_manager_detail_game));
        dividerNineParams.setMargins(0, 0, 0, 0);
        labelNine.setText(getString(R.string.anchor_service_manager_detail_area));
        dividerTenParams.setMargins(0, 0, 0, 0);
    }

    /**
     * Same seven rows as the team kind but in the order type, hero, teaching description, time,
     * price, game and area. The time moves to row four and the price to row five, which
     * onActivityResult and validateInput rely on when they read valueFour and valueFive for this
     * kind.
     */
    private void showSoloLayout() {
        rowOne.setVisibility(View.VISIBLE);
        rowTwo.setVisibility(View.VISIBLE);
        rowThree.setVisibility(View.VISIBLE);
        rowFour.setVisibility(View.VISIBLE);
        rowFive.setVisibility(View.VISIBLE);
        rowSix.setVisibility(View.VISIBLE);
        rowSeven.setVisibility(View.VISIBLE);
        rowEight.setVisibility(View.GONE);
        rowNine.setVisibility(View.GONE);
        dividerOne.setVisibility(View.VISIBLE);
        dividerTwo.setVisibility(View.VISIBLE);
        dividerThree.setVisibility(View.VISIBLE);
        dividerFour.setVisibility(View.VISIBLE);
        dividerFive.setVisibility(View.VISIBLE);
        dividerSix.setVisibility(View.VISIBLE);
        dividerSeven.setVisibility(View.VISIBLE);
        dividerEight.setVisibility(View.VISIBLE);
        dividerNine.setVisibility(View.GONE);
        dividerTen.setVisibility(View.GONE);
        dividerOneParams.setMargins(0, AndroidUtils.dp2px(this, 16.0F), 0, 0);
        labelOne.setText(getString(R.string.publish_anchor_service_type));
        dividerTwoParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        labelTwo.setText(getString(R.string.publish_anchor_service_hero));
        dividerThreeParams.setMargins(0, 0, 0, 0);
        labelThree.setText(getString(R.string.publish_anchor_service_solo_desc));
        dividerFourParams.setMargins(0, 0, 0, 0);
        labelFour.setText(getString(R.string.publish_time_time));
        dividerFiveParams.setMargins(0, AndroidUtils.dp2px(this, 24.0F), 0, 0);
        labelFive.setText(getString(R.string.anchor_service_manager_detail_price));
        dividerSixParams.setMargins(0, 0, 0, 0);
        labelSix.setText(getString(R.string.anchor_service_manager_detail_game));
        dividerSevenParams.setMargins(0, 0, 0, 0);
        labelSeven.setText(getString(R.string.anchor_service_manager_detail_area));
        dividerEightParams.setMargins(0, 0, 0, 0);
    }

    /**
     * Every row gets this activity as listener, including rows the current layout hides; they
     * respond again once a layout shows them.
     */
    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        rowOne.setOnClickListener(this);
        rowTwo.setOnClickListener(this);
        rowThree.setOnClickListener(this);
        rowFour.setOnClickListener(this);
        rowFive.setOnClickListener(this);
        rowSix.setOnClickListener(this);
        rowSeven.setOnClickListener(this);
        rowEight.setOnClickListener(this);
        rowNine.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Rows pass only their index; openFieldEditor decides what each index edits for the
        // current kind.
        switch (v.getId()) {
            case R.id.rl_service_manager_one:
                openFieldEditor(1);
                break;
            case R.id.rl_service_manager_two:
                openFieldEditor(2);
                break;
            case R.id.rl_service_manager_three:
                openFieldEditor(3);
                break;
            case R.id.rl_service_manager_four:
                openFieldEditor(4);
                break;
            case R.id.rl_service_manager_fifth:
                openFieldEditor(5);
                break;
            case R.id.rl_service_manager_six:
                openFieldEditor(6);
                break;
            case R.id.rl_service_manager_seven:
                openFieldEditor(7);
                break;
            case R.id.rl_service_manager_eight:
                openFieldEditor(8);
                break;
            case R.id.rl_service_manager_nine:
                openFieldEditor(9);
                break;
            // validateInput returns true when a row is unanswered, so the publish path runs only
            // on false. Any exception in the branches below, such as Double.parseDouble failing on
            // a non-numeric price or star count, is printed and the submit then does nothing.
            case R.id.tv_add_save_service:
                try {
                    if (!validateInput()) {
                        // Branches on the literal text in valueOne, the same literals
                        // validateInput and openFieldEditor match; text matching none of them
                        // makes submit do nothing.
                        switch (valueOne.getText().toString().trim()) {
                            case "带粉车队":
                                Logger.printInfo("车队类型为：" + valueOne.getText().toString().trim() + ";车队简介为：" + valueTwo.getText().toString().trim()
                                        + ";时间段为：" + valueThree.getText().toString().trim() + ";时间：" + publishTimeText + ";价格为：" + carPrice
                                        + ";游戏为：" + valueFive.getText().toString().trim() + ";分区为：" + valueSix.getText().toString().trim()
                                        + ";人数为：" + valueSeven.getText().toString().trim() + ";局数或小时数：" + timeCount + ";局或是小时：" + timeUnit + ";总价为：" + (timeCount * Double.parseDouble(carPrice)));
                                // Maps the game name in valueFive to a code from 1 to 4; names
                                // starting with the checked prefix count as the third game, and an
                                // unknown name keeps the default "1".
                                String game = "1";
                                if ("王者荣耀".equals(valueFive.getText().toString().trim())) {
                                    game = "1";
                                } else if ("英雄联盟".equals(valueFive.getText().toString().trim())) {
                                    game = "2";
                                } else if (valueFive.getText().toString().trim().startsWith("Vain") || "VainGlory".equals(valueFive.getText().toString().trim())) {
                                    game = "3";
                                } else if ("CF穿越火线".equals(valueFive.getText().toString().trim())) {
                                    game = "4";
                                }
                                // time_type is 2 for the per-round unit and 0 for hours or for an
                                // empty unit.
                                int time_type = 0;
                                if ("局".equals(timeUnit)) {
                                    time_type = 2;
                                } else if ("小时".equals(timeUnit)) {
                                    time_type = 0;
                                }
                                Logger.printInfo("单位为：" + time_type);
                                selectedPrices.clear();
                                selectedPrices.add(carPrice);
                                // Holds one price for this kind, e.g. ["40"].
                                String json = new Gson().toJson(selectedPrices);
                                // Total is timeCount times the unit price, turned into text by
                                // string concatenation, e.g. 3 and "40" give "120.0". With no time
                                // slot timeCount is 0 and the total is "0.0".
                                String total = (timeCount * Double.parseDouble(carPrice)) + "";
                                Logger.printInfo("总价：" + total);
                                // Arguments fill openConfirmDialog's parameters by position,
                                // whatever their names: the game name goes in as zone, the area as
                                // oPriceStart and the people count without its suffix as number.
                                // serviceType is "0" for this kind, styles is empty and
                                // orderNumberStart carries timeCount.
                                openConfirmDialog(valueOne.getText().toString().trim(), valueTwo.getText().toString().trim(),
                                        game, valueFive.getText().toString().trim(), valueSix.getText().toString().trim(),
                                        valueSeven.getText().toString().trim().split("人")[0], publishDate.replace(" ", "-"), publishTimeText,
                                        AndroidUtils.formatTwoDecimals(carPrice), "0",
                                        json, currentServiceInfo.s_id, "", total, timeCount + "", time_type);
                                break;
                            case "上分必赢":
                                Logger.printInfo("车队类型为：" + valueOne.getText().toString().trim() + ";车队简介为：" + valueTwo.getText().toString().trim()
                                        + ";时间段为：" + valueThree.getText().toString().trim() + ";时间：" + publishTimeText + ";发布分段：" + valueFour.getText().toString().trim()
                                        + ";上分星数：" + valueFive.getText().toString().trim() + ";钻石以上价格为：" + diamondAbovePrice
                                        + ";钻石以下价格为：" + diamondBelowPrice + ";游戏为：" + valueEight.getText().toString().trim() + ";分区为：" + valueNine.getText().toString().trim());
                                // Same game mapping as the team kind, read from row eight, where
                                // this layout keeps the game.
                                String gameType = "1";
                                if ("王者荣耀".equals(valueEight.getText().toString().trim())) {
                                    gameType = "1";
                                } else if ("英雄联盟".equals(valueEight.getText().toString().trim())) {
                                    gameType = "2";
                                } else if (valueEight.getText().toString().trim().startsWith("Vain") || "VainGlory".equals(valueEight.getText().toString().trim())) {
                                    gameType = "3";
                                } else if ("CF穿越火线".equals(valueEight.getText().toString().trim())) {
                                    gameType = "4";
                                }
                                // Sends both tier prices in this order, above first and below
                                // second, the same order showServiceInfo reads from s_price.
                                selectedPrices.clear();
                                selectedPrices.add(diamondAbovePrice);
                                selectedPrices.add(diamondBelowPrice);
                                String sj = new Gson().toJson(selectedPrices);
                                String sprice = "";
                                String stotal = "";
                                // The unit price and total follow the tier chosen in valueFour. A
                                // tier text matching neither literal leaves both as empty strings.
                                // The total is the tier price times the star count, e.g. "40"
                                // times "4" gives "160.0".
                                if ("钻石以上".equals(valueFour.getText().toString().trim())) {
                                    sprice = AndroidUtils.formatTwoDecimals(diamondAbovePrice);
                                    stotal = ((Double) (Double.parseDouble(diamondAbovePrice) * Double.parseDouble(valueFive.getText().toString().trim()))) + "";
                                } else if ("钻石及以下".equals(valueFour.getText().toString().trim())) {
                                    sprice = AndroidUtils.formatTwoDecimals(diamondBelowPrice);
                                    stotal = ((Double) (Double.parseDouble(diamondBelowPrice) * Double.parseDouble(valueFive.getText().toString().trim()))) + "";
                                }
                                Logger.printInfo("单价：" + sprice + ";总价：" + stotal);
                                // For this kind number is fixed at "1", serviceType is "1", styles
                                // carries the tier text, orderNumberStart carries the star count
                                // and add_type is 1.
                                openConfirmDialog(valueOne.getText().toString().trim(), valueTwo.getText().toString().trim(),
                                        gameType, valueEight.getText().toString().trim(), valueNine.getText().toString().trim(), "1",
                                        publishDate.replace(" ", "-"), publishTimeText, sprice, "1",
                                        sj, currentServiceInfo.s_id, valueFour.getText().toString().trim(),
                                        stotal, valueFive.getText().toString().trim(), 1);
                                break;
                            case "SOLO教学":
                                Logger.printInfo("车队类型为：" + valueOne.getText().toString().trim() + "；教学英雄：" + valueTwo.getText().toString().trim()
                                        + ";教学介绍：" + valueThree.getText().toString().trim() + ";时间段：" + valueFour.getText().toString().trim() + ";时间："
                                        + publishTimeText + ";价格为：" + soloPrice + ";游戏为：" + valueSix.getText().toString().trim() + ";分区为："
                                        + valueSeven.getText().toString().trim() + ";局数或小时数：" + timeCount + ";局或是小时：" + timeUnit);
                                // Same game mapping again, read from row six in the solo layout.
                                String gType = "1";
                                if ("王者荣耀".equals(valueSix.getText().toString().trim())) {
                                    gType = "1";
                                } else if ("英雄联盟".equals(valueSix.getText().toString().trim())) {
                                    gType = "2";
                                } else if (valueSix.getText().toString().trim().startsWith("Vain") || "VainGlory".equals(valueSix.getText().toString().trim())) {
                                    gType = "3";
                                } else if ("CF穿越火线".equals(valueSix.getText().toString().trim())) {
                                    gType = "4";
                                }
                                int sTime_type = 0;
                                if ("局".equals(timeUnit)) {
                                    sTime_type = 2;
                                } else if ("小时".equals(timeUnit)) {
                                    sTime_type = 0;
                                }
                                Logger.printInfo("单位为：" + sTime_type);
                                selectedPrices.clear();
                                selectedPrices.add(soloPrice);
                                String sjson = new Gson().toJson(selectedPrices);
                                // Total as in the team kind, e.g. timeCount 2 and "40" give
                                // "80.0".
                                String stpotal = (timeCount * Double.parseDouble(soloPrice)) + "";
                                Logger.printInfo("总价：" + stpotal);
                                // Here the teaching description from valueThree goes in as desc
                                // and the hero from valueTwo goes in as styles. serviceType is
                                // "2", and the price is sent as the raw string, while the other
                                // kinds send it through formatTwoDecimals.
                                openConfirmDialog(valueOne.getText().toString().trim(), valueThree.getText().toString().trim(),
                                        gType, valueSix.getText().toString().trim(), valueSeven.getText().toString().trim(),
                                        "1", publishDate.replace(" ", "-"), publishTimeText, soloPrice, "2", sjson,
                                        currentServiceInfo.s_id, valueTwo.getText().toString().trim(), stpotal,
                                        timeCount + "", sTime_type);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Checks the start time, then shows the confirmation dialog; only its confirm action builds
     * the request with RequestParams.ticketOrderParams from these arguments, in the same order,
     * and hands it to the presenter.
     */
    private void openConfirmDialog(final String typeID, final String desc, final String game,
                                   final String zone, final String oPriceStart, final String number,
                                   final String time, final String part, final String price,
                                   final String serviceType, final String oPriceStartPrice,
                                   final String anchorServiceID, final String styles,
                                   final String totalPrice, final String orderNumberStart, final int add_type) {
        // The time check runs before the dialog appears, so an expired or unchosen start never
        // reaches the confirm step; isPublishTimeExpired shows the toast itself.
        if (isPublishTimeExpired()) {
            return;
        }
        Logger.printInfo("选择发布的时间为：" + publishDate);
        // Built once and reused, since its title and button text never change.
        if (confirmDialog == null) {
            confirmDialog = new BottomConfirmDialog(this, getString(R.string.publish_confirm_tip),
                    getString(R.string.publish_confirm));
        }
        // Replacing the listener on every call binds it to this submit's arguments, so confirming
        // always sends the latest form values.
        confirmDialog.setListener(new BottomConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The presenter is created lazily on the first confirm, with this activity as its
                // view; onDestroy detaches it only if it exists.
                if (publishPresenter == null) {
                    publishPresenter = new TeamPublishPresenter(PublishAnchorServiceTimeActivity.this);
                }
                publishPresenter.publishTeam(RequestParams
                        .ticketOrderParams(UserManager.getUserId(), typeID, desc, game, zone, oPriceStart, number,
                                time, part, price, serviceType, oPriceStartPrice, anchorServiceID, styles,
                                totalPrice, orderNumberStart, add_type));
                // The dialog closes right after publishTeam is called, without waiting for its
                // outcome.
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Returns true, after a toast, when the chosen start is earlier than a threshold computed from
     * now. Past minute 30 of the current hour the threshold comes from now plus two hours,
     * otherwise from now plus one hour, each formatted with formatDateHour and parsed back with
     * parseHourTime. An unchosen start of 0 is below any such threshold, so publishing without a
     * time always stops here.
     */
    private boolean isPublishTimeExpired() {
        long startPublishTime;
        // The test is strictly greater, so minute 30 itself takes the one-hour branch; minute 31
        // takes the two-hour one.
        if (AndroidUtils.getCurrentMinute() > 30) {
            // 2 * 60 * 60 * 1000 is two hours in milliseconds, 7,200,000, which fits in int before
            // being added to the long time.
            String currentHour = AndroidUtils.formatDateHour(System.currentTimeMillis() + 2 * 60 * 60 * 1000);
            Logger.printInfo("超过一半:" + publishDate + ":" + currentHour);
            startPublishTime = AndroidUtils.parseHourTime(currentHour);
        } else {
            // 60 * 60 * 1000 is one hour in milliseconds, 3,600,000.
            startPublishTime = AndroidUtils.parseHourTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + 60 * 60 * 1000));
        }
        // Both values are in the units parseHourTime returns, and publishStartMillis is compared
        // to it as given by the time picker.
        if (publishStartMillis < startPublishTime) {
            ToastUtils.showShortToast("发布时间已过期，请重新选择");
            return true;
        }
        return false;
    }

    /**
     * Checks the rows of the current kind from top to bottom and stops at the first unanswered
     * one, showing its toast and returning true; false means every row passed. A row counts as
     * unanswered when its trimmed text is empty or equals either placeholder. Text in valueOne
     * matching no kind returns false, and onClick then does nothing.
     */
    private boolean validateInput() {
        switch (valueOne.getText().toString().trim()) {
            case "带粉车队":
                if (TextUtils.isEmpty(valueOne.getText().toString().trim()) ||
                        valueOne.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueOne.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请选择车队类型~");
                    return true;
                } else if (TextUtils.isEmpty(valueTwo.getText().toString().trim()) ||
                        valueTwo.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueTwo.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写车队简介~");
                    return true;
                } else if (TextUtils.isEmpty(valueThree.getText().toString().trim()) ||
                        valueThree.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueThree.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请选择时间段~");
                    return true;
                } else if (TextUtils.isEmpty(valueFour.getText().toString().trim()) ||
                        valueFour.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueFour.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请填写价格~");
                    return true;
                } else if (TextUtils.isEmpty(valueFive.getText().toString().trim()) ||
                        valueFive.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueFive.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请选择游戏~");
                    return true;
                } else if (TextUtils.isEmpty(valueSix.getText().toString().trim()) ||
                        valueSix.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueSix.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请选择分区~");
                    return true;
                } else if (TextUtils.isEmpty(valueSeven.getText().toString().trim()) ||
                        valueSeven.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueSeven.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请选择人数~");
                    return true;
                } else {
                    // Extra rule for this kind: for a game whose name starts with the checked
                    // prefix, a count of "3人" or "4人" is rejected; any other count passes.
                    if (valueFive.getText().toString().trim().startsWith("Vain") || valueFive.getText().toString().trim().equals("VainGlory")) {
                        if (valueSeven.getText().toString().trim().equals("3人") || valueSeven.getText().toString().trim().equals("4人")) {
                            ToastUtils.showShortToast("人数不能超过2人");
                            return true;
                        }
                    }
                }
                return false;
            // Nine rows in layout order. The star count is only checked against the placeholders
            // here, so a non-numeric count passes and fails later in Double.parseDouble during
            // submit.
            case "上分必赢":
                if (TextUtils.isEmpty(valueOne.getText().toString().trim()) ||
                        valueOne.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueOne.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请选择车队类型~");
                    return true;
                } else if (TextUtils.isEmpty(valueTwo.getText().toString().trim()) ||
                        valueTwo.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueTwo.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写车队简介~");
                    return true;
                } else if (TextUtils.isEmpty(valueThree.getText().toString().trim()) ||
                        valueThree.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueThree.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请选择时间段~");
                    return true;
                } else if (TextUtils.isEmpty(valueFour.getText().toString().trim()) ||
                        valueFour.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueFour.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请选择发布分段~");
                    return true;
                } else if (TextUtils.isEmpty(valueFive.getText().toString().trim()) ||
                        valueFive.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueFive.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写上分星数~");
                    return true;
                } else if (TextUtils.isEmpty(valueSix.getText().toString().trim()) ||
                        valueSix.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueSix.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请填写钻石以上价格~");
                    return true;
                } else if (TextUtils.isEmpty(valueSeven.getText().toString().trim()) ||
                        valueSeven.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueSeven.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请填写钻石及以下价格~~");
                    return true;
                } else if (TextUtils.isEmpty(valueEight.getText().toString().trim()) ||
                        valueEight.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueEight.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请设置游戏");
                    return true;
                } else if (TextUtils.isEmpty(valueNine.getText().toString().trim()) ||
                        valueNine.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueNine.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast(getString(R.string.add_game_area_desc_tip));
                    return true;
                }
                return false;
            // Seven rows in the solo layout order: type, hero, description, time, price, game and
            // area.
            case "SOLO教学":
                if (TextUtils.isEmpty(valueOne.getText().toString().trim()) ||
                        valueOne.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueOne.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请选择车队类型~");
                    return true;
                } else if (TextUtils.isEmpty(valueTwo.getText().toString().trim()) ||
                        valueTwo.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueTwo.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写教学英雄~");
                    return true;
                } else if (TextUtils.isEmpty(valueThree.getText().toString().trim()) ||
                        valueThree.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueThree.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写教学介绍~");
                    return true;
                } else if (TextUtils.isEmpty(valueFour.getText().toString().trim()) ||
                        valueFour.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueFour.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请选择时间段~");
                    return true;
                } else if (TextUtils.isEmpty(valueFive.getText().toString().trim()) ||
                        valueFive.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                        valueFive.getText().toString().trim().equals(getString(R.string.noselect))) {
                    ToastUtils.showShortToast("请填写价格~");
                    return true;
                } else if (TextUtils.isEmpty(valueSix.getText().toString().trim()) ||
                        valueSix.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueSix.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast("请填写游戏~");
                    return true;
                } else if (TextUtils.isEmpty(valueSeven.getText().toString().trim()) ||
                        valueSeven.getText().toString().trim().equals(getString(R.string.noselect)) ||
                        valueSeven.getText().toString().trim().equals(getString(R.string.nowrite))) {
                    ToastUtils.showShortToast(getString(R.string.add_game_area_desc_tip));
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Opens the editor for a tapped row. Row 1 always opens the service type picker; other rows
     * depend on the kind in valueOne. Each editor starts with the request code onActivityResult
     * uses to route its answer back to the same row. Rows with no branch for the current kind,
     * such as row 8 for the star kind, do nothing, and any exception is printed.
     */
    private void openFieldEditor(int editNum) {
        try {
            if (editNum == 1) {
                // The type picker receives the current type text and the full list of kinds; its
                // answer comes back as one ServiceItem.
                Intent aIntent = new Intent(this, SelectServiceTypeActivity.class);
                aIntent.putExtra("write_title_name", getString(R.string.publish_anchor_service_type));
                aIntent.putExtra("select_info_flag", 1);
                aIntent.putExtra("write_has_info_content", valueOne.getText().toString().trim());
                aIntent.putExtra("publish_service_time_info", serviceTimeInfos);
                startActivityForResult(aIntent, REQUEST_SERVICE_TYPE);
                // The slide transition is set right after starting; editors started without it use
                // the default animation.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // Rows 2 to 9 are matched by the same kind literals as the submit, so for any
                // other type text these rows do nothing.
                switch (valueOne.getText().toString().trim()) {
                    case "带粉车队":
                        if (editNum == 2) {
                            // Description limited to 80 through write_info_max_num; the answer
                            // returns under REQUEST_CAR_DESC.
                            startWriteInfoActivity(AddWriteInfoActivity.class, 80, getString(R.string.publish_time_desc), valueTwo, REQUEST_CAR_DESC);
                        } else if (editNum == 3) {
                            // The time picker receives the current date, start, unit and count;
                            // its answer replaces the start, display text, unit and count together
                            // in onActivityResult.
                            Intent aIntent = new Intent(this, SetAnchorPublishTimeActivity.class);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_DATE_KEY, publishDate);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_CHANGE_KEY, publishStartMillis);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_TYPE_KEY, timeUnit);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_PART_KEY, timeCount);
                            startActivityForResult(aIntent, REQUEST_CAR_TIME);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (editNum == 4) {
                            Intent aInt = new Intent(this, SetPriceActivity.class);
                            aInt.putExtra("set_publish_time_price", carPrice);
                            // The price label follows the time unit: the per-round literal gives a
                            // per-round label, anything else, including an empty unit, gives an
                            // hourly one.
                            if (!TextUtils.isEmpty(timeUnit) && timeUnit.equals("局")) {
                                aInt.putExtra("set_publish_price_desc", "每局");
                            } else {
                                aInt.putExtra("set_publish_price_desc", "每小时");
                            }
                            startActivityForResult(aInt, REQUEST_CAR_PRICE);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (editNum == 5) {
                            // select_info_flag values used with AddSelectInfoActivity in this
                            // file: 1 for game, 2 for area, 3 for people count and 7 for the tier
                            // row.
                            Intent aIntent = new Intent(this, AddSelectInfoActivity.class);
                            aIntent.putExtra("write_title_name", getString(R.string.game));
                            aIntent.putExtra("select_info_flag", 1);
                            // Names beginning with the checked prefix are passed as one fixed
                            // name, so the picker receives the same text whichever variant the row
                            // shows.
                            if (valueFive.getText().toString().trim().startsWith("Vain")) {
                                aIntent.putExtra("write_has_info_content", "VainGlory");
                            } else {
                                aIntent.putExtra("write_has_info_content", valueFive.getText().toString().trim());
                            }
                            startActivityForResult(aIntent, REQUEST_CAR_GAME);
                        } else if (editNum == 6) {
                            // The area list depends on the game, so an area can be chosen only
                            // after a game is set; an empty row or either placeholder counts as
                            // unset and shows a toast instead.
                            if (TextUtils.isEmpty(valueFive.getText().toString().trim()) ||
                                    valueFive.getText().toString().trim().equals(getString(R.string.nowrite)) ||
                                    valueFive.getText().toString().trim().equals(getString(R.string.noselect))) {
                                ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                            } else {
                                Intent aIntent = new Intent(this, AddSelectInfoActivity.class);
                                aIntent.putExtra("write_title_name", getString(R.string.publish_time_area));
                                aIntent.putExtra("select_info_flag", 2);
                                if (valueFive.getText().toString().trim().startsWith("Vain")) {
                                    aIntent.putExtra("select_game_content", "VainGlory");
                                } else {
                                    aIntent.putExtra("select_game_content", valueFive.getText().toString().trim());
                                }
                                aIntent.putExtra("write_has_info_content", valueSix.getText().toString().trim());
                                startActivityForResult(aIntent, REQUEST_CAR_AREA);
                            }
                        } else if (editNum == 7) {
                            Intent aIntent = new Intent(this, AddSelectInfoActivity.class);
                            aIntent.putExtra("write_title_name", getString(R.string.publish_time_people_num));
                            aIntent.putExtra("select_info_flag", 3);
                            // The people picker receives the current area as well as the current
                            // count.
                            aIntent.putExtra("select_area_content", valueSix.getText().toString().trim());
                            aIntent.putExtra("write_has_info_content", valueSeven.getText().toString().trim());
                            startActivityForResult(aIntent, REQUEST_CAR_NUM);
                        }
                        break;
                    case "上分必赢":
                        if (editNum == 2) {
                            startWriteInfoActivity(AddWriteInfoActivity.class, 80, getString(R.string.publish_time_desc), valueTwo, REQUEST_SF_DESC);
                        } else if (editNum == 3) {
                            Intent aIntent = new Intent(this, SetAnchorPublishTimeActivity.class);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_DATE_KEY, publishDate);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_CHANGE_KEY, publishStartMillis);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_TYPE_KEY, timeUnit);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_PART_KEY, timeCount);
                            // The star kind adds is_from_page 1. Its answer is read for start time
                            // and text only, since this kind's total is priced per star rather
                            // than per time unit.
                            aIntent.putExtra("is_from_page", 1);
                            startActivityForResult(aIntent, REQUEST_SF_TIME);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (editNum == 4) {
                            Intent aIntent = new Intent(this, AddSelectInfoActivity.class);
                            aIntent.putExtra("write_title_name", getString(R.string.publish_anchor_service_dan));
                            aIntent.putExtra("select_info_flag", 7);
                            aIntent.putExtra("write_has_info_content", valueFour.getText().toString().trim());
                            startActivityForResult(aIntent, REQUEST_SF_DAN);
                        } else if (editNum == 5) {
                            // The star count is typed in with a maximum of 9 passed as
                            // write_info_max_num.
                            startWriteInfoActivity(AddWriteInfoActivity.class, 9, getString(R.string.publish_anchor_service_star), valueFive, REQUEST_SF_STAR);
                        } else if (editNum == 6) {
                            // Both tier prices use SetPriceActivity with is_from_page 1, their own
                            // title and a per-star label, and each returns under its own request
                            // code.
                            Intent aIntent = new Intent(this, SetPriceActivity.class);
                            aIntent.putExtra("is_from_page", 1);
                            aIntent.putExtra("set_price_title", getString(R.string.anchor_service_manager_detail_sf_one_title));
                            aIntent.putExtra("set_publish_time_price", diamondAbovePrice);
                            aIntent.putExtra("set_publish_price_desc", "每颗星");
                            startActivityForResult(aIntent, REQUEST_DIAMOND_ABOVE_PRICE);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (editNum == 7) {
                            Intent aIntent = new Intent(this, SetPriceActivity.class);
                            aIntent.putExtra("is_from_page", 1);
                            aIntent.putExtra("set_price_title", getString(R.string.anchor_service_manager_detail_sf_two_title));
                            aIntent.putExtra("set_publish_time_price", diamondBelowPrice);
                            aIntent.putExtra("set_publish_price_desc", "每颗星");
                            startActivityForResult(aIntent, REQUEST_DIAMOND_BELOW_PRICE);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (editNum == 9) {
                            // The area needs a game first; here only an empty row or the noselect
                            // placeholder counts as unset.
                            if (TextUtils.isEmpty(valueEight.getText().toString().trim()) ||
                                    valueEight.getText().toString().trim().equals(getString(R.string.noselect))) {
                                ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                            } else {
                                Intent aIntent = new Intent(this, AddSelectInfoActivity.class);
                                aIntent.putExtra("write_title_name", getString(R.string.publish_time_area));
                                aIntent.putExtra("select_info_flag", 2);
                                if (valueEight.getText().toString().trim().startsWith("Vain")) {
                                    aIntent.putExtra("select_game_content", "VainGlory");
                                } else {
                                    aIntent.putExtra("select_game_content", valueEight.getText().toString().trim());
                                }
                                aIntent.putExtra("write_has_info_content", valueNine.getText().toString().trim());
                                startActivityForResult(aIntent, REQUEST_SF_AREA);
                            }
                        }
                        break;
                    case "SOLO教学":
                        if (editNum == 2) {
                            // Hero and teaching description both allow up to 80 through
                            // write_info_max_num.
                            startWriteInfoActivity(AddWriteInfoActivity.class, 80, getString(R.string.publish_anchor_service_hero), valueTwo, REQUEST_SOLO_HERO);
                        } else if (editNum == 3) {
                            startWriteInfoActivity(AddWriteInfoActivity.class, 80, getString(R.string.publish_anchor_service_solo_desc), valueThree, REQUEST_SOLO_DESC);
                        } else if (editNum == 4) {
                            // Same time picker as the team kind, but its answer is shown in row
                            // four, where this layout keeps the time.
                            Intent aIntent = new Intent(this, SetAnchorPublishTimeActivity.class);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_DATE_KEY, publishDate);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_CHANGE_KEY, publishStartMillis);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_TYPE_KEY, timeUnit);
                            aIntent.putExtra(AppConstants.PUBLISH_TIME_PART_KEY, timeCount);
                            startActivityForResult(aIntent, REQUEST_SOLO_TIME);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (editNum == 5) {
                            // Same unit-dependent label as the team price, for soloPrice in row
                            // five.
                            Intent aIntent = new Intent(this, SetPriceActivity.class);
                            aIntent.putExtra("set_publish_time_price", soloPrice);
                            if (!TextUtils.isEmpty(timeUnit) && timeUnit.equals("局")) {
                                aIntent.putExtra("set_publish_price_desc", "每局");
                            } else {
                                aIntent.putExtra("set_publish_price_desc", "每小时");
                            }
                            startActivityForResult(aIntent, REQUEST_SOLO_PRICE);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (editNum == 6) {
                            Intent aIntent = new Intent(this, AddSelectInfoActivity.class);
                            aIntent.putExtra("write_title_name", getString(R.string.game));
                            aIntent.putExtra("select_info_flag", 1);
                            if (valueSix.getText().toString().trim().startsWith("Vain")) {
                                aIntent.putExtra("write_has_info_content", "VainGlory");
                            } else {
                                aIntent.putExtra("write_has_info_content", valueSix.getText().toString().trim());
                            }
                            startActivityForResult(aIntent, REQUEST_SOLO_GAME);
                        } else if (editNum == 7) {
                            // The area needs a game; here an empty game row or the nowrite
                            // placeholder counts as unset.
                            if (TextUtils.isEmpty(valueSix.getText().toString().trim()) ||
                                    valueSix.getText().toString().trim().equals(getString(R.string.nowrite))) {
                                ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                            } else {
                                Intent aIntent = new Intent(this, AddSelectInfoActivity.class);
                                aIntent.putExtra("write_title_name", getString(R.string.publish_time_area));
                                aIntent.putExtra("select_info_flag", 2);
                                if (valueSix.getText().toString().trim().startsWith("Vain")) {
                                    aIntent.putExtra("select_game_content", "VainGlory");
                                } else {
                                    aIntent.putExtra("select_game_content", valueSix.getText().toString().trim());
                                }
                                aIntent.putExtra("write_has_info_content", valueSeven.getText().toString().trim());
                                startActivityForResult(aIntent, REQUEST_SOLO_AREA);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a free-text editor with a maximum given by number and the row's current text as
     * prefill. The nowrite placeholder is not sent, so the editor opens without prefill for
     * unanswered rows. Unlike the other editors, no transition animation is set.
     */
    private void startWriteInfoActivity(Class cls, int number, String title, TextView bottomInfo, int requestCode) {
        Intent aIntent = new Intent(this, cls);
        aIntent.putExtra("write_info_max_num", number);
        aIntent.putExtra("write_title_name", title);
        if (!bottomInfo.getText().toString().trim().equals(getString(R.string.nowrite))) {
            aIntent.putExtra("write_has_info_content", bottomInfo.getText().toString().trim());
        }
        startActivityForResult(aIntent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter only if a publish was ever confirmed.
        if (publishPresenter != null) {
            publishPresenter.detachView();
        }
        // A dialog still showing when its activity is destroyed leaks its window, so an open
        // loading dialog is closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Routes each editor's answer to its row and fields by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any return carrying data is applied, and a null data Intent
        // changes nothing.
        if (data == null)
            return;
        // Each request code has one branch; an exception is printed and leaves the fields as far
        // as that branch got.
        try {
            if (requestCode == REQUEST_SERVICE_TYPE) {
                // Sets the type label from s_type, then rebuilds every row through
                // showServiceInfo, which drops the previous kind's answers and chosen time.
                ServiceItem typeInfo = (ServiceItem) data.getSerializableExtra("publish_service_time_bean_info");
                if (typeInfo != null) {
                    if ("0".equals(typeInfo.s_type)) {
                        valueOne.setText(getString(R.string.anchor_service_manager_car));
                    } else if ("1".equals(typeInfo.s_type)) {
                        valueOne.setText(getString(R.string.anchor_service_manager_sf));
                    } else if ("2".equals(typeInfo.s_type)) {
                        valueOne.setText(getString(R.string.anchor_service_manager_solo));
                    }
                } else {
                    valueOne.setText(getString(R.string.anchor_service_manager_car));
                }
                showServiceInfo(typeInfo);
                return;
            } else if (requestCode == REQUEST_CAR_PRICE) {
                // The raw returned string becomes the team price; the row shows it with the
                // current unit as suffix, hourly while no unit is chosen yet.
                carPrice = data.getStringExtra("set_publish_time_price");
                Logger.printInfo("设置的价格为2：" + carPrice);
                Logger.printInfo("设置的价格为2：" + carPrice);
                valueFour.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(carPrice) + "/" + (TextUtils.isEmpty(timeUnit) ? "小时" : timeUnit));
            } else if (requestCode == REQUEST_CAR_GAME) {
                // A new game clears the area to noselect, because the area picker lists areas for
                // one game.
                String result = data.getStringExtra("select_info_flag_content");
                valueFive.setText(result);
                valueSix.setText(getString(R.string.noselect));
            } else if (requestCode == REQUEST_CAR_AREA) {
                String result = data.getStringExtra("select_info_flag_content");
                valueSix.setText(result);
                // Choosing an area also sets the people count: one of the three unrestricted-area
                // literals sets one person, any other area sets four, and an empty answer leaves
                // the count as it was.
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("安卓区不限") || result.equals("iOS区不限") || result.equals("不限")) {
                        valueSeven.setText(getString(R.string.one_people));
                    } else {
                        valueSeven.setText(getString(R.string.four_people));
                    }
                }
            } else if (requestCode == REQUEST_CAR_NUM) {
                String result = data.getStringExtra("select_info_flag_content");
                valueSeven.setText(result);
            } else if (requestCode == REQUEST_CAR_DESC) {
                // An empty description restores the nowrite placeholder, so validation still
                // treats the row as unanswered.
                String result = data.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(result)) {
                    valueTwo.setText(getString(R.string.nowrite));
                } else {
                    valueTwo.setText(result);
                }
            } else if (requestCode == REQUEST_DIAMOND_ABOVE_PRICE) {
                // Stores the new above-tier price and shows it per star in row six; the submit
                // uses this field, not the row text.
                diamondAbovePrice = data.getStringExtra("set_publish_time_price");
                Logger.printInfo("设置的价格为3：" + diamondAbovePrice);
                Logger.printInfo("设置的价格为3：" + diamondAbovePrice);
                valueSix.setText(getString(R.string.currency_unit) +
                        AndroidUtils.formatTwoDecimals(diamondAbovePrice) + "/星");
            } else if (requestCode == REQUEST_DIAMOND_BELOW_PRICE) {
                // Same for the below-tier price in row seven.
                diamondBelowPrice = data.getStringExtra("set_publish_time_price");
                Logger.printInfo("设置的价格为4：" + diamondBelowPrice);
                Logger.printInfo("设置的价格为4：" + diamondBelowPrice);
                valueSeven.setText(getString(R.string.currency_unit) +
                        AndroidUtils.formatTwoDecimals(diamondBelowPrice) + "/星");
            } else if (requestCode == REQUEST_SF_AREA) {
                String result = data.getStringExtra("select_info_flag_content");
                valueNine.setText(result);
            } else if (requestCode == REQUEST_SF_DESC) {
                String result = data.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(result)) {
                    valueTwo.setText(getString(R.string.nowrite));
                } else {
                    valueTwo.setText(result);
                }
            } else if (requestCode == REQUEST_SF_DAN) {
                // The tier is kept only as row text; the submit compares it against the two tier
                // literals to choose the unit price.
                String result = data.getStringExtra("select_info_flag_content");
                valueFour.setText(result);
            } else if (requestCode == REQUEST_SF_STAR) {
                // The star count is kept as row text and parsed as a number only at submit.
                String result = data.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(result)) {
                    valueFive.setText(getString(R.string.nowrite));
                } else {
                    valueFive.setText(result);
                }
            } else if (requestCode == REQUEST_SOLO_PRICE) {
                // Stores the new solo price and shows it in row five with the current unit suffix.
                soloPrice = data.getStringExtra("set_publish_time_price");
                Logger.printInfo("设置的价格为5：" + soloPrice);
                Logger.printInfo("设置的价格为5：" + soloPrice);
                valueFive.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(soloPrice) + "/" + (TextUtils.isEmpty(timeUnit) ? "小时" : timeUnit));
            } else if (requestCode == REQUEST_SOLO_GAME) {
                // A new game clears the solo area in row seven, as for the team kind.
                String result = data.getStringExtra("select_info_flag_content");
                valueSix.setText(result);
                valueSeven.setText(getString(R.string.noselect));
            } else if (requestCode == REQUEST_SOLO_AREA) {
                String result = data.getStringExtra("select_info_flag_content");
                valueSeven.setText(result);
            } else if (requestCode == REQUEST_SOLO_HERO) {
                String result = data.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(result)) {
                    valueTwo.setText(getString(R.string.nowrite));
                } else {
                    valueTwo.setText(result);
                }
            } else if (requestCode == REQUEST_SOLO_DESC) {
                String result = data.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(result)) {
                    valueThree.setText(getString(R.string.nowrite));
                } else {
                    valueThree.setText(result);
                }
            } else if (requestCode == REQUEST_CAR_TIME) {
                // A time answer replaces start, display text, unit and count together; a missing
                // long extra gives 0, which isPublishTimeExpired rejects.
                publishStartMillis = data.getLongExtra(AppConstants.PUBLISH_TIME_CHANGE_KEY, 0);
                Logger.printInfo("变化的时间为：" + publishStartMillis);
                publishTimeText = data.getStringExtra(AppConstants.PUBLISH_TIME_SELECT_KEY);
                timeUnit = data.getStringExtra(AppConstants.PUBLISH_TIME_TYPE_KEY);
                timeCount = data.getLongExtra(AppConstants.PUBLISH_TIME_PART_KEY, 0);
                // Row text is the start text, a start marker, then count and unit in brackets,
                // e.g. start text T, count 2 and unit 小时 give T开始【2小时】.
                valueThree.setText(publishTimeText + "开始【" + timeCount + timeUnit + "】");
                // The price row is rebuilt because its suffix follows the new unit.
                if (!TextUtils.isEmpty(carPrice)) {
                    valueFour.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(carPrice) + "/" + (TextUtils.isEmpty(timeUnit) ? "小时" : timeUnit));
                }
            } else if (requestCode == REQUEST_SF_TIME) {
                // The star kind reads only start and display text; timeCount and timeUnit stay as
                // showServiceInfo reset them.
                publishStartMillis = data.getLongExtra(AppConstants.PUBLISH_TIME_CHANGE_KEY, 0);
                Logger.printInfo("变化的时间为：" + publishStartMillis);
                publishTimeText = data.getStringExtra(AppConstants.PUBLISH_TIME_SELECT_KEY);
                valueThree.setText(publishTimeText + "开始");
            } else if (requestCode == REQUEST_SOLO_TIME) {
                // Same as the team time answer, but written to row four with the price rebuilt in
                // row five, following the solo layout.
                publishStartMillis = data.getLongExtra(AppConstants.PUBLISH_TIME_CHANGE_KEY, 0);
                Logger.printInfo("变化的时间为：" + publishStartMillis);
                publishTimeText = data.getStringExtra(AppConstants.PUBLISH_TIME_SELECT_KEY);
                timeUnit = data.getStringExtra(AppConstants.PUBLISH_TIME_TYPE_KEY);
                timeCount = data.getLongExtra(AppConstants.PUBLISH_TIME_PART_KEY, 0);
                valueFour.setText(publishTimeText + "开始【" + timeCount + timeUnit + "】");
                if (!TextUtils.isEmpty(soloPrice)) {
                    valueFive.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(soloPrice) + "/" + (TextUtils.isEmpty(timeUnit) ? "小时" : timeUnit));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the loading dialog once and shows it unless it is already showing, so repeated
     * starts do not stack dialogs.
     */
    @Override
    public void onPublishTeamStart() {
        if (progressDialog == null) {
            progressDialog = LoadingDialogs.createLoadingDialogWithText(this, "正在发布中...");
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Closes the screen after a success toast; the response body is not read.
     */
    @Override
    public void onPublishTeamSuccess(NameListResponse response) {
        ToastUtils.showShortToast(getString(R.string.publish_success));
        finishWithAnim(this);
    }

    /**
     * Code "401" shows the kick-out dialog instead of the server message; every other code shows
     * errorMessage in a long toast.
     */
    @Override
    public void onPublishTeamFailed(String code, String errorMessage) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        } else {
            ToastUtils.showLongToast(errorMessage);
        }
    }

    /**
     * Only dismisses the loading dialog; success and failure are handled by the callbacks above.
     */
    @Override
    public void onPublishTeamFinished() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
