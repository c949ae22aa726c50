/*
 * ListView adapter that shows IM messages as search-result rows, each with the sender's avatar,
 * display name, emoji-rendered text, send time and a failure marker. getView inflates a row only
 * when no recycled view is offered, keeps its child views in a ViewHolder stored as the view tag,
 * and rebinds that holder to the message at the position on every call. The list is held by
 * reference, so changes to it show only after notifyDataSetChanged.
 */
package com.galsario.galsario.im.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.galsario.galsario.R;

import java.util.List;

public class MessageSearchAdapter extends BaseAdapter {

    private Context context;
    private String keyword;
    private List<IMMessage> messages;

    public MessageSearchAdapter(Context context, List<IMMessage> messages) {
        this.context = context;
        this.messages = messages;
        this.keyword = "";
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id does not follow a message when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so only new rows pay for
        // inflation and findViewById.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.im_message_search_list_view_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.bind(messages.get(position));
        return convertView;
    }

    private class ViewHolder {
        private HeadImageView headImage;
        private TextView nickName;
        private TextView messageText;
        private TextView timeText;
        private ImageView statusImage;

        public ViewHolder(View view) {
            headImage = (HeadImageView) view.findViewById(R.id.img_head);
            nickName = (TextView) view.findViewById(R.id.tv_nick_name);
            messageText = (TextView) view.findViewById(R.id.tv_message);
            timeText = (TextView) view.findViewById(R.id.tv_date_time);
            statusImage = (ImageView) view.findViewById(R.id.img_msg_status);
        }

        /**
         * Each step overwrites its views every time, which keeps a reused row from showing the
         * previous message's avatar, name, text or status.
         */
        public void bind(IMMessage message) {
            headImage.loadBuddyAvatar(message.getFromAccount());
            bindNickName(message);
            bindContent(message);
            bindTime(message);
        }

        private void bindNickName(IMMessage message) {
            // Caps the name at the screen width less 140dp; for example a 1080 px screen at
            // density 3 gives 1080 - 420 = 660 px.
            int nickNameMaxWidth = ScreenUtil.screenWidth - ScreenUtil.dip2px(140);   // 设置最大宽度
            nickName.setMaxWidth(nickNameMaxWidth);
            // Team messages show the sender's name within the team given by the session id; every
            // other session type uses the user's general display name.
            if (message.getSessionType() == SessionTypeEnum.Team) {
                nickName.setText(TeamDataCache.getInstance().getTeamMemberDisplayName(message.getSessionId(), message.getFromAccount()));
            } else {
                nickName.setText(NimUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount()));
            }
        }

        private void bindContent(IMMessage message) {
            MoonUtil.identifyFaceExpressionAndTags(context, messageText,
                    message.getContent(), 0, 0.45f);
            // Only a failed message shows the small failure icon; any other status hides it with
            // GONE, so it takes no space and a reused row drops an earlier icon.
            switch (message.getStatus()) {
                case fail:
                    statusImage.setImageResource(R.drawable.nim_g_ic_failed_small);
                    statusImage.setVisibility(View.VISIBLE);
                    break;
                default:
                    statusImage.setVisibility(View.GONE);
                    break;
            }
        }

        private void bindTime(IMMessage message) {
            String showTime = TimeUtil.getTimeShowString(message.getTime(), true);
            timeText.setText(showTime);
        }
    }
}
