/*
 * Generic RecyclerView adapter that lays out header views, data items, footer views and one
 * trailing load-more row, and maps every position to a view type so the single BaseViewHolder
 * class serves them all. Subclasses supply getLayoutId and bindData, and an optional
 * ViewTypeProvider can choose per-item types and layouts. Header and footer views are stored in
 * SparseArrays keyed by the view type that getItemViewType returns for them, which lets
 * createViewHolderForType fetch them back by that number. Paging is shared with a LoadMoreHelper:
 * updateData reports each received page to it, and the scroll listeners ask its shouldLoadMore
 * once scrolling stops.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends BaseRecyclerViewAdapter.BaseViewHolder> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> {

    public static final String TAG = "BaseRecyclerViewAdapter";

    /**
     * getItemCount and getItemViewType read data.size(), so it must be non-null before the
     * RecyclerView queries the adapter.
     */
    public List<T> data;

    /**
     * Keys are HEADER_TYPE_BASE plus the insertion index, and footer keys FOOTER_TYPE_BASE plus
     * the index, so the key doubles as the view type.
     */
    private SparseArray<View> headerViews = new SparseArray<>();
    private SparseArray<View> footerViews = new SparseArray<>();
    /**
     * updateData clears the list first only for this mode; any other mode value appends.
     */
    public static final int MODE_REPLACE = 1;

    /**
     * View type bands: 50000 is the load-more row, 55000 to 59999 are headers, 60000 and up are
     * footers; provider types must stay below 50000, since bindHolder binds only types under
     * LOAD_MORE_TYPE.
     */
    public static final int HEADER_TYPE_BASE = 55000;
    public static final int FOOTER_TYPE_BASE =  60000;
    public static final int LOAD_MORE_TYPE = 50000;
    /**
     * Static, so setPageSize changes it for every adapter instance in the process.
     */
    public static int pageSize = 10;

    public Context context;

    public abstract int getLayoutId();

    private OnItemClickListener itemClickListener;

    protected LoadMoreHelper loadMoreHelper;

    protected RecyclerView recyclerView;

    protected ViewTypeProvider<T> viewTypeProvider;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder((VH)holder, position);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // setFullSpanForHeaderFooter makes the super call itself, so this override does not repeat
        // it.
        setFullSpanForHeaderFooter((VH) holder);
    }

    /**
     * The RecyclerView must be non-null, as its context is read here and the LoadMoreAdapter is
     * built around it.
     */
    public BaseRecyclerViewAdapter(RecyclerView recyclerView, List<T> data) {
        this.data = data;
        context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        initLoadMoreHelper();
    }

    private void initLoadMoreHelper() {
        this.loadMoreHelper = new LoadMoreAdapter(context, recyclerView);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void addHeaderView(View view) {
        // With no headers the first key is 55000 and the next 55001, matching HEADER_TYPE_BASE +
        // position for header positions 0 and 1; no notify call is made here.
        headerViews.put(headerViews.size() + HEADER_TYPE_BASE, view);
    }

    public void addFooterView(View view) {
        footerViews.put(footerViews.size() + FOOTER_TYPE_BASE, view);
    }

    public VH wrapViewHolder(View view) {
        // Builds a plain BaseViewHolder for every type; the cast to VH is unchecked.
        return (VH) new BaseRecyclerViewAdapter.BaseViewHolder(view);
    }

    public VH createViewHolderForType(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Load-more is tested first, then the header band, then footers; every other type is a
        // data row.
        if (viewType == LOAD_MORE_TYPE) {
            viewHolder = wrapViewHolder(loadMoreHelper.getFooterView());
        } else if (viewType >= HEADER_TYPE_BASE && viewType < FOOTER_TYPE_BASE) {
            viewHolder = wrapViewHolder(headerViews.get(viewType));
        } else if (viewType >= FOOTER_TYPE_BASE) {
            viewHolder = wrapViewHolder(footerViews.get(viewType));
        } else {
            int layoutId = getLayoutId();
            // A provider replaces the single layout from getLayoutId with one per view type.
            if (viewTypeProvider != null) {
                layoutId = viewTypeProvider.getLayoutForViewType(viewType);
            }
            // Inflating against the parent without attaching lets the item take layout params from
            // the RecyclerView.
            viewHolder = wrapViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
        return (VH) viewHolder;
    }

    // Order of positions: headers, data items, footers, then the load-more item last.
    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The last position is always load-more; with no data, headers or footers the count is 1
        // and position 0 is that row.
        if (position == getItemCount() - 1) {
            viewType = LOAD_MORE_TYPE;
        } else if (isHeaderPosition(position)) {
            // Example: with two headers, position 1 gives 55001, the key addHeaderView stored for
            // the second header.
            viewType = HEADER_TYPE_BASE + position;
        } else if (isFooterPosition(position)) {
            // Example: 2 headers, 5 items, 1 footer gives a count of 9; position 7 yields 60000 +
            // 7 - 2 - 5 = 60000, the first footer's key.
            viewType = FOOTER_TYPE_BASE + position - headerViews.size() - data.size();
        } else if (viewTypeProvider != null) {
            int dataPosition = toDataPosition(position);
            viewType = viewTypeProvider.getViewTypeForItem(dataPosition, data.get(dataPosition));
        } else {
            // The default from RecyclerView.Adapter is 0, which createViewHolderForType treats as
            // a data row using getLayoutId.
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    public LoadMoreHelper getLoadMoreHelper() {
        return this.loadMoreHelper;
    }

    /**
     * Data rows map to 0..size-1; with 2 headers and 5 items, header positions 0 and 1 give -2 and
     * -1, footer position 7 gives -(5 + 1 - 5) = -1 and position 8 gives -2.
     */
    private int toDataPosition(int position) {
        int result = position - headerViews.size();
        if (result >= data.size()) {
            result = - (result + 1 - data.size());
        }
        return result;
    }

    private boolean isHeaderPosition(int position) {
        return headerViews.size() > 0 && position < headerViews.size();
    }

    private boolean isFooterPosition(int position) {
        // Counts back past the load-more row: with a count of 9 and one footer, positions 7 and
        // above qualify.
        return footerViews.size() > 0 && position >= (getItemCount() - footerViews.size() - 1);
    }

    private boolean isLoadMorePosition(int position) {
        // Goes through getItemViewType, so it is true only for the last position.
        return getItemViewType(position) == LOAD_MORE_TYPE;
    }

    public void bindHolder(final VH holder, int position) {
        // Only data rows are bound; header, footer and load-more views are shown as supplied.
        if (getItemViewType(position) < LOAD_MORE_TYPE) {
            bindData(holder, getItem(toDataPosition(position)), position);
        }
        // The click listener is set on every bound holder, headers and footers included, replacing
        // the one set on an earlier bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read at click time, so inserts or removals since binding do
                    // not shift the reported row.
                    int clickPosition = holder.getAdapterPosition();
                    itemClickListener.onItemClick(view, clickPosition, toDataPosition(clickPosition));
                }
            });
        }
    }

    public abstract void bindData(VH holder, T item, int position);

    public interface ViewTypeProvider<T> {
        int getViewTypeForItem(int position, T item);

        int getLayoutForViewType(int viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int viewPostion, long itemPosition);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int nextPage);
    }

    public interface OnScrollEndListener {
        void onScrollEnd(int nextPage);
    }

    @Override
    public int getItemCount() {
        // The 1 is the load-more row, always counted even when loading more is disabled.
        return 1 + data.size() + headerViews.size() + footerViews.size();
    }

    public T getItem(int position) {
        // Takes a data index, not an adapter position; bindHolder converts with toDataPosition
        // first.
        return data.get(position);
    }

    /**
     * Creates the list on first use, then refreshes the whole list rather than one inserted item.
     */
    public void addItem(T data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
            this.data.add(data);
        } else {
            this.data.add(data);
        }
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        updateData(data, MODE_REPLACE);
    }

    public void updateData(List<T> data, int mode) {
        if (this.data == null) {
            Logger.logVerbose("data:", "data1");
            // With no list yet, the caller's list object itself is adopted, and later appends
            // change that same list.
            this.data = data;
        } else {
            Logger.logVerbose("data:", "data2");
            if (mode == MODE_REPLACE) {
                this.data.clear();
            }
            Logger.logVerbose("data:", "data3");
            this.data.addAll(data);
            Logger.logInt("data:", this.data.size());
        }
        if (loadMoreHelper != null) {
            // The size passed is that of the incoming page, not the new total, together with the
            // mode.
            loadMoreHelper.onDataLoaded(data.size(), mode);
        }

        notifyDataSetChanged();
    }

    public void stopLoadMore(int mode) {
        // A replace load never calls finishLoadMore; only appended pages end a load-more here.
        if (loadMoreHelper != null && mode != MODE_REPLACE) {
            loadMoreHelper.finishLoadMore();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Writes the helper's flag directly; the constructor always creates the helper.
        this.loadMoreHelper.loadMoreEnabled = enabled;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read once at attach time, so a grid set later gets no span lookup
        // from this adapter.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // In a grid, headers, footers and the load-more row take the span value from
            // gridLayoutManager.getSpanCount(). Data rows take 1.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean b = isFooterPosition(position) || isHeaderPosition(position) || isLoadMorePosition(position);
                    return b ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void setFullSpanForHeaderFooter(VH holder) {
        // The super call is made here because onViewAttachedToWindow delegates to this method.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Only staggered grids are affected: headers and footers span all columns and data
            // rows get a single column.
            boolean b = isHeaderPosition(holder.getLayoutPosition()) || isFooterPosition(holder.getLayoutPosition());
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(b);
        }
    }

    public void addLoadMoreScrollListener(RecyclerView view, final OnLoadMoreListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Nothing happens while dragging or settling, or when loading more is disabled;
                // the check runs only once scrolling is idle.
                if (loadMoreHelper.loadMoreEnabled && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so it is tested first; any
                    // other layout manager leaves lastVisibleItem at -1.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // One entry per span; the highest entry is taken as the last visible
                        // position.
                        int lastV[] = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastV);
                        lastVisibleItem = findMax(lastV);
                    }
                    // The total from the layout manager includes the header, footer and load-more
                    // rows, not just data items.
                    if (loadMoreHelper.shouldLoadMore(lastVisibleItem,
                            recyclerView.getLayoutManager().getItemCount())) {
                        // The page number comes from the helper, which onDataLoaded updates as
                        // pages arrive.
                        listener.onLoadMore(loadMoreHelper.nextPage);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Exactly one listener is added: scrollEnd picks the scroll-end callback, otherwise the
     * load-more one.
     */
    public void addScrollListener(boolean scrollEnd, RecyclerView view, OnLoadMoreListener listener, OnScrollEndListener scrollEndListener) {
        if (scrollEnd) {
            addScrollEndListener(view, scrollEndListener);
        } else {
            addLoadMoreScrollListener(view, listener);
        }
    }

    public void addScrollEndListener(RecyclerView view, final OnScrollEndListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Unlike the load-more listener this one ignores loadMoreEnabled, but uses the
                // same shouldLoadMore test and nextPage.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int lastV[] = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastV);
                        lastVisibleItem = findMax(lastV);
                    }
                    if (loadMoreHelper.shouldLoadMore(lastVisibleItem,
                            recyclerView.getLayoutManager().getItemCount())) {
                        listener.onScrollEnd(loadMoreHelper.nextPage);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private static int findMax(int[] lastV) {
        // Needs a non-empty array; a staggered grid has at least one span, so lastV always has an
        // element.
        int max = lastV[0];
        for (int position : lastV) {
            if (position > max) {
                max = position;
            }
        }
        return max;
    }

    /**
     * Changes the shared static value for every adapter, not only this one.
     */
    public static void setPageSize(int pageSize) {
        BaseRecyclerViewAdapter.pageSize = pageSize;
    }

    public static int getPageSize() {
        return pageSize;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Per-holder cache of child views keyed by view id, so repeated binds skip findViewById.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            // An id not found yields null, which is stored but reads back as absent, so that
            // lookup repeats on each call.
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }
    }
}
