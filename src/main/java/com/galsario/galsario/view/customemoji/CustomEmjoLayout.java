/*
 * Emoji picker panel that splits EmojiManager's emojis into ViewPager pages of grids and writes
 * the clicked emoji into one of two edit texts. Each page holds itemsPerPage emojis, and its grid
 * adapter starts at page * itemsPerPage; the shared itemClickListener maps a clicked position back
 * to a global index. A click on position itemsPerPage, or on an index past the emoji count, acts
 * as backspace. editTextType picks the target, so the host must set the matching edit text before
 * clicks arrive. Page changes reach setCurPage through PageChangeListener to move the indicator
 * dots.
 */
package com.galsario.galsario.view.customemoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.EmojiGridAdapter;
import com.galsario.galsario.utils.CommonUtils;
import com.galsario.galsario.utils.LogUtils;
import com.galsario.galsario.view.ExpandableHeightGridView;
import com.galsario.galsario.view.edittext.AtEditText;
import com.galsario.galsario.view.edittext.floor.AtFloorEditText;

public class CustomEmjoLayout extends LinearLayout {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private LinearLayout emojiLayout;
    /**
     * Each layout keeps its own values, read from its attrs.
     */
    private int columnCount = 6;
    private int rowCount = 3;
    private int editTextType = 0; // 0 广场动态评论的editText  1 编辑editText
    /**
     * One grid cell per page is kept out of the emoji count; with the defaults 6 * 3 - 1 = 17
     * emojis fit on a page.
     */
    public int itemsPerPage = columnCount * rowCount - 1;
    /**
     * Stays 0 until initPager runs, and initPager runs only outside edit mode.
     */
    private int pageCount = 0;
    /**
     * Used when editTextType is not 1; it is null until setEditTextSmile is called, and the click
     * handler reads it without a check.
     */
    private AtFloorEditText floorEditText;
    /**
     * Used when editTextType is 1; it is null until setAteditTextEmoji is called.
     */
    private AtEditText editText;

    public CustomEmjoLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomEmjoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomEmjoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflates into this layout with attachToRoot true. In the layout editor's preview the
        // view lookups and pager setup are skipped.
        LayoutInflater.from(context).inflate(R.layout.custom_emjo_layout_emoji_container, this, true);
        if (!isInEditMode()) {
            viewPager = (ViewPager) findViewById(R.id.vp_amjo_layout);
            indicatorLayout = (LinearLayout) findViewById(R.id.ll_emjo_indicator);
            emojiLayout = (LinearLayout)findViewById(R.id.ll_emjo_layout);

            // A layout built in code has no attrs, so the defaults 6 columns, 3 rows and type 0
            // stay.
            if (null != attrs) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmojiLayout);
                // Read by index 0, 1 and 2, in the order the attributes are declared in the
                // styleable; itemsPerPage must be recomputed because the field initialiser used
                // the defaults.
                columnCount = a.getInteger(0, 6);
                rowCount = a.getInteger(1, 3);
                itemsPerPage = columnCount * rowCount - 1;
                editTextType = a.getInteger(2, 0);
                a.recycle();
            }

            initPager();
        }

    }

    // 设置表情container adapter
    private void initPager() {
        // Float division keeps the last partial page: 100 emojis at 17 per page give 5.88, and the
        // ceiling gives 6 pages, where integer division would give 5.
        pageCount = (int) Math.ceil(EmojiManager.getEmojiCount() / (float)itemsPerPage);
        // Runs before the adapter is set, so the dots exist and page 0 is marked when the pager
        // first shows.
        setCurPage(0);

        viewPager.setAdapter(new EmojiPagerAdapter());
        // 加个页面切换的监听器
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    // 表情页切换时，底部小圆点
    private void setCurPage(int current){
        // Existing dots are reused instead of rebuilt. With 4 old dots and 2 pages, dots 2 and 3
        // are hidden and 0 and 1 reused; with 2 old dots and 4 pages, 0 and 1 are reused and 2 and
        // 3 created with 4dp side margins.
        int oldChildCount = indicatorLayout.getChildCount();
        int newChildCount = pageCount;

        int count = Math.max(oldChildCount ,newChildCount);
        for (int index = 0; index < count; ++index) {
            ImageView iconView;
            if(pageCount <= oldChildCount){
                if(index >= pageCount){
                    indicatorLayout.getChildAt(index).setVisibility(GONE);
                    continue;
                }
                iconView = (ImageView) indicatorLayout.getChildAt(index);

            } else {
                if(index < oldChildCount){
                    iconView = (ImageView) indicatorLayout.getChildAt(index);
                } else {
                    iconView = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = CommonUtils.dip2px(getContext(), 4f);
                    params.setMargins(margin, 0, margin, 0);
                    iconView.setLayoutParams(params);
                    iconView.setBackgroundResource(R.drawable.nim_view_pager_indicator_selector);
                    indicatorLayout.addView(iconView);
                }
            }

            iconView.setId(index);
            // Only the current page's dot is selected; the selector background draws the
            // difference.
            iconView.setSelected(index == current);
            iconView.setVisibility(VISIBLE);

        }
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Global emoji index: on page 1, position 3 with 17 per page gives 20. Cells on the
            // last page past the emoji count give an index >= emojiCount and fall into the delete
            // branch.
            int index = viewPager.getCurrentItem() * itemsPerPage + position;
            final int emojiCount = EmojiManager.getEmojiCount();
            // Only 1 targets the AtEditText; every other value targets the floor edit text.
            if (editTextType == 1) {
                //广场编辑
                handleEditItemClick(position,(int)id,index,emojiCount);
            } else {
                //广场评论
                handleFloorItemClick(position,(int)id,index,emojiCount);
            }

        }
    };

    private void handleFloorItemClick(int position, int id, int index, int emojiCount) {
        // Backspace branch. An empty text leaves nothing to do, and a cursor at 0 deletes nothing.
        if (position == itemsPerPage || index >= emojiCount) {
            if (TextUtils.isEmpty(floorEditText.getText())) {
                return;
            }

            int curIndex = floorEditText.getSelectionStart();
            if (curIndex > 0) {
                // 如果删除的是表情，就删除整个
                String str = floorEditText.getText().toString().substring(0, curIndex);
                // Looks for a bracketed token that ends right before the cursor. For "hi[x]" with
                // the cursor at 5, '[' is at 2 and ']' at 4 = 5 - 1, so "[x]" is checked against
                // the emoji pattern and, if the pattern finds a match, all of it is removed.
                int startIndex = str.lastIndexOf("[");
                int endIndex = str.lastIndexOf("]");

                // A text with no '[', or a ']' that is not the last character before the cursor,
                // falls back to deleting one character.
                if (startIndex == -1 || endIndex != curIndex - 1) {
                    LogUtils.log("普通删除2");
                    floorEditText.getEditableText().delete(curIndex - 1, curIndex);
                } else {
                    String emojiStr = str.substring(startIndex, curIndex);
                    // find() accepts a match anywhere inside the bracketed substring, not only a
                    // match of the whole of it.
                    if (EmojiManager.getPattern().matcher(emojiStr.toString()).find()) {
                        LogUtils.log("表情删除");
                        floorEditText.getEditableText().delete(startIndex, curIndex);
                    } else {
                        LogUtils.log("普通删除1");
                        floorEditText.getEditableText().delete(curIndex - 1, curIndex);
                    }
                }
            }
        } else {
            // The grid adapter's item id, not the global index, selects the emoji text to insert.
            String emojiName = EmojiManager.getEmojiText(id);
            LogUtils.log("2.点击item:" + emojiName);
            floorEditText.insertEmoji(getContext(), emojiName);
        }
    }

    /**
     * Mirrors handleFloorItemClick step for step but edits the AtEditText.
     */
    private void handleEditItemClick(int position, int id, int index, int emojiCount) {
        if (position == itemsPerPage || index >= emojiCount) {
            if (TextUtils.isEmpty(editText.getText())) {
                return;
            }

            int curIndex = editText.getSelectionStart();
            if (curIndex > 0) {
                // 如果删除的是表情，就删除整个
                String str = editText.getText().toString().substring(0, curIndex);
                int startIndex = str.lastIndexOf("[");
                int endIndex = str.lastIndexOf("]");

                if (startIndex == -1 || endIndex != curIndex - 1) {
                    LogUtils.log("普通删除2");
                    editText.getEditableText().delete(curIndex - 1, curIndex);
                } else {
                    String emojiStr = str.substring(startIndex, curIndex);
                    if (EmojiManager.getPattern().matcher(emojiStr.toString()).find()) {
                        LogUtils.log("表情删除");
                        editText.getEditableText().delete(startIndex, curIndex);
                    } else {
                        LogUtils.log("普通删除1");
                        editText.getEditableText().delete(curIndex - 1, curIndex);
                    }
                }
            }
        } else {
            String emojiName = EmojiManager.getEmojiText(id);
            LogUtils.log("2.点击item:" + emojiName);
            editText.insertEmoji(getContext(), emojiName);
        }
    }

    /**
     * 表情页切换时，底部指示更新
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator dots in step with the page the user swiped to.
            setCurPage(position);
        }
    }

    /**
     * Builds one grid page per position on demand and removes it again when the pager drops it.
     */
    private class EmojiPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // At least one page is reported, so an empty emoji set still shows one grid.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View root= View.inflate(getContext(),R.layout.custom_emjo_expression_gridview,null);
            ExpandableHeightGridView gridView = (ExpandableHeightGridView)root.findViewById(R.id.gridview);
            gridView.setNumColumns(columnCount);
            gridView.setGravity(Gravity.CENTER);
            // The cast relies on the grid's parent in the inflated page layout being a
            // LinearLayout.
            LinearLayout.LayoutParams paramsLayout = (LinearLayout.LayoutParams)gridView.getLayoutParams();
            paramsLayout.setMargins(CommonUtils.dip2px(getContext(),22),CommonUtils.dip2px(getContext(),18),CommonUtils.dip2px(getContext(),22),CommonUtils.dip2px(getContext(),12));
            gridView.setOnItemClickListener(itemClickListener);
            // The grid adapter gets the page's first emoji index, for example 34 for page 2 at 17
            // per page.
            gridView.setAdapter(new EmojiGridAdapter(getContext(),position * itemsPerPage));

            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(root);

            return root;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
            // cached ones.
            return POSITION_NONE;
        }
    }

    public AtFloorEditText getEditTextSmile() {
        return floorEditText;
    }

    /**
     * Sets the target used when editTextType is not 1.
     */
    public void setEditTextSmile(AtFloorEditText editTextSmile) {
        this.floorEditText = editTextSmile;
    }


    /**
     * Sets the target used when editTextType is 1.
     */
    public void setAteditTextEmoji(AtEditText editTextEmojo) {
        this.editText = editTextEmojo;
    }

    public AtEditText getAteditTextEmoji() {
        return editText;
    }

    /**
     * Changes the click target of this layout only.
     */
    public void setEditTextType(int value) {
        // The click listener reads the field on each click, so the new target applies from the
        // next click on.
        editTextType = value;
    }

    public int getEditTextType() {
        return editTextType;
    }

}
