/*
 * Attachment that carries no payload fields: it passes 0 to the base constructor, ignores whatever
 * body is parsed, and builds no body.
 */
package com.galsario.galsario.im.attachment.type;

import com.alibaba.fastjson.JSONObject;
import com.galsario.galsario.im.attachment.BaseAttachment;

public class EmptyNotice extends BaseAttachment {

    public EmptyNotice() {
        super(0);
    }

    @Override
    protected void parseBody(JSONObject data) {

    }

    @Override
    protected JSONObject buildBody() {
        return null;
    }
}
