/*
 * Read-only attachment that parses eight string fields from a JSON payload and offers them through
 * getters. The base constructor gets 17; parseBody assigns every field from its matching key, and
 * buildBody returns null, so this type only decodes incoming data and writes none.
 */
package com.galsario.galsario.im.attachment.type;

import com.alibaba.fastjson.JSONObject;
import com.galsario.galsario.im.attachment.BaseAttachment;
import com.galsario.galsario.util.Logger;

public class MyTopicReplyNotice extends BaseAttachment {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String TIME = "time";
    private static final String NUMBER = "number";
    private static final String HEAD = "head";
    private static final String IMG_URL = "imgUrl";
    /**
     * Note the lower-case key "gifttype"; the field giftType is filled only if the payload uses
     * exactly this spelling.
     */
    private static final String GIFT_TYPE = "gifttype";
    private static final String MSG = "msg";

    private String id;
    private String name;
    private String time;
    private String number;
    private String head;
    private String imgUrl;
    private String giftType;
    private String msg;

    public MyTopicReplyNotice() {
        super(17);
    }

    @Override
    protected void parseBody(JSONObject data) {

        // Logs the complete incoming payload before decoding; a null data argument fails at this
        // call.
        Logger.logVerbose("我的话题收到新回复:", data.toString());

        // Missing keys give null fields rather than errors, and numeric or other non-string values
        // are stored as their string form by fastjson getString.
        id = data.getString(ID);
        name = data.getString(NAME);
        time = data.getString(TIME);
        number = data.getString(NUMBER);
        head = data.getString(HEAD);
        imgUrl = data.getString(IMG_URL);
        giftType = data.getString(GIFT_TYPE);
        msg = data.getString(MSG);
    }

    @Override
    protected JSONObject buildBody() {
        return null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getNumber() {
        return number;
    }

    public String getHead() {
        return head;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGiftType() {
        return giftType;
    }

    public String getMsg() {
        return msg;
    }
}
