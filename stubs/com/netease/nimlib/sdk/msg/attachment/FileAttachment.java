// 云信 IM 基础 SDK 的文件附件 FileAttachment 的替身：子类读写的几个字段
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment implements MsgAttachment {

    protected String path;
    protected long size;
    protected String md5;
    protected String url;
}
