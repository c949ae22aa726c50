/*
 * Shows one post and its comment thread. The intent's dynamic_id picks the post, and
 * DynamicDetailPresenter fetches the post together with a page of 10 comments. The callbacks bind
 * the post into a header view above the comment RecyclerView. Pull-to-refresh reloads page 1 and
 * reaching the list end asks for the next page; pageMode tells onDynamicDetailLoaded whether to
 * replace or extend the kept comments. LikePresenter and CommentSendPresenter send likes and
 * comments, and each presenter's Start and Finish callbacks set and clear a busy flag that blocks
 * repeat requests. Like and comment requests are sent only once a post has loaded, since both read
 * fields of the loaded post.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.DynamicCommentAdapter;
import com.galsario.galsario.model.DynamicComment;
import com.galsario.galsario.model.Dynamic;
import com.galsario.galsario.model.DynamicDetailResponse;
import com.galsario.galsario.model.ServiceResponse;
import com.galsario.galsario.model.TextListResponse;
import com.galsario.galsario.presenter.CommentSendPresenter;
import com.galsario.galsario.presenter.DynamicDetailPresenter;
import com.galsario.galsario.presenter.LikePresenter;
import com.galsario.galsario.view2.CommentView;
import com.galsario.galsario.view2.DynamicDetailView;
import com.galsario.galsario.view2.LikeView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener, LikeView, CommentView,
        DynamicDetailView {
    private EditText commentInput;// 评论输入框
    private List<DynamicComment> comments;// 评论集合
    private TextView sendButton;// 发送评论按钮

    private CircleImageView authorAvatar;// 发布动态的人的头像
    private TextView authorName;// 发布动态的人的名字
    private TextView publishTime;// 动态的发布时间
    private ImageView dynamicImage;// 动态的图片
    private TextView contentText;// 动态的内容
    private ImageView reportButton;// 举报
    private ImageView deleteButton;// 删除动态
    private TextView likeCountText;// 动态的点赞数
    private TextView commentCountText;// 动态的评论数
    private TextView commentCountDesc;// 动态的评论数描述

    private LikePresenter likeRequester; // 点赞请求
    private TextView likeDescText;// 动态的点赞数的文字描述
    private CommentSendPresenter commentSender;// 发送评论请求
    private PtrCommonFrameLayout refreshLayout;// 下拉刷新布局
    private RecyclerView commentList;// 评论列表控件
    private DynamicCommentAdapter commentAdapter;// 评论列表适配器
    private DynamicDetailPresenter detailLoader;// 获取动态详情的请求
    private TextView commentHeader;// 评论的头标题
    private RelativeLayout rootLayout;
    private SoftKeyboardHelper pageStatusHelper;// 软键盘弹出收起监听

    private Dialog reportDialog = null;// 举报弹窗
    private boolean refreshing = false;// 是否正在获取动态详情
    /**
     * Set to 0 by loadDynamicData and onPullRefresh and to 2 by the load-more listener; only 0
     * clears the kept comment list when a page arrives.
     */
    private int pageMode = 0;// 表示当前页面的加载状态，0是首次加载或下拉刷新，2是加载更多
    /**
     * Stays 1 when the intent carries no dynamic_id extra.
     */
    private int dynamicId = 1;// 表示客户端传过来的dynamic_id的值
    private int currentPage = 1;// 当前页数

    private Dynamic dynamic = null;// 服务器请求回来的动态数据
    /**
     * 0 means not liked and 1 means liked; it is read from detail.tp in bindDynamic and flipped by
     * onLikeSuccess.
     */
    private int likeState = 0;// 当前动态的点赞状态

    private boolean likeInProgress = false;// 表示是否正在点赞中
    private boolean commentInProgress = false; // 是否正在评论中
    private boolean hasMoreComments = false;// 是否还有更多评论
    /**
     * Holds the single post image URL passed to ImageBrowserActivity; an ArrayList so it can
     * travel as a Serializable extra.
     */
    private ArrayList imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        // initViews must run first, because bindListeners attaches to the views it looks up and
        // loadDynamicData relies on the adapter and header views.
        initViews();
        bindListeners();
        // 初始化的时候获取第一页的数据
        loadDynamicData();
    }

    private void initViews() {
        // The toolbar's right button is passed as GONE, so the screen has no save action.
        setupToolbar(getString(R.string.dynamic_detail), this, 0, getString(R.string.save),
                View.GONE);
        comments = new ArrayList<>();
        imageUrls = new ArrayList<>();
        if (getIntent() != null) {
            // getIntExtra falls back to 1 when the extra is missing.
            dynamicId = getIntent().getIntExtra("dynamic_id", 1);
        }
        commentInput = (EditText) findViewCompat(R.id.et_send_comment);
        sendButton = (TextView) findViewCompat(R.id.tv_send);
        refreshLayout = (PtrCommonFrameLayout) findViewCompat(R.id.ptrframelayout_dynamic);
        // RecyclerView
        commentList = (RecyclerView) findViewCompat(R.id.rv_dynamic);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setItemAnimator(new DefaultItemAnimator());
        commentList.setHasFixedSize(true);
        // The adapter starts empty; comments reach it only through updateData in
        // onDynamicDetailLoaded.
        commentAdapter = new DynamicCommentAdapter(commentList, new ArrayList<>());
        commentList.setAdapter(commentAdapter);
        // 新建RecyclerView的头部布局
        View headerView = View.inflate(this, R.layout.dynamic_detail_header, null);
        LinearLayout headerLayout = (LinearLayout) headerView.findViewById(R.id.ll_dynamic_header);
        // Forces the header to span the full screen width inside the list.
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                AndroidUtils.getScreenWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT));
        authorAvatar = (CircleImageView) headerView.findViewById(R.id.iv_dynamic_detail_header);
        authorName = (TextView) headerView.findViewById(R.id.tv_dynamic_name);
        publishTime = (TextView) headerView.findViewById(R.id.tv_dynamic_time);
        dynamicImage = (ImageView) headerView.findViewById(R.id.iv_dynamic_detail);
        // The post image is a square as wide as the screen, for example 1080 by 1080 pixels on a
        // 1080-pixel-wide screen.
        dynamicImage.getLayoutParams().width = AndroidUtils.getScreenWidth(this);
        dynamicImage.getLayoutParams().height = AndroidUtils.getScreenWidth(this);
        contentText = (TextView) headerView.findViewById(R.id.tv_dynamic_text);
        reportButton = (ImageView) headerView.findViewById(R.id.iv_report);
        likeCountText = (TextView) headerView.findViewById(R.id.tv_zan);
        likeDescText = (TextView) headerView.findViewById(R.id.tv_zan_desc);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_numbers);
        commentCountDesc = (TextView) headerView.findViewById(R.id.tv_comment_numbers_desc);
        deleteButton = (ImageView) headerView.findViewById(R.id.iv_delete_dynamic);
        if (dynamic != null) {
            if (dynamic.u_id == UserManager.getUserId()) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        }
        commentHeader = (TextView) headerView.findViewById(R.id.tv_comment);
        // Added as the adapter's header, so the post scrolls together with its comments and sits
        // at position 0.
        commentAdapter.addHeaderView(headerView);
        // 设置下拉刷新
        setupPullRefresh(refreshLayout);
        // 监听软键盘弹出收起
        pageStatusHelper = new SoftKeyboardHelper(this, getWindow().getDecorView().findViewById(
                android.R.id.content));
        // Started here and stopped in onDestroy.
        pageStatusHelper.startListening();
    }

    /**
     * 更新UI
     */
    private void bindDynamic(Dynamic detail) {
        // An exception from Glide returns early. In that case name, time, text, counts and like
        // state keep whatever an earlier bind set.
        try {
            // The same resize query string is appended to both the avatar URL and the post image
            // URL.
            Glide.with(this).load(detail.u_url + "?imageView2/1/w/500/h/500/format/jpg/interlace/1")
                    .error(R.drawable.placeholder_dividerbg).diskCacheStrategy(DiskCacheStrategy.NONE).into(authorAvatar);
        } catch (Exception e) {
            return;
        }
        authorName.setText(detail.u_name);
        publishTime.setText(detail.d_createtime);
        try {
            Glide.with(this).load(detail.di_img + "?imageView2/1/w/500/h/500/format/jpg/interlace/1")
                    .error(R.drawable.placeholder_dividerbg).diskCacheStrategy(DiskCacheStrategy.NONE).into(dynamicImage);
        } catch (Exception e) {
            return;
        }

        contentText.setText(detail.d_content);
        likeCountText.setText(detail.d_upNumber + "");
        commentCountText.setText(detail.d_cNumber + "");
        // The server value replaces the local like state; a value other than 0 or 1 leaves the
        // icon as it was.
        likeState = detail.tp;
        if (likeState == 0) {
            Drawable leftZanN = getResources().getDrawable(R.mipmap.dynamic_ic_zan_n);
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(leftZanN, null, null, null);
        } else if (likeState == 1) {
            Drawable leftZanY = getResources().getDrawable(R.mipmap.dynamic_ic_zan_y);
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(leftZanY, null, null, null);
        }
        // Cleared first so the list always holds exactly one URL, the one the image browser opens
        // at index 0.
        imageUrls.clear();
        imageUrls.add(detail.di_img);
    }

    /**
     * 第一次从服务器获取动态数据
     */
    private void loadDynamicData() {
        pageMode = 0;
        currentPage = 1;
        // The presenter is created once and reused. loadComments dereferences it, so this method
        // must run before any refresh or load-more.
        if (detailLoader == null) {
            detailLoader = new DynamicDetailPresenter(this);
        }
        detailLoader.onDynamicIdSet(dynamicId);
        // Also sends the first request for the post and its first comment page.
        loadComments(1);
    }

    /**
     * 从服务器获取动态数据
     * 
     * @param pageNum
     *            页数
     */
    private void loadComments(int pageNum) {
        // Ignored while a detail request is in flight, and currentPage then keeps its old value.
        // For example, pageNum 3 asks for comments 21 to 30 at 10 per page.
        if (!refreshing) {
            currentPage = pageNum;
            detailLoader.fetchDynamicDetail(dynamicId,
                    RequestParams.listParams(UserManager.getUserId(), 10, pageNum, 0, 0));
        }
    }

    private void bindListeners() {
        commentInput.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        commentCountDesc.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        likeCountText.setOnClickListener(this);
        likeDescText.setOnClickListener(this);
        dynamicImage.setOnClickListener(this);
        // A tap on a comment's avatar opens that commenter's personal page using the comment's
        // u_id.
        commentAdapter.setOnCommentClickListener(// 点击事件
                new DynamicCommentAdapter.OnCommentClickListener() {
                    // 点击评论的头像查看详情
                        @Override
                        public void onCommentHeaderClick(int position, DynamicComment comment) {
                            // 跳转到个人中心页
                            Intent intent = new Intent(DynamicDetailActivity.this,
                                    PersonalPageActivity.class);
                            intent.putExtra("send_to_personal_user_id", comment.u_id);
                            startActivityWithAnim(DynamicDetailActivity.this, intent);
                        }
                    });
        // The adapter supplies the page index to request when the list is scrolled to its end.
        commentAdapter.addLoadMoreScrollListener(// 监听器
                commentList, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int pageIndex) {
                        // Mode 2 makes onDynamicDetailLoaded append the page instead of clearing
                        // comments.
                        if (!refreshing) {
                            pageMode = 2;
                            loadComments(pageIndex);
                        }
                    }
                });
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        Logger.printInfo("下拉刷新");
        // Mode 0 makes the arriving page replace the kept comments instead of extending them.
        if (!refreshing) {
            pageMode = 0;
            currentPage = 1;
            loadComments(1);
        }
    }

    @Override
    public void onToolbarTitleClick() {
        super.onToolbarTitleClick();
        // Position 0 is the header, so this scrolls back to the post itself.
        commentList.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_send_comment:// 点击输入评论框
                AndroidUtils.showSoftKeyboard(commentInput, this);
                break;
            case R.id.tv_send:// 发送评论，点击发送按钮
                // The keyboard is hidden before any check, so it closes even when the send is
                // rejected.
                AndroidUtils.hideSoftKeyboard(commentInput, this);
                if (UserManager.isLoggedIn()) {
                    // Only an exactly empty string is rejected; text made of spaces counts as
                    // content.
                    if (commentInput.getText().toString().equals("")) {
                        ToastUtils.showShortToast(getString(R.string.comment_null_tip));
                        break;
                    }
                    if (commentSender == null) {
                        commentSender = new CommentSendPresenter(this);
                    }
                    // Taps are dropped while a send is in flight; onCommentStart sets the flag and
                    // onCommentFinish clears it.
                    if (!commentInProgress && dynamic != null) {
                        // The comment is addressed to the post owner, dynamic.u_id, and carries
                        // the sender's name and avatar URL from UserManager.
                        commentSender.sendComment(RequestParams.commentParams(UserManager
                                .getUserInfo().u_name, commentInput.getText().toString(), dynamicId,
                                UserManager.getUserId(), UserManager.getUserInfo().u_url,
                                dynamic.u_id, "", "0", 0, ""));
                    }
                } else {
                    gotoLogin();
                }
                break;
            case R.id.iv_report:// 举报
                showReportDialog();
                break;
            case R.id.iv_dynamic_detail:// 查看大图
                Intent intent = new Intent(this, ImageBrowserActivity.class);
                // Index 0 matches the single URL that bindDynamic keeps in imageUrls.
                intent.putExtra("image_index", 0);
                intent.putExtra("image_urls", imageUrls);
                startActivityWithAnim(this, intent);
                break;
            case R.id.tv_zan:// 点赞
            case R.id.tv_zan_desc:
                toggleLike();
                break;
            case R.id.tv_comment_numbers:// 评论
            case R.id.tv_comment_numbers_desc:
                AndroidUtils.showSoftKeyboard(commentInput, this);
                break;
            case R.id.iv_delete_dynamic:// 删除动态
                // This branch only sends logged-out users to login.
                if (!UserManager.isLoggedIn()) {
                    gotoLogin();
                }
                break;
        }
    }

    private void toggleLike() {
        if (UserManager.isLoggedIn()) {
            if (likeRequester == null) {
                likeRequester = new LikePresenter(this);
            }
            // Taps are dropped while a like request is in flight; onLikeStart sets the flag and
            // onLikeFinish clears it.
            if (!likeInProgress && dynamic != null) {
                // The current likeState is sent, so the server sees the state from before the tap;
                // onLikeSuccess flips it only after a success reply.
                likeRequester.toggleLike(RequestParams.topicReplyParams(UserManager.getUserId(),
                        likeState, dynamic.d_id, dynamic.u_id, UserManager.getUserInfo().u_url, 0,
                        "", UserManager.getUserInfo().u_name));
            }
        } else {
            gotoLogin();
        }
    }

    /**
     * 动态举报
     */
    public void showReportDialog() {
        View dialogView = View.inflate(this, R.layout.show_again_confrim_dialog, null);
        TextView cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView confirmView = (TextView) dialogView.findViewById(R.id.tv_confirm);
        // The Dialog object is reused, but a fresh content view with new listeners is set on every
        // show.
        if (reportDialog == null) {
            reportDialog = new Dialog(this, R.style.DialogStyle);
        }
        reportDialog.setCancelable(true);
        // Fixes the dialog at 280 by 144 dp, converted to pixels for the device.
        reportDialog.setContentView(dialogView, new LinearLayout.LayoutParams(AndroidUtils.dp2px(
                this, 280.0F), AndroidUtils.dp2px(this, 144.0F)));
        // 点击取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
            }
        });
        // 点击确定按钮，举报
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming shows the success toast and closes the dialog; no request is sent
                // from this handler.
                ToastUtils.showShortToast(getString(R.string.report_success));
                reportDialog.dismiss();
            }
        });
        reportDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageStatusHelper != null) {
            pageStatusHelper.stopListening();
        }
    }

    // ------------------------------------------------------获取动态详情的回调
    @Override
    public void onDynamicDetailStart() {
        // 获取动态详情开始
        refreshing = true;
    }

    @Override
    public void onDynamicDetailLoaded(DynamicDetailResponse response) {
        // A null response or a response without _data leaves every field and view unchanged.
        if (response != null && response._data != null) {
            if (response._data.dynamics != null) {
                dynamic = response._data.dynamics;
                // The delete icon is shown only when the post's u_id equals the logged-in user's
                // id.
                if (dynamic.u_id == UserManager.getUserId()) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                bindDynamic(dynamic);
            }
            if (response._data.comment != null && response._data.comment.size() > 0) {// 评论不为空
                // Matches the page size of 10: a full page of 10 means more may follow, while 7
                // means the last page was reached.
                hasMoreComments = response._data.comment.size() >= 10;// 表示还有更多评论
                // 响应数据中的评论id和当前适配器的最后一条数据的id如果相同，则去掉适配器的最后一条
                for (DynamicComment item : response._data.comment) {
                    // Each incoming comment is compared with the adapter's current last item, and
                    // a match removes that item. For example, if the adapter ends with c_id 57 and
                    // the page contains 57, the adapter's 57 is dropped before the page is handed
                    // over.
                    if (commentAdapter.getData() != null && commentAdapter.getData().size() > 0) {
                        if (item.c_id == ((DynamicComment) commentAdapter.getData().get(
                                commentAdapter.getData().size() - 1)).c_id) {
                            Logger.printInfo("评论id相同");
                            commentAdapter.getData().remove(commentAdapter.getData().size() - 1);
                        }
                    }
                }
                // In mode 2 the page is appended. This list is kept apart from the adapter's own
                // data.
                if (pageMode == 0) {
                    comments.clear();
                }
                comments.addAll(response._data.comment);
                commentHeader.setVisibility(View.VISIBLE);
                // The adapter gets only this page, together with the page number it was asked for.
                commentAdapter.updateData(response._data.comment, currentPage);
            } else {// 评论为空
                // An empty page hides the comment heading and sets the footer to no more data.
                // hasMoreComments becomes false, so onCommentSuccess then appends new comments
                // locally.
                commentHeader.setVisibility(View.GONE);
                ((LoadMoreAdapter) commentAdapter.getLoadMoreHelper()).showNoMoreData();
                hasMoreComments = false;
            }
        }
    }

    @Override
    public void onDynamicDetailEmpty() {

    }

    @Override
    public void onDynamicDetailError(String errorCode, String message) {
        // 获取动态详情失败
        if (pageMode == 0 && !NetworkUtil.isNetworkAvailable(this)) {// 第一次加载数据且没有网络

        }
    }

    @Override
    public void onDynamicDetailFinish() {
        // 结束获取动态详情
        refreshLayout.refreshComplete();// 结束刷新
        // Clearing the flag lets loadComments send again; the pull-to-refresh indicator is stopped
        // just before.
        refreshing = false;
    }

    // ----------------------------------------------------点赞的回调
    @Override
    public void onLikeStart() {
        likeInProgress = true;
    }

    @Override
    public void onLikeSuccess(TextListResponse response) {
        // Flips both the icon and the count. For example, state 0 with 5 likes becomes state 1
        // with 6, and the reverse brings it back to 5. dynamic is set here, because toggleLike
        // only sends a request after a post has loaded.
        if (likeState == 0) {// 改变点赞按钮的状态
            Drawable leftZanY = getResources().getDrawable(R.mipmap.dynamic_ic_zan_y);
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(leftZanY, null, null, null);
            ToastUtils.showShortToast(getString(R.string.like_success));
            likeState = 1;
            dynamic.d_upNumber++;
            likeCountText.setText(dynamic.d_upNumber + "");
        } else if (likeState == 1) {
            Drawable leftZanY = getResources().getDrawable(R.mipmap.dynamic_ic_zan_n);
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(leftZanY, null, null, null);
            ToastUtils.showShortToast(getString(R.string.like_cancel));
            likeState = 0;
            dynamic.d_upNumber--;
            likeCountText.setText(dynamic.d_upNumber + "");
        }
    }

    @Override
    public void onLikeError(String errorCode, String message) {
        // An error resets the icon to not liked and shows the no-network toast whatever the
        // network state; likeState and the count are not changed.
        Drawable leftZanY = getResources().getDrawable(R.mipmap.dynamic_ic_zan_n);
        likeCountText.setCompoundDrawablesWithIntrinsicBounds(leftZanY, null, null, null);
        if (NetworkUtil.isNetworkAvailable(this)) {// 有网络
        }
        ToastUtils.showShortToast(getString(R.string.no_network));
    }

    @Override
    public void onLikeFinish() {
        likeInProgress = false;
    }

    // -------------------------------------------------评论的回调
    @Override
    public void onCommentStart() {
        commentInProgress = true;
    }

    @Override
    public void onCommentSuccess(ServiceResponse response) {
        ToastUtils.showShortToast(getString(R.string.comment_success));
        // While more pages remain, the new comment is not added here; it is added locally only
        // when the whole thread is already loaded.
        if (!hasMoreComments) {// 表示没有下一页了，手动更新评论列表
            Logger.printInfo("评论添加-手动添加");
            commentAdapter.getData().add(response._data);
            commentAdapter.notifyDataSetChanged();
        }
        // Adds one to the number currently shown, for example "3" becomes "4", rather than reading
        // a new count from the server.
        commentCountText.setText((Integer.parseInt(commentCountText.getText().toString()) + 1) + "");
        // The input is cleared only on success, so a failed comment keeps its text for another
        // try.
        commentInput.setText("");
    }

    @Override
    public void onCommentError(String errorCode, String message) {
        ToastUtils.showShortToast(getString(R.string.comment_fail));
    }

    @Override
    public void onCommentFinish() {
        commentInProgress = false;
    }
}
