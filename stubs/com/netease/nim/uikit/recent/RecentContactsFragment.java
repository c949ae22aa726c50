// 云信 UIKit 最近联系人列表 RecentContactsFragment 的替身：逐行显示 MsgService 替身里的会话、回调给的摘要和未读数
package com.netease.nim.uikit.recent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人变了或云信登录上了就重新取一遍，并把总未读数交给回调。点一行交给 callback.onItemClick；
 * 拖动行上的未读数交给 DropManager。
 */
public class RecentContactsFragment extends Fragment {

    private RecentContactsCallback callback;
    private final List<RecentContact> items = new ArrayList<>();
    private BaseAdapter adapter;

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            refreshMessages(true);
        }
    };

    private final Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            if (status == StatusCode.LOGINED) {
                refreshMessages(true);
            }
        }
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    callback.onItemClick(items.get(position));
                }
            }
        });
        refreshMessages(true);
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
        return listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
    }

    /**
     * 重新取最近联系人；unreadChanged 为 true 时把总未读数交给 callback.onUnreadCountChange。
     */
    public void refreshMessages(boolean unreadChanged) {
        items.clear();
        items.addAll(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (unreadChanged && callback != null) {
            int unreadCount = 0;
            for (RecentContact recent : items) {
                unreadCount += recent.getUnreadCount();
            }
            callback.onUnreadCountChange(unreadCount);
        }
    }

    private String getDigest(RecentContact recent) {
        if (recent.getMsgType() == MsgTypeEnum.text) {
            return recent.getContent();
        }
        if (callback == null) {
            return null;
        }
        if (recent.getMsgType() == MsgTypeEnum.tip) {
            return callback.getDigestOfTipMsg(recent);
        }
        return callback.getDigestOfAttachment(recent.getAttachment());
    }

    /**
     * 一行：联系人账号、摘要，右边未读数（为 0 时不显示）。
     */
    private class RecentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RecentContact recent = items.get(position);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setPadding(padding, padding, padding, padding);
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView nameText = new TextView(parent.getContext());
            nameText.setText(recent.getContactId());
            texts.addView(nameText);
            TextView digestText = new TextView(parent.getContext());
            digestText.setText(getDigest(recent));
            texts.addView(digestText);
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (recent.getUnreadCount() > 0) {
                final TextView unreadText = new TextView(parent.getContext());
                unreadText.setText(String.valueOf(recent.getUnreadCount()));
                unreadText.setTextColor(Color.RED);
                unreadText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                return DropManager.getInstance().down(recent, unreadText.getText().toString(),
                                        event.getRawX(), event.getRawY());
                            case MotionEvent.ACTION_MOVE:
                                DropManager.getInstance().move(event.getRawX(), event.getRawY());
                                return true;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                DropManager.getInstance().up(event.getRawX(), event.getRawY());
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                row.addView(unreadText);
            }
            return row;
        }
    }
}
