/*
 * Records the start or end of a chat session as a one-byte flag under type 103, serialized as
 * {"flag": n}.
 */
package com.galsario.galsario.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.galsario.galsario.R;
import com.galsario.galsario.im.cache.ImAccountCache;

/**
 * 开始聊天和结束聊天的记录消息。格式为：{"type": 103, "data": {"flag": 0}}
 */

public class SessionRecordAttachment extends BaseAttachment {

    private byte flag;

    public SessionRecordAttachment() {
        super(103);
    }

    public SessionRecordAttachment(byte flag) {
        this();
        this.flag = flag;
    }

    @Override
    protected JSONObject buildBody() {
        JSONObject data = new JSONObject();
        data.put("flag", flag);
        return data;
    }

    @Override
    protected void parseBody(JSONObject data) {
        flag = data.getByte("flag");
    }

    public byte getFlag() {
        return flag;
    }

    public String getDisplayText() {
        // Flag 0 selects the start-record string, and any other value selects the end-record
        // string. The string is resolved through the context held by ImAccountCache.
        return ImAccountCache.getContext().getString(getFlag() == 0 ? R.string.start_session_record : R.string.session_end_record);
    }
}
