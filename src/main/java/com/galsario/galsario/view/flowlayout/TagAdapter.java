/*
 * Holds an array of tag items and builds a view for each. TagFlowLayout registers itself as the
 * change listener and rebuilds all tags when notifyDataChanged is called, and it calls the
 * selection hooks from its click handling.
 */
package com.galsario.galsario.view.flowlayout;

import android.view.View;

/**
 * 给 TagFlowLayout 提供标签，数据变化后调用 notifyDataChanged
 */
public abstract class TagAdapter<T> {
    private T[] tagDatas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(T[] tagDatas) {
        this.tagDatas = tagDatas;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public void setTagDatas(T[] tagDatas) {
        // Replacing the array does not redraw anything; notifyDataChanged must follow.
        this.tagDatas = tagDatas;
    }

    public int getCount() {
        // A null array counts as empty, so the layout builds no tags.
        return tagDatas == null ? 0 : tagDatas.length;
    }

    public T getItem(int position) {
        return tagDatas[position];
    }

    public void notifyDataChanged() {
        // Does nothing until the adapter has been given to a TagFlowLayout.
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 返回 false 的标签点击时不可选中
     */
    public boolean isEnabled(int position, T t) {
        return true;
    }

    /**
     * 标签被选中，view 为 getView 返回的视图
     */
    public void onSelected(int position, View view) {
    }

    public void onUnselected(int position, View view) {
    }
}
