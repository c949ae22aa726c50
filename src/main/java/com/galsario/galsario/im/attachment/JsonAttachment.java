package com.galsario.galsario.im.attachment;

import com.a.a.e_2;

/**
 * Json格式的消息
 */

public class JsonAttachment extends BaseAttachment {

    private String json;

    public JsonAttachment() {
        super(0);
    }

    /**
     * Keeps the whole data object as one string.
     */
    @Override
    protected void parseBody(e_2 data) {
        this.json = data.a();
    }

    @Override
    protected e_2 buildBody() {
        // If the stored string cannot be rebuilt, null is returned and toJson writes only the
        // type.
        e_2 jsonObject = null;
        try {
            jsonObject = e_2.b(json);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    public String getJson() {
        return json;
    }
}
