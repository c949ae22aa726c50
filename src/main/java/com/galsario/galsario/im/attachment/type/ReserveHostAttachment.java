/*
 * Type-5 message created by the parser's case 5. parseBody logs the body under a reservation
 * label, then copies it into eight string fields, which the getters return unchanged. Because
 * buildBody returns null, toJson carries only {"type":5}.
 */
package com.galsario.galsario.im.attachment.type;

import com.alibaba.fastjson.JSONObject;
import com.galsario.galsario.im.attachment.BaseAttachment;
import com.galsario.galsario.util.Logger;

public class ReserveHostAttachment extends BaseAttachment {

    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String TIME_KEY = "time";
    private static final String NUMBER_KEY = "number";
    private static final String HEAD_KEY = "head";
    private static final String IMG_URL_KEY = "imgUrl";
    private static final String GIFT_TYPE_KEY = "gifttype";
    private static final String TO_KEY = "to";

    /**
     * Only parseBody assigns these fields; they are null on a fresh instance.
     */
    private String id;
    private String name;
    private String time;
    private String number;
    private String head;
    private String imgUrl;
    private String giftType;
    private String to;

    public ReserveHostAttachment() {
        super(5);
    }

    @Override
    protected void parseBody(JSONObject data) {
        // Through load this runs only with a non-null body, so the toString call here has an
        // object to work on.
        Logger.logVerbose("预约主播类型:", data.toString());
        // Missing keys give null fields, and a numeric value such as 3 is kept as the string "3".
        id = data.getString(ID_KEY);
        name = data.getString(NAME_KEY);
        time = data.getString(TIME_KEY);
        number = data.getString(NUMBER_KEY);
        head = data.getString(HEAD_KEY);
        imgUrl = data.getString(IMG_URL_KEY);
        giftType = data.getString(GIFT_TYPE_KEY);
        to = data.getString(TO_KEY);
    }

    @Override
    protected JSONObject buildBody() {
        // No data object is built, so encode writes the type alone.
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
