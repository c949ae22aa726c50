/*
 * Shows the current user's publish-time records, loaded through ManagerPresenter on every resume,
 * pull-to-refresh and retry; tapping a row opens AnchorItemManagerActivity with that record's
 * tt_id. When the host activity reports an add-time click, the user's services are loaded through
 * AllServicesPresenter. If any service has s_type of at most 2, those services are kept, sorted by
 * type and sent with the time picked in SelectTimeDialog to PublishAnchorServiceTimeActivity.
 * Otherwise the user is sent to AnchorServiceManagerActivity. Both presenters are created lazily,
 * share the dataLoaded gate, and are detached in onDestroy.
 */
package com.galsario.galsario.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.AnchorItemManagerActivity;
import com.galsario.galsario.activity.AnchorManagerActivity;
import com.galsario.galsario.activity.AnchorServiceManagerActivity;
import com.galsario.galsario.activity.PublishAnchorServiceTimeActivity;
import com.galsario.galsario.adapter.AnchorTimeAdapter;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.callback3.OnAddTimeClickListener;
import com.galsario.galsario.model.ServiceItem;
import com.galsario.galsario.model.ServiceListResponse;
import com.galsario.galsario.model.TradeListResponse;
import com.galsario.galsario.model.TradeRecord;
import com.galsario.galsario.presenter.AllServicesPresenter;
import com.galsario.galsario.presenter.ManagerPresenter;
import com.galsario.galsario.view2.ServiceListView;
import com.galsario.galsario.view2.PublishTimeView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.SelectTimeDialog;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnchorPublishTimeFragment extends BaseFragment implements ServiceListView,PublishTimeView {

    private MultipleStatusView statusView;
    private PtrCommonFrameLayout refreshLayout;
    private RecyclerView recyclerView;

    private AnchorTimeAdapter adapter;
    private ManagerPresenter presenter;
    /**
     * The same list object is handed to the adapter and to SelectTimeDialog, so clearing and
     * refilling it in place, then notifying the adapter, is what updates the screen.
     */
    private List<TradeRecord> publishTimes;

    /**
     * Set by onAnchorManagerStart and cleared in onAnchorManagerCompleted. While it is set, both
     * loadData and loadPublishTimes skip their requests.
     */
    private boolean dataLoaded = false;
    private SelectTimeDialog timeDialog;
    private AllServicesPresenter publishPresenter;

    /**
     * Holds only services whose s_type parses to at most 2, sorted by type. It is refilled on each
     * services load and sent as an intent extra.
     */
    private ArrayList<ServiceItem> serviceTypes;
    private Dialog loadingDialog;



    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static AnchorPublishTimeFragment newInstance(){
        Bundle args = new Bundle();
        AnchorPublishTimeFragment fragment = new AnchorPublishTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_manager_publishtime;
    }

    @Override
    protected void initView() {
        serviceTypes = new ArrayList<>();
        // Both lists must exist before the adapter is built below, because the adapter keeps a
        // reference to publishTimes.
        publishTimes = new ArrayList<>();
        statusView = (MultipleStatusView) findView(R.id.multipleStatusView);
        refreshLayout = findView(R.id.content_view);
        recyclerView = (RecyclerView) findView(R.id.rv_anchor_manage_time);
        setupRefresh(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        me.everything.android.ui.overscroll.OverScrollDecoratorHelper.setUpOverScroll(recyclerView,0);

        adapter = new AnchorTimeAdapter(recyclerView,publishTimes);
        recyclerView.setAdapter(adapter);
        // Load-more is off because the whole list comes in one request. The footer is kept but
        // shrunk to 6dp, which serves as bottom spacing.
        adapter.setLoadMoreEnabled(false);
        adapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(context,6.0F);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads the list, so changes made in the activities it opens
        // show up.
        refreshData();
    }

    /**
     * The presenter is created on the first resume. loadData itself does not create it.
     */
    private void refreshData(){
        if(null == presenter){
            presenter = new ManagerPresenter(this);
        }
        loadData();
    }

    private void loadData() {
        if(!dataLoaded){
            presenter.loadManager(UserManager.getUserId());
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Override
    protected void bindListeners() {
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("点击刷新重试");
                loadData();
            }
        });

        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
               try {
                   Intent in = new Intent(context,AnchorItemManagerActivity.class);
                   // position indexes publishTimes directly. Any exception, such as a stale
                   // position, is caught and printed, so the tap then does nothing.
                   in.putExtra("publish_time_id",publishTimes.get(position).tt_id);
                   startActivityWithAnim(in);
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        });

        registerActivityCallback();

    }

    /**
     * Works only when the host is an AnchorManagerActivity. Any other host makes the cast throw,
     * which is caught, so no callback is registered. The activity's add-time click triggers the
     * services load.
     */
    public void registerActivityCallback(){
        try{
            if(context!=null) {
                AnchorManagerActivity activity = (AnchorManagerActivity) context;
                activity.setCallbackListener(new OnAddTimeClickListener() {
                    @Override
                    public void onAddTimeClick() {
                        loadPublishTimes();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void showTimeDialog(){
        // The dialog is given the loaded publish times along with the list itself.
        timeDialog = new SelectTimeDialog(context,publishTimes);
        timeDialog.setSelectListener(new SelectTimeDialog.TimeSelectListener() {
            @Override
            public void onSelect(String sTime) {
                Intent in = new Intent(context, PublishAnchorServiceTimeActivity.class);
                // The picked time and the filtered service list travel together to the publishing
                // screen. The dialog is closed only after that activity has been started.
                in.putExtra("publish_time_time",sTime);
                in.putExtra("publish_service_time_info",serviceTypes);
                startActivityWithAnim(in);
                timeDialog.dismiss();
            }
        });

        timeDialog.setDismissListener(new SelectTimeDialog.DismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        timeDialog.show();
    }

    @Override
    public void onAnchorManagerStart() {
        dataLoaded = true;
    }

    @Override
    public void onAnchorManagerLoaded(TradeListResponse res) {
        // Content is shown even for an empty response. The list then keeps whatever it already
        // held.
        statusView.showContent();
        // A null or empty response keeps the previous list on screen. Only onAnchorManagerEmpty
        // empties it.
        if(null!=res && res._data!=null &&res._data.size()>0){
            publishTimes.clear();
            publishTimes.addAll(res._data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAnchorManagerEmpty() {
        publishTimes.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnchorManagerFailed(String code, String msg) {
        // Code "401" shows the kick-out dialog. This relies on context being the host Activity.
        if("401".equals(code)){
            LoadingDialogs.showKickOutDialog((Activity) context);
        }else {
            // With nothing loaded yet, a full-screen no-network or error state is shown. With rows
            // already on screen, they stay visible and the message appears as a toast.
            if(publishTimes.size()<=0){
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    statusView.showNoNetwork();
                } else {
                    statusView.showError();
                }
            }else{
                statusView.showContent();
                ToastUtils.showShortToast(msg);
            }
        }
    }

    @Override
    public void onAnchorManagerCompleted() {
        // Stops the pull-to-refresh header and reopens the gate, so the next load or services
        // request can go through.
        refreshLayout.refreshComplete();
        dataLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.detachView();
        }
        if(publishPresenter!=null){
            publishPresenter.detachView();
        }
        // Dismisses a loading dialog that is still open, which can happen when the services
        // request is still running as the fragment is destroyed.
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void loadPublishTimes() {
        if(null == publishPresenter){
            // Both this presenter and ManagerPresenter are given this fragment as their view.
            // AllServicesPresenter reports through the ServiceListView callbacks below.
            publishPresenter = new AllServicesPresenter(this);
        }
        // Shares dataLoaded with the manager request, so a services load is skipped between
        // onAnchorManagerStart and onAnchorManagerCompleted.
        if(!dataLoaded){
            publishPresenter.loadAllServices(UserManager.getUserId());
        }
    }

    @Override
    public void onServiceListStart() {
        // A new dialog is created on every call and the field keeps only the latest.
        // onServiceListFinish and onDestroy dismiss only that one.
        loadingDialog = LoadingDialogs.createCancelableLoadingDialog(context);
        if(loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void onServiceListLoaded(ServiceListResponse res) {
        // res itself is dereferenced without a null check. Only an empty or null _data list leads
        // to the add-service screen.
        if(res._data!=null && res._data.size()>0){
            //是否存在类型不大于2的服务
            boolean isExistsTypeBelow2 = false;
            // The first pass only checks whether any service qualifies. Integer.parseInt throws
            // NumberFormatException if an s_type is not a number.
            for(int i=0;i<res._data.size();i++){
                if(Integer.parseInt(res._data.get(i).s_type)<=2){
                    isExistsTypeBelow2 = true;
                    break ;
                }
            }
            if(isExistsTypeBelow2) {
                // The list is cleared before refilling, so repeated add-time clicks do not pile up
                // duplicates. Example: types "3","1","2" keep "1" and "2".
                serviceTypes.clear();
                for (int j = 0; j < res._data.size(); j++) {
                    Logger.printInfo("1添加进入集合的数据为：" + res._data.get(j).s_type);
                    if (Integer.parseInt(res._data.get(j).s_type) <=2) {
                        Logger.printInfo("2添加进入集合的数据为：" + res._data.get(j).s_type);
                        serviceTypes.add(res._data.get(j));
                    }
                }

                // The list is sorted before the dialog opens, so the next screen receives it in
                // type order.
                sortServiceTypes();

                //去发布弹框时间
                showTimeDialog();
            }else{
                // Services exist but none has a type of at most 2. This takes the same path as
                // having no services.
                gotoAddServiceType();
            }
        }else{
            gotoAddServiceType();
        }
    }

    private void sortServiceTypes(){
        Logger.printInfo("排序前："+serviceTypes);
        //对数据源进行排序
        Collections.sort(serviceTypes, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareServiceItems((ServiceItem) o1,(ServiceItem) o2);
            }
            //按类型从小到大排序
            public int compareServiceItems(ServiceItem a, ServiceItem b) {
                // Negating b.compareTo(a) gives a's ascending string order. For example, with a
                // "2" and b "1", "1".compareTo("2") is -1, times -1 is 1, so "1" comes first. The
                // comparison is on strings, not parsed numbers.
                int rst = b.s_type.compareTo(a.s_type)*-1;
                return  rst;
            }
        });
        Logger.printInfo("排序后："+serviceTypes);
    }

    private void gotoAddServiceType(){
        Intent in = new Intent(context,AnchorServiceManagerActivity.class);
        // is_from_page 1 tells AnchorServiceManagerActivity that it was opened from this screen. A
        // toast is shown as it opens.
        in.putExtra("is_from_page",1);
        startActivityWithAnim(in);
        ToastUtils.showShortToast("添加车队信息后才可以发车哦~");
    }

    @Override
    public void onServiceListEmpty() {
        gotoAddServiceType();
    }

    @Override
    public void onServiceListError(String code, String msg) {
        // The toast text depends on connectivity. A failure while the network is up gets a retry
        // hint, and no network gets the no_network_desc string.
        if (NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showShortToast("网络异常，请重试！");
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void onServiceListFinish() {
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
