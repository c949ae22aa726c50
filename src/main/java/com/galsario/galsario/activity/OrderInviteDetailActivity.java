/*
 * An Android screen that shows one invite order for the signed-in user and lets them act on it.
 * initViews reads the order id from the Intent and builds a RecyclerView whose header view holds
 * the order fields. loadOrderDetail asks InviteDetailPresenter for the record, and the
 * onInviteDetail* callbacks switch between the content, empty and error panels. bindOrderDetail
 * and updateStatusViews then fill the header. orderDetail is the shared state: the click handlers
 * read it, and successful confirm or comment calls change its i_state or isDiscuss locally, redraw
 * the header and send a refresh broadcast. A scroll listener shrinks and fades the large avatar
 * using screen coordinates captured once, after the first layout.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.PlayerAdapter;
import com.galsario.galsario.im.session.ChatHelper;
import com.galsario.galsario.model.OrderRecord;
import com.galsario.galsario.model.OrderRecordResponse;
import com.galsario.galsario.model.OrderUser;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.presenter.CommentPresenter;
import com.galsario.galsario.presenter.InviteDetailPresenter;
import com.galsario.galsario.presenter.OrderCompletePresenter;
import com.galsario.galsario.presenter.InviteActionPresenter;
import com.galsario.galsario.view2.InviteActionView;
import com.galsario.galsario.view2.InviteDetailView;
import com.galsario.galsario.view2.OrderCommentView;
import com.galsario.galsario.view2.OrderCompleteView;
import com.galsario.galsario.util.ActivityStack;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.dialog.CommentOrderDialog;
import com.galsario.galsario.view.dialog.OrderCompleteDialog;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**=======================================================================
 *
 *                   功能：'我的订单'的邀约订单详情页
 *
 *=======================================================================
 */
public class OrderInviteDetailActivity extends BaseActivity
        implements InviteActionView, InviteDetailView, OrderCommentView, OrderCompleteView, PermissionUtils.PermissionCallback
{
    private final static int
            REQUEST_CODE_STORAGE = 222 ;//存储权限

    /**
     * Created lazily in loadOrderDetail and reused by every pull-to-refresh. It is detached in
     * onDestroy.
     */
    private InviteDetailPresenter detailPresenter ;    //加载逻辑
    /**
     * Typed to match the OrderCompleteView callbacks this activity implements. onDestroy detaches
     * it only when it is non-null.
     */
    private OrderCompletePresenter actionPresenter ;   //赴约操作
    /**
     * Created on the first submitOrderAction call. Its results come back through
     * onInviteActionSuccess and onInviteActionError.
     */
    private InviteActionPresenter submitPresenter ;         //是否赴约请求逻辑
    /**
     * Created the first time a comment is submitted from the comment dialog. Its results arrive in
     * onCommentSuccess and onCommentError.
     */
    private CommentPresenter commentPresenter ;       //评论逻辑
    /**
     * Built once, on the first showLoading call, and reused after that, so repeated show and hide
     * calls toggle a single dialog.
     */
    private Dialog loadingDialog ;                    //加载对话框
    /**
     * Replaced by a new dialog on every showSubmitDialog call. hideSubmitDialog and onDestroy can
     * therefore reach only the newest instance.
     */
    private Dialog refreshDialog ;                    //评论请求对话框
    /**
     * Created afresh in each onCompleteOrderStart and dismissed in onCompleteOrderFinished.
     */
    private Dialog progressDialog ;                   //请稍后对话框
    /**
     * A new comment dialog is built each time handleCommentClick takes the write-comment path.
     * onDestroy dismisses it if it is still showing.
     */
    private CommentOrderDialog actionDialog ;         //评论对话框
    /**
     * Null until a load returns data. It is assigned only in bindOrderDetail. After that,
     * successful actions change i_state or isDiscuss on this same object, so the header can be
     * redrawn without a reload.
     */
    private OrderRecord orderDetail ;                 //订单详情
    /**
     * Wraps itemList and carries the order header view added in initViews. Load-more is turned
     * off.
     */
    private PlayerAdapter adapter ;                   //列表总数据源适配器
    private RecyclerView recyclerView ;               //列表总数据源
    /**
     * A pull gesture on this layout leads to onPullRefresh. onInviteDetailFinish stops its
     * animation.
     */
    private PtrCommonFrameLayout refreshLayout ;      //刷新控件
    /**
     * Large avatar outside the list. onScrolled resizes, fades, hides and shows it as the name row
     * moves toward the toolbar.
     */
    private CircleImageView headerImage ;             //头像
    /**
     * Avatar inside the list header. onRefreshStart makes it visible whenever it hides the large
     * avatar.
     */
    private CircleImageView orderHeaderView ;         //头像(订单头像)
    /**
     * The on-screen Y of this view is the reference point for every scroll and refresh effect.
     */
    private TextView nameView ;                       //昵称
    private TextView moneyView ;                      //总价
    /**
     * statusView, statusImage and doneStatusView together form the two-step progress strip that
     * updateStatusViews redraws for each i_state.
     */
    private TextView statusView ;                     //接受状态
    private TextView doneStatusView ;                 //完成状态
    /**
     * Holds the explanatory line for the current state. For state 2 the text starts with the
     * record's i_reason.
     */
    private TextView descView ;                       //状态(描述)
    private ImageView gameImage ;                     //游戏图片
    private ImageView anchorImage ;                   //主播标签
    private ImageView statusImage ;                   //状态图标
    private TextView gameNameView ;                   //游戏名称
    private TextView gameAreaView ;                   //游戏服务器
    /**
     * Shows the service type label. For some service types the label also includes tt_piecewise
     * and i_num.
     */
    private TextView typeView ;                       //类型 数量(金额)
    private TextView timeView ;                       //时间
    private TextView payMoneyView ;                   //支付金额
    private TextView serviceView ;                    //增值服务
    private TextView orderTimeView ;                  //下单时间
    private TextView numberView ;                     //订单编号
    private TextView leaveView ;                      //留言
    private TextView titleView ;                      //标题
    /**
     * Visible only when i_state is "1" or "2". A click opens the booking screen again for the same
     * anchor.
     */
    private TextView inviteAgainView ;                //再约一次
    /**
     * Visible only when i_state is "3" or "4". updateStatusViews hides it in the other states it
     * handles.
     */
    private LinearLayout buttonContainer ;            //客户需要做的操作(赴约, 投诉)
    /**
     * Opens OrderDetailMeetProblemActivity with the record's order number.
     */
    private TextView problemButton ;                  //赴约出现问题按钮
    private View middleView ;                         //按钮中间线
    /**
     * One button with two roles. In state "3" it confirms completion; in state "4" it writes or
     * views a comment. showConfirmButton and showCommentButton restyle it.
     */
    private TextView confirmButton ;                  //确认完成|去评论
    /**
     * Sits on the empty panel, so the user can leave even when no detail has loaded.
     */
    private ImageView backButton ;                    //返回按钮(content为空时)
    /**
     * Its bottom edge, plus a small margin, sets toolbarBottomY, the point where the avatar is
     * fully collapsed.
     */
    private RelativeLayout toolbarView ;              //主Toolbar(为了计算距离)
    /**
     * Hidden and shown together with headerImage in onRefreshStart.
     */
    private View topBarView ;                         //主布局
    /**
     * contentView and noContentView are always switched as a pair: exactly one of them is set
     * VISIBLE in each callback that touches them.
     */
    private RelativeLayout contentView ;              //加载正常数据
    private RelativeLayout noContentView ;            //加载空数据
    /**
     * Shown only for errors outside codes 201 and 401, and only when no detail is loaded yet.
     * networkErrorText then says either retry or no network.
     */
    private RelativeLayout networkErrorView ;         // 加载错误
    private TextView networkErrorText ;               //网络问题
    private GridView gridView ;
    /**
     * Read from the Intent in initViews; defaults to 0.
     */
    private int requestType ;                         //我的订单类型
    /**
     * Intent extra that defaults to 0 when missing. It is passed to the detail request and, as a
     * string, to the invite action request.
     */
    private int orderId ;                             //订单号
    /**
     * Set once by the first layout pass. While it is still 0, onScrolled skips all avatar changes.
     */
    private int nameTopY ;                            //名字默认的纵坐标(用来判断是否是最顶部)
    /**
     * Screen Y of the toolbar's bottom edge plus the value dp2px returns for 6.0F. It marks the
     * top end of the avatar's shrink range.
     */
    private int toolbarBottomY ;                      //toolBar底部的纵坐标
    /**
     * Measured once after layout. It is used as both width and height when the avatar is restored
     * to full size.
     */
    private int avatarWidth ;                         //头像宽度
    /**
     * Scratch buffer filled by nameView.getLocationOnScreen in onScrolled and onRefreshStart. The
     * layout listeners use their own local arrays instead.
     */
    private int[] location ;                          //名字位置
    private String pendingText ;
    private int pendingOffset ;
    private ViewGroup.LayoutParams headerLayoutParams ;
    /**
     * Set true in onInviteDetailStart and false in onInviteDetailFinish. loadOrderDetail sends no
     * new request while it is true, which stops overlapping detail loads.
     */
    private boolean loadFailed = false ;              //加载失败
    /**
     * Backing list handed to PlayerAdapter.
     */
    private List<OrderUser> itemList ;                //列表数据源
    /**
     * Copied from orderDetail.a_id when the toolbar's right button is clicked. The user-info
     * lookup and ChatHelper.startChat then use it.
     */
    private String chatUserId = "" ;                  //私聊Id
    /**
     * Read from the "is_from_page" extra. When it is 1, the invite-again click keeps this screen
     * open and does not pass the flag on.
     */
    private int fromPageType = 0 ;                    //从哪个页面跳转过来的
    //成员变量 ---------- ---------- 分割线


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setContentView must come before initViews, because every findViewCompat lookup there
        // needs the inflated layout.
        super.onCreate(savedInstanceState);
        // initViews has to run before loadOrderDetail and bindListeners, since both rely on views
        // and fields it assigns.
        setContentView(R.layout.activity_order_invite_detail);
        //初始化布局
        initViews() ;
        //加载订单详情
        loadOrderDetail() ;
        //绑定监听器
        bindListeners() ;
    }

    /**
     * Called around a comment submission. A new dialog is created on every call, so
     * hideSubmitDialog can only close the newest one.
     */
    @Override
    public void showSubmitDialog()
    {
        refreshDialog = LoadingDialogs.createLoadingDialogWithText(this, "") ;
        if ((refreshDialog != null) && (!refreshDialog.isShowing()))
        {
            refreshDialog.show() ;
        }
    }

    /**
     * Marks isDiscuss as "1" locally, so the button now reads view-comment and the next click
     * opens AllOrderCommentsActivity instead of the comment dialog. It then broadcasts so other
     * screens can refresh.
     */
    @Override
    public void onCommentSuccess()
    {
        ToastUtils.showShortToast(getString(R.string.comment_order_success));
        orderDetail.isDiscuss = "1" ;
        showCommentButton(orderDetail);
        //发出刷新广播
        sendRefreshBroadcast() ;
    }

    /**
     * Shows the server's message while the device is online. Offline it shows the shared
     * no-network text instead, since the server message then means little.
     */
    @Override
    public void onCommentError(String code, String message)
    {
        if (NetworkUtil.isNetworkAvailable(this))
        {
            ToastUtils.showShortToast(message);
        }else
        {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    /**
     * Dismisses the submit dialog only if it exists and is still showing, so calling this twice
     * does nothing the second time.
     */
    @Override
    public void hideSubmitDialog()
    {
        if ((refreshDialog != null) && (refreshDialog.isShowing()))
        {
            refreshDialog.dismiss();
        }

    }

    /**
     * Shows a fresh "please wait" dialog. onCompleteOrderFinished dismisses it.
     */
    @Override
    public void onCompleteOrderStart() {
        progressDialog = LoadingDialogs.createLoadingDialogWithText(this, "") ;
        progressDialog.show() ;
    }

    /**
     * Sets i_state to "4" locally, then redraws the strip. The completed layout shows the comment
     * button, so the user can comment without reloading.
     */
    @Override
    public void onCompleteOrderSuccess(StringListResponse response)
    {
        ToastUtils.showShortToast(getString(R.string.order_complete_success));
        orderDetail.i_state = "4" ;
        //更新3个状态
        updateStatusViews(orderDetail);
        //发出刷新广播
        sendRefreshBroadcast() ;

    }

    /**
     * While online, the toast joins the code and the message with no separator. For example, code
     * "500" and message "busy" give "500busy".
     */
    @Override
    public void onCompleteOrderFailed(String code, String message)
    {
        if (NetworkUtil.isNetworkAvailable(this))
        {
            ToastUtils.showShortToast(code + message);
        }else
        {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    /**
     * Dismisses without checking isShowing, so it also works when the dialog was already closed.
     */
    @Override
    public void onCompleteOrderFinished() {
        //让请稍后对话框消失
        if ((progressDialog != null)) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reply to the confirm dialog's submitOrderAction(4, 4, ""). The order moves locally to state
     * "4", the header switches to the comment button, and a refresh broadcast goes out.
     */
    @Override
    public void onInviteActionSuccess(StringListResponse response) {
        ToastUtils.showShortToast(getString(R.string.order_invite_status_complete));
        orderDetail.i_state = "4" ;
        //更新3个状态
        updateStatusViews(orderDetail);
        //发出刷新广播
        sendRefreshBroadcast();

    }

    /**
     * Only the offline branch shows the shared no-network text.
     */
    @Override
    public void onInviteActionError(String code, String message) {
        if (NetworkUtil.isNetworkAvailable(this))
        {
            ToastUtils.showShortToast("");
        }else
        {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    /**
     * Closes the shared loading dialog if it is currently visible.
     */
    @Override
    public void hideLoading() {
        //让加载对话框消失
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reuses the single loadingDialog, and shows it only when it is not already visible, so
     * repeated calls never stack dialogs.
     */
    @Override
    public void showLoading() {
        //加载对话框
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(this) ;
        }
        //如果对话框没有加载,就显示出来
        if ((loadingDialog != null) && (!loadingDialog.isShowing())) {
            loadingDialog.show();
        }
    }

    /**-----------------------------------------------------------------------
     *  功能描述：提交请求到服务器
     *---------------------------------------------------------------------*/
    private void submitOrderAction(int type, int status, String reason)
    {
        //赴约逻辑加载
        if (submitPresenter == null)
        {
            // Created on first use. The only caller in this class is the confirm dialog, which
            // sends type 4, status 4 and an empty reason for this orderId.
            submitPresenter = new InviteActionPresenter(this);
        }
        //是否赴约请求
        submitPresenter.updateInvite("" + orderId, RequestParams.reviewParams(type, status, reason));

    }

    /**
     * Marks a request as in flight, then picks the panel to show while it runs. Once a detail has
     * loaded, it stays on screen during a reload.
     */
    @Override
    public void onInviteDetailStart()
    {
        // This flag blocks loadOrderDetail, so a pull-to-refresh during a running request sends
        // nothing until onInviteDetailFinish clears it.
        loadFailed = true ;
        //是否已有订单详情
        if ((orderDetail != null) &&!orderDetail.equals(""))
        {
            // Keeps the earlier detail visible while it refreshes.
            contentView.setVisibility(View.VISIBLE);
            noContentView.setVisibility(View.GONE);
        }else
        {
            // Nothing loaded yet: show the empty panel without its retry area.
            contentView.setVisibility(View.GONE);
            noContentView.setVisibility(View.VISIBLE);
            //在没有网络数据的情况下隐藏重试按钮
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null payload is handled like the start state: keep any existing detail,
     * otherwise show the empty panel. Real data is bound and replaces orderDetail.
     */
    @Override
    public void onInviteDetailSuccess(OrderRecordResponse response)
    {
        //没有数据的情况
        if ((response._data == null) || response._data.equals(""))
        {
            // Empty reply with an earlier detail on screen: keep showing that detail.
            if ((orderDetail != null) &&!orderDetail.equals(""))
            {
                contentView.setVisibility(View.VISIBLE);
                noContentView.setVisibility(View.GONE);
            }else
            {
                // Empty reply and nothing loaded: empty panel with the retry area hidden.
                contentView.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
                //在没有网络数据的情况下隐藏重试按钮
                networkErrorView.setVisibility(View.GONE);
            }
        }else
        {
            //网络请求成功,解析数据
            contentView.setVisibility(View.VISIBLE);
            // Data has arrived, so the content panel replaces the empty one before binding.
            noContentView.setVisibility(View.GONE);
            if ((response._data != null) && !response._data.equals(""))
            {
                // bindOrderDetail sets orderDetail, so later loads and errors keep the content
                // panel showing.
                bindOrderDetail(response._data);

            }
        }
    }

    /**
     * Codes "201" and "401" are treated like an empty result: no retry prompt is offered. Any
     * other code shows a toast if content exists, or else the error panel, worded by connectivity.
     */
    @Override
    public void onInviteDetailError(String code, String message)
    {
        // Code "201": same panels as an empty reply, with no retry.
        if (code.equals("201"))
        {
            if((orderDetail != null) && !orderDetail.equals(""))
            {
                contentView.setVisibility(View.VISIBLE);
                noContentView.setVisibility(View.GONE);
            }else
            {
                contentView.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
                //在没有网络数据的情况下隐藏重试按钮
                networkErrorView.setVisibility(View.GONE);
            }

        }else if(code.equals("401"))
        {
            if ((orderDetail != null) && !orderDetail.equals(""))
            {
                contentView.setVisibility(View.VISIBLE);
                noContentView.setVisibility(View.GONE);
            }else
            {
                contentView.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
                //在没有网络数据的情况下隐藏重试按钮
                networkErrorView.setVisibility(View.GONE);
            }
        }else
        {
            //其他错误
            if (NetworkUtil.isNetworkAvailable(this))
            {
                if (orderDetail != null && !orderDetail.equals(""))
                {
                    contentView.setVisibility(View.VISIBLE);
                    noContentView.setVisibility(View.GONE);
                    // With a detail already showing, the failure is only toasted, so the user
                    // keeps the old data.
                    ToastUtils.showShortToast(code + message);
                } else
                {
                    //显示重试按钮
                    contentView.setVisibility(View.GONE);
                    noContentView.setVisibility(View.VISIBLE);
                    // Online, but nothing to show: offer the retry prompt.
                    networkErrorText.setText(getString(R.string.retry_again));
                    networkErrorView.setVisibility(View.VISIBLE);
                }
            }else {
                if (orderDetail != null && !orderDetail.equals(""))
                {
                    contentView.setVisibility(View.VISIBLE);
                    noContentView.setVisibility(View.GONE);
                    ToastUtils.showShortToast(code + message);
                } else
                {
                    //显示无网络提示
                    contentView.setVisibility(View.GONE);
                    noContentView.setVisibility(View.VISIBLE);
                    // Offline, with nothing to show: the same panel carries the no-network wording
                    // instead.
                    networkErrorText.setText(getString(R.string.no_network_desc));
                    networkErrorView.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Runs after the request ends, whatever the result.
     */
    @Override
    public void onInviteDetailFinish()
    {
        // Clearing the flag lets the next pull or loadOrderDetail call send a request again.
        loadFailed = false ;
        //刷新停止
        refreshLayout.refreshComplete();
    }

    /**-----------------------------------------------------------------------
     * 功能描述：初始化布局
     *---------------------------------------------------------------------*/
    private void initViews()
    {
        // Defaults to 0. Only the value 1 changes the invite-again behaviour.
        fromPageType = getIntent().getIntExtra("is_from_page", 0) ;
        //我的订单类型(全部, 支付中, 待评论....)
        requestType = getIntent().getIntExtra(AppConstants.START_INVITE_ORDER_TYPE, 0);
        //订单编号
        orderId = getIntent().getIntExtra(AppConstants.START_INVITE_ORDER_ID, 0);
        //加载空数据
        noContentView = (RelativeLayout) findViewCompat(R.id.rl_no_content);
        //加载错误
        networkErrorView = (RelativeLayout) findViewCompat(R.id.rl_network_view);
        //无网络text
        networkErrorText = (TextView) findViewCompat(R.id.tv_no_network_view);
        //返回按钮(content为空时)
        backButton = (ImageView) findViewCompat(R.id.iv_no_content_back);
        //加载正常数据
        contentView = (RelativeLayout) findViewCompat(R.id.rl_content);
        //toolBar
        setupToolbar("", this, 0, getString(R.string.message), 0);
        //刷新控件
        refreshLayout = (PtrCommonFrameLayout) findViewCompat(R.id.ptr_order_detail);
        //头像
        headerImage = (CircleImageView) findViewById(R.id.iv_order_detail_header);
        //列表数据源(加载列表)
        itemList = new ArrayList<OrderUser>();
        // The list and its header hold all the order content, so they scroll together.
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_order_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        //列表数据源(加载列表)适配器
        adapter = new PlayerAdapter(recyclerView, itemList);
        // The layout manager is set above, before the adapter is attached.
        recyclerView.setAdapter(adapter);
        //不加载更多
        adapter.setLoadMoreEnabled(false);
        //底部高度
        adapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(this, 6.0F);
        //订单详情item Header
        View headerView = View.inflate(this, R.layout.item_order_invite_detail_header, null);
        ((LinearLayout) headerView.findViewById(R.id.ll_top_header)).setLayoutParams(new
                LinearLayout.LayoutParams(AndroidUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT));

        //添加列表头部
        adapter.addHeaderView(headerView);
        //昵称
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        //主播标签
        anchorImage = (ImageView) headerView.findViewById(R.id.iv_anchor);
        //总价
        moneyView = (TextView) headerView.findViewById(R.id.tv_order_detail_money);
        //接受状态
        statusView = (TextView) headerView.findViewById(R.id.tv_progressing_status);
        //状态图标
        statusImage = (ImageView) headerView.findViewById(R.id.iv_status);
        //完成状态
        doneStatusView = (TextView) headerView.findViewById(R.id.tv_done_status);
        //状态(描述)
        descView = (TextView) headerView.findViewById(R.id.tv_order_invite_desc);
        //类型 数量()
        typeView = (TextView) headerView.findViewById(R.id.tv_order_detail_name);
        //时间
        timeView = (TextView) headerView.findViewById(R.id.tv_order_detail_time);
        //游戏图片
        gameImage = (ImageView) headerView.findViewById(R.id.iv_game);
        //游戏名称
        gameNameView = (TextView) headerView.findViewById(R.id.tv_game_name);
        //游戏服务器
        gameAreaView = (TextView) headerView.findViewById(R.id.tv_game_area);
        //支付金额
        payMoneyView = (TextView) headerView.findViewById(R.id.tv_order_pay_money);
        //增值服务
        serviceView = (TextView) headerView.findViewById(R.id.tv_order_service);
        //下单时间
        orderTimeView = (TextView) headerView.findViewById(R.id.tv_order_time);
        //订单编号
        numberView = (TextView) headerView.findViewById(R.id.tv_order_number);
        //留言
        leaveView = (TextView) headerView.findViewById(R.id.tv_order_leave);
        //再约一次
        inviteAgainView = (TextView) headerView.findViewById(R.id.tv_invite_again);
        //客户需要做的操作(赴约, 投诉)
        buttonContainer = (LinearLayout) headerView.findViewById(R.id.ll_button);
        //赴约出现问题按钮
        problemButton = (TextView) headerView.findViewById(R.id.tv_meet_problem);
        //按钮中间线
        middleView = (View) headerView.findViewById(R.id.view_middle);
        //确认完成|去评论
        confirmButton = (TextView) headerView.findViewById(R.id.tv_confirm_complete);
        //头像(订单头像)
        orderHeaderView = (CircleImageView) headerView.findViewById(R.id.iv_order_header);
        //主Toolbar(为了计算距离)
        toolbarView = (RelativeLayout) findViewCompat(R.id.rl_toolbar);
        //主布局
        topBarView = (View) findViewCompat(R.id.view_order_detail_top);
        //标题
        titleView = (TextView) findViewCompat(R.id.tv_title);
        //设置布局的下拉刷新
        setupPullRefresh(refreshLayout);
        //调整刷新头文字的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                refreshLayout.getHeader().findViewById(R.id.ptr_classic_header_rotate_view_header_text).getLayoutParams();
        //对齐父布局底部
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //水平居中
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The rotating-arrow container of the refresh header is also pinned to the bottom centre,
        // matching the header text above it.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                refreshLayout.getHeader().findViewById(R.id.ptr_classic_header_rotate_view_header_fl).getLayoutParams();
        //对齐父布局底部
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //水平居中
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        //设置监听器
        setupScrollListeners();

    }

    /**
     * Adds one-shot global layout listeners that record nameTopY, toolbarBottomY and avatarWidth
     * after the first layout. Before layout these views have no position or size. onScrolled does
     * nothing until nameTopY and avatarWidth are non-zero.
     */
    private void setupScrollListeners()
    {
        // Allocated here, so onScrolled and onRefreshStart have a buffer to fill.
        location = new int[2] ;
        //监听名字所在位置
        nameView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // A local array is used here; the shared location field stays free for the
                        // scroll handler.
                        int[] location = new int[2];
                        // Reads the name row's resting screen Y before any scroll happens.
                        nameView.getLocationOnScreen(location);
                        //获取y坐标位置
                        nameTopY = location[1];
                        // Removing the listener keeps nameTopY at the resting position. Later
                        // layout passes caused by scrolling or avatar resizing would otherwise
                        // overwrite it.
                        nameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        //监听toolBar所在底部位置
        toolbarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // The screen top of the toolbar, read after layout.
                        int[] location = new int[2];
                        toolbarView.getLocationOnScreen(location);
                        //获取y坐标位置
                        toolbarBottomY = location[1] + toolbarView.getHeight();
                        // Adds a margin to the bottom edge. For example, top 50, height 150 and a
                        // margin of 18 give a toolbarBottomY of 218.
                        toolbarBottomY = AndroidUtils.dp2px(OrderInviteDetailActivity.this, 6.0F) + toolbarBottomY;
                        nameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        //监控头像宽度
        headerImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    // Reads the avatar's laid-out width once.
                    @Override
                    public void onGlobalLayout()
                    {
                        //获取头像大小
                        avatarWidth = headerImage.getWidth();
                        // The width is taken from this first layout, before onScrolled has resized
                        // the avatar.
                        nameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }


    /**
     * Sends a new detail request after the base class handles the pull. The loadFailed guard can
     * skip it while an earlier request is still running.
     */
    @Override
    protected void onPullRefresh()
    {
        super.onPullRefresh();
        loadOrderDetail();
    }

    /**
     * Called when a refresh begins. If the name is at or above its resting Y, the large avatar,
     * top bar and toolbar are shown. If the list has been pulled down below that point, they are
     * hidden and the in-list avatar appears instead.
     */
    @Override
    public void onRefreshStart()
    {
        super.onRefreshStart();
        // Fills the shared location buffer with the name row's current screen position.
        nameView.getLocationOnScreen(location);
        Logger.logVerbose("RecyclerView滑动", "名字移动之后的位置 -------- " + location[1]);
        //下拉重新显示图片大
        if (location[1] <= nameTopY)
        {
            // Name at or above its resting spot: restore the large avatar and toolbar, and hide
            // the copy inside the list.
            headerImage.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);
            orderHeaderView.setVisibility(View.INVISIBLE);
            toolbarView.setVisibility(View.VISIBLE);
        }else {
            // Swaps only when both views are still visible, so a repeated refresh start does not
            // toggle them again.
            if (headerImage.getVisibility() == View.VISIBLE && topBarView.getVisibility() == View.VISIBLE)
            {
                headerImage.setVisibility(View.GONE);
                topBarView.setVisibility(View.GONE);
                orderHeaderView.setVisibility(View.VISIBLE);
                toolbarView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the presenter on first use and requests the detail for orderId and the current user
     * id. It sends nothing while a request is in flight.
     */
    private void loadOrderDetail()
    {
        //加载邀约详情数据
        if (detailPresenter == null)
        {
            detailPresenter = new InviteDetailPresenter(this);
        }
        if (!loadFailed)
        {
            // The reply comes back through the onInviteDetail* callbacks in this order: start,
            // then success or error, then finish.
            detailPresenter.loadInviteDetail(orderId, UserManager.getUserId());

        }
    }

    @Override
    protected void onResume()
    {
        // Calls the base class first, then runs checkKickedOut on every resume, including the
        // return from chat or other screens.
        super.onResume();
        checkKickedOut(this);
    }

    @Override
    public void onToolbarRightClick()
    {
        // Calls the base handler first, then starts the chat with the anchor.
        super.onToolbarRightClick();
        Logger.printInfo("");
        // Reading a_id throws if no detail has loaded yet. The catch logs it and nothing opens.
        try
        {
            //打开聊天页面
            chatUserId = orderDetail.a_id;
            //获取主播云信id
            requestChatPermission();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Wires the buttons and the scroll listener. It must run after initViews, because it
     * dereferences the views found there.
     */
    private void bindListeners()
    {
        //赴约出现问题按钮
        problemButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Logger.printInfo("");
                // The catch also covers a click made before the detail has loaded, when
                // orderDetail is still null.
                try
                {
                    //跳转操作逻辑
                    Intent intent = new Intent(OrderInviteDetailActivity.this, OrderDetailMeetProblemActivity.class);
                    // Passes the record's i_number, the order number text, not the numeric orderId
                    // taken from the Intent.
                    intent.putExtra(AppConstants.PUBLISH_ORDER_ID, orderDetail.i_number);
                    startActivityWithAnim(OrderInviteDetailActivity.this, intent);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
        //确认完成
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            // State "3" opens the completion dialog and state "4" goes to the comment flow. Any
            // other state ignores the click. The button row is visible only in those two states.
            @Override
            public void onClick(View v)
            {
                //支付费用(确认完成)
                if (("3").equals(orderDetail.i_state))
                {
                    //显示确认完成弹框
                    showConfirmCancel();
                }else if (("4").equals(orderDetail.i_state))
                {
                    //去评论
                    handleCommentClick();
                }

            }
        });
        //监控recyclerView的滑动距离
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // The screen Y of the name row puts the avatar in one of three zones: above
            // toolbarBottomY it is hidden and the title shows; at or below nameTopY it is at full
            // size; in between it shrinks and fades in proportion.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                Logger.logVerbose("RecyclerView滑动", "名字的初始位置 -- " + nameTopY);
                nameView.getLocationOnScreen(location);
                Logger.logVerbose("RecyclerView滑动", "名字移动之后的位置 -------- " + location[1]);
                Logger.logVerbose("RecyclerView滑动", "名字的初始位置与移动之后的位置的差 -------- " + (location[1] - nameTopY));
                Logger.logVerbose("RecyclerView滑动", "当前RecyclerView移动的距离是:  -------- " + dy);
                Logger.logVerbose("RecyclerView滑动", "当前头像的宽度是:  -------- " + avatarWidth);
                Logger.logVerbose("RecyclerView滑动", "当前ToolBar的底部纵坐标是:  -------- " + toolbarBottomY);

                // Until the layout listeners have measured both values, the zone maths would use
                // zeros, so the handler does nothing.
                if ((nameTopY != 0) && (avatarWidth != 0))
                {
                    //当位置在toolBar上面
                    if ((location[1] < toolbarBottomY) )
                    {
                        // The name has passed under the toolbar: hide the avatar and show the
                        // order-detail title in its place.
                        headerImage.setVisibility(View.GONE);
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(getString(R.string.order_detail));
                    }else if (location[1] >= nameTopY)
                    {
                        //当头像位置在标题所在位置(头像大小没变)
                        headerImage.setVisibility(View.VISIBLE);
                        // At or below the resting position the avatar goes back to avatarWidth
                        // square and full opacity, undoing any partial shrink.
                        titleView.setVisibility(View.GONE);
                        //恢复默认的图片大小
                        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)headerImage.getLayoutParams();
                        int coverWidth = avatarWidth;
                        int coverHeight = avatarWidth;
                        //设置新的图片宽度
                        params.width = coverWidth ;
                        //设置新的图片高度
                        params.height = coverHeight ;
                        //应用新的大小
                        headerImage.setLayoutParams(params);
                        //不透明
                        headerImage.setAlpha(1.0f);
                    }else {
                        //当位置在名字与toolBar下面
                        headerImage.setVisibility(View.VISIBLE);
                        // Between the two bounds, the ratio is the distance moved over the full
                        // range. For example, nameTopY 600, toolbarBottomY 200 and Y 400 give cha
                        // 200 and topTemp 400, a ratio of 0.5. With avatarWidth 120 the size is
                        // (int)(0.5*120+0.5) = 60, and the alpha is 0.5.
                        titleView.setVisibility(View.GONE);
                        //求差值
                        int cha = Math.abs(location[1] - nameTopY) ;
                        //求可移动的总距离
                        int topTemp =  nameTopY - toolbarBottomY ;
                        //按比例缩放
                        int coverWidth = (int) ((1.0f - (float) cha / topTemp) * avatarWidth + 0.5f);
                        // Height uses the same formula as width, so the avatar stays square while
                        // it shrinks.
                        int coverHeight = (int) ((1.0f - (float) cha / topTemp) * avatarWidth + 0.5f);
                        // These params are edited in place and applied with setLayoutParams, which
                        // triggers a new layout.
                        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)headerImage.getLayoutParams();
                        //设置新的图片宽度
                        params.width = coverWidth ;
                        //设置新的图片高度
                        params.height = coverHeight ;
                        //应用新的大小
                        headerImage.setLayoutParams(params);
                        //按比例透明
                        headerImage.setAlpha((float) (1.0f - ((float)cha / topTemp)));
                    }
                }


            }

        });
        //没有数据返回
        backButton.setOnClickListener(new View.OnClickListener()
        {
            // Lets the user leave from the empty or error panel, where the normal toolbar content
            // may be missing.
            @Override
            public void onClick(View v)
            {
                finishWithAnim(OrderInviteDetailActivity.this);

            }
        });
        //再约一次
        inviteAgainView.setOnClickListener(new View.OnClickListener()
        {
            // Opens AppointInviteActivity with the anchor's id, name, signature and avatar from
            // the loaded record. The click does nothing before a detail has loaded.
            @Override
            public void onClick(View v)
            {
                if (orderDetail != null)
                {
                    //跳转逻辑
                    Intent intent = new Intent(OrderInviteDetailActivity.this, AppointInviteActivity.class);
                    //主播id
                    intent.putExtra(AppConstants.AUDIO_ANCHOR_ID, Integer.parseInt(orderDetail.a_id));
                    //主播姓名
                    intent.putExtra(AppConstants.ASK_ANCHOR_NAME, orderDetail.u_name);
                    //主播签名
                    intent.putExtra(AppConstants.ASK_ANCHOR_SIGNATRUE, orderDetail.u_signature);
                    //主播头像
                    intent.putExtra(AppConstants.ASK_ANCHOR_AVATAR, orderDetail.u_url);
                    // Always marks the target as opened from this booking path.
                    intent.putExtra(AppConstants.IS_FROM_APPOINT_PAGE, 1);
                    //从哪跳转过来的
                    if (fromPageType != 1)
                    {
                        // Passes "is_from_page" = 1 on, unless this screen itself was opened with
                        // 1.
                        intent.putExtra("is_from_page", 1) ;
                    }
                    // The order list is closed after the booking screen starts, so going back from
                    // the booking does not return to a stale list.
                    startActivityWithAnim(OrderInviteDetailActivity.this, intent);
                    //关闭订单列表
                    ActivityStack.getInstance().finishByClass(OrderListActivity.class);
                    //是否关闭当前页面
                    if (fromPageType != 1)
                    {
                       // Finishes this screen only when it was not opened with "is_from_page" = 1.
                       // Otherwise it stays under the new booking screen.
                       finish() ;
                    }

                }

            }
        });


    }

    /**-----------------------------------------------------------------------
     * 功能描述：
     *
     * 显示确认完成弹框
     *
     *
     *---------------------------------------------------------------------*/
    private void showConfirmCancel()
    {
        // Shows the completion dialog. Confirming sends the invite action and dismisses the
        // dialog; the result arrives at onInviteActionSuccess or onInviteActionError.
        Logger.printInfo("");
        // Declared final so the anonymous listener below can dismiss this same dialog.
        final OrderCompleteDialog dialog = new OrderCompleteDialog(this);
        // The dialog is shown before its listener is attached; the listener is set right after
        // show returns.
        dialog.show();
        dialog.setOnOrderCompleteListener(new OrderCompleteDialog.OrderCompleteListener()
        {
            // Sends type 4, status 4 and an empty reason, then closes the dialog without waiting
            // for the server reply.
            @Override
            public void onConfirmClick()
            {
                //支付费用(确认完成)
                //到服务器进行操作
                submitOrderAction(4, 4, "");
                //关闭弹框
                dialog.dismiss();

            }
        });

    }

    /**-----------------------------------------------------------------------
     * 功能描述：
     *
     * 操作下单逻辑(判断是去评论还是查看评论)
     *
     *
     *---------------------------------------------------------------------*/
    private void handleCommentClick()
    {
        //点击后进入主播订单评论页
        if (("1").equals(orderDetail.isDiscuss))
        {
            //查看评论
            Logger.printInfo("跳转查看评论页");
            // isDiscuss "1" means a comment already exists, so this opens the comment list for the
            // anchor a_id instead of a new dialog.
            Intent intent = new Intent(this, AllOrderCommentsActivity.class);
            intent.putExtra(AppConstants.ALL_ORDER_COMMENTS_ANCHOR_ID, orderDetail.a_id);
            startActivityWithAnim(this, intent);

        } else
        {
            //去评论
            Logger.printInfo("");
            // Write-comment path: the dialog is built from the loaded record, with type 4 and
            // three null arguments.
            if (orderDetail != null)
            {
                //显示评论弹框
                actionDialog = new CommentOrderDialog(this, 4, null, null, null, orderDetail);
                // Shown only if it is not already visible.
                if ((actionDialog != null) && !actionDialog.isShowing())
                {
                    actionDialog.show();
                }
                // The submit listener is attached after show, so the dialog's input goes through
                // it.
                actionDialog.setListener(new CommentOrderDialog.CommentOrderListener()
                {
                    // Builds the evaluation request from the anchor id, the current user id, the
                    // text, type and attitude, the user's name and avatar URL, the order's i_id as
                    // a string, and 1. The reply reaches onCommentSuccess or onCommentError.
                    @Override
                    public void onSubmit(int type, int attitude, String comment)
                    {
                        //评论下单逻辑
                        if (commentPresenter == null)
                        {
                            // Created only when the first comment is actually submitted.
                            commentPresenter = new CommentPresenter(OrderInviteDetailActivity.this);
                        }
                        commentPresenter.submitComment(RequestParams.evaluationParams(orderDetail.a_id, UserManager.getUserId(),comment, type, attitude,
                                UserManager.getUserInfo().u_name, UserManager.getUserInfo().u_url, "" + orderDetail.i_id, 1));
                    }
                });
            }
        }

    }

    /**-----------------------------------------------------------------------
     * 功能描述：
     *
     * 开始订单聊天
     *
     *---------------------------------------------------------------------*/
    private void startPrivateChat()
    {
        // Offline, only a toast is shown. Either kick-out status shows the kick-out dialog.
        // Otherwise the anchor's info is fetched from the NIM server, and only a successful fetch
        // opens the chat.
        if (NetworkUtil.isNetworkAvailable(this))
        {
            // Both KICKOUT and KICK_BY_OTHER_CLIENT count as signed out, so no lookup or chat is
            // attempted.
            if ((NIMClient.getStatus() == StatusCode.KICKOUT) || (NIMClient.getStatus() == StatusCode.KICK_BY_OTHER_CLIENT))
            {
                LoadingDialogs.showKickOutDialog(this);
            } else {
                //获取用户信息
                NimUserInfoCache.getInstance().getUserInfoFromRemote(chatUserId, new RequestCallback<NimUserInfo>() {
                    // Success hands off to handleUserInfo, which opens the chat.
                    @Override
                    public void onSuccess(NimUserInfo nimUserInfo)
                    {
                        handleUserInfo(nimUserInfo);
                    }

                    // Opens the private chat for chatUserId. Any exception thrown while opening it
                    // is shown to the user as the no-network toast.
                    private void handleUserInfo(NimUserInfo nimUserInfo) {
                        try {
                            Logger.printInfo("" + chatUserId);
                            ChatHelper.startChat(OrderInviteDetailActivity.this, chatUserId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(getString(R.string.no_network_desc));
                        }
                    }

                    // The integer is the NIM failure code. It is logged with the user id, and the
                    // user only sees the generic no-network text.
                    @Override
                    public void onFailed(int i) {
                        Logger.printInfo("" + chatUserId + i);
                        //获取用户信息失败
                        ToastUtils.showShortToast(getString(R.string.no_network_desc));
                    }

                    // An exception from the lookup gets the same toast as a failure code.
                    @Override
                    public void onException(Throwable throwable) {
                        Logger.printInfo("" + chatUserId);
                        //获取用户信息异常
                        ToastUtils.showShortToast(getString(R.string.no_network_desc));
                    }
                });
            }
        }else
        {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));

        }
    }

    //--------------------------------提问联系 -----------------------------
    @PermissionRequest(value = REQUEST_CODE_STORAGE)
    private void requestChatPermission() {
        // WRITE_EXTERNAL_STORAGE is the only permission checked before chatting.
        String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        //判断是否有存储权限
        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
            Logger.printInfo("" + chatUserId);
            //打开聊天页面
            startPrivateChat();
        } else {
            // Asks with the rationale text and REQUEST_CODE_STORAGE. The answer comes back through
            // onRequestPermissionsResult.
            PermissionUtils.requestPermissions(this, "私信需要以下权限:\n\n访问您设备的存储空间",
                    REQUEST_CODE_STORAGE, storagePermissions);
        }
    }

    /**
     * Passes the system result to PermissionUtils, with this activity as its
     * PermissionUtils.PermissionCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base activity sees the result first.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * On grant, only a log line is written here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.printInfo("");
    }

    /**
     * A denial under REQUEST_CODE_STORAGE shows a toast saying the private-message permission was
     * refused. Other codes are ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.printInfo("");
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                ToastUtils.showShortToast("您拒绝了「私信」所需要的相关权限!");
                break;
            default:
                break;


        }
    }

    //--------------------------------提问联系 -----------------------------


    /**-----------------------------------------------------------------------
     * 功能描述：设置订单详情
     *---------------------------------------------------------------------*/
    private void bindOrderDetail(OrderRecord record)
    {
        //订单详情
        this.orderDetail = record ;
        //请求数据成功,设置数据
        ImageLoader.loadHeaderImage(this, record.u_url, headerImage);
        //设置订单头像
        ImageLoader.loadHeaderImage(this, record.u_url, orderHeaderView);
        //昵称
        nameView.setText(record.u_name);
        // The anchor badge is made visible for every bound record, whatever its contents.
        anchorImage.setVisibility(View.VISIBLE);
        //更新3个状态
        updateStatusViews(record);
        //支付金额
        payMoneyView.setText(getString(R.string.pay_money) + getString(R.string.currency_unit)
                + " " + AndroidUtils.formatTwoDecimals(record.i_amount));
        //增值服务
        String service = "";
        // Builds the add-on service text from s_language and s_live: "1"/"0" gives one label,
        // "1"/"1" gives both joined, and "0"/"1" gives the other. Any other combination leaves it
        // empty.
        if (("1").equals(record.s_language) && ("0").equals(record.s_live))
        {
            service = getString(R.string.anchor_service_manager_yy);
        }else if (("1").equals(record.s_language) && ("1").equals(record.s_live))
        {
            // Both services are enabled, so the two labels are joined.
            service = getString(R.string.anchor_service_manager_yy) + "" +
                    getString(R.string.anchor_service_manager_zb);

        }else if (("0").equals(record.s_language) && ("1").equals(record.s_live))
        {
            // Only s_live is "1".
            service = getString(R.string.anchor_service_manager_zb);
        }
        // With no service, only the prefix label is shown.
        serviceView.setText(getString(R.string.order_detail_add_service) +
                (TextUtils.isEmpty(service) ? "" : service));
        //下单时间
        orderTimeView.setText(getString(R.string.order_invite_publish_time) + record.i_createtime);
        //订单编号
        numberView.setText(getString(R.string.order_number) + record.i_number);
        //留言
        String leaveMessage = TextUtils.isEmpty(record.i_content) ? getString(R.string.no_leave_content) : record.i_content;
        // An empty or null i_content falls back to the no-message text.
        leaveView.setText(getString(R.string.order_invite_leave) + leaveMessage);
        //设置游戏名称
        gameNameView.setText(record.g_name);
        //设置游戏图片
        switch (record.g_id)
        {
            // Maps g_id to a bundled image. Ids "1" and "4" share the same picture.
            case "1":
                gameImage.setImageResource(R.mipmap.ytw_player_game_pic01);
                break ;
            case "2":
                gameImage.setImageResource(R.mipmap.ytw_player_game_pic02);
                break ;
            case "3":
                gameImage.setImageResource(R.mipmap.ytw_player_game_pic03);
                break ;
            case "4":
                gameImage.setImageResource(R.mipmap.ytw_player_game_pic01);
                break ;
            // An unknown g_id leaves whatever image the view already had.
            default:
                break ;
        }
        //游戏服务器
        gameAreaView.setText(record.g_area);
        //设置服务类型
        switch (record.s_type)
        {
            // Type "0": a plain label. The time line joins date, begin time and i_num, and the
            // price comes from i_hmoney.
            case "0":
                typeView.setText(getString(R.string.anchor_service_manager_car));
                //设置时间
                if (record.i_unit.equals("0"))
                {
                    timeView.setText(record.i_date + " " + record.i_beginTime + "" + record.i_num + "");
                    moneyView.setText(getString(R.string.currency_unit) + " " +
                            AndroidUtils.formatTwoDecimals(record.i_hmoney) + "");
                }else
                {
                    timeView.setText(record.i_date + " " + record.i_beginTime + "" + record.i_num + "");
                    moneyView.setText(getString(R.string.currency_unit) + " " +
                            AndroidUtils.formatTwoDecimals(record.i_hmoney) + "");
                }
                break ;
            // Type "1" puts tt_piecewise and i_num into the type label, so its time line shows
            // only the date and begin time.
            case "1":
                typeView.setText(getString(R.string.anchor_service_manager_sf) + "" + record.tt_piecewise +
                        "" + record.i_num + "");
                timeView.setText(record.i_date + " " + record.i_beginTime + "");
                moneyView.setText(getString(R.string.currency_unit) + " " +
                        AndroidUtils.formatTwoDecimals(record.i_hmoney) + "");
                break ;
            // Type "2" adds tt_piecewise to the label, and i_num goes on the time line.
            case "2":
                typeView.setText(getString(R.string.anchor_service_manager_solo) + ""
                        + record.tt_piecewise + "");
                //设置时间
                if (record.i_unit.equals("0"))
                {
                    timeView.setText(record.i_date + " " + record.i_beginTime + "" + record.i_num + "");
                    moneyView.setText(getString(R.string.currency_unit) + " " +
                            AndroidUtils.formatTwoDecimals(record.i_hmoney) + "");
                }else
                {
                    timeView.setText(record.i_date + " " + record.i_beginTime + "" + record.i_num + "");
                    moneyView.setText(getString(R.string.currency_unit) + " " +
                            AndroidUtils.formatTwoDecimals(record.i_hmoney) + "");
                }
                break ;
            // Type "3" shows s_date as its time instead of i_date and i_beginTime.
            case "3":
                typeView.setText(getString(R.string.anchor_service_manager_wz));
                timeView.setText(record.s_date);
                moneyView.setText(getString(R.string.currency_unit) + " " +
                        AndroidUtils.formatTwoDecimals(record.i_hmoney));
                break ;
            // Type "4" formats the time and price the same way as type "0".
            case "4":
                typeView.setText(getString(R.string.anchor_service_manager_yy));
                //设置时间
                if (record.i_unit.equals("0"))
                {
                    timeView.setText(record.i_date + " " + record.i_beginTime + "" + record.i_num + "");
                    moneyView.setText(getString(R.string.currency_unit) + " " +
                            AndroidUtils.formatTwoDecimals(record.i_hmoney) + "");
                }else
                {
                    timeView.setText(record.i_date + " " + record.i_beginTime + "" + record.i_num + "");
                    moneyView.setText(getString(R.string.currency_unit) + " " +
                            AndroidUtils.formatTwoDecimals(record.i_hmoney) + "");
                }
                break ;
            // Type "5" also follows the type "0" pattern.
            case "5":
                typeView.setText(getString(R.string.anchor_service_manager_zb));
                //设置时间
                if (record.i_unit.equals("0"))
                {
                    timeView.setText(record.i_date + " " + record.i_beginTime + "" + record.i_num + "");
                    moneyView.setText(getString(R.string.currency_unit) + " " +
                            AndroidUtils.formatTwoDecimals(record.i_hmoney) + "");
                }else
                {
                    timeView.setText(record.i_date + " " + record.i_beginTime + "" + record.i_num + "");
                    moneyView.setText(getString(R.string.currency_unit) + " " +
                            AndroidUtils.formatTwoDecimals(record.i_hmoney) + "");
                }
                break ;
            // An unknown s_type leaves the type, time and total price views as they were.
            default:
                break ;
        }
    }


    //更新3个状态
    private void updateStatusViews(OrderRecord record)
    {
        // Maps i_state to the progress strip, the description and the buttons. "0" is not started;
        // "1" and "2" show invite-again; "3" shows the confirm button; "4" shows the comment
        // button. Any other value leaves the views unchanged.
        switch (record.i_state)
        {
            //邀请单未开始
            case "0":
                // State "0": the first step is highlighted as not started and the done step is
                // greyed out. No actions are offered.
                Drawable goingDrawable = getResources().getDrawable(R.mipmap.order_ic_ing_select);
                statusView.setCompoundDrawablesWithIntrinsicBounds(goingDrawable, null, null, null);
                statusView.setText(getString(R.string.order_invite_status_unstart));
                statusView.setTextColor(getResources().getColor(R.color.colorPrimary));
                statusImage.setImageResource(R.mipmap.order_ic_pb_progressing);
                //未完成
                Drawable normalDrawable = getResources().getDrawable(R.mipmap.order_ic_done_normal);
                doneStatusView.setCompoundDrawablesWithIntrinsicBounds(normalDrawable, null, null, null);
                doneStatusView.setText(getString(R.string.order_invite_status_complete));
                doneStatusView.setTextColor(getResources().getColor(R.color.text_secondary));
                //隐藏按钮容器和控件
                buttonContainer.setVisibility(View.GONE);
                inviteAgainView.setVisibility(View.GONE);
                descView.setText(getString(R.string.order_invite_status_unstart_desc));
                break ;
            // State "1" fills both steps of the strip and offers invite-again.
            case "1":
                Drawable selectedDrawable = getResources().getDrawable(R.mipmap.order_ic_ing_select);
                statusView.setCompoundDrawablesWithIntrinsicBounds(selectedDrawable, null, null, null);
                statusView.setText(getString(R.string.order_invite_status_refuse_one));
                statusView.setTextColor(getResources().getColor(R.color.colorPrimary));
                statusImage.setImageResource(R.mipmap.order_ic_pb_complete);
                Drawable selected1Drawable = getResources().getDrawable(R.mipmap.order_ic_done_select);
                doneStatusView.setCompoundDrawablesWithIntrinsicBounds(selected1Drawable, null, null, null);
                doneStatusView.setText(getString(R.string.order_invite_status_out));
                doneStatusView.setTextColor(getResources().getColor(R.color.colorPrimary));
                //隐藏按钮容器和控件(显示重新约一次按钮)
                buttonContainer.setVisibility(View.GONE);
                inviteAgainView.setVisibility(View.VISIBLE);
                descView.setText(getString(R.string.order_invite_status_out_desc));
                break ;
            // State "2" looks the same as "1", but with different done-step text and a
            // reason-prefixed description.
            case "2":
                Drawable selected2Drawable = getResources().getDrawable(R.mipmap.order_ic_ing_select);
                statusView.setCompoundDrawablesWithIntrinsicBounds(selected2Drawable, null, null, null);
                statusView.setText(getString(R.string.order_invite_status_refuse_one));
                statusView.setTextColor(getResources().getColor(R.color.colorPrimary));
                statusImage.setImageResource(R.mipmap.order_ic_pb_complete);
                Drawable selected21Drawable = getResources().getDrawable(R.mipmap.order_ic_done_select);
                doneStatusView.setCompoundDrawablesWithIntrinsicBounds(selected21Drawable, null, null, null);
                doneStatusView.setText(getString(R.string.order_invite_status_refuse_two));
                doneStatusView.setTextColor(getResources().getColor(R.color.colorPrimary));
                //隐藏按钮容器和控件(显示重新约一次按钮)
                buttonContainer.setVisibility(View.GONE);
                inviteAgainView.setVisibility(View.VISIBLE);
                // A null i_reason would appear as the text "null", since string concatenation
                // converts null that way.
                descView.setText("" + record.i_reason + getString(R.string.order_invite_status_refuse_desc));
                break ;
            //已开始
            case "3":
                // State "3" shows the first step as in progress and offers the confirm-complete
                // action.
                Drawable active3Drawable = getResources().getDrawable(R.mipmap.order_ic_ing_select);
                statusView.setCompoundDrawablesWithIntrinsicBounds(active3Drawable, null, null, null);
                statusView.setText(getString(R.string.order_invite_status_start));
                statusView.setTextColor(getResources().getColor(R.color.colorPrimary));
                statusImage.setImageResource(R.mipmap.order_ic_pb_progressing);
                //未完成
                Drawable normal3Drawable = getResources().getDrawable(R.mipmap.order_ic_done_normal);
                doneStatusView.setCompoundDrawablesWithIntrinsicBounds(normal3Drawable, null, null, null);
                doneStatusView.setText(getString(R.string.order_invite_status_complete));
                doneStatusView.setTextColor(getResources().getColor(R.color.text_secondary));
                buttonContainer.setVisibility(View.VISIBLE);
                inviteAgainView.setVisibility(View.GONE);
                descView.setText(getString(R.string.order_invite_status_start_desc));
                //显示确定完成按钮
                showConfirmButton() ;
                break ;
            //已完成
            case "4":
                // State "4" fills both steps. The done text is highlighted rather than grey.
                Drawable active4Drawable = getResources().getDrawable(R.mipmap.order_ic_ing_select);
                statusView.setCompoundDrawablesWithIntrinsicBounds(active4Drawable, null, null, null);
                statusView.setText(getString(R.string.order_invite_status_start));
                statusView.setTextColor(getResources().getColor(R.color.colorPrimary));
                statusImage.setImageResource(R.mipmap.order_ic_pb_complete);
                Drawable active41Drawable = getResources().getDrawable(R.mipmap.order_ic_done_select);
                doneStatusView.setCompoundDrawablesWithIntrinsicBounds(active41Drawable, null, null, null);
                doneStatusView.setText(getString(R.string.order_invite_status_complete));
                doneStatusView.setTextColor(getResources().getColor(R.color.colorPrimary));
                buttonContainer.setVisibility(View.VISIBLE);
                inviteAgainView.setVisibility(View.GONE);
                descView.setText(getString(R.string.order_invite_status_complete_desc));
                //显示评论按钮
                showCommentButton(record);
                break ;
            default:
                break ;
        }
    }

    //显示不同颜色的确定完成按钮
    private void showConfirmButton()
    {
        // Red confirm style, used only from state "3".
        confirmButton.setText(getString(R.string.confirm_complete));
        confirmButton.setBackgroundResource(R.drawable.red_with_edge_twodp_selector);
        confirmButton.setTextColor(getResources().getColor(R.color.white));
    }

    //显示不同颜色的评论按钮
    private void showCommentButton(OrderRecord record)
    {
        // Yellow style for state "4". The label depends on isDiscuss: "1" means view comment,
        // anything else means write one.
        confirmButton.setBackgroundResource(R.drawable.yellow_selector);
        confirmButton.setTextColor(getResources().getColor(R.color.text_title));
        if (("1").equals(record.isDiscuss))
        {
            //查看评论
            confirmButton.setText(getString(R.string.comment_order_look_comment));
        } else
        {
            //去评价
            confirmButton.setText(getString(R.string.comment_order_write_comment));
        }
    }


    /**
     * Detaches each of the four presenter fields that is non-null, and dismisses the loading,
     * comment and submit dialogs if they are still showing.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        //分离详情View
        if (detailPresenter != null)
        {
            // Detaches the detail presenter if it was ever created.
            detailPresenter.detachView();
        }
        //分离确定完成View
        if (actionPresenter != null)
        {
            actionPresenter.detachView();
        }
        //分离submitPresenter
        if (submitPresenter != null)
        {
            submitPresenter.detachView();
        }
        //让加载对话框消失
        if ((loadingDialog != null) && (loadingDialog.isShowing()))
        {
            loadingDialog.dismiss();
        }
        //让评论对话框消失
        if ((actionDialog != null) && (actionDialog.isShowing()))
        {
            actionDialog.dismiss();
        }
        //让评论请求对话框消失
        if ((refreshDialog != null) && (refreshDialog.isShowing()))
        {
            refreshDialog.dismiss();
        }
        //分离评论commentPresenter
        if (commentPresenter!= null)
        {
            // The comment presenter may never have been created, hence the null check.
            commentPresenter.detachView() ;
        }
    }

    /**
     * Sends an implicit broadcast with the ORDER_COMMENT_SUCCESS_BR action after a comment,
     * completion or invite action succeeds, so receivers registered for that action can refresh.
     */
    private void sendRefreshBroadcast()
    {
        Intent intent = new Intent();
        intent.setAction(AppConstants.ORDER_COMMENT_SUCCESS_BR);
        sendBroadcast(intent);
    }
}
