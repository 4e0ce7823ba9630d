/*
 * Acts as a thin adapter over the Retrofit APIService. Each method asks RetrofitServiceManager's
 * singleton to create an APIService and returns that endpoint's Observable unchanged, adding no
 * scheduling, subscription, error mapping or caching. Callers build the RequestBody, choose
 * threads and subscribe themselves, as InterceptPhoneHttp and NewPhoneIdentifyHttp do with
 * identifyNewPhone. Method names here often differ from the APIService method they call, so follow
 * the call rather than the name to find the endpoint.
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

/**
 * Holds no fields, so any instance is as good as another. create(APIService.class) is called again
 * on every method call.
 */
public class MainModel {

    /**
     * Routes to APIService.reportSimShieldInfo, and the response is typed as CardComponentBean.
     */
    public Observable<CardComponentBean> queryCardComponent(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .reportSimShieldInfo(body);
    }

    /**
     * Routes to reportOperationEvent. Like several methods below, the result is wrapped in
     * CommonData instead of being a bare bean.
     */
    public Observable<CommonData<ReportEventBean>> reportEvent(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .reportOperationEvent(body);
    }

    /**
     * Routes to getOperatorInfo, with the result wrapped in CommonData.
     */
    public Observable<CommonData<OperatorBeanInfo>> queryOperatorInfo(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getOperatorInfo(body);
    }

    public Observable<SendSmsCodeBean> sendSmsCode(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .sendSmsCode(body);
    }

    /**
     * queryTopOne through queryTopEight all return a bare TopBean but reach different endpoints.
     * This one routes to sendVerificationCode.
     */
    public Observable<TopBean> queryTopOne(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .sendVerificationCode(body);
    }

    /**
     * Routes to signByCloud.
     */
    public Observable<TopBean> queryTopTwo(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .signByCloud(body);
    }

    /**
     * Routes to signBySim.
     */
    public Observable<TopBean> queryTopThree(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .signBySim(body);
    }

    /**
     * Routes to editVCard, wrapped in CommonData.
     */
    public Observable<CommonData<VCardEditResultBean>> editVCard(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .editVCard(body);
    }

    public Observable<CommonData<VCardSyncResultBean>> syncVCard(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .syncVCard(body);
    }

    /**
     * Routes to applySimSign, and the response is typed as SimDefendBean.
     */
    public Observable<SimDefendBean> simDefend(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .applySimSign(body);
    }

    /**
     * Routes to getVersionInfo, and the response is typed as CommonData of UpdateData.
     */
    public Observable<CommonData<UpdateData>> checkUpdate(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getVersionInfo(body);
    }

    public Observable<ApplyCloudCertBean> applyCloudCert(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .applyCloudCert(body);
    }

    public Observable<ApplySIMCertBean> applySimCert(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .applySimCert(body);
    }

    /**
     * Routes to censorCardContent.
     */
    public Observable<CommonData<BusCardContentCensorResultBean>> censorBusCardContent(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .censorCardContent(body);
    }

    /**
     * Routes to manageBusinessCard.
     */
    public Observable<CommonData<BusCardEditResultBean>> editBusCard(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .manageBusinessCard(body);
    }

    /**
     * Routes to shareBusinessCard.
     */
    public Observable<CommonData<BusCardShareResultBean>> shareBusCard(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .shareBusinessCard(body);
    }

    /**
     * Routes to syncBusinessCards.
     */
    public Observable<CommonData<BusCardSyncResultBean>> syncBusCard(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .syncBusinessCards(body);
    }

    /**
     * Routes to examineCard.
     */
    public Observable<CommonData<CardExamInfo>> getCardExamInfo(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .examineCard(body);
    }

    /**
     * Routes to compareByPhotoData.
     */
    public Observable<TopBean> queryTopFour(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .compareByPhotoData(body);
    }

    public Observable<GetApplyCertStatusBean> getApplyCertStatus(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getApplyCertStatus(body);
    }

    public Observable<GetCloundCertStatusBean> getCloudCertStatus(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getCloudCertStatus(body);
    }

    /**
     * Routes to getContractInfo.
     */
    public Observable<TopBean> queryTopFive(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getContractInfo(body);
    }

    public Observable<CommonData<FloatingAdData>> getFloatingAd(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getFloatingAd(body);
    }

    /**
     * Routes to getFullScreenAd.
     */
    public Observable<CommonData<ADSplashResultBean>> getSplashAd(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getFullScreenAd(body);
    }

    public Observable<GetNumberMarkPYBean> getNumberMarkPinyin(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getNumberMarkPinyin(body);
    }

    /**
     * Routes to downloadContract.
     */
    public Observable<TopBean> queryTopSix(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .downloadContract(body);
    }

    public Observable<CommonData<ADPopupInfoResultBean>> getPopupAd(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getPopupAd(body);
    }

    public Observable<GetPosterImgResponseBean> getPosterImage(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getPosterImage(body);
    }

    /**
     * Routes to getSimSignCallbackStatus, and the response is typed as SimSignBean.
     */
    public Observable<SimSignBean> signSim(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getSimSignCallbackStatus(body);
    }

    /**
     * Routes to getSealImageList.
     */
    public Observable<TopBean> queryTopSeven(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getSealImageList(body);
    }

    /**
     * Routes to isSimCertSupported.
     */
    public Observable<IsSupportSimBean> checkSimSupport(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .isSimCertSupported(body);
    }

    /**
     * Routes to lockContract.
     */
    public Observable<TopBean> queryTopEight(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .lockContract(body);
    }

    /**
     * Routes to getPhoneIdentifyResult. Both InterceptPhoneHttp.checkNumber and
     * NewPhoneIdentifyHttp.queryPhoneIdentity send their encrypted contractRoot request through
     * here.
     */
    public Observable<NewPhoneIdentifyResultBean> identifyNewPhone(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .getPhoneIdentifyResult(body);
    }

    /**
     * Routes to querySmsKeywords.
     */
    public Observable<SMSKeywordResponseBean> getSmsKeywords(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .querySmsKeywords(body);
    }

    /**
     * Routes to recognizeBusinessCard, wrapped in CommonData.
     */
    public Observable<CommonData<ScanCardInfo>> scanCard(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .recognizeBusinessCard(body);
    }

    /**
     * This is the only method that takes a string map instead of a RequestBody. It routes to
     * createContract, and how the map is encoded is set by that APIService method.
     */
    public Observable<TopBean> queryTopByParams(Map<String, String> params) {
        return RetrofitServiceManager.getInstance()
                .create(APIService.class)
                .createContract(params);
    }

}
