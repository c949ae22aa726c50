/*
 * Base for the custom attachments. A subclass fixes its type code in the constructor, fills itself
 * from a data object in parseBody, and supplies the body that toJson wraps with that code through
 * AttachmentParser.encode.
 */
package com.galsario.galsario.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class BaseAttachment implements MsgAttachment {

    protected int type;

    public BaseAttachment(int type) {
        this.type = type;
    }


    protected abstract void parseBody(JSONObject data);

    protected abstract JSONObject buildBody();

    public void load(JSONObject data) {
        if (data != null) {
            parseBody(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return AttachmentParser.encode(type, buildBody());
    }

    public int getType() {
        return type;
    }
}
