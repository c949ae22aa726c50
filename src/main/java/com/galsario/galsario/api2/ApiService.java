/*
 * Declares the backend's HTTP endpoints as Retrofit methods returning RxJava 1 Observables;
 * Retrofit builds the implementation at runtime from the annotations, so each method's verb, path
 * and parameter annotations are the whole request definition. Replies are either raw Gson
 * JsonObject trees or typed response models. Wrapper classes in the api package call methods
 * bearing these names, several under different names of their own, such as loginByThirdParty
 * calling registerTeam and withdraw calling payWechat. Path ids are int or String per endpoint, so
 * callers must pass the declared type. downloadFile is @Streaming, so its body is not buffered
 * into memory and the caller must read and close the ResponseBody; its @Url argument replaces the
 * base URL, and a null Range header is left out of the request.
 */
package com.galsario.galsario.api2;

import com.google.gson.JsonObject;
import com.galsario.galsario.model.CommentDetailResponse;
import com.galsario.galsario.model.CommentResponse;
import com.galsario.galsario.model.DynamicDetailResponse;
import com.galsario.galsario.model.DynamicListResponse;
import com.galsario.galsario.model.FriendListResponse;
import com.galsario.galsario.model.GiftListResponse;
import com.galsario.galsario.model.IdListResponse;
import com.galsario.galsario.model.ImageListResponse;
import com.galsario.galsario.model.ItemListResponse;
import com.galsario.galsario.model.NameListResponse;
import com.galsario.galsario.model.ObjectResponse;
import com.galsario.galsario.model.RankListResponse;
import com.galsario.galsario.model.ServiceResponse;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.TextListResponse;
import com.galsario.galsario.model.TradeListResponse;
import com.galsario.galsario.model.UploadTokenResponse;
import com.galsario.galsario.model.UserBriefListResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 接口定义：路径即方法名，id 类参数放在路径里，Map 参数作为表单字段（只读的列表查询用 GET 查询参数）
 */
public interface ApiService {

    // ---------- 账号 ----------

    @FormUrlEncoded
    @POST("login")
    Observable<JsonObject> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("registerTeam")
    Observable<JsonObject> registerTeam(@FieldMap Map<String, Object> params);

    /**
     * Both String ids are URL-encoded into the path, and a null id makes Retrofit throw before any
     * request is sent; unionId fills the second segment.
     */
    @GET("checkNewTeamId/{id}/{unionId}")
    Observable<JsonObject> checkNewTeamId(@Path("id") String id, @Path("unionId") String unionId);

    @FormUrlEncoded
    @POST("register")
    Observable<JsonObject> register(@FieldMap Map<String, Object> params);

    /**
     * A POST with no body parameter, so Retrofit sends an empty body and the mobile string travels
     * only in the path.
     */
    @POST("sendVerifyCode/{mobile}")
    Observable<StringListResponse> sendVerifyCode(@Path("mobile") String mobile);

    /**
     * The sendSmsCode wrapper calls createAhe and the checkVerifyCode wrapper calls
     * sendAheVerifyCode, so these endpoint names do not match the wrapper actions.
     */
    @FormUrlEncoded
    @POST("createAhe")
    Observable<StringListResponse> createAhe(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sendAheVerifyCode")
    Observable<StringListResponse> sendAheVerifyCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("changePassword")
    Observable<StringListResponse> changePassword(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("bindUser")
    Observable<StringListResponse> bindUser(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("modifyUser")
    Observable<JsonObject> modifyUser(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("submitCtp")
    Observable<JsonObject> submitCtp(@FieldMap Map<String, Object> params);

    /**
     * Both ints become decimal path segments, for example id 12 and flag 1 give
     * updateUserFlag/12/1.
     */
    @POST("updateUserFlag/{id}/{flag}")
    Observable<ImageListResponse> updateUserFlag(@Path("id") int id, @Path("flag") int flag);

    @FormUrlEncoded
    @POST("createUserGame")
    Observable<StringListResponse> createUserGame(@FieldMap Map<String, Object> params);

    /**
     * Reached by the skipAddGame wrapper; only the int id travels, in the path, with an empty POST
     * body.
     */
    @POST("submitUserGame/{id}")
    Observable<StringListResponse> submitUserGame(@Path("id") int id);

    @FormUrlEncoded
    @POST("updateUserGame/{id}")
    Observable<StringListResponse> updateUserGame(@Path("id") String id, @FieldMap Map<String, Object> params);

    @POST("deleteUserGame/{id}")
    Observable<StringListResponse> deleteUserGame(@Path("id") String id);

    @GET("getQiniuToken")
    Observable<UploadTokenResponse> getQiniuToken();

    /**
     * The part name embeds a filename into the Content-Disposition header, giving name="file";
     * filename="avatar.jpg" for every upload, and the String-valued params go into the URL query
     * rather than into multipart parts.
     */
    @Multipart
    @POST("uploadAvatar")
    Observable<String> uploadAvatar(@QueryMap Map<String, String> params, @Part("file\"; filename=\"avatar.jpg") RequestBody file);

    // ---------- 首页与用户 ----------

    @GET("getBannerList")
    Observable<JsonObject> getBannerList();

    @GET("getBanners")
    Observable<JsonObject> getBanners();

    /**
     * QueryMap entries are appended to the URL using each value's string form; a null key or value
     * makes Retrofit throw, so an optional filter must be left out of the map rather than set to
     * null.
     */
    @GET("getRankings")
    Observable<RankListResponse> getRankings(@QueryMap Map<String, Object> params);

    @GET("getServiceAreas")
    Observable<GiftListResponse> getServiceAreas();

    /**
     * Same query shape and RankListResponse type as getRankings and getAnrUsers; only the path
     * differs.
     */
    @GET("getUsers")
    Observable<RankListResponse> getUsers(@QueryMap Map<String, Object> params);

    @GET("getAnrUsers")
    Observable<RankListResponse> getAnrUsers(@QueryMap Map<String, Object> params);

    /**
     * Combines an int path id with query params, so id 7 with one entry gives a URL like
     * getUserById/7?key=value.
     */
    @GET("getUserById/{id}")
    Observable<JsonObject> getUserById(@Path("id") int id, @QueryMap Map<String, Object> params);

    @GET("getUserProfile/{id}")
    Observable<JsonObject> getUserProfile(@Path("id") int id);

    @FormUrlEncoded
    @POST("submitFson")
    Observable<IdListResponse> submitFson(@FieldMap Map<String, Object> params);

    @GET("getFsonList")
    Observable<ItemListResponse> getFsonList(@QueryMap Map<String, Object> params);

    @GET("searchUserList")
    Observable<FriendListResponse> searchUserList(@QueryMap Map<String, Object> params);

    @GET("getDiscussions")
    Observable<JsonObject> getDiscussions(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("giveGift")
    Observable<StringListResponse> giveGift(@FieldMap Map<String, Object> params);

    /**
     * Although named get, this is a form POST, so params go in the body rather than the query
     * string; the report wrapper calls it.
     */
    @FormUrlEncoded
    @POST("getHome")
    Observable<JsonObject> getHome(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("pushMessage")
    Observable<StringListResponse> pushMessage(@FieldMap Map<String, Object> params);

    // ---------- 订单、邀约、优惠券、评价 ----------

    @GET("getTeamMember/{id}/{userId}")
    Observable<JsonObject> getTeamMember(@Path("id") int id, @Path("userId") int userId);

    @FormUrlEncoded
    @POST("createSubscription")
    Observable<JsonObject> createSubscription(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("paySubscription")
    Observable<StringListResponse> paySubscription(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("createInvite")
    Observable<JsonObject> createInvite(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("payInvite")
    Observable<JsonObject> payInvite(@FieldMap Map<String, Object> params);

    @GET("getSubscriptions")
    Observable<JsonObject> getSubscriptions(@QueryMap Map<String, Object> params);

    @GET("getInvites")
    Observable<JsonObject> getInvites(@QueryMap Map<String, Object> params);

    @GET("getSubscriptionOrders")
    Observable<JsonObject> getSubscriptionOrders(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("modifySubscription")
    Observable<StringListResponse> modifySubscription(@FieldMap Map<String, Object> params);

    /**
     * Path order is id then userId; swapping the two ints still compiles but addresses another
     * record.
     */
    @GET("getInviteOfUser/{id}/{userId}")
    Observable<JsonObject> getInviteOfUser(@Path("id") int id, @Path("userId") int userId);

    @FormUrlEncoded
    @POST("updateInvite/{id}")
    Observable<StringListResponse> updateInvite(@Path("id") String id, @FieldMap Map<String, Object> params);

    @GET("getPersonalCoupons/{id}")
    Observable<JsonObject> getPersonalCoupons(@Path("id") int id);

    @GET("getCoupons")
    Observable<JsonObject> getCoupons(@QueryMap Map<String, Object> params);

    @GET("getCoupon/{id}")
    Observable<JsonObject> getCoupon(@Path("id") int id);

    @FormUrlEncoded
    @POST("claimCoupon")
    Observable<JsonObject> claimCoupon(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("createDiscussion")
    Observable<JsonObject> createDiscussion(@FieldMap Map<String, Object> params);

    /**
     * A GET with the int in the path; the checkVersion wrapper calls this with its versionFlag.
     */
    @GET("modifyRegistration/{id}")
    Observable<JsonObject> modifyRegistration(@Path("id") int id);

    @GET("getDiscussion/{id}")
    Observable<JsonObject> getDiscussion(@Path("id") int id);

    /**
     * The disableRemind wrapper calls this endpoint with a user id.
     */
    @POST("deleteDiscussion/{id}")
    Observable<JsonObject> deleteDiscussion(@Path("id") int id);

    @FormUrlEncoded
    @POST("submitFeedback")
    Observable<StringListResponse> submitFeedback(@FieldMap Map<String, Object> params);

    // ---------- 主播 ----------

    @FormUrlEncoded
    @POST("createAttention")
    Observable<StringListResponse> createAttention(@FieldMap Map<String, Object> params);

    @GET("getServices/{id}")
    Observable<JsonObject> getServices(@Path("id") int id);

    /**
     * Unlike getServices, which takes an int id, this takes a String id; a null id throws inside
     * Retrofit rather than reaching the server.
     */
    @GET("getService/{id}")
    Observable<JsonObject> getService(@Path("id") String id);

    @FormUrlEncoded
    @POST("createService")
    Observable<JsonObject> createService(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("updateService/{id}")
    Observable<JsonObject> updateService(@Path("id") String id, @FieldMap Map<String, Object> params);

    @POST("deleteService/{id}")
    Observable<JsonObject> deleteService(@Path("id") String id);

    @GET("getTeam/{id}")
    Observable<TradeListResponse> getTeam(@Path("id") int id);

    @GET("getPersonalTeam")
    Observable<TradeListResponse> getPersonalTeam(@QueryMap Map<String, Object> params);

    /**
     * The loadSlotDetail wrapper calls this, with the reply typed CommentResponse.
     */
    @GET("getSubscription/{id}")
    Observable<CommentResponse> getSubscription(@Path("id") int id);

    @FormUrlEncoded
    @POST("createTeam")
    Observable<NameListResponse> createTeam(@FieldMap Map<String, Object> params);

    // ---------- 钱包 ----------

    @GET("getIncomeSpending")
    Observable<JsonObject> getIncomeSpending(@QueryMap Map<String, Object> params);

    /**
     * The reply is typed ObjectResponse, the only endpoint in this interface using that model.
     */
    @FormUrlEncoded
    @POST("createRecord")
    Observable<ObjectResponse> createRecord(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("payWechat")
    Observable<StringListResponse> payWechat(@FieldMap Map<String, Object> params);


    // ---------- 话题与动态 ----------

    @GET("getFlaggedDynamics")
    Observable<JsonObject> getFlaggedDynamics(@QueryMap Map<String, Object> params);

    @GET("searchDynamics")
    Observable<DynamicListResponse> searchDynamics(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("createDynamic")
    Observable<StringListResponse> createDynamic(@FieldMap Map<String, Object> params);

    /**
     * getDynamicInfo and getDynamic take the same arguments and differ in path and reply type: a
     * raw JsonObject here, DynamicDetailResponse below.
     */
    @GET("getDynamicInfo/{id}")
    Observable<JsonObject> getDynamicInfo(@Path("id") int id, @QueryMap Map<String, Object> params);

    @GET("getDynamic/{id}")
    Observable<DynamicDetailResponse> getDynamic(@Path("id") int id, @QueryMap Map<String, Object> params);

    @GET("getEvents")
    Observable<JsonObject> getEvents(@QueryMap Map<String, Object> params);

    @GET("getPersonalDynamics")
    Observable<JsonObject> getPersonalDynamics(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("postComment")
    Observable<CommentDetailResponse> postComment(@FieldMap Map<String, Object> params);

    /**
     * Separate from postComment above: the same form-field map, but the reply is typed
     * ServiceResponse instead of CommentDetailResponse.
     */
    @FormUrlEncoded
    @POST("createComment")
    Observable<ServiceResponse> createComment(@FieldMap Map<String, Object> params);

    /**
     * The toggleLike wrapper calls this endpoint.
     */
    @FormUrlEncoded
    @POST("createTransaction")
    Observable<TextListResponse> createTransaction(@FieldMap Map<String, Object> params);

    /**
     * The toggleReplyLike wrapper calls this; createAttention is a separate endpoint with a
     * StringListResponse reply.
     */
    @FormUrlEncoded
    @POST("updateAttention")
    Observable<JsonObject> updateAttention(@FieldMap Map<String, Object> params);

    @GET("getTransactions")
    Observable<UserBriefListResponse> getTransactions(@QueryMap Map<String, Object> params);

    /**
     * Three ints fill the path in order, for example id 5, userId 9 and flag 0 give
     * deleteDynamic/5/9/0.
     */
    @POST("deleteDynamic/{id}/{userId}/{flag}")
    Observable<StringListResponse> deleteDynamic(@Path("id") int id, @Path("userId") int userId, @Path("flag") int flag);

    @POST("deleteComment/{id}")
    Observable<StringListResponse> deleteComment(@Path("id") String id);

    // ---------- 其他 ----------

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("Range") String range, @Url String url);
}
