/*
 * Declares the app's HTTP endpoints as a Retrofit interface, with one method per POST route;
 * Retrofit generates the implementation at runtime. Calling a method only builds a Call. Nothing
 * is sent until the caller runs execute() or enqueue() on it, and each Call can run once, so a
 * retry needs clone(). Most methods take a prebuilt okhttp3 RequestBody, so the JSON shape is
 * fixed wherever that body is assembled; a few use path segments, form fields or a serialized bean
 * instead. Replies are converted into each method's type argument, usually a BaseResponse wrapper
 * around the payload type.
 */
package unnamed;

import com.valvatro.minisoeshop.bean.ApiEncryptMetaDataBean;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.bean.response.ProductListRes;
import com.valvatro.minisoeshop.bean.response.StoreGategoryRotationRes;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.cart.bean.CouponCountBean;
import com.valvatro.minisoeshop.component.metadata.bean.EvaluateLabelBean;
import com.valvatro.minisoeshop.coupon.bean.CouponPageVo;
import com.valvatro.minisoeshop.coupon.bean.CouponsBean;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.mainPage.bean.IPTemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;
import com.valvatro.minisoeshop.mainPage.bean.RecommendListBean;
import com.valvatro.minisoeshop.mainPage.bean.RecommendTabBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.mainPage.bean.SeasonBean;
import com.valvatro.minisoeshop.mainPage.bean.SeckillTemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.TemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.VersionBean;
import com.valvatro.minisoeshop.order.bean.ExpressInfoBean;
import com.valvatro.minisoeshop.order.bean.GEvaluateResultBean;
import com.valvatro.minisoeshop.order.bean.LogisticsBean;
import com.valvatro.minisoeshop.order.bean.OrderDetailBean;
import com.valvatro.minisoeshop.order.bean.OrderEvaluate;
import com.valvatro.minisoeshop.order.bean.OrderListBean;
import com.valvatro.minisoeshop.order.bean.RefundApplyInfo;
import com.valvatro.minisoeshop.order.bean.ShareEvaluateBean;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.personal.bean.FeedbackTypeBean;
import com.valvatro.minisoeshop.personal.bean.GetMemberIntegralBean;
import com.valvatro.minisoeshop.personal.bean.IntegralDetailBean;
import com.valvatro.minisoeshop.personal.bean.MyCouponCountBean;
import com.valvatro.minisoeshop.personal.bean.OrderCountBean;
import com.valvatro.minisoeshop.personal.bean.RegionBean;
import com.valvatro.minisoeshop.promotion.bean.SecondTemplateSkuPageBean;
import com.valvatro.minisoeshop.promotion.bean.SecondTemplateTabBean;
import com.valvatro.minisoeshop.shopping.bean.OrderConfirmInfoBean;
import com.valvatro.minisoeshop.shopping.bean.PaymentInfoBean;
import com.valvatro.minisoeshop.sign.bean.LimitOrderActBean;
import com.valvatro.minisoeshop.sign.bean.LimitTaskBean;
import com.valvatro.minisoeshop.sign.bean.ShakeBean;
import com.valvatro.minisoeshop.sign.bean.ShakeRecommendBean;
import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;
import com.valvatro.minisoeshop.sign.bean.SignDetailBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.GoodDetailBean;
import com.valvatro.minisoeshop.store.bean.GoodDetailLabelBean;
import com.valvatro.minisoeshop.store.bean.GoodsDetailEvaluateBean;
import com.valvatro.minisoeshop.store.bean.SecondCategoryBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.bean.StorePageCouponBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Paths without a leading slash are resolved relative to the Retrofit base URL, and the first path
 * segment selects the back-end service: app, coupon, search or statistics. Moving a route to
 * another service therefore means editing that prefix string.
 */
public interface ShopApiService {

    @POST("minisoAppService/memberAddress/delAddress/{addressId}")
    Call<BaseResponse<Object>> deleteAddress(@Path("addressId") String addressId);

    /**
     * The bare BaseResponse has no type argument, so only the wrapper's own fields are typed for
     * the caller; the same holds for every other method here that returns a raw BaseResponse.
     */
    @POST("minisoCouponService/coupon/get")
    Call<BaseResponse> getCoupon(@Body RequestBody params);

    /**
     * Boolean is a wrapper type, so a caller that unboxes the payload without a null check throws
     * when the reply has no data; checkPolicy returns the same type.
     */
    @POST("minisoAppService/store/home/sapAndGoodExist")
    Call<BaseResponse<Boolean>> checkSapAndGoodExist(@Body RequestBody params);

    /**
     * The reply is a CartBean, the same type listCartItems returns, so a delete answers with cart
     * contents rather than a plain status.
     */
    @POST("minisoAppService/v3/omsCartItem/delete")
    Call<BaseResponse<CartBean>> deleteCartItem(@Body RequestBody params);

    @POST("minisoAppService/store/home/getStoreCategoryInfo")
    Call<BaseResponse<StoreGategoryRotationRes>> getStoreCategoryInfo(@Body RequestBody params);

    @POST("minisoAppService/order/returnOrder2")
    Call<BaseResponse> returnOrder2(@Body RequestBody params);

    @POST("minisoCouponService/coupon/car/count")
    Call<BaseResponse<CouponCountBean>> getCartCouponCount(@Body RequestBody params);

    @POST("minisoAppService/umsMember/updateLanguage")
    @FormUrlEncoded
    Call<BaseResponse> updateLanguage(@Field("language") String language);

    @POST("minisoCouponService/coupon/count")
    Call<BaseResponse<MyCouponCountBean>> getMyCouponCount(@Body RequestBody params);

    /**
     * No parameters are declared, so the request has no body and nothing from the caller narrows
     * the regions returned.
     */
    @POST("minisoAppService/memberAddress/getRegionByDepth")
    Call<BaseResponse<List<RegionBean>>> getRegionsByDepth();

    @POST("minisoAppService/order/cancelOrder2")
    Call<BaseResponse> cancelOrder2(@Body RequestBody params);

    @POST("minisoAppService/umsMember/activate/email")
    Call<BaseResponse> activateByEmail(@Body RequestBody params);

    @POST("minisoAppService/umsMember/activate/phone")
    Call<BaseResponse> activateByPhone(@Body RequestBody params);

    @POST("minisoAppService/payment/directPurchase")
    Call<BaseResponse<PaymentInfoBean>> directPurchasePayment(@Body RequestBody params);

    @POST("minisoAppService/order/cancelOrder")
    Call<BaseResponse> cancelOrder(@Body RequestBody params);

    @POST("minisoAppService/v2/login/agreePolicy")
    Call<BaseResponse<Object>> agreePolicy(@Body RequestBody params);

    @POST("minisoAppService/sign/doShake")
    Call<BaseResponse<ShakeResultBean>> doShake(@Body RequestBody params);

    @POST("minisoCouponService/coupon/list/used")
    Call<BaseResponse<CouponsBean>> listUsedCoupons(@Body RequestBody params);

    @POST("minisoCouponService/couponGift/once")
    Call<BaseResponse> receiveOnceCouponGift(@Body RequestBody params);

    /**
     * listRecommendations and listMemberRecommendations post to different routes but both decode
     * into RecommendListBean, so a change to that bean affects both.
     */
    @POST("minisoAppService/v2/indexRecommend/recommendList")
    Call<BaseResponse<RecommendListBean>> listRecommendations(@Body RequestBody params);

    @POST("minisoAppService/v2/order/oneMore")
    Call<BaseResponse<CartBean>> reorderOneMore(@Body RequestBody params);

    @POST("minisoAppService/v2/login/email")
    Call<BaseResponse<TokenKeyBean>> loginByEmail(@Body RequestBody params);

    @POST("minisoAppService/order/selectReturnRegister")
    Call<BaseResponse<RefundApplyInfo>> getReturnRegisterInfo(@Body RequestBody params);

    /**
     * The payload is a bare Integer passed through unchanged; this interface gives no meaning to
     * particular values, so callers must follow the server's convention. checkPhoneRegistered
     * works the same way.
     */
    @POST("minisoAppService/v2/login/selectByEmail")
    Call<BaseResponse<Integer>> checkEmailRegistered(@Body RequestBody params);

    /**
     * This route, directPurchasePayment, getPaymentToken and payAgain all decode into
     * PaymentInfoBean, so a field added to or renamed in that bean changes how all four replies
     * are read.
     */
    @POST("minisoAppService/v4/payment")
    Call<BaseResponse<PaymentInfoBean>> createPayment(@Body RequestBody params);

    /**
     * Unlike most methods, the whole reply is parsed as ProductListRes with no BaseResponse
     * wrapper, so that class must mirror the top level of the server's JSON. searchProductListV2,
     * listCouponSkus and searchProducts share this shape.
     */
    @POST("minisoAppService/store/home/search/product/list")
    Call<ProductListRes> searchProductList(@Body RequestBody params);

    @POST("minisoAppService/v2/index/otherActivities")
    Call<BaseResponse<TemplateBean>> getOtherActivities(@Body RequestBody params);

    @POST("minisoAppService/memberAddress/list")
    Call<BaseResponse<CusListBean<AddressBean>>> listAddresses(@Body RequestBody params);

    @POST("minisoAppService/secondsKill/template")
    Call<BaseResponse<SeckillTemplateBean>> getSeckillTemplate(@Body RequestBody params);

    @POST("minisoCouponService/couponPage")
    Call<BaseResponse<CouponPageVo>> getCouponPage(@Body RequestBody params);

    @POST("minisoAppService/v2/index/seasonTemplate")
    Call<BaseResponse<List<SeasonBean>>> getSeasonTemplate(@Body RequestBody params);

    @POST("minisoAppService/v2/store/home/searchDefaultWords")
    Call<BaseResponse<List<SearchWordsBean>>> getDefaultSearchWords(@Body RequestBody params);

    /**
     * Also maps the whole reply straight into SecondTemplateSkuPageBean without the BaseResponse
     * wrapper, unlike listSecondTemplateTabs, which is wrapped.
     */
    @POST("minisoAppService/v2/index/secondTemplateSkuPage")
    Call<SecondTemplateSkuPageBean> getSecondTemplateSkuPage(@Body RequestBody params);

    @POST("minisoAppService/omsOrderComment/saveOrderComment")
    Call<BaseResponse> saveOrderComment(@Body RequestBody params);

    @POST("minisoAppService/secondsKill/list")
    Call<BaseResponse<CusListBean<GoodBean>>> listSeckillGoods(@Body RequestBody params);

    @POST("minisoAppService/v2/index/promotionTemplate")
    Call<BaseResponse<List<IndexPromotionBean>>> getPromotionTemplate(@Body RequestBody params);

    /**
     * AddressBean itself is the request body. Its serialized fields, not a RequestBody map,
     * define what the server receives, so renaming a field there changes the request.
     */
    @POST("minisoAppService/memberAddress/saveAddress")
    Call<BaseResponse<Object>> saveAddress(@Body AddressBean addressBean);

    @POST("minisoAppService/v2/payment/cancel")
    Call<BaseResponse> cancelPayment(@Body RequestBody params);

    @POST("minisoAppService/store/home/skuEncryption")
    Call<BaseResponse<String>> encryptSku(@Body RequestBody params);

    @POST("minisoAppService/itemComment/clickComment")
    Call<BaseResponse<OrderEvaluate>> clickComment(@Body RequestBody params);

    @POST("minisoAppService/v3/omsCartItem/list")
    Call<BaseResponse<CartBean>> listCartItems(@Body RequestBody params);

    @POST("minisoAppService/captcha/login/email/get")
    Call<BaseResponse> getEmailLoginCaptcha(@Body RequestBody params);

    @POST("minisoAppService/version/query")
    Call<BaseResponse<VersionBean>> queryVersion();

    @POST("minisoAppService/coupon/sku")
    Call<ProductListRes> listCouponSkus(@Body RequestBody params);

    @POST("minisoAppService/sign/shakeDetail")
    Call<BaseResponse<ShakeBean>> getShakeDetail(@Body RequestBody params);

    @POST("minisoCouponService/couponGift")
    Call<BaseResponse<CouponsBean>> listCouponGifts(@Body RequestBody params);

    @POST("minisoAppService/v2/login/email/register")
    Call<BaseResponse<TokenKeyBean>> registerByEmail(@Body RequestBody params);

    @POST("minisoAppService/index/recommendGoods")
    Call<BaseResponse<CusListBean<GoodBean>>> listRecommendGoods(@Body RequestBody params);

    @POST("minisoAppService/v2/indexRecommend/categoryThinSku")
    Call<BaseResponse<List<GoodBean>>> listCategoryThinSkus(@Body RequestBody params);

    @POST("minisoAppService/umsMember/memberFeedback")
    Call<BaseResponse> submitMemberFeedback(@Body RequestBody params);

    @POST("minisoAppService/omsCartItem/skuList")
    Call<BaseResponse<List<CartItemInfoListBean>>> listCartSkus(@Body RequestBody params);

    @POST("minisoAppService/sign/signInDetail")
    Call<BaseResponse<SignDetailBean>> getSignInDetail(@Body RequestBody params);

    /**
     * Takes no arguments and posts an empty body, as getPrivateKey and getLoginInfo also do. All
     * three, like the email and phone login, register and password-retrieve routes, decode into
     * TokenKeyBean.
     */
    @POST("minisoAppService/v2/login/getToken")
    Call<BaseResponse<TokenKeyBean>> getToken();

    @POST("minisoAppService/v3/captcha/getSmsCaptcha")
    Call<BaseResponse> getSmsCaptcha(@Body RequestBody params);

    @POST("minisoAppService/sign/doSign")
    Call<BaseResponse> doSign(@Body RequestBody params);

    @POST("minisoAppService/store/home/nearbyStore/list")
    Call<BaseResponse<List<StoreBean>>> listNearbyStores(@Body RequestBody params);

    /**
     * Cart routes use several version prefixes: v4 add; v3 list, delete and deleteSelect; v2
     * gift/select and list/change; and an unversioned skuList. Changing one prefix leaves the
     * others where they are.
     */
    @POST("minisoAppService/v4/omsCartItem/add")
    Call<BaseResponse<CartBean>> addCartItem(@Body RequestBody params);

    /**
     * Returns a plain List<AddressBean>, while listAddresses wraps the same bean in CusListBean,
     * so the two replies are read differently.
     */
    @POST("minisoAppService/memberAddress/arriveList")
    Call<BaseResponse<List<AddressBean>>> listArrivableAddresses(@Body RequestBody params);

    @POST("minisoAppService/v2/password/update")
    Call<BaseResponse> updatePassword(@Body RequestBody params);

    @POST("minisoAppService/v2/login/phone")
    Call<BaseResponse<TokenKeyBean>> loginByPhone(@Body RequestBody params);

    @POST("minisoAppService/order/returnOrder")
    Call<BaseResponse> returnOrder(@Body RequestBody params);

    @POST("minisoCouponService/couponPage/storeList")
    Call<BaseResponse<StorePageCouponBean>> listStoreCoupons(@Body RequestBody params);

    @POST("minisoAppService/operationaConfig/list")
    Call<BaseResponse<List<BannerBean>>> listBanners(@Body RequestBody params);

    @POST("minisoAppService/order/getOrderInfo/{orderSn}")
    Call<BaseResponse<OrderDetailBean>> getOrderDetail(@Path("orderSn") String orderSn);

    @POST("minisoAppService/itemComment/findGoodDetailComment")
    Call<BaseResponse<GoodsDetailEvaluateBean>> getGoodDetailComments(@Body RequestBody params);

    @POST("minisoAppService/sign/getTimeLimitedTask")
    Call<BaseResponse<LimitTaskBean>> getTimeLimitedTask(@Body RequestBody params);

    @POST("minisoAppService/sign/signToPayTime")
    Call<BaseResponse<LimitOrderActBean>> getSignToPayTime(@Body RequestBody params);

    @POST("minisoAppService/order/sharePopup")
    Call<BaseResponse<ShareEvaluateBean>> getSharePopup(@Body RequestBody params);

    @POST("minisoAppService/v2/login/phone/register")
    Call<BaseResponse<TokenKeyBean>> registerByPhone(@Body RequestBody params);

    @POST("minisoAppService/order/findOrderGrabList")
    Call<BaseResponse<LogisticsBean>> listOrderLogistics(@Body RequestBody params);

    @POST("minisoAppService/v2/umsMember/update")
    Call<BaseResponse<UserBean>> updateMember(@Body RequestBody params);

    @POST("minisoAppService/v2/omsCartItem/gift/select")
    Call<BaseResponse<CartBean>> selectCartGift(@Body RequestBody params);

    @POST("minisoAppService/index/invitationTask")
    Call<BaseResponse<ShakeResultBean>> getInvitationTask(@Body RequestBody params);

    @POST("minisoAppService/order/refundAgain")
    Call<BaseResponse> refundAgain(@Body RequestBody params);

    @POST("minisoAppService/store/home/browseFootprint")
    Call<BaseResponse<List<GoodBean>>> listBrowseFootprints(@Body RequestBody params);

    /**
     * Goes to the statistics service prefix instead of the app service; the payload type is left
     * raw.
     */
    @POST("minisoStatisticsService/eventClick/report")
    Call<BaseResponse> reportEventClick(@Body RequestBody params);

    @POST("minisoAppService/captcha/email/get")
    Call<BaseResponse> getEmailCaptcha(@Body RequestBody params);

    @POST("minisoAppService/indexRecommend/recommendTab")
    Call<BaseResponse<List<RecommendTabBean>>> listRecommendTabs(@Body RequestBody params);

    /**
     * No body is sent, so the caller cannot narrow the hot words; the reply shares SearchWordsBean
     * with getDefaultSearchWords and getProductAssociations.
     */
    @POST("minisoSearchService/search/hotSearch")
    Call<BaseResponse<List<SearchWordsBean>>> getHotSearchWords();

    @POST("minisoAppService/v2/captcha/picture")
    Call<BaseResponse> getPictureCaptcha(@Body RequestBody params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path part
     * of the base URL. Every other route here is resolved relative to the base URL instead.
     */
    @POST("/minisoAppService/api-data-encrypt/fetchEncryptMetaData")
    Call<BaseResponse<ApiEncryptMetaDataBean>> fetchEncryptMetaData();

    @POST("minisoAppService/v3/captcha/login/getSmsCaptcha")
    Call<BaseResponse> getLoginSmsCaptcha(@Body RequestBody params);

    @POST("minisoAppService/order/orderStayCommentList")
    Call<BaseResponse<List<GEvaluateResultBean>>> listPendingComments(@Body RequestBody params);

    @POST("minisoAppService/order/receive")
    Call<BaseResponse> receiveOrder(@Body RequestBody params);

    @POST("minisoSearchService/search/productAssociation")
    Call<BaseResponse<List<SearchWordsBean>>> getProductAssociations(@Body RequestBody params);

    @POST("minisoAppService/itemComment/saveItemComment")
    Call<BaseResponse> saveItemComment(@Body RequestBody params);

    @POST("minisoAppService/order/findOrderList")
    Call<BaseResponse<CusListBean<OrderListBean>>> listOrders(@Body RequestBody params);

    @POST("minisoAppService/v2/order/latelyExpress")
    Call<BaseResponse<List<ExpressInfoBean>>> listLatelyExpress();

    @POST("minisoAppService/umsMember/enumList")
    Call<BaseResponse<List<FeedbackTypeBean>>> listFeedbackTypes();

    @POST("minisoAppService/v3/order/generateConfirmOrder")
    Call<BaseResponse<OrderConfirmInfoBean>> generateConfirmOrder(@Body RequestBody params);

    @POST("minisoAppService/indexRecommend/memberRecommendList")
    Call<BaseResponse<RecommendListBean>> listMemberRecommendations(@Body RequestBody params);

    @POST("minisoAppService/v2/google/saveToken")
    Call<BaseResponse> saveGoogleToken(@Body RequestBody params);

    @POST("minisoAppService/umsMember/integralQuery")
    Call<BaseResponse<CusListBean<IntegralDetailBean>>> queryIntegral(@Body RequestBody params);

    /**
     * The second form-encoded method: status is sent as a single form field rather than in a JSON
     * body, and a null status is left out of the body.
     */
    @POST("minisoAppService/order/getCountByStatus")
    @FormUrlEncoded
    Call<BaseResponse<List<OrderCountBean>>> getOrderCountByStatus(@Field("status") String status);

    @POST("minisoAppService/v3/omsCartItem/deleteSelect")
    Call<BaseResponse<CartBean>> deleteSelectedCartItems(@Body RequestBody params);

    @POST("minisoAppService/v2/password/integral/update")
    Call<BaseResponse> updateIntegralPassword(@Body RequestBody params);

    @POST("minisoAppService/store/home/product/detail")
    Call<BaseResponse<GoodDetailBean>> getProductDetail(@Body RequestBody params);

    @POST("minisoAppService/store/home/getSecondCategory")
    Call<BaseResponse<List<SecondCategoryBean>>> listSecondCategories(@Body RequestBody params);

    /**
     * Shares its getMemberIntegral name with getMemberIntegralDetail, but this unversioned route
     * sends no body and decodes the payload as a bare Long, while the v2 route takes a body and
     * returns GetMemberIntegralBean. The two are not interchangeable.
     */
    @POST("minisoAppService/umsMember/getMemberIntegral")
    Call<BaseResponse<Long>> getMemberIntegralBalance();

    @POST("minisoAppService/v2/omsCartItem/list/change")
    Call<BaseResponse<CartBean>> listChangedCartItems(@Body RequestBody params);

    @POST("minisoAppService/v2/index/ipTemplate")
    Call<BaseResponse<IPTemplateBean>> getIpTemplate(@Body RequestBody params);

    @POST("minisoCouponService/indexCoupon/coupon1")
    Call<BaseResponse<TemplateBean>> getIndexCoupon1(@Body RequestBody params);

    @POST("minisoAppService/v2/login/getPrivateKey")
    Call<BaseResponse<TokenKeyBean>> getPrivateKey();

    @POST("minisoAppService/order/directPurchase")
    Call<BaseResponse<OrderConfirmInfoBean>> directPurchaseOrder(@Body RequestBody params);

    @POST("minisoAppService/payment/token")
    Call<BaseResponse<PaymentInfoBean>> getPaymentToken(@Body RequestBody params);

    @POST("minisoAppService/v2/store/home/search/product/list")
    Call<ProductListRes> searchProductListV2(@Body RequestBody params);

    @POST("minisoCouponService/coupon/list/available")
    Call<BaseResponse<CouponsBean>> listAvailableCoupons(@Body RequestBody params);

    @POST("minisoAppService/v2/index/secondTemplateList")
    Call<BaseResponse<SecondTemplateTabBean>> listSecondTemplateTabs(@Body RequestBody params);

    @POST("minisoAppService/v2/password/retrieve")
    Call<BaseResponse<TokenKeyBean>> retrievePassword(@Body RequestBody params);

    @POST("minisoAppService/v2/umsMember/getMemberIntegral")
    Call<BaseResponse<GetMemberIntegralBean>> getMemberIntegralDetail(@Body RequestBody params);

    @POST("minisoAppService/payment/again")
    Call<BaseResponse<PaymentInfoBean>> payAgain(@Body RequestBody params);

    /**
     * Decodes a single CartItemInfoListBean, while listCartSkus returns a list of the same type.
     */
    @POST("minisoAppService/scanCode")
    Call<BaseResponse<CartItemInfoListBean>> scanCode(@Body RequestBody params);

    @POST("minisoAppService/indexRecommend/shakeRecommendList")
    Call<BaseResponse<ShakeRecommendBean>> listShakeRecommendations(@Body RequestBody params);

    @POST("minisoAppService/umsMember/getLoginInfo")
    Call<BaseResponse<TokenKeyBean>> getLoginInfo();

    @POST("minisoAppService/v2/login/selectByPhone")
    Call<BaseResponse<Integer>> checkPhoneRegistered(@Body RequestBody params);

    /**
     * The payload is a loose Map<String, Object>, so callers read its keys by name at runtime and
     * no bean checks their types.
     */
    @POST("minisoAppService/v2/login/out")
    Call<BaseResponse<Map<String, Object>>> logout(@Body RequestBody params);

    /**
     * The two index coupon routes sit under different prefixes, one unversioned and one v2, and
     * both decode into TemplateBean, as getOtherActivities also does.
     */
    @POST("minisoCouponService/v2/indexCoupon/coupon2")
    Call<BaseResponse<TemplateBean>> getIndexCoupon2(@Body RequestBody params);

    @POST("minisoAppService/itemComment/labelList")
    Call<BaseResponse<List<EvaluateLabelBean>>> listEvaluateLabels();

    @POST("minisoAppService/v2/password/retrieve/email")
    Call<BaseResponse<TokenKeyBean>> retrievePasswordByEmail(@Body RequestBody params);

    @POST("minisoAppService/itemComment/goodDetailLabel")
    Call<BaseResponse<List<GoodDetailLabelBean>>> listGoodDetailLabels(@Body RequestBody params);

    @POST("minisoSearchService/search/product")
    Call<ProductListRes> searchProducts(@Body RequestBody params);

    @POST("minisoAppService/version/checkPolicy")
    Call<BaseResponse<Boolean>> checkPolicy();

    /**
     * The used, available and overdue coupon lists and listCouponGifts all decode into
     * CouponsBean, so one bean shape serves those four routes.
     */
    @POST("minisoCouponService/coupon/list/overdue")
    Call<BaseResponse<CouponsBean>> listOverdueCoupons(@Body RequestBody params);
}
