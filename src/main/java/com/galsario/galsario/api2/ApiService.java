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
import reactive.ApiObservable;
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
    ApiObservable<JsonObject> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("registerTeam")
    ApiObservable<JsonObject> registerTeam(@FieldMap Map<String, Object> params);

    @GET("checkNewTeamId/{id}/{unionId}")
    ApiObservable<JsonObject> checkNewTeamId(@Path("id") String id, @Path("unionId") String unionId);

    @FormUrlEncoded
    @POST("register")
    ApiObservable<JsonObject> register(@FieldMap Map<String, Object> params);

    @POST("sendVerifyCode/{mobile}")
    ApiObservable<StringListResponse> sendVerifyCode(@Path("mobile") String mobile);

    @FormUrlEncoded
    @POST("createAhe")
    ApiObservable<StringListResponse> createAhe(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sendAheVerifyCode")
    ApiObservable<StringListResponse> sendAheVerifyCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("changePassword")
    ApiObservable<StringListResponse> changePassword(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("bindUser")
    ApiObservable<StringListResponse> bindUser(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("modifyUser")
    ApiObservable<JsonObject> modifyUser(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("submitCtp")
    ApiObservable<JsonObject> submitCtp(@FieldMap Map<String, Object> params);

    @POST("updateUserFlag/{id}/{flag}")
    ApiObservable<ImageListResponse> updateUserFlag(@Path("id") int id, @Path("flag") int flag);

    @FormUrlEncoded
    @POST("createUserGame")
    ApiObservable<StringListResponse> createUserGame(@FieldMap Map<String, Object> params);

    @POST("submitUserGame/{id}")
    ApiObservable<StringListResponse> submitUserGame(@Path("id") int id);

    @FormUrlEncoded
    @POST("updateUserGame/{id}")
    ApiObservable<StringListResponse> updateUserGame(@Path("id") String id, @FieldMap Map<String, Object> params);

    @POST("deleteUserGame/{id}")
    ApiObservable<StringListResponse> deleteUserGame(@Path("id") String id);

    @GET("getQiniuToken")
    ApiObservable<UploadTokenResponse> getQiniuToken();

    @Multipart
    @POST("uploadAvatar")
    ApiObservable<String> uploadAvatar(@QueryMap Map<String, String> params, @Part("file\"; filename=\"avatar.jpg") RequestBody file);

    // ---------- 首页与用户 ----------

    @GET("getBannerList")
    ApiObservable<JsonObject> getBannerList();

    @GET("getBanners")
    ApiObservable<JsonObject> getBanners();

    @GET("getRankings")
    ApiObservable<RankListResponse> getRankings(@QueryMap Map<String, Object> params);

    @GET("getServiceAreas")
    ApiObservable<GiftListResponse> getServiceAreas();

    @GET("getUsers")
    ApiObservable<RankListResponse> getUsers(@QueryMap Map<String, Object> params);

    @GET("getAnrUsers")
    ApiObservable<RankListResponse> getAnrUsers(@QueryMap Map<String, Object> params);

    @GET("getUserById/{id}")
    ApiObservable<JsonObject> getUserById(@Path("id") int id, @QueryMap Map<String, Object> params);

    @GET("getUserProfile/{id}")
    ApiObservable<JsonObject> getUserProfile(@Path("id") int id);

    @FormUrlEncoded
    @POST("submitFson")
    ApiObservable<IdListResponse> submitFson(@FieldMap Map<String, Object> params);

    @GET("getFsonList")
    ApiObservable<ItemListResponse> getFsonList(@QueryMap Map<String, Object> params);

    @GET("searchUserList")
    ApiObservable<FriendListResponse> searchUserList(@QueryMap Map<String, Object> params);

    @GET("getDiscussions")
    ApiObservable<JsonObject> getDiscussions(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("giveGift")
    ApiObservable<StringListResponse> giveGift(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("getHome")
    ApiObservable<JsonObject> getHome(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("pushMessage")
    ApiObservable<StringListResponse> pushMessage(@FieldMap Map<String, Object> params);

    // ---------- 订单、邀约、优惠券、评价 ----------

    @GET("getTeamMember/{id}/{userId}")
    ApiObservable<JsonObject> getTeamMember(@Path("id") int id, @Path("userId") int userId);

    @FormUrlEncoded
    @POST("createSubscription")
    ApiObservable<JsonObject> createSubscription(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("paySubscription")
    ApiObservable<StringListResponse> paySubscription(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("createInvite")
    ApiObservable<JsonObject> createInvite(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("payInvite")
    ApiObservable<JsonObject> payInvite(@FieldMap Map<String, Object> params);

    @GET("getSubscriptions")
    ApiObservable<JsonObject> getSubscriptions(@QueryMap Map<String, Object> params);

    @GET("getInvites")
    ApiObservable<JsonObject> getInvites(@QueryMap Map<String, Object> params);

    @GET("getSubscriptionOrders")
    ApiObservable<JsonObject> getSubscriptionOrders(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("modifySubscription")
    ApiObservable<StringListResponse> modifySubscription(@FieldMap Map<String, Object> params);

    @GET("getInviteOfUser/{id}/{userId}")
    ApiObservable<JsonObject> getInviteOfUser(@Path("id") int id, @Path("userId") int userId);

    @FormUrlEncoded
    @POST("updateInvite/{id}")
    ApiObservable<StringListResponse> updateInvite(@Path("id") String id, @FieldMap Map<String, Object> params);

    @GET("getPersonalCoupons/{id}")
    ApiObservable<JsonObject> getPersonalCoupons(@Path("id") int id);

    @GET("getCoupons")
    ApiObservable<JsonObject> getCoupons(@QueryMap Map<String, Object> params);

    @GET("getCoupon/{id}")
    ApiObservable<JsonObject> getCoupon(@Path("id") int id);

    @FormUrlEncoded
    @POST("claimCoupon")
    ApiObservable<JsonObject> claimCoupon(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("createDiscussion")
    ApiObservable<JsonObject> createDiscussion(@FieldMap Map<String, Object> params);

    @GET("modifyRegistration/{id}")
    ApiObservable<JsonObject> modifyRegistration(@Path("id") int id);

    @GET("getDiscussion/{id}")
    ApiObservable<JsonObject> getDiscussion(@Path("id") int id);

    @POST("deleteDiscussion/{id}")
    ApiObservable<JsonObject> deleteDiscussion(@Path("id") int id);

    @FormUrlEncoded
    @POST("submitFeedback")
    ApiObservable<StringListResponse> submitFeedback(@FieldMap Map<String, Object> params);

    // ---------- 主播 ----------

    @FormUrlEncoded
    @POST("createAttention")
    ApiObservable<StringListResponse> createAttention(@FieldMap Map<String, Object> params);

    @GET("getServices/{id}")
    ApiObservable<JsonObject> getServices(@Path("id") int id);

    @GET("getService/{id}")
    ApiObservable<JsonObject> getService(@Path("id") String id);

    @FormUrlEncoded
    @POST("createService")
    ApiObservable<JsonObject> createService(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("updateService/{id}")
    ApiObservable<JsonObject> updateService(@Path("id") String id, @FieldMap Map<String, Object> params);

    @POST("deleteService/{id}")
    ApiObservable<JsonObject> deleteService(@Path("id") String id);

    @GET("getTeam/{id}")
    ApiObservable<TradeListResponse> getTeam(@Path("id") int id);

    @GET("getPersonalTeam")
    ApiObservable<TradeListResponse> getPersonalTeam(@QueryMap Map<String, Object> params);

    @GET("getSubscription/{id}")
    ApiObservable<CommentResponse> getSubscription(@Path("id") int id);

    @FormUrlEncoded
    @POST("createTeam")
    ApiObservable<NameListResponse> createTeam(@FieldMap Map<String, Object> params);

    // ---------- 钱包 ----------

    @GET("getIncomeSpending")
    ApiObservable<JsonObject> getIncomeSpending(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("createRecord")
    ApiObservable<ObjectResponse> createRecord(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("payWechat")
    ApiObservable<StringListResponse> payWechat(@FieldMap Map<String, Object> params);


    // ---------- 话题与动态 ----------

    @GET("getFlaggedDynamics")
    ApiObservable<JsonObject> getFlaggedDynamics(@QueryMap Map<String, Object> params);

    @GET("searchDynamics")
    ApiObservable<DynamicListResponse> searchDynamics(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("createDynamic")
    ApiObservable<StringListResponse> createDynamic(@FieldMap Map<String, Object> params);

    @GET("getDynamicInfo/{id}")
    ApiObservable<JsonObject> getDynamicInfo(@Path("id") int id, @QueryMap Map<String, Object> params);

    @GET("getDynamic/{id}")
    ApiObservable<DynamicDetailResponse> getDynamic(@Path("id") int id, @QueryMap Map<String, Object> params);

    @GET("getEvents")
    ApiObservable<JsonObject> getEvents(@QueryMap Map<String, Object> params);

    @GET("getPersonalDynamics")
    ApiObservable<JsonObject> getPersonalDynamics(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("postComment")
    ApiObservable<CommentDetailResponse> postComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("createComment")
    ApiObservable<ServiceResponse> createComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("createTransaction")
    ApiObservable<TextListResponse> createTransaction(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("updateAttention")
    ApiObservable<JsonObject> updateAttention(@FieldMap Map<String, Object> params);

    @GET("getTransactions")
    ApiObservable<UserBriefListResponse> getTransactions(@QueryMap Map<String, Object> params);

    @POST("deleteDynamic/{id}/{userId}/{flag}")
    ApiObservable<StringListResponse> deleteDynamic(@Path("id") int id, @Path("userId") int userId, @Path("flag") int flag);

    @POST("deleteComment/{id}")
    ApiObservable<StringListResponse> deleteComment(@Path("id") String id);

    // ---------- 其他 ----------

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("Range") String range, @Url String url);
}
