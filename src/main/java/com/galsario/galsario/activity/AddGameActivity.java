/*
 * Lets the user enter one game account (game name, ID, server area, rank and play or live time)
 * and either adds it, updates an existing record or deletes it, depending on the intent extras
 * read at creation. Each row opens a picker or text-entry screen for a result, and
 * onActivityResult writes the returned text back into the row's TextView. The TextViews are the
 * only store of the current input: validation, the game type code and the request parameters are
 * all read back from them. Add, modify and delete run through three presenters whose callbacks
 * share one loading dialog and close the screen on success.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.GameAccount;
import com.galsario.galsario.presenter.ModifyGamePresenter;
import com.galsario.galsario.presenter.GameDeletePresenter;
import com.galsario.galsario.presenter.AddGamePresenter;
import com.galsario.galsario.view2.ModifyGameView;
import com.galsario.galsario.view2.AddGameView;
import com.galsario.galsario.view2.GameDeleteView;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.service.AddGameIntentService;

import java.io.Serializable;
import java.util.List;

public class AddGameActivity extends BaseActivity implements View.OnClickListener, GameDeleteView, ModifyGameView, AddGameView {

    /**
     * Each tappable row layout is paired with the TextView that shows its current value; the text
     * doubles as the submitted value.
     */
    private RelativeLayout nameLayout, idLayout, areaLayout, danLayout, timeLayout;
    private TextView nameText, idText, areaText, danText, timeLabelText, timeText, completeText;
    private ImageView nextImage;

    private AddGamePresenter addPresenter;
    private ModifyGamePresenter updatePresenter;
    private GameDeletePresenter deletePresenter;
    /**
     * Shared by the add, modify and delete callbacks and created lazily by whichever start
     * callback runs first, so it keeps that first caller's text afterwards.
     */
    private Dialog loadingDialog;

    // 0：可跳过的添加流程，1：从已有账户进入
    private int fromPage = 0;
    // 0：添加游戏，1：编辑已有游戏
    private int editPage = 0;
    // 0:普通用户 1:主播
    private int anchorOrPlayer = 0;
    // 游戏数量
    private int hasGameSize = 0;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to pick which row
     * receives the returned text.
     */
    private static final int REQUEST_GAME_NAME = 1006;
    private static final int REQUEST_GAME_ID = 1007;
    private static final int REQUEST_GAME_AREA = 1008;
    private static final int REQUEST_GAME_DAN = 1009;
    private static final int REQUEST_GAME_TIME = 1010;

    /**
     * Set to 1 only just before addGame is called and to 0 on skip; the add callbacks check it
     * before showing progress, reporting errors or closing.
     */
    private int requestState = 0;
    /**
     * Server-side record key from the "id" extra, sent unchanged to modifyGame and deleteGame; it
     * is null when the extra is absent.
     */
    private String recordId = "";
    private String gameName = "";
    private String gameId = "";
    private String gameArea = "";
    private String gameDan = "";
    private String gameTime = "";
    /**
     * Accounts the user already has, or null when the extra is absent; every use first checks for
     * null except markSelectedGames, whose caller checks it.
     */
    private List<GameAccount> gameList;

    /**
     * Set by markSelectedGames when an account with g_id "1", "2" or "3" exists; they are only
     * ever set to true, so repeated calls give the same result.
     */
    private boolean hasGame1 = false;
    private boolean hasGame2 = false;
    private boolean hasGame3 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_game);
        initViews();
        setClickListeners();
    }

    /**
     * Reads all launch extras, binds the views, fills each row from the extras or a default, and
     * configures the toolbar and next arrow from fromPage and editPage.
     */
    private void initViews() {

        fromPage = getIntent().getIntExtra("is_from_page", 0);

        editPage = getIntent().getIntExtra("is_edit_page", 0);

        anchorOrPlayer = getIntent().getIntExtra("is_anchor_or_player", 0);

        hasGameSize = getIntent().getIntExtra("has_game_size", 0);

        // getStringExtra returns null for a missing key, and TextUtils.isEmpty below treats null
        // and "" alike, so an absent extra means the row gets its default.
        recordId = getIntent().getStringExtra("id");
        gameName = getIntent().getStringExtra("game_name");
        gameId = getIntent().getStringExtra("game_id");
        gameArea = getIntent().getStringExtra("game_area");
        gameDan = getIntent().getStringExtra("game_dan");
        gameTime = getIntent().getStringExtra("game_time");
        // Unchecked cast of the serialized extra; an absent extra leaves gameList null.
        gameList = (List<GameAccount>) getIntent().getSerializableExtra("game_list");

        nameLayout = (RelativeLayout) findView(R.id.rl_add_game_name);
        nameText = (TextView) findView(R.id.tv_add_game_name);

        idLayout = (RelativeLayout) findView(R.id.rl_add_game_id);
        idText = (TextView) findView(R.id.tv_add_game_id);

        areaLayout = (RelativeLayout) findView(R.id.rl_add_game_area);
        areaText = (TextView) findView(R.id.tv_add_game_area);

        danLayout = (RelativeLayout) findView(R.id.rl_add_game_dan);
        danText = (TextView) findView(R.id.tv_add_game_dan);

        timeLayout = (RelativeLayout) findView(R.id.rl_add_game_time);
        timeLabelText = (TextView) findView(R.id.tv_time);
        timeText = (TextView) findView(R.id.tv_add_game_time);

        nextImage = (ImageView) findView(R.id.iv_one_next);
        completeText = (TextView) findView(R.id.tv_add_game_complete);

        if (anchorOrPlayer == 0) {// 普通用户

            timeLabelText.setText(getString(R.string.game_time_tip));

        } else if (anchorOrPlayer == 1) {// 主播

            timeLabelText.setText(getString(R.string.anchor_live_time));

        }

        // Each empty name, area or rank extra triggers setDefaultGameInfo, which rewrites all
        // three rows; a later call therefore overwrites a row set from an extra just before it.
        if (TextUtils.isEmpty(gameName)) {
            setDefaultGameInfo();
        } else {
            nameText.setText(gameName);
        }
        // ID and time have no defaults; the must_write placeholder is what isInputValid and
        // startWriteInfoActivity treat as not yet filled in.
        if (TextUtils.isEmpty(gameId)) {
            idText.setText(getString(R.string.must_write));
        } else {
            idText.setText(gameId);
        }
        if (TextUtils.isEmpty(gameArea)) {
            setDefaultGameInfo();
        } else {
            areaText.setText(gameArea);
        }
        if (TextUtils.isEmpty(gameDan)) {
            setDefaultGameInfo();
        } else {
            danText.setText(gameDan);
        }
        if (TextUtils.isEmpty(gameTime)) {
            timeText.setText(getString(R.string.must_write));
        } else {
            timeText.setText(gameTime);
        }

        if (fromPage == 0) {// 可跳过的添加流程

            setupToolbar(getString(R.string.add_game), this, View.GONE, getString(R.string.skip), View.VISIBLE);
            completeText.setText(getString(R.string.start_galsario));

        } else if (fromPage == 1) {// 从已有账户进入

            completeText.setText(getString(R.string.complete));
            if (editPage == 0) {// 添加游戏
                setupToolbar(getString(R.string.add_game), this, View.VISIBLE, getString(R.string.delete), View.GONE);
            } else if (editPage == 1) {// 编辑已有游戏
                // With hasGameSize at 3 or more the delete label is passed VISIBLE, e.g. 3
                // accounts gives VISIBLE and 2 gives GONE.
                if (hasGameSize <= 2) {
                    setupToolbar(getString(R.string.add_game), this, View.VISIBLE, getString(R.string.delete), View.GONE);
                } else {
                    setupToolbar(getString(R.string.add_game), this, View.VISIBLE, getString(R.string.delete), View.VISIBLE);
                }
            }

        }

        // When editing, the arrow is always hidden; otherwise its visibility depends on how many
        // accounts exist.
        if (fromPage == 1 && editPage == 1) {
            nextImage.setVisibility(View.INVISIBLE);
        } else {
            updateNextButton();
        }

        // The add presenter is created eagerly because the complete button can call addGame
        // directly; the modify and delete presenters are created only on first use.
        if (addPresenter == null) {
            addPresenter = new AddGamePresenter(this);
        }

    }

    /**
     * Hides the arrow once two or more accounts exist, matching the limit enforced in the name-row
     * click; e.g. size 1 keeps it visible and size 2 hides it, and a null or empty list shows it.
     */
    private void updateNextButton() {
        if (gameList != null && gameList.size() > 0) {
            if (gameList.size() >= 2) {
                nextImage.setVisibility(View.INVISIBLE);
            } else {
                nextImage.setVisibility(View.VISIBLE);
            }
        } else {
            nextImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans every account and sets the matching flag for g_id "1", "2" or "3"; other ids are
     * ignored. Callers must ensure gameList is non-null.
     */
    private void markSelectedGames() {
        for (GameAccount gameAccount : gameList) {
            if (gameAccount.g_id.equals("1")) {
                hasGame1 = true;
            }
            if (gameAccount.g_id.equals("2")) {
                hasGame2 = true;
            }
            if (gameAccount.g_id.equals("3")) {
                hasGame3 = true;
            }
        }
    }

    /**
     * Picks default name, area and rank for the first game not yet owned. Example: accounts with
     * g_id "1" only give hasGame1 true and hasGame2 false, so the game_lol defaults apply; g_id
     * "1" and "2" give game_vg; all three, no "1", or no list give game_wzry.
     */
    private void setDefaultGameInfo() {
        if (gameList != null && gameList.size() > 0) {
            markSelectedGames();
            if (hasGame1) {
                if (hasGame2) {
                    if (hasGame3) {
                        nameText.setText(getString(R.string.game_wzry));
                        areaText.setText(getString(R.string.android_weixin));
                        danText.setText("倔强青铜");
                    } else {
                        nameText.setText(getString(R.string.game_vg));
                        areaText.setText("国服");
                        danText.setText("初出茅庐");
                    }
                } else {
                    nameText.setText(getString(R.string.game_lol));
                    areaText.setText("艾欧尼亚");
                    danText.setText("英勇黄铜");
                }
            } else {
                nameText.setText(getString(R.string.game_wzry));
                areaText.setText(getString(R.string.android_weixin));
                danText.setText("倔强青铜");
            }
        } else {
            nameText.setText(getString(R.string.game_wzry));
            areaText.setText(getString(R.string.android_weixin));
            danText.setText("倔强青铜");
        }
    }

    /**
     * The next arrow gets no listener here, so only the rows and the complete button react to
     * taps.
     */
    private void setClickListeners() {
        nameLayout.setOnClickListener(this);
        idLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        danLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        completeText.setOnClickListener(this);
    }

    @Override
    public void onToolbarRightClick() {
        super.onToolbarRightClick();
        if (fromPage == 0) {
            requestState = 0;//0:跳过
            //跳过
            Intent intent = new Intent(this, AddGameIntentService.class);
            startService(intent);
            finishWithAnim(this);
        } else if (fromPage == 1 && editPage == 1) {
            //删除游戏
            if (deletePresenter == null) {
                deletePresenter = new GameDeletePresenter(this);
            }
            deletePresenter.deleteGame(recordId);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_add_game_name:
                // In edit mode the game cannot change, because area and rank choices depend on it
                // and the record keeps its original type.
                if (fromPage == 1 && editPage == 1) {
                    //编辑已有游戏时不能更换游戏
                } else {
                    // Blocks choosing a new game once two accounts exist, the same limit that
                    // hides the next arrow.
                    if (gameList != null && gameList.size() >= 2) {
                        ToastUtils.showShortToast(getString(R.string.no_more_game_select));
                    } else {
                        Intent addNameIntent = new Intent(this, AddSelectInfoActivity.class);
                        addNameIntent.putExtra("write_title_name", getString(R.string.game));
                        addNameIntent.putExtra("select_info_flag", 1);
                        addNameIntent.putExtra("is_from_page", 0);
                        addNameIntent.putExtra("game_list", (Serializable) gameList);
                        // Any name beginning with "Vain" is sent as the fixed key "VainGlory", so
                        // the picker receives one spelling whatever variant is displayed.
                        if (nameText.getText().toString().trim().startsWith("Vain")) {
                            addNameIntent.putExtra("write_has_info_content", "VainGlory");
                        } else {
                            addNameIntent.putExtra("write_has_info_content", nameText.getText().toString().trim());
                        }
                        startActivityForResult(addNameIntent, REQUEST_GAME_NAME);
                    }
                }
                break;
            case R.id.rl_add_game_id:
                startWriteInfoActivity(AddWriteInfoActivity.class, 20, getString(R.string.game_id_tip), idText, REQUEST_GAME_ID);
                break;
            case R.id.rl_add_game_area:
                // Area depends on the chosen game, so it is refused while the name is empty or
                // still shows the noselect placeholder; onActivityResult sets that placeholder
                // whenever the name changes.
                if (!TextUtils.isEmpty(nameText.getText().toString().trim()) && !nameText.getText().toString().trim().equals(getString(R.string.noselect))) {
                    Intent addAreaIntent = new Intent(this, AddSelectInfoActivity.class);
                    addAreaIntent.putExtra("write_title_name", getString(R.string.area));
                    addAreaIntent.putExtra("select_info_flag", 2);
                    addAreaIntent.putExtra("is_from_page", 0);
                    if (nameText.getText().toString().trim().startsWith("Vain")) {
                        addAreaIntent.putExtra("select_game_content", "VainGlory");
                    } else {
                        addAreaIntent.putExtra("select_game_content", nameText.getText().toString().trim());
                    }
                    addAreaIntent.putExtra("write_has_info_content", areaText.getText().toString().trim());
                    startActivityForResult(addAreaIntent, REQUEST_GAME_AREA);
                } else {
                    ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                }
                break;
            case R.id.rl_add_game_dan:
                // Rank options likewise depend on the game, hence the same guard as the area row.
                if (!TextUtils.isEmpty(nameText.getText().toString().trim()) && !nameText.getText().toString().trim().equals(getString(R.string.noselect))) {
                    Intent addDanIntent = new Intent(this, AddSelectInfoActivity.class);
                    addDanIntent.putExtra("write_title_name", getString(R.string.dan));
                    addDanIntent.putExtra("select_info_flag", 5);
                    addDanIntent.putExtra("is_from_page", 0);
                    if (nameText.getText().toString().trim().startsWith("Vain")) {
                        addDanIntent.putExtra("select_game_content", "VainGlory");
                    } else {
                        addDanIntent.putExtra("select_game_content", nameText.getText().toString().trim());
                    }
                    addDanIntent.putExtra("write_has_info_content", danText.getText().toString().trim());
                    startActivityForResult(addDanIntent, REQUEST_GAME_DAN);
                } else {
                    ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                }
                break;
            case R.id.rl_add_game_time:
                // Both roles open the same 20-character entry screen; only the title differs. An
                // anchorOrPlayer outside 0 and 1 makes the tap do nothing.
                if (anchorOrPlayer == 0) {
                    startWriteInfoActivity(AddWriteInfoActivity.class, 20, getString(R.string.game_time_tip), timeText, REQUEST_GAME_TIME);
                } else if (anchorOrPlayer == 1) {
                    startWriteInfoActivity(AddWriteInfoActivity.class, 20, getString(R.string.anchor_live_time), timeText, REQUEST_GAME_TIME);
                }
                break;
            case R.id.tv_add_game_complete:

                // isInputValid returns true when something is missing and has already shown a
                // toast, so the request is built only when it returns false.
                if (!isInputValid()) {

                    // 游戏类型：2 英雄联盟，3 VainGlory，其余为 1
                    int type = 2;

                    // The starting value 2 is always overwritten: "王者荣耀" gives 1, "英雄联盟" gives 2,
                    // any name starting with "Vain" gives 3, and every other name falls back to 1.
                    if (nameText.getText().toString().trim().equals("王者荣耀")) {
                        type = 1;
                    } else if (nameText.getText().toString().trim().equals("英雄联盟")) {
                        type = 2;
                    } else if (nameText.getText().toString().trim().startsWith("Vain") || nameText.getText().toString().trim().equals("VainGlory")) {
                        type = 3;
                    } else {
                        type = 1;
                    }

                    // Editing sends the existing recordId with groupPaymentParams; all other modes
                    // add a new account with groupJoinParams. Both take user id, type, name, rank,
                    // ID, area and time in that order.
                    if (fromPage == 1 && editPage == 1) {

                        if (updatePresenter == null) {
                            updatePresenter = new ModifyGamePresenter(this);
                        }
                        updatePresenter.modifyGame(recordId, RequestParams.groupPaymentParams(UserManager.getUserId(), type, nameText.getText().toString().trim(),
                                danText.getText().toString().trim(), idText.getText().toString().trim(), areaText.getText().toString().trim(), timeText.getText().toString().trim()));

                    }else {

                        // Set before addGame so the add callbacks treat this as a user-started add
                        // and show progress and errors.
                        requestState = 1;
                        addPresenter.addGame(RequestParams.groupJoinParams(UserManager.getUserId(), type, nameText.getText().toString().trim(),
                                danText.getText().toString().trim(), idText.getText().toString().trim(), areaText.getText().toString().trim(), timeText.getText().toString().trim()));

                    }


                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens a free-text entry screen with a character limit and title, pre-filling it with the
     * row's current text unless that text is one of the nowrite or must_write placeholders, so a
     * placeholder is never offered as existing input.
     */
    private void startWriteInfoActivity(Class classObject, int maxNum, String titleName, TextView textView, int requestCode) {
        Intent writeInfoIntent = new Intent(this, classObject);
        writeInfoIntent.putExtra("write_info_max_num", maxNum);
        writeInfoIntent.putExtra("write_title_name", titleName);
        if (!textView.getText().toString().trim().equals(getString(R.string.nowrite)) && !textView.getText().toString().trim().equals(getString(R.string.must_write))) {
            writeInfoIntent.putExtra("write_has_info_content", textView.getText().toString().trim());
        }
        startActivityForResult(writeInfoIntent, requestCode);
    }

    // 返回 true 表示有未填写或未选择的项
    private boolean isInputValid() {
        boolean errorFlag = true;

        if (TextUtils.isEmpty(nameText.getText().toString().trim()) || nameText.getText().toString().trim().equals(getString(R.string.noselect))) {
            ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
        } else if (TextUtils.isEmpty(idText.getText().toString().trim()) || idText.getText().toString().trim().equals(getString(R.string.nowrite)) || idText.getText().toString().trim().equals(getString(R.string.must_write))) {
            ToastUtils.showShortToast(getString(R.string.game_id_desc_tip));
        } else if (TextUtils.isEmpty(areaText.getText().toString().trim()) || areaText.getText().toString().trim().equals(getString(R.string.noselect))) {
            ToastUtils.showShortToast(getString(R.string.add_game_area_desc_tip));
        } else if (TextUtils.isEmpty(danText.getText().toString().trim()) || danText.getText().toString().trim().equals(getString(R.string.noselect))) {
            ToastUtils.showShortToast(getString(R.string.dan_desc_tip));
        } else if (TextUtils.isEmpty(timeText.getText().toString().trim()) || timeText.getText().toString().trim().equals(getString(R.string.nowrite)) || timeText.getText().toString().trim().equals(getString(R.string.must_write))) {
            // An anchorOrPlayer outside 0 and 1 gets no toast but still reports invalid input.
            if (anchorOrPlayer == 0) {
                ToastUtils.showShortToast(getString(R.string.game_time_desc_tip));
            } else if (anchorOrPlayer == 1) {
                ToastUtils.showShortToast(getString(R.string.live_anchor_time_tip));
            }
        } else {
            errorFlag = false;
        }

        return errorFlag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked, so any returned intent updates a row, while a null intent,
        // such as a back press that sets no data, leaves every row as it was.
        if (intent != null) {
            if (requestCode == REQUEST_GAME_NAME) {
                String info = intent.getStringExtra("select_info_flag_content");
                nameText.setText(info);
                // A new game invalidates any earlier area and rank, so both are reset to noselect
                // and must be chosen again before the area, rank and complete checks pass.
                areaText.setText(getString(R.string.noselect));
                danText.setText(getString(R.string.noselect));
            } else if (requestCode == REQUEST_GAME_ID) {
                String info = intent.getStringExtra("write_info_content");
                // An empty entry restores the must_write placeholder rather than leaving a blank
                // row, keeping the validation and pre-fill rules consistent.
                if (TextUtils.isEmpty(info)) {
                    idText.setText(getString(R.string.must_write));
                } else {
                    idText.setText(info);
                }
            } else if (requestCode == REQUEST_GAME_AREA) {
                String info = intent.getStringExtra("select_info_flag_content");
                areaText.setText(info);
            } else if (requestCode == REQUEST_GAME_DAN) {
                String info = intent.getStringExtra("select_info_flag_content");
                danText.setText(info);
            } else if (requestCode == REQUEST_GAME_TIME) {
                String info = intent.getStringExtra("write_info_content");
                if (TextUtils.isEmpty(info)) {
                    timeText.setText(getString(R.string.must_write));
                } else {
                    timeText.setText(info);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addPresenter != null) {
            addPresenter.detachView();
        }
        if (updatePresenter != null) {
            updatePresenter.detachView();
        }
        if (deletePresenter != null) {
            deletePresenter.detachView();
        }
    }

    @Override
    public void onAddGameStart() {
        // Progress is shown only for an add started from the complete button (requestState 1).
        if (requestState == 1) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogs.createLoadingDialogWithText((Context) this, "正在添加中...");
            }
            loadingDialog.show();
        }
    }

    @Override
    public void onAddGameSuccess(StringListResponse response) {
        if (requestState == 1) {
            // A successful add closes the screen only when the add came from the complete button.
            finishWithAnim(this);
        }
    }

    @Override
    public void onAddGameFailure(String errorCode, String errorMsg) {
        if (requestState == 1) {
            // Error code "401" shows the kick-out dialog; otherwise the toast is the code and
            // message joined with no separator, or a no-network text when offline.
            if ("401".equals(errorCode)) {
                LoadingDialogs.showKickOutDialog(this);
            } else if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(errorCode + errorMsg);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onAddGameFinish() {
        // With requestState 0 the finish callback closes the screen; with 1 it dismisses the
        // dialog, which onAddGameStart created for that same state.
        if (requestState == 0) {
            finishWithAnim(this);
        } else if (requestState == 1) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onModifyGameStart() {
        // Reuses the shared dialog if an earlier operation created it, so its text may not mention
        // modifying.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialogWithText((Context) this, "正在修改中...");
        }
        loadingDialog.show();
    }

    @Override
    public void onModifyGameSuccess(StringListResponse response) {
        // Closing on success leaves the calling screen to show the updated account.
        finishWithAnim(this);
    }

    @Override
    public void onModifyGameFailed(String errorCode, String errorMsg) {
        // Same error handling as adding, except the offline toast uses the no_network string.
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(this);
        } else if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorCode + errorMsg);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    @Override
    public void onModifyGameFinish() {
        // Relies on onModifyGameStart having created the dialog before this runs.
        loadingDialog.dismiss();
    }

    @Override
    public void onDeleteGameStart() {
        // Same lazy creation as the other start callbacks; the first operation's text is kept.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialogWithText((Context) this, "正在删除中...");
        }
        loadingDialog.show();
    }

    @Override
    public void onDeleteGameSuccess(StringListResponse response) {
        // The deleted record no longer exists, so the screen closes rather than staying on stale
        // data.
        finishWithAnim(this);
    }

    @Override
    public void onDeleteGameFailed(String errorCode, String errorMsg) {
        // Same three-way error handling as modifying: kick-out on "401", the server code and
        // message when online, the no_network string when offline.
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(this);
        } else if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorCode + errorMsg);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    @Override
    public void onDeleteGameFinished() {
        // Relies on onDeleteGameStart having created the shared dialog before this runs.
        loadingDialog.dismiss();
    }
}
