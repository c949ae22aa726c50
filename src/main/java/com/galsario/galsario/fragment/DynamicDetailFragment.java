/*
 * Shows one "dynamic" identified by an id: a header with the author's avatar, name, time, one
 * square image, text, like and comment counts, followed by a paged comment list and a comment
 * input. Loading runs through DynamicDetailPresenter, whose Start, Loaded, Empty, Error and Finish
 * callbacks switch between the content layout and the no-data layout and keep the loading flag.
 * Likes, comment sending and deletion each go through their own presenter, and each is guarded by
 * a requesting flag or dialog that its Start and Finish callbacks set and clear. The fragment must
 * be created with newInstance so that the id argument exists. Its host activity must implement
 * OnDynamicDeletedListener and also be a DynamicViewPagerActivity.
 */
package com.galsario.galsario.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.DynamicViewPagerActivity;
import com.galsario.galsario.activity.ImageBrowserActivity;
import com.galsario.galsario.activity.LikeActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.DynamicCommentAdapter;
import com.galsario.galsario.callback3.OnDynamicDeletedListener;
import com.galsario.galsario.callback3.OnDynamicDetailScrollTopListener;
import com.galsario.galsario.model.DynamicComment;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.Dynamic;
import com.galsario.galsario.model.DynamicDetailResponse;
import com.galsario.galsario.model.TextListResponse;
import com.galsario.galsario.model.ServiceResponse;
import com.galsario.galsario.presenter.LikePresenter;
import com.galsario.galsario.presenter.ReportPresenter;
import com.galsario.galsario.presenter.CommentSendPresenter;
import com.galsario.galsario.presenter.DynamicDeletePresenter;
import com.galsario.galsario.presenter.DynamicDetailPresenter;
import com.galsario.galsario.view2.LikeView;
import com.galsario.galsario.view2.CommentView;
import com.galsario.galsario.view2.DynamicDeleteView;
import com.galsario.galsario.view2.DynamicDetailView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AnalyticsUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.dialog.ReportDialog;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情界面
 */
public class DynamicDetailFragment extends BaseFragment implements View.OnClickListener, LikeView, CommentView, DynamicDeleteView, DynamicDetailView {
    /**
     * The id is stored as a String under "dynamic_id", and initView parses it back to an int, so a
     * non-numeric string makes initView throw NumberFormatException.
     */
    public static DynamicDetailFragment newInstance(String dynamicId) {
        Bundle args = new Bundle();
        DynamicDetailFragment fragment = new DynamicDetailFragment();
        args.putString("dynamic_id", dynamicId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onAttach from the host activity and called only after the server confirms a delete.
     */
    private OnDynamicDeletedListener deleteListener;
    private Dialog confirmDialog = null;
    private boolean loading = false;
    /**
     * 0 means a full load from page 1, which replaces the comment list and shows retry on error; 2
     * means load-more, which appends and only closes the footer on error.
     */
    private int loadMode = 0;
    private int dynamicId = 0;
    /**
     * Holds the page index of the most recent request; onDynamicDetailLoaded passes it to
     * adapter.updateData together with the returned comments.
     */
    private int page = 1;
    private SoftKeyboardHelper loadingHelper;
    private LinearLayout contentLayout;
    private RelativeLayout noDataLayout;
    private PtrCommonFrameLayout refreshLayout;
    /**
     * Accumulates the comments returned by loads; the adapter is built with its own separate list
     * and receives each page through updateData.
     */
    private List<DynamicComment> comments;
    private RecyclerView recyclerView;
    private DynamicCommentAdapter adapter;
    /**
     * Stays null until the first successful load; the layout callbacks use null to mean nothing
     * has been shown yet, and like and comment requests check it before they use its fields.
     */
    private Dynamic dynamic = null;
    /**
     * 0 is shown with the not-liked icon and 1 with the liked icon; it is seeded from dynamic.tp
     * and flipped locally in onLikeSuccess.
     */
    private int likeState = 0;
    private boolean likeRequesting = false;
    private boolean commentRequesting = false;
    private CircleImageView avatarView;
    private TextView nameView, timeView, contentView, zanView, commentCountView, commentView, commentCountDescView,
            zanDescView;
    private ImageView dynamicImage, reportView, deleteView, retryView;
    private TextView networkTipView;
    private EditText commentInput;
    private TextView sendView;
    /**
     * Raw list holding exactly the one image URL of the dynamic, refilled in bindDynamic and sent
     * to ImageBrowserActivity as the "image_urls" extra.
     */
    private ArrayList imageUrls;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement OnDynamicDeletedListener; it is told the deleted id in
        // onDeleteDynamicSuccess, and any other host fails here at attach time.
        if (context instanceof OnDynamicDeletedListener) {
            deleteListener = (OnDynamicDeletedListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement OnDynamicDeletedListener");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initView() {
        dynamicId = Integer.parseInt(getArguments().getString("dynamic_id"));
        comments = new ArrayList<>();
        imageUrls = new ArrayList();

        commentInput = (EditText) findView(R.id.et_send_comment);
        sendView = (TextView) findView(R.id.tv_send);
        refreshLayout = (PtrCommonFrameLayout) findView(R.id.ptrframelayout_dynamic);
        contentLayout = (LinearLayout) findView(R.id.ll_content);
        noDataLayout = (RelativeLayout) findView(R.id.rl_dynamic_no_view);
        networkTipView = (TextView) findView(R.id.tv_no_network_view);
        retryView = (ImageView) findView(R.id.no_network_retry_view);

        recyclerView = (RecyclerView) findView(R.id.rv_dynamic);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The comment adapter is created here with an empty list, and data arrives later through
        // updateData.
        recyclerView.setHasFixedSize(true);
        me.everything.android.ui.overscroll.OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
        adapter = new DynamicCommentAdapter(recyclerView, new ArrayList<DynamicComment>());
        recyclerView.setAdapter(adapter);
        // The whole dynamic is an adapter header view, so it scrolls together with the comments
        // and occupies adapter position 0; this is why onCommentHeaderClick ignores position 0.
        View view = View.inflate(context, R.layout.dynamic_detail_header, null);
        LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.ll_dynamic_header);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtils.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT));
        avatarView = (CircleImageView) view.findViewById(R.id.iv_dynamic_detail_header);
        nameView = (TextView) view.findViewById(R.id.tv_dynamic_name);
        timeView = (TextView) view.findViewById(R.id.tv_dynamic_time);
        dynamicImage = (ImageView) view.findViewById(R.id.iv_dynamic_detail);
        // The image is forced to a square whose width and height both equal the screen width,
        // whatever the size of the loaded image.
        dynamicImage.getLayoutParams().width = AndroidUtils.getScreenWidth(context);
        dynamicImage.getLayoutParams().height = AndroidUtils.getScreenWidth(context);
        contentView = (TextView) view.findViewById(R.id.tv_dynamic_text);
        reportView = (ImageView) view.findViewById(R.id.iv_report);
        zanView = (TextView) view.findViewById(R.id.tv_zan);
        zanDescView = (TextView) view.findViewById(R.id.tv_zan_desc);
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_numbers);
        commentCountDescView = (TextView) view.findViewById(R.id.tv_comment_numbers_desc);
        deleteView = (ImageView) view.findViewById(R.id.iv_delete_dynamic);
        // On first creation dynamic is still null and onDynamicDetailLoaded decides delete visibility;
        // this branch only matters when the view is rebuilt after a dynamic was already loaded.
        if (dynamic != null) {
            if (dynamic.u_id == UserManager.getUserId()) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }

        commentView = (TextView) view.findViewById(R.id.tv_comment);
        adapter.addHeaderView(view);
        setupRefresh(refreshLayout);

        // This casts context to Activity and listens on the window's content view; listening
        // starts here and is stopped in onDestroyView, so the two calls must stay paired.
        loadingHelper = new SoftKeyboardHelper((Activity) context, getActivity().getWindow().getDecorView()
                .findViewById(android.R.id.content));
        loadingHelper.startListening();

        sendView.setEnabled(true);
    }

    /**
     * Copies the loaded dynamic into the header views. A tp value other than 0 or 1 is still
     * stored in likeState but leaves the like icon unchanged. The image list is reset to this
     * single image, which matches the index 0 used by the image browser.
     */
    private void bindDynamic(Dynamic dynamic) {
        ImageLoader.loadHeaderImage(context, dynamic.u_url, avatarView);
        nameView.setText(dynamic.u_name);
        timeView.setText(dynamic.d_createtime);
        ImageLoader.loadLargeImage(context, dynamic.di_img, dynamicImage);
        contentView.setText(dynamic.d_content);
        // Counts are shown as plain numbers so that onLikeSuccess and onCommentSuccess can parse
        // the text back with Integer.parseInt and adjust it by one.
        zanView.setText(dynamic.d_upNumber + "");
        commentCountView.setText(dynamic.d_cNumber + "");
        likeState = dynamic.tp;
        if (likeState == 0) {
            Drawable nav_up = getResources().getDrawable(R.mipmap.dynamic_ic_zan_n);
            zanView.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
        } else if (likeState == 1) {
            Drawable nav_up = getResources().getDrawable(R.mipmap.dynamic_ic_zan_y);
            zanView.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
        }
        imageUrls.clear();
        imageUrls.add(dynamic.di_img);
    }

    @Override
    protected void onLazyLoad() {
        // The first visible load always starts fresh: loadMode 0 makes onDynamicDetailLoaded clear
        // the accumulated comments, and the presenter is created lazily before loadPage uses it.
        loadMode = 0;
        page = 1;
        if (detailPresenter == null) {
            detailPresenter = new DynamicDetailPresenter(this);
        }
        loadPage(1);
    }

    private DynamicDetailPresenter detailPresenter;  // 动态详情Presenter

    /**
     * 获取动态详情
     */
    private void loadPage(int i) {
        // While loading is true the request is dropped, not queued; onDynamicDetailStart sets the
        // flag and onDynamicDetailFinish clears it.
        if (!loading) {
            // page is stored before the request because onDynamicDetailLoaded passes it to
            // adapter.setData with the returned comments.
            page = i;
            // Sends the dynamic id with the current user id and the requested page index i; the
            // outcome arrives only through the DynamicDetailView callbacks.
            detailPresenter.fetchDynamicDetail(dynamicId, RequestParams.listParams(
                    UserManager.getUserId(), 10, i, 0, 0));
        }
    }

    private CommentSendPresenter commentPresenter;
    private LikePresenter likePresenter;
    private ReportPresenter dynamicPresenter;

    @Override
    protected void bindListeners() {
        commentInput.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        commentCountDescView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        zanView.setOnClickListener(this);
        zanDescView.setOnClickListener(this);
        dynamicImage.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        adapter.setOnCommentClickListener(new DynamicCommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentHeaderClick(int position2Header, DynamicComment dynamicComment) {
                // Position 0 is the dynamic header, so taps there, or taps on a row without a
                // comment, do not open a profile.
                if (position2Header == 0 || dynamicComment == null) return;
                // 进入到用户个人首页
                Intent intent = new Intent(context, PersonalPageActivity.class);
                // Opens the profile of the comment's author, passed by its u_id, and not the
                // profile of the dynamic's owner.
                intent.putExtra("send_to_personal_user_id", dynamicComment.u_id);
                startActivityWithAnim(intent);
            }
        });
        adapter.addLoadMoreScrollListener(recyclerView, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int index) {
                // 数据分页，逐页加载更多
                if (!loading) {
                    // loadMode is set before the request so that onDynamicDetailError knows to
                    // finish the load-more footer instead of replacing the page with the retry
                    // view.
                    loadMode = 2;
                    loadPage(index); // 更多
                }
            }
        });
        // Beyond OnDynamicDeletedListener, the host must also be DynamicViewPagerActivity,
        // otherwise this cast throws ClassCastException.
        if (context != null ){
        ((DynamicViewPagerActivity)context).setBackListener(new OnDynamicDetailScrollTopListener() {
            @Override
            public void onScrollTop() {
                Logger.printInfo("动态详情点击状态栏3");
                if (recyclerView != null) {
                    Logger.printInfo("动态详情点击状态栏4");
                    // A tap on the status bar in the host activity scrolls the list, header
                    // included, smoothly back to position 0.
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
        }
    }

    /**
     * Enables sending only when the trimmed input has text; for example, an input of "   " trims
     * to "" and disables the button.
     */
    private void updateSendButton() {
        String commentContent = commentInput.getText().toString().trim();
        if (!TextUtils.isEmpty(commentContent)) {
            sendView.setEnabled(true);
        } else {
            sendView.setEnabled(false);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // 下拉刷新
        Logger.printInfo("下拉刷新");
        // A pull while a load is still running starts no request; that running load's
        // onDynamicDetailFinish calls refreshComplete and ends the pull indicator.
        if (!loading) {
            loadMode = 0;
            page = 1;
            loadPage(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 输入框弹出
            case R.id.et_send_comment:
                AndroidUtils.showSoftKeyboard(commentInput, context);
                break;
            // 发送按钮
            case R.id.tv_send:
                // The keyboard is hidden before the login and empty checks, so it closes even when
                // nothing is sent.
                AndroidUtils.hideSoftKeyboard(commentInput, context);
                if (UserManager.isLoggedIn()) {
                    if (!TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                        if (commentPresenter == null) {
                            commentPresenter = new CommentSendPresenter(this);
                        }
                        // commentRequesting is set in onCommentStart and cleared in
                        // onCommentFinish, so a second tap during a request sends nothing.
                        if (!commentRequesting && dynamic != null) {
                            // The untrimmed input text is sent, and the comment is addressed to
                            // the dynamic's owner through dynamic.u_id, which is why a loaded
                            // dynamic is required.
                            commentPresenter.sendComment(RequestParams.commentParams(UserManager.getUserInfo().u_name, commentInput.getText().toString(), dynamicId, UserManager.getUserId(), UserManager.getUserInfo().u_url, dynamic.u_id, "", "0", 0, ""));
                        }
                    } else {
                        ToastUtils.showShortToast(getString(R.string.comment_null_tip));
                    }
                } else {
                    goLogin();
                }
                break;
            // 举报按钮
            case R.id.iv_report:
                // The chosen report reason is only logged, and a success toast is shown; no
                // request is made from this listener.
                ReportDialog reportDialog = new ReportDialog(context);
                reportDialog.setOnReportSelectListener(new ReportDialog.OnReportSelectListener() {
                    @Override
                    public void onReportSelected(String reportContent) {
                        Logger.printInfo("举报内容：" + reportContent);
                        ToastUtils.showShortToast(getString(R.string.report_success));
                    }
                });
                reportDialog.show();
                break;
            // 大图查看
            case R.id.iv_dynamic_detail:
                Intent intent = new Intent(context, ImageBrowserActivity.class);
                // Index 0 selects the single URL in imageUrls as the picture shown first.
                intent.putExtra("image_index", 0);
                intent.putExtra("image_urls", imageUrls);
                startActivityWithAnim(intent);
                break;
            // 点赞
            case R.id.tv_zan:
                toggleLike();
                break;
            case R.id.tv_zan_desc:
                // 进入到所有点赞页面
                openLikeList();
                break;
            case R.id.tv_comment_numbers:
                // 弹出评论框
                AndroidUtils.showSoftKeyboard(commentInput, context);
                break;
            case R.id.tv_comment_numbers_desc:
                // 弹出评论框
                AndroidUtils.showSoftKeyboard(commentInput, context);
                break;
            case R.id.iv_delete_dynamic:
                if (UserManager.isLoggedIn()) {
                    // Mode 1 makes the confirm button start the delete request; the user must be
                    // logged in before the dialog is offered.
                    showConfirmDialog(1, getString(R.string.tip)
                            , getString(R.string.dynamic_delete_tip));
                } else {
                    goLogin();
                }
                break;
        }
    }

    /**
     * The like list opens only when the shown count is not "0". Any exception thrown while
     * building or starting the intent is caught and printed, so a failure leaves the screen
     * unchanged.
     */
    private void openLikeList() {
        try {
            if (!"0".equals(zanView.getText().toString().trim())) {
                Intent intent = new Intent(context, LikeActivity.class);
                intent.putExtra("dynamic_id", dynamicId);
                startActivityWithAnim(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * i picks the confirm action: 0 only shows the report-success toast, 1 starts deleting this
     * dynamic, and any other value leaves the confirm button doing nothing. One Dialog instance is
     * reused, but its content view is inflated again on every call, so the listeners always bind
     * to the current i.
     */
    public void showConfirmDialog(final int i, String s1, String s2) {
        View LL = View.inflate(context, R.layout.show_again_confrim_dialog, null);
        final TextView tipView = (TextView) LL.findViewById(R.id.tv_tip);
        final TextView contentView = (TextView) LL.findViewById(R.id.tv_content);
        final TextView cancelView = (TextView) LL.findViewById(R.id.tv_cancel);
        final TextView confirmView = (TextView) LL.findViewById(R.id.tv_confirm);
        tipView.setText(s1);
        contentView.setText(s2);
        if (confirmDialog == null) {
            confirmDialog = new Dialog(context, R.style.DialogStyle);
        }
        confirmDialog.setCancelable(true);
        // The dialog content is fixed at 280 by 144 dp, converted to pixels for the current screen
        // density.
        confirmDialog.setContentView(LL, new LinearLayout.LayoutParams(AndroidUtils.dp2px(context, 280.0F), AndroidUtils.dp2px(context, 144.0F)));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (i == 0) {  // 举报成功
                    ToastUtils.showShortToast(getString(R.string.report_success));
                    confirmDialog.dismiss();
                } else if (i == 1) {  // 删除动态
                    if (deletePresenter == null) {
                        deletePresenter = new DynamicDeletePresenter(DynamicDetailFragment.this);
                    }
                    // The dialog is dismissed right after starting the delete; progress and the
                    // result come back through onDeleteDynamicStart and onDeleteDynamicSuccess or
                    // onDeleteDynamicFailed.
                    deletePresenter.deleteDynamic(dynamicId, UserManager.getUserId(), 0);
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    private void toggleLike() {
        if (UserManager.isLoggedIn()) {
            if (likePresenter == null) {
                likePresenter = new LikePresenter(this);
            }
            // likeRequesting blocks a second like request until onLikeFinish, and no request is
            // made before the dynamic has loaded.
            if (!likeRequesting && dynamic != null && !dynamic.equals("")) {
                // The current likeState is sent with the request and is flipped locally only in
                // onLikeSuccess, so the icon and count change only after the server answers.
                likePresenter.toggleLike(RequestParams.topicReplyParams(UserManager.getUserId(), likeState, dynamic.d_id, dynamic.u_id, UserManager.getUserInfo().u_url, 0, "", UserManager.getUserInfo().u_name));
            }
        } else {
            goLogin();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingHelper != null) loadingHelper.stopListening();
    }

    public void scrollToTop() {
        if (recyclerView != null) recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Detaches the detail, like and comment presenters, created lazily elsewhere, and skips any
     * that were never created.
     */
    public void cancelRequests() {
        if (detailPresenter != null)
            detailPresenter.detachView();
        if (likePresenter != null)
            likePresenter.detachView();
        if (commentPresenter != null)
            commentPresenter.detachView();
    }

    @Override
    public void onDynamicDetailStart() {
        // Besides updating the layout, this marks a load as running; onDynamicDetailFinish resets it.
        loading = true;
        // When nothing has been shown yet, the no-data layout is displayed with an empty tip and
        // no retry button while the first load runs; once a dynamic exists the content stays
        // visible during reloads.
        if (dynamic == null) {
            contentLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            networkTipView.setText("");
            retryView.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDynamicDetailLoaded(DynamicDetailResponse response) {
        // A response without _data is treated like an empty result, so the no-data page appears
        // only if no dynamic has been shown yet.
        if (response != null && response._data != null) {
            contentLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            if (response._data.dynamics != null) {
                dynamic = response._data.dynamics;
                // The delete button is shown only when the current user's id equals the author id
                // of the dynamic.
                if (dynamic.u_id == UserManager.getUserId()) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
                bindDynamic(dynamic);
            }
            if (response._data.comment != null && response._data.comment.size() > 0) {
                // In loadMode 0 the accumulated comments are cleared before the new page is
                // appended, so a refresh does not duplicate rows; load-more pages are appended.
                if (loadMode == 0) {
                    comments.clear();
                }
                comments.addAll(response._data.comment);
                commentView.setVisibility(View.VISIBLE);
                adapter.updateData(response._data.comment, page);
            } else {
                // An empty or missing comment page still keeps the comment title visible and
                // switches the load-more footer to its no-more-data state.
                commentView.setVisibility(View.VISIBLE);
                ((LoadMoreAdapter) adapter.getLoadMoreHelper()).showNoMoreData();
            }
        } else if (dynamic == null) {
            contentLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            networkTipView.setText("");
            retryView.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDynamicDetailEmpty() {
        // An empty result hides the content only if no dynamic has been shown yet; otherwise the
        // current content stays on screen.
        if (dynamic == null) {
            contentLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            networkTipView.setText("");
            retryView.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDynamicDetailError(String code, String message) {
        // A 401 code shows the kick-out dialog and then still goes on to update the layout below.
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog((Activity) context);
        }
        // On a full load the retry button appears only when there is no dynamic to show, and the
        // tip text depends on whether a network connection is available at that moment.
        if (loadMode == 0) {
            if (dynamic == null) {
                contentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
            if (NetworkUtil.isNetworkAvailable(context)) {
                networkTipView.setText(context.getString(R.string.retry_again));
            } else {
                networkTipView.setText(context.getString(R.string.no_network_desc));
            }
        } else {
            if (dynamic == null) {
                contentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                networkTipView.setText("");
                retryView.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
            // On a load-more failure only the footer is closed; the comments already loaded stay
            // in place.
            adapter.getLoadMoreHelper().finishLoadMore();
        }
    }

    @Override
    public void onDynamicDetailFinish() {
        // This runs after every load, successful or not, and is the only place that ends the
        // pull-to-refresh animation and allows the next loadPage.
        refreshLayout.refreshComplete();
        loading = false;
    }

    @Override
    public void onLikeStart() {
        likeRequesting = true;
    }

    @Override
    public void onLikeSuccess(TextListResponse data) {
        // For example, with likeState 0 and a shown count of "12", a success sets the liked icon,
        // state 1 and the text "13"; with state 1 it goes back to the not-liked icon, state 0 and
        // "12".
        if (likeState == 0) {
            Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_ic_zan_y);
            zanView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            ToastUtils.showShortToast(getString(R.string.like_success));
            likeState = 1;
            zanView.setText(Integer.parseInt(zanView.getText().toString().trim()) + 1 + "");  // 点赞数量+1
        } else if (likeState == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_ic_zan_n);
            zanView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            ToastUtils.showShortToast(getString(R.string.like_cancel));
            likeState = 0;
            zanView.setText(Integer.parseInt(zanView.getText().toString().trim()) - 1 + "");
        }
    }

    @Override
    public void onLikeError(String code, String message) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog((Activity) context);
        } else {
            // On a non-401 error the not-liked icon is shown, but likeState and the count are left
            // unchanged.
            Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_ic_zan_n);
            zanView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    @Override
    public void onLikeFinish() {
        likeRequesting = false;
    }

    @Override
    public void onCommentStart() {
        commentRequesting = true;
        // The send button stays disabled while a comment request runs and is enabled again in
        // onCommentFinish.
        sendView.setEnabled(false);
    }

    /**
     * The new comment returned in data._data is placed first in the adapter's list, the shown
     * count is raised by one (for example "4" to "5"), and the input is cleared; the comments
     * field is not updated here.
     */
    @Override
    public void onCommentSuccess(ServiceResponse data) {
        ToastUtils.showShortToast(getString(R.string.comment_success));
        Logger.printInfo("评论添加-手动添加");
        // 新评论插入到列表最前面
        adapter.getData().add(0, data._data);
        adapter.notifyDataSetChanged();
        commentCountView.setText(Integer.parseInt(commentCountView.getText().toString()) + 1 + "");
        commentInput.setText("");
    }

    @Override
    public void onCommentError(String code, String message) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog((Activity) context);
        } else {
            ToastUtils.showShortToast(getString(R.string.comment_fail));
        }
    }

    @Override
    public void onCommentFinish() {
        commentRequesting = false;
        // The send button is enabled again whether the request succeeded or failed, since this
        // callback runs after either outcome.
        sendView.setEnabled(true);
    }

    private Dialog progressDialog;
    private DynamicDeletePresenter deletePresenter;

    @Override
    public void onDeleteDynamicStart() {
        // One progress dialog is created on the first delete and reused after that;
        // onDeleteDynamicFinished dismisses it.
        if (progressDialog == null) {
            progressDialog = LoadingDialogs.createLoadingDialogWithText(context, "正在删除中...");
        }
        progressDialog.show();
    }

    /**
     * On success only the host is told the deleted id; this fragment neither closes itself nor
     * changes its views.
     */
    @Override
    public void onDeleteDynamicSuccess(StringListResponse data) {
        if (deleteListener != null) {
            deleteListener.onDynamicDeleted(dynamicId);
        }
    }

    @Override
    public void onDeleteDynamicFailed(String code, String message) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog((Activity) context);
        } else {
            // With a network connection the server's own message is shown; without one a generic
            // no-network toast is shown instead.
            if (NetworkUtil.isNetworkAvailable(context)) {
                ToastUtils.showShortToast(message);
            }else{
                ToastUtils.showShortToast(getString(R.string.no_network));
            }
        }
    }

    @Override
    public void onDeleteDynamicFinished() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // lifecycle
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts in onResume and ends in onPause under the same constant name, so
        // the two calls must stay paired.
        AnalyticsUtils.onPageStart(AppConstants.DYNAMIC_DETAIL_FRAGMENT_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd(AppConstants.DYNAMIC_DETAIL_FRAGMENT_NAME);
    }
}
