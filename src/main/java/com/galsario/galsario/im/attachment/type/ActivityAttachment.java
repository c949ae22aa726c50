package com.galsario.galsario.im.attachment.type;

import com.a.a.e_2;
import com.galsario.galsario.im.attachment.BaseAttachment;

/**
 * Card made of the eight string keys below, created by AttachmentParser for type 6. It is
 * receive-only because buildBody returns null.
 */
public class ActivityAttachment extends BaseAttachment {
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String TIME_KEY = "time";
    private static final String NUMBER_KEY = "number";
    private static final String HEAD_KEY = "head";
    private static final String IMG_URL_KEY = "imgUrl";
    private static final String GIFT_TYPE_KEY = "gifttype";
    private static final String TO_KEY = "to";

    private String id;
    private String name;
    private String time;
    private String number;
    private String head;
    private String imgUrl;
    private String giftType;
    private String to;

    public ActivityAttachment() {
        super(6);
    }

    @Override
    protected void parseBody(e_2 data) {
        // Each field takes whatever data.w returns for its key.
        id = data.w(ID_KEY);
        name = data.w(NAME_KEY);
        time = data.w(TIME_KEY);
        number = data.w(NUMBER_KEY);
        head = data.w(HEAD_KEY);
        imgUrl = data.w(IMG_URL_KEY);
        giftType = data.w(GIFT_TYPE_KEY);
        to = data.w(TO_KEY);
    }

    @Override
    protected e_2 buildBody() {
        // Returning null makes toJson write only the type with no data, so none of these fields
        // are ever sent.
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
