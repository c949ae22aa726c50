/*
 * Lets the user enter one price for a service item received in the launching Intent, then adds,
 * updates or deletes that service through three presenters. initViews reads the ServiceItem, picks
 * the title and tip from its s_type and pre-fills the input. A status of "1" puts the screen in
 * edit mode, with a visible delete button and a save label. onClick validates the input, and
 * submitPrice wraps the single price in a JSON array and sends it to the update or add presenter.
 * All three presenters report back through this activity's view callbacks, which share one lazily
 * created loading dialog and finish the screen on success.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galsario.galsario.R;
import com.galsario.galsario.model.ServiceItem;
import com.galsario.galsario.presenter.AddServicePresenter;
import com.galsario.galsario.presenter.ServiceDeletePresenter;
import com.galsario.galsario.presenter.ServiceUpdatePresenter;
import com.galsario.galsario.view2.ServiceUpdateView;
import com.galsario.galsario.view2.AddServiceView;
import com.galsario.galsario.view2.DeleteServiceView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置预约与招募价格
 */

public class SetYyAndZbPriceActivity extends BaseActivity implements View.OnClickListener, ServiceUpdateView, AddServiceView, DeleteServiceView{

    /**
     * Service passed under the "service_manager_info" extra. It may be null, in which case no
     * title is set and submitPrice sends nothing.
     */
    private ServiceItem serviceManagerInfo;
    /**
     * Reused holder for the single price sent to the server. It is cleared before each submission
     * so the JSON always holds exactly one entry; for example, input 40 gives ["40"].
     */
    private List<String> priceList;
    private ImageView backButton, toolbarDeleteButton, priceDeleteButton;
    private TextView titleView, confirmPriceView, tipView;
    private EditText priceInput;

    /**
     * One dialog shared by the add, update and delete callbacks. It is created on the first start
     * callback and dismissed in onDestroy if still visible.
     */
    private Dialog loadingDialog;

    private AddServicePresenter priceAddPresenter;                                                             //预约与招募首次添加价格服务的P层
    private ServiceUpdatePresenter priceUpdatePresenter;                                                       //修改价格服务的P层
    private ServiceDeletePresenter deletePresenter;                                                                 //预约与招募删除服务的P层

    private SoftKeyboardHelper dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_yy_zb_price);

        // initViews runs before bindClickListeners because the listeners are attached to the views
        // it looks up.
        initViews();

        bindClickListeners();
    }

    private void initViews(){
        // Read first, because every later branch in this method depends on whether it is null and
        // on its status and s_type.
        serviceManagerInfo = (ServiceItem) getIntent().getSerializableExtra("service_manager_info");

        priceList = new ArrayList<String>();

        backButton = (ImageView)findViewCompat(R.id.iv_back);                                                                    //返回按钮
        titleView = (TextView)findViewCompat(R.id.tv_title);                                                  //页面标题
        toolbarDeleteButton = (ImageView) findViewCompat(R.id.iv_toolbar_right);
        toolbarDeleteButton.setImageResource(R.mipmap.ic_title_delete);
        priceInput = (EditText)findViewCompat(R.id.et_input_price);                               //价格输入框
        // The keyboard is requested at once, so the price can be typed without tapping the field.
        AndroidUtils.showSoftKeyboard(priceInput,this);
        priceDeleteButton = (ImageView) findViewCompat(R.id.iv_price_delete);
        confirmPriceView = (TextView)findViewCompat(R.id.tv_confirm_price);
        tipView = (TextView)findViewCompat(R.id.tv_tip);
        // An existing service with status "1" shows its first stored price, or 40 when s_price is
        // null or empty. Any other status, or no service at all, starts at 40.
        if(serviceManagerInfo!=null ) {
            setTitleByType();
            if("1".equals(serviceManagerInfo.status)){
                toolbarDeleteButton.setVisibility(View.VISIBLE);
                confirmPriceView.setText(getString(R.string.save));
                if(serviceManagerInfo.s_price!=null && serviceManagerInfo.s_price.size()>0){
                    priceInput.setText(serviceManagerInfo.s_price.get(0));
                }else{
                    priceInput.setText("40");
                }
            }else{
                toolbarDeleteButton.setVisibility(View.INVISIBLE);
                confirmPriceView.setText(getString(R.string.add));
                priceInput.setText("40");
            }
        }else{
            priceInput.setText("40");
        }
        // Places the cursor after the pre-filled text using its trimmed length; for example, "40"
        // puts it at index 2.
        priceInput.setSelection(priceInput.getText().toString().trim().length());



    }

    /**
     * Only s_type "4" and "5" set the title and tip; any other type keeps the layout's own text.
     */
    private void setTitleByType(){
        switch (serviceManagerInfo.s_type){
            case "4":
                titleView.setText(getString(R.string.anchor_service_manager_yy_title));
                tipView.setText(getString(R.string.anchor_service_manager_yy_tip));
                break;
            case "5":
                titleView.setText(getString(R.string.anchor_service_manager_zb_title));
                tipView.setText(getString(R.string.anchor_service_manager_zb_tip));
                break;
        }
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(this);
        toolbarDeleteButton.setOnClickListener(this);
        priceDeleteButton.setOnClickListener(this);
        confirmPriceView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every registered view shares this handler, so the view id selects the action.
        switch (v.getId()){
            case R.id.iv_back:
                AndroidUtils.hideSoftKeyboard(priceInput,this);
                finishWithAnim(SetYyAndZbPriceActivity.this);
                break;
            case R.id.iv_toolbar_right:
                AndroidUtils.hideSoftKeyboard(priceInput,this);
                deleteService();
                break;
            case R.id.iv_price_delete:
                // Clears the field without validating; the next confirm tap then hits the empty
                // check below.
                priceInput.setText("");
                break;
            case R.id.tv_confirm_price:
                AndroidUtils.hideSoftKeyboard(priceInput,this);
                // The input is trimmed before each check. An empty field shows a hint. A
                // non-number such as "abc" fails parseDouble and shows the invalid-input toast. A
                // value below 1, such as 0.5, is rejected. Only values of 1 and above reach
                // submitPrice.
                if(TextUtils.isEmpty(priceInput.getText().toString().trim())){
                    ToastUtils.showShortToast(getString(R.string.publish_time_price_tip));
                }else {
                    try {
                        Logger.printInfo("设置价格2为："+Double.parseDouble(priceInput.getText().toString().trim()));
                        if(Double.parseDouble(priceInput.getText().toString().trim())<1){
                            ToastUtils.showShortToast("价格不能少于1元~");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtils.showShortToast("请输入有效字符~");
                        return;
                    }
                    Logger.printInfo("设置的价格为："+priceInput.getText().toString().trim());
                    submitPrice();
                }
                break;
        }
    }

    /**
     * Both types build the same one-element JSON array and differ only in the type argument passed
     * to the request builder. Status "1" routes to updateService with the stored s_id; any other
     * status routes to addService. Presenters are created lazily and kept, both for reuse and for
     * detaching in onDestroy.
     */
    private void submitPrice(){
        if(serviceManagerInfo==null){
            return;
        }
        switch (serviceManagerInfo.s_type){
            case "4":
                priceList.clear();
                priceList.add(priceInput.getText().toString().trim());
                Gson gson = new Gson();
                String jsonString = gson.toJson(priceList);
                if("1".equals(serviceManagerInfo.status)){
                    if(priceUpdatePresenter ==null){
                        priceUpdatePresenter = new ServiceUpdatePresenter(this);
                    }
                    // The other arguments to both request builders are fixed literals shared by
                    // every branch; only the sixth argument changes, following s_type.
                    priceUpdatePresenter.updateService(serviceManagerInfo.s_id, RequestParams.goodsRecordParams("1",
                            "王者荣耀",UserManager.getUserId(), "Android微信区",
                            "4","4",jsonString,""));
                }else{
                    //预约与招募首次添加价格服务
                    if(priceAddPresenter==null){
                        priceAddPresenter = new AddServicePresenter(this);
                    }
                    priceAddPresenter.addService(RequestParams.goodsOrderParams("1",
                            "王者荣耀", UserManager.getUserId(), "Android微信区",
                            "4", "4", jsonString,""));
                }
                break;
            case "5":
                priceList.clear();
                priceList.add(priceInput.getText().toString().trim());
                Gson gson2 = new Gson();
                String jsonString2 = gson2.toJson(priceList);
                if("1".equals(serviceManagerInfo.status)){
                    if(priceUpdatePresenter ==null){
                        priceUpdatePresenter = new ServiceUpdatePresenter(this);
                    }
                    priceUpdatePresenter.updateService(serviceManagerInfo.s_id, RequestParams.goodsRecordParams("1",
                            "王者荣耀",UserManager.getUserId(), "Android微信区",
                            "4","5",jsonString2,""));
                }else{
                    //预约与招募首次添加价格服务
                    if(priceAddPresenter==null){
                        priceAddPresenter = new AddServicePresenter(this);
                    }
                    priceAddPresenter.addService(RequestParams.goodsOrderParams("1",
                            "王者荣耀", UserManager.getUserId(), "Android微信区",
                            "4", "5", jsonString2,""));
                }
                break;
        }
    }

    /**
     * Uses the s_id of the received service. The button that triggers this is made visible only in
     * initViews' status "1" branch.
     */
    private void deleteService(){
        if(deletePresenter ==null){
            deletePresenter = new ServiceDeletePresenter(this);
        }
        deletePresenter.deleteService(serviceManagerInfo.s_id);
    }

    @Override
    protected void onDestroy() {
        // Each presenter that was created is detached, and the shared dialog is dismissed if still
        // showing, because it belongs to this activity's window.
        super.onDestroy();
        AndroidUtils.hideSoftKeyboard(priceInput,this);          //关闭键盘
        if(priceAddPresenter!=null){
            priceAddPresenter.detachView();
        }
        if(priceUpdatePresenter!=null){
            priceUpdatePresenter.detachView();
        }
        if(deletePresenter!=null){
            deletePresenter.detachView();
        }
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }



    @Override
    public void showAddLoading() {
        // Lazy creation plus the isShowing check mean that repeated start callbacks show a single
        // dialog.
        if(loadingDialog==null){
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
        }
        if(loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void onAddSuccess() {
        ToastUtils.showShortToast("添加成功~");
        // Success of any operation closes the screen; failure keeps it open so the user can try
        // again.
        finishWithAnim(this);
    }

    @Override
    public void onAddFailed(String code, String msg) {
        // The failure toast shows the server message when a network is available, and the generic
        // no-network text otherwise.
        if(NetworkUtil.isNetworkAvailable(this)){
            ToastUtils.showShortToast(msg);
        }else{
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void hideAddLoading() {
        // Dismisses the shared dialog, whichever operation showed it.
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showUpdateLoading() {
        // Same lazy-create-then-show guard as the add start, so the update reuses the one dialog.
        if(loadingDialog==null){
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
        }
        if(loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void onUpdateSuccess() {
        // A successful update also closes the screen.
        ToastUtils.showShortToast("修改成功~");
        finishWithAnim(this);
    }

    @Override
    public void onUpdateFailed(String code, String msg) {
        // Same network-dependent choice of message as the add failure.
        if(NetworkUtil.isNetworkAvailable(this)){
            ToastUtils.showShortToast(msg);
        }else{
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void hideUpdateLoading() {
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDeleteServiceStart() {
        // Delete reuses the same dialog and guard as the add and update starts.
        if(loadingDialog==null){
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
        }
        if(loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void onDeleteServiceSuccess() {
        // Deletion also finishes the screen and returns to the caller.
        ToastUtils.showShortToast("删除成功~");
        finishWithAnim(this);
    }

    @Override
    public void onDeleteFailed(String code, String msg) {
        // The server message is shown only when a network is available.
        if(NetworkUtil.isNetworkAvailable(this)){
            ToastUtils.showShortToast(msg);
        }else{
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void hideDeleteLoading() {
        // Dismisses the shared dialog after a delete, whether it succeeded or failed.
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


}
