/*
 * Shows a paged, pull-to-refresh list of topics inside a status view, with the data fetched
 * through a PlazaPresenter that reports back through the PlazaView methods here. onLazyLoad
 * creates the presenter, asks for the cached response and then requests page 1. Pull-to-refresh,
 * the retry button, the "topic_community_refresh" broadcast and refreshList also restart at page 1
 * in refresh mode, while the adapter's scroll listener asks for later pages in load-more mode. The
 * loading flag is set by onTopicListStart and cleared by onTopicListCompleted, and while it is set
 * every new request is dropped. Refresh results replace the list and are saved under
 * "topic_plaza_key"; load-more results are appended.
 */
package com.galsario.galsario.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.TopicDetailActivity;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.TopicPlazaAdapter;
import com.galsario.galsario.model.DynamicHomeResponse;
import com.galsario.galsario.model.HomeDynamic;
import com.galsario.galsario.presenter.PlazaPresenter;
import com.galsario.galsario.view2.PlazaView;
import com.galsario.galsario.receiver.SquareRefreshReceiver;
import com.galsario.galsario.util.AnalyticsUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场
 */
public class TopicPlazaFragment extends BaseFragment implements PlazaView {
	
	private MultipleStatusView statusView;

	private PtrCommonFrameLayout refreshLayout;
	private RecyclerView recyclerView;

	/**
	 * Holds every loaded topic in adapter order, so a clicked position can be mapped back to its
	 * HomeDynamic to read d_title and d_id. It is a separate list from the one given to the
	 * adapter.
	 */
	private List<HomeDynamic> topics;
	
	private TopicPlazaAdapter adapter;
	
	private static final int ACTION_REFRESH = 0; // 下拉刷新
	
	private static final int ACTION_LOAD_MORE = 2; // 加载更多
	
	/**
	 * Decides whether the next response replaces the list (ACTION_REFRESH) or is appended to it
	 * (ACTION_LOAD_MORE). Every entry point sets it before calling loadPage.
	 */
	private int loadMode = ACTION_REFRESH;

	private SquareRefreshReceiver receiver;
	
	/**
	 * True from onTopicListStart until onTopicListCompleted. While it is set, loadPage
	 * drops new requests instead of queuing them.
	 */
	private boolean loading = false;
	
	/**
	 * Page number of the request last sent, which is passed to adapter.updateData with the
	 * matching response.
	 */
	private int page = 1;
	
	/**
	 * 话题广场P层
	 */
	private PlazaPresenter presenter;
	
	public static TopicPlazaFragment newInstance() {
		Bundle args = new Bundle();
		TopicPlazaFragment fragment = new TopicPlazaFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.recyclerview_with_ptr;
	}

	@Override
	protected void initView() {
		topics = new ArrayList<>();
		statusView = (MultipleStatusView) findView(R.id.multipleStatusView);
		refreshLayout = (PtrCommonFrameLayout) findView(R.id.content_view);
		recyclerView = (RecyclerView) findView(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		me.everything.android.ui.overscroll.OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
		// The adapter starts with its own empty list, and its rows only change through updateData.
		adapter = new TopicPlazaAdapter(recyclerView, new ArrayList<>());
		recyclerView.setAdapter(adapter);
		setupRefresh(refreshLayout);
		
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册广播接收者
		registerRefreshReceiver();
		
	}
	
	private void registerRefreshReceiver() {
		try {
			// 话题刷新广播
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("topic_community_refresh");
			receiver = new SquareRefreshReceiver();
			// Registered in onCreate and unregistered in onDestroy, so the receiver lives for the
			// whole fragment, not only while it is visible.
			context.registerReceiver(receiver, intentFilter);
			receiver.setListener(new SquareRefreshReceiver.Callback() {
				@Override
				public void onRefresh() {
					// 刷新页面
					if (presenter == null) {
						return;
					}
					// Checking loading here, and not only inside loadPage, stops loadMode from
					// being switched to refresh while a load-more response is still pending;
					// otherwise that response would wipe the list.
					if (!loading) {
						page = 1;
						loadMode = ACTION_REFRESH;
						loadPage(1);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		Logger.printInfo("下拉刷新");
		// 重新加载话题广场数据下拉刷新
		if (!loading) {
			page = 1;
			loadMode = ACTION_REFRESH;
			loadPage(1);
		}
	}

	@Override
	protected void onLazyLoad() {
		page = 1;
		loadMode = ACTION_REFRESH;
		// 加载列表数据
		if (presenter == null) {
			// The presenter is created only here, so loadPage must not run before the
			// first lazy load.
			presenter = new PlazaPresenter(this);
		}
		// 加载缓存的话题数据
		presenter.loadCachedPlaza();
		// 在线加载话题数据
		loadPage(1);
		
	}

	@Override
	protected void bindListeners() {
		statusView.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.printInfo("点击刷新重试");
				// 重新加载
				page = 1;
				loadMode = ACTION_REFRESH;
				loadPage(1);
			}
		});
		adapter.addLoadMoreScrollListener(recyclerView, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore(int page) {
				if (!loading) {
					loadMode = ACTION_LOAD_MORE;
					loadPage(page);
				}
			}
		});
		adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, long id) {
				// The last adapter position is not a topic row, so clicks on it are ignored.
				if (position == adapter.getItemCount() - 1) {
					return;
				}
				Logger.printInfo("话题点击");
				// 页面跳转
				try {
					Intent intentTopicDetail = new Intent(context, TopicDetailActivity.class);
					intentTopicDetail.putExtra("topic_detail_title", topics.get(position).d_title);
					// A non-numeric d_id makes parseInt throw, and a position outside topics
					// throws as well; both are caught below, so the click only logs.
					intentTopicDetail.putExtra("topic_detail_id", Integer.parseInt(topics.get(position).d_id));
					startActivityWithAnim(intentTopicDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	public void scrollToTop() {
		if (recyclerView != null) {
			recyclerView.smoothScrollToPosition(0);
		}
	}
	
	public void refreshList() {
		// Unlike scrollToTop there is no null check, so this must only be called after initView
		// has run.
		recyclerView.smoothScrollToPosition(0);
		if (!loading) {
			page = 1;
			loadMode = ACTION_REFRESH;
			// 刷新
			loadPage(1);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsUtils.onPageStart(AppConstants.TOPIC_PLAZA_FRAGMENT_NAME);
	}
	
	/**
	 * 获取话题列表数据
	 * @param page 页码
	 */
	private void loadPage(int page) {
		if (loading) {
			return;
		}
		// Stored so that onTopicListSuccess hands the adapter the page this response belongs to.
		this.page = page;
		presenter.loadPlaza(RequestParams.flagPageParams(2, page, 10));
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsUtils.onPageEnd(AppConstants.TOPIC_PLAZA_FRAGMENT_NAME);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 解除绑定
		if (presenter != null) {
			presenter.detachView();
		}
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTopicListStart() {
		this.loading = true;
	}

	@Override
	public void onTopicListSuccess(DynamicHomeResponse response) {
		if (loadMode == ACTION_REFRESH) {
			// Only refresh responses are saved, so the stored object is always a first page and
			// never an appended one.
			PrefsHelper.saveObject("topic_plaza_key", response);
		}
		statusView.showContent();
		refreshLayout.setVisibility(View.VISIBLE);
		// A null or empty _data on refresh clears the list; on load more it only ends the
		// load-more footer, so the existing rows stay.
		if (response._data != null && response._data.size() > 0) {
			// 有列表数据
			if (loadMode == ACTION_REFRESH) {
				topics.clear();
			}
			topics.addAll(response._data);
			// The adapter gets just this page's items together with the page number, while topics
			// keeps the full accumulated list used for clicks.
			adapter.updateData(response._data, page);
			
		} else {
			if (loadMode == ACTION_REFRESH) {
				// 空数据
				topics.clear();
				adapter.updateData(topics, 1);
			} else if (loadMode == ACTION_LOAD_MORE) {
				adapter.getLoadMoreHelper().finishLoadMore();
			} 
		}
		
	}

	@Override
	public void onTopicListCached(DynamicHomeResponse response) {
		// Nothing is shown for an empty cache, so the status view stays as it is until the network
		// reply arrives.
		if (response == null || response._data == null || response._data.size() <= 0) {
			// 请求回来的数据为空，不做处理
			return;
		}
		statusView.showContent();
		refreshLayout.setVisibility(View.VISIBLE);
		if (loadMode == ACTION_REFRESH) {
			topics.clear();
		}
		topics.addAll(response._data);
		adapter.updateData(response._data, page);
		
	}

	@Override
	public void onTopicListEmpty() {
		statusView.showContent();
		refreshLayout.setVisibility(View.VISIBLE);
		if (loadMode == ACTION_REFRESH) {
			// 空数据
			topics.clear();
			adapter.updateData(topics, 1);
		} else if (loadMode == ACTION_LOAD_MORE) {
			adapter.getLoadMoreHelper().finishLoadMore();
		} 
		
		
	}

	@Override
	public void onTopicListFailed(String key, String msg) {
		// The full-screen error is used only when a refresh fails with nothing on screen. In every
		// other case the current rows stay and a toast is shown.
		if (loadMode != ACTION_REFRESH || topics.size() > 0) {
			statusView.showContent();
			refreshLayout.setVisibility(View.VISIBLE);
			// 加载错误
			// 显示提示消息
			ToastUtils.showShortToast(msg);
			adapter.getLoadMoreHelper().finishLoadMore();
			return;
		} 
		
		// 展示错误页面
		if (NetworkUtil.isNetworkAvailable(context)) {
			statusView.showError();
			refreshLayout.setVisibility(View.GONE);
		} else {
			statusView.showNoNetwork();
			refreshLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTopicListCompleted() {
		// Clears the lock set by onTopicListStart so the next request can go out.
		loading = false;
		// Ends the pull-to-refresh header animation for any result, successful or not.
		refreshLayout.refreshComplete();
		
	}
}
