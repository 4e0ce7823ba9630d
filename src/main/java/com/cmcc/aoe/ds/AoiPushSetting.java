package com.cmcc.aoe.ds;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cmcc.aoe.db.AppInfoDao;
import com.cmcc.aoe.db.HighestVersionInfo;
import com.cmcc.aoe.db.PendingMsgDao;
import com.cmcc.aoe.ds.store.PrivateIdStore;
import com.cmcc.aoe.util.CipherUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.PrefsUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class AoiPushSetting
{
  public static final String AOE_SETTING_FILE_KEY = "aoe_setting";
  public static final String TAG = "AoiPushSetting";
  private static String fusionRegKey = "fusion_reg";
  private static String fusionUidKey = "fusion_uid";
  private static String fusionUiidKey = "fusion_uiid";
  private static String intervalKey = "interval";
  private static String retryKey = "retry";

  public static void cleanAoiInfo(Context paramContext)
  {
  }

  public static synchronized void delAOIGwInfo(Context paramContext)
  {
    PrefsUtil.setStringValue(paramContext, "AoiAddress", null);
    PrefsUtil.setStringValue(paramContext, "AoiPort", null);
    PrefsUtil.setStringValue(paramContext, "Device_Imsi", null);
    PrefsUtil.setStringValue(paramContext, CipherUtil.obfuscateKey("aoi_server_password"), null);
  }

  public static synchronized void delete(Context paramContext)
  {
    // The editor is opened before the other removals but committed in the middle; the PrefsUtil
    // and DAO clears after commit() run independently and are not rolled back if one of them
    // fails.
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    // Resets the send-failure flag through its own commit, separate from the editor opened above.
    updateSendMessageFailed(0, paramContext);
    PrefsUtil.setStringValue(paramContext, "AoiAddress", null);
    PrefsUtil.setStringValue(paramContext, "AoiPort", null);
    PrefsUtil.setStringValue(paramContext, "Device_Imsi", null);
    PrefsUtil.setStringValue(paramContext, CipherUtil.obfuscateKey("aoi_server_password"), null);
    localEditor.remove("device_token");
    localEditor.remove("need_reconnection_flag");
    localEditor.commit();
    PrefsUtil.setStringValue(paramContext, "aoi_sms_send_time", null);
    PrefsUtil.setStringValue(paramContext, "aoi_sms_send_time_total", null);
    PrefsUtil.setIntValue(paramContext, "aoi_cmcc_is_sleep", 0);
    // An empty private id is written instead of removing the entry.
    PrivateIdStore.savePrivateId("", paramContext);
    // Stored app and pending-message records are wiped as part of the full reset, unlike
    // delAOIGwInfo which only clears gateway fields.
    AppInfoDao.getInstance(paramContext).deleteAll();
    PendingMsgDao.getInstance(paramContext).deleteAll();
  }

  public static synchronized void deleteDNS(Context paramContext)
  {
    // DNS fields are blanked with empty strings rather than null, so readers get "" instead of a
    // missing value.
    PrefsUtil.setStringValue(paramContext, "aoi_dns_ip", "");
    PrefsUtil.setStringValue(paramContext, "aoi_dns_port", "");
    PrefsUtil.setStringValue(paramContext, "aoi_message_number", "");
  }

  public static String getMobileKey(Context paramContext, String paramString)
  {
    return PstSharedPreferences.getStringByKey(paramContext, paramString);
  }

  // More than 1000 connections on the same day counts as too many; a new day resets the counter.
  public static boolean isConnectTooMuch(Context paramContext)
  {
    long l1 = PstSharedPreferences.getAoePreferences(paramContext).getLong("connect_time", 0L);
    long l2 = System.currentTimeMillis();
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // The two timestamps are compared as local calendar-day strings, so a stored time of 0 (never
    // connected) falls on a different day and takes the reset branch.
    if (localSimpleDateFormat.format(Long.valueOf(l1)).equals(localSimpleDateFormat.format(Long.valueOf(l2))))
    {
      // The limit is strict: a count of exactly 1000 is still allowed, 1001 is too many. The count
      // itself is only raised by addConnectCount; this method only reads and resets it.
      if (PstSharedPreferences.getConnectCount(paramContext) > 1000)
        return true;
    }
    else
    {
      // On a new day the counter is zeroed and connect_time moved to now, so later calls the same
      // day go through the comparison branch instead of resetting again.
      SharedPreferences.Editor localEditor = PstSharedPreferences.getAoePreferences(paramContext).edit();
      localEditor.putInt("connect_count", 0);
      localEditor.putLong("connect_time", System.currentTimeMillis());
      localEditor.commit();
    }
    // After a reset this always returns false, even if the earlier day had gone far over the
    // limit.
    return false;
  }

  public static void putMobileKey(Context paramContext, String paramString1, String paramString2)
  {
    PstSharedPreferences.saveKeyValue(paramContext, paramString1, paramString2);
  }

  public static String readAOPVersion(Context paramContext)
  {
    return PstSharedPreferences.getAOPVersion(paramContext);
  }

  public static synchronized AoiGwInfo readAoiGwInfo(Context paramContext)
  {
    return PstSharedPreferences.loadAoiGwInfo(paramContext);
  }

  public static String readAoiGwPasskey(Context paramContext)
  {
    return PstSharedPreferences.getAoiServerPassword(paramContext);
  }

  public static synchronized int readAoiInit(Context paramContext)
  {
    return paramContext.getSharedPreferences("aoe_setting", 0).getInt("AOI_INIT", 0);
  }

  public static int readBootComplete(Context paramContext)
  {
    return PrefsUtil.getIntValue(paramContext, "device_is_bootComplete");
  }

  public static synchronized int readCMCCIsSleep(Context paramContext)
  {
    return PrefsUtil.getIntValue(paramContext, "aoi_cmcc_is_sleep");
  }

  public static synchronized String readDeviceToken(Context paramContext)
  {
    return paramContext.getSharedPreferences("aoe_setting", 0).getString("device_token", null);
  }

  public static String readDnsIp(Context paramContext)
  {
    return PrefsUtil.getStringValue(paramContext, "aoi_dns_ip");
  }

  public static String readDnsPort(Context paramContext)
  {
    return PrefsUtil.getStringValue(paramContext, "aoi_dns_port");
  }

  public static String readDnsSMS(Context paramContext)
  {
    return PrefsUtil.getStringValue(paramContext, "aoi_message_number");
  }

  public static String readFusionREG(Context paramContext)
  {
    return paramContext.getSharedPreferences("aoe_setting", 0).getString(fusionRegKey, null);
  }

  public static String readFusionUID(Context paramContext)
  {
    return paramContext.getSharedPreferences("aoe_setting", 0).getString(fusionUidKey, null);
  }

  public static String readFusionUIID(Context paramContext)
  {
    // Unlike the REG and UID readers, a missing UIID is returned as "" rather than null.
    return paramContext.getSharedPreferences("aoe_setting", 0).getString(fusionUiidKey, "");
  }

  public static synchronized int readHeartBeatTime(Context paramContext)
  {
    return paramContext.getSharedPreferences("aoe_setting", 0).getInt("heartbeat_internal", 0);
  }

  public static synchronized HighestVersionInfo readHightestVersionInfo(Context paramContext)
  {
    HighestVersionInfo localHighestVersionInfo = new HighestVersionInfo();
    localHighestVersionInfo.setAppId(PrefsUtil.getStringValue(paramContext, "HIGHTEST_VERSIONS_APPID_KEY"));
    localHighestVersionInfo.setVersions(PrefsUtil.getStringValue(paramContext, "HIGHTEST_VERSIONS_KEY"));
    localHighestVersionInfo.setPackageName(PrefsUtil.getStringValue(paramContext, "HIGHTEST_PACKAGE_KEY"));
    return localHighestVersionInfo;
  }

  // Falls back to the local preferences when the shared store has no value.
  public static String readImsi(Context paramContext)
  {
    String str = PrefsUtil.getStringValue(paramContext, "Device_Imsi");
    if (TextUtils.isEmpty(str))
      str = PstSharedPreferences.getAoePreferences(paramContext).getString("Device_Imsi", "");
    return str;
  }

  public static String readInterval(Context paramContext)
  {
    return paramContext.getSharedPreferences("aoe_setting", 0).getString(intervalKey, null);
  }

  public static int readLaunchApp(Context paramContext)
  {
    return PrefsUtil.getIntValue(paramContext, "aoi_launch_app");
  }

  public static String readLid(Context paramContext)
  {
    String str = null;
    if (paramContext != null)
    {
      // The shared store is read first; the local "aoe_sp" copy under "Device_Token" is only
      // consulted when the shared value is empty, mirroring updateLid which writes locally only
      // when the shared write fails.
      str = PrefsUtil.getStringValue(paramContext, "Device_Token");
      Log.showTestInfo("AoiPushSetting", "readpublic =====id " + str);
      if (TextUtils.isEmpty(str))
      {
        Log.showTestInfo("AoiPushSetting", " =====idcomm null");
        str = PstSharedPreferences.getDeviceToken(paramContext);
      }
      else
        Log.showTestInfo("AoiPushSetting", "getResult");
    }
    if (TextUtils.isEmpty(str))
      Log.showTestInfo("AoiPushSetting", "warn !!! =====id null");
    return str;
  }

  public static String readLidFace(Context paramContext, boolean paramBoolean, String paramString)
  {
    Log.showTestInfo("AoiPushSetting", "debug:" + paramString + "," + paramContext.getPackageName() + "," + paramBoolean);
    String str2;
    if (paramBoolean)
    {
      String str1 = readLid(paramContext);
      str2 = PrivateIdStore.readPrivateId(paramContext);
      // The private id is only compared against the public id for logging; the private id is
      // returned regardless of the result.
      boolean bool = !TextUtils.isEmpty(str2);
      // Non-short-circuit & evaluates contains() even when the private id is empty; contains()
      // throws if readLid returned null, which it can when the context is null.
      if (!str2.contains(str1) & bool)
        Log.showTestInfo("AoiPushSetting", "====warnid=======" + str2);
      Log.showTestInfo("AoiPushSetting", "====privateid=======" + str2);
    }
    else
    {
      Log.showTestInfo("AoiPushSetting", "====public=======");
      str2 = readLid(paramContext);
    }
    // Both branches may return an empty or null id; callers must check, since nothing here
    // substitutes a fallback.
    if (TextUtils.isEmpty(str2))
      Log.showTestInfo("AoiPushSetting", "=====error id=======" + paramBoolean);
    return str2;
  }

  public static synchronized String readNeedReconnectFlag(Context paramContext)
  {
    return paramContext.getSharedPreferences("aoe_setting", 0).getString("need_reconnection_flag", null);
  }

  public static String readNoCardImei(Context paramContext)
  {
    String str = null;
    if (paramContext != null)
      str = PrefsUtil.getStringValue(paramContext, "synolor_imei");
    return str;
  }

  public static synchronized String readProcessorClassName(Context paramContext)
  {
    return paramContext.getSharedPreferences("aoe_setting", 0).getString("processor_name", null);
  }

  public static String readRetry(Context paramContext)
  {
    return paramContext.getSharedPreferences("aoe_setting", 0).getString(retryKey, null);
  }

  public static int readSMSSendTime(Context paramContext)
  {
    return PrefsUtil.getIntValue(paramContext, "aoi_sms_send_time");
  }

  public static int readSMSSendTimeTotal(Context paramContext)
  {
    return PrefsUtil.getIntValue(paramContext, "aoi_sms_send_time_total");
  }

  public static synchronized int readSendMessageFailed(Context paramContext)
  {
    return paramContext.getSharedPreferences("aoe_setting", 0).getInt("send_message_failed_flag", 0);
  }

  public static void updateAOPVersion(String paramString, Context paramContext)
  {
    PstSharedPreferences.setAOPVersion(paramContext, paramString);
  }

  public static synchronized void updateAoiGwInfo(AoiGwInfo paramAoiGwInfo, Context paramContext)
  {
    PstSharedPreferences.saveAoiGwInfo(paramContext, paramAoiGwInfo);
  }

  public static void updateAoiGwPasskey(Context paramContext, String paramString)
  {
    // A null passkey is dropped here; an empty one is dropped by saveAoiServerPassword.
    if (paramString != null)
      PstSharedPreferences.saveAoiServerPassword(paramContext, paramString);
  }

  public static synchronized void updateAoiInit(int paramInt, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putInt("AOI_INIT", paramInt);
    localEditor.commit();
  }

  public static synchronized void updateBootComplete(int paramInt, Context paramContext)
  {
    PrefsUtil.setIntValue(paramContext, "device_is_bootComplete", paramInt);
  }

  public static void updateCMCCIsSleep(int paramInt, Context paramContext)
  {
    PrefsUtil.setIntValue(paramContext, "aoi_cmcc_is_sleep", paramInt);
  }

  public static synchronized void updateDeviceToken(String paramString, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putString("device_token", paramString);
    localEditor.commit();
  }

  public static void updateDnsIp(String paramString, Context paramContext)
  {
    PrefsUtil.setStringValue(paramContext, "aoi_dns_ip", paramString);
  }

  public static void updateDnsPort(String paramString, Context paramContext)
  {
    PrefsUtil.setStringValue(paramContext, "aoi_dns_port", paramString);
  }

  public static void updateDnsSMS(String paramString, Context paramContext)
  {
    PrefsUtil.setStringValue(paramContext, "aoi_message_number", paramString);
  }

  public static void updateFusionREG(String paramString, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putString(fusionRegKey, paramString);
    localEditor.commit();
  }

  public static void updateFusionUID(String paramString, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putString(fusionUidKey, paramString);
    localEditor.commit();
  }

  public static void updateFusionUIID(String paramString, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putString(fusionUiidKey, paramString);
    localEditor.commit();
  }

  public static synchronized void updateHeartBeatTime(int paramInt, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putInt("heartbeat_internal", paramInt);
    localEditor.commit();
  }

  public static synchronized void updateHightestVersionInfo(HighestVersionInfo paramHighestVersionInfo, Context paramContext)
  {
    PrefsUtil.setStringValue(paramContext, "HIGHTEST_VERSIONS_APPID_KEY", paramHighestVersionInfo.getAppId());
    PrefsUtil.setStringValue(paramContext, "HIGHTEST_VERSIONS_KEY", paramHighestVersionInfo.getVersions());
    PrefsUtil.setStringValue(paramContext, "HIGHTEST_PACKAGE_KEY", paramHighestVersionInfo.getPackageName());
  }

  // Writes to the local preferences only when the shared store rejects the value.
  public static void updateImsi(Context paramContext, String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return;
    // setStringValue's boolean result decides the fallback, so an empty or null IMSI never reaches
    // either store and cannot clear an existing value.
    if (!PrefsUtil.setStringValue(paramContext, "Device_Imsi", paramString))
      PstSharedPreferences.getAoePreferences(paramContext).edit().putString("Device_Imsi", paramString).commit();
  }

  public static void updateInterval(String paramString, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putString(intervalKey, paramString);
    localEditor.commit();
  }

  public static synchronized void updateLaunchApp(int paramInt, Context paramContext)
  {
    PrefsUtil.setIntValue(paramContext, "aoi_launch_app", paramInt);
  }

  public static void updateLid(String paramString, Context paramContext)
  {
    // A null token or context is ignored silently rather than clearing the stored value.
    if ((paramString != null) && (paramContext != null))
    {
      // The local copy is written only when the shared write reports failure, so the two stores
      // can hold different tokens; readLid always prefers the shared one.
      boolean bool = PrefsUtil.setStringValue(paramContext, "Device_Token", paramString);
      Log.showTestInfo("AoiPushSetting", "==upres===" + bool);
      if (!bool)
        PstSharedPreferences.saveDeviceToken(paramContext, paramString);
    }
  }

  public void updateLidFace()
  {
  }

  public static synchronized void updateNeedReconnectFlag(String paramString, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putString("need_reconnection_flag", paramString);
    localEditor.commit();
  }

  public static void updateNoCardImei(String paramString, Context paramContext)
  {
    if ((paramString != null) && (paramContext != null))
      PrefsUtil.setStringValue(paramContext, "synolor_imei", paramString);
  }

  public static synchronized void updateProcessorClassName(String paramString, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putString("processor_name", paramString);
    localEditor.commit();
  }

  public static void updateRetry(String paramString, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putString(retryKey, paramString);
    localEditor.commit();
  }

  public static void updateSMSSendTime(int paramInt, Context paramContext)
  {
    PrefsUtil.setIntValue(paramContext, "aoi_sms_send_time", paramInt);
  }

  public static void updateSMSSendTimeTotal(int paramInt, Context paramContext)
  {
    PrefsUtil.setIntValue(paramContext, "aoi_sms_send_time_total", paramInt);
  }

  public static synchronized void updateSendMessageFailed(int paramInt, Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("aoe_setting", 0).edit();
    localEditor.putInt("send_message_failed_flag", paramInt);
    localEditor.commit();
  }

  @NBSInstrumented
  public static final class PstSharedPreferences
  {
    public static void addConnectCount(Context paramContext, int paramInt)
    {
      // Read-then-write without a lock: two concurrent calls can read the same count and lose one
      // increment.
      int i = getConnectCount(paramContext);
      SharedPreferences.Editor localEditor = getAoePreferences(paramContext).edit();
      localEditor.putInt("connect_count", i + paramInt);
      // Every increment also refreshes connect_time, which isConnectTooMuch uses to decide whether
      // the count belongs to today.
      localEditor.putLong("connect_time", System.currentTimeMillis());
      localEditor.commit();
    }

    /**
     * "aoe_sp" is a different file from the outer class's "aoe_setting"; keys such as
     * "Device_Imsi" and "Device_Token" exist in both stores under the same names.
     */
    private static SharedPreferences getAoePreferences(Context paramContext)
    {
      return paramContext.getSharedPreferences("aoe_sp", 0);
    }

    private static String getAOPVersion(Context paramContext)
    {
      return getAoePreferences(paramContext).getString("AOPVersion", "");
    }

    private static String getAoiServerPassword(Context paramContext)
    {
      SharedPreferences localSharedPreferences = getAoePreferences(paramContext);
      String str1 = CipherUtil.obfuscateKey("aoi_server_password");
      String str2 = localSharedPreferences.getString(str1, "");
      try
      {
        // A missing password yields "" here and is still passed to decrypt; any decrypt failure is
        // swallowed and also reported as "".
        String str3 = CipherUtil.decrypt(str2);
        return str3;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // Callers cannot tell a missing password from one that failed to decrypt; both return "".
      return "";
    }

    public static String getChannelId(Context paramContext)
    {
      return getSharedPreferences(paramContext, 0).getString("sp_channel_id", "");
    }

    public static int getConnectCount(Context paramContext)
    {
      return getAoePreferences(paramContext).getInt("connect_count", 0);
    }

    private static String getDeviceToken(Context paramContext)
    {
      return getAoePreferences(paramContext).getString("Device_Token", "");
    }

    public static int getForegroundId(Context paramContext)
    {
      return getSharedPreferences(paramContext, 0).getInt("sp_foreground_id", 0);
    }

    public static long getHeart(Context paramContext)
    {
      return getAoePreferences(paramContext).getLong("heart", 0L);
    }

    public static String getOsName(Context paramContext)
    {
      return getSharedPreferences(paramContext, 0).getString("sp_os_name", "");
    }

    public static SharedPreferences getSharedPreferences(Context paramContext, int paramInt)
    {
      return paramContext.getSharedPreferences("aoe_sp", paramInt);
    }

    private static String getStringByKey(Context paramContext, String paramString)
    {
      // An empty or null key returns "" without touching the preferences, matching saveKeyValue
      // which refuses empty keys.
      if (TextUtils.isEmpty(paramString))
        return "";
      return getAoePreferences(paramContext).getString(paramString, "");
    }

    public static String getTPPushErrorFlag(Context paramContext)
    {
      return getSharedPreferences(paramContext, 0).getString("sp_tppush_error_flag", "");
    }

    public static String getTPPushTokenFlag(Context paramContext)
    {
      return getSharedPreferences(paramContext, 0).getString("sp_tppush_token_flag", "");
    }

    public static String getTPToken(Context paramContext)
    {
      return getSharedPreferences(paramContext, 0).getString("sp_tp_token", "");
    }

    public static String getToken(Context paramContext)
    {
      return getSharedPreferences(paramContext, 0).getString("sp_token", "");
    }

    public static boolean isDebug(Context paramContext)
    {
      // Debug defaults to true when the flag has never been set.
      return getAoePreferences(paramContext).getBoolean("Debug", true);
    }

    public static boolean isNeedInitSdk(Context paramContext)
    {
      return getSharedPreferences(paramContext, 0).getBoolean("sp_neet_init_sdk", false);
    }

    public static boolean isReceiveNormalMsg(Context paramContext)
    {
      // Both receive flags default to true, so messages are accepted until explicitly turned off.
      return getAoePreferences(paramContext).getBoolean("sp_receive_noraml_msg_key", true);
    }

    public static boolean isReceiveNotifyMsg(Context paramContext)
    {
      return getAoePreferences(paramContext).getBoolean("sp_receive_notity_msg_key", true);
    }

    public static boolean isUseTpPush(Context paramContext)
    {
      return getSharedPreferences(paramContext, 0).getBoolean("sp_use_tp_push", false);
    }

    // The gateway info is stored as a JSON object under the "AoiAddress" key.
    private static AoiGwInfo loadAoiGwInfo(Context paramContext)
    {
      SharedPreferences localSharedPreferences = getAoePreferences(paramContext);
      String defaultImsi = "";
      // Despite the key name, the value stored under "AoiAddress" is the whole gateway record as
      // JSON, e.g. {"AoiAddress":"host","AoiPort":80,"AoiSslPort":443,"Device_Imsi":""}.
      String str1 = localSharedPreferences.getString("AoiAddress", "");
      Log.showTestInfo("AoiPushSetting", "getAoiGwInfo=" + str1.toString());
      if (!TextUtils.isEmpty(str1))
      {
        try
        {
          JSONObject localJSONObject = NBSJSONObjectInstrumentation.init(str1);
          // Device_Imsi is optional so records written without it still load with an empty IMSI;
          // address and both ports are required and a missing one makes the whole load return
          // null.
          String str2 = localJSONObject.has("Device_Imsi") ? localJSONObject.getString("Device_Imsi") : defaultImsi;
          String str3 = localJSONObject.getString("AoiAddress");
          int i = localJSONObject.getInt("AoiPort");
          int j = localJSONObject.getInt("AoiSslPort");
          return new AoiGwInfo(str3, i, j, str2);
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
          Log.showTestInfo("AoiPushSetting", "get AoeGwInfo Error , e=" + localJSONException);
        }
      }
      // Null means either nothing stored or a malformed record; callers must handle both the same
      // way.
      return null;
    }

    private static void saveAoiGwInfo(Context paramContext, AoiGwInfo paramAoiGwInfo)
    {
      try
      {
        Log.showTestInfo("AoiPushSetting", "setAoiGwInfo=" + paramAoiGwInfo.toString());
        SharedPreferences.Editor localEditor = getAoePreferences(paramContext).edit();
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("AoiAddress", paramAoiGwInfo.getAddress());
        localJSONObject.put("AoiPort", paramAoiGwInfo.getPort());
        localJSONObject.put("AoiSslPort", paramAoiGwInfo.getSslPort());
        // An empty or null IMSI is normalised to "" so the key is always present when read back.
        if (TextUtils.isEmpty(paramAoiGwInfo.getImsi()))
          localJSONObject.put("Device_Imsi", "");
        else
          localJSONObject.put("Device_Imsi", paramAoiGwInfo.getImsi());
        localEditor.putString("AoiAddress", NBSJSONObjectInstrumentation.toString(localJSONObject));
        localEditor.commit();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        Log.showTestInfo("AoiPushSetting", "set AoeGwInfo Error , e=" + localException);
      }
    }

    private static void saveAoiServerPassword(Context paramContext, String paramString)
    {
      // An empty password is ignored, so this cannot be used to clear the value; delete and
      // delAOIGwInfo do that.
      if (!TextUtils.isEmpty(paramString))
      {
        SharedPreferences.Editor localEditor = getAoePreferences(paramContext).edit();
        String str2 = null;
        try
        {
          // If encryption throws, str2 stays null and putString(null) removes the stored password
          // instead of keeping the old one.
          str2 = CipherUtil.encrypt(paramString);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        localEditor.putString(CipherUtil.obfuscateKey("aoi_server_password"), str2);
        localEditor.commit();
      }
    }

    private static void saveDeviceToken(Context paramContext, String paramString)
    {
      if (!TextUtils.isEmpty(paramString))
      {
        SharedPreferences.Editor localEditor = getAoePreferences(paramContext).edit();
        localEditor.putString("Device_Token", paramString);
        localEditor.commit();
      }
    }

    private static void saveKeyValue(Context paramContext, String paramString1, String paramString2)
    {
      // Both key and value must be non-empty; an empty value leaves any existing entry untouched
      // rather than clearing it.
      if ((!TextUtils.isEmpty(paramString2)) && (!TextUtils.isEmpty(paramString1)))
      {
        SharedPreferences.Editor localEditor = getAoePreferences(paramContext).edit();
        localEditor.putString(paramString1, paramString2);
        localEditor.commit();
      }
    }

    private static void setAOPVersion(Context paramContext, String paramString)
    {
      // An empty version is ignored, so the stored AOP version can only be replaced, never cleared
      // through this path.
      if (!TextUtils.isEmpty(paramString))
      {
        SharedPreferences.Editor localEditor = getAoePreferences(paramContext).edit();
        localEditor.putString("AOPVersion", paramString);
        localEditor.commit();
      }
    }

    public static void setChannelId(Context paramContext, String paramString)
    {
      SharedPreferences.Editor localEditor = getSharedPreferences(paramContext, 0).edit();
      localEditor.putString("sp_channel_id", paramString);
      localEditor.commit();
    }

    public static void setDebug(Context paramContext, boolean paramBoolean)
    {
      SharedPreferences.Editor localEditor = getAoePreferences(paramContext).edit();
      localEditor.putBoolean("Debug", paramBoolean);
      localEditor.commit();
    }

    public static void setForegroundId(Context paramContext, int paramInt)
    {
      SharedPreferences.Editor localEditor = getSharedPreferences(paramContext, 0).edit();
      localEditor.putInt("sp_foreground_id", paramInt);
      localEditor.commit();
    }

    public static void setHeart(Context paramContext, long paramLong)
    {
      SharedPreferences.Editor localEditor = getAoePreferences(paramContext).edit();
      localEditor.putLong("heart", paramLong);
      localEditor.commit();
    }

    public static void setUseTpPush(Context paramContext, boolean paramBoolean)
    {
      SharedPreferences.Editor localEditor = getSharedPreferences(paramContext, 0).edit();
      localEditor.putBoolean("sp_use_tp_push", paramBoolean);
      localEditor.commit();
    }

    public static void setNeedInitSdk(Context paramContext, Boolean paramBoolean)
    {
      SharedPreferences.Editor localEditor = getSharedPreferences(paramContext, 0).edit();
      // Unboxing the Boolean throws if null is passed.
      localEditor.putBoolean("sp_neet_init_sdk", paramBoolean.booleanValue());
      localEditor.commit();
    }

    public static void setOsName(Context paramContext, String paramString)
    {
      SharedPreferences.Editor localEditor = getSharedPreferences(paramContext, 0).edit();
      localEditor.putString("sp_os_name", paramString);
      localEditor.commit();
    }

    public static void setTPPushErrorFlag(Context paramContext, String paramString)
    {
      SharedPreferences.Editor localEditor = getSharedPreferences(paramContext, 0).edit();
      localEditor.putString("sp_tppush_error_flag", paramString);
      localEditor.commit();
    }

    public static void setTPPushTokenFlag(Context paramContext, String paramString)
    {
      SharedPreferences.Editor localEditor = getSharedPreferences(paramContext, 0).edit();
      localEditor.putString("sp_tppush_token_flag", paramString);
      localEditor.commit();
    }

    public static void setTPToken(Context paramContext, String paramString)
    {
      SharedPreferences.Editor localEditor = getSharedPreferences(paramContext, 0).edit();
      localEditor.putString("sp_tp_token", paramString);
      localEditor.commit();
    }

    public static void setToken(Context paramContext, String paramString)
    {
      SharedPreferences.Editor localEditor = getSharedPreferences(paramContext, 0).edit();
      localEditor.putString("sp_token", paramString);
      localEditor.commit();
    }
  }
}
