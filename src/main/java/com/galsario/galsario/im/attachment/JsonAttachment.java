/*
 * Keeps a whole data body as raw JSON text under type code 0. toJson re-parses that text; if
 * parsing throws, the null body makes encode write only the type.
 */
package com.galsario.galsario.im.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * Json格式的消息
 */

public class JsonAttachment extends BaseAttachment {

    private String json;

    public JsonAttachment() {
        super(0);
    }

    @Override
    protected void parseBody(JSONObject data) {
        this.json = data.toJSONString();
    }

    @Override
    protected JSONObject buildBody() {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(json);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    public String getJson() {
        return json;
    }
}
