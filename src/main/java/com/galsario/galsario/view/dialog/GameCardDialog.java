/*
 * Displays one user's game card in a centered dialog: a per-game background, the avatar, game ID,
 * region, rank and time, plus the live platform for streamers. bindViews reads the GameAccount and
 * PersonalPageUser from the four-argument constructor during onCreate. Their u_host field chooses
 * the streamer layout (1) or the player layout (0). The edit button is visible only when the
 * card's user id equals UserManager's current user id. Tapping it opens AddGameActivity with the
 * card's fields as extras, then closes the dialog.
 */
package com.galsario.galsario.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.AddGameActivity;
import com.galsario.galsario.model.GameAccount;
import com.galsario.galsario.model.PersonalPageUser;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;

/**
 * 游戏麦卡弹窗Dialog
 */
public class GameCardDialog extends Dialog {

    /**
     * Set through the single-argument constructor chain; bindViews and the edit handler both read
     * it.
     */
    private Context context;
    private GameAccount gameInfo;
    private PersonalPageUser hostInfo;
    /**
     * Passed through unchanged to AddGameActivity as has_game_size.
     */
    private int gameSize = 0;

    private CircleImageView headerView;
    private ImageView cancelButton;
    private ImageView editButton;
    private ImageView gameBgView;
    private ImageView anchorBadge;
    private TextView gameIdView;
    private TextView regionView;
    private TextView danView;
    private TextView platformView;
    private TextView timeView;

    public GameCardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GameCardDialog(Context context,
                             boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public GameCardDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        //设置窗口弹出的位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }


    public GameCardDialog(Context context, GameAccount gameInfo, PersonalPageUser hostInfo, int gameSize) {
        this(context);
        this.gameInfo = gameInfo;
        this.hostInfo = hostInfo;
        this.gameSize = gameSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game);
        bindViews();
        doNothing();
        bindListeners();
    }

    private void bindViews() {
        gameBgView = (ImageView) findViewById(R.id.iv_background_game);
        editButton = (ImageView) findViewById(R.id.iv_edit_game);
        headerView = (CircleImageView) findViewById(R.id.iv_game_header);
        gameIdView = (TextView) findViewById(R.id.tv_game_id);
        anchorBadge = (ImageView) findViewById(R.id.iv_game_anchor_authoricate);
        regionView = (TextView) findViewById(R.id.tv_game_region);
        danView = (TextView) findViewById(R.id.tv_game_dan);
        platformView = (TextView) findViewById(R.id.tv_live_platform);
        timeView = (TextView) findViewById(R.id.tv_live_time);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);

        // Without host info, every view keeps its layout defaults, but the listeners are still
        // bound.
        if(hostInfo != null) {
            // Streamer branch: shows the badge and platform row. The time row shows a_liveTime,
            // and the platform row shows a_terrace followed directly by a_roomNo. Each falls back
            // to R.string.no_write when empty, but only a_terrace is checked, so terrace "X" with
            // room "88" renders "X88".
            if (hostInfo.u_host == 1) { //主播
                anchorBadge.setVisibility(View.VISIBLE);
                platformView.setVisibility(View.VISIBLE);
                // Label and value sit in separate font tags, so Html.fromHtml colours the label
                // grey and the value dark.
                String timeStr = "<font color=\"#8F8E94\">" + context.getString(R.string.live_time) + "</font>" + " " + "<font color=\"#333333\">" + (TextUtils.isEmpty(gameInfo.a_liveTime) ? context.getString(R.string.no_write) : gameInfo.a_liveTime) + "</font>";
                timeView.setText(Html.fromHtml(timeStr));
                String platformStr = "<font color=\"#8F8E94\">" + context.getString(R.string.live_platform) + "</font>" + " " + "<font color=\"#333333\">" + (TextUtils.isEmpty(gameInfo.a_terrace) ? context.getString(R.string.no_write) : (gameInfo.a_terrace + gameInfo.a_roomNo)) + "</font>";
                platformView.setText(Html.fromHtml(platformStr));
            } else if (hostInfo.u_host == 0) {
                anchorBadge.setVisibility(View.GONE);
                platformView.setVisibility(View.GONE);
                String timeStr = "<font color=\"#8F8E94\">" + context.getString(R.string.game_time_tip) + "：" + "</font>" + " " + "<font color=\"#333333\">" + (TextUtils.isEmpty(gameInfo.ug_time) ? context.getString(R.string.no_write) : gameInfo.ug_time) + "</font>";
                timeView.setText(Html.fromHtml(timeStr));
            }
            //游戏背景
            if(!TextUtils.isEmpty(gameInfo.g_id)){
                if(gameInfo.g_id.equals("1")){
                    gameBgView.setImageResource(R.mipmap.gamecard_pic01);
                }else if(gameInfo.g_id.equals("2")){
                    gameBgView.setImageResource(R.mipmap.gamecard_pic02);
                }else if(gameInfo.g_id.equals("3")){
                    gameBgView.setImageResource(R.mipmap.gamecard_pic03);
                }
            }
            if(isCurrentUser(hostInfo.u_id)){
                editButton.setVisibility(View.VISIBLE);
            }else{
                editButton.setVisibility(View.GONE);
            }
            gameIdView.setText("ID: "+gameInfo.ug_gameId);
            regionView.setText(gameInfo.ug_area);
            danView.setText(gameInfo.ug_dan);
            ImageLoader.loadHeaderImage(context, hostInfo.u_url, headerView);
        }
    }

    /**
     * Compares against UserManager.getUserId(), so the result follows whichever user is logged in
     * when the views are bound.
     */
    private boolean isCurrentUser(int uId){
        return uId == UserManager.getUserId();
    }

    private void doNothing() {


    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras tell AddGameActivity to edit an existing entry. game_time comes from
                // ug_time for players and from a_liveTime for streamers, and is left out for any
                // other u_host value.
                Logger.printInfo("编辑游戏");
                Intent intent = new Intent(context, AddGameActivity.class);
                intent.putExtra("is_from_page", 1);
                intent.putExtra("is_edit_page", 1);
                intent.putExtra("is_anchor_or_player", hostInfo.u_host);
                intent.putExtra("has_game_size", gameSize);
                intent.putExtra("id", gameInfo.ug_id);
                intent.putExtra("game_name", gameInfo.ug_name);
                intent.putExtra("game_id", gameInfo.ug_gameId);
                intent.putExtra("game_area", gameInfo.ug_area);
                intent.putExtra("game_dan", gameInfo.ug_dan);
                if (hostInfo.u_host == 0) {
                    intent.putExtra("game_time", gameInfo.ug_time);
                } else if (hostInfo.u_host == 1) {
                    intent.putExtra("game_time", gameInfo.a_liveTime);
                }
                // The cast needs the dialog to have been built with an Activity context.
                AndroidUtils.startActivityWithAnim((Activity) context, intent);
                dismiss();
            }
        });
    }


    @Override
    public void show() {//在onCreate方法之后被调用
        // Runs after super.show() so the centered, full-width, zero-padding settings apply to the
        // attached window.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow()
                .getDecorView()
                .setPadding(0, 0, 0, 0);

        getWindow().setAttributes(params);
    }


}
