/*
 * Runs a carrier phone-number login and hands each outcome to an AuthCallback as a result code, a
 * message, the shared Bundle and a JSON object. authenticate checks block lists and a hook probe,
 * then queryMiddleware may refresh a stored key through updateKs before routeLogin picks a path.
 * routeLogin either reuses the stored key to mint a token (reuseMiddlewareToken) or runs the fresh
 * chain getAppInfo, fetchPhoneNumber, authRequest. The fresh chain negotiates a key through
 * KeyHandlerNative, saves it in KsStore and writes the next sequence number to a content provider;
 * SMS login (getSmsCode, loginBySms) and SIM-quick login (loginBySimType, SimLoopTask) end in the
 * same kind of negotiation. One Bundle travels through every step, carrying request data and an
 * appended trail of per-call codes and timings, while the singleton's authType and msisdn fields
 * carry values from one call into a later one.
 */
package com.cmic.sso.sdk.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmic.sso.sdk.OperatorCapability;
import com.cmic.sso.sdk.SdkSwitch;
import com.cmic.sso.sdk.hycore.authcore.KeyHandlerNative;
import com.cmic.sso.sdk.network.request.RequestCallback;
import com.cmic.sso.sdk.network.request.RequestManager;
import com.cmic.sso.sdk.simcard.SimCardManager;
import com.cmic.sso.sdk.utils.CipherUtils;
import com.cmic.sso.sdk.utils.ConditionChecker;
import com.cmic.sso.sdk.utils.ConfigManager;
import com.cmic.sso.sdk.utils.CryptoHelper;
import com.cmic.sso.sdk.utils.DownloadHelper;
import com.cmic.sso.sdk.utils.FileUtils;
import com.cmic.sso.sdk.utils.HashUtils;
import com.cmic.sso.sdk.utils.HookChecker;
import com.cmic.sso.sdk.utils.IdUtils;
import com.cmic.sso.sdk.utils.KsStore;
import com.cmic.sso.sdk.utils.LogUtils;
import com.cmic.sso.sdk.utils.NetUtils;
import com.cmic.sso.sdk.utils.PermissionUtils;
import com.cmic.sso.sdk.utils.SignUtils;
import com.cmic.sso.sdk.utils.SimUtils;
import com.cmic.sso.sdk.utils.SpUtils;
import com.cmic.sso.sdk.utils.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single process-wide instance built by getInstance. Every flow shares the fields below, so a
 * value one request writes into authType or msisdn is what a later request reads.
 */
public class AuthnBusiness {
    /**
     * The application context, kept for the singleton's whole lifetime. It is used for
     * preferences, the content resolver and every helper call.
     */
    Context context;
    /**
     * Makes all network calls in the fresh-login, key-update, config and update paths. getSmsCode
     * and loginBySimType build their own RequestManager instead.
     */
    private RequestManager requestManager;
    private static AuthnBusiness instance;
    /**
     * Set from the key-update response in updateKs, then read by updateKsByType for mask type "2"
     * to build the password hash.
     */
    private String msisdn;
    /**
     * Provider URI whose row with id 0 holds the next sequence number. It is written after each
     * successful negotiation or update and read back by reuseMiddlewareToken.
     */
    private Uri ksUri;
    private String authority;
    /**
     * Copied from the bundle's "authtype" in authenticate, not from its parameter. verifyKs reads
     * it to choose the SIM-quick key derivation when it equals "5".
     */
    private String authType;
    private boolean initialized = false;

    /**
     * 调用getAppInfo ->  fetchPhoneNumber(currentLoginType) -> authrequest  ->
     */


    private AuthnBusiness(Context context) {
        // The application context is stored rather than the caller's, so the long-lived singleton
        // does not keep an Activity alive.
        this.context = context.getApplicationContext();
        this.requestManager = RequestManager.getInstance(this.context);
        this.authority = this.context.getPackageName() + ".cmic";
        this.ksUri = Uri.parse("content://" + this.authority + "/cmicks");
    }

    /**
     * Double-checked creation under the class lock. Only the Context passed on the first call is
     * used; later calls ignore their argument.
     */
    public static AuthnBusiness getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthnBusiness.class) {
                if (instance == null) {
                    instance = new AuthnBusiness(context);
                }
            }
        }
        return instance;
    }

    /**
     * Fills the bundle with the SIM count, an operator type per slot and the default data SIM id.
     * It always reports 103000 to the callback, even when no SIM is found.
     */
    public void getSimInfo(final Bundle bundle, final AuthCallback callback) {
        LogUtils.debug("AuthnBusiness", "getSimInfo", bundle);
        SimCardManager simManager = SimCardManager.getInstance();
        simManager.init(this.context, PermissionUtils.hasPermission(this.context, "android.permission.READ_PHONE_STATE"));
        SimCardManager.SimInfo ap = simManager.getSimInfo();
        int carrierSimCount = ap.getSimCount();
        bundle.putInt("simCount", carrierSimCount);
        // With no SIM counted below API 29 it returns early, so only simCount is set. From API 29
        // on, reading continues even with a count of 0.
        if ((carrierSimCount == 0) && (Build.VERSION.SDK_INT < 29)) {
            callback.onResult("103000", "获取SIM卡信息成功", bundle, null);
            return;
        }
        int datasimid = ap.getDefaultDataSimId();
        SimUtils.getInstance(this.context);
        int ap1;
        // An operator type of 0 means slot 1's operator string was not recognised, so the
        // device-wide default operator is used instead. Slot 2 below is handled the same way.
        if (SimUtils.getOperatorType(ap.getSim1Operator()) != 0) {
            SimUtils.getInstance(this.context);
            ap1 = SimUtils.getOperatorType(ap.getSim1Operator());
        } else {
            ap1 = SimUtils.getInstance(this.context).getDefaultOperator();
        }
        bundle.putInt("sim1Operator", ap1);
        SimUtils.getInstance(this.context);
        int ap2;
        if (SimUtils.getOperatorType(ap.getSim2Operator()) != 0) {
            SimUtils.getInstance(this.context);
            ap2 = SimUtils.getOperatorType(ap.getSim2Operator());
        } else {
            ap2 = SimUtils.getInstance(this.context).getDefaultOperator();
        }
        bundle.putInt("sim2Operator", ap2);
        bundle.putInt("defaultDataSimId", datasimid);
        callback.onResult("103000", "获取SIM卡信息成功", bundle, null);
        return;
    }

    /**
     * First network step of the fresh-login chain. It records the network type, gates auth type
     * "3", adds device and app identifiers, and calls the app-info endpoint. On success it stores
     * server capabilities and keys, then returns for types "2" and "5" or continues to
     * fetchPhoneNumber for the rest.
     */
    public void getAppInfo(final String currentLoginType, final Bundle bundle, final AuthCallback callback) {
        LogUtils.info("AuthnBusiness", "进行获取应用信息查询》》》》", bundle);
        int networktype = NetUtils.getNetworkType(this.context);
        ConditionChecker conditionMgr = new ConditionChecker(this.context);
        bundle.putInt("networktype", networktype);
        if ("3".equals(currentLoginType)) {
            // Type "3" needs server support for "3", network type 1 or 3, and an IMSI that
            // ConditionChecker accepts. If any of these fails, network type 2 with operator 1, 2
            // or 3 gives 200083, 200084 or 200085, and every other case gives 200008. For example,
            // operator 2 on network type 2 yields 200084.
            if (!(OperatorCapability.getSupportedTypes().contains("3") && (networktype == 1 || networktype == 3) && conditionMgr.isImsiSupported(bundle.getString("imsi", ""))) ) {
                if ((NetUtils.getOperator(this.context) == 1) && (networktype == 2)) {
                    callback.onResult("200083", "移动取号失败", bundle, buildResultJson("200083", "移动取号失败"));
                } else if ((NetUtils.getOperator(this.context) == 2) && (networktype == 2)) {
                    callback.onResult("200084", "联通取号失败", bundle, buildResultJson("200084", "联通取号失败"));
                } else if ((NetUtils.getOperator(this.context) == 3) && (networktype == 2)) {
                    callback.onResult("200085", "电信取号失败", bundle, buildResultJson("200085", "电信取号失败"));
                } else {
                    callback.onResult("200008", "不支持的认证方式", bundle, buildResultJson("200008", "不支持的认证方式"));
                }
                return;
            }
            bundle.putString("authtype", "3");
        }
        bundle.putString("imei", SimUtils.getInstance(this.context).getDeviceId());
        // keyid is the device id with IdUtils' suffix appended.
        bundle.putString("keyid", SimUtils.getInstance(this.context).getDeviceId() + IdUtils.getSuffix());
        String pkgName = this.context.getPackageName();
        // appsign is a hash of the package's signing signature, sent together with the package
        // name.
        String apppkgName = HashUtils.hash(SignUtils.getSignature(this.context, pkgName));
        bundle.putString("apppackage", pkgName);
        bundle.putString("appsign", apppkgName);
        requestManager.getAppInfo(bundle, new RequestCallback() {
            public void onResult(String code, String desc, final JSONObject resultObject) {
                // Appends to the code trail as previous trail, then the server's interfaceCode,
                // then this step's code, then ";". Starting from "" with server value "A" and code
                // 103000, the trail becomes "A103000;".
                String lastCode1 = bundle.getString("interfaceCode", "");
                String currentCode1 = resultObject.optString("interfaceCode", "");
                bundle.putString("interfaceCode", lastCode1 + currentCode1 + code + ";");

                // Elapsed times are joined with no separator added here, so any delimiter must
                // already be in the server's value.
                String currentElapsed1 = resultObject.optString("interfaceElasped", "");
                String lastElapsed1 = bundle.getString("interfaceElasped", "");
                bundle.putString("interfaceElasped", lastElapsed1 + currentElapsed1);
                LogUtils.debug("AuthnBusiness", lastElapsed1 + "---" + currentElapsed1, bundle);
                if ("103000".equals(code)) {
                    try {
                        // Each operator's flags arrive as a nested JSON string, and a flag is true
                        // only for the exact value "1". An absent operator leaves its static flags
                        // unchanged. A parse failure is caught once for the whole block, so
                        // operators after the failing one are skipped while login continues.
                        if (resultObject.has("CTCC")) {
                            JSONObject ctccJson = new JSONObject(resultObject.getString("CTCC"));
                            OperatorCapability.ctccWap = "1".equals(ctccJson.optString("wap"));
                            OperatorCapability.ctccSms = "1".equals(ctccJson.optString("sms"));
                            OperatorCapability.ctccUpSms = "1".equals(ctccJson.optString("upSms"));
                        }
                        if (resultObject.has("CMCC")) {
                            JSONObject cmccJson = new JSONObject(resultObject.getString("CMCC"));
                            OperatorCapability.cmccWap = "1".equals(cmccJson.optString("wap"));
                            OperatorCapability.cmccSms = "1".equals(cmccJson.optString("sms"));
                            OperatorCapability.cmccUpSms = "1".equals(cmccJson.optString("upSms"));

                        }
                        if (resultObject.has("CUCC")) {
                            JSONObject cuccJson = new JSONObject(resultObject.getString("CUCC"));
                            OperatorCapability.cuccWap = "1".equals(cuccJson.optString("wap"));
                            OperatorCapability.cuccSms = "1".equals(cuccJson.optString("sms"));
                            OperatorCapability.cuccUpSms = "1".equals(cuccJson.optString("upSms"));

                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    // When the server omits capaids, "acd" is used.
                    String capaids = resultObject.optString("capaids", "acd");
                    String privateKey = resultObject.optString("privateKey");
                    String sourceid = resultObject.optString("sourceid");

                    // sourceid is required by every later step, so without it the flow stops with
                    // 200088 and nothing is stored.
                    if (TextUtils.isEmpty(sourceid)) {
                        LogUtils.error("AuthnBusiness", "sourceid null", bundle);
                        callback.onResult("200088", "souceid为空", bundle, resultObject);
                        return;
                    }
                    bundle.putString("privateKey", privateKey);
                    bundle.putString("capaids", capaids);
                    bundle.putString("sourceid", sourceid);

                    // Persists the capability string and a validated flag in preferences before
                    // deciding where to go next.
                    SpUtils.put(AuthnBusiness.this.context, "allcapaids", capaids);
                    SpUtils.put(AuthnBusiness.this.context, "validated", true);
                    // SMS ("2") and SIM-quick ("5") callers run their own next step from this
                    // callback, so the result goes straight back to them. Every other type moves
                    // on to fetch the phone number.
                    if ((currentLoginType.equals("2")) || (currentLoginType.equals("5"))) {
                        callback.onResult(code, desc, bundle, resultObject);
                    } else {
                        AuthnBusiness.this.fetchPhoneNumber(bundle, currentLoginType, callback);
                    }
                } else {
                    // On failure the bundle is still tagged with authtype "3" when both the server
                    // and the request include it, so the reported result carries that type.
                    if ((OperatorCapability.getSupportedTypes().contains("3")) && (currentLoginType.contains("3"))) {
                        bundle.putString("authtype", "3");
                    }
                    callback.onResult(code, desc, bundle, resultObject);
                }
            }
        });
    }

    /**
     * Chooses between reusing the stored key and a fresh login. It compares the stored key's IMSI
     * with the current one, records the outcome in imsiState, and picks the SIM identifier to log
     * in with. Reuse goes to reuseMiddlewareToken; otherwise it goes to loginBySimType for
     * loginType 5 or to getAppInfo.
     */
    private void routeLogin(Bundle bundle, String currentLoginType, AuthCallback callback) {
        KsStore store = new KsStore(this.context);
        JSONObject backKsInfoJson = store.getAll();

        boolean keyIsSimKeyICCID = bundle.getBoolean("keyIsSimKeyICCID", false);
        LogUtils.debug("AuthnBusiness", "getSimImsi", bundle);
        String currentImsi = SimUtils.getImsi(keyIsSimKeyICCID);


        boolean storeKsExist = false;
        String storeKsImsi = "";


        // SIM-quick type "5" never reuses a stored key, so it always lands on imsiState "0".
        if ((backKsInfoJson != null) && (!currentLoginType.equals("5"))) {
            LogUtils.debug("AuthnBusiness", "ks info:" + backKsInfoJson, bundle);
            String multiImsi = backKsInfoJson.optString("imsiAll");
            if (multiImsi == null) {
                store.clear();
                bundle.putString("imsiState", "0");
            } else if ((multiImsi.equals(currentImsi)) || (!SdkSwitch.checkImsi)) {
                storeKsExist = true;
                storeKsImsi = backKsInfoJson.optString("imsi");
                bundle.putString("imsiState", "1");
            } else if ((!NetUtils.canGetDataSim()) && (SdkSwitch.useIccid)) {
                storeKsExist = true;
                storeKsImsi = backKsInfoJson.optString("imsi");
                bundle.putString("imsiState", "1");
            } else {
                store.clear();
                bundle.putString("imsiState", "2");
            }

        } else {
            LogUtils.error("AuthnBusiness", "BBBB");
            bundle.putString("imsiState", "0");
        }


        // loginType defaults to 4 when the caller did not set it.
        int loginType = bundle.getInt("loginType", 4);
        int dataSimid = SimUtils.getDataSimId(this.context);

        /**
         * 1.SMS登陆 :复用中间件免密登陆
         */
        if ((store.get("authtype").equals("2")) && (storeKsExist)) {
            // A stored key created by SMS login (authtype "2") is reused before loginType or the
            // SIM slot is looked at.
            LogUtils.info("AuthnBusiness", "SMS-复用中间件隐式登录", bundle);
            reuseMiddlewareToken(bundle, callback);
            return;
        }

        /**
         * 2. DEFAULT:复用中间件免密登陆
         */
        if ((loginType == 0) && (storeKsExist)) {
            // Default login (loginType 0) reuses any matching stored key and stamps the current
            // operator into the bundle.
            LogUtils.info("AuthnBusiness", "LOGIN_TYPE_DEFAULT-复用中间件隐式登录", bundle);
            bundle.putString("operatortype", NetUtils.getOperator(this.context) + "");
            reuseMiddlewareToken(bundle, callback);
            return;
        }


        // A negative data SIM id means it is unknown, so slot 0 is assumed. For example, -1
        // becomes simid 0.
        int simid = dataSimid >= 0 ? dataSimid : 0;
        LogUtils.error("AuthnBusiness", "SmsUtils.simId=" + simid + "datasimid = " + dataSimid, bundle);
        bundle.putInt("simid", simid);
        String bigImsi;
        String currentAllIccid;

        // In ICCID mode the identifier is the bundle's iccid. Otherwise it comes from slot ids or
        // slot IMSIs, depending on useSimId.
        if (SdkSwitch.useIccid) {
            bigImsi = bundle.getString("iccid");
        } else {
            if (SdkSwitch.useSimId) {
                currentAllIccid = SimCardManager.getInstance().getSimInfo().getSim1Id();
                bigImsi = SimCardManager.getInstance().getSimInfo().getSim2Id();
            } else {
                currentAllIccid = SimCardManager.getInstance().getSimInfo().getSim1Imsi();
                bigImsi = SimCardManager.getInstance().getSimInfo().getSim2Imsi();
            }
            // For simid 0, slot 1's value is taken when it is non-empty. For any other simid, slot
            // 1's value is taken only when slot 2's is empty. For example, simid 1 with an empty
            // slot-2 value falls back to slot 1.
            if (0 == simid ? !TextUtils.isEmpty(currentAllIccid) : TextUtils.isEmpty(bigImsi)) {
                bigImsi = currentAllIccid;
            }
            // A value that starts with neither "460" (China's mobile country code in IMSIs) nor
            // "8986" (ICCIDs for country code 86) is replaced by the bundle's imsi.
            if ((!TextUtils.isEmpty(bigImsi)) && ((!bigImsi.startsWith("460")) && (!bigImsi.startsWith("8986")))) {
                bigImsi = bundle.getString("imsi", "");
            }
            // Last fallback when every source so far produced nothing.
            if (TextUtils.isEmpty(bigImsi)) {
                bigImsi = bundle.getString("iccid");
            }
        }

        // Reuses the stored key when its IMSI equals the chosen identifier, or when the data SIM
        // cannot be found and ICCID mode is on.
        if ((storeKsExist) && (!TextUtils.isEmpty(storeKsImsi)) && (!TextUtils.isEmpty(bigImsi)) && ((
                (storeKsImsi.equals(bigImsi)) || ((!NetUtils.canGetDataSim()) && (SdkSwitch.useIccid))))) {
            LogUtils.info("AuthnBusiness", "默认走流量卡登陆,或者无法获取上网卡-复用中间件隐式登录", bundle);
            reuseMiddlewareToken(bundle, callback);
            return;
        }


        // Without a stored key to reuse, the chosen identifier and its operator are seeded into
        // the bundle before the fresh chain starts.
        if (bundle.getInt("loginType", 0) == 5) {
            LogUtils.debug("AuthnBusiness", "simquick 登录");
            loginBySimType(currentLoginType, bundle, callback);
        } else {
            LogUtils.debug("AuthnBusiness", "loginType: " + bundle.getInt("loginType", 0));
            bundle.putString("authtype", currentLoginType);
            bundle.putString("authtypeoriginal", currentLoginType);
            bundle.putString("imsi", bigImsi);
            bundle.putString("operatortype", SimUtils.getOperatorType(this.context, bigImsi) + "");
            LogUtils.error("AuthnBusiness", "imsi不为空，走首次登录流程", bundle);
            getAppInfo(currentLoginType, bundle, callback);
        }

    }

    /**
     * Mints a token for the bundle's phone number using the stored sourceid, the bundle's traceId
     * and sqn, and fixed arguments "1" and "200". It returns null when sourceid or traceId is
     * empty or sqn is -1. Bundle.getLong gives 0 for a missing sqn, so an absent value passes this
     * check.
     */
    private String getToken(Context context, Bundle bundle) {
        String number = bundle.getString("phonenumber");
        KsStore kS = new KsStore(context);
        String sourceid = kS.get("sourceid");
        String traceId = bundle.getString("traceId");
        long sqn = bundle.getLong("sqn");
        LogUtils.info("AuthnBusiness", "last update ks time: " + kS.getLastUpdateTime(), bundle);
        LogUtils.info("AuthnBusiness", "getToken for username: " + number, bundle);
        if ((!TextUtils.isEmpty(sourceid)) && (
                (!TextUtils.isEmpty(traceId)) && (-1L != sqn)))
            return KeyHandlerNative.a(context, number, sourceid, sqn, traceId, "1", "200", bundle);
        return null;
    }

    /**
     * Asks the server for the number bound to the current SIM, only for type "3" and under the
     * same network and IMSI conditions as getAppInfo. On success it decrypts the reply with the
     * privateKey getAppInfo stored and hands phonescrip, securityphone and openId to authRequest.
     */
    public void fetchPhoneNumber(final Bundle bundle, final String currentLoginType, final AuthCallback callback) {
        LogUtils.info("AuthnBusiness", "进行取号查询》》》》authtype=" + currentLoginType, bundle);
        final int currentNetType = NetUtils.getNetworkType(this.context);
        final String privateKey = bundle.getString("privateKey");
        ConditionChecker conditionMgr = new ConditionChecker(this.context);
        bundle.putInt("networktype", currentNetType);
        if ((OperatorCapability.getSupportedTypes().contains("3")) && (currentLoginType.contains("3")) && ((
                (currentNetType == 1) || (currentNetType == 3)) && (conditionMgr.isImsiSupported(bundle.getString("imsi", ""))))) {
            bundle.putString("authtype", "3");
            this.requestManager.getPhoneNumber(this.context, bundle, new RequestCallback() {
                public void onResult(String code, String desc, final JSONObject resultObject) {
                    LogUtils.debug("AuthnBusiness", "取号返回：" + code, bundle);
                    String lastCode2 = bundle.getString("interfaceCode", "");
                    String currentCode2 = resultObject.optString("interfaceCode", "");
                    bundle.putString("interfaceCode", lastCode2 + currentCode2 + code + ";");

                    String lastElapsed2 = bundle.getString("interfaceElasped", "");
                    String currentElapsed2 = resultObject.optString("interfaceElasped", "");
                    bundle.putString("interfaceElasped", lastElapsed2 + currentElapsed2);
                    LogUtils.debug("AuthnBusiness", lastElapsed2 + "---" + currentElapsed2, bundle);

                    // Only this step also appends to the interfaceType trail.
                    String lastType = bundle.getString("interfaceType", "");
                    String currentType = resultObject.optString("interfaceType", "");
                    bundle.putString("interfaceType", lastType + currentType);

                    if ("103000".equals(code)) {
                        LogUtils.debug("AuthnBusiness", "取号返回成功", bundle);
                        // Stores the gap since the saved phonetimes value. If phonetimes was never
                        // written, the default 0 makes the gap equal to the current epoch time in
                        // milliseconds.
                        long deltaTime = System.currentTimeMillis() - SpUtils.getLong(AuthnBusiness.this.context, "phonetimes", 0L);
                        SpUtils.put(AuthnBusiness.this.context, "phonebetweentimes", deltaTime);
                        String encData = resultObject.optString("resultdata");
                        String dataResult = "";
                        // An encrypted resultdata is decrypted with privateKey. When it is absent,
                        // the whole response is parsed for the same fields.
                        if (!(TextUtils.isEmpty(encData)) && (!encData.equals(""))) {
                            dataResult = CipherUtils.decrypt(privateKey, encData);
                        } else {
                            dataResult = resultObject.toString();
                        }
                        String phonescrip1 = null;
                        String openId = null;
                        String securityphone1 = null;
                        try {
                            JSONObject jsonInfo = new JSONObject(dataResult);
                            phonescrip1 = jsonInfo.optString("phonescrip");
                            securityphone1 = jsonInfo.optString("securityphone");
                            openId = jsonInfo.optString("openId");
                            // openId falls back to pcid when empty. If parsing fails, all three
                            // values stay null and authRequest still runs with them.
                            openId = openId.isEmpty() ? jsonInfo.optString("pcid") : openId;

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        bundle.putString("openId", openId);
                        bundle.putString("phonescrip", phonescrip1);
                        bundle.putString("securityphone", securityphone1);
                        AuthnBusiness.this.authRequest(bundle, callback);
                    } else {
                        callback.onResult(code, desc, bundle, resultObject);
                    }
                }
            });
            return;
        } else if ((NetUtils.getOperator(this.context) == 1) && (currentNetType == 2)) {
            String msg = "当前网络非移动4G网络，请开启移动4G网络后重试";
            callback.onResult("200008", msg, bundle, buildResultJson("200008", msg));
            return;
        } else {
            String msg = "不支持的认证方式";
            callback.onResult("200008", msg, bundle, buildResultJson("200008", msg));
        }


    }


    /**
     * Sends an SMS code. It first runs getAppInfo as type "2", which returns right after storing
     * sourceid, and saves sourceid to preferences. The SMS request succeeds by saving randomnum.
     * Any failure of the app-info step is reported as 200093 with the app-info JSON.
     */
    public void getSmsCode(final Bundle requestBundle, final AuthCallback callback) {
        LogUtils.debug("AuthnBusiness", "进行短信验证码获取", requestBundle);
        getAppInfo("2", requestBundle, new AuthCallback() {
            public void onResult(String code, String desc, final Bundle bundle, final JSONObject appInfoOb) {
                if ("103000".equals(code)) {
                    String sourceid = appInfoOb.optString("sourceid");

                    SpUtils.put(AuthnBusiness.this.context, "sourceid", sourceid);
                    new RequestManager(AuthnBusiness.this.context).getSmsCode(AuthnBusiness.this.context, requestBundle, new RequestCallback() {
                        public void onResult(String code, String desc, final JSONObject resultObject) {
                            LogUtils.debug("AuthnBusiness", "验证码获取返回: " + code, requestBundle);
                            String lastCode3 = requestBundle.getString("interfaceCode", "");
                            String currentCode3 = resultObject.optString("interfaceCode", "");
                            requestBundle.putString("interfaceCode", lastCode3 + currentCode3 + code + ";");

                            // A missing elapsed value counts as "0;" here, unlike getAppInfo,
                            // which appends an empty string.
                            String currentTime3 = resultObject.optString("interfaceElasped", "0;");
                            String lastTime3 = requestBundle.getString("interfaceElasped", "");
                            requestBundle.putString("interfaceElasped", lastTime3 + currentTime3);
                            if ("103000".equals(code)) {
                                LogUtils.debug("AuthnBusiness", "验证码获取成功", requestBundle);
                                String randomNum = resultObject.optString("randomnum");
                                SpUtils.put(AuthnBusiness.this.context, "randomnum", randomNum);
                            } else {
                                LogUtils.error("AuthnBusiness", resultObject + "", requestBundle);
                                // Codes 103125 and 103901 get fixed messages, and all others get a
                                // prefix added to the server text. Only resultDesc in the JSON
                                // changes; the callback still receives the server's desc.
                                String massage = "发送短信验证码失败" + desc;
                                if ("103125".equals(code)) {
                                    massage = "请输入正确的手机号码";
                                }
                                if ("103901".equals(code)) {
                                    massage = "短信验证码下发次数已达上限";
                                }
                                try {
                                    resultObject.putOpt("resultDesc", massage);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                            callback.onResult(code, desc, bundle, resultObject);
                        }
                    });
                } else {

                    String massage1 = "短信验证码发送失败请重试";
                    callback.onResult("200093", massage1, bundle, appInfoOb);
                }
            }
        });
    }


    /**
     * Logs in with an account and SMS password. When the bundle's authtype is "2", authRequest
     * returns the raw server reply, so this callback negotiates the key itself with a
     * password-derived secret. It then stores the key and mints a type-"2" token.
     */
    public void loginBySms(final Bundle requestBundle, final AuthCallback callback) {
        LogUtils.debug("AuthnBusiness", "短信验证码登录", requestBundle);
        final String phoneNum = requestBundle.getString("account");
        final String password = (String) requestBundle.get("passwd");

        authRequest(requestBundle, new AuthCallback() {
            public void onResult(String code, String desc, final Bundle bundle, final JSONObject resultObject) {
                if ("103000".equals(code)) {
                    LogUtils.debug("AuthnBusiness", "短信验证码登录成功", requestBundle);
                    // Masks the fourth to seventh digits. For example, "13812345678" gives mins
                    // "1234" and phone "138****5678".
                    String mins = phoneNum.substring(3, 7);
                    String phone = phoneNum.replace(mins, "****");
                    String nonce = resultObject.optString("nonce");
                    String btid = resultObject.optString("BTID");
                    String kslifetime = resultObject.optString("expiretime");
                    String passId = resultObject.optString("passid");
                    requestBundle.putString("passid", passId);
                    long lifetime = resultObject.optLong("lifetime");
                    long sqnCount = resultObject.optLong("sqn");
                    String cNonce = requestBundle.getString("mCnonceKek");
                    String openId = resultObject.optString("openId");
                    openId = openId.isEmpty() ? resultObject.optString("pcid") : openId;
                    String thrirdSourceid = requestBundle.getString("sourceid");
                    if (TextUtils.isEmpty(thrirdSourceid)) {
                        LogUtils.error("AuthnBusiness", "sms sourceid null", requestBundle);
                        callback.onResult("200088", "souceid为空", requestBundle, resultObject);
                        return;
                    }

                    // A passid that differs from a non-empty stored one means another user, so the
                    // old stored key is cleared first.
                    String storeid = new KsStore(AuthnBusiness.this.context).get("passid");
                    if ((passId != null) && (!passId.equals(storeid)) && (!storeid.equals(""))) {
                        new KsStore(AuthnBusiness.this.context).clear();

                    }

                    LogUtils.error("AuthnBusiness", passId + "|" + nonce + "|" + lifetime + "|" + btid + "|" + kslifetime + "|" + sqnCount + "|message|smac", requestBundle);


                    // verifyUpdatedKs hashes phone number, a fixed realm and the password into the
                    // secret for the native negotiation. A false result ends the flow with 200035.
                    boolean makeKsResult = AuthnBusiness.this.verifyUpdatedKs(passId, nonce, lifetime, btid, kslifetime, sqnCount, "message", "smac", cNonce, phoneNum, password);
                    if (!makeKsResult) {
                        callback.onResult("200035", "协商ks失败", requestBundle, resultObject);
                        LogUtils.error("AuthnBusiness", "smKs 协商失败", requestBundle);
                        return;
                    }
                    // The key is saved with no IMSI, authtype "2" and createtype "7", and with the
                    // server sqn plus one.
                    new KsStore(AuthnBusiness.this.context).prepare();
                    long sqn = sqnCount + 1;
                    new KsStore(AuthnBusiness.this.context).save(openId, passId, "", phone, openId, "2", btid, sqn + "", requestBundle.getString("sourceid"), "7", null);

                    String traceId = requestBundle.getString("traceId");
                    String sourceid = requestBundle.getString("sourceid");
                    // The token uses the same incremented sqn that was just saved. An empty token
                    // ends the flow with 200031.
                    String tokan = KeyHandlerNative.a(AuthnBusiness.this.context, openId, sourceid, sqn, traceId, "2", "200", bundle);
                    if (TextUtils.isEmpty(tokan)) {
                        LogUtils.error("AuthnBusiness", "sms token 为null 失败", requestBundle);
                        callback.onResult("200031", "生成token失败", requestBundle, resultObject);
                        return;
                    }
                    // The provider row is set one past the sqn just used, so the next reuse starts
                    // from a fresh number. For example, server sqn 10 saves 11, mints with 11 and
                    // writes 12. A failed write is only logged.
                    try {
                        ContentValues values = new ContentValues();
                        values.put("id", Integer.valueOf(0));
                        values.put("sqn", Long.valueOf(sqn + 1L));
                        AuthnBusiness.this.context.getContentResolver().update(AuthnBusiness.this.ksUri, values, "id = ?", new String[]{"0"});
                        AuthnBusiness.this.context.getContentResolver().notifyChange(AuthnBusiness.this.ksUri, null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        LogUtils.error("AuthnBusiness", "sqn存储失败sms", requestBundle);
                    }
                    try {
                        resultObject.put("token", tokan);
                        resultObject.put("openId", openId);
                        bundle.putString("openId", openId);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    requestBundle.putString("token", tokan);
                }
                // Every code other than 103000 passes through unchanged.
                callback.onResult(code, desc, bundle, resultObject);
            }
        });
    }


    /**
     * Mints a token from an existing stored key without a network round trip. It is synchronized
     * with authRequest on the same instance, so provider reads and writes from the two do not
     * interleave.
     */
    public synchronized void reuseMiddlewareToken(Bundle bundle, final AuthCallback callback) {
        LogUtils.info("AuthnBusiness", "根据用户手机号签发token》》》》", bundle);

        long sqn;
        try {
            // The last row's sqn is the one kept. A failed query is treated like a missing sqn:
            // the stored key is cleared and 200090 is reported.
            Cursor in = this.context.getContentResolver().query(this.ksUri, new String[]{"id", "sqn"}, null, null, null);
            sqn = 0;

            while (in.moveToNext()) {
                // The value is read as an int and widened to long.
                sqn = in.getInt(in.getColumnIndex("sqn"));
                LogUtils.debug("AuthnBusiness", "sqn = " + sqn, bundle);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("AuthnBusiness", "provider sqn null", bundle);
            new KsStore(context).clear();
            callback.onResult("200090", "复用中间件sqn为空", bundle, new JSONObject());
            return;
        }
        bundle.putInt("ksexist", 1);
        String sourceid = new KsStore(this.context).get("sourceid");
        if (TextUtils.isEmpty(sourceid)) {
            LogUtils.error("AuthnBusiness", "sourceid null", bundle);
            callback.onResult("200088", "souceid为空", bundle, new JSONObject());
            return;
        }

        // Only a positive sqn is usable. No rows leaves sqn at 0, which clears the key and reports
        // 200090.
        if (sqn > 0L) {
            bundle.putLong("sqn", sqn);

            // On success the store's sqn is set to the provider value, and openId, authtype and
            // related fields are copied from the store into the bundle. A failed token clears the
            // store and reports 200033.
            String tokan = getToken(AuthnBusiness.this.context, bundle);
            KsStore store = new KsStore(AuthnBusiness.this.context);
            if (!TextUtils.isEmpty(tokan)) {
                store.put("sqn", sqn + "");
                String authtype = store.getAll().optString("authtype");
                String openId = store.getAll().optString("openId");
                String createtype = store.get("createtype");
                String securityphone = store.get("securityphone");
                bundle.putString("passid", store.get("passid"));
                bundle.putString("openId", openId);
                bundle.putString("token", tokan);
                bundle.putString("authtype", authtype);
                bundle.putBoolean("isKSLogin", true);
                bundle.putString("createtype", createtype);
                bundle.putString("securityphone", securityphone);
                String simId = store.get("simid");
                bundle.putString("operatortype", NetUtils.getOperator(AuthnBusiness.this.context) + "");
                // An empty stored simid becomes -1.
                bundle.putInt("simid", Integer.parseInt(TextUtils.isEmpty(simId) ? "-1" : simId));
                // The message is the authTypeDes field that ResultBuilder derives from the bundle,
                // and the same builder output is the JSON result.
                callback.onResult("103000", ResultBuilder.build(bundle).optString("authTypeDes"), bundle, ResultBuilder.build(bundle));
            } else {
                store.clear();
                callback.onResult("200033", "复用中间件获取token失败", bundle, new JSONObject());
            }
        } else {
            new KsStore(context).clear();
            callback.onResult("200090", "复用中间件sqn为空", bundle, new JSONObject());
        }
    }


    /**
     * Starts SIM-quick login. getAppInfo runs with the given type and returns early for "5" once
     * sourceid is stored. The start request's stid is decrypted with the bundle's aesKey, and
     * polling begins after 5000 ms in SimLoopTask.
     */
    public void loginBySimType(String authType, Bundle bundle, final AuthCallback callback) {

        getAppInfo(authType, bundle, new AuthCallback() {
            public void onResult(String code, String desc, final Bundle bundle, final JSONObject resultObject) {
                if ("103000".equals(code)) {
                    String simsourceid = resultObject.optString("sourceid");
                    SpUtils.put(AuthnBusiness.this.context, "sourceid", simsourceid);

                    new RequestManager(AuthnBusiness.this.context).startSimQuickLogin(bundle, new RequestCallback() {
                        public void onResult(String codel, String descl, final JSONObject j) {
                            if ("103000".equals(codel)) {
                                LogUtils.info("AuthnBusiness", "进行sim循环》》》》");
                                String stid = CipherUtils.decrypt(bundle.getByteArray("aesKey"), j.optString("stid"));
                                bundle.putString("stid", stid);
                                ThreadPool.execute(new AuthnBusiness.SimLoopTask(callback, 5000L, bundle));
                            } else {
                                LogUtils.error("AuthnBusiness", j + "");
                                String msg = "SIM快捷登录失败" + descl;
                                try {
                                    j.putOpt("resultDesc", msg);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                                callback.onResult(codel, descl, bundle, j);
                            }
                        }
                    });
                } else {
                    callback.onResult(code, desc, bundle, resultObject);
                }
            }
        });
    }


    /**
     * Downloads an update package into the app's cmic_update_sdk directory, clearing it if it
     * exists or creating it if not. It returns silently when that fails or when new_version is
     * empty.
     */
    private void downloadUpdate(final Bundle bundle) {
        final File SdkDir = new File(this.context.getFilesDir(), "cmic_update_sdk");

        if (SdkDir.exists()) {
            if (!FileUtils.clearDir(SdkDir.getAbsolutePath())) {
                return;
            }
        } else {
            if (!SdkDir.mkdirs()) {
                return;
            }
        }
        final String newVerson = bundle.getString("new_version");

        if (TextUtils.isEmpty(newVerson)) {
            LogUtils.error("AuthnBusiness", "服务器返回的version为空", bundle);
            return;
        }
        // ".zip" is appended unless the version already ends in "zip". For example, "2.1" becomes
        // "2.1.zip".
        String jarName = newVerson.endsWith("zip") ? newVerson : newVerson + ".zip";
        final File jarFile = new File(SdkDir, jarName);
        // A version such as "../x" would resolve outside the update directory, so names that do
        // are rejected before any download.
        if (!isInsideDir(SdkDir, jarFile)) {
            LogUtils.error("AuthnBusiness", "服务器返回的version无效", bundle);
            return;
        }
        LogUtils.debug("AuthnBusiness", "start download", bundle);

        this.requestManager.downloadFile(bundle, jarFile.getAbsolutePath(), new DownloadHelper.Listener() {
            public void onSuccess() {
                LogUtils.error("download", "sucess", bundle);
                // The file must match new_hash and unzip cleanly before the success flag, version
                // and directory path are saved. Either failure stores false and empties the
                // directory.
                if (FileUtils.checkHash(jarFile, bundle.getString("new_hash"))) {
                    if (FileUtils.unzip(jarFile.getAbsolutePath(), SdkDir.getAbsolutePath())) {
                        SpUtils.put(AuthnBusiness.this.context, "updateconfig", "key_has_checked_sucess", true);
                        SpUtils.put(AuthnBusiness.this.context, "updateconfig", "cache_update_version_number", newVerson);
                        SpUtils.put(AuthnBusiness.this.context, "updateconfig", "cache_update_dir_path", SdkDir.getAbsolutePath());
                        LogUtils.verbose("下载完成", "下载sdk并完成校验", bundle);
                        return;
                    }
                    LogUtils.error("download", "unzip failed", bundle);
                } else {
                    LogUtils.error("download", "hash check failed", bundle);
                }
                SpUtils.put(AuthnBusiness.this.context, "updateconfig", "key_has_checked_sucess", false);
                FileUtils.clearDir(SdkDir.getAbsolutePath());
            }

            // A failed download stores false but leaves the directory as it is.
            public void onFailure(Exception e) {
                LogUtils.error("AuthnBusiness", e.getMessage(), bundle);
                SpUtils.put(AuthnBusiness.this.context, "updateconfig", "key_has_checked_sucess", false);
            }
        });
    }


    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator stops
     * "/a/cmic_update_sdk2/f" from matching the directory "/a/cmic_update_sdk". An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Entry point for number login. Checks run in order: the block list first (200082), then a
     * hook probe result of 1 (200083), then queryMiddleware.
     */
    public void authenticate(String authType, Bundle bundle, AuthCallback callback) {
        this.authType = bundle.getString("authtype");
        if (isBlocked(authType)) {
            String errorMsg = "服务器繁忙，请稍后重试";
            callback.onResult("200082", errorMsg, bundle, buildResultJson("200082", errorMsg));
            return;
        }
        if (HookChecker.check(this.context, bundle) == 1) {
            String errorMsg = "检测到hook风险";
            callback.onResult("200083", errorMsg, bundle, buildResultJson("200083", errorMsg));
            return;
        }
        queryMiddleware(authType, bundle, callback);
    }

    /**
     * Builds the small resultCode and desc JSON used for failures that have no server reply.
     */
    private JSONObject buildResultJson(String code, String desc) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
            json.put("desc", desc);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }


    /**
     * Fetches server config on a pool thread unless a cached copy exists, and saves it only on
     * 103000. hadsim is "1" when the config state is -1, otherwise "0".
     */
    public void fetchConfig(Bundle paramBundle) {
        int simType = ConfigManager.getInstance(this.context).getConfigState();
        if (ConfigManager.getInstance(this.context).isConfigCached()) {
            return;
        }
        final String hadsim;
        if (simType == -1) {
            hadsim = "1";
        } else {
            hadsim = "0";
        }
        ThreadPool.execute(new ThreadPool.Task(this.context, paramBundle) {
            protected void doTask() {
                AuthnBusiness.this.requestManager.getConfig(paramBundle, hadsim, new RequestCallback() {
                    public void onResult(String code, String desc, JSONObject resultObject) {
                        LogUtils.debug("AuthnBusiness", "getConfigInfo=" + code, paramBundle);
                        if ("103000".equals(code)) {
                            LogUtils.debug("AuthnBusiness", "getConfigInfo", paramBundle);
                            ConfigManager.getInstance(AuthnBusiness.this.context).saveConfig(resultObject);
                        }
                    }
                });
            }
        });
    }

    /**
     * One step of SIM-quick polling. It waits delayMs, then asks for the result. Success
     * re-encrypts stid and goes to authRequest as type "5". 105304 schedules another step after
     * 3000 ms, and any other code is reported with a prefixed resultDesc.
     */
    class SimLoopTask extends ThreadPool.Task {
        private AuthCallback callback;
        private long delayMs;
        private Bundle bundle;

        public SimLoopTask(AuthCallback callback, long delayMs, Bundle bundle) {
            this.callback = callback;
            this.delayMs = delayMs;
            this.bundle = bundle;
        }

        protected void doTask() {
            SystemClock.sleep(this.delayMs);
            requestManager.pollSimQuickResult(this.bundle, new RequestCallback() {
                public void onResult(String code, String desc, final JSONObject resultObject) {
                    LogUtils.error("AuthnBusiness", resultObject + "");
                    if ("103000".equals(code)) {
                        bundle.putString("authtype", "5");
                        try {
                            // A missing stid throws inside this try, and every exception here is
                            // reported as 200031.
                            byte[] stidBytes = bundle.getString("stid").getBytes("UTF-8");
                            String desStid = CryptoHelper.getInstance(AuthnBusiness.this.context).encrypt(stidBytes);
                            bundle.putString("stid", desStid);
                            AuthnBusiness.this.authRequest(bundle, callback);
                            new KsStore(AuthnBusiness.this.context).clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult("200031", "生成token失败", bundle, resultObject);
                        }
                    } else if ("105304".equals(code)) {
                        ThreadPool.execute(new AuthnBusiness.SimLoopTask(callback, 3000L, bundle));
                    } else {
                        try {
                            resultObject.putOpt("resultDesc", "SIM快捷循环失败" + desc);
                            callback.onResult(code, desc, bundle, resultObject);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Negotiates the key after a successful number fetch, SIM-quick poll or SMS login. It sends a
     * fresh client nonce, then on 103000 checks btid, sourceid and openId around verifyKs. It
     * saves the key, mints a token and writes the next sqn to the provider. It is synchronized
     * with reuseMiddlewareToken.
     */
    public synchronized void authRequest(final Bundle bundle, final AuthCallback callback) {
        LogUtils.info("AuthnBusiness", "authRequest 取号完成，协商ks并返回token》》》》", bundle);
        KeyHandlerNative.a(this.context);
        // Stores capaids in preferences under the openId value as the key.
        SpUtils.put(this.context, bundle.getString("openId"), bundle.getString("capaids"));
        final String currentLoginType = bundle.getString("authtype");
        final int currentNetType = bundle.getInt("networktype");
        final String securityphone = bundle.getString("securityphone");
        final String sourceid = bundle.getString("sourceid");
        final String imsi = bundle.getString("imsi");
        // The client nonce is a hash of a random UUID. It is also put in the bundle as mCnonceKek,
        // which loginBySms reads for its own negotiation.
        String cNonce = HashUtils.hash(UUID.randomUUID().toString());
        bundle.putString("mCnonceKek", cNonce);
        this.requestManager.authRequest(bundle, new RequestCallback() {

            public void onResult(String code, final String desc, final JSONObject resultObject) {
                LogUtils.debug("AuthnBusiness", "authRequest返回：" + code, bundle);
                String lastCode1 = bundle.getString("interfaceCode", "");
                String currentCode1 = resultObject.optString("interfaceCode", "");
                bundle.putString("interfaceCode", lastCode1 + currentCode1 + code + ";");

                String lastElapsed1 = bundle.getString("interfaceElasped", "");
                String currentElapsed1 = resultObject.optString("interfaceElasped", "");
                bundle.putString("interfaceElasped", lastElapsed1 + currentElapsed1);

                if ("103000".equals(code)) {
                    LogUtils.debug("AuthnBusiness", "authRequst成功", bundle);


                    // Type "2" gets the raw reply, because loginBySms negotiates with the SMS
                    // password itself.
                    if ("2".equals(currentLoginType)) {
                        callback.onResult(code, desc, bundle, resultObject);
                        return;
                    }

                    String nonceStr = resultObject.optString("nonce");
                    String btid = resultObject.optString("BTID");
                    String ksLifetime = resultObject.optString("expiretime");

                    String passId = resultObject.optString("passid");
                    bundle.putString("passid", passId);
                    long lifetime = resultObject.optLong("lifetime");
                    long sqn = resultObject.optLong("sqn");
                    String openId = resultObject.optString("openId");
                    openId = openId.isEmpty() ? resultObject.optString("pcid") : openId;
                    // btid and sourceid are checked before negotiation (200043, 200088), but
                    // openId only after a successful verifyKs (200037).
                    if (TextUtils.isEmpty(btid)) {
                        LogUtils.error("AuthnBusiness", "btid null", bundle);
                        callback.onResult("200043", "获取不到btid", bundle, resultObject);
                        return;
                    }
                    if (TextUtils.isEmpty(sourceid)) {
                        LogUtils.error("AuthnBusiness", "sourceid null", bundle);
                        callback.onResult("200088", "souceid为空", bundle, resultObject);
                        return;
                    }

                    LogUtils.error("AuthnBusiness", passId + "|" + nonceStr + "|" + lifetime + "|" + btid + "|" + ksLifetime + "|" + sqn + "|message|smac", bundle);

                    boolean makeKsResult = AuthnBusiness.this.verifyKs(passId, nonceStr, lifetime, btid, ksLifetime, sqn, "message", "smac", cNonce);

                    if (makeKsResult) {

                        if (TextUtils.isEmpty(openId)) {
                            LogUtils.error("AuthnBusiness", "openId null", bundle);
                            callback.onResult("200037", "获取不到openId", bundle, resultObject);
                            return;
                        }
                        new KsStore(AuthnBusiness.this.context).prepare();
                        sqn += 1;
                        // createtype is "1" for type "3" on network type 3, "2" for type "3" on
                        // other networks, and "7" for every other type.
                        if (currentLoginType.equals("3")) {
                            if (currentNetType == 3) {
                                new KsStore(AuthnBusiness.this.context).save(openId, passId, imsi, securityphone, openId, currentLoginType, btid, sqn + "", sourceid, "1", bundle.getInt("simid") + "");
                            } else {
                                new KsStore(AuthnBusiness.this.context).save(openId, passId, imsi, securityphone, openId, currentLoginType, btid, sqn + "", sourceid, "2", bundle.getInt("simid") + "");
                            }
                        } else {
                            new KsStore(AuthnBusiness.this.context).save(openId, passId, imsi, securityphone, openId, currentLoginType, btid, sqn + "", sourceid, "7", bundle.getInt("simid") + "");
                        }

                        // The token is minted with the incremented sqn, and the provider gets one
                        // more. For example, server sqn 5 saves 6, mints with 6 and writes 7.
                        bundle.putLong("sqn", sqn);
                        String tokan = AuthnBusiness.this.getToken(AuthnBusiness.this.context, bundle);
                        if (TextUtils.isEmpty(tokan)) {
                            LogUtils.error("AuthnBusiness", "token null", bundle);
                            callback.onResult("200031", "生成token失败", bundle, resultObject);
                            return;
                        }
                        try {
                            ContentValues values = new ContentValues();
                            values.put("id", Integer.valueOf(0));
                            values.put("sqn", Long.valueOf(sqn + 1L));
                            AuthnBusiness.this.context.getContentResolver().update(AuthnBusiness.this.ksUri, values, "id = ?", new String[]{"0"});
                            AuthnBusiness.this.context.getContentResolver().notifyChange(AuthnBusiness.this.ksUri, null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            LogUtils.error("AuthnBusiness", "sqn存储失败", bundle);
                            // If the provider write fails, the helper's cache is cleared, but the
                            // token is still returned.
                            AuthnHelper.getInstance(AuthnBusiness.this.context).clearChache();
                        }
                        bundle.putString("openId", openId);
                        bundle.putString("token", tokan);
                        bundle.putString("authtype", currentLoginType);
                        callback.onResult("103000", ResultBuilder.build(bundle).optString("authTypeDes"), bundle, ResultBuilder.build(bundle));

                    } else {

                        callback.onResult("200035", "协商ks失败", bundle, resultObject);
                        LogUtils.error("AuthnBusiness", "makeKs 失败", bundle);
                    }
                } else {
                    callback.onResult(code, desc, bundle, resultObject);
                }
            }
        });
    }

    /**
     * Returns false for an empty nonce without touching native state. Otherwise it hashes phone
     * number, fixed realm and password and runs the password-based native negotiation.
     */
    private boolean verifyUpdatedKs(String passId, String nonce, long lifetime, String btid, String ksLifetime, long sqn, String maskKey, String ksType, String cNonce, String phoneNum, String password) {
        if (TextUtils.isEmpty(nonce)) {
            LogUtils.info("AuthnBusiness", "nonce is null");
            return false;
        }
        KeyHandlerNative.a(this.context);
        String rawPsd = phoneNum + ":sso.example:" + password;
        rawPsd = HashUtils.hash(rawPsd);
        LogUtils.info("AuthnBusiness", "result : nonce=" + nonce + ",btid=" + btid + ",mac=" + ksType + ",kslifetime=" + lifetime);
        return KeyHandlerNative.b(this.context, passId, rawPsd, nonce, cNonce, lifetime, btid, sqn, maskKey, ksType);
    }

    /**
     * Returns false for an empty nonce. Otherwise it uses the SIM-quick derivation when the
     * instance's authType is "5", and the standard one in every other case.
     */
    private boolean verifyKs(String passId, String nonce, long lifetime, String btid, String ksLifetime, long sqn, String maskKey, String ksType, String cNonce) {
        if (TextUtils.isEmpty(nonce)) {
            LogUtils.info("AuthnBusiness", "nonce is null");
            return false;
        }
        KeyHandlerNative.a(this.context);
        LogUtils.info("AuthnBusiness", "result : nonce=" + nonce + ",btid=" + btid + ",mac=" + ksType + ",kslifetime=" + lifetime);
        if ("5".equals(this.authType)) {
            LogUtils.error("AuthnBusiness", "SIMQUICK_KS");
            return KeyHandlerNative.c(this.context, passId, nonce, cNonce, lifetime, btid, sqn, maskKey, ksType);
        }
        return KeyHandlerNative.b(this.context, passId, nonce, cNonce, lifetime, btid, sqn, maskKey, ksType);
    }

    /**
     * Type "2" is blocked by the M002 SDK-version or app-id lists, and any type containing "3" by
     * the M004 lists. Every other type passes. For example, "35" is checked against M004.
     */
    public boolean isBlocked(String authType) {
        if ("2".equals(authType)) {
            if ((ConfigManager.getInstance(this.context).isSdkVersionClosed("CLOSE_M002_SDKVERSION_LIST")) || (ConfigManager.getInstance(this.context).isAppIdClosed("CLOSE_M002_APPID_LIST")))
                return true;
            return false;
        }
        if (authType.contains("3")) {
            if ((ConfigManager.getInstance(this.context).isSdkVersionClosed("CLOSE_M004_SDKVERSION_LIST")) || (ConfigManager.getInstance(this.context).isAppIdClosed("CLOSE_M004_APPID_LIST")))
                return true;
            return false;
        }
        return false;
    }

    /**
     * Maps operator 1, 2 and 3 to CM, CU and CT, and any other value to an unknown label. It then
     * asks the config whether that operator is closed.
     */
    public boolean isCarrierClosed() {
        String operator = "未知";
        int simProvider = NetUtils.getOperator(this.context);
        if (simProvider == 1) {
            operator = "CM";
        } else if (simProvider == 2) {
            operator = "CU";
        } else if (simProvider == 3) {
            operator = "CT";
        }
        return ConfigManager.getInstance(this.context).isOperatorClosed(operator);
    }

    /**
     * Uses the same operator mapping as isCarrierClosed but checks the network-closed list in the
     * config.
     */
    public boolean isNetworkClosed() {
        int currentNetType = NetUtils.getOperator(this.context);
        String operator = "未知";

        if (currentNetType == 1) {
            operator = "CM";
        } else if (currentNetType == 2) {
            operator = "CU";
        } else if (currentNetType == 3) {
            operator = "CT";
        }
        LogUtils.debug("AuthnBusiness", "isclosenet = " + operator);
        return ConfigManager.getInstance(this.context).isNetClosed(operator);
    }


    /**
     * Routes a request. SMS type "2" goes to getSmsCode unless the carrier is closed (200010).
     * Other types stop with 200082 on a closed network; otherwise they may refresh a stale stored
     * key before routeLogin.
     */
    private void queryMiddleware(String authtype, final Bundle requestBundle, final AuthCallback callback) {
        LogUtils.debug("AuthnBusiness", "进行中间件查询》》》》", requestBundle);

        if ("2".equals(authtype)) {
            if (isCarrierClosed()) {
                String msg = "非移动运营";
                callback.onResult("200010", msg, requestBundle, buildResultJson("200010", msg));
            } else {
                getSmsCode(requestBundle, callback);
            }
            return;
        }
        if (isNetworkClosed()) {
            String msg = "服务器繁忙，请稍后重试";
            callback.onResult("200082", msg, requestBundle, buildResultJson("200082", msg));
            return;
        }

        final KsStore store = new KsStore(this.context);

        String requestType = requestBundle.getString("requestType", "preGetMobileV2");
        String sqnStr = "";

        // A pre-fetch request (requestType defaults to preGetMobileV2) drops any stored key
        // created by SMS login.
        if (("preGetMobileV2".equals(requestType)) && (store.get("authtype").equals("2")))
            store.clear();
        // needUpdate receives the last update time as a string.
        sqnStr += store.getLastUpdateTime();

        if (KsStore.needUpdate(sqnStr)) {


            // Stale non-SMS keys are refreshed, and routeLogin runs whatever the update outcome.
            // Any code other than 103000 or 103200 clears the store first, which sends routeLogin
            // down the fresh path. A stale SMS key is simply cleared.
            if (!store.get("authtype").equals("2")) {
                updateKs(requestBundle, new AuthCallback() {
                    public void onResult(String code, String desc, Bundle bundle, JSONObject resultObject) {
                        if (!("103200".equals(code)) && !("103000".equals(code))) {
                            LogUtils.debug("AuthnBusiness", "更新失败，清除ks", requestBundle);
                            store.clear();
                        }
                        LogUtils.debug("AuthnBusiness", "更新成功，复用中间件", requestBundle);
                        AuthnBusiness.this.routeLogin(requestBundle, authtype, callback);
                    }
                });
                return;
            }
            store.clear();
        }
        routeLogin(requestBundle, authtype, callback);
    }

    /**
     * Refreshes the stored key. The request carries the stored btid, sqn, authtype and sourceid
     * plus a newly encrypted client nonce. The reply's nonce and type decide how updateKsByType
     * re-derives the key, and success saves it back and advances the provider sqn.
     */
    private void updateKs(final Bundle bundle, final AuthCallback callback) {
        LogUtils.debug("AuthnBusiness", "进行更新ks", bundle);

        KsStore store = new KsStore(this.context);
        String btid = store.get("btid");
        String cNonce = HashUtils.hash(UUID.randomUUID().toString());
        String ksSqn = store.get("sqn");
        String ksauthtype = store.get("authtype");
        String sourceid = store.get("sourceid");
        bundle.putString("btid", btid);
        bundle.putString("sqn", ksSqn);
        bundle.putString("enccnonce", CryptoHelper.getInstance(this.context).encrypt(cNonce));
        bundle.putString("sourceid", sourceid);
        bundle.putString("ksauthtype", ksauthtype);
        this.requestManager.updateKs(bundle, new RequestCallback() {
            public void onResult(String code, String desc, JSONObject update) {
                LogUtils.debug("AuthnBusiness", "更新ks返回：" + code, bundle);
                String lastCode5 = bundle.getString("interfaceCode", "");
                String currentCode5 = update.optString("interfaceCode", "");
                bundle.putString("interfaceCode", lastCode5 + currentCode5 + code + ";");

                String currentTime5 = update.optString("interfaceElasped", "0;");
                String lastTime5 = bundle.getString("interfaceElasped", "");
                bundle.putString("interfaceElasped", lastTime5 + currentTime5);
                if ("103000".equals(code)) {
                    LogUtils.debug("AuthnBusiness", "updateNewKs成功", bundle);
                    try {
                        // Scans every reply key and keeps the last one whose name contains
                        // "Nonce". Its value becomes the nonce and its name becomes maskkey.
                        Iterator j2 = update.keys();
                        String nonce = null;
                        String maskkey = null;
                        while (j2.hasNext()) {
                            String key = (String) j2.next();
                            if (key.contains("Nonce")) {
                                nonce = update.getString(key);
                                maskkey = key;
                            }
                        }
                        String mask = "3";
                        // The first space-separated word of that key name is mapped UP to 1, DUP
                        // to 2, WP to 3 and HS to 4. For example, a key named "UP Nonce" gives
                        // mask "1". With no such key the mask stays "3", and any other word passes
                        // through unmapped.
                        String[] flag = maskkey != null ? maskkey.split(" ") : new String[0];
                        mask = flag.length > 0 ? flag[0] : mask;
                        if (mask != null && !mask.equals("")) {
                            if (mask.equals("UP"))
                                mask = "1";
                            else if (mask.equals("DUP"))
                                mask = "2";
                            else if (mask.equals("WP"))
                                mask = "3";
                            else if (mask.equals("HS"))
                                mask = "4";
                        }
                        String btid = update.optString("BTID");
                        long lifetime = update.optLong("lifetime");
                        String ksLifetime = update.optString("expiretime");
                        long sqn = update.optLong("sqn");
                        // The fields are read crosswise: the local username holds the reply's
                        // passid and passId holds its username. updateKsByType receives passid
                        // first and username as its last argument.
                        String passId = update.optString("username");

                        String username = update.optString("passid");

                        // Set before updateKsByType runs, because mask "2" builds its secret from
                        // this value.
                        msisdn = update.optString("msisdn");
                        LogUtils.error("AuthnBusiness", username + "--" + nonce + "--" + lifetime + "--" + btid + "--" + ksLifetime + "--" + sqn + "--" + maskkey + "--mac--" + mask + "--" + passId, bundle);
                        boolean ksKey = AuthnBusiness.this.updateKsByType(username, nonce, lifetime, btid, ksLifetime, sqn, maskkey, "mac", mask, cNonce, passId);
                        if (!ksKey) {
                            callback.onResult("200016", "更新KS失败", bundle, update);
                            return;
                        }
                        // openId, phonemaskcode and createtype are kept from the old store, and
                        // the new mask becomes the stored authtype. The server sqn is saved as-is
                        // and the provider gets one more. For example, sqn 8 saves 8 and writes 9.
                        KsStore store = new KsStore(AuthnBusiness.this.context);
                        store.prepare();
                        String openId = store.get("openId");
                        String phonemaskcode = store.get("phonemaskcode");
                        String createtype = store.get("createtype");
                        store.save(openId, username, bundle.getString("imsi"), phonemaskcode, openId, mask, btid, sqn + "", bundle.getString("sourceid"), createtype, bundle.getInt("simid") + "");
                        ContentValues values = new ContentValues();
                        values.put("id", Integer.valueOf(0));
                        values.put("sqn", Long.valueOf(sqn + 1L));
                        AuthnBusiness.this.context.getContentResolver().update(AuthnBusiness.this.ksUri, values, "id = ?", new String[]{"0"});

                        AuthnBusiness.this.context.getContentResolver().notifyChange(AuthnBusiness.this.ksUri, null);
                        callback.onResult("103000", "更新成功", bundle, update);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        callback.onResult("200016", "更新KS失败", bundle, update);
                    }
                } else if ("103200".equals(code))
                    callback.onResult("103200", "无需更新", bundle, update);
                else
                    callback.onResult(code + "", "更新失败", bundle, update);
            }
        });
    }

    /**
     * Re-derives the key for a given mask type. Type "3" and "4" use nonce-only native calls. Type
     * "2" hashes msisdn with the fixed realm, and "1" hashes cPsw with it, as a password secret.
     * An empty nonce or any other type returns false.
     */
    private boolean updateKsByType(String username, String ksNonce, long ksExpires, String ksBtid, String ksExpireTime, long ksSqn, String maskKey, String ksType, String nonceType, String cNonce, String cPsw) {
        if (TextUtils.isEmpty(ksNonce)) {
            LogUtils.info("AuthnBusiness", "nonce is null");
            return false;
        }
        KeyHandlerNative.a(this.context);
        LogUtils.info("AuthnBusiness", "UPDATE KS : AUTHTYPE=" + nonceType + ", nonce=" + ksNonce + ",btid=" + ksBtid + ",mac=" + ksType + ",kslifetime=" + ksExpires);
        if ("3".equals(nonceType)) {
            return KeyHandlerNative.b(this.context, username, ksNonce, cNonce, ksExpires, ksBtid, ksSqn, maskKey, ksType);
        }
        if ("4".equals(nonceType)) {
            return KeyHandlerNative.a(this.context, username, ksNonce, cNonce, ksExpires, ksBtid, ksSqn, maskKey, ksType);
        }
        if ("2".equals(nonceType)) {
            String rawPsd = this.msisdn + ":sso.example:";
            rawPsd = HashUtils.hash(rawPsd);
            return KeyHandlerNative.b(this.context, username, rawPsd, ksNonce, cNonce, ksExpires, ksBtid, ksSqn, maskKey, ksType);
        }
        if ("1".equals(nonceType)) {
            String rawPsd1 = cPsw + ":sso.example:";
            rawPsd1 = HashUtils.hash(rawPsd1);
            return KeyHandlerNative.a(this.context, username, rawPsd1, ksNonce, cNonce, ksExpires, ksBtid, ksSqn, maskKey, ksType);
        }
        return false;
    }

    /**
     * Asks the server for an SDK update. On 103000 it parses the nested upgrade_info string and,
     * when new_url is non-empty, copies the fields into the bundle and downloads. A missing or
     * malformed upgrade_info stores false. Code 103920 stores true without downloading.
     */
    void checkUpdate(Bundle bundle) {
        this.requestManager.checkUpdate(bundle, new RequestCallback() {
            public void onResult(String code, String desc, final JSONObject resultObject) {
                if ("103000".equals(code)) {
                    JSONObject updateResult = null;
                    String updateInfo = resultObject.optString("upgrade_info");
                    try {
                        updateResult = new JSONObject(updateInfo);
                        String newVersion = updateResult.optString("new_version");
                        String newUrl = updateResult.optString("new_url");
                        String newHash = updateResult.optString("new_hash");
                        String filedir = updateResult.optString("filedir");
                        LogUtils.verbose("new_url", newUrl, bundle);
                        if (!TextUtils.isEmpty(newUrl)) {
                            bundle.putString("new_version", newVersion);
                            bundle.putString("new_url", newUrl);
                            bundle.putString("new_hash", newHash);
                            bundle.putString("filedir", filedir);
                            AuthnBusiness.this.downloadUpdate(bundle);
                        }
                    } catch (JSONException j) {
                        SpUtils.put(AuthnBusiness.this.context, "updateconfig", "key_has_checked_sucess", false);
                    }
                }
                if ("103920".equals(code))
                    SpUtils.put(AuthnBusiness.this.context, "updateconfig", "key_has_checked_sucess", true);
            }
        });
    }

}
