/*
 * Shows a single text field for editing one piece of profile or publishing info, and sends the
 * trimmed text back to the activity that opened it. The caller passes the current text, a maximum
 * length and a title string. The title decides the input type, hint, padding, whether the counter
 * and tip lines show, and which fixed limit the counter counts down from. Saving starts from the
 * toolbar's right action or from the Enter key; both go through checkInput, which shows a toast
 * and stays open on bad input, or returns the text and finishes. A soft-keyboard listener is
 * started while the views are built and stopped in onDestroy.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;

/**
 * 添加基本信息界面
 */
public class AddWriteInfoActivity extends BaseActivity {


    /**
     * 需要填入的信息
     */
    private EditText editText;
    /**
     * 内容字数
     */
    private TextView contentNumView;
    /**
     * 已有内容
     */
    private String initialContent;
    /**
     * Holds an extra note below the field. Only the live username and achievement titles make it
     * visible and set its text; every other matched title hides it, and an unmatched title leaves
     * the layout's default.
     */
    private TextView tipView;
    /**
     * 标题名字
     */
    private String title;
    /**
     * 文字限制
     */
    private int maxLength = 0;
    /**
     * 键盘监听
     */
    private SoftKeyboardHelper contentHelper;

    /**
     * setContentView must run before initViews, because initViews looks up the field, counter and
     * tip views in this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_write_info);
        initViews();
    }


    /**
     * 获取Intent信息并初始化界面
     */
    private void initViews() {
        // The view lookups come first because every title branch below changes these three views.
        editText = (EditText) findViewCompat(R.id.et_write_info);
        contentNumView = (TextView) findViewCompat(R.id.tv_write_content_num);
        tipView = (TextView) findViewCompat(R.id.tv_tip);
        // A missing content extra gives null, which setText shows as an empty field.
        initialContent = getIntent().getStringExtra("write_has_info_content");
        // Without the write_info_max_num extra the default 0 reaches the LengthFilter below, and a
        // zero-length filter accepts no typed characters, so callers must pass a positive limit.
        maxLength = getIntent().getIntExtra("write_info_max_num", 0);
        // The title is a precondition: every branch below calls title.equals, so a missing
        // write_title_name extra throws a NullPointerException here.
        title = getIntent().getStringExtra("write_title_name");
        // The title extra also becomes the toolbar title, and the save string labels the action
        // that onToolbarRightClick handles.
        setupToolbar(title, this, 0, getString(R.string.save), 0);
        // 根据标题设置输入类型、提示和样式
        if (title.equals(getString(R.string.publish_anchor_service_star))) {
            // Only the star-count title switches to numeric input; this is what lets checkInput
            // parse that field as a number.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Each branch sets the hint that matches the title. Titles that show the counter get 40dp
        // of bottom padding instead of 13dp, which keeps room for the counter, so the counter's
        // visibility and the bottom padding must be changed together.
        if (title.equals(getString(R.string.publish_time_name))) {
            editText.setHint(getString(R.string.publish_time_name_tip));
            contentNumView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F));
        } else if (title.equals(getString(R.string.publish_time_desc))) {
            editText.setHint(getString(R.string.publish_time_desc_tip));
            contentNumView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 40.0F));
        } else if (title.equals(getString(R.string.name_tip))) {
            editText.setHint(getString(R.string.name_desc_tip));
            contentNumView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F));
        } else if (title.equals(getString(R.string.signature))) {
            editText.setHint(getString(R.string.signature_desc_tip));
            contentNumView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 40.0F));
        } else if (title.equals(getString(R.string.game_id_tip))) {
            editText.setHint(getString(R.string.game_id_desc_tip));
            contentNumView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F));
        } else if (title.equals(getString(R.string.game_time_tip))) {
            editText.setHint(getString(R.string.game_time_desc_tip));
            contentNumView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F));
        } else if (title.equals(getString(R.string.live_anchor_platform))) {
            editText.setHint(getString(R.string.live_anchor_platform_tip));
            contentNumView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F));
        } else if (title.equals(getString(R.string.live_anchor_room))) {
            editText.setHint(getString(R.string.live_anchor_room_tip));
            contentNumView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F));
        } else if (title.equals(getString(R.string.live_anchor_time))) {
            editText.setHint(getString(R.string.live_anchor_time_tip));
            contentNumView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F));
        } else if (title.equals(getString(R.string.live_anchor_username))) {
            editText.setHint(getString(R.string.live_anchor_username_tip));
            contentNumView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(getString(R.string.alive_username_tip));
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F));
        } else if (title.equals(getString(R.string.publish_anchor_service_hero))) {
            editText.setHint("请填写教学英雄");
            contentNumView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F));
        } else if (title.equals(getString(R.string.publish_anchor_service_solo_desc))) {
            editText.setHint("请填写教学介绍");
            contentNumView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 40.0F));
        } else if (title.equals(getString(R.string.publish_anchor_service_star))) {
            editText.setHint("请填写上分星数");
            contentNumView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F));
        } else if (title.equals(getString(R.string.live_anchor_achievement_title))) {
            editText.setHint("请填写成就");
            contentNumView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(getString(R.string.live_anchor_achievement_desc));
            editText.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F), AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 40.0F));
        }
        // 设置传入值
        editText.setText(initialContent);
        // 设置光标位置
        editText.setSelection(editText.getText().toString().trim().length());
        // The counter shows a fixed limit per title minus the trimmed length, and this limit is
        // separate from maxLength. For example, with the signature title and initial text " hello
        // ", the trimmed length is 5, so the counter shows 30 - 5 = 25. The same table appears
        // again in onTextChanged, so both copies must change together.
        if (title.equals(getString(R.string.publish_time_name))) {
            contentNumView.setText(10 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.publish_time_desc))) {
            contentNumView.setText(80 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.name_tip))) {
            contentNumView.setText(20 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.signature))) {
            contentNumView.setText(30 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.game_id_tip))) {
            contentNumView.setText(20 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.game_time_tip))) {
            contentNumView.setText(20 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.live_anchor_platform))) {
            contentNumView.setText(16 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.live_anchor_room))) {
            contentNumView.setText(16 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.live_anchor_time))) {
            contentNumView.setText(16 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.live_anchor_username))) {
            contentNumView.setText(16 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.publish_anchor_service_hero))) {
            contentNumView.setText(80 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.publish_anchor_service_solo_desc))) {
            contentNumView.setText(80 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.publish_anchor_service_star))) {
            contentNumView.setText(9 - editText.getText().toString().trim().length() + "");
        } else if (title.equals(getString(R.string.live_anchor_achievement_title))) {
            contentNumView.setText(15 - editText.getText().toString().trim().length() + "");
        }
        // 设置最大字数
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Listens on the activity's content root for the soft keyboard opening and closing. It is
        // started here and stopped in onDestroy; a helper created without being stopped would keep
        // listening after the screen is gone.
        contentHelper = new SoftKeyboardHelper(this, getWindow().getDecorView().findViewById(android.R.id.content));
        // 打开软键盘的监听
        contentHelper.startListening();
        // A tap on the field opens the keyboard again, for example after Enter has closed it.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 主动打开软键盘
                AndroidUtils.showSoftKeyboard(editText, AddWriteInfoActivity.this);
            }
        });
        // Keeps the counter in sync while typing, using the same per-title limits as at start-up.
        // For example, typing a tenth character into an empty room-number field gives 16 - 10 = 6.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Reads the whole field again instead of using the changed range, so the counter
            // always reflects the full trimmed text.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (title.equals(getString(R.string.publish_time_name))) {
                    contentNumView.setText(10 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.publish_time_desc))) {
                    contentNumView.setText(80 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.name_tip))) {
                    contentNumView.setText(20 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.signature))) {
                    contentNumView.setText(30 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.game_id_tip))) {
                    contentNumView.setText(20 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.game_time_tip))) {
                    contentNumView.setText(20 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.live_anchor_platform))) {
                    contentNumView.setText(16 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.live_anchor_room))) {
                    contentNumView.setText(16 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.live_anchor_time))) {
                    contentNumView.setText(16 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.live_anchor_username))) {
                    contentNumView.setText(16 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.publish_anchor_service_hero))) {
                    contentNumView.setText(80 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.publish_anchor_service_solo_desc))) {
                    contentNumView.setText(80 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.publish_anchor_service_star))) {
                    contentNumView.setText(9 - editText.getText().toString().trim().length() + "");
                } else if (title.equals(getString(R.string.live_anchor_achievement_title))) {
                    contentNumView.setText(15 - editText.getText().toString().trim().length() + "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Enter is handled on ACTION_DOWN only, so one key press triggers one check and not a
        // second one on key up.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 回车键事件
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 关闭软键盘
                    AndroidUtils.hideSoftKeyboard(editText, AddWriteInfoActivity.this);
                    // Enter runs the same validation as the toolbar save action.
                    checkInput();
                    // Returning true consumes the Enter event, so it is not passed on as input to
                    // the field.
                    return true;
                }
                // Every other key returns false, so the field handles it normally.
                return false;
            }
        });
    }

    /**
     * 保存
     */
    @Override
    public void onToolbarRightClick() {
        // The base toolbar handling runs first, then the input is validated and saved.
        super.onToolbarRightClick();
        checkInput();
    }

    /**
     * 校验输入，通过后保存
     */
    private void checkInput() {
        // Empty input is judged after trimming, so text made only of spaces counts as empty and
        // shows the matching hint as a toast.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            if (title.equals(getString(R.string.publish_time_name))) {
                ToastUtils.showShortToast(getString(R.string.publish_time_name_tip));
            } else if (title.equals(getString(R.string.publish_time_desc))) {
                ToastUtils.showShortToast(getString(R.string.publish_time_desc_tip));
            } else if (title.equals(getString(R.string.name_tip))) {
                ToastUtils.showShortToast(getString(R.string.name_desc_tip));
            } else if (title.equals(getString(R.string.signature))) {
                ToastUtils.showShortToast(getString(R.string.signature_desc_tip));
            } else if (title.equals(getString(R.string.game_id_tip))) {
                ToastUtils.showShortToast(getString(R.string.game_id_desc_tip));
            } else if (title.equals(getString(R.string.game_time_tip))) {
                ToastUtils.showShortToast(getString(R.string.game_time_desc_tip));
            } else if (title.equals(getString(R.string.live_anchor_platform))) {
                ToastUtils.showShortToast(getString(R.string.live_anchor_platform_tip));
            } else if (title.equals(getString(R.string.live_anchor_room))) {
                ToastUtils.showShortToast(getString(R.string.live_anchor_room_tip));
            } else if (title.equals(getString(R.string.live_anchor_time))) {
                ToastUtils.showShortToast(getString(R.string.live_anchor_time_tip));
            } else if (title.equals(getString(R.string.live_anchor_username))) {
                ToastUtils.showShortToast(getString(R.string.live_anchor_username_tip));
            } else if (title.equals(getString(R.string.publish_anchor_service_hero))) {
                ToastUtils.showShortToast("请填写教学英雄");
            } else if (title.equals(getString(R.string.publish_anchor_service_solo_desc))) {
                ToastUtils.showShortToast("请填写教学介绍");
            } else if (title.equals(getString(R.string.publish_anchor_service_star))) {
                ToastUtils.showShortToast("请填写星数~");
            } else if (title.equals(getString(R.string.live_anchor_achievement_title))) {
                ToastUtils.showShortToast(getString(R.string.live_anchor_achievement_title));
            }
        } else {
            // 判断星数的时候不能为0
            if (title.equals(getString(R.string.publish_anchor_service_star))
                    && Double.parseDouble(editText.getText().toString().trim()) < 1) {
                // Reached only for the numeric star field. Any value below 1, such as "0", is
                // rejected, while "3" passes on to saving.
                ToastUtils.showShortToast("星数不能为0哦~");
            } else {
                // 名称和直播间用户名需校验是否合法
                if (title.equals(getString(R.string.name_tip))
                        || title.equals(getString(R.string.live_anchor_username))) {
                    // The name and live-username titles are refused if the text contains an @ sign
                    // or a space. Every other title with non-empty text is saved directly.
                    if (AndroidUtils.containsAtOrSpace(editText.getText().toString().trim())) {
                        ToastUtils.showLongToast(getString(R.string.name_illegal_tip));
                    } else {
                        readInput();
                        saveAndFinish();
                    }
                } else {
                    readInput();
                    saveAndFinish();
                }


            }
        }
    }

    private void readInput() {
        switch (title) {
            case "车队名称":

                break;
            case "车队简介":

                break;
            case "名称":

                break;
            case "个性签名":

                break;
            case "游戏ID":

                break;
            case "游戏时间":

                break;
            case "直播平台":

                break;
            case "直播房间号":

                break;
            case "直播时间":

                break;
            case "直播间用户名":

                break;
        }
    }


    /**
     * 返回输入内容并关闭界面
     */
    private void saveAndFinish() {
        //隐藏软键盘
        AndroidUtils.hideSoftKeyboard(editText, this);
        // Puts the trimmed text back into the intent that started this screen, under
        // write_info_content, and sets it as the result with RESULT_CANCELED. The caller therefore
        // has to read the extra and not rely on the result code to detect a save.
        setResult(RESULT_CANCELED, getIntent().putExtra("write_info_content", editText.getText().toString().trim()));
        // The keyboard is hidden before finishing so it does not stay open over the screen
        // underneath.
        finishWithAnim(this);
    }


    @Override
    protected void onDestroy() {
        // Stops the keyboard listener that was started in initViews. The null check covers the
        // case where onDestroy runs without initViews having completed.
        super.onDestroy();
        if (contentHelper != null) {
            // 关闭监听
            contentHelper.stopListening();
        }
    }
}
