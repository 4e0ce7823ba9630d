/*
 * Declares the app's server endpoints for Retrofit. Each method maps a relative path, resolved
 * against the base url of the Retrofit instance that creates the service, to one call. Every POST
 * method except createContract takes a ready RequestBody, so the JSON, signing and media type are
 * the caller's job; SignRequestBody builds such bodies. Results come back as RxJava2 Observables,
 * which send nothing until subscribed, except downloadFile, which returns a Call to execute or
 * enqueue. The Retrofit converter parses each reply into either a CommonData wrapper around a
 * payload type or a dedicated response bean.
 */
package com.cmic.supersim.retrofitnet;

import com.cmic.supersim.bean.ApplyCloudCertBean;
import com.cmic.supersim.bean.ApplySIMCertBean;
import com.cmic.supersim.bean.CardComponentBean;
import com.cmic.supersim.bean.CardExamInfo;
import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.GetApplyCertStatusBean;
import com.cmic.supersim.bean.GetCloundCertStatusBean;
import com.cmic.supersim.bean.GetNumberMarkPYBean;
import com.cmic.supersim.bean.GetPosterImgResponseBean;
import com.cmic.supersim.bean.IsSupportSimBean;
import com.cmic.supersim.bean.NewPhoneIdentifyResultBean;
import com.cmic.supersim.bean.OperatorBeanInfo;
import com.cmic.supersim.bean.ReportEventBean;
import com.cmic.supersim.bean.SMSKeywordResponseBean;
import com.cmic.supersim.bean.ScanCardInfo;
import com.cmic.supersim.bean.SendSmsCodeBean;
import com.cmic.supersim.bean.SimDefendBean;
import com.cmic.supersim.bean.SimSignBean;
import com.cmic.supersim.bean.TopBean;
import com.cmic.supersim.bean.UpdateData;
import com.cmic.supersim.bean.ads.ADPopupInfoResultBean;
import com.cmic.supersim.bean.ads.ADSplashResultBean;
import com.cmic.supersim.bean.ads.FloatingAdData;
import com.cmic.supersim.bean.card.BusCardContentCensorResultBean;
import com.cmic.supersim.bean.card.BusCardEditResultBean;
import com.cmic.supersim.bean.card.BusCardShareResultBean;
import com.cmic.supersim.bean.card.BusCardSyncResultBean;
import com.cmic.supersim.bean.card.VCardEditResultBean;
import com.cmic.supersim.bean.card.VCardSyncResultBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Server interface used by MainModel and DownloadUtil. Every call posts a signed JSON
 * {"contractRoot": {"head", "body"}} and reads the same envelope back.
 */
public interface APIService {
    /**
     * Answers with CardComponentBean itself rather than a CommonData wrapper, so callers read its
     * fields directly instead of unwrapping a payload.
     */
    @POST("app/simShieldInfo")
    Observable<CardComponentBean> reportSimShieldInfo(@Body RequestBody body);

    /**
     * Gson fills ReportEventBean from the payload by field name and skips fields the bean lacks.
     */
    @POST("app/reportEvent")
    Observable<CommonData<ReportEventBean>> reportOperationEvent(@Body RequestBody body);

    @POST("app/operator")
    Observable<CommonData<OperatorBeanInfo>> getOperatorInfo(@Body RequestBody body);

    @POST("app/version")
    Observable<CommonData<UpdateData>> getVersionInfo(@Body RequestBody body);

    @POST("app/cardExam")
    Observable<CommonData<CardExamInfo>> examineCard(@Body RequestBody body);

    @POST("app/poster")
    Observable<GetPosterImgResponseBean> getPosterImage(@Body RequestBody body);

    @POST("sms/sendCode")
    Observable<SendSmsCodeBean> sendSmsCode(@Body RequestBody body);

    @POST("sms/keywords")
    Observable<SMSKeywordResponseBean> querySmsKeywords(@Body RequestBody body);

    /**
     * Returns the NewPhoneIdentifyResultBean that SmsInterceptHttp walks for a sender's mark, so
     * renaming its fields affects that code.
     */
    @POST("number/identify")
    Observable<NewPhoneIdentifyResultBean> getPhoneIdentifyResult(@Body RequestBody body);

    @POST("number/markPinyin")
    Observable<GetNumberMarkPYBean> getNumberMarkPinyin(@Body RequestBody body);

    @POST("vcard/edit")
    Observable<CommonData<VCardEditResultBean>> editVCard(@Body RequestBody body);

    @POST("vcard/sync")
    Observable<CommonData<VCardSyncResultBean>> syncVCard(@Body RequestBody body);

    @POST("buscard/censor")
    Observable<CommonData<BusCardContentCensorResultBean>> censorCardContent(@Body RequestBody body);

    @POST("buscard/manage")
    Observable<CommonData<BusCardEditResultBean>> manageBusinessCard(@Body RequestBody body);

    @POST("buscard/share")
    Observable<CommonData<BusCardShareResultBean>> shareBusinessCard(@Body RequestBody body);

    @POST("buscard/sync")
    Observable<CommonData<BusCardSyncResultBean>> syncBusinessCards(@Body RequestBody body);

    @POST("buscard/recognize")
    Observable<CommonData<ScanCardInfo>> recognizeBusinessCard(@Body RequestBody body);

    /**
     * Most sign endpoints from here down answer with the shared TopBean, so the caller must know
     * which fields each endpoint fills.
     */
    @POST("sign/sendVerificationCode")
    Observable<TopBean> sendVerificationCode(@Body RequestBody body);

    @POST("sign/signByCloud")
    Observable<TopBean> signByCloud(@Body RequestBody body);

    @POST("sign/signBySim")
    Observable<TopBean> signBySim(@Body RequestBody body);

    @POST("sign/applySimSign")
    Observable<SimDefendBean> applySimSign(@Body RequestBody body);

    @POST("sign/simSignStatus")
    Observable<SimSignBean> getSimSignCallbackStatus(@Body RequestBody body);

    @POST("sign/applyCloudCert")
    Observable<ApplyCloudCertBean> applyCloudCert(@Body RequestBody body);

    @POST("sign/applySimCert")
    Observable<ApplySIMCertBean> applySimCert(@Body RequestBody body);

    @POST("sign/applyCertStatus")
    Observable<GetApplyCertStatusBean> getApplyCertStatus(@Body RequestBody body);

    @POST("sign/cloudCertStatus")
    Observable<GetCloundCertStatusBean> getCloudCertStatus(@Body RequestBody body);

    /**
     * IsSupportSimBean is the reply SupportSimDefendHttp checks before reporting a supported SIM
     * certificate.
     */
    @POST("sign/simCertSupport")
    Observable<IsSupportSimBean> isSimCertSupported(@Body RequestBody body);

    @POST("sign/comparePhoto")
    Observable<TopBean> compareByPhotoData(@Body RequestBody body);

    @POST("sign/contractInfo")
    Observable<TopBean> getContractInfo(@Body RequestBody body);

    /**
     * Despite the name, the reply is parsed as a TopBean, not streamed like downloadFile.
     */
    @POST("sign/downloadContract")
    Observable<TopBean> downloadContract(@Body RequestBody body);

    @POST("sign/lockContract")
    Observable<TopBean> lockContract(@Body RequestBody body);

    @POST("sign/sealImages")
    Observable<TopBean> getSealImageList(@Body RequestBody body);

    @FormUrlEncoded
    @POST("sign/createContract")
    Observable<TopBean> createContract(@FieldMap Map<String, String> params);

    @POST("ad/floating")
    Observable<CommonData<FloatingAdData>> getFloatingAd(@Body RequestBody body);

    @POST("ad/splash")
    Observable<CommonData<ADSplashResultBean>> getFullScreenAd(@Body RequestBody body);

    @POST("ad/popup")
    Observable<CommonData<ADPopupInfoResultBean>> getPopupAd(@Body RequestBody body);

    /**
     * The path is the file name under the base url the caller built the service with.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
