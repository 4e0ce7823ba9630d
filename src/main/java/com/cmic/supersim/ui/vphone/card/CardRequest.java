/*
 * Sends card requests to a backend and routes the replies back to the UI and the local store. Each
 * request method builds a HashMap body, wraps it with JsonSplitUtil.buildContractRequest under a
 * contract code, signs it through SignRequestBody, and subscribes to a MainModel Observable that
 * does the network work on the IO scheduler. Replies are handled on the Android main thread.
 * There, result code "0000" plus a success status leads to a save through VCardHelper or
 * BusinessCardHelper, and other outcomes go to whichever listener is registered. One loadingDialog
 * field is shared by every request, so a later showLoading replaces the dialog of an earlier
 * request still in flight.
 */
package com.cmic.supersim.ui.vphone.card;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.card.BusCardContentCensorResultBean;
import com.cmic.supersim.bean.card.BusCardEditResultBean;
import com.cmic.supersim.bean.card.BusCardShareResultBean;
import com.cmic.supersim.bean.card.BusCardSyncResultBean;
import com.cmic.supersim.bean.card.VCardEditResultBean;
import com.cmic.supersim.bean.card.VCardSyncResultBean;
import com.cmic.supersim.bean.event.RefreshBusCardEvent;
import com.cmic.supersim.db.card.BusinessCardHelper;
import com.cmic.supersim.db.card.VCardHelper;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.ui.UIDataStorage;
import com.cmic.supersim.ui.vphone.card.dialog.CardLoadingDialog;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.JsonSplitUtil;
import com.cmic.supersim.util.PhonePlaceUtil;
import com.cmic.supersim.util.log.JLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * One instance can serve several kinds of request, but listener fields and the dialog are per
 * instance, so callers that want callbacks must use the same instance for setting the listener and
 * sending the request.
 */
public class CardRequest {
    private static final String TAG = CardRequest.class.getName();
    /**
     * Used for building contract requests, resolving string resources and, through showLoading,
     * creating the dialog.
     */
    private final Context context;
    /**
     * Stays null until the first showLoading; afterwards it holds the most recently created
     * dialog, shown or not.
     */
    private CardLoadingDialog loadingDialog;
    /**
     * Read at reply time, not at request time; may stay null, and the edit handlers check it
     * before calling.
     */
    private IVNextListener vNextListener;
    /**
     * Used only by shareBusCard when notifyCaller is true; its onNext branches check it for null.
     */
    private IBusListener busListener;
    /**
     * Notified by editBusCard on success, failure and network error; checked for null each time.
     */
    private IBusEditListener busEditListener;
    /**
     * Notified by censorBusCardContent; checked for null before each call.
     */
    private IBusContentCensorListener busContentCensorListener;

    public CardRequest(Context context) {
        this.context = context;
    }

    /**
     * 加V名片编辑
     *
     * @param type            操作类型，1:新增,2:编辑,3:删除
     * @param dbVCard         加V名片信息
     * @param isShowCardPhone 是否显示加载框
     */
    public void editVCard(String type, DBVCard dbVCard, boolean isShowCardPhone) {
        // Type "3" is a delete and shows the delete text; "1", "2" and any other value show the
        // save text.
        if (isShowCardPhone) {
            if ("3".equals(type)) {
                showLoading(context, R.string.delete_card);
            } else {
                showLoading(context, R.string.save_card);
            }
        }
        //组装发送消息json
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("phone", dbVCard.getPhone());
        bodyMap.put("type", type);
        bodyMap.put("messageName", dbVCard.getCardName());
        bodyMap.put("sign", dbVCard.getInputSign());
        bodyMap.put("isDefault", dbVCard.getIsDefault());
        // Only edits and deletes carry the server messageId and status fields; a new card has no
        // server id until the reply supplies one at the add branch below.
        if (!"1".equals(type)) {
            bodyMap.put("messageId", dbVCard.getVId());
            bodyMap.put("sensitiveStatus", dbVCard.getSensitiveStatus());
            bodyMap.put("isModify", dbVCard.getIsModify());
        }

        // The body map is wrapped with contract code "ISA55", which picks the backend operation.
        JSONObject params = JsonSplitUtil.buildContractRequest(context, "ISA55", bodyMap);
        JLog.debug(TAG, "加V名片编辑，参数 = " + params.toString());

        // The JSON is sent as UTF-8 application/json after signing.
        RequestBody requestJson = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), params);
        Observable<CommonData<VCardEditResultBean>> observable = new MainModel().editVCard(requestJson);
        // The request runs on an IO thread while the callbacks run on the main thread, so the
        // dialog and listeners are touched only from the UI thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonData<VCardEditResultBean>>() {

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // A network error gives the listener an empty status, a fixed disconnect
                        // message and the unchanged card; the dialog closes whether or not a
                        // listener is set.
                        if (vNextListener != null) {
                            vNextListener.onEditResult("", "网络已断开，请打开重试", dbVCard);
                            JLog.debug(TAG, "onSensitiveFail = " + e.getMessage());
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NotNull CommonData<VCardEditResultBean> vCardEditResultBeanCommonData) {
                        // A missing root or body closes a shown loading dialog and returns early.
                        if (vCardEditResultBeanCommonData.getContractRoot() == null || vCardEditResultBeanCommonData.getContractRoot().getBody() == null) {
                            JLog.error(TAG, "加V名片编辑返回结果出错");
                            dismissLoading();
                            return;
                        }
                        VCardEditResultBean bean = vCardEditResultBeanCommonData.getContractRoot().getBody();
                        JLog.debug(TAG, "加V名片编辑，返回结果 = " + bean.toString());
                        String replyCode = bean.getResultCode();
                        String replyStatus = bean.getStatus();
                        // A result code other than "0000" skips every branch and only closes the
                        // dialog, without telling the listener.
                        if (TextUtils.equals(replyCode, "0000")) {
                            // Status "0" stores the card locally and does not call the listener;
                            // only non-success statuses reach onEditResult.
                            if ("0".equals(replyStatus)) { //0  成功
                                JLog.info(TAG, "加V名片编辑成功。");
                                if ("1".equals(type)) {
                                    // For an add, the server's messageId becomes the card's VId,
                                    // so later edits and deletes send it as messageId.
                                    dbVCard.setVId(bean.getMessageId());
                                }
                                // requireNonNull throws inside onNext when DataUtil.getUserInfo
                                // returns null, before the card is saved.
                                String realName = Objects.requireNonNull(DataUtil.getUserInfo()).getRealName();
                                //计算名片全签名
                                if (UIDataStorage.getInstance().isEnabled()) {
                                    String statusTxt = UIDataStorage.getInstance().getStatusText();
                                    if (TextUtils.isEmpty(statusTxt)) {
                                        statusTxt = context.getString(R.string.cmcc_true_custom_sign);
                                    }
                                    dbVCard.setFullSign(realName + statusTxt);
                                } else {
                                    String titleTxt = UIDataStorage.getInstance().getTitle();
                                    if (TextUtils.isEmpty(titleTxt)) {
                                        titleTxt = context.getString(R.string.cmcc_true_custom_sign);
                                    }
                                    dbVCard.setFullSign(realName + titleTxt);
                                }
                                // The type is passed on so the helper can tell an add, edit or
                                // delete apart when saving.
                                VCardHelper.saveEditVCardAsync(dbVCard, type);
                            } else if ("2".equals(replyStatus)) {
                                if (vNextListener != null) {
                                    vNextListener.onEditResult(bean.getStatus(), bean.getSecondaryMsg(), dbVCard);
                                }
                            } else {
                                if (vNextListener != null) {
                                    vNextListener.onEditResult(bean.getStatus(), bean.getSecondaryMsg(), dbVCard);
                                }
                            }
                        }
                        // Reached by every onNext path except the malformed-reply return, which
                        // closes the dialog itself.
                        dismissLoading();
                    }
                });
    }

    /**
     * Does nothing when no dialog was ever created or the current one is already hidden, so
     * handlers may call it even when no dialog was requested.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 加V名片同步
     */
    public void syncVCard(Fragment fragment, String phoneNumber) {
        // Unlike editVCard, the phone number is encrypted with DataUtil.encryptText before it is
        // sent.
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("phone", DataUtil.encryptText(phoneNumber));

        // Contract code "ISA56" selects the sync operation.
        JSONObject params = JsonSplitUtil.buildContractRequest(context, "ISA56", bodyMap);
        JLog.debug(TAG, "加V名片同步，参数：" + params.toString());

        RequestBody requestJson = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), params);
        Observable<CommonData<VCardSyncResultBean>> observable = new MainModel().syncVCard(requestJson);
        // Only the last observeOn decides where callbacks run, so onNext executes on the main
        // thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonData<VCardSyncResultBean>>() {

                    // Sync shows no dialog, and a network error produces no callback or log.
                    @Override
                    public void onError(@NotNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NotNull CommonData<VCardSyncResultBean> vCardSyncResultBeanCommonData) {
                        if (vCardSyncResultBeanCommonData.getContractRoot() == null || vCardSyncResultBeanCommonData.getContractRoot().getBody() == null) {
                            JLog.error(TAG, "加V名片同步返回结果出错");
                            return;
                        }
                        VCardSyncResultBean bean = vCardSyncResultBeanCommonData.getContractRoot().getBody();
                        JLog.debug(TAG, "加V名片同步，返回结果：" + bean.toString());
                        String replyCode = bean.getResultCode();
                        String replyStatus = bean.getStatus();
                        // Both result code "0000" and status "0" are required; any other reply
                        // leaves local data and UIDataStorage untouched.
                        if (TextUtils.equals(replyCode, "0000") && "0".equals(replyStatus)) {//0  成功
                            JLog.info(TAG, "加V名片同步成功。");
                            // The template length stored as the count depends on the enabled flag
                            // that queryPhoneAttribution sets, so calling that first changes which
                            // length is used.
                            if (UIDataStorage.getInstance().isEnabled()) {
                                UIDataStorage.getInstance().setCount(bean.getCustomCmppTemplateLength());
                            } else {
                                UIDataStorage.getInstance().setCount(bean.getCustomOtherTemplateLength());
                            }
                            // A null or empty card list skips the save and only asks a
                            // CardFragment to refresh with false; other fragment types get no
                            // refresh.
                            if (bean.getCardList() == null || bean.getCardList().size() == 0) {
                                if (fragment instanceof CardFragment) {
                                    ((CardFragment) fragment).refreshVCards(false);
                                }
                                return;
                            }
                            // A non-empty list is handed to VCardHelper together with the context
                            // for storing.
                            VCardHelper.saveVCardsSync(context, bean);
                        }
                    }
                });
    }

    /**
     * 商务名片编辑
     *
     * @param opsType         操作类型，1:新增  , 2:修改   , 3:删除
     * @param dbBusinessCard  商务名片信息类
     * @param isShowCardPhone 是否显示加载框
     */
    public void editBusCard(String opsType, DBBusinessCard dbBusinessCard, boolean isShowCardPhone) {
        // Same dialog choice as editVCard: "3" shows the delete text, anything else the save text.
        if (isShowCardPhone) {
            if ("3".equals(opsType)) {
                showLoading(context, R.string.delete_card);
            } else {
                showLoading(context, R.string.save_card);
            }
        }
        //组装发送消息json
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("opsType", opsType);
        // A delete sends only the id and deleteFlag "1". An edit ("2") sends the id plus every
        // card field. An add ("1"), or any other value, sends the fields without an id.
        if ("3".equals(opsType)) {
            bodyMap.put("id", dbBusinessCard.getBusId());
            bodyMap.put("deleteFlag", "1");
        } else {
            if ("2".equals(opsType)) {
                bodyMap.put("id", dbBusinessCard.getBusId());
            }
            bodyMap.put("styleId", dbBusinessCard.getStyleId());
            bodyMap.put("isDefault", dbBusinessCard.getIsDefault());
            bodyMap.put("picData", dbBusinessCard.getHeadImg());
            bodyMap.put("name", dbBusinessCard.getName());
            bodyMap.put("phones", dbBusinessCard.getPhone());
            bodyMap.put("companyName", dbBusinessCard.getCompany());
            bodyMap.put("jobTitle", dbBusinessCard.getPosition());
            bodyMap.put("emailAddr", dbBusinessCard.getEmails());
            bodyMap.put("companyAddr", dbBusinessCard.getAddress());
            bodyMap.put("remark", dbBusinessCard.getRemark());
        }
        // Contract code "ISA194" selects the business card edit operation.
        JSONObject params = JsonSplitUtil.buildContractRequest(context, "ISA194", bodyMap);
        JLog.debug(TAG, params.toString());
        RequestBody requestJson = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), params);
        Observable<CommonData<BusCardEditResultBean>> observable = new MainModel().editBusCard(requestJson);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonData<BusCardEditResultBean>>() {
                    // The dialog closes before the listener is told about the failure, so the
                    // listener may open a new dialog without it being closed here.
                    @Override
                    public void onError(@NotNull Throwable e) {
                        dismissLoading();
                        if (busEditListener != null) {
                            JLog.error(TAG, "onError " + e.getMessage());
                            busEditListener.onEditFail("网络已断开，请打开重试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NotNull CommonData<BusCardEditResultBean> messageBeanCommonData) {
                        // Closing the dialog first means every onNext path, including the
                        // malformed-reply return, leaves no dialog open.
                        dismissLoading();
                        if (messageBeanCommonData.getContractRoot() == null || messageBeanCommonData.getContractRoot().getBody() == null) {
                            JLog.error(TAG, "商务名片编辑返回结果出错");
                            if (busEditListener != null) {
                                busEditListener.onEditFail("商务名片编辑出错");
                            }
                            return;
                        }
                        BusCardEditResultBean bean = messageBeanCommonData.getContractRoot().getBody();
                        String replyCode = bean.getResultCode();
                        boolean replyStatus = bean.isSuccess();
                        // Success needs both result code "0000" and isSuccess true; otherwise the
                        // listener gets the server's secondary message.
                        if (TextUtils.equals(replyCode, "0000") && replyStatus) {
                            JLog.info(TAG, "商务名片编辑成功。");
                            // Only an add takes the id from the reply, so later edits and deletes
                            // can send it as "id".
                            if (TextUtils.equals(opsType, "1")) {
                                dbBusinessCard.setBusId(bean.getId());
                            }
                            // onSuccess is called right after the helper call returns.
                            BusinessCardHelper.saveEditBusCardAsync(dbBusinessCard, opsType);
                            if (busEditListener != null) {
                                busEditListener.onSuccess();
                            }
                        } else {
                            if (busEditListener != null) {
                                busEditListener.onEditFail(bean.getSecondaryMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 商务名片同步
     */
    public void syncBusCards() {
        // The body carries only syncType "1".
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("syncType", "1");

        // Contract code "ISA197" selects the business card sync operation.
        JSONObject params = JsonSplitUtil.buildContractRequest(context, "ISA197", bodyMap);
        JLog.debug(TAG, "商务名片同步，参数：" + params.toString());

        RequestBody requestJson = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), params);
        Observable<CommonData<BusCardSyncResultBean>> observable = new MainModel().syncBusCard(requestJson);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonData<BusCardSyncResultBean>>() {

                    // As with syncVCard, no dialog is shown and network errors are dropped without
                    // a callback.
                    @Override
                    public void onError(@NotNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NotNull CommonData<BusCardSyncResultBean> busCardSyncResultBeanCommonData) {
                        if (busCardSyncResultBeanCommonData.getContractRoot() == null || busCardSyncResultBeanCommonData.getContractRoot().getBody() == null) {
                            JLog.error(TAG, "商务名片同步返回结果出错");
                            return;
                        }
                        BusCardSyncResultBean syncResultBean = busCardSyncResultBeanCommonData.getContractRoot().getBody();
                        // The parsed body is logged twice: once as Gson JSON at verbose level and
                        // once through toString at error level.
                        JLog.verbose(TAG, "商务名片同步接口响应结果，json = " + GsonUtil.toJson(syncResultBean));
                        JLog.error(TAG, "商务名片同步，解析 =" + syncResultBean.toString());
                        String replyCode = syncResultBean.getResultCode();
                        boolean replyStatus = syncResultBean.isSuccess();
                        // Only a "0000" code with isSuccess true passes the data list to
                        // BusinessCardHelper; any other reply changes nothing.
                        if (TextUtils.equals(replyCode, "0000") && replyStatus) {
                            BusinessCardHelper.saveSyncBusCardsAsync(syncResultBean.getData());
                        }
                    }
                });
    }

    /**
     * 商务名片分享
     *
     * @param shareType     分享类型
     * @param userBizCardId 名片id
     * @param notifyCaller  是否需要通知调用方
     */
    public void shareBusCard(int shareType, long userBizCardId, boolean notifyCaller) {
        // Unlike the other requests, sharing shows a dialog every time, with no flag to skip it.
        showLoading(context, R.string.loading_tips);
        HashMap<String, Object> bodyMap = new HashMap<>();
        // shareType and userBizCardId are boxed into the map as numbers, not strings.
        bodyMap.put("shareType", shareType);
        bodyMap.put("userBizCardId", userBizCardId);

        // Contract code "ISA199" selects the share operation.
        JSONObject params = JsonSplitUtil.buildContractRequest(context, "ISA199", bodyMap);
        JLog.debug(TAG, "商务名片分享接口 参数 = " + params.toString());

        RequestBody requestJson = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), params);
        Observable<CommonData<BusCardShareResultBean>> observable = new MainModel().shareBusCard(requestJson);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonData<BusCardShareResultBean>>() {
                    @Override
                    public void onError(@NotNull Throwable e) {
                        // notifyCaller picks the route: the listener receives net_error, or else a
                        // RefreshBusCardEvent with an empty message is posted on the default
                        // EventBus.
                        if (notifyCaller) {
                            busListener.onShareFail(context.getString(R.string.net_error));
                        } else {
                            EventBus.getDefault().post(new RefreshBusCardEvent(null, 108, ""));
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NotNull CommonData<BusCardShareResultBean> busCardShareResultBeanCommonData) {
                        // A malformed response dismisses the dialog and returns without notifying
                        // either path.
                        if (busCardShareResultBeanCommonData.getContractRoot() == null || busCardShareResultBeanCommonData.getContractRoot().getBody() == null) {
                            JLog.error(TAG, "商务名片分享接口 返回结果出错");
                            dismissLoading();
                            return;
                        }
                        BusCardShareResultBean bean = busCardShareResultBeanCommonData.getContractRoot().getBody();
                        JLog.debug(TAG, "商务名片分享接口 返回结果 = " + bean.toString());
                        String replyCode = bean.getResultCode();
                        boolean replyStatus = bean.isSuccess();
                        // On success the URL goes to the listener when notifyCaller is true, or is
                        // stored with saveShareUrl keyed by the id as a string (id 42 is stored
                        // under "42").
                        if (TextUtils.equals(replyCode, "0000") && replyStatus) {
                            JLog.verbose(TAG, "商务名片分享接口响应成功。");
                            String downLoadUrl = bean.getUrl();
                            if (notifyCaller) {
                                if (busListener != null) {
                                    busListener.onShared(shareType, downLoadUrl);
                                }
                            } else {
                                BusinessCardHelper.saveShareUrl(String.valueOf(userBizCardId), downLoadUrl, shareType);
                            }
                        } else {
                            JLog.error(TAG, "商务名片分享接口响应失败。");
                            //获取失败
                            if (notifyCaller) {
                                if (busListener != null) {
                                    busListener.onShareFail(bean.getSecondaryMsg());
                                }
                            } else {
                                JLog.verbose(TAG, "名片界面请求，发送EventBus消息");
                                EventBus.getDefault().post(new RefreshBusCardEvent(null, 108, bean.getSecondaryMsg()));
                            }
                        }
                        // Closes the dialog after both the success and failure branches.
                        dismissLoading();
                    }
                });
    }

    /**
     * 商务名片内容审核接口
     *
     * @param content         审核内容
     * @param isShowCardPhone 是否显示加载框
     */
    public void censorBusCardContent(String content, boolean isShowCardPhone) {
        // The dialog is optional here, unlike shareBusCard.
        if (isShowCardPhone) {
            showLoading(context, R.string.censoring_content);
        }
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("content", content);

        // Contract code "ISA221" selects the content check operation.
        JSONObject params = JsonSplitUtil.buildContractRequest(context, "ISA221", bodyMap);
        JLog.debug(TAG, "商务名片内容审核接口 参数 = " + params.toString());

        RequestBody requestJson = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), params);
        Observable<CommonData<BusCardContentCensorResultBean>> observable = new MainModel().censorBusCardContent(requestJson);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonData<BusCardContentCensorResultBean>>() {
                    // The dialog closes first; the listener then receives a fixed disconnect
                    // message if one is set.
                    @Override
                    public void onError(@NotNull Throwable e) {
                        dismissLoading();
                        if (busContentCensorListener != null) {
                            JLog.error(TAG, "onError " + e.getMessage());
                            busContentCensorListener.onCensorFail("网络已断开，请打开重试");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NotNull CommonData<BusCardContentCensorResultBean> busCardContentCensorResultBeanCommonData) {
                        // Closing first covers the malformed-reply return, which gives no listener
                        // callback at all.
                        dismissLoading();
                        if (busCardContentCensorResultBeanCommonData.getContractRoot() == null || busCardContentCensorResultBeanCommonData.getContractRoot().getBody() == null) {
                            JLog.error(TAG, "商务名片内容审核接口 返回结果出错");
                            return;
                        }
                        BusCardContentCensorResultBean result = busCardContentCensorResultBeanCommonData.getContractRoot().getBody();
                        JLog.debug(TAG, "商务名片内容审核接口 返回结果 = " + result.toString());
                        String replyCode = result.getResultCode();
                        boolean replyStatus = result.isSuccess();
                        // Passing needs result code "0000" and isSuccess true; any other reply is
                        // reported as a failure with the server's secondary message.
                        if (TextUtils.equals(replyCode, "0000") && replyStatus) {
                            // 内容审核通过
                            JLog.verbose(TAG, "商务名片内容审核接口响应成功。");
                            if (busContentCensorListener != null) {
                                busContentCensorListener.onCensorPass();
                            }
                        } else {
                            //内容审核未通过
                            JLog.error(TAG, "商务名片内容审核接口响应失败。");
                            if (busContentCensorListener != null) {
                                busContentCensorListener.onCensorFail(result.getSecondaryMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 查询号码归属
     *
     * @param phone 待查询号码
     */
    public void queryPhoneAttribution(String phone) {
        JLog.debug(TAG, "开始进行号码归属地查询");
        // The callback result is written only to UIDataStorage's enabled flag. editVCard reads
        // that flag to build the full sign, and syncVCard reads it to choose the template length.
        PhonePlaceUtil.getPlace(context, phone, (phoneNumber, place) -> {
            // A null place turns the flag off, so a lookup that finds nothing has the same effect
            // as a non-matching result.
            if (place == null) {
                UIDataStorage.getInstance().setEnabled(false);
                return;
            }
            // Only the exact value "1" enables the flag; null or any other value disables it.
            boolean isMatched = "1".equals(place.getReteMirabile());
            if (isMatched) {
                UIDataStorage.getInstance().setEnabled(true);
            } else {
                UIDataStorage.getInstance().setEnabled(false);
            }
        });
    }

    /**
     * 设置加V编辑回调监听
     *
     * @param listener 监听 {@link IVNextListener}
     */
    public void setVNextListener(IVNextListener listener) {
        // Replaces any earlier listener; null stops edit notifications.
        this.vNextListener = listener;
    }

    /**
     * 设置商务名片分享回调监听
     *
     * @param listener 监听 {@link IBusListener}
     */
    public void setBusListener(IBusListener listener) {
        // Replaces any earlier share listener for this instance.
        this.busListener = listener;
    }

    /**
     * 设置商务名片编辑回调监听
     *
     * @param listener 监听 {@link IBusEditListener}
     */
    public void setBusEditListener(IBusEditListener listener) {
        // Replaces any earlier edit listener; null stops edit notifications.
        this.busEditListener = listener;
    }

    /**
     * 设置商务名片内容审核接口回调监听
     *
     * @param listener 监听 {@link IBusContentCensorListener}
     */
    public void setBusContentCensorListener(IBusContentCensorListener listener) {
        // Replaces any earlier content check listener; null stops notifications.
        this.busContentCensorListener = listener;
    }

    /**
     * An open dialog is dismissed before a new one is created, so only one dialog is referenced at
     * a time. The dialog uses the context parameter, not the field.
     */
    public void showLoading(Context context, int resId) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new CardLoadingDialog(context);
        loadingDialog.show();
        // The tip is set after show is called.
        loadingDialog.setTip(resId);
    }

    /**
     * Receives network errors and non-"0" statuses from editVCard; a successful edit is stored
     * locally without calling it.
     */
    public interface IVNextListener {
        /**
         * 操作结果返回
         *
         * @param reply 返回状态
         * @param msg   返回信息
         * @param dbVCard 加V名片
         */
        void onEditResult(String reply, String msg, DBVCard dbVCard);
    }

    /**
     * Called only by shareBusCard when notifyCaller is true; otherwise replies go to
     * BusinessCardHelper or EventBus.
     */
    public interface IBusListener {
        /**
         * 成功分享
         *
         * @param type 分享类型
         * @param url  下载地址
         */
        void onShared(int type, String url);

        /**
         * 分享失败
         *
         * @param msg 失败原因
         */
        void onShareFail(String msg);

    }

    /**
     * editBusCard calls onSuccess after the local save is started, and onEditFail for network
     * errors, malformed replies and rejected edits.
     */
    public interface IBusEditListener {
        /**
         * 编辑成功
         */
        void onSuccess();

        /**
         * 编辑失败
         */
        void onEditFail(String msg);

    }


    /**
     * censorBusCardContent calls onCensorPass only for code "0000" with isSuccess true; network
     * errors and rejected content arrive through onCensorFail.
     */
    public interface IBusContentCensorListener {
        /**
         * 审核通过
         */
        void onCensorPass();

        /**
         * 审核未通过
         */
        void onCensorFail(String msg);

    }
}
