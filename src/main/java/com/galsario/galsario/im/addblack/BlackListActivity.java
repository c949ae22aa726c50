/*
 * Screen that lists every blacklisted IM account from FriendService, one inflated row each, and
 * lets each account be removed. onCreate sets up the toolbar and the container, then showBlackList
 * builds the rows. A remove click calls removeFromBlackList; on success it shows a toast and then
 * rebuilds the whole list, so the removed row disappears. A failure only shows a toast and leaves
 * the list as it was.
 */
package com.galsario.galsario.im.addblack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.BaseActivity;
import com.galsario.galsario.util.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;

/**
 * 黑名单：列出拉黑的云信账号，可逐个移出
 */
public class BlackListActivity extends BaseActivity {

    private LinearLayout listLayout;

    /**
     * Static entry point; it needs no extras because the list is read from the SDK.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        setupToolbar(getString(R.string.black_list_title), this, 0, "", View.GONE);
        // listLayout must be assigned before showBlackList, which clears and fills it.
        listLayout = (LinearLayout) findViewCompat(R.id.ll_black_list);
        showBlackList();
    }

    /**
     * 每个拉黑的账号一行，带移出按钮
     */
    private void showBlackList() {
        // Clearing first means a rebuild after a removal never leaves old rows behind; an empty
        // blacklist leaves the container empty.
        listLayout.removeAllViews();
        for (final String account : NIMClient.getService(FriendService.class).getBlackList()) {
            // Inflating with the parent but with attachToRoot false gives the row its layout
            // params; the addView below attaches it.
            View item = getLayoutInflater().inflate(R.layout.item_black_list, listLayout, false);
            ((TextView) item.findViewById(R.id.tv_black_account)).setText(account);
            // account is final, so each row's listener removes its own account.
            item.findViewById(R.id.tv_black_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFromBlackList(account);
                }
            });
            listLayout.addView(item);
        }
    }

    /**
     * The call is asynchronous; the row stays on screen until onSuccess reloads the list from the
     * SDK.
     */
    private void removeFromBlackList(String account) {
        NIMClient.getService(FriendService.class).removeFromBlackList(account)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        ToastUtils.showShortToast(getString(R.string.remove_black_list_success));
                        showBlackList();
                    }

                    @Override
                    public void onFailed(int code) {
                        // 408 为超时，按网络问题提示
                        if (code == 408) {
                            ToastUtils.showShortToast(getString(R.string.no_network_desc));
                        } else {
                            ToastUtils.showShortToast(getString(R.string.remove_black_list_fail));
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.showShortToast(getString(R.string.remove_black_list_fail));
                    }
                });
    }
}
