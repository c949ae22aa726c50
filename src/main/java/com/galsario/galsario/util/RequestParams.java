/*
 * Builds the key-value maps that describe request parameters: each static method copies its
 * arguments into a new HashMap under fixed keys and returns it, except addCommonParams, which adds
 * to a map the caller supplies. Four methods (signedPaymentParams, signedTransferParams,
 * orderPayParams, moneyTransferParams) also pass some of their arguments to PayloadBuilder, run
 * the resulting string through RsaCipher.encrypt and store that under wpy-signature. No method
 * validates or converts input: ints and the Double are autoboxed, Strings, null included, go in as
 * given, and with no fields there is no state shared between calls.
 */
package com.galsario.galsario.util;

import java.util.Map;

/**
 * 请求参数
 */
public class RequestParams {

    /**
     * 添加通用参数
     */
    public static Map<String, String> addCommonParams(Map<String, String> params){
        // Mutates and returns the very map passed in, so a null map throws NullPointerException,
        // and any existing client or version entry is overwritten with these fixed values.
        params.put("client", "android");
        params.put("version", "1.0.0");
        return params;
    }
    
    /**
     * 登录参数
     */
    public static Map<String, String> loginParams(String phone, String password){
        // Unlike every other builder here this returns Map<String,String>; its u_phone and u_pwd
        // keys match those in registerVerifyParams and withdrawParams.
        Map<String, String> params = new java.util.HashMap<>();
        params.put("u_phone", phone);
        params.put("u_pwd", password);
        return params;
    }

    /**
     * 注册参数
     */
    public static Map<String,Object> registerParams(String name,String phone,int sex,String pwd,String url,String signature){
        // Keys are unprefixed (name, phone, pwd), unlike the u_-prefixed keys of
        // registerVerifyParams, so the two register maps are not interchangeable; sex is boxed to
        // Integer.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("name",name);
        params.put("phone",phone);
        params.put("sex",sex);
        params.put("pwd",pwd);
        params.put("url",url);
        params.put("signature",signature);
        return params;
    }

    /**
     * Two-entry map of recipient and int flag; for example messageParams("abc", 1) yields {to=abc,
     * flag=1}.
     */
    public static Map<String,Object> messageParams(String to,int flag){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("to",to);
        params.put("flag",flag);
        return params;
    }

    /**
     * 验证码参数
     */
    public static Map<String,Object> verificationCodeParams(String to,String code){
        // Shares the to key with messageParams; the code string is stored with no format or length
        // check.
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("to",to);
        params.put("code",code);
        return params;
    }

    /**
     * 群部分参与人数查询
     */
    public static Map<String,Object> groupPageParams(int groupId,int userId,int page){
        // pageSize is fixed at 10 rather than taken as an argument, so groupPageParams(5, 9, 3)
        // yields {g_id=5, u_id=9, page=3, pageSize=10}.
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("g_id",groupId);
        params.put("u_id",userId);
        params.put("page",page);
        params.put("pageSize",10);
        return params;
    }

    /**
     * 群组记录参数
     * */
    public static Map<String,Object> groupRecordParams(int groupId, int userId, int page){

        // Produces exactly the same four entries as groupPageParams, fixed pageSize of 10
        // included, so a page-size change in one does not carry over to the other.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("g_id",groupId);
        params.put("u_id",userId);
        params.put("page",page);
        params.put("pageSize",10);
        return params;
    }

    /**
     * 发表帖子
     */
    public static Map<String,Object> topicPublishParams(String userName, String userUrl,
                                                        String content, String imgUrl,
                                                        int userId, String title,
                                                        int flag, String uidArr){
        // The image URL is stored under di_img, uidArr is a single preformatted String rather than
        // a list, and the int flag goes under d_flag.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_name",userName);
        params.put("u_url",userUrl);
        params.put("d_content",content);
        params.put("di_img",imgUrl);
        params.put("u_id",userId);
        params.put("d_title",title);
        params.put("d_flag",flag);
        params.put("uidArr",uidArr);
        return params;
    }

    /**
     * 帖子评论
     */
    public static Map<String,Object> commentParams(String userName, String content,
                                                   int topicId, int userId,
                                                   String userUrl, int topicUserId,
                                                   String uidArr, String host,
                                                   int flag, String title){
        // topicUserId goes under d_u_id and host under d_host, while flag is stored under plain
        // flag, not d_flag as in topicPublishParams.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_name",userName);
        params.put("c_content",content);
        params.put("d_id",topicId);
        params.put("u_id",userId);
        params.put("u_url",userUrl);
        params.put("d_u_id",topicUserId);
        params.put("uidArr",uidArr);
        params.put("d_host",host);
        params.put("flag",flag);
        params.put("d_title",title);
        return params;
    }

    /**
     * 关注
     */
    public static Map<String,Object> interactionParams(int userId,int toId,int flag,String url){
        // Keys uid and toid have no underscore, unlike u_id elsewhere; keys are matched exactly,
        // so they must keep this spelling.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("uid",userId);
        params.put("toid",toId);
        params.put("flag",flag);
        params.put("u_url",url);
        return params;
    }

    /**
     * 设置接单
     */
    public static Map<String,Object> orderFlagParams(int id,int flag){
        // The flag is stored under u_oflag and the id under a bare id key.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("id",id);
        params.put("u_oflag",flag);
        return params;
    }

    /**
     * 分页查询
     */
    public static Map<String,Object> pageParams(int page,int pageSize){
        // Argument order is page then pageSize, while zoneParams and listParams take pageSize
        // first; both are int, so swapping them compiles and silently exchanges the values.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("page",page);
        params.put("pageSize",pageSize);
        return params;
    }

    /**
     * 专区下拉刷新
     */
    public static Map<String,Object> zoneParams(int zoneId,int pageSize,int page){
        // Example: zoneParams(3, 20, 1) yields {zid=3, pageSize=20, page=1}.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("zid",zoneId);
        params.put("pageSize",pageSize);
        params.put("page",page);
        return params;
    }

    /**
     * 查询列表
     */
    public static Map<String,Object> listParams(int userId,int pageSize,int page,int flag,int order){
        // userId is stored under uid rather than u_id, and flag and order are ints passed through
        // unchecked.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("uid",userId);
        params.put("pageSize",pageSize);
        params.put("page",page);
        params.put("flag",flag);
        params.put("order",order);
        return params;
    }

    /**
     * 回复
     */
    public static Map<String,Object> topicReplyParams(int userId,int flag,int topicId,int topicUserId,
                                                      String userUrl,int topicFlag,String topicTitle,String userName){
        // Two flags are kept apart, flag under flag and topicFlag under d_flag; swapping those int
        // arguments compiles but sends each value under the other key.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("flag",flag);
        params.put("d_id",topicId);
        params.put("d_u_id",topicUserId);
        params.put("u_url",userUrl);
        params.put("d_flag",topicFlag);
        params.put("d_title",topicTitle);
        params.put("u_name",userName);
        return params;
    }

    /**
     * 加入群组
     */
    public static Map<String,Object> groupJoinParams(int userId,int groupId,String groupName,
                                                     String dan,String gameId,String area,String time){
        // groupJoinParams, groupSignupParams and groupPaymentParams put the same seven keys from
        // the same arguments, so equal inputs give equal maps from all three.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("g_id",groupId);
        params.put("g_name",groupName);
        params.put("ug_dan",dan);
        params.put("ug_gameId",gameId);
        params.put("ug_area",area);
        params.put("ug_time",time);
        return params;
    }

    /**
     * 报名组队、报名陪玩、报名活动(团队)、报名活动(个人)
     */
    public static Map<String,Object> groupSignupParams(int userId,int groupId,String groupName,
                                                       String dan,String gameId,String area,String time){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("g_id",groupId);
        params.put("g_name",groupName);
        params.put("ug_dan",dan);
        params.put("ug_gameId",gameId);
        params.put("ug_area",area);
        params.put("ug_time",time);
        return params;
    }

    /**
     * 承接游戏（报名参与）
     */
    public static Map<String,Object> groupPaymentParams(int userId,int groupId,String groupName,
                                                        String dan,String gameId,String area,String time){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("g_id",groupId);
        params.put("g_name",groupName);
        params.put("ug_dan",dan);
        params.put("ug_gameId",gameId);
        params.put("ug_area",area);
        params.put("ug_time",time);
        return params;
    }

    /**
     * 提交门票订单
     */
    public static Map<String,Object> ticketOrderParams(int userId,String ttName,String ttContent,
                                                       String gId,String gName,String gArea,String ttNumber,
                                                       String ttData,String ttTime,String ttHmoney,
                                                       String type,String price,String sId,
                                                       String piecewise,String totalPrice,
                                                       String stars,int unit){
        // Nearly every argument is a String stored unparsed, including gId, price and totalPrice,
        // so numeric formatting is left to the caller; userId and unit are the only ints.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("tt_name",ttName);
        params.put("tt_content",ttContent);
        params.put("g_id",gId);
        params.put("g_name",gName);
        params.put("g_area",gArea);
        params.put("tt_number",ttNumber);
        params.put("tt_data",ttData);
        params.put("tt_time",ttTime);
        params.put("u_id",userId);
        params.put("tt_hmoney",ttHmoney);
        params.put("type",type);
        params.put("price",price);
        params.put("s_id",sId);
        params.put("tt_piecewise",piecewise);
        params.put("tt_totalprice",totalPrice);
        params.put("tt_stars",stars);
        params.put("tt_quantity",stars);
        params.put("tt_unit",unit);
        return params;
    }

    /**
     * 查询玩家绑定群
     */
    public static Map<String,Object> userGroupParams(int userId,int groupId){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("g_id",groupId);
        return params;
    }

    /**
     * 资讯点赞评论
     */
    public static Map<String,Object> scheduleCommentParams(int userId,int ttId,int aId,String content,
                                                           int language,int live){
        // language and live are stored as ints under s_language and s_live, the same keys
        // groupCreateParams uses.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("tt_id",ttId);
        params.put("a_id",aId);
        params.put("sc_content",content);
        params.put("s_language",language);
        params.put("s_live",live);
        return params;
    }

    /**
     * 注册用户
     */
    public static Map<String,Object> registerVerifyParams(String phone,String pwd,String code){
        // Uses the u_phone and u_pwd keys shared with loginParams, plus u_code for the code.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_phone",phone);
        params.put("u_pwd",pwd);
        params.put("u_code",code);
        return params;
    }

    /**
     * 更新第三方id
     */
    public static Map<String,Object> userUpdateParams(String tId,String name,int sex,String url,int flag){
        // tId is stored under u_t_id, and the map has no u_id entry.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_t_id",tId);
        params.put("u_name",name);
        params.put("u_sex",sex);
        params.put("u_url",url);
        params.put("u_flag",flag);
        return params;
    }

    /**
     * 更新用户资料
     */
    public static Map<String,Object> profileUpdateParams(String signature,String name,int sex,int userId,String url){
        // Shares u_name, u_sex and u_url with userUpdateParams but carries u_id instead of u_t_id
        // and adds u_signature.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_signature",signature);
        params.put("u_name",name);
        params.put("u_sex",sex);
        params.put("u_id",userId);
        params.put("u_url",url);
        return params;
    }

    /**
     * 上传反馈意见
     */
    public static Map<String,Object> feedbackParams(int type,String content,String cWay,
                                                    String img,String number,int userId){
        // cWay goes under fb_c_way; img and number are Strings stored as given.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("fb_type",type);
        params.put("fb_content",content);
        params.put("fb_c_way",cWay);
        params.put("fb_img",img);
        params.put("fb_number",number);
        params.put("u_id",userId);
        return params;
    }

    /**
     * 主播实名认证
     */
    public static Map<String,Object> realNameAuthParams(int userId,String terrace,String roomNo,
                                                        String tid,String idNo,String liveTime,
                                                        String img,String img2,String phone,
                                                        String pwd,String achievement){
        // Most fields use the a_ prefix, but phone is stored under a bare phone key and the
        // password under u_pwd.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("a_terrace",terrace);
        params.put("a_roomNo",roomNo);
        params.put("a_tid",tid);
        params.put("a_idNo",idNo);
        params.put("a_liveTime",liveTime);
        params.put("a_img",img);
        params.put("a_img2",img2);
        params.put("phone",phone);
        params.put("u_pwd",pwd);
        params.put("a_achievement",achievement);
        return params;
    }

    /**
     * 查询组队列表
     */
    public static Map<String,Object> teamPageParams(int userId,int page,int pageSize,int flag,int teamId){
        // teamId is stored under u_tid.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("flag",flag);
        params.put("u_tid",teamId);
        return params;
    }

    /**
     * 回复分页查询
     */
    public static Map<String,Object> replyPageParams(int dId,int page,int pageSize){
        // Example: replyPageParams(12, 1, 10) yields {d_id=12, page=1, pageSize=10};
        // replyContentParams adds a content entry to the same three.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("d_id",dId);
        params.put("page",page);
        params.put("pageSize",pageSize);
        return params;
    }

    /**
     * 查询评论内容
     */
    public static Map<String,Object> replyContentParams(int dId,int page,int pageSize,String content){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("d_id",dId);
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("content",content);
        return params;
    }

    /**
     * 支付参数(已签名)
     */
    public static Map<String,Object> signedPaymentParams(int userId,String channel,String amount,
                                                         String aId,int scId,int gift,String ttId,String ttName,int type,String cId,String cAmount){
        // Eleven plain entries are stored, yet the signature input is built from only userId,
        // channel, amount, aId and cAmount; sc_id, gift, tt_id, tt_name, type and c_id are sent
        // but never feed it.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("channel",channel);
        params.put("amount",amount);
        params.put("a_id",aId);
        params.put("sc_id",scId);
        params.put("gift",gift);
        params.put("tt_id",ttId);
        params.put("tt_name",ttName);
        params.put("type",type);
        params.put("c_id",cId);
        params.put("c_amount",cAmount);
        // The JSON string is built from the arguments, not from the map, so renaming a key above
        // does not change what is signed; the two must be kept in step by hand.
        String json = PayloadBuilder.buildPaymentParams(userId,channel,amount,aId,cAmount);
        Logger.printInfo("需要加密json:" + json);
        Logger.printInfo("json加密后为:" + RsaCipher.encrypt(json));
        params.put("wpy-signature", RsaCipher.encrypt(json));
        return params;
    }

    /**
     * 内容参数
     */
    public static Map<String,Object> contentParams(int userId,String content,int flag){
        // Content goes under u_content next to the user id and int flag.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("u_content",content);
        params.put("flag",flag);
        return params;
    }

    /**
     * 提现参数
     */
    public static Map<String,Object> withdrawParams(int userId,String amount,String phone,String pwd){
        // amount stays the caller's String, and the password uses u_pwd as in loginParams.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("amount",amount);
        params.put("u_phone",phone);
        params.put("u_pwd",pwd);
        return params;
    }

    /**
     * 支付订单(已签名)
     */
    public static Map<String,Object> signedTransferParams(int userId,String amount,String aId,
                                                          int scId,String ttId,String ttName,
                                                          String cId,String cAmount){
        // As in signedPaymentParams, only a subset feeds the signature, here userId, amount, aId,
        // scId and cAmount via buildOrderParams; tt_id, tt_name and c_id travel outside it.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("amount",amount);
        params.put("a_id",aId);
        params.put("sc_id",scId);
        params.put("tt_id",ttId);
        params.put("tt_name",ttName);
        params.put("c_id",cId);
        params.put("c_amount",cAmount);
        String json = PayloadBuilder.buildOrderParams(userId,amount,aId,scId,cAmount);
        Logger.printInfo("需要加密json:" + json);
        Logger.printInfo("json加密后为:" + RsaCipher.encrypt(json));
        params.put("wpy-signature", RsaCipher.encrypt(json));
        return params;
    }

    /**
     * 金额
     *
     * */
    public static Map<String,Object> amountParams(int userId,String amount){
        // Two-entry map: u_id and the amount string as given.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("amount",amount);
        return params;
    }

    /**
     * 支付订单(已签名)
     */
    public static Map<String,Object> orderPayParams(int userId,String amount,String aId,
                                                    String uName,String aName,int iId,
                                                    String cId,String cAmount){
        // The signed input is userId, amount, aId, iId and cAmount via buildItemParams; u_name,
        // a_name and c_id are sent but not part of it.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("amount",amount);
        params.put("a_id",aId);
        params.put("u_name",uName);
        params.put("a_name",aName);
        params.put("i_id",iId);
        params.put("c_id",cId);
        params.put("c_amount",cAmount);
        String json = PayloadBuilder.buildItemParams(userId,amount,aId,iId,cAmount);
        Logger.printInfo("需要加密json:" + json);
        Logger.printInfo("json加密后为:" + RsaCipher.encrypt(json));
        params.put("wpy-signature", RsaCipher.encrypt(json));
        return params;
    }

    /**
     * 转账(已签名)
     */
    public static Map<String,Object> moneyTransferParams(int userId,Double money,int to,int type){
        // money is a boxed Double and may be null, which HashMap accepts as a value; all four
        // arguments feed buildTransferParams, so each plain entry here is also in the signature
        // input.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("money",money);
        params.put("to",to);
        params.put("type",type);
        String json = PayloadBuilder.buildTransferParams(userId,money,to,type);
        Logger.printInfo("需要加密json:" + json);
        Logger.printInfo("json加密后为:" + RsaCipher.encrypt(json));
        params.put("wpy-signature", RsaCipher.encrypt(json));

        return params;
    }

    /**
     * 打赏
     */
    public static Map<String,Object> giftParams(int type,int id,String name,String time,int number,
                                                String head,String imgUrl,int giftType,int to){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("type",type);
        params.put("Id",id);
        params.put("name",name);
        params.put("time",time);
        params.put("number",number);
        params.put("head",head);
        params.put("imgUrl",imgUrl);
        params.put("gifttype",giftType);
        params.put("to",to);
        return params;
    }

    /**
     * 月度统计
     */
    public static Map<String,Object> monthlyStatParams(int userId,int years,int month,int page,int pageSize){
        // years and month are ints stored with no range check, so a month of 0 or 13 passes
        // through unchanged; note pageSize comes last in the signature.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("pageSize",pageSize);
        params.put("page",page);
        params.put("years",years);
        params.put("month",month);
        return params;
    }

    /**
     * 用户分页查询
     */
    public static Map<String,Object> userPageParams(int userId,int page,int pageSize){
        // userPageParams, userHistoryPageParams and userPageQueryParams build the same three keys;
        // userPageQueryParams takes userId last instead of first.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("page",page);
        params.put("pageSize",pageSize);
        return params;
    }

    /**
     * 关注资讯
     */
    public static Map<String,Object> collectParams(int userId,int scId){
        // collectParams and cancelCollectParams build the same {u_id, sc_id} map, so the map alone
        // does not show which of the two actions is meant.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("sc_id",scId);
        return params;
    }

    /**
     * 取消关注资讯
     */
    public static Map<String,Object> cancelCollectParams(int userId,int scId){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("sc_id",scId);
        return params;
    }

    /**
     * 分页查询资讯
     */
    public static Map<String,Object> userHistoryPageParams(int userId,int page,int pageSize){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("page",page);
        params.put("pageSize",pageSize);
        return params;
    }

    public static Map<String,Object> flagParams(int userId,int flag){
        // Two-entry map of user id and flag, with no paging fields.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("flag",flag);
        return params;
    }

    public static Map<String,Object> flagPageParams(int flag,int page,int pageSize){
        // Like pageParams plus a leading flag, with no user id.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("flag",flag);
        params.put("page",page);
        params.put("pageSize",pageSize);
        return params;
    }

    /**
     * 提交发布订单
     */
    public static Map<String,Object> groupCreateParams(int userId,int aId,int gId,String gName,
                                                       String gArea,String iContent,String iHmoney,
                                                       int iUnit,String iBeginTime,String iDate,
                                                       int iNum,String iAmount,String sType,
                                                       String piecewise,String sId,String sDate,
                                                       int sLanguage,int sLive){
        // Eighteen entries; aId and gId are ints here though other builders take them as Strings,
        // and piecewise reuses the tt_piecewise key from ticketOrderParams.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("a_id",aId);
        params.put("g_id",gId);
        params.put("g_name",gName);
        params.put("g_area",gArea);
        params.put("i_content",iContent);
        params.put("i_hmoney",iHmoney);
        params.put("i_unit",iUnit);
        params.put("i_beginTime",iBeginTime);
        params.put("i_date",iDate);
        params.put("i_num",iNum);
        params.put("i_amount",iAmount);
        params.put("s_type",sType);
        params.put("tt_piecewise",piecewise);
        params.put("s_id",sId);
        params.put("s_date",sDate);
        params.put("s_language",sLanguage);
        params.put("s_live",sLive);
        return params;
    }

    /**
     * 用户分页查询
     */
    public static Map<String,Object> userFlagPageParams(int userId,int page,int pageSize,int flag){
        // The three user-page keys plus flag, with page taken before pageSize.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("pageSize",pageSize);
        params.put("page",page);
        params.put("flag",flag);
        return params;
    }

    /**
     * 审核参数
     */
    public static Map<String,Object> reviewParams(int state,int type,String reason){
        // Carries no user or item id, only state, type and reason under i_state, i_rtype and
        // i_reason.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("i_state",state);
        params.put("i_rtype",type);
        params.put("i_reason",reason);
        return params;
    }

    /**
     * 更新主播信息
     */
    public static Map<String,Object> achievementParams(int userId,String achievement){
        // Uses the same a_achievement key that realNameAuthParams sets.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("a_achievement",achievement);
        return params;
    }

    /**
     * 组队功能评论参数
     */
    public static Map<String,Object> commentCreateParams(int userId,int flag,String cId,
                                                         String uUrl,String uName,String createId,
                                                         String dId,String content){
        // cId, createId and dId are Strings here, while topicReplyParams passes an int under the
        // same d_id key.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("u_id",userId);
        params.put("flag",flag);
        params.put("c_id",cId);
        params.put("u_url",uUrl);
        params.put("u_name",uName);
        params.put("create_id",createId);
        params.put("d_id",dId);
        params.put("c_content",content);
        return params;
    }

    /**
     * 楼层组队评论回复
     */
    public static Map<String,Object> floorReplyParams(int dId,String floor,int userId){
        // floor is a String stored under c_floor.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("d_id",dId);
        params.put("c_floor",floor);
        params.put("u_id",userId);
        return params;
    }

    /**
     * 内容分页查询
     */
    public static Map<String,Object> contentPageParams(int page,int pageSize,String content){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("content",content);
        return params;
    }

    /**
     * 用户分页查询
     */
    public static Map<String,Object> userPageQueryParams(int page,int pageSize,int userId){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("u_id",userId);
        return params;
    }

    /**
     * 充值参数
     */
    public static Map<String,Object> goodsOrderParams(String gId,String gName,int userId,
                                                      String gArea,String number,String type,
                                                      String price,String sDate){
        // goodsOrderParams and goodsRecordParams put the same eight keys from identically ordered
        // arguments, so equal inputs yield equal maps.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("g_id",gId);
        params.put("g_name",gName);
        params.put("u_id",userId);
        params.put("g_area",gArea);
        params.put("number",number);
        params.put("type",type);
        params.put("price",price);
        params.put("s_date",sDate);
        return params;
    }

    /**
     * 请求充值记录参数
     */
    public static Map<String,Object> goodsRecordParams(String gId,String gName,int userId,
                                                       String gArea,String number,String type,
                                                       String price,String sDate){
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("g_id",gId);
        params.put("g_name",gName);
        params.put("u_id",userId);
        params.put("g_area",gArea);
        params.put("number",number);
        params.put("type",type);
        params.put("price",price);
        params.put("s_date",sDate);
        return params;
    }

    /**
     * 评论参数
     */
    public static Map<String,Object> evaluationParams(String aId,int userId,String content,int star,int anonymity,String userName,String userUrl,String objId,int objFlag){
        // Content and star go under dis_content and dis_star; anonymity and objFlag are ints
        // stored unchecked.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("a_id",aId);
        params.put("u_id",userId);
        params.put("dis_content",content);
        params.put("dis_star",star);
        params.put("anonymity",anonymity);
        params.put("u_name",userName);
        params.put("u_url",userUrl);
        params.put("obj_id",objId);
        params.put("obj_flag",objFlag);
        return params;
    }

    /**
     * 请求主播信息参数
     */
    public static Map<String,Object> anchorPageParams(String aId,int page,int pageSize){
        // aId is a String here; anchorPageParams("8", 2, 10) yields {a_id=8, pageSize=10, page=2}.
        Map<String,Object> params = new java.util.HashMap<>();
        params.put("a_id",aId);
        params.put("pageSize",pageSize);
        params.put("page",page);
        return params;
    }
}
