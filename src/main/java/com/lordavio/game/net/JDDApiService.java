/*
 * Retrofit interface for the app's REST calls; each returns an RxJava 1 Observable of the
 * HttpResult envelope, which RxUtils.defaultSchedulers can unwrap. Methods are grouped by the base
 * URL the service must be created with, and a method resolves to the intended path only when
 * createService gets that base; the one-argument overload uses platformApiUrl. @Body objects are
 * written as JSON by the Gson converter that ServiceFactory registers, and no request is sent
 * until the Observable is subscribed.
 */
package com.lordavio.game.net;

import com.lordavio.game.bean.*;
import com.lordavio.game.net.retrofit.HttpResult;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/** Paths are relative to the base URL the caller passes to ServiceFactory.createService. */
public interface JDDApiService {

    // platformApiUrl (/app/), the default base
    @GET("audit/status")
    Observable<HttpResult<String>> getAuditStatus();

    /**
     * Parameterless GETs carry only the accessToken header that the shared client adds.
     */
    @GET("version/check")
    Observable<HttpResult<UpdateInfo>> checkVersionUpdate();

    /**
     * coterielist and coteriemine take the same request type but decode into different response
     * types.
     */
    @POST("coterie/list")
    Observable<HttpResult<CoterielistBean>> coterielist(@Body CoterielistInfo info);

    @POST("coterie/mine")
    Observable<HttpResult<CoteriemineInfo>> coteriemine(@Body CoterielistInfo info);

    /**
     * A List type argument makes Gson read data as a JSON array.
     */
    @GET("award/pool")
    Observable<HttpResult<List<AwardPool>>> getAwardsPool();

    @GET("checkaward/list")
    Observable<HttpResult<CheckawardBean>> getCheckawardlist();

    /**
     * Calls typed HttpResult<String> yield just the data field as a string once unwrapped; its
     * content is not interpreted here.
     */
    @POST("info/collect")
    Observable<HttpResult<String>> collect(@Body CollectInfo info);

    @POST("coterie/comments")
    Observable<HttpResult<CommentListDetailsBean>> getCommentDetailsList(@Body CommentListDetailsInfo info);

    @POST("info/comments")
    Observable<HttpResult<List<CommentListInfo>>> getCommentList(@Body CommentListBean info);

    @POST("comment/praise")
    Observable<HttpResult<String>> getCommentPraise(@Body PraiseInfo info);

    /**
     * PraiseInfo is reused as the body for both detail and praise calls.
     */
    @POST("coterie/detail")
    Observable<HttpResult<CoterieDetailInfo>> getCoterieDetail(@Body PraiseInfo info);

    @POST("info/detail")
    Observable<HttpResult<DetailBean>> getDetail(@Body PraiseInfo info);

    @POST("flow/list")
    Observable<HttpResult<FlowInfo>> getFlowRecordList(@Body FlowPageReq req);

    @GET("home/data")
    Observable<HttpResult<HomePageData>> getHomeData();

    @GET("info/banners")
    Observable<HttpResult<List<Banner>>> getInfomationBannerInfo();

    @POST("info/list")
    Observable<HttpResult<List<NageListBean>>> getInformation(@Body NageListInfo info);

    @POST("invite/user")
    Observable<HttpResult<BindCodeUserInfoRes>> getInvitationUserInfo(@Body BindCodeUserInfoReq req);

    @GET("user/active")
    Observable<HttpResult<String>> getIsactiveuser();

    @GET("award/isreceive")
    Observable<HttpResult<String>> getIsreceive();

    @POST("js/token")
    Observable<HttpResult<String>> getJsToken(@Body JsTokenParams params);

    /**
     * drawLottery, getLuckAward and openChest are POSTs with no parameters, so Retrofit sends them
     * with an empty body.
     */
    @POST("lottery/draw")
    Observable<HttpResult<Lotterybean>> drawLottery();

    @GET("lottery/awards")
    Observable<HttpResult<List<Lotterybean>>> getLotteryawardlist();

    @GET("newuser/awardlog")
    Observable<HttpResult<NewuserawardlogBean>> getNewuserawardlog();

    @GET("dialog/open")
    Observable<HttpResult<DialogDataRes>> getOpenAppDialogData();

    @GET("operates")
    Observable<HttpResult<List<OperateItem>>> getOperates();

    @POST("info/praise")
    Observable<HttpResult<String>> getPraise(@Body PraiseInfo info);

    @POST("info/comment")
    Observable<HttpResult<String>> publishComment(@Body PublishInfo info);

    @POST("message/list")
    Observable<HttpResult<PushedMessagesBean>> getPushedMessages(@Body PushedMessagesInfo info);

    @GET("invite/qrcode")
    Observable<HttpResult<InviteData>> getQRcodeInfo();

    /**
     * PageReqParams is the shared paging body for the rebate, weal, debris-weal and
     * exchange-record lists.
     */
    @POST("rebate/list")
    Observable<HttpResult<List<Rebate>>> getRebateList(@Body PageReqParams params);

    @POST("sign/receive")
    Observable<HttpResult<ReceiveBean>> getReceive(@Query("day") String day);

    @POST("message/award")
    Observable<HttpResult<String>> getReceiveAward(@Body ReceiveAwardBean bean);

    /**
     * Elements decode into receiveaward, the lowercase-named bean.
     */
    @GET("award/receivable")
    Observable<HttpResult<List<receiveaward>>> getReceiveaward();

    @POST("checkaward/receive")
    Observable<HttpResult<CheckawardInfo>> getReceivecheckaward(@Body ReceivecheckawardBean bean);

    @POST("coterie/comment")
    Observable<HttpResult<String>> sendComment(@Body SendCommentInfo info);

    @GET("times")
    Observable<HttpResult<TimesBean>> getTimes();

    @GET("lottery/status")
    Observable<HttpResult<String>> islottery();

    @GET("newuser/status")
    Observable<HttpResult<String>> isnewuser();

    @POST("coterie/praise")
    Observable<HttpResult<String>> praise(@Body PraiseInfo info);

    @GET("message/unread")
    Observable<HttpResult<UnreadCountBean>> requestUnReaderNum();

    @GET("rank/top")
    Observable<HttpResult<RankInfo>> topThreeProfit();

    @POST("message/read")
    Observable<HttpResult<String>> updateOneMessageStatus(@Body UpdateOneMessageStatusBean bean);

    /**
     * Object as the data type lets Gson accept any JSON shape, giving a generic map, list or
     * primitive.
     */
    @POST("channel/upload")
    Observable<HttpResult<Object>> uploadChannel(@Body UploadChannelInfo info);

    @POST("invite/bind")
    Observable<HttpResult<String>> userInvitationCodeBind(@Body BindCodeUserInfoReq req);

    /**
     * content becomes one text part named content. Each image Part must carry its own name and
     * body, because the list parameter's annotation names none.
     */
    @Multipart
    @POST("coterie/publish")
    Observable<HttpResult<String>> publishCoterie(@Part("content") RequestBody content, @Part List<MultipartBody.Part> images);

    // uicApiUrl (/uic/)
    @POST("bind/qq")
    Observable<HttpResult<BindStatus>> getIsQQBind(@Body QQLoginReq req);

    /**
     * With the default base, these paths would resolve under platformApiUrl rather than uicApiUrl,
     * so the service must be built with the uic base.
     */
    @POST("bind/wx")
    Observable<HttpResult<BindStatus>> getIsWeiXinBind(@Body WxLogin req);

    @GET("user/receiver")
    Observable<HttpResult<GetReceiverInfoBean>> getReceiverInfo();

    /**
     * UserPersonalBean is Serializable, so this result can also be stored with DataCache.put.
     */
    @GET("user/info")
    Observable<HttpResult<UserPersonalBean>> getUserPersonalInfo();

    @GET("user/visitor")
    Observable<HttpResult<YouKeRes>> isYouKe();

    @POST("user/login")
    Observable<HttpResult<String>> login(@Body User user);

    @POST("user/password")
    Observable<HttpResult<String>> newForgetpassword(@Body ForgetPwdReq req);

    @POST("login/qq")
    Observable<HttpResult<String>> qqLogin(@Body QQLoginReq req);

    @POST("user/register")
    Observable<HttpResult<String>> register(@Body RegisterBean bean);

    /**
     * requestToken decodes a TokenRes, while the login variants return their data as a plain
     * string.
     */
    @POST("user/token")
    Observable<HttpResult<TokenRes>> requestToken(@Body TokenParams params);

    @POST("code/forget")
    Observable<HttpResult<String>> sendForgetVerificationCode(@Body SendVerCode code);

    @POST("code/register")
    Observable<HttpResult<String>> sendVer(@Body SendVerCode code);

    @POST("login/wx")
    Observable<HttpResult<String>> wxlogin(@Body WxLogin req);

    @POST("login/visitor")
    Observable<HttpResult<String>> youkeLogin(@Body YouKeLoginParams params);

    @POST("login/sms")
    Observable<HttpResult<String>> smsLogin(@Body RegisterBean bean);

    @POST("user/phone")
    Observable<HttpResult<String>> bindPhone(@Body UserPhoneBindInfo info);

    @POST("user/nickname")
    Observable<HttpResult<String>> updateNickname(@Body Nickname nickname);

    @POST("user/receiver/save")
    Observable<HttpResult<String>> saveReceiverInfo(@Body ReceiverInfoParams params);

    // transApiUrl (/trans/)
    @POST("debris/combine")
    Observable<HttpResult<CombineRes>> deBrisCombine(@Body CombineReuqst req);

    /**
     * Both debris calls decode into the same CombineRes type.
     */
    @POST("debris/awards")
    Observable<HttpResult<CombineRes>> getCombineAwards(@Body AwardsBean bean);

    @POST("debris/bag")
    Observable<HttpResult<DerbrisInfo>> getDebris(@Body PageRequest req);

    @POST("debris/weal")
    Observable<HttpResult<List<WealDebris>>> getWealDebris(@Body PageReqParams params);

    // shopApiUrl (/shop/)
    @GET("exchange/list")
    Observable<HttpResult<ExchangeBean>> getExchangeList();

    @POST("weal/prize")
    Observable<HttpResult<PrizeGet>> getPrize(@Body GetWealParams params);

    @GET("recharge/list")
    Observable<HttpResult<RechargeActive>> getRechargeList();

    @POST("recharge/records")
    Observable<HttpResult<List<RechargeBean>>> getTransDetails(@Body TransDetailsInfo info);

    @POST("weal/list")
    Observable<HttpResult<List<Weal>>> getWeals(@Body PageReqParams params);

    @GET("reward/money")
    Observable<HttpResult<List<RewardMoney>>> rewardMoney();

    @POST("order/create")
    Observable<HttpResult<PayOrder>> createOrder(@Body GameExcharge order);

    // opsApiUrl (/ops/)
    @POST("luck/draw")
    Observable<HttpResult<LuckResult>> getLuckAward();

    @GET("luck/data")
    Observable<HttpResult<LuckInfo>> getLuckPanData();

    @POST("chest/open")
    Observable<HttpResult<OpenchestBean>> openChest();

    @POST("exchange/records")
    Observable<HttpResult<List<MyRecordbean>>> myRecord(@Body PageReqParams params);

    // dataApiUrl (/data/)
    @POST("point/new")
    Observable<HttpResult<Object>> buryingNewPoint(@Body BuryingPoint point);

    /**
     * point and point/new share the BuryingPoint body and resolve relative to dataApiUrl.
     */
    @POST("point")
    Observable<HttpResult<Object>> buryingPoint(@Body BuryingPoint point);
}
