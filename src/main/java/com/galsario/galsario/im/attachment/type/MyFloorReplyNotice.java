/*
 * Read-only attachment holding eight string fields parsed from a JSON payload, readable through
 * plain getters. It passes 16 to the base constructor, fills every field in parseBody, and returns
 * null from buildBody, so instances are only ever populated by parsing, never serialized back.
 */
package com.galsario.galsario.im.attachment.type;

import com.alibaba.fastjson.JSONObject;
import com.galsario.galsario.im.attachment.BaseAttachment;
import com.galsario.galsario.util.Logger;

public class MyFloorReplyNotice extends BaseAttachment {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String TIME = "time";
    private static final String NUMBER = "number";
    private static final String HEAD = "head";
    private static final String IMG_URL = "imgUrl";
    /**
     * The key is spelled "gifttype" in lower case, unlike the field name; changing it would leave
     * giftType null for existing payloads.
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

    public MyFloorReplyNotice() {
        super(16);
    }

    @Override
    protected void parseBody(JSONObject data) {

        // The raw payload is logged in full first, which needs data to be non-null, as do the
        // reads below.
        Logger.logVerbose("我的楼层收到回复:", data.toString());

        // Each getString call leaves its field null when the key is missing, and turns non-string
        // JSON values into their text form.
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
