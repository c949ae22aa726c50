/*
 * Turns the JSON text of a custom message attachment into a typed object, and supplies encode to
 * build that text back. parse reads the integer "type" field to pick a subclass, then hands the
 * "data" object to that subclass's load method. Type 101 is the exception: its data object goes
 * whole to the RemoteFileAttachment constructor. BaseAttachment.toJson and
 * RemoteFileAttachment.toJson both call encode, so the envelope written there is the one parse
 * reads back.
 */
package com.galsario.galsario.im.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.galsario.galsario.im.attachment.type.ActivityAttachment;
import com.galsario.galsario.im.attachment.type.GiftInfoAttachment;
import com.galsario.galsario.im.attachment.type.HostCardAttachment;
import com.galsario.galsario.im.attachment.type.MentionAttachment;
import com.galsario.galsario.im.attachment.type.MyFloorReplyNotice;
import com.galsario.galsario.im.attachment.type.MyTopicReplyNotice;
import com.galsario.galsario.im.attachment.type.FloorLikeNotice;
import com.galsario.galsario.im.attachment.type.TopicLikeNotice;
import com.galsario.galsario.im.attachment.type.EmptyNotice;
import com.galsario.galsario.im.attachment.type.ToNotice;
import com.galsario.galsario.im.attachment.type.NoticeAttachment;
import com.galsario.galsario.im.attachment.type.ProfileCardAttachment;
import com.galsario.galsario.im.attachment.type.ReceiveGiftAttachment;
import com.galsario.galsario.im.attachment.type.ReserveHostAttachment;
import com.galsario.galsario.im.attachment.type.SendGiftAttachment;
import com.galsario.galsario.im.attachment.type.ShareAttachment;
import com.galsario.galsario.im.attachment.type.TopicAttachment;
import com.galsario.galsario.util.Logger;

/**
 * 消息附件解析器
 */
public class AttachmentParser implements MsgAttachmentParser {

    /**
     * Envelope keys used by encode. parse reads the type with the literal "type", which is the
     * same key as KEY_TYPE.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * Any exception inside the try is printed and swallowed. If it happens before an attachment is
     * chosen, the caller gets null; otherwise the caller gets the chosen attachment in whatever
     * state it reached.
     */
    @Override
    public MsgAttachment parse(String json) {
        MsgAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // Unboxing the Integer makes a missing "type" key throw, and the catch turns that into
            // a null result. Text that does not parse to an object fails the same way.
            int type = object.getInteger("type");
            BaseAttachment attach;
            Logger.logVerbose("ceshi===1:", json);
            Logger.logVerbose("ceshi===2:", object.toString());
            // This is null when the envelope has no data key; load skips a null body.
            JSONObject data = object.getJSONObject(KEY_DATA);
            // Example: {"type":2,"data":{"id":"7"}} selects TopicAttachment, whose parseBody then
            // sets id to "7". A code not listed here, such as 7 or 8, falls through to
            // EmptyNotice.
            switch (type) {
                case 14:// 贴图消息
                    attach = new ChartletAttachment();
                    break;
                case 100:
                    attach = new RpsAttachment();
                    break;
                case 103:
                    attach = new SessionRecordAttachment();
                    break;
                case 101:
                    // Returns at once without calling load, because the constructor reads the
                    // fields itself. A null data makes that constructor throw, so a type-101
                    // envelope with no body yields null.
                    return new RemoteFileAttachment(data);
                case 1:
                    attach = new HostCardAttachment();
                    break;
                case 2:
                    attach = new TopicAttachment();
                    break;
                case 12:
                    attach = new GiftInfoAttachment();
                    break;
                case 11:
                    attach = new ProfileCardAttachment();
                    break;
                case 3:
                    attach = new ShareAttachment();
                    break;
                case 9:
                    attach = new ReceiveGiftAttachment();
                    break;
                case 10:
                    attach = new SendGiftAttachment();
                    break;
                case 6:
                    attach = new ActivityAttachment();
                    break;
                case 5:
                    attach = new ReserveHostAttachment();
                    break;
                case 4:
                    attach = new ToNotice();
                    break;
                case 13:
                    attach = new NoticeAttachment();
                    break;
                case 16:
                    attach = new MyFloorReplyNotice();
                    break;
                case 17:
                    attach = new MyTopicReplyNotice();
                    break;
                case 18:
                    attach = new TopicLikeNotice();
                    break;
                case 19:
                    attach = new FloorLikeNotice();
                    break;
                case 15:
                    attach = new MentionAttachment();
                    break;
                default:
                    attach = new EmptyNotice();
                    break;
            }
            // The assignment comes before the logging below dereferences data. An envelope without
            // data therefore still returns the bare, unloaded attachment, because the exception
            // from data.toString() is caught after this point.
            attachment = attach;
            Logger.logVerbose("ceshi===3:", data.toString());
            if (attach != null) {
                Logger.logVerbose("ceshi===4:", data.toString());
                attach.load(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * Builds the envelope with "type" set to type and "data" set to data. A null data leaves the
     * data key out: encode(100, null) gives only {"type":100}, while encode(103, {"flag":0}) nests
     * that body under data.
     */
    public static String encode(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
