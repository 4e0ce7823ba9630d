/*
 * Wraps two Android SharedPreferences files for push-connection settings: "aoe_setting" is opened
 * directly, and "aoe_sp" is reached through the nested PstSharedPreferences. Some keys go through
 * PrefsUtil instead. The settings cover the gateway record, device identifiers, DNS and SMS
 * values, fusion ids, counters and flags. Each read returns the stored value or a fixed default,
 * and each write made through an editor here calls commit at once. For the lid and the IMSI,
 * PrefsUtil is tried first and aoe_sp is the fallback on both read and write, so both places hold
 * state. Methods marked synchronized share the class lock; the others do not take it.
 */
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
  /**
   * Names the same file that the methods below pass as a literal to getSharedPreferences; mode 0
   * there is MODE_PRIVATE.
   */
  public static final String AOE_SETTING_FILE_KEY = "aoe_setting";
  public static final String TAG = "AoiPushSetting";
  /**
   * Keys in the "aoe_setting" file for the fusion values, used only by the matching readFusion and
   * updateFusion pairs below.
   */
  private static String fusionRegKey = "fusion_reg";
  private static String fusionUidKey = "fusion_uid";
  private static String fusionUiidKey = "fusion_uiid";
  /**
   * Keys in "aoe_setting" for the interval and retry values, which are stored and returned as
   * strings.
   */
  private static String intervalKey = "interval";
  private static String retryKey = "retry";

  public static void cleanAoiInfo(Context context)
  {
  }

  public static synchronized void delAOIGwInfo(Context context)
  {
    PrefsUtil.setStringValue(context, "AoiAddress", null);
    PrefsUtil.setStringValue(context, "AoiPort", null);
    PrefsUtil.setStringValue(context, "Device_Imsi", null);
    PrefsUtil.setStringValue(context, CipherUtil.obfuscateKey("aoi_server_password"), null);
  }

  /**
   * Resets the send-failure flag to 0, clears the gateway, IMSI and SMS counter entries, sets the
   * sleep flag to 0, stores an empty private id and deletes every row of the app-info and
   * pending-message tables. The Device_Token lid that readLid returns is a different key from
   * "device_token" here and is not touched.
   */
  public static synchronized void delete(Context context)
  {
    // This editor only commits after the two removes below; updateSendMessageFailed in between
    // commits through its own editor on the same file, and each editor applies only its own
    // changes.
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    updateSendMessageFailed(0, context);
    PrefsUtil.setStringValue(context, "AoiAddress", null);
    PrefsUtil.setStringValue(context, "AoiPort", null);
    PrefsUtil.setStringValue(context, "Device_Imsi", null);
    PrefsUtil.setStringValue(context, CipherUtil.obfuscateKey("aoi_server_password"), null);
    editor.remove("device_token");
    editor.remove("need_reconnection_flag");
    editor.commit();
    PrefsUtil.setStringValue(context, "aoi_sms_send_time", null);
    PrefsUtil.setStringValue(context, "aoi_sms_send_time_total", null);
    PrefsUtil.setIntValue(context, "aoi_cmcc_is_sleep", 0);
    PrivateIdStore.savePrivateId("", context);
    AppInfoDao.getInstance(context).deleteAll();
    PendingMsgDao.getInstance(context).deleteAll();
  }

  /**
   * Blanks the DNS address, port and SMS number with empty strings, whereas delAOIGwInfo and
   * delete pass null for their entries.
   */
  public static synchronized void deleteDNS(Context context)
  {
    PrefsUtil.setStringValue(context, "aoi_dns_ip", "");
    PrefsUtil.setStringValue(context, "aoi_dns_port", "");
    PrefsUtil.setStringValue(context, "aoi_message_number", "");
  }

  /**
   * Reads any key from aoe_sp; a null or empty key yields "" without touching the file, and a
   * missing key also yields "".
   */
  public static String getMobileKey(Context context, String key)
  {
    return PstSharedPreferences.getStringByKey(context, key);
  }

  // More than 1000 connections on the same day counts as too many; a new day resets the counter.
  public static boolean isConnectTooMuch(Context context)
  {
    // connect_time is the moment of the last addConnectCount or reset; with no entry it defaults
    // to 0, which formats to a day long past, so the first call on a device takes the reset
    // branch.
    long lastConnectTime = PstSharedPreferences.getAoePreferences(context).getLong("connect_time", 0L);
    long now = System.currentTimeMillis();
    // Same day is decided by comparing yyyy-MM-dd strings in the default time zone, so 23:59 and
    // 00:01 count as different days and trigger a reset.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    if (dateFormat.format(Long.valueOf(lastConnectTime)).equals(dateFormat.format(Long.valueOf(now))))
    {
      // The test is strictly greater: with 1000 connections today this returns false, with 1001 it
      // returns true. Within one day the counter is never reset here.
      if (PstSharedPreferences.getConnectCount(context) > 1000)
        return true;
    }
    else
    {
      // On a new day the count returns to 0 and connect_time moves to now, and the method reports
      // false however high yesterday's count was.
      SharedPreferences.Editor editor = PstSharedPreferences.getAoePreferences(context).edit();
      editor.putInt("connect_count", 0);
      editor.putLong("connect_time", System.currentTimeMillis());
      editor.commit();
    }
    return false;
  }

  /**
   * Stores into aoe_sp only when both key and value are non-empty, so an empty value is ignored
   * and cannot clear an entry.
   */
  public static void putMobileKey(Context context, String key, String value)
  {
    PstSharedPreferences.saveKeyValue(context, key, value);
  }

  public static String readAOPVersion(Context context)
  {
    return PstSharedPreferences.getAOPVersion(context);
  }

  /**
   * Returns null when no gateway record is stored or the stored JSON lacks the address, port or
   * SSL port.
   */
  public static synchronized AoiGwInfo readAoiGwInfo(Context context)
  {
    return PstSharedPreferences.loadAoiGwInfo(context);
  }

  /**
   * Returns the decrypted password, or "" when decryption throws.
   */
  public static String readAoiGwPasskey(Context context)
  {
    return PstSharedPreferences.getAoiServerPassword(context);
  }

  public static synchronized int readAoiInit(Context context)
  {
    // Defaults to 0 when AOI_INIT was never written.
    return context.getSharedPreferences("aoe_setting", 0).getInt("AOI_INIT", 0);
  }

  public static int readBootComplete(Context context)
  {
    return PrefsUtil.getIntValue(context, "device_is_bootComplete");
  }

  public static synchronized int readCMCCIsSleep(Context context)
  {
    return PrefsUtil.getIntValue(context, "aoi_cmcc_is_sleep");
  }

  public static synchronized String readDeviceToken(Context context)
  {
    // This "device_token" entry in aoe_setting is separate from the Device_Token lid that readLid
    // returns.
    return context.getSharedPreferences("aoe_setting", 0).getString("device_token", null);
  }

  public static String readDnsIp(Context context)
  {
    return PrefsUtil.getStringValue(context, "aoi_dns_ip");
  }

  public static String readDnsPort(Context context)
  {
    return PrefsUtil.getStringValue(context, "aoi_dns_port");
  }

  public static String readDnsSMS(Context context)
  {
    return PrefsUtil.getStringValue(context, "aoi_message_number");
  }

  public static String readFusionREG(Context context)
  {
    return context.getSharedPreferences("aoe_setting", 0).getString(fusionRegKey, null);
  }

  public static String readFusionUID(Context context)
  {
    return context.getSharedPreferences("aoe_setting", 0).getString(fusionUidKey, null);
  }

  /**
   * Unlike readFusionREG and readFusionUID, which return null when the key is absent, this returns
   * "".
   */
  public static String readFusionUIID(Context context)
  {
    return context.getSharedPreferences("aoe_setting", 0).getString(fusionUiidKey, "");
  }

  public static synchronized int readHeartBeatTime(Context context)
  {
    // The key is spelled "heartbeat_internal"; the result is 0 if it was never set.
    return context.getSharedPreferences("aoe_setting", 0).getInt("heartbeat_internal", 0);
  }

  public static synchronized HighestVersionInfo readHightestVersionInfo(Context context)
  {
    // Builds a new object on each call from the three keys that updateHightestVersionInfo writes;
    // both methods hold the class lock, so this pair never interleaves.
    HighestVersionInfo info = new HighestVersionInfo();
    info.setAppId(PrefsUtil.getStringValue(context, "HIGHTEST_VERSIONS_APPID_KEY"));
    info.setVersions(PrefsUtil.getStringValue(context, "HIGHTEST_VERSIONS_KEY"));
    info.setPackageName(PrefsUtil.getStringValue(context, "HIGHTEST_PACKAGE_KEY"));
    return info;
  }

  // Falls back to the local preferences when the shared store has no value.
  public static String readImsi(Context context)
  {
    // TextUtils.isEmpty is true for null and for "", so a stored empty string also triggers the
    // fallback.
    String imsi = PrefsUtil.getStringValue(context, "Device_Imsi");
    if (TextUtils.isEmpty(imsi))
      imsi = PstSharedPreferences.getAoePreferences(context).getString("Device_Imsi", "");
    return imsi;
  }

  public static String readInterval(Context context)
  {
    return context.getSharedPreferences("aoe_setting", 0).getString(intervalKey, null);
  }

  public static int readLaunchApp(Context context)
  {
    return PrefsUtil.getIntValue(context, "aoi_launch_app");
  }

  /**
   * Returns null for a null context; otherwise it returns the PrefsUtil Device_Token, or the
   * aoe_sp Device_Token (default "") when the first is empty. updateLid writes to the same two
   * places in the same order of preference.
   */
  public static String readLid(Context context)
  {
    String lid = null;
    if (context != null)
    {
      lid = PrefsUtil.getStringValue(context, "Device_Token");
      Log.showTestInfo("AoiPushSetting", "readpublic =====id " + lid);
      if (TextUtils.isEmpty(lid))
      {
        Log.showTestInfo("AoiPushSetting", " =====idcomm null");
        lid = PstSharedPreferences.getDeviceToken(context);
      }
      else
        Log.showTestInfo("AoiPushSetting", "getResult");
    }
    // Only logs; the empty or null value is still returned.
    if (TextUtils.isEmpty(lid))
      Log.showTestInfo("AoiPushSetting", "warn !!! =====id null");
    return lid;
  }

  /**
   * context must be non-null because the first log line calls getPackageName, unlike readLid,
   * which tolerates null. With usePrivateId, the private id from PrivateIdStore is returned even
   * when it does not contain the lid; that mismatch is only logged.
   */
  public static String readLidFace(Context context, boolean usePrivateId, String debugTag)
  {
    Log.showTestInfo("AoiPushSetting", "debug:" + debugTag + "," + context.getPackageName() + "," + usePrivateId);
    String id;
    if (usePrivateId)
    {
      String lid = readLid(context);
      id = PrivateIdStore.readPrivateId(context);
      boolean hasPrivateId = !TextUtils.isEmpty(id);
      if (!id.contains(lid) & hasPrivateId)
        Log.showTestInfo("AoiPushSetting", "====warnid=======" + id);
      Log.showTestInfo("AoiPushSetting", "====privateid=======" + id);
    }
    else
    {
      Log.showTestInfo("AoiPushSetting", "====public=======");
      id = readLid(context);
    }
    if (TextUtils.isEmpty(id))
      Log.showTestInfo("AoiPushSetting", "=====error id=======" + usePrivateId);
    return id;
  }

  public static synchronized String readNeedReconnectFlag(Context context)
  {
    // Null when the flag was never written or after delete removed it.
    return context.getSharedPreferences("aoe_setting", 0).getString("need_reconnection_flag", null);
  }

  /**
   * Returns null for a null context without reading anything.
   */
  public static String readNoCardImei(Context context)
  {
    String imei = null;
    if (context != null)
      imei = PrefsUtil.getStringValue(context, "synolor_imei");
    return imei;
  }

  public static synchronized String readProcessorClassName(Context context)
  {
    return context.getSharedPreferences("aoe_setting", 0).getString("processor_name", null);
  }

  public static String readRetry(Context context)
  {
    return context.getSharedPreferences("aoe_setting", 0).getString(retryKey, null);
  }

  public static int readSMSSendTime(Context context)
  {
    return PrefsUtil.getIntValue(context, "aoi_sms_send_time");
  }

  public static int readSMSSendTimeTotal(Context context)
  {
    return PrefsUtil.getIntValue(context, "aoi_sms_send_time_total");
  }

  public static synchronized int readSendMessageFailed(Context context)
  {
    // 0 when never set; delete writes 0 explicitly.
    return context.getSharedPreferences("aoe_setting", 0).getInt("send_message_failed_flag", 0);
  }

  /**
   * setAOPVersion ignores null or empty input, so a stored version cannot be cleared through this
   * method.
   */
  public static void updateAOPVersion(String version, Context context)
  {
    PstSharedPreferences.setAOPVersion(context, version);
  }

  /**
   * Serialized as JSON under aoe_sp's "AoiAddress" key; with a null gwInfo, the exception is
   * caught inside saveAoiGwInfo and nothing is written.
   */
  public static synchronized void updateAoiGwInfo(AoiGwInfo gwInfo, Context context)
  {
    PstSharedPreferences.saveAoiGwInfo(context, gwInfo);
  }

  public static void updateAoiGwPasskey(Context context, String passkey)
  {
    // Null is filtered here and "" in saveAoiServerPassword, so neither value clears the stored
    // password.
    if (passkey != null)
      PstSharedPreferences.saveAoiServerPassword(context, passkey);
  }

  public static synchronized void updateAoiInit(int aoiInit, Context context)
  {
    // commit writes synchronously and returns a success flag, which this and the other
    // editor-based update methods ignore.
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putInt("AOI_INIT", aoiInit);
    editor.commit();
  }

  public static synchronized void updateBootComplete(int bootComplete, Context context)
  {
    PrefsUtil.setIntValue(context, "device_is_bootComplete", bootComplete);
  }

  public static void updateCMCCIsSleep(int isSleep, Context context)
  {
    PrefsUtil.setIntValue(context, "aoi_cmcc_is_sleep", isSleep);
  }

  public static synchronized void updateDeviceToken(String deviceToken, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putString("device_token", deviceToken);
    editor.commit();
  }

  public static void updateDnsIp(String dnsIp, Context context)
  {
    PrefsUtil.setStringValue(context, "aoi_dns_ip", dnsIp);
  }

  public static void updateDnsPort(String dnsPort, Context context)
  {
    PrefsUtil.setStringValue(context, "aoi_dns_port", dnsPort);
  }

  public static void updateDnsSMS(String messageNumber, Context context)
  {
    PrefsUtil.setStringValue(context, "aoi_message_number", messageNumber);
  }

  public static void updateFusionREG(String reg, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putString(fusionRegKey, reg);
    editor.commit();
  }

  public static void updateFusionUID(String uid, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putString(fusionUidKey, uid);
    editor.commit();
  }

  public static void updateFusionUIID(String uiid, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putString(fusionUiidKey, uiid);
    editor.commit();
  }

  public static synchronized void updateHeartBeatTime(int heartBeatTime, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putInt("heartbeat_internal", heartBeatTime);
    editor.commit();
  }

  /**
   * versionInfo must be non-null; the three fields are written through three separate PrefsUtil
   * calls.
   */
  public static synchronized void updateHightestVersionInfo(HighestVersionInfo versionInfo, Context context)
  {
    PrefsUtil.setStringValue(context, "HIGHTEST_VERSIONS_APPID_KEY", versionInfo.getAppId());
    PrefsUtil.setStringValue(context, "HIGHTEST_VERSIONS_KEY", versionInfo.getVersions());
    PrefsUtil.setStringValue(context, "HIGHTEST_PACKAGE_KEY", versionInfo.getPackageName());
  }

  // Writes to the local preferences only when the shared store rejects the value.
  public static void updateImsi(Context context, String imsi)
  {
    // A null or empty IMSI is ignored, so this never clears a stored value.
    if (TextUtils.isEmpty(imsi))
      return;
    if (!PrefsUtil.setStringValue(context, "Device_Imsi", imsi))
      PstSharedPreferences.getAoePreferences(context).edit().putString("Device_Imsi", imsi).commit();
  }

  public static void updateInterval(String interval, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putString(intervalKey, interval);
    editor.commit();
  }

  public static synchronized void updateLaunchApp(int launchApp, Context context)
  {
    PrefsUtil.setIntValue(context, "aoi_launch_app", launchApp);
  }

  /**
   * A null lid or null context is ignored. When PrefsUtil accepts the value, aoe_sp is not
   * updated, so an older token there stays as the fallback that readLid uses only when the
   * PrefsUtil value is empty.
   */
  public static void updateLid(String lid, Context context)
  {
    if ((lid != null) && (context != null))
    {
      boolean savedShared = PrefsUtil.setStringValue(context, "Device_Token", lid);
      Log.showTestInfo("AoiPushSetting", "==upres===" + savedShared);
      if (!savedShared)
        PstSharedPreferences.saveDeviceToken(context, lid);
    }
  }

  public void updateLidFace()
  {
  }

  public static synchronized void updateNeedReconnectFlag(String flag, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putString("need_reconnection_flag", flag);
    editor.commit();
  }

  /**
   * A null imei or null context is ignored, and unlike the lid there is no aoe_sp fallback for
   * this value.
   */
  public static void updateNoCardImei(String imei, Context context)
  {
    if ((imei != null) && (context != null))
      PrefsUtil.setStringValue(context, "synolor_imei", imei);
  }

  public static synchronized void updateProcessorClassName(String className, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putString("processor_name", className);
    editor.commit();
  }

  public static void updateRetry(String retry, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putString(retryKey, retry);
    editor.commit();
  }

  public static void updateSMSSendTime(int sendTime, Context context)
  {
    PrefsUtil.setIntValue(context, "aoi_sms_send_time", sendTime);
  }

  public static void updateSMSSendTimeTotal(int sendTimeTotal, Context context)
  {
    PrefsUtil.setIntValue(context, "aoi_sms_send_time_total", sendTimeTotal);
  }

  /**
   * delete calls this with 0 to reset the flag.
   */
  public static synchronized void updateSendMessageFailed(int failedFlag, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("aoe_setting", 0).edit();
    editor.putInt("send_message_failed_flag", failedFlag);
    editor.commit();
  }

  /**
   * Wraps the "aoe_sp" file: its private members are reached from AoiPushSetting, and its public
   * ones from other callers. getAoePreferences and getSharedPreferences(context, 0) open the same
   * file, so keys written through one are visible through the other.
   */
  @NBSInstrumented
  public static final class PstSharedPreferences
  {
    public static void addConnectCount(Context context, int increment)
    {
      // Adds to the stored count and moves connect_time to now, so the day check in
      // isConnectTooMuch compares against the latest increment. Example: a count of 1000 plus an
      // increment of 1 stores 1001, and isConnectTooMuch then returns true for the rest of that
      // day.
      int count = getConnectCount(context);
      SharedPreferences.Editor editor = getAoePreferences(context).edit();
      editor.putInt("connect_count", count + increment);
      editor.putLong("connect_time", System.currentTimeMillis());
      editor.commit();
    }

    private static SharedPreferences getAoePreferences(Context context)
    {
      return context.getSharedPreferences("aoe_sp", 0);
    }

    private static String getAOPVersion(Context context)
    {
      return getAoePreferences(context).getString("AOPVersion", "");
    }

    private static String getAoiServerPassword(Context context)
    {
      SharedPreferences prefs = getAoePreferences(context);
      String key = CipherUtil.obfuscateKey("aoi_server_password");
      String encrypted = prefs.getString(key, "");
      try
      {
        return CipherUtil.decrypt(encrypted);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Reached when decryption fails, so callers get "" rather than an exception.
      return "";
    }

    public static String getChannelId(Context context)
    {
      return getSharedPreferences(context, 0).getString("sp_channel_id", "");
    }

    public static int getConnectCount(Context context)
    {
      return getAoePreferences(context).getInt("connect_count", 0);
    }

    private static String getDeviceToken(Context context)
    {
      return getAoePreferences(context).getString("Device_Token", "");
    }

    public static int getForegroundId(Context context)
    {
      return getSharedPreferences(context, 0).getInt("sp_foreground_id", 0);
    }

    public static long getHeart(Context context)
    {
      return getAoePreferences(context).getLong("heart", 0L);
    }

    public static String getOsName(Context context)
    {
      return getSharedPreferences(context, 0).getString("sp_os_name", "");
    }

    /**
     * Opens aoe_sp with the caller's mode; with mode 0 it returns the same preferences as
     * getAoePreferences.
     */
    public static SharedPreferences getSharedPreferences(Context context, int mode)
    {
      return context.getSharedPreferences("aoe_sp", mode);
    }

    private static String getStringByKey(Context context, String key)
    {
      if (TextUtils.isEmpty(key))
        return "";
      return getAoePreferences(context).getString(key, "");
    }

    public static String getTPPushErrorFlag(Context context)
    {
      return getSharedPreferences(context, 0).getString("sp_tppush_error_flag", "");
    }

    public static String getTPPushTokenFlag(Context context)
    {
      return getSharedPreferences(context, 0).getString("sp_tppush_token_flag", "");
    }

    public static String getTPToken(Context context)
    {
      return getSharedPreferences(context, 0).getString("sp_tp_token", "");
    }

    public static String getToken(Context context)
    {
      return getSharedPreferences(context, 0).getString("sp_token", "");
    }

    public static boolean isDebug(Context context)
    {
      // Debug defaults to true when never set; setDebug stores an explicit value.
      return getAoePreferences(context).getBoolean("Debug", true);
    }

    public static boolean isNeedInitSdk(Context context)
    {
      // The key is spelled sp_neet_init_sdk, and setNeedInitSdk writes the same spelling; the
      // default is false.
      return getSharedPreferences(context, 0).getBoolean("sp_neet_init_sdk", false);
    }

    public static boolean isReceiveNormalMsg(Context context)
    {
      // Both receive flags default to true when the key is absent.
      return getAoePreferences(context).getBoolean("sp_receive_noraml_msg_key", true);
    }

    public static boolean isReceiveNotifyMsg(Context context)
    {
      return getAoePreferences(context).getBoolean("sp_receive_notity_msg_key", true);
    }

    public static boolean isUseTpPush(Context context)
    {
      return getSharedPreferences(context, 0).getBoolean("sp_use_tp_push", false);
    }

    // The gateway info is stored as a JSON object under the "AoiAddress" key.
    private static AoiGwInfo loadAoiGwInfo(Context context)
    {
      SharedPreferences prefs = getAoePreferences(context);
      String defaultImsi = "";
      // The whole gateway record is one JSON string stored under the key "AoiAddress", which is
      // also the name of a field inside that JSON.
      String stored = prefs.getString("AoiAddress", "");
      Log.showTestInfo("AoiPushSetting", "getAoiGwInfo=" + stored.toString());
      if (!TextUtils.isEmpty(stored))
      {
        try
        {
          JSONObject json = NBSJSONObjectInstrumentation.init(stored);
          // Device_Imsi is optional and defaults to "". AoiAddress, AoiPort and AoiSslPort are
          // required: a missing one throws JSONException, which ends in null. Example:
          // {"AoiAddress":"h","AoiPort":80,"AoiSslPort":443} gives an AoiGwInfo with address h,
          // ports 80 and 443 and imsi "".
          String imsi = json.has("Device_Imsi") ? json.getString("Device_Imsi") : defaultImsi;
          String address = json.getString("AoiAddress");
          int port = json.getInt("AoiPort");
          int sslPort = json.getInt("AoiSslPort");
          return new AoiGwInfo(address, port, sslPort, imsi);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
          Log.showTestInfo("AoiPushSetting", "get AoeGwInfo Error , e=" + e);
        }
      }
      // Reached for an empty entry or a parse failure.
      return null;
    }

    private static void saveAoiGwInfo(Context context, AoiGwInfo gwInfo)
    {
      try
      {
        // toString on a null gwInfo throws inside the try, so the catch logs it and nothing is
        // committed.
        Log.showTestInfo("AoiPushSetting", "setAoiGwInfo=" + gwInfo.toString());
        SharedPreferences.Editor editor = getAoePreferences(context).edit();
        JSONObject json = new JSONObject();
        json.put("AoiAddress", gwInfo.getAddress());
        json.put("AoiPort", gwInfo.getPort());
        json.put("AoiSslPort", gwInfo.getSslPort());
        // A null or empty IMSI is stored as "", which loadAoiGwInfo reads back as "".
        if (TextUtils.isEmpty(gwInfo.getImsi()))
          json.put("Device_Imsi", "");
        else
          json.put("Device_Imsi", gwInfo.getImsi());
        // Replaces the previous record as a whole; fields are not merged with an older record.
        editor.putString("AoiAddress", NBSJSONObjectInstrumentation.toString(json));
        editor.commit();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Log.showTestInfo("AoiPushSetting", "set AoeGwInfo Error , e=" + e);
      }
    }

    private static void saveAoiServerPassword(Context context, String password)
    {
      if (!TextUtils.isEmpty(password))
      {
        SharedPreferences.Editor editor = getAoePreferences(context).edit();
        String encrypted = null;
        try
        {
          // If encryption throws, encrypted stays null and putString(null) removes the stored password
          // instead of keeping the old one.
          encrypted = CipherUtil.encrypt(password);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        editor.putString(CipherUtil.obfuscateKey("aoi_server_password"), encrypted);
        editor.commit();
      }
    }

    private static void saveDeviceToken(Context context, String deviceToken)
    {
      // Empty tokens are skipped, so this cannot clear the fallback token.
      if (!TextUtils.isEmpty(deviceToken))
      {
        SharedPreferences.Editor editor = getAoePreferences(context).edit();
        editor.putString("Device_Token", deviceToken);
        editor.commit();
      }
    }

    private static void saveKeyValue(Context context, String key, String value)
    {
      if ((!TextUtils.isEmpty(value)) && (!TextUtils.isEmpty(key)))
      {
        SharedPreferences.Editor editor = getAoePreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
      }
    }

    private static void setAOPVersion(Context context, String version)
    {
      if (!TextUtils.isEmpty(version))
      {
        SharedPreferences.Editor editor = getAoePreferences(context).edit();
        editor.putString("AOPVersion", version);
        editor.commit();
      }
    }

    public static void setChannelId(Context context, String channelId)
    {
      SharedPreferences.Editor editor = getSharedPreferences(context, 0).edit();
      editor.putString("sp_channel_id", channelId);
      editor.commit();
    }

    public static void setDebug(Context context, boolean debug)
    {
      SharedPreferences.Editor editor = getAoePreferences(context).edit();
      editor.putBoolean("Debug", debug);
      editor.commit();
    }

    public static void setForegroundId(Context context, int foregroundId)
    {
      SharedPreferences.Editor editor = getSharedPreferences(context, 0).edit();
      editor.putInt("sp_foreground_id", foregroundId);
      editor.commit();
    }

    public static void setHeart(Context context, long heart)
    {
      SharedPreferences.Editor editor = getAoePreferences(context).edit();
      editor.putLong("heart", heart);
      editor.commit();
    }

    public static void setUseTpPush(Context context, boolean useTpPush)
    {
      SharedPreferences.Editor editor = getSharedPreferences(context, 0).edit();
      editor.putBoolean("sp_use_tp_push", useTpPush);
      editor.commit();
    }

    public static void setNeedInitSdk(Context context, Boolean needInitSdk)
    {
      SharedPreferences.Editor editor = getSharedPreferences(context, 0).edit();
      // needInitSdk must be non-null, because unboxing a null Boolean throws NullPointerException.
      editor.putBoolean("sp_neet_init_sdk", needInitSdk.booleanValue());
      editor.commit();
    }

    public static void setOsName(Context context, String osName)
    {
      SharedPreferences.Editor editor = getSharedPreferences(context, 0).edit();
      editor.putString("sp_os_name", osName);
      editor.commit();
    }

    public static void setTPPushErrorFlag(Context context, String errorFlag)
    {
      SharedPreferences.Editor editor = getSharedPreferences(context, 0).edit();
      editor.putString("sp_tppush_error_flag", errorFlag);
      editor.commit();
    }

    public static void setTPPushTokenFlag(Context context, String tokenFlag)
    {
      SharedPreferences.Editor editor = getSharedPreferences(context, 0).edit();
      editor.putString("sp_tppush_token_flag", tokenFlag);
      editor.commit();
    }

    public static void setTPToken(Context context, String tpToken)
    {
      SharedPreferences.Editor editor = getSharedPreferences(context, 0).edit();
      editor.putString("sp_tp_token", tpToken);
      editor.commit();
    }

    public static void setToken(Context context, String token)
    {
      SharedPreferences.Editor editor = getSharedPreferences(context, 0).edit();
      editor.putString("sp_token", token);
      editor.commit();
    }
  }
}
