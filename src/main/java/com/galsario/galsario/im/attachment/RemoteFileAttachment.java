/*
 * Serializes a file message's path, md5, url and size, which are fields inherited from the SDK's
 * FileAttachment, inside a type-101 envelope. AttachmentParser builds it from the data object
 * through the JSONObject constructor.
 */
package com.galsario.galsario.im.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 发送文件消息附件，格式为：{"type": 101, "data": {....}}
 */

public class RemoteFileAttachment extends FileAttachment {

    private static final String PATH_KEY = "path";
    private static final String SIZE_KEY = "size";
    private static final String MD5_KEY = "md5";
    private static final String URL_KEY = "url";

    public RemoteFileAttachment() {
    }

    public RemoteFileAttachment(JSONObject json) {
        parseFields(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path is written only when send is false and the path is non-empty, so the
            // outgoing form never carries it. md5 is likewise dropped when empty, while url and
            // size are always written.
            if (!send && !TextUtils.isEmpty(path)) {
                data.put(PATH_KEY, path);
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put(MD5_KEY, md5);
            }
            data.put(URL_KEY, url);
            data.put(SIZE_KEY, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AttachmentParser.encode(101, data);
    }

    private void parseFields(JSONObject json) {
        path = json.getString(PATH_KEY);
        md5 = json.getString(MD5_KEY);
        url = json.getString(URL_KEY);
        // An absent size key yields 0.
        size = json.containsKey(SIZE_KEY) ? json.getLong(SIZE_KEY).longValue() : 0L;
    }
}
