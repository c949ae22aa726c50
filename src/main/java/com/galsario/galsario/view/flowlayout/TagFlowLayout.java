/*
 * Fills the flow layout from a TagAdapter and wraps each tag view in a checkable TagView. On click
 * the TagView toggles, the adapter is told of the select or unselect with the inner view, and then
 * the optional click listener is called with the wrapper.
 */
package com.galsario.galsario.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签流式布局：由 TagAdapter 提供标签，点击切换选中
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // The adapter must not be null. Registering first means later notifyDataChanged calls
        // rebuild this layout, and the direct call builds the tags now.
        tagAdapter.setOnDataChangedListener(this);
        onChanged();
    }

    /**
     * 按适配器重建全部标签，选中状态清空
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        // All wrappers are recreated, so every tag starts unchecked after any data change.
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // A view that is already attached is detached first, since a view with a parent cannot
            // be added again.
            if (tagView.getParent() != null) {
                ((ViewGroup) tagView.getParent()).removeView(tagView);
            }
            final TagView tagViewContainer = new TagView(getContext());
            // 标签原有的布局参数（含外边距）给容器，标签自己铺满容器
            if (tagView.getLayoutParams() != null) {
                tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            } else {
                tagViewContainer.setLayoutParams(generateDefaultLayoutParams());
            }
            tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tagViewContainer.addView(tagView);
            addView(tagViewContainer);
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled tag ignores the click completely: no toggle, no adapter hook and
                    // no listener call.
                    if (!tagAdapter.isEnabled(position, tagAdapter.getItem(position))) {
                        return;
                    }
                    tagViewContainer.toggle();
                    if (tagViewContainer.isChecked()) {
                        // The adapter gets the inner view it built, while the click listener below
                        // gets the wrapper.
                        tagAdapter.onSelected(position, tagView);
                    } else {
                        tagAdapter.onUnselected(position, tagView);
                    }
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagViewContainer, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }
}
