/*
 * Gathers the constants shared across the client: broadcast action strings, intent and bundle
 * keys, result codes, timing values, DNS server settings, the RegType enum and third-party push
 * prefixes. Only OS_NAME is computed, once at class initialisation from Build.VERSION.RELEASE.
 * Senders and receivers must use the same strings, so changing a value here changes every place
 * that matches on it.
 */
package com.cmcc.aoe.config;

import android.os.Build;

/**
 * Has only static members and the nested enum, so it is used by name and never needs an instance.
 */
public class Params 
{
	/**辅助Activity的类名*/
	public static final String AOE_PUSH_ACTIVITY_NAME = 
		"com.cmcc.aoe.activity.AssistSingleInstanceActivity";
	
	/** 调试开关*/
	public static final boolean DBG = true;
	
	/**
	 * Two values in this class are each used by two names. "com.synolor.aoe.prod.wakeupsys" is
	 * used by BUNDLE_KEY_APPID and AOE_ACTION_HEART_BREAT. "appId" is used by PACKAGE_ADDID and
	 * APP_ID_KEY. Changing one name's value splits them.
	 */
	public static final String REBIND_AOE_VERSION = "rebind_aoe_version";
	public static final String UNREBIND_AOE_VERSION = "unrebind_aoe_version";
	
	//====================AOI控制信息的广播动作定义 和 to AOI====================
	/**AOE自定义广播事件*/
	public static final String AOE_EVENT = "com.cmcc.aoe.event";
	/**AOE广播动作的键值*/
	public static final String AOE_EVENT_TYPE = "com.cmcc.aoe.event.type";
	/**启动aoe广播标记的bundle键值*/
	public static final String AOE_BUNDLE_KEY = "AOE";
	
	public static final String BUNDLE_KEY_APPID="com.synolor.aoe.prod.wakeupsys";
	/**
	 * Each of these key names holds the same string as its value constant: HEART_TIMEOUT_KEY
	 * equals HEART_TIMEOUT, and the ALLREG pair below matches the same way.
	 */
	public static final String AOE_ACTION_HEART_TIMEOUT_KEY="com.synolor.aoe.prod.wakeupsys.timeout";
	/**请求AOE服务唤醒AOI存活状态的MethodCode值**/
	public static final String AOE_ACTION_HEART_TIMEOUT="com.synolor.aoe.prod.wakeupsys.timeout";
	public static final String AOE_ACTION_ALLREG_TIMEOUT_KEY="com.synolor.aoe.prod.wakeupsys.allregtimeout";
	/**请求重新注册所有PA应用的aoe的cmd的MethodCode值**/
	public static final String AOE_ACTION_ALLREG_TIMEOUT="com.synolor.aoe.prod.wakeupsys.allregtimeout";
	
	public static final String AOE_ACTION_AOI_KEY="com.cmcc.aoe.aoi.key";
	/**AOE启动AOI服务的cmd值**/
	public static final String AOE_AOI_START="start";
	/**AOE重启AOI服务的cmd值**/
	public static final String AOE_AOI_RESTART="restart";
	public static final String AOE_ACTION_OPERATION_KEY="com.cmcc.aoe.aoi.key.operation";
	/**
	 * start, restart and stop are three distinct lowercase command words, so a receiver can tell
	 * them apart with plain equals checks.
	 */
	public static final String AOE_AOI_STOP="stop";
	/**发送数据包给AOI的广播动作**/
	public static final String AOE_SENDMESSAGE="com.synolor.aoe.sendMessage";
	public static final String AOE_ACTION_PACKAGE_ADD_CONNECT="com.synolor.aoe.package.connect";
	public static final String AOE_ACTION_PASS_SLEEP="com.synolor.aoe.pass.sleep";
	public static final String AOE_ACTION_DNS_SLEEP="com.synolor.aoe.dns.sleep";
	public static final String AOE_ACTION_NOCARD_SLEEP="com.synolor.aoe.nocard.sleep";
	public static final String DATA_SMS_RECEIVED_AOE = "com.synolor.aoe.sms.reconnection";
	public static final String AOE_ACTION_REG_SUCCESS="com.aoe.action.REG_SUCCESS";
	public static final String AOE_ACTION_STOP_AOE = "com.aoe.action.TO_STOP_AOESERVICE";
	public static final String AOE_ACTION_NOCARD_SLEEP_CLOSED="com.synolor.aoe.nocard.sleep.closed";
	public static final String AOE_ACTION_USER_PRESENT_CONNECT="com.synolor.aoe.user.present.connect";
	
	/*handler汇总中使用的参数*/
	public static final String AOI_SERVER_IP_KEY="IP";
	public static final String AOI_SERVER_PORT_KEY="PORT";
	public static final String AOI_DES_KEY="DES_KEY";
	public static final String AOI_SERVER_PASS="AOI_SERVER_PASS";
	
	public final static String AOE_ACTION_AOI_INFO = "com.cmcc.aoe.aoi_info";
	
	
	public final static String AOE_ACTION_SEND_MSG_TIMEOUT="com.synolor.aoe.prod.send.msg.timeout";
	
	
	
	
    /**
     * A connection flag: 1 means connected and 0 means disconnected.
     */
    public static final int AOE_CMCC_CONNECT = 1;
    public static final int AOE_CMCC_DISCONNECT = 0;
    
    /**
     * Token and data success codes, 80 and 90, sit apart from the 100-plus RESULT_ codes below.
     */
    public static final int TOKEN_RESULT_SUCC = 80;
    public static final int DATA_RESULT_SUCC = 90;
    
    /**
     * These differ from the data-channel codes NO_NETWORK (20) and NETWORK_CONN_UNAVAILABLE (10)
     * later in the class, so the two sets cannot be compared directly.
     */
    public static final int RESULT_NO_NETWORK = 100;
    public static final int RESULT_NETWORK_CONN_UNAVAILABLE = 110;
    public static final int RESULT_MSG_UP_FULL = 500;
    /**
     * In each POST and PSTA pair, failure is success plus 200: 200 becomes 400 and 210 becomes
     * 410.
     */
    public static final int RESULT_POST_RESULT_SUCC = 200;
    public static final int RESULT_POST_RESULT_FAILD = 400;
    public static final int RESULT_PSTA_RESULT_SUCC = 210;
    public static final int RESULT_PSTA_RESULT_FAILD = 410;
    
	public static final String PUSH_ON = "pushOn";
	public static final String PUSH_OFF = "pushOff";
	public static final String INFO_ONLINE = "onLine";
	public static final String INFO_OFFLINE = "offLine";
	
	public static final String SUBMIT = "submit";
	public static final String DNS_REG = "dnsreg";
	/**
	 * Declared as a long; at the millisecond unit the other timing constants here use, 8000 is 8
	 * seconds.
	 */
	public static final long DNS_REG_INTERVAL_TIME = 8000L;
	
	public static final String POST_KEY = "post";
	public static final String PSTA_KEY = "psta";

	/**
	 * BusinessReceiver compares its "key" extra with this value to flush the cached log instead of
	 * formatting a new entry.
	 */
	public static final String REPORT = "report";
	
	public static final String PASS_KEY_REG = "passkeyreg";
	
	//应用安装后上报
	public static final String INSTALL_KEY = "install";
	
	//应用卸载后上报
	public static final String UNINSTALL_KEY = "uninstall";
	
	//广播通知应用存活检测
	public static final String AOE_ACTION_HEART_BREAT = "com.synolor.aoe.prod.wakeupsys";
	
	/**AOI上报的device-token*/
	public static final String DEVICE_TOKEN_KEY = "deviceToken";
	
	public static final String APP_REG_SUCC = "appRegSucc";
	
	public static final String KEY_APP_TOKEN = "token";
	
	public static final String KEY_APP_ID = "appid";
	
	/**
	 * BusinessReceiver reads the task id extra under this name and treats a missing one as an
	 * empty string.
	 */
	public static final String TASK_ID_KEY = "taskId";
	
	public static final String KEY_APP_PACKAGE = "package";
	
	public static final String KEY_APP_ERROR_CODE = "errorCode";
	
	public static final String KEY_APP_POST_DATA = "postData";
	
	public static final String APP_DATA_SUBMIT = "appDataSubmit";
	
	public static final String  IMSI = "IMSI";
	
	public static final String APP_UNINSTALL = "uninstallApp";
	
	/**通知类型标识*/
	public static final String KEY_APP_NOTI_PUSHTYPE = "PushType";
	
	/**通知点击标识*/
	public static final String KEY_APP_NOTI_PUSHPROPERTY = "PushProperty";
	
	/**数据通知点击标识*/
	public static final String KEY_APP_NOTIFY = "notifyData";
	
	/**服务器版本信息请求URL*/
	public static final String VER_URL_KEY = "verUrl";
	public static final String APP = "app";
	
	/**AOE版本号标志*/
	public static final String PA_VERSION = "1.0";
	
	public static final String KEY_EVENT_TYPE = "eventType";
	
	/**客户端是否需要ACK的key*/
	public static final String CLIENT_NEDD_ACK_KEY = "clientNeedACK";
	
	public static final String CLIENT_POST_SYNC_KEY = "clientPostSync";
	public static final String NEED_ACK_KEY = "needAck";
	
	public static final String HEART_KEY = "heart";
	
	public static final String REG_KEY = "reg";
	
	public static final String POST_RESPONSE_KEY = "postRsp";
	
	public static final String NOTI_RESPONSE_KEY = "notiResp";
	
	/**数据长度*/
	public static final String NOTI_DATA_LEN_KEY = "notiDataLen";
	
	public static final String NOTI_ACK_KEY = "notiAck";
	


	/**AOI EVENT TYPE*/
	public static final String LOG_KEY = "log";
	/**
	 * Pairs with LOG_KEY ("log"), which BusinessReceiver sets as the event type of uploaded log
	 * messages.
	 */
	public static final String LOG_RESPONSE_KEY = "logRsp"; 

	/**推送状态*/
	public static final String PSTA_RESPONSE_KEY = "pstaRsp";
	
	
	/**当前同步结果**/
	public static final String MSG_PROCESS_RESULT = "msgProcessResult";
	
	/**消息序号*/
	public static final String MSG_SEQ_KEY = "msgSeq";
	
	public static final String MSG_DATA_KEY = "msgData";
	
	
	public static final String PACKAGE_ADD = "packageAdd";

	public static final String CMCC_AOI_SMS_SERVICE_NUMBER_UP = "10658084";
	
	/**AOI侧判断手机上行的应用是哪个应用*/
	public static final String KEY_APP_PROVIDER = "provider";
	/**给客户端的短信上行消息结果*/
	public static final int MSG_UP_FULL = 70;
	/**给客户端的需要写sp的处理结果（Post方法）*/
	public static final int POST_RESULT_SUCC = 40;
	/**
	 * The client-facing POST codes, 40 for success and 60 for failure, differ by 20, unlike the
	 * 200 and 400 RESULT_ codes above.
	 */
	public static final int POST_RESULT_FAILED = 60;
	/**给客户端的需要写sp的处理结果（PSTA方法）*/
	public static final int PSTA_RESULT_SUCC = 30;
	/**
	 * The PSTA codes follow the same pattern: 30 for success and 50 for failure.
	 */
	public static final int PSTA_RESULT_FAILED = 50;

	public static final String DETAIL_MSGTYPE_KEY = "detailMsgType";


	/** *********************************数据通道定义*********************************** **/
	/** 定义连接不可用消息 */
	public static final int NETWORK_CONN_UNAVAILABLE = 10;

	/** 定义网关不可达消息 */
	public static final int NO_NETWORK = 20;
	
	/** 最大等待数据通道发送消息数 */
	public static final int MAX_SENDQUEUE_SIZE = 20;
	
	/** 维持数据通道心跳时间(毫秒) */
	public static final long DEFAULT_HEARTBEAT_INTERVAL = 590000L;//milli second
	
	/** 最小心跳间隔(毫秒) */
	public static final long MIN_HEARTBEAT_INTERVAL = 1000L;//milli second
	
	/** 控制数据通道任务等待超时时长 */
	public static final int TASK_TIMEOUT = 30000;
	
	/** AOI请求DNS的服务器地址**/
	public static final String CMCC_ENV_AOI_DNS_SERVER_IP = "aoidns.example";
	/** DNS服务器的PORT**/
	public static final Integer CMCC_ENV_AOI_DNS_SERVER_PORT = 6503;

	
	/** 请求回复超时时间   30s**/
	public static final long ACT_RSP_TIMEOUT = 30000; //ms
	public static final String ACKRESPONSE = "ACKRESPONSE";
	public static final String ACKTIMEOUT = "ACKTIMEOUT";
	
	public static final String AOI_SERVER_SSLPORT_KEY = "SSLPORT";
	
	/**
	 * 30 * 1000 is 30000, the same as ACT_RSP_TIMEOUT.
	 */
	public static final long BOOT_WAIT_TIME = 30 * 1000; //ms
	public static final int BOOT_LOCK_SOCKET_PORT = 10658;

	/**注册类型*/
	public enum RegType
	{
		/**
		 * Each registration type carries an int from 1 to 4, returned by getValue and mapped back
		 * by fromValue.
		 */
		DNS(1),
		PASS(2),
		LONG(3),
		SENDER(4);
		final int value;
		
		RegType( int v )
		{
			value = v;
		}
		
		public int getValue()
		{
			return value;
		}
		
		/**
		 * Reverses getValue for 1 to 4. Any other int, such as 0 or 5, returns null, so callers
		 * must check for null before use.
		 */
		public static RegType fromValue( int v )
		{
			switch( v )
			{
				case 1:
					return DNS;
				case 2:
					return PASS;
				case 3:
					return LONG;
				case 4:
					return SENDER;
				default:
					return null;
			}
		}
	}
	
	/**业务日志上报使用的应用ID*/
	public static final String BUSINESS_APPID = "999999999998";

	/** ======== 第三方推送相关参数 ========**/
	public static final String MIUI_PREFIX	= "TP00";
	/**
	 * The two prefixes differ only in the last digit, so a check must compare all four characters
	 * to tell them apart.
	 */
	public static final String EMUI_PREFIX = "TP01";
	
	final public static String KEY_INIT_TP_PUSH	= "key_init_tp_push";	// 是否 初始化 tp push
	final public static String KEY_UPDATE_TP_FLAG	= "key_update_tp_flag";	// 是否为 debugTp 调用
	final public static String KEY_POSE_TP_TOKEN = "key_pose_tp_token";	// 是否操 作 tp token

	public static final String KEY_REBIND_REASON = "key_rebind_reason";	//发送rebind的原因
	public static final String  KEY_WAKEUP_TYPE = "key_wakeup_type"; //AOE唤醒类型
	
	public static final String KEY_NETWORK_STATE = "key_network_state";	
	public static final String NOTREG ="notReg";
	
	public static final String PACKAGE_NAME ="packageName";
	
	/**
	 * Both action prefixes end with a dot, so any text appended to them follows directly after it.
	 */
	public static final String GET_PID = "com.aoe.AOESERVICE.GET_PID.";
	public static final String AOE_SERVICE_ACTION="com.aoe.AOESERVICE.";
	/**
	 * Holds the same string as APP_ID_KEY ("appId"). It differs from KEY_APP_ID ("appid") only in
	 * case, and intent extras are case-sensitive, so a value stored under one is not found under
	 * the other.
	 */
	public static final String PACKAGE_ADDID ="appId";
	public static final String PACKAGE_FLAG ="flag";
	/**
	 * Holds the same string as PACKAGE_NAME, so the two names read and write the same extra.
	 */
	public static final String PACKAGE_NAME_KEY ="packageName";
	public static final String AOE_SERVICE_NAME ="com.cmcc.aoe.AoeService";
	public static final String AOE_ACTION_REBIND_SERVICE="com.cmcc.aoe.service.ServiceRestartDone";
	public static final String AOE_ACTION_UNBIND_SERVICE="com.cmcc.aoe.service.ServiceUnbind";
	public static final String BUNDLE_KEY_PACKAGENAME ="com.synolor.aoe.bundlekey.packname";
	public static final String AOE_ACTION_WAKEUP_APP_REBING ="com.aoe.action.WAKEUP_APP_REBIND";
	public static final String REASON_MESSENGER_NULL ="reason_messenger_null";
	public static final String APP_ID_KEY = "appId";
	
	/**
	 * Concatenated with no separator, so release "10" gives "android10".
	 */
	public static final String OS_NAME = "android" + Build.VERSION.RELEASE;

	public static final String KEY_APP_STATE_DATA = "state";
	public static final String KEY_APP_VERSION = "version";
	
	public static final String MSG_ID_KEY = "msgId";
	public static final String REG_RESPONSE_KEY = "regRsp";
	
	public static final String VERSIONS_INFO_ACTION = "AOI_VERSIONS_INFO_ACTION";
	
	public static final String KEY_INTENT = "intentKey";
	
	/**通知点击方式标识*/
	public static final String KEY_NOTI_CLICk = "notiClick";
	public static final String MSG_TYPE_KEY = "msgType";
	/**
	 * An int rather than a long like the other intervals; 600000 ms is 10 minutes.
	 */
	public static final int DEFAULT_REG_INTERVAL = 600000;//毫秒
	
}
