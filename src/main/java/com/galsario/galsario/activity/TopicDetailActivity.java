/*
 * Shows one topic fetched by the id in the launching intent: its author header, a square image
 * pager with dot indicators, a row of liker avatars, the highlighted "god" replies and a paged
 * list of all comments, and lets the user like, comment, delete, report, share and open floor
 * replies. Each network action goes through a presenter created when first needed, and the
 * presenter calls back into the Start, Success, Error and Finish methods implemented here. For
 * page loads, reply likes, topic likes and comment posts, the Start and Finish pair sets and
 * clears a busy flag that blocks new requests of that kind. Fields such as replyType,
 * likePosition, deleteType and deletePosition carry the target of a like or delete from the tap to
 * the success callback, so they must be set before the request goes out. A broadcast with the
 * action "topic_detail_refresh" reloads page one while the activity is alive.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.ImagePagerAdapter;
import com.galsario.galsario.adapter.TopicReplyAdapter;
import com.galsario.galsario.adapter.TopicReplyDividerAdapter;
import com.galsario.galsario.adapter.ZanAvatarAdapter;
import com.galsario.galsario.model.CommentDetail;
import com.galsario.galsario.model.CommentDetailResponse;
import com.galsario.galsario.model.CommentReply;
import com.galsario.galsario.model.CommentReplyResponse;
import com.galsario.galsario.model.DynamicInfo;
import com.galsario.galsario.model.DynamicPageResponse;
import com.galsario.galsario.model.GodComment;
import com.galsario.galsario.model.ReplyItem;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.TextListResponse;
import com.galsario.galsario.model.TprecordUser;
import com.galsario.galsario.presenter.CommentPostPresenter;
import com.galsario.galsario.presenter.DynamicDeletePresenter;
import com.galsario.galsario.presenter.LikePresenter;
import com.galsario.galsario.presenter.ReplyDeletePresenter;
import com.galsario.galsario.presenter.TopicDetailPresenter;
import com.galsario.galsario.presenter.TopicFloorPresenter;
import com.galsario.galsario.presenter.ReplyLikePresenter;
import com.galsario.galsario.view2.CommentPostView;
import com.galsario.galsario.view2.DynamicDeleteView;
import com.galsario.galsario.view2.LikeView;
import com.galsario.galsario.view2.ReplyDeleteView;
import com.galsario.galsario.view2.TopicDetailView;
import com.galsario.galsario.view2.TopicFloorView;
import com.galsario.galsario.view2.ReplyLikeView;
import com.galsario.galsario.receiver.TopicDetailRefreshReceiver;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ShareUtils;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.ImageShowViewPager;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.dialog.ReportDialog;
import com.galsario.galsario.view.dialog.ShareDialog;
import com.galsario.galsario.view.dialog.TopicFloorDialog;
import com.galsario.galsario.view.mention.MentionClickListener;
import com.galsario.galsario.view.mention.MentionHelper;
import com.galsario.galsario.view.edittext.callback.AtJumpListener;
import com.galsario.galsario.view.edittext.callback.EditAfterTextChangedListener;
import com.galsario.galsario.view.edittext.floor.AtFloorEditText;
import com.galsario.galsario.view.edittext.floor.AtFloorEditTextBuilder;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each presenter is built with this activity as its view, so each callback below runs for the
 * request that presenter sent. Several callbacks also read fields that the click handlers set just
 * before sending.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener,
        LikeView, CommentPostView, TopicDetailView, TopicFloorView, ReplyLikeView, DynamicDeleteView, ReplyDeleteView, PermissionUtils.PermissionCallback {
    //是否正在加载中
    private boolean isLoading = false;
    //页面操作模式0=首次加载或刷新，2=加载更多
    private int pageMode = 0;
    //当前页码
    private int pageNumber = 1;
    //话题id
    private int topicId = 0;
    //话题数据
    private DynamicInfo topicDetail = null;
    //是否正在进行评论点赞请求
    private boolean isReplyLikeBusy = false;
    //点赞状态
    private int likeState = 0;
    //点赞的评论类型：1=神回复，2=全部回复，3=楼层回复
    private int replyType = 0;
    //点赞的位置
    private int likePosition = 0;
    //删除的评论类型：1=神回复，2=全部回复
    private int deleteType = 0;
    //删除的位置
    private int deletePosition = 0;
    //是否正在发送评论
    private boolean isCommentSending = false;
    //是否有更多的评论
    private boolean hasMoreComments = false;

    //是否为下拉刷新
    private boolean isRefreshing = false;
    //排序状态，0=默认，1=最新
    private int sortOrder = 0;
    //点赞的楼层回复
    private CommentReply selectedFloor = null;


    /**
     * Holds the title from the intent. bindTopicDetail puts the topic's own d_title here only when
     * the intent title was empty.
     */
    private TextView tvTitle;
    //QQ分享存储权限请求码
    private static final int REQUEST_CODE_QQ_PERMISSION = 0x0001e8;

    private ImageView ivBack;
    private ImageView ivToolbarRight;
    /**
     * Mention-aware editor. Tapping a reply adds that reply to it through addAtFloor, and
     * sendComment serialises its de-duplicated user list to JSON.
     */
    private AtFloorEditText commentEditText;
    /**
     * Keyboard listener on the content root. It is started in initViews and stopped in onDestroy.
     */
    private SoftKeyboardHelper statusViewHelper;
    private TextView tvSend;
    /**
     * Holds the inflated header view at adapter position 0 and the comments after it, so the
     * header scrolls together with the comments.
     */
    private RecyclerView allReplyList;
    private PtrCommonFrameLayout refreshLayout;
    /**
     * contentLayout and noViewLayout are shown or hidden as a pair by the load callbacks, so only
     * one of them is visible at a time.
     */
    private LinearLayout contentLayout;
    /**
     * Also a click target: a tap on it retries the first page through the
     * R.id.rl_topic_detail_no_view branch of onClick.
     */
    private RelativeLayout noViewLayout;
    private TextView tvNoNetwork;
    private ImageView ivNoNetworkRetry;
    private CircleImageView avatarView;
    private TextView tvDetailName;
    private TextView tvDetailSignature;
    private RelativeLayout enterPersonalPage;
    private TextView tvDetailTitle;
    private TextView tvDetailTime;
    /**
     * The same icon opens the delete confirmation when the logged-in user wrote the topic, and the
     * report dialog for everyone else.
     */
    private ImageView ivDetailDeleteReport;
    private TextView tvDetailContent;
    private RelativeLayout imageLayout;
    /**
     * Sized as a square in setupImagePager. Its page changes drive selectIndicator.
     */
    private ImageShowViewPager imageViewPager;
    /**
     * Holds one dot per image, rebuilt by updateIndicator on every topic bind.
     */
    private LinearLayout indicatorLayout;
    private RecyclerView zanList;
    /**
     * Highlighted replies. The list and its title tvGodDesc are hidden when a response carries
     * none.
     */
    private RecyclerView godReplyList;
    private TextView tvGodDesc;

    //图片适配器
    private ImagePagerAdapter imagePagerAdapter;
    //话题图片集合
    private ArrayList<String> imageUrls;
    //指示器图标
    private List<View> indicatorViews;
    //顶部标题
    private String topicTitle;
    //点赞按钮
    private ImageView ivTopicDetailZan;
    //点赞数目
    private TextView tvZanNum;
    //排序切换
    private TextView tvTopicSort;
    //分享加载框
    private Dialog shareDialog;
    //删除确认
    private Dialog confirmDialog;


    //全部回复适配器
    private TopicReplyAdapter commentAdapter;
    //神回复类
    private TopicReplyDividerAdapter godReplyAdapter;
    //头像点赞类
    private ZanAvatarAdapter zanAdapter;
    //点赞帮助类
    private LikePresenter zanHelper;
    //评论点赞帮助类
    private ReplyLikePresenter likeReplyHelper;
    //解析出来的评论实体类
    private List<CommentDetail> commentList;
    //评论发送帮助类
    private CommentPostPresenter commentHelper;
    //评论@的辅助列表
    private List<ReplyItem> emptyAtList;
    //楼层回复辅助类
    private TopicFloorPresenter floorHelper;
    //话题删除帮助类
    private DynamicDeletePresenter reportHelper;
    //删除等待
    private Dialog deleteDialog;
    //评论删除
    private ReplyDeletePresenter deleteCommentHelper;
    //加载转转
    private Dialog loadingDialog;
    //刷新广播
    private TopicDetailRefreshReceiver refreshReceiver;
    //话题详情请求
    private TopicDetailPresenter topicPresenter;
    //楼层加载等待
    private Dialog deleteProgressDialog;
    //楼层弹窗
    private TopicFloorDialog floorDialog;
    //排序转转
    private Dialog sortProgressDialog = null;

    /**
     * 启动
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews reads the intent extras and creates every view and adapter,
        // bindListeners attaches handlers to them, and loadInitialData needs both topicId and
        // tvTopicSort before it sends the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        initViews();
        bindListeners();
        loadInitialData();
        registerRefreshReceiver();
    }

    /**
     * 注册刷新广播
     */
    private void registerRefreshReceiver() {
        // Any failure while registering is only printed. The page still works, but it will not
        // react to refresh broadcasts.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("topic_detail_refresh");
            refreshReceiver = new TopicDetailRefreshReceiver();
            registerReceiver(refreshReceiver, intentFilter);
            refreshReceiver.setListener(new TopicDetailRefreshReceiver.Callback() {
                @Override
                public void onRefresh() {
                    // A broadcast reload keeps the current sort order, unlike a pull-to-refresh,
                    // and does nothing while a load is running.
                    reloadFirstPage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Only the title and id fields change, and nothing is reloaded here. tvTitle keeps its old
        // text, and the new topicId takes effect on the next load from pull-to-refresh, retry, a
        // sort toggle or a refresh broadcast.
        super.onNewIntent(intent);
        setIntent(intent);
        topicTitle = getIntent().getStringExtra("topic_detail_title");
        topicId = getIntent().getIntExtra("topic_detail_id", 0);
        if (TextUtils.isEmpty(topicTitle)) {
            topicTitle = "";
        }
    }

    /**
     * 绑定VIEW
     */
    private void initViews() {
        // topicId falls back to 0 when the extra is missing, and a null or empty title becomes "".
        topicTitle = getIntent().getStringExtra("topic_detail_title");
        topicId = getIntent().getIntExtra("topic_detail_id", 0);
        if (TextUtils.isEmpty(topicTitle)) {
            topicTitle = "";
        }
        // These lists must exist before setupCommentEditor and setupImagePager run, because both
        // hand them on. bindTopicDetail later refills imageUrls in place rather than replacing it.
        emptyAtList = new ArrayList<>();
        commentList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        indicatorViews = new ArrayList<>();
        ivBack = (ImageView) findViewCompat(R.id.iv_back);
        tvTitle = (TextView) findViewCompat(R.id.tv_title);
        tvTitle.setText(topicTitle);
        ivToolbarRight = (ImageView) findViewCompat(R.id.iv_toolbar_right);
        ivToolbarRight.setVisibility(View.VISIBLE);
        commentEditText = (AtFloorEditText) findViewCompat(R.id.et_send_comment);
        setupCommentEditor();
        tvSend = (TextView) findViewCompat(R.id.tv_send);
        allReplyList = (RecyclerView) findViewCompat(R.id.rv_all_replay);
        refreshLayout = (PtrCommonFrameLayout) findViewCompat(R.id.ptr_topic_detail);
        setupPullRefresh(refreshLayout);
        contentLayout = (LinearLayout) findViewCompat(R.id.ll_content);
        noViewLayout = (RelativeLayout) findViewCompat(R.id.rl_topic_detail_no_view);
        tvNoNetwork = (TextView) findViewCompat(R.id.tv_no_network_view);
        ivNoNetworkRetry = (ImageView) findViewCompat(R.id.no_network_retry_view);
        // The header is inflated without a parent and is later attached through addHeaderView. Its
        // root is forced to the full screen width.
        View headerView = View.inflate(this, R.layout.activity_topic_detail_header, null);
        // This local is the header's own root layout and shadows the contentLayout field assigned
        // a few lines above. The field keeps the activity's content layout.
        LinearLayout contentLayout = (LinearLayout) headerView.findViewById(R.id.ll_topic_detail_header);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(AndroidUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);
        avatarView = (CircleImageView) headerView.findViewById(R.id.cv_detail_header);
        tvDetailName = (TextView) headerView.findViewById(R.id.tv_detail_name);
        tvDetailSignature = (TextView) headerView.findViewById(R.id.tv_detail_signature);
        enterPersonalPage = (RelativeLayout) headerView.findViewById(R.id.rl_enter_personal_page);
        tvDetailTitle = (TextView) headerView.findViewById(R.id.tv_detail_title);
        tvDetailTime = (TextView) headerView.findViewById(R.id.tv_detail_time);
        ivDetailDeleteReport = (ImageView) headerView.findViewById(R.id.iv_detail_delete_report);
        tvDetailContent = (TextView) headerView.findViewById(R.id.tv_detail_content);
        imageLayout = (RelativeLayout) headerView.findViewById(R.id.rl_topic_detail_image);
        imageViewPager = (ImageShowViewPager) headerView.findViewById(R.id.vp_topic_detail);
        indicatorLayout = (LinearLayout) headerView.findViewById(R.id.ll_indicator);
        tvTopicSort = (TextView) headerView.findViewById(R.id.tv_topic_sort);
        setupImagePager();
        ivTopicDetailZan = (ImageView) headerView.findViewById(R.id.iv_topic_detail_zan);
        tvZanNum = (TextView) headerView.findViewById(R.id.tv_topic_detail_zan_num);
        zanList = (RecyclerView) headerView.findViewById(R.id.rv_topic_detail_zan);
        godReplyList = (RecyclerView) headerView.findViewById(R.id.rv_god_replay);
        tvGodDesc = (TextView) headerView.findViewById(R.id.tv_god_desc);
        //键盘监听
        statusViewHelper = new SoftKeyboardHelper(this, getWindow().getDecorView().findViewById(android.R.id.content));
        // Listening starts here, and onDestroy stops it.
        statusViewHelper.startListening();
        // The send button starts enabled. onCommentPostStart disables it and onCommentPostFinish
        // enables it again.
        tvSend.setEnabled(true);
        //== zan adapter init ==== == zan adapter init ====
        zanList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        zanList.setItemAnimator(new DefaultItemAnimator());
        zanList.setHasFixedSize(true);
        zanAdapter = new ZanAvatarAdapter(zanList, new ArrayList<TprecordUser>(), 6);
        zanList.setAdapter(zanAdapter);
        // The avatar row never pages. Its footer width is set to 0 because the row scrolls
        // horizontally, so the footer takes no space.
        zanAdapter.setLoadMoreEnabled(false);
        ViewGroup.LayoutParams zanLoadParams = zanAdapter.getLoadMoreHelper().getFooterView().getLayoutParams();
        zanLoadParams.width = AndroidUtils.dp2px(this, 0.0F);
        //== god reply list init ==== == god reply list init ====
        godReplyList.setLayoutManager(new LinearLayoutManager(this));
        godReplyList.setItemAnimator(new DefaultItemAnimator());
        godReplyList.setHasFixedSize(true);
        godReplyAdapter = new TopicReplyDividerAdapter(godReplyList, new ArrayList<GodComment>());
        godReplyList.setAdapter(godReplyAdapter);
        // Same treatment for the god replies: load-more is off and the footer height is 0, since
        // this list is vertical.
        godReplyAdapter.setLoadMoreEnabled(false);
        ViewGroup.LayoutParams godLoadParams = godReplyAdapter.getLoadMoreHelper().getFooterView().getLayoutParams();
        godLoadParams.height = AndroidUtils.dp2px(this, 0.0F);
        //== all reply list init ==== == all reply list init ====
        allReplyList.setLayoutManager(new LinearLayoutManager(this));
        allReplyList.setItemAnimator(new DefaultItemAnimator());
        allReplyList.setHasFixedSize(true);
        // Adds over-scroll bounce to the comment list.
        OverScrollDecoratorHelper.setUpOverScroll(allReplyList, 0);
        commentAdapter = new TopicReplyAdapter(allReplyList, new ArrayList<CommentDetail>());
        allReplyList.setAdapter(commentAdapter);
        // The header takes adapter position 0, so every comment's adapter position is its index in
        // data plus one. The like and delete handlers below convert between the two.
        commentAdapter.addHeaderView(headerView);
    }

    /**
     * 设置评论编辑框
     */
    private void setupCommentEditor() {
        // at设置
        AtFloorEditTextBuilder builder = new AtFloorEditTextBuilder()
                .setEditText(commentEditText)
                .setModelList(emptyAtList)
                .setAtUserColor("#FD4447")
                .setUtilJumpListener(new AtJumpListener() {
                    // When the editor reports a typed @, deleteAtSymbol is called on it. Any
                    // exception is printed and otherwise ignored.
                    @Override
                    public void onAtTyped() {
                        try {
                            commentEditText.deleteAtSymbol();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setEditAfterTextChangedListener(new EditAfterTextChangedListener() {
                    @Override
                    public void onAfterTextChanged() {

                    }
                });
        // build() applies the collected settings to commentEditText, so it must run after the
        // editor view has been found.
        builder.build();
    }

    /**
     * 设置图片的ViewPager
     */
    private void setupImagePager() {
        // Both sides are the screen width minus 32dp. For a 1080px-wide screen where 32dp is 96px,
        // the pager is 984 by 984 pixels.
        imageViewPager.getLayoutParams().width = AndroidUtils.getScreenWidth(this) - AndroidUtils.dp2px(this, 32.0F);
        imageViewPager.getLayoutParams().height = AndroidUtils.getScreenWidth(this) - AndroidUtils.dp2px(this, 32.0F);
        //布局的适配器
        imagePagerAdapter = new ImagePagerAdapter(this, imageUrls);
        imageViewPager.setAdapter(imagePagerAdapter);
    }

    /**
     * 更新Indicator
     */
    private void updateIndicator() {
        //图标指示器
        if (imageUrls != null && imageUrls.size() > 1) {
            indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
        // The old dots are removed first, so binding the topic again does not stack a second set
        // of dots.
        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        if (imageUrls != null && imageUrls.size() > 0) {
            // Each dot is a 6dp square with 3dp left and right margins and starts disabled. The
            // selector drawable draws the enabled dot differently.
            for (int i = 0; i < imageUrls.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(R.drawable.topic_detail_selector_point_solid);
                view.setEnabled(false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AndroidUtils.dp2px(this, 6.0F), AndroidUtils.dp2px(this, 6.0F));
                params.setMargins(AndroidUtils.dp2px(this, 3.0F), 0, AndroidUtils.dp2px(this, 3.0F), 0);
                view.setLayoutParams(params);
                indicatorViews.add(view);
                indicatorLayout.addView(view);
            }
        }
        // Marks the first dot as current, matching a pager that starts on its first page.
        if (indicatorViews != null && indicatorViews.size() > 0) {
            for (int i = 0; i < indicatorViews.size(); i++) {
                if (i == 0) {
                    indicatorViews.get(i).setEnabled(true);
                } else {
                    indicatorViews.get(i).setEnabled(false);
                }
            }
        }
    }

    /**
     * @param position 选择的位置
     */
    private void selectIndicator(int position) {
        // Enables exactly the dot at position. An out-of-range position leaves every dot disabled.
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == position) {
                indicatorViews.get(i).setEnabled(true);
            } else {
                indicatorViews.get(i).setEnabled(false);
            }
        }
    }

    @Override
    protected void onPullRefresh() {
        // A pull-to-refresh also resets the sort to default. isRefreshing makes
        // onTopicDetailFinish scroll the list back up. While a load is running the pull is
        // ignored, and onTopicDetailFinish still completes the refresh animation.
        super.onPullRefresh();
        Logger.printInfo("下拉刷新");
        if (!isLoading) {
            isRefreshing = true;
            pageMode = 0;
            pageNumber = 1;
            setSortDefault();
            loadComments(1);
        }
    }

    /**
     * 重新加载第一页
     */
    private void reloadFirstPage() {
        // Reloads page one with the current sortOrder. The sort toggle, refresh broadcasts and
        // god-reply like and delete successes all use it.
        if (!isLoading) {
            isRefreshing = false;
            pageMode = 0;
            pageNumber = 1;
            loadComments(1);
        }
    }

    /**
     * 绑定各种事件
     */
    private void bindListeners() {
        ivBack.setOnClickListener(this);
        ivToolbarRight.setOnClickListener(this);
        enterPersonalPage.setOnClickListener(this);
        ivDetailDeleteReport.setOnClickListener(this);
        ivTopicDetailZan.setOnClickListener(this);
        noViewLayout.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvTopicSort.setOnClickListener(this);
        //关于图片的滚动监听
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //图片的点击
        imagePagerAdapter.setOnImageClickListener(new ImagePagerAdapter.ImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // Opens the browser at the tapped index and passes the full URL list, so the
                // browser can page through every image.
                if (imageUrls.size() > 0) {
                    Intent imageBrowserActivity = new Intent(TopicDetailActivity.this, ImageBrowserActivity.class);
                    imageBrowserActivity.putExtra("image_index", position);
                    imageBrowserActivity.putExtra("image_urls", imageUrls);
                    startActivityWithAnim(TopicDetailActivity.this, imageBrowserActivity);
                }
            }
        });
        //头像点击
        zanAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                try {
                    // The like list opens only when the counter does not read "0". The counter
                    // text is written in bindTopicDetail and onLikeSuccess.
                    if (!"0".equals(tvZanNum.getText().toString().trim())) {
                        Intent enterTopicLikeActivity = new Intent(TopicDetailActivity.this, LikeActivity.class);
                        enterTopicLikeActivity.putExtra("like_from_page", 1);
                        enterTopicLikeActivity.putExtra("dynamic_id", topicId);
                        startActivityWithAnim(TopicDetailActivity.this, enterTopicLikeActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //神回复事件监听
        godReplyAdapter.setTopicReplyListener(new TopicReplyDividerAdapter.TopicReplyDividerListener() {
            @Override
            public void onHeaderClick(int position, GodComment godReply) {
                try {
                    // Only entries whose c_flag is "0" open a profile. A u_id that does not parse
                    // as an int throws, and that is caught and printed.
                    if ("0".equals(godReply.c_flag)) {
                        Intent enterPersonalPageActivity = new Intent(TopicDetailActivity.this, PersonalPageActivity.class);
                        enterPersonalPageActivity.putExtra("send_to_personal_user_id", Integer.parseInt(godReply.u_id));
                        startActivityWithAnim(TopicDetailActivity.this, enterPersonalPageActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onZanClick(int position, GodComment godReply) {
                // Logged-out users go to login. replyType must be set before sendReplyLike,
                // because that method picks which argument to read from it.
                if (UserManager.isLoggedIn()) {
                    if (!isReplyLikeBusy) {
                        replyType = 1;
                        sendReplyLike(position, null, godReply, null);
                    }
                } else {
                    gotoLogin();
                }
            }

            @Override
            public void onDeleteClick(int position, GodComment godReply) {
                try {
                    // Only the logged-in author of the reply may delete it. Everyone else,
                    // including logged-out users, gets the report dialog. deleteType is read again
                    // when the dialog is confirmed and in onDeleteReplySuccess.
                    if (UserManager.isLoggedIn() && UserManager.getUserId() == Integer.parseInt(godReply.u_id)) {
                        deleteType = 1;
                        showDeleteConfirm(2, getString(R.string.tip), getString(R.string.topic_replay_delete_tip), position, godReply, null);
                    } else {
                        showReportDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onContentLinkClick(String c_id) {
                // A link inside a reply opens that reply's floor thread through loadFloorReplies.
                loadFloorReplies(c_id);
            }
        });
        //全部回复加载更多
        commentAdapter.addLoadMoreScrollListener(allReplyList, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                Logger.printInfo("加载更多");
                // The page number comes from the adapter's scroll listener. pageMode 2 makes
                // onTopicDetailSuccess append the results instead of clearing commentList.
                if (!isLoading) {
                    pageMode = 2;
                    loadComments(page);
                }
            }
        });
        //全部回复的头像、点赞、删除举报、楼层事件监听
        commentAdapter.setTopicReplyListener(new TopicReplyAdapter.TopicReplyListener() {
            @Override
            public void onHeaderClick(int position, CommentDetail model) {
                try {
                    if ("0".equals(model.c_flag)) {
                        Intent enterPersonalPageActivity = new Intent(TopicDetailActivity.this, PersonalPageActivity.class);
                        enterPersonalPageActivity.putExtra("send_to_personal_user_id", Integer.parseInt(model.u_id));
                        startActivityWithAnim(TopicDetailActivity.this, enterPersonalPageActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onZanClick(int position, CommentDetail model) {
                if (UserManager.isLoggedIn()) {
                    if (!isReplyLikeBusy) {
                        // replyType 2 tells sendReplyLike to read model, and tells
                        // onReplyLikeSuccess that likePosition is an adapter position that counts
                        // the header.
                        replyType = 2;
                        sendReplyLike(position, model, null, null);
                    }
                } else {
                    gotoLogin();
                }
            }

            @Override
            public void onDeleteClick(int position, CommentDetail model) {
                try {
                    if (UserManager.isLoggedIn() && UserManager.getUserId() == Integer.parseInt(model.u_id)) {
                        // deletePosition is taken from this position only when the user confirms
                        // in showDeleteConfirm.
                        deleteType = 2;
                        showDeleteConfirm(2, getString(R.string.tip), getString(R.string.topic_replay_delete_tip), position, null, model);
                    } else {
                        showReportDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onContentLinkClick(String c_id) {
                loadFloorReplies(c_id);
            }
        });
        //神回复点击插入at
        godReplyAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The last adapter position is ignored. This list has no header, so the position
                // is used directly as the data index.
                if (position != (godReplyAdapter.getItemCount() - 1)) {
                    Logger.printInfo("神回复点击=" + position);
                    try {
                        GodComment godComment = (GodComment) godReplyAdapter.data.get(position);
                        if ("0".equals(godComment.c_flag)) {
                            commentEditText.addAtFloor(godComment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //全部回复点击插入at
        commentAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Position 0, the header, and the last position are skipped. Otherwise one is
                // subtracted, so adapter position 3 reads data index 2.
                if ((position != 0) && (position != (commentAdapter.getItemCount() - 1))) {
                    int dataPosition = position - 1;
                    CommentDetail commentDetail = (CommentDetail) commentAdapter.data.get(dataPosition);
                    Logger.printInfo("全部回复点击=" + dataPosition);
                    if ("0".equals(commentDetail.c_flag)) {
                        commentEditText.addAtFloor(commentDetail);
                    }
                }
            }
        });
    }

    /**
     * 发送点赞事件
     */
    private void sendReplyLike(int position, CommentDetail model, GodComment godReply, CommentReply reply) {
        // Only the argument that matches replyType is read: godReply for 1, model for 2 and reply
        // for 3. The others may be null. The reply's tp string is parsed to an int, sent as the
        // current state, and flipped locally on success.
        if (likeReplyHelper == null) {
            likeReplyHelper = new ReplyLikePresenter(this);
        }
        if (replyType == 1) {
            likeState = Integer.parseInt(godReply.tp);
            likePosition = position;
            Logger.printInfo("神回复点赞位置：" + likePosition);
            // isReplyLikeBusy is true between onReplyLikeStart and onReplyLikeFinish. While it is set, no request
            // is sent, and the callers do not call this, so likeState and likePosition are kept.
            if (!isReplyLikeBusy) {
                likeReplyHelper.toggleLike(RequestParams.commentCreateParams(UserManager.getUserId(),
                        likeState, godReply.c_id, UserManager.getUserInfo().u_url,
                        UserManager.getUserInfo().u_name, godReply.u_id,
                        godReply.d_id, godReply.c_content));
            }
        } else if (replyType == 2) {
            likeState = Integer.parseInt(model.tp);
            likePosition = position;
            Logger.printInfo("所有回复点赞位置：" + likePosition);
            if (!isReplyLikeBusy) {
                likeReplyHelper.toggleLike(RequestParams.commentCreateParams(UserManager.getUserId(),
                        likeState, model.c_id, UserManager.getUserInfo().u_url,
                        UserManager.getUserInfo().u_name, model.u_id,
                        model.d_id, model.c_content));
            }
        } else if (replyType == 3) {
            likeState = Integer.parseInt(reply.tp);
            likePosition = position;
            Logger.printInfo("楼层回复点赞位置：" + likePosition);
            if (!isReplyLikeBusy) {
                likeReplyHelper.toggleLike(RequestParams.commentCreateParams(UserManager.getUserId(),
                        likeState, reply.c_id, UserManager.getUserInfo().u_url,
                        UserManager.getUserInfo().u_name, reply.u_id,
                        reply.d_id, reply.c_content));
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadInitialData() {
        // This is the only place topicPresenter is created. loadComments calls it without a null
        // check, so this must run before any other load.
        isRefreshing = false;
        pageMode = 0;
        pageNumber = 1;
        setSortDefault();
        if (topicPresenter == null) {
            topicPresenter = new TopicDetailPresenter(this);
        }
        loadComments(1);
    }

    /**
     * 加载评论
     *
     * @param index 页码
     */
    private void loadComments(int index) {
        // Requests are dropped while one is in flight. isLoading is set in onTopicDetailStart and
        // cleared in onTopicDetailFinish. pageNumber only changes when a request is actually sent,
        // and onTopicDetailSuccess then passes it to the adapter. The size of 10 here is the page
        // size checked on return.
        if (!isLoading) {
            pageNumber = index;
            topicPresenter.loadTopicDetail(topicId,
                    RequestParams.listParams(UserManager.getUserId(), 10, index, 2, sortOrder));
        }
    }

    private void setSortDefault() {
        // Besides setting sortOrder to 0, this updates the toggle's icon and label, so tvTopicSort
        // must already be found.
        sortOrder = 0;
        Drawable drawable = getResources().getDrawable(R.mipmap.topic_ic_sort_dx);
        tvTopicSort.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvTopicSort.setText(getString(R.string.topic_sort_dx));
    }

    private void setSortLatest() {
        // The "latest" order, sortOrder 1. onTopicDetailSuccess and onCommentPostSuccess treat
        // this order differently from the default.
        sortOrder = 1;
        Drawable drawable = getResources().getDrawable(R.mipmap.topic_ic_sort_zx);
        tvTopicSort.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvTopicSort.setText(getString(R.string.topic_sort_zx));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishWithAnim(this);
                break;
            case R.id.iv_toolbar_right:
                // Without a network connection, the share chooser does not open and a toast is
                // shown instead.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    showShareChooser();
                } else {
                    ToastUtils.showShortToast(getString(R.string.no_network_desc));
                }
                break;
            case R.id.tv_send:
                sendComment();
                break;
            case R.id.rl_topic_detail_no_view:
                Logger.printInfo("点击重试");
                // A retry from the empty view starts over with the default sort and a first page.
                isRefreshing = false;
                pageMode = 0;
                pageNumber = 1;
                setSortDefault();
                loadComments(1);
                break;
            case R.id.rl_enter_personal_page:
                // Passes the topic author's int id to the profile page. This does nothing until a
                // topic has been bound.
                if (topicDetail != null && !topicDetail.equals("")) {
                    Intent enterPersonalPageActivity = new Intent(this, PersonalPageActivity.class);
                    enterPersonalPageActivity.putExtra("send_to_personal_user_id", topicDetail.u_id);
                    startActivityWithAnim(TopicDetailActivity.this, enterPersonalPageActivity);
                }
                break;
            case R.id.iv_detail_delete_report:
                // Type 1 in showDeleteConfirm deletes the whole topic instead of a single reply.
                if (UserManager.isLoggedIn() && UserManager.getUserId() == topicDetail.u_id) {
                    showDeleteConfirm(1, getString(R.string.tip), getString(R.string.topic_delete_tip), 0, null, null);
                } else {
                    showReportDialog();
                }
                break;
            case R.id.iv_topic_detail_zan:
                if (UserManager.isLoggedIn()) {
                    likeTopic();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.tv_topic_sort:
                // Flips between the two sort orders, then reloads. The spinner shown here is
                // closed in onTopicDetailFinish. If a load is already running, reloadFirstPage
                // does nothing and the running load's finish closes the spinner.
                if (sortOrder == 1) {
                    setSortDefault();
                } else {
                    setSortLatest();
                }
                showSortProgress();
                reloadFirstPage();
                break;
            default:
                break;
        }
    }

    /**
     * 显示加载框
     */
    private void showSortProgress() {
        // A new dialog is created on every sort toggle. onTopicDetailFinish dismisses whichever one the
        // field holds.
        sortProgressDialog = LoadingDialogs.createLoadingDialog(this);
        // It is shown right away only if the new dialog is not already showing.
        if (sortProgressDialog != null && !sortProgressDialog.isShowing()) {
            sortProgressDialog.show();
        }
    }

    /**
     * 取消加载框
     */
    private void dismissSortProgress() {
        // Called from onTopicDetailFinish and onDestroy. Calling it with no dialog, or one already
        // closed, has no effect.
        if (sortProgressDialog != null && sortProgressDialog.isShowing()) {
            sortProgressDialog.dismiss();
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // The keyboard is hidden before the login check, so it closes even when the user is sent
        // to login.
        AndroidUtils.hideSoftKeyboard(commentEditText, this);
        if (UserManager.isLoggedIn()) {
            // Text that is empty after trimming is rejected with a toast. Otherwise the untrimmed
            // text is what gets sent.
            if (TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                ToastUtils.showShortToast(getString(R.string.comment_null_tip));
            } else {
                if (commentHelper == null) {
                    commentHelper = new CommentPostPresenter(this);
                }
                if (!isCommentSending) {
                    // at_list stays "" when nothing was mentioned. Otherwise it is Gson's JSON
                    // array of the editor's de-duplicated mention list.
                    String at_list = "";
                    if (commentEditText.getNoDupRealUserList() != null && commentEditText.getNoDupRealUserList().size() > 0) {
                        Gson gson = new Gson();
                        at_list = gson.toJson(commentEditText.getNoDupRealUserList());
                    }
                    Logger.printInfo("发送出去的json为：" + at_list);
                    if (topicDetail != null && !topicDetail.equals("")) {
                        // The request needs the bound topic for the author id, host and title.
                        // Before the first successful load nothing is sent, and no message is
                        // shown.
                        commentHelper.postComment(RequestParams.commentParams(UserManager.getUserInfo().u_name,
                                commentEditText.getText().toString(), topicId, UserManager.getUserId(),
                                UserManager.getUserInfo().u_url, topicDetail.u_id, at_list,
                                topicDetail.d_host, 2, topicDetail.d_title));
                    }
                }
            }
        } else {
            gotoLogin();
        }
    }

    /**
     * 话题点赞
     */
    private void likeTopic() {
        if (zanHelper == null) {
            zanHelper = new LikePresenter(this);
        }
        // isLiking is true between onLikeStart and onLikeFinish, so taps during a topic like request
        // are ignored.
        if (!isLiking) {
            if (topicDetail != null && !topicDetail.equals("")) {
                // Sends the current topicLikeState. onLikeSuccess flips the state and updates the
                // counter and avatars to match.
                zanHelper.toggleLike(RequestParams.topicReplyParams(UserManager.getUserId(),
                        topicLikeState, topicId, topicDetail.u_id, UserManager.getUserInfo().u_url,
                        2, topicDetail.d_title, UserManager.getUserInfo().u_name));

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each presenter that was created is detached, and the ones never created are still null
        // and skipped. Open dialogs are dismissed, and the receiver registered in onCreate is
        // unregistered.
        super.onDestroy();
        if (statusViewHelper != null) {
            statusViewHelper.stopListening();
        }
        if (topicPresenter != null) {
            topicPresenter.detachView();
        }
        dismissShareProgress();
        try {
            // Releases the share SDK's hold on this activity. A failure is only printed.
            UMShareAPI.get(this).release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (zanHelper != null) {
            zanHelper.detachView();
        }
        if (likeReplyHelper != null) {
            likeReplyHelper.detachView();
        }
        if (commentHelper != null) {
            commentHelper.detachView();
        }
        AndroidUtils.hideSoftKeyboard(commentEditText, this);
        if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
            deleteProgressDialog.dismiss();
        }
        if (floorHelper != null) {
            floorHelper.detachView();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (deleteCommentHelper != null) {
            deleteCommentHelper.detachView();
        }
        if (reportHelper != null) {
            reportHelper.detachView();
        }
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        dismissSortProgress();
    }

    @Override
    public void onTopicDetailStart() {
        // Before the first topic arrives, the content is hidden behind a blank no-data view
        // without the retry icon. Once a topic exists, reloads keep the content visible.
        isLoading = true;
        if (topicDetail == null) {
            contentLayout.setVisibility(View.GONE);
            noViewLayout.setVisibility(View.VISIBLE);
            tvNoNetwork.setText("");
            ivNoNetworkRetry.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            noViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTopicDetailSuccess(DynamicPageResponse model) {
        // The topic, the god replies, the likers and the comments are each checked and applied on
        // their own, so a response may update some parts and leave the others as they were.
        if (model != null && model._data != null) {
            contentLayout.setVisibility(View.VISIBLE);
            noViewLayout.setVisibility(View.GONE);
            if (model._data.dynamics != null) {
                topicDetail = model._data.dynamics;
                bindTopicDetail(topicDetail);
            }
            if (model._data.godComment != null && model._data.godComment.size() > 0) {
                tvGodDesc.setVisibility(View.VISIBLE);
                godReplyList.setVisibility(View.VISIBLE);
                // God replies and likers are replaced as page 1 on every successful load,
                // including load-more responses that carry them.
                godReplyAdapter.updateData(model._data.godComment, 1);
            } else {
                tvGodDesc.setVisibility(View.GONE);
                godReplyList.setVisibility(View.GONE);
            }
            if (model._data.tprecord != null && model._data.tprecord.size() > 0) {
                zanList.setVisibility(View.VISIBLE);
                zanAdapter.updateData(model._data.tprecord, 1);
            } else {
                zanList.setVisibility(View.GONE);
            }
            if (model._data.comment != null && model._data.comment.size() > 0) {
                //最新排序时，一页满10条说明还有更多评论
                if (sortOrder == 1) {
                    // A full page means there may be more. For example, 10 returned comments set
                    // hasMoreComments to true, and 7 set it to false.
                    if (model._data.comment.size() >= 10) {
                        hasMoreComments = true;
                    } else {
                        hasMoreComments = false;
                    }
                    //去掉列表末尾与新数据重复的条目
                    Logger.printInfo("最后一条为：" + commentAdapter.data.size());
                    try {
                        // Only the current last item is compared. For each new comment that
                        // matches it by c_id, that last item is removed. For example, if the old
                        // list ends with A, B and the new page holds B, A, then B is removed and
                        // then A.
                        for (CommentDetail commentItem : model._data.comment) {
                            if (commentAdapter.data != null && commentAdapter.data.size() > 0) {
                                if (commentItem.c_id.equals(((CommentDetail) commentAdapter.data.get(commentAdapter.data.size() - 1)).c_id)) {
                                    Logger.printInfo("评论id相同");
                                    commentAdapter.data.remove(commentAdapter.data.size() - 1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // commentList is this activity's own copy of the loaded comments. It is cleared
                // only on first-page loads. The adapter gets the new items together with the
                // pageNumber set in loadComments.
                if (pageMode == 0) {
                    commentList.clear();
                }
                commentList.addAll(model._data.comment);
                commentAdapter.updateData(model._data.comment, pageNumber);
            } else {
                ((LoadMoreAdapter) commentAdapter.getLoadMoreHelper()).showLoadFailed();
                hasMoreComments = false;
            }
        } else {
            // A response with no model or no _data leaves an already bound topic on screen and
            // only marks the footer as failed.
            if (topicDetail == null) {
                contentLayout.setVisibility(View.GONE);
                noViewLayout.setVisibility(View.VISIBLE);
                tvNoNetwork.setText("");
                ivNoNetworkRetry.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                noViewLayout.setVisibility(View.GONE);
                ((LoadMoreAdapter) commentAdapter.getLoadMoreHelper()).showLoadFailed();
            }
        }
    }

    /**
     * 绑定数据
     */
    private void bindTopicDetail(DynamicInfo model) {
        // Fills the header from the topic. It is called on every successful load that includes the
        // topic.
        ImageLoader.loadHeaderImage(this, model.u_url, avatarView);
        //如果话题标题为空，则显示话题的标题出来即可
        if (TextUtils.isEmpty(topicTitle)) {
            tvTitle.setText(model.d_title);
        }
        tvDetailName.setText(model.u_name);
        //判断签名的情况
        String signature = "";
        if (TextUtils.isEmpty(model.u_signature)) {
            signature = getString(R.string.signature_tip);
        } else {
            signature = model.u_signature;
        }
        tvDetailSignature.setText(signature);
        tvDetailTitle.setText(model.d_title);
        tvDetailTime.setText(model.d_createtime);
        //绑定用户@点击效果
        MentionHelper.bindMentions(tvDetailContent, model.d_content,
                getResources().getColor(R.color.colorPrimary), new MentionClickListener() {
                    @Override
                    public void onClick(View view, String dataString) {
                        Logger.printInfo("点击的内容为：" + AndroidUtils.removeAtAndSpaces(dataString));
                    }
                });
        // When the topic has no images, the image block is hidden and the old imageUrls list is
        // left as it was.
        if (model.di_img != null && model.di_img.size() > 0) {
            imageLayout.setVisibility(View.VISIBLE);
            imageUrls.clear();
            imageUrls.addAll(model.di_img);
            updateIndicator();
            imagePagerAdapter.notifyDataSetChanged();
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        // tp 1 selects the filled like icon. The counter text written below is also what the
        // avatar row's click handler compares with "0".
        if (model.tp == 1) {
            ivTopicDetailZan.setImageResource(R.mipmap.topic_ic_bigzan_s);
        } else {
            ivTopicDetailZan.setImageResource(R.mipmap.topic_ic_bigzan_n);
        }
        tvZanNum.setText(model.d_upNumber + "");
        // Keeps topicLikeState in step with the server, so the next like request sends the current
        // state.
        topicLikeState = model.tp;
    }

    @Override
    public void onTopicDetailEmpty() {
        // An empty result on a later page only marks the footer as failed.
        if (topicDetail == null) {
            contentLayout.setVisibility(View.GONE);
            noViewLayout.setVisibility(View.VISIBLE);
            tvNoNetwork.setText("");
            ivNoNetworkRetry.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            noViewLayout.setVisibility(View.GONE);
            ((LoadMoreAdapter) commentAdapter.getLoadMoreHelper()).showLoadFailed();
        }
        // Any first-page load that returns empty, including a pull-to-refresh, a sort toggle or a
        // broadcast reload, toasts that the topic was deleted and closes the page.
        if (pageMode == 0) {
            ToastUtils.showShortToast("该话题已被删除啦~");
            finishWithAnim(this);
        }
    }

    @Override
    public void onTopicDetailError(String errorCode, String errorDesc) {
        // A 401 opens the kick-out dialog, and the view state below is still updated.
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(this);
        }
        // On first-page failures with nothing on screen, the retry icon is shown. The message
        // tells a server failure apart from a missing connection by checking connectivity now.
        if (pageMode == 0) {
            if (topicDetail == null) {
                contentLayout.setVisibility(View.GONE);
                noViewLayout.setVisibility(View.VISIBLE);
                ivNoNetworkRetry.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                noViewLayout.setVisibility(View.GONE);
            }
            if (NetworkUtil.isNetworkAvailable(this)) {
                tvNoNetwork.setText(getString(R.string.retry_again));
            } else {
                tvNoNetwork.setText(getString(R.string.no_network_desc));
            }
        } else {
            if (topicDetail == null) {
                contentLayout.setVisibility(View.GONE);
                noViewLayout.setVisibility(View.VISIBLE);
                tvNoNetwork.setText("");
                ivNoNetworkRetry.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                noViewLayout.setVisibility(View.GONE);
                ((LoadMoreAdapter) commentAdapter.getLoadMoreHelper()).showLoadFailed();
            }
        }
    }

    @Override
    public void onTopicDetailFinish() {
        // Runs after every topic load whatever the outcome. It ends the pull animation and clears
        // isLoading so the next load can start.
        refreshLayout.refreshComplete();
        isLoading = false;
        // Only a pull-to-refresh scrolls the list here. Other first-page reloads leave the scroll
        // position alone.
        if (pageMode == 0 && isRefreshing) {
            Logger.printInfo("滑动到0");
            try {
                allReplyList.smoothScrollToPosition(-AndroidUtils.dp2px(this, 24.0F));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismissSortProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A share progress dialog left open while another app was in front is closed when the user
        // comes back.
        dismissShareProgress();
    }

    /**
     * 显示异步加载
     */
    private void showShareProgress() {
        // shareDialog is non-null only after shareToPlatform created it. A show failure is only
        // printed.
        try {
            if (shareDialog != null && !shareDialog.isShowing()) {
                shareDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏异步加载
     */
    private void dismissShareProgress() {
        try {
            // Also hides the keyboard. Setting the field to null makes the next share create a
            // fresh loading dialog.
            AndroidUtils.hideSoftKeyboard(commentEditText, this);
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
                shareDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示分享选择器
     */
    private void showShareChooser() {
        // This local ShareDialog is the platform chooser and shadows the shareDialog field, which
        // holds the loading dialog.
        final ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show();
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onPlatformSelected(int platformPosition) {
                //平台 0 = 新浪 1 = 微信 2 = QQ 3 = 朋友圈
                if (platformPosition == 0) {
                    shareToPlatform(SHARE_MEDIA.SINA);
                } else if (platformPosition == 1) {
                    if (UMShareAPI.get(TopicDetailActivity.this).isInstall(TopicDetailActivity.this, SHARE_MEDIA.WEIXIN)) {
                        shareToPlatform(SHARE_MEDIA.WEIXIN);
                    } else {
                        ToastUtils.showShortToast("请先安装微信！");
                    }
                } else if (platformPosition == 2) {
                    if (UMShareAPI.get(TopicDetailActivity.this).isInstall(TopicDetailActivity.this, SHARE_MEDIA.QQ)) {
                        shareToQq();
                    } else {
                        ToastUtils.showShortToast("请先安装QQ！");
                    }
                } else if (platformPosition == 3) {
                    if (UMShareAPI.get(TopicDetailActivity.this).isInstall(TopicDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else {
                        ToastUtils.showShortToast("请先安装微信！");
                    }
                }
                // The chooser closes after any choice, including when the needed app is not
                // installed and only a toast was shown.
                shareDialog.dismiss();
            }
        });
    }

    @PermissionRequest(value = REQUEST_CODE_QQ_PERMISSION)
    private void shareToQq() {
        // With storage permission, the share starts right away. Otherwise a request is made, and
        // its outcome reaches onPermissionsGranted or onPermissionsDenied.
        String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermissions(this, permissions)) {
            shareToPlatform(SHARE_MEDIA.QQ);
        } else {
            PermissionUtils.requestPermissions(this, "QQ分享需要以下权限:\n\n访问您设备的存储空间", REQUEST_CODE_QQ_PERMISSION, permissions);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtils, which reports it through this activity's
        // PermissionCallback methods.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.printInfo("授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.printInfo("授权失败");
        // The toast appears only for the storage request made in shareToQq.
        if (requestCode == REQUEST_CODE_QQ_PERMISSION) {
            ToastUtils.showShortToast("您拒绝了「QQ分享」所需要的相关权限!");
        }
    }

    /**
     * 分享至三方平台
     *
     * @param shareMedia 三方平台
     */
    public void shareToPlatform(SHARE_MEDIA shareMedia) {
        // The loading dialog is created here but shown only when the SDK calls onStart. It is
        // closed on result, error or cancel.
        Logger.printInfo("调起分享三方平台");
        try {
            if (shareDialog == null) {
                shareDialog = LoadingDialogs.createLoadingDialog(this);
            }
            if (topicDetail != null && !topicDetail.equals("")) {
                // The first topic image, if there is one, becomes the share image. Otherwise an
                // empty string is passed.
                String shareImage = "";
                if (topicDetail.di_img != null && topicDetail.di_img.size() > 0) {
                    shareImage = topicDetail.di_img.get(0);
                }
                ShareUtils.shareDynamics(
                        TopicDetailActivity.this,
                        shareMedia,
                        ShareUtils.getDynamicsLinkUrl(topicId),
                        topicDetail.d_title,
                        topicDetail.d_content,
                        shareImage,
                        new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Logger.printInfo("onStart");
                                showShareProgress();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Logger.printInfo("onResult");
                                dismissShareProgress();
                                ToastUtils.showShortToast("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Logger.printInfo("onError");
                                dismissShareProgress();
                                ToastUtils.showShortToast("分享失败" + throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Logger.printInfo("onCancel");
                                dismissShareProgress();
                                ToastUtils.showShortToast("取消分享");
                            }
                        });
            }
        } catch (Exception ex) {
            // Any exception during setup closes the loading dialog so it cannot stay stuck on
            // screen.
            ex.printStackTrace();
            dismissShareProgress();
        }
    }

    private void showReportDialog() {
        // Choosing a reason only logs the text and shows the success toast. No request is sent
        // from here.
        final ReportDialog reportDialog = new ReportDialog(TopicDetailActivity.this);
        reportDialog.setOnReportSelectListener(new ReportDialog.OnReportSelectListener() {
            @Override
            public void onReportSelected(String checkText) {
                Logger.printInfo("举报内容：" + checkText);
                ToastUtils.showShortToast(getString(R.string.report_success));
            }
        });
        reportDialog.show();
    }

    /**
     * 显示二次删除提示
     *
     * @param type 类型
     */
    private void showDeleteConfirm(final int type, String tip, String content, final int position, final GodComment godComment, final CommentDetail commentDetail) {
        // type 1 deletes the topic and type 2 deletes a reply. For replies, the final position and
        // the one non-null model are captured by the click listeners below.
        View view = View.inflate(this, R.layout.show_again_confrim_dialog, null);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_tip.setText(tip);
        tv_content.setText(content);
        // The dialog object is created once and reused, but its content view and listeners are
        // replaced on every call. So each confirmation acts on the arguments of the latest call.
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this, R.style.DialogStyle);
        }
        confirmDialog.setCancelable(true);
        confirmDialog.setContentView(view, new LinearLayout.LayoutParams(AndroidUtils.dp2px(this, 280.0F), AndroidUtils.dp2px(this, 144.0F)));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    if (reportHelper == null) {
                        reportHelper = new DynamicDeletePresenter(TopicDetailActivity.this);
                    }
                    reportHelper.deleteDynamic(topicId, UserManager.getUserId(), 2);
                } else if (type == 2) {
                    // deleteType was set by the caller before this dialog opened. Which model is
                    // read depends on it.
                    if (deleteType == 1) {
                        deletePosition = position;
                        Logger.printInfo("神回复" + deletePosition + ";" + godComment.c_id);
                        deleteComment(godComment.c_id);
                    } else if (deleteType == 2) {
                        deletePosition = position;
                        Logger.printInfo("全部回复" + deletePosition + ";" + commentDetail.c_id);
                        deleteComment(commentDetail.c_id);
                    }
                }
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 获取结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards results to the share SDK, which needs them to complete shares that went
            // through another app.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReplyLikeStart() {
        // From here until onReplyLikeFinish, new reply like taps are ignored.
        isReplyLikeBusy = true;
    }


    /**
     * Copied from the topic's tp when it is bound and after each topic like, and sent with the
     * next like request.
     */
    private int topicLikeState = 0;
    /**
     * Set in onLikeStart and cleared in onLikeFinish. likeTopic checks it.
     */
    private boolean isLiking = false;

    @Override
    public void onReplyLikeSuccess(TextListResponse model) {
        // The local state flips: 0 becomes 1 and 1 becomes 0. Any other value stays as it is.
        if (likeState == 0) {
            likeState = 1;
        } else if (likeState == 1) {
            likeState = 0;
        }
        if (replyType == 1) {
            // A like on a god reply reloads the whole first page instead of patching the lists.
            reloadFirstPage();
        } else if (replyType == 2) {
            // For replyType 2, likePosition is an adapter position, so the data index is
            // likePosition - 1. For example, position 3 reads data index 2, which is then compared
            // against every god reply.
            commentAdapter.updateZan(likePosition, likeState);
            try {
                for (int i = 0; i < godReplyAdapter.data.size(); i++) {
                    GodComment godComment = (GodComment) godReplyAdapter.data.get(i);
                    CommentDetail commentDetail = (CommentDetail) commentAdapter.data.get(likePosition - 1);
                    Logger.printInfo("1神回复信息：" + godComment.c_id);
                    Logger.printInfo("2神回复信息：" + commentDetail.c_id);
                    if (godComment.c_id.equals(commentDetail.c_id)) {
                        Logger.printInfo("3该条评论在神回复中需要更新");
                        godReplyAdapter.updateZan(i, likeState);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (replyType == 3) {
            // The floor dialog that was showing when the like was sent shows the new state.
            floorDialog.updateLikeState(likeState);
            Logger.printInfo("位置为：" + likePosition);
            if (likePosition != -1) {
                // For floor likes, likePosition is a data index found by scanning data, so
                // one is added to turn it into an adapter position. For example, data index 4
                // becomes adapter position 5. A value of -1 means the reply is not in the loaded
                // comment list, so only the floor dialog and god replies get updated.
                commentAdapter.updateZan(likePosition + 1, likeState);
            }
            try {
                // selectedFloor was set in the floor like handler. Any god reply with the same
                // c_id gets the new state.
                if (selectedFloor != null) {
                    for (int i = 0; i < godReplyAdapter.data.size(); i++) {
                        GodComment godComment = (GodComment) godReplyAdapter.data.get(i);
                        Logger.printInfo("4神回复信息：" + godComment.c_id);
                        Logger.printInfo("该楼层回复信息：" + selectedFloor.c_id);
                        if (godComment.c_id.equals(selectedFloor.c_id)) {
                            Logger.printInfo("6该条评论在神回复中需要更新");
                            godReplyAdapter.updateZan(i, likeState);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReplyLikeError(String errorCode, String errorDesc) {
        // On error nothing is flipped. isReplyLikeBusy is still cleared in onReplyLikeFinish.
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(TopicDetailActivity.this);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    @Override
    public void onReplyLikeFinish() {
        isReplyLikeBusy = false;
    }

    @Override
    public void onLikeStart() {
        isLiking = true;
    }

    @Override
    public void onLikeSuccess(TextListResponse model) {
        try {
            // topicLikeState 1 removes a like: the count drops and the user's avatar is removed by
            // a string match on u_id. State 0 adds one and puts the user's avatar first. For
            // example, 12 likes become 13.
            if (topicLikeState == 1) {
                topicDetail.tp = 0;
                topicDetail.d_upNumber = topicDetail.d_upNumber - 1;
                if (zanAdapter.data != null && zanAdapter.data.size() > 0) {
                    for (int i = 0; i < zanAdapter.data.size(); i++) {
                        if (((TprecordUser) zanAdapter.data.get(i)).u_id.equals(UserManager.getUserId() + "")) {
                            zanAdapter.data.remove(i);
                        }
                    }
                }
            } else if (topicLikeState == 0) {
                topicDetail.tp = 1;
                topicDetail.d_upNumber = topicDetail.d_upNumber + 1;
                TprecordUser tprecordUser = new TprecordUser();
                tprecordUser.u_url = UserManager.getUserInfo().u_url;
                tprecordUser.u_id = UserManager.getUserId() + "";
                tprecordUser.u_name = UserManager.getUserInfo().u_name;
                zanAdapter.data.add(0, tprecordUser);
            }
            // After the avatar list changes, the row is hidden if it is now empty.
            zanAdapter.notifyDataSetChanged();
            if (zanAdapter.data != null && zanAdapter.data.size() > 0) {
                zanList.setVisibility(View.VISIBLE);
            } else {
                zanList.setVisibility(View.GONE);
            }
            // The bound topic, the icon, the counter and topicLikeState are updated together, so
            // the next tap sends the new state.
            topicLikeState = topicDetail.tp;
            if (topicDetail.tp == 1) {
                ivTopicDetailZan.setImageResource(R.mipmap.topic_ic_bigzan_s);
            } else {
                ivTopicDetailZan.setImageResource(R.mipmap.topic_ic_bigzan_n);
            }
            tvZanNum.setText(topicDetail.d_upNumber + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLikeError(String errorCode, String errorDesc) {
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(TopicDetailActivity.this);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    @Override
    public void onLikeFinish() {
        isLiking = false;
    }

    @Override
    public void onCommentPostStart() {
        // Disables the send button so a second tap cannot post twice. isCommentSending also blocks
        // it in sendComment.
        isCommentSending = true;
        tvSend.setEnabled(false);
    }

    @Override
    public void onCommentPostSuccess(CommentDetailResponse model) {
        ToastUtils.showShortToast(getString(R.string.comment_success));
        // Under the latest sort, the new comment is appended only when no more pages remain. Under
        // the default sort it goes to data index 0, just under the header.
        if (sortOrder == 1) {
            if (!hasMoreComments) {
                Logger.printInfo("评论添加-手动添加");
                commentAdapter.data.add(model._data);
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            commentAdapter.data.add(0, model._data);
            commentAdapter.notifyDataSetChanged();
        }
        // The editor is cleared only on success, so a failed post keeps the typed text.
        commentEditText.setText("");
    }

    @Override
    public void onCommentPostError(String errorCode, String errorDesc) {
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(TopicDetailActivity.this);
        } else {
            ToastUtils.showShortToast(getString(R.string.comment_fail));
        }
    }

    @Override
    public void onCommentPostFinish() {
        isCommentSending = false;
        tvSend.setEnabled(true);
    }

    /**
     * 查看楼层回复
     */
    private void loadFloorReplies(String c_id) {
        // The floor thread for c_id is loaded. The result opens a TopicFloorDialog in
        // onTopicFloorSuccess.
        Logger.printInfo("查看的楼层为：" + c_id);
        if (floorHelper == null) {
            floorHelper = new TopicFloorPresenter(this);
        }
        floorHelper.loadFloors(RequestParams.floorReplyParams(topicId, c_id, UserManager.getUserId()));
    }


    @Override
    public void onTopicFloorStart() {
        // One cancelable loading dialog is created once and reused for every floor load.
        if (deleteProgressDialog == null) {
            deleteProgressDialog = LoadingDialogs.createCancelableLoadingDialog(this);
        }
        if (deleteProgressDialog != null && !deleteProgressDialog.isShowing()) {
            deleteProgressDialog.show();
        }
    }

    @Override
    public void onTopicFloorSuccess(CommentReplyResponse model) {
        if (model != null && model._data != null) {
            // A new dialog replaces floorDialog on each success. onReplyLikeSuccess updates
            // whichever one the field holds.
            floorDialog = new TopicFloorDialog(this, model._data);
            floorDialog.show();
            floorDialog.setListener(new TopicFloorDialog.TopicFloorListener() {
                @Override
                public void onHeaderClick(CommentReply commentReply) {
                    // A c_flag of "1" blocks opening the profile. Any other value closes the
                    // dialog first.
                    if (!"1".equals(commentReply.c_flag)) {
                        if (floorDialog != null && floorDialog.isShowing()) {
                            floorDialog.dismiss();
                        }
                        Intent enterPersonalPageActivity = new Intent(TopicDetailActivity.this, PersonalPageActivity.class);
                        enterPersonalPageActivity.putExtra("send_to_personal_user_id", Integer.parseInt(commentReply.u_id));
                        startActivityWithAnim(TopicDetailActivity.this, enterPersonalPageActivity);
                    }
                }

                @Override
                public void onContentClick(String c_id) {
                    if (floorDialog != null && floorDialog.isShowing()) {
                        floorDialog.dismiss();
                    }
                    loadFloorReplies(c_id);
                }

                @Override
                public void onLikeClick(CommentReply reply) {
                    if (UserManager.isLoggedIn()) {
                        // position stays -1 unless the reply is among the loaded comments. If
                        // several match, the last one wins, and it is a data index, not an adapter
                        // position.
                        int position = -1;
                        try {
                            for (int i = 0; i < commentAdapter.data.size(); i++) {
                                CommentDetail commentDetail = (CommentDetail) commentAdapter.data.get(i);
                                Logger.printInfo("楼层点赞信息：" + reply.c_id);
                                Logger.printInfo("全部回复信息：" + commentDetail.c_id);
                                if (reply.c_id.equals(commentDetail.c_id)) {
                                    Logger.printInfo("该条评论全部回复位置：" + i);
                                    position = i;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!isReplyLikeBusy) {
                            replyType = 3;
                            selectedFloor = reply;
                            sendReplyLike(position, null, null, reply);
                        }
                    } else {
                        if (floorDialog != null && floorDialog.isShowing()) {
                            floorDialog.dismiss();
                        }
                        gotoLogin();
                    }
                }
            });
        }
    }

    @Override
    public void onTopicFloorError(String errorCode, String errorDesc) {
        // The message depends on whether a connection exists now.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(getString(R.string.no_floor_desc));
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void onTopicFloorFinish() {
        // The floor loading dialog is closed after every floor request, whether it succeeded or
        // failed.
        if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
            deleteProgressDialog.dismiss();
        }
    }

    @Override
    public void onDeleteDynamicStart() {
        // The loading dialog with text is created once and reused for later topic deletes.
        if (deleteDialog == null) {
            deleteDialog = LoadingDialogs.createLoadingDialogWithText(this, "正在删除中...");
        }
        if (deleteDialog != null && !deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    @Override
    public void onDeleteDynamicSuccess(StringListResponse model) {
        try {
            // The page closes, then the "topic_community_refresh" broadcast is sent. The dialog is
            // still closed by onDeleteDynamicFinished.
            finishWithAnim(this);
            Intent intent = new Intent();
            intent.setAction("topic_community_refresh");
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteDynamicFailed(String errorCode, String errorDesc) {
        // A 401 opens the kick-out dialog. Other failures get a toast that depends on
        // connectivity.
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(TopicDetailActivity.this);
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast("删除失败，请重试！");
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onDeleteDynamicFinished() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }


    /**
     * The ReplyDeletePresenter is created on first use. The result comes back through the
     * DeleteReply callbacks below.
     */
    private void deleteComment(String c_id) {
        if (deleteCommentHelper == null) {
            deleteCommentHelper = new ReplyDeletePresenter(this);
        }
        deleteCommentHelper.deleteReply(c_id);
    }

    @Override
    public void onDeleteReplyStart() {
        // The loading dialog is created once and shown for every reply delete.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onDeleteReplySuccess(StringListResponse model) {
        // Deleting a god reply reloads page one. Deleting from the full list works on
        // deletePosition, an adapter position that counts the header.
        if (deleteType == 1) {
            reloadFirstPage();
        } else if (deleteType == 2) {
            commentAdapter.toDataPosition(deletePosition);
            try {
                // Each god reply is compared with the comment data at deletePosition - 1, and
                // toDataPosition is called on the god adapter for a match.
                for (int i = 0; i < godReplyAdapter.data.size(); i++) {
                    GodComment godComment = (GodComment) godReplyAdapter.data.get(i);
                    CommentDetail commentDetail = (CommentDetail) commentAdapter.data.get(deletePosition - 1);
                    Logger.printInfo("1神回复信息：" + godComment.c_id);
                    Logger.printInfo("2神回复信息：" + commentDetail.c_id);
                    if (godComment.c_id.equals(commentDetail.c_id)) {
                        Logger.printInfo("3该条评论在神回复中需要更新");
                        godReplyAdapter.toDataPosition(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleteReplyFailed(String errorCode, String errorDesc) {
        // The toast depends on connectivity. Nothing else changes, so the comment stays listed.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast("删除失败，请重试！");
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void onDeleteReplyFinished() {
        // Closes the delete loading dialog after success or failure.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
