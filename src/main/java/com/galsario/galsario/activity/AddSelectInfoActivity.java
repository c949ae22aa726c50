/*
 * Shows a single-choice list of options for one field picked by the "select_info_flag" extra. The
 * list contents depend on the game, the area and the already-bound accounts passed in the
 * launching intent. initViews reads the extras and wires the RecyclerView and click handlers, then
 * initList fills items and checks one of them. Tapping a row, the back arrow or the back key all
 * end in applySelection, which may persist the value through PrefsHelper, returns it to the caller
 * under "select_info_flag_content" and closes the activity. The items list is shared with the
 * adapter, so it is changed in place and followed by notifyDataSetChanged.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.SelectInfoAdapter;
import com.galsario.galsario.model.CheckableItem;
import com.galsario.galsario.model.GameAccount;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class AddSelectInfoActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SelectInfoAdapter adapter;

    /**
     * Accounts already bound, read from the "game_list" extra; they are only consulted when
     * selectFlag is 1 and the list is non-empty.
     */
    private List<GameAccount> gameList;
    /**
     * Backing list handed to the adapter by reference; setItems clears and refills it rather than
     * replacing it, so the adapter keeps seeing the same list.
     */
    private List<CheckableItem> items;

    /**
     * Picks which option set initList shows (1 to 7) and which preference saveToPreferences
     * writes; any other value leaves the list empty.
     */
    private int selectFlag = 0;

    private String writeTitleName;
    private String[] allGames = {"王者荣耀", "英雄联盟", "VainGlory"};
    private String[] leagueAndVainGlory = {"英雄联盟", "VainGlory"};
    private String[] kingAndVainGlory = {"王者荣耀", "VainGlory"};
    private String[] kingAndLeague = {"王者荣耀", "英雄联盟"};
    private String[] noGames = {};
    private String[] vainGloryOnly = {"VainGlory"};
    private String[] leagueOnly = {"英雄联盟"};
    private String[] kingOnly = {"王者荣耀"};

    /**
     * Both defaults are overwritten in initViews by getStringExtra, which yields null when the
     * extra is absent.
     */
    private String selectedGame = "王者荣耀";
    private String selectedArea = "未选择";
    private String hasInfoContent;
    private String[] areaOptions = {"安卓微信区", "iOS微信区", "安卓 QQ区", "iOS QQ区", "分区不限时只能一人上车", "安卓区不限", "iOS区不限", "不限"};
    private String[] heroRegionOptions = {"艾欧尼亚", "祖安", "诺克萨斯", "班德尔城", "皮尔沃特夫", "战争学院", "巨神峰", "雷瑟守备", "裁决之地", "黑色玫瑰", "暗影岛", "钢铁烈阳", "均衡教派", "水晶之痕", "影流", "守望之海", "征服之海", "卡拉曼达", "皮城警备", "比尔吉沃特", "德玛西亚", "弗雷尔卓德", "无畏先锋", "恕瑞玛", "扭曲丛林", "巨龙之巢", "男爵领域", "峡谷之巅", "其他"};
    private String[] serverOptions = {"国服", "美服", "欧服", "东南亚服", "东亚服"};

    private String[] teamSizeOptions = {"1人", "2人", "3人", "4人"};
    private String[] singleTeamOptions = {"1人"};
    private String[] genderOptions = {"男", "女"};
    private String[] rankOptionsKing = {"倔强青铜", "秩序白银", "荣耀黄金", "尊贵铂金", "永恒钻石", "至尊星曜", "荣耀王者"};
    private String[] rankOptionsLeague = {"英勇黄铜", "不屈白银", "荣耀黄金", "华贵铂金", "璀璨钻石", "超凡大师", "最强王者"};
    private String[] rankOptionsVainGlory = {"初出茅庐", "逐步成长", "铜头铁臂", "值得一战", "深藏不露", "名不虚传", "炉火纯青", "神乎其技", "登峰造极", "王者荣耀"};
    private String[] timeOptions = {"一周内", "两周内", "三周内", "一个月内", "两个月内", "一个赛季内"};
    private String[] diamondOptions = {"钻石以上", "钻石及以下"};

    /**
     * Decides which group of preferences saveToPreferences writes to: 1 and 2 each have their own
     * setters, and any other value saves nothing.
     */
    private int fromPage = 0;
    /**
     * Set by markBoundGames for g_id "1", "2" and "3" respectively; they correspond to the first,
     * second and third entries of allGames.
     */
    private boolean hasGameOne = false;
    private boolean hasGameTwo = false;
    private boolean hasGameThree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_info);
        initViews();
        initList();
    }

    private void initViews() {

        fromPage = getIntent().getIntExtra("is_from_page", 0);
        writeTitleName = getIntent().getStringExtra("write_title_name");
        selectFlag = getIntent().getIntExtra("select_info_flag", 0);
        selectedGame = getIntent().getStringExtra("select_game_content");
        selectedArea = getIntent().getStringExtra("select_area_content");
        hasInfoContent = getIntent().getStringExtra("write_has_info_content");
        // Unchecked cast of the serialized extra.
        gameList = (List<GameAccount>) getIntent().getSerializableExtra("game_list");
        setupToolbar(writeTitleName, this, 0, getString(R.string.save), View.GONE);

        items = new ArrayList<>();
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_select_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new SelectInfoAdapter(recyclerView, items);
        recyclerView.setAdapter(adapter);
        // Paging is off, so the footer is only shrunk to a 6dp height and serves as bottom
        // spacing.
        adapter.setLoadMoreEnabled(false);
        adapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(this, 6.0F);
        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                                         @Override
                                         public void onItemClick(View view, int position, long id) {
                                             // With selectFlag 2 and the first game, row 4 is
                                             // areaOptions[4]; the early return makes that row
                                             // unclickable, so it can neither be chosen nor close
                                             // the screen.
                                             if (selectFlag == 2 && position == 4 && selectedGame.equals("王者荣耀")) {
                                                 return;
                                             }
                                             selectPosition(position);

                                         }
                                     }
        );

        // The back arrow returns the currently checked item instead of discarding it, the same as
        // onBackPressed.
        findViewCompat(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

    }

    /**
     * Flags 2 and 5 choose their list by the game name and flag 3 by the area; a name matching
     * none of the branches leaves items empty. For example, flag 3 with area "不限" offers only the
     * single "1人" option.
     */
    private void initList() {
        if (selectFlag == 1) {
            // 统计已绑定游戏，设置选项
            if (gameList != null && gameList.size() > 0) {
                setUnboundGameItems();
            } else {
                setItems(allGames);
            }
        } else if (selectFlag == 2) {
            // 根据游戏，设置大区
            if (selectedGame.equals("王者荣耀")) {
                setItems(areaOptions);
            } else if (selectedGame.equals("英雄联盟")) {
                setItems(heroRegionOptions);
            } else if (selectedGame.equals("VainGlory")) {
                setItems(serverOptions);
            }
        } else if (selectFlag == 3) {
            // 根据大区，设置排队人数
            if (selectedArea.equals("安卓区不限") || selectedArea.equals("iOS区不限") || selectedArea.equals("不限")) {
                setItems(singleTeamOptions);
            } else {
                setItems(teamSizeOptions);
            }
        } else if (selectFlag == 4) {
            setItems(genderOptions);
        } else if (selectFlag == 5) {
            if (selectedGame.equals("王者荣耀")) {
                setItems(rankOptionsKing);
            } else if (selectedGame.equals("英雄联盟")) {
                setItems(rankOptionsLeague);
            } else if (selectedGame.equals("VainGlory")) {
                setItems(rankOptionsVainGlory);
            }
        } else if (selectFlag == 6) {
            setItems(timeOptions);
        } else if (selectFlag == 7) {
            setItems(diamondOptions);
        }
        // Checking must run after items is filled, because restoreChecked matches against the new
        // entries.
        restoreChecked();
        adapter.notifyDataSetChanged();
    }

    /**
     * Flags are only ever set to true here and never reset, so calling it twice keeps earlier
     * results.
     */
    private void markBoundGames() {
        for (GameAccount g : gameList) {
            if (g.g_id.equals("1")) {
                hasGameOne = true;
            }
            if (g.g_id.equals("2")) {
                hasGameTwo = true;
            }
            if (g.g_id.equals("3")) {
                hasGameThree = true;
            }
        }
    }

    /**
     * Offers only the games whose ids are not bound yet, each combination of the three flags
     * mapping to the matching subset of allGames in the same order. Example: bound ids "1" and "3"
     * give leagueOnly, the second entry alone; all three bound gives an empty list.
     */
    private void setUnboundGameItems() {
        markBoundGames();
        if (hasGameOne) {
            if (hasGameTwo) {
                if (hasGameThree) {
                    setItems(noGames);
                } else {
                    setItems(vainGloryOnly);
                }
            } else {
                if (hasGameThree) {
                    setItems(leagueOnly);
                } else {
                    setItems(leagueAndVainGlory);
                }
            }
        } else {
            if (hasGameTwo) {
                if (hasGameThree) {
                    setItems(kingOnly);
                } else {
                    setItems(kingAndVainGlory);
                }
            } else {
                if (hasGameThree) {
                    setItems(kingAndLeague);
                } else {
                    setItems(allGames);
                }

            }
        }
    }

    /**
     * Every new item starts unchecked; restoreChecked or selectPosition sets the check afterwards.
     */
    private void setItems(String[] options) {
        items.clear();
        for (String option : options) {
            CheckableItem item = new CheckableItem();
            item.name = option;
            item.isCheck = false;
            items.add(item);
        }
    }

    /**
     * Compares the previously entered value with each item's name, so exactly the matching row is
     * checked. If no name matches, nothing is checked and confirmSelection then returns the
     * noselect string.
     */
    private void restoreChecked() {
        if (!TextUtils.isEmpty(hasInfoContent) && !hasInfoContent.equals(getString(R.string.noselect)) && !hasInfoContent.equals(getString(R.string.nowrite))) {

            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {

                    if (items.get(i).name.equals(hasInfoContent)) {
                        items.get(i).isCheck = true;
                    } else {
                        items.get(i).isCheck = false;
                    }
                }
            }
        } else {
            // With no previous value (empty, noselect or nowrite) the check defaults to row 0, so
            // leaving with back returns the first option.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == 0) {
                        items.get(i).isCheck = true;
                    } else {
                        items.get(i).isCheck = false;
                    }
                }
            }
        }
    }

    /**
     * Checks only the tapped row, then commits it at once; a position outside the list would throw
     * from items.get.
     */
    private void selectPosition(int position) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (i == position) {
                    items.get(i).isCheck = true;
                } else {
                    items.get(i).isCheck = false;
                }
            }

            String content = items.get(position).name;
            applySelection(content);
        }
    }

    /**
     * Shared end point for taps and back navigation: logs, persists, sets the result and finishes.
     */
    private void applySelection(String content) {
        Logger.printInfo("选择" + content);
        saveToPreferences(content);
        // The value travels back in the launching intent, reused with the extra added, so a caller
        // reading this result sees RESULT_CANCELED together with the content.
        setResult(RESULT_CANCELED, getIntent().putExtra("select_info_flag_content", content));
        finishWithAnim(this);
    }

    /**
     * The last checked item wins, though selectPosition and restoreChecked leave at most one
     * checked. If none is checked, the noselect string is returned. With an empty list nothing is
     * saved or returned and the activity simply closes.
     */
    private void confirmSelection() {
        String content = getString(R.string.noselect);
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isCheck) {
                    content = items.get(i).name;
                }
            }
            applySelection(content);
        } else {
            finishWithAnim(this);
        }
    }

    @Override
    public void onBackPressed() {
        confirmSelection();
    }
    /**
     * Flags 4 to 7 are never persisted here; with fromPage 2, flag 3 is not persisted either.
     */
    private void saveToPreferences(String content) {
        if (fromPage == 1) {
            switch (selectFlag) {
                case 1:
                    PrefsHelper.saveAnchorTimeGame(this, content);
                    break;
                case 2:
                    PrefsHelper.saveAnchorTimeArea(this, content);
                    break;
                case 3:
                    PrefsHelper.saveAnchorTimePeople(this, content);
                    break;
                default:
                    break;
            }
        }
        if (fromPage == 2) {
            switch (selectFlag) {
                case 1:
                    PrefsHelper.saveInviteGameName(this, content);
                    break;
                case 2:
                    PrefsHelper.saveInviteGameArea(this, content);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Scrolls the list back to its top.
     */
    @Override
    public void onFloatingClick() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

}
