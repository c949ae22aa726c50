/*
 * Read-only attachment that decodes eight string fields from a JSON payload, the last read from
 * the key "to" in place of the "msg" key its sibling notices use. It passes 4 to the base
 * constructor, assigns all fields in parseBody without logging, and returns null from buildBody,
 * so it is decode-only.
 */
package com.galsario.galsario.im.attachment.type;

import com.alibaba.fastjson.JSONObject;
import com.galsario.galsario.im.attachment.BaseAttachment;

public class ToNotice extends BaseAttachment {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String TIME = "time";
    private static final String NUMBER = "number";
    private static final String HEAD = "head";
    private static final String IMG_URL = "imgUrl";
    /**
     * The payload key is lower-case "gifttype"; the field name differs in case, and the lookup is
     * exact.
     */
    private static final String GIFT_TYPE = "gifttype";
    private static final String TO = "to";

    private String id;
    private String name;
    private String time;
    private String number;
    private String head;
    private String imgUrl;
    private String giftType;
    private String to;

    public ToNotice() {
        super(4);
    }

    @Override
    protected void parseBody(JSONObject data) {

        // No null check on data, so a null payload throws at this first read; an absent key simply
        // leaves its field null, and non-string values come back as text.
        id = data.getString(ID);
        name = data.getString(NAME);
        time = data.getString(TIME);
        number = data.getString(NUMBER);
        head = data.getString(HEAD);
        imgUrl = data.getString(IMG_URL);
        giftType = data.getString(GIFT_TYPE);
        to = data.getString(TO);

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

    public String getTo() {
        return to;
    }
}
