/*
 * Runs a long-lived background push service that keeps a gateway connection alive and relays
 * registration, upload and notification traffic for client apps. onCreate starts InitTask, which
 * registers this service with AoeInitializer, starts the connection state machine as an observer
 * of the shared AoiDataStore.stateHolder, registers the broadcast receivers and starts the network
 * and heartbeat checker threads. Broadcasts, start commands and Messenger requests mostly act by
 * setting a BusinessState on that holder, which the state machine reacts to. Registration and
 * upload requests all pass through dispatchMessage, which answers from stored data, reports an
 * error, or encodes the request onto AoiDataStore.sendQueue. The static clientMessengers map holds
 * the reply channel of each bound client.
 */
package com.cmcc.aoe;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Time;

import com.cmcc.aoe.business.BusinessReceiver;
import com.cmcc.aoe.business.BusinessScheduler;
import com.cmcc.aoe.cache.CallbackCache;
import com.cmcc.aoe.codec.OsMessageEncoder;
import com.cmcc.aoe.db.AoiRegisterDao;
import com.cmcc.aoe.db.AppInfo;
import com.cmcc.aoe.db.AppInfoDao;
import com.cmcc.aoe.db.AppVersionDao;
import com.cmcc.aoe.db.OsRecord;
import com.cmcc.aoe.db.OutgoingMessage;
import com.cmcc.aoe.db.PendingMessage;
import com.cmcc.aoe.db.PendingMsgDao;
import com.cmcc.aoe.db.ThirdpartyOsDao;
import com.cmcc.aoe.ds.AoiDataStore;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.ds.BusinessState;
import com.cmcc.aoe.ds.BusinessStateInfo;
import com.cmcc.aoe.ds.QueuedMessage;
import com.cmcc.aoe.ds.SocketState;
import com.cmcc.aoe.init.AoeInitializer;
import com.cmcc.aoe.net.gateway.ConnectionClient;
import com.cmcc.aoe.net.gateway.ConnectionStateMachine;
import com.cmcc.aoe.net.gateway.GatewayClient;
import com.cmcc.aoe.net.gateway.HeartBeatCheckerThread;
import com.cmcc.aoe.net.gateway.NetworkCheckerThread;
import com.cmcc.aoe.net.gateway.StatusChecker;
import com.cmcc.aoe.receiver.AoeNetReceiver;
import com.cmcc.aoe.receiver.WakeUpSysReceiver;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.starter.SdkStarter;
import com.cmcc.aoe.util.AppUtil;
import com.cmcc.aoe.util.CallbackSender;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;
import com.cmcc.aoe.util.NotificationHelper;
import com.cmcc.aoe.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The AoeServiceCallback methods let AoeInitializer reach this instance; only resetService does
 * work beyond logging.
 */
public class AoeService extends Service implements AoeInitializer.AoeServiceCallback {

	private static final String TAG = "AoeService";

	/**
	 * Static switches read by dispatchMessage: when either this or postDisabled is true, the check
	 * that rejects uploads before gateway registration is skipped.
	 */
	public static boolean postPaused = false;
	/**
	 * Filled in onCreate: hour A is 22 or 23, hour B is 11 or 12, and the minute is 0 to 59. The
	 * TIME_TICK branch compares them, so the scheduled report runs at most twice a day.
	 */
	public static int scheduledHourA;
	public static int scheduledHourB;
	public static int scheduledMinute;
	/**
	 * A single Time instance reused by every TIME_TICK, set to now before its hour and minute are
	 * read.
	 */
	public Time currentTime = new Time();
	public static boolean postDisabled = false;
	private HeartBeatCheckerThread heartbeatThread;
	private NetworkCheckerThread networkThread;
	private ConnectionStateMachine statusMachine;
	/**
	 * Written only by isCheckDue; while it is 0 the first check is always due.
	 */
	private long lastCheckTime;
	/**
	 * Set to true by registerReceivers so that the first connectivity change is handled at once
	 * and later ones are debounced.
	 */
	private boolean firstNetworkChange;
	private Context context;
	/**
	 * Recomputed by every onStartCommand from the intent action and cleared by syncOnScreenOn
	 * after one use.
	 */
	private boolean userPresent;
	/**
	 * Maps a client key, built by AppUtil from a request bundle, to that client's reply Messenger.
	 * IncomingHandler fills it and dispatchMessage reads it to push notification prompts.
	 */
	public final static HashMap<String, Messenger> clientMessengers = new HashMap<String, Messenger>();
	/**
	 * The what codes understood by mainHandler: flagNone runs the network-change handling and
	 * flagOne posts third-party OS info.
	 */
	private final int flagNone = 0;
	private final int flagOne = 1;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service, so both
	 * cases run there and not on the InitTask worker.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case flagNone:
				handleNetworkChange();
				break;
			case flagOne:
				// Third-party info is posted only when AppUtil reports a non-empty OS name.
				if (!TextUtils.isEmpty(AppUtil.getOsName())) {
					postThirdpartyInfos();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles every action added to eventFilter in registerReceivers. Each action is tested in its
	 * own if block, and since the action strings are distinct, one intent matches at most one
	 * block.
	 */
	BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// Same gate as in onStartCommand: if the manifest network-state config is "n" and the
			// init flag reads 0, every broadcast is ignored.
			if ("n".equals(AppUtil.getNetworkStateConfig(ctx)) && AoiPushSetting.readAoiInit(ctx) == 0) {
				Log.showTestInfo(TAG, "AndroidManifest aoe_network_state config===" + AppUtil.getNetworkStateConfig(ctx));
				Log.showTestInfo(TAG, "AndroidManifest aoe_network_state is disabled...");
				return;
			}
			final String act = intent.getAction();
			if ("com.synolor.aoe.sms.reconnection".equals(act)) {
				Log.showTestInfo(TAG, "Receive SMS reconnection action");
				int wakeuptype = intent.getIntExtra("key_wakeup_type", -1);
				// With the data connection already open, an SMS wake-up only syncs messages. While
				// registration is in progress nothing is changed. In any other state the business
				// state is reset to match the network, which lets the state machine reconnect.
				if (AoiDataStore.stateHolder.getStateInfo().getBusinessState() == BusinessState.AOI_GW_DATA_CONNECTION_OPEN) {
					Log.showTestInfo("SMSWakeupReceiver", "prepare to write wakeup time to report...");

					AoiSDK.syncMessage(context);

				} else if (AoiDataStore.stateHolder.getStateInfo().getBusinessState() == BusinessState.AOI_GW_REGING) {
					Log.showTestInfo(TAG, "datasms receive ,bstate:" + AoiDataStore.stateHolder.getStateInfo().getBusinessState());
				} else {

					if (NetworkUtil.isNetworkAvailable(context)) {
						Log.showTestInfo(TAG, "Receive SMS reconnection,network is available");
						AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
					} else {
						Log.showTestInfo(TAG, "Receive SMS reconnection,network is unavailable");
						AoiDataStore.stateHolder.setState(BusinessState.NETWORK_NOT_AVAILABLE);
					}
				}

			}
			if ("com.synolor.aoe.prod.wakeupsys.timeout".equals(act)) {

				Log.showTestInfo(TAG, "Receive the heartbeat timeout");

				String appid = intent.getStringExtra("com.synolor.aoe.prod.wakeupsys.timeout");

				/*
				校验包名
 				 */

				String packName = intent.getStringExtra("com.synolor.aoe.bundlekey.packname");

				// The timeout is acted on only when the packname extra equals this app's package;
				// any other sender is logged and ignored.
				String currentPackageName = getPackageName();

				if (!currentPackageName.equals(packName)) {
					Log.showTestInfo(TAG, "warn errorpack:" + packName);
					return;
				}

				// For a known registration the gateway client is told of the heartbeat timeout and
				// the record is deleted first. REG_TIMEOUT is set whether or not the appid was
				// found.
				if (AoiRegisterDao.getInstance(context).find(appid) != null) {
					GatewayClient.getInstance().onHeartbeatTimeout();
					AoiRegisterDao.getInstance(context).delete(appid);
					AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_REG_TIMEOUT);
				} else {
					AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_REG_TIMEOUT);
				}
			}

			if ("com.synolor.aoe.pass.sleep".equals(act) || "com.synolor.aoe.nocard.sleep.closed".equals(act)
					|| "com.synolor.aoe.dns.sleep".equals(act)) {
				Log.showTestInfo(TAG, "Receive sleep close action");

				String packName = intent.getStringExtra("com.synolor.aoe.bundlekey.packname");

				String currentPackageName = getPackageName();
				// Unlike the timeout actions, a package mismatch here is only logged and the state
				// is still moved to NETWORK_AVAILABLE.
				if (!currentPackageName.equals(packName)) {
					Log.showTestInfo(TAG, "warn sleep pack errr:" + packName);
				}
				AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
			}

			if ("com.synolor.aoe.prod.wakeupsys.allregtimeout".equals(act)) {

				Log.showTestInfo(TAG, "Receive All Reg timeout");
				String appid1 = intent.getStringExtra("com.synolor.aoe.prod.wakeupsys.allregtimeout");

				String packName = intent.getStringExtra("com.synolor.aoe.bundlekey.packname");

				String currentPackageName = getPackageName();
				if (!currentPackageName.equals(packName)) {
					Log.showTestInfo(TAG, "warn timeout pack:" + packName);
					return;
				}

				// Clears a timed-out registration, but moves to REG_TIMEOUT only when the data
				// connection is not already open, so a working link is left alone.
				if (AoiRegisterDao.getInstance(context).find(appid1) != null) {
					AoiRegisterDao.getInstance(context).delete(appid1);
					if (AoiDataStore.stateHolder.getStateInfo().getBusinessState() != BusinessState.AOI_GW_DATA_CONNECTION_OPEN) {
						AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_REG_TIMEOUT);
					}
				}
			}

			// TIME_TICK arrives once a minute. For example, with hours 23 and 11 and minute 7, the
			// report runs at 11:07 and 23:07.
			if (Intent.ACTION_TIME_TICK.equals(act)) {
				AoeService.this.currentTime.setToNow();
				int hour = AoeService.this.currentTime.hour;
				int min = AoeService.this.currentTime.minute;
				if (hour == AoeService.scheduledHourA || hour == AoeService.scheduledHourB) {
					if (min == AoeService.scheduledMinute) {
						BusinessScheduler.runScheduledReport();
					}
				}
			}

			// sendMessage 不做处理
			if ("com.synolor.aoe.sendMessage".equals(act)) {
			}

			// A stop request takes effect only when its target package is this one. stopSelf leads
			// to onDestroy, which kills the process.
			if ("com.aoe.action.TO_STOP_AOESERVICE".equals(act)) {
				String packNa = intent.getStringExtra("aoe_close_target_package");
				if (getPackageName().equals(packNa)) {
					Log.showTestInfo(TAG, "stopself:" + getPackageName());
					AoeService.this.stopSelf();
				} else {
					Log.showTestInfo(TAG, "#Error# stop:" + packNa);
				}
			}

			if ("com.aoe.action.REG_SUCCESS".equals(act)) {
				// Hands the third-party post to mainHandler as a flagOne message instead of
				// running it inside onReceive.
				Message local = buildMessage(flagOne);
				AoeService.this.mainHandler.sendMessageDelayed(local, 0);
			}

			/*
			超时后发送保活广播
			 */
			if ("com.synolor.aoe.prod.send.msg.timeout".equals(act)) {
				// Sends an explicit broadcast named "<package>.ACTION_KEEPALIVE_C" to
				// KeepaliveReceiver in this package. Setting the component makes it reach only
				// that receiver.
				Intent mIntent = new Intent(ctx.getPackageName() + ".ACTION_KEEPALIVE_C");
				mIntent.setComponent(new ComponentName(ctx.getPackageName(), "com.cmcc.aoe.receiver.KeepaliveReceiver"));
				ctx.sendBroadcast(mIntent);

			}
		}
	};

	/**
	 * One encoder shared by every message that dispatchMessage queues.
	 */
	private static OsMessageEncoder messageEncoder = new OsMessageEncoder();

	/**
	 * If InitTask has not yet registered the receiver, unregisterReceiver throws
	 * IllegalArgumentException, which the try block in onDestroy catches.
	 */
	private void unregisterEventReceiver() {
		if (eventReceiver != null) {
			unregisterReceiver(eventReceiver);
		}
	}

	/**
	 * Process-wide counter. dispatchMessage increments it before each enqueue and uses it as that
	 * message's sequence string, so the first queued message gets "1".
	 */
	private static int messageSeq = 0;

	/**
	 * Runs on mainHandler after the connectivity debounce. When the network is up, an open data
	 * connection keeps its state so it is not torn down; otherwise the state becomes
	 * NETWORK_AVAILABLE. When the network is down, the state becomes NETWORK_NOT_AVAILABLE.
	 */
	private void handleNetworkChange() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (AoiDataStore.stateHolder.getStateInfo().getBusinessState() != BusinessState.AOI_GW_DATA_CONNECTION_OPEN) {
				AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
			}
			Log.showTestInfo(TAG, "hand===Network is available!");
		} else {
			Log.showTestInfo(TAG, "hand===Network is not available!");
			AoiDataStore.stateHolder.setState(BusinessState.NETWORK_NOT_AVAILABLE);
		}
		Log.showTestInfo(TAG, "Network transformation processing is completed...");
	}

	/**
	 * Reached through IncomingHandler's query subtype 22. It acts only when the network is up
	 * while the state is REG_TIMEOUT or NETWORK_NOT_AVAILABLE.
	 */
	private void checkBusinessState() {
		boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
		BusinessStateInfo businessState = AoiDataStore.stateHolder.getStateInfo();
		if (businessState == null) {
			return;
		}

		Log.showTestInfo(TAG, "checkState(), NetworkState " + networkAvailable + ",BusinessState " + businessState.getBusinessState());

		if (networkAvailable && (BusinessState.AOI_GW_REG_TIMEOUT.equals(businessState.getBusinessState()) || BusinessState.NETWORK_NOT_AVAILABLE.equals(businessState.getBusinessState()))) {
			// Rate-limited to one restart per 180000 ms. For example, a second request two minutes
			// after the first does nothing.
			if (this.isCheckDue(this.lastCheckTime, 3 * 60 * 1000)) {
				AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
			}
		}
	}

	/**
	 * Stops both checker threads started by InitTask; either may still be null if init has not
	 * run.
	 */
	private void stopWorkers() {
		if (networkThread != null) {
			networkThread.quit();
		}
		if (heartbeatThread != null) {
			heartbeatThread.quit();
		}
	}

	/**
	 * Synchronized with the other state-machine methods so it cannot see statusMachine half
	 * replaced. It needs a live state machine, a network and a stored gateway passkey, and does
	 * nothing while a socket connect is in progress.
	 */
	private synchronized void checkConnectionChannel() {
		if (statusMachine == null) {
			Log.showTestInfo(TAG, "AOE State Machine is null");
			return;
		}
		Log.showTestInfo(TAG, "check connection channel state in");
		if (NetworkUtil.isNetworkAvailable(this)) {
			Log.showTestInfo(TAG, "check connection channel,Network is available..");
			if (AoiPushSetting.readAoiGwPasskey(context) != null) {
				//判断socket是否正在connect过程中 check aoiDataStore
				SocketState socketState = AoiDataStore.stateHolder.getStateInfo().getSocketState();
				if (socketState == SocketState.AOE_SOCK_CONNETING) {
					Log.showTestInfo(TAG, "check Connection channel is conneting");
					return;
				}
				// Three outcomes: connected with the data connection open refreshes the heartbeat
				// and may sync; disconnected while not open resets to NETWORK_AVAILABLE; no client
				// at all also resets, to start registration.
				ConnectionClient client = statusMachine.getClient();
				if (client != null) {
					if (client.isConnected()) {
						BusinessState state = AoiDataStore.stateHolder.getStateInfo().getBusinessState();
						Log.showTestInfo(TAG, "check connection channel state is " + state);
						if (state == BusinessState.AOI_GW_DATA_CONNECTION_OPEN) {
							syncOnScreenOn();
							if (client instanceof GatewayClient) {
								((GatewayClient) client).refreshHeartbeat();
							}
						}
					} else {
						BusinessState state = AoiDataStore.stateHolder.getStateInfo().getBusinessState();
						if (state != BusinessState.AOI_GW_DATA_CONNECTION_OPEN) {
							Log.showTestInfo(TAG, "check connection channel state is not normal,need reset");
							AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
						} else {
							Log.showTestInfo(TAG, "check connection channel state,def");
						}
					}
				} else {
					Log.showTestInfo(TAG, "check connection channel state,client is null,need reging..");
					AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
				}
			} else {
				Log.showTestInfo(TAG, "warn:GwPasskey null");
			}
		} else {
			Log.showTestInfo(TAG, "check connection channel,Network is no");
		}
	}

	/**
	 * Syncs only for a USER_PRESENT start and only when the last heartbeat was more than 180000 ms
	 * and less than 410000 ms ago. For example, 300000 ms syncs, while 120000 or 420000 ms does
	 * not. userPresent is cleared either way.
	 */
	private void syncOnScreenOn() {
		Log.showTestInfo(TAG, "isUserPresent:" + userPresent);
		if (userPresent) {
			long heartTime = AoiPushSetting.PstSharedPreferences.getHeart(context);
			long currentTime = System.currentTimeMillis();
			long temp = currentTime - heartTime;
			if (temp < (6 * 60 + 50) * 1000 && temp > 3 * 60 * 1000) {
				AoiSDK.syncMessage(this);
				Log.showTestInfo(TAG, "screenOnSyncMsg syncMessage:" + temp);
			} else {
				Log.showTestInfo(TAG, "screenOnSyncMsg warn==== no:" + temp);
			}
			this.userPresent = false;
		}
	}


	/**
	 * Returns false when a previous timestamp exists and less than minCheckInterval has passed.
	 * Otherwise it stamps lastCheckTime with now and returns true. For example, a last check
	 * 120000 ms ago with a 180000 ms interval gives false and leaves the stamp unchanged.
	 */
	private boolean isCheckDue(long lastTimestamp, final long minCheckInterval) {
		if (lastTimestamp > 0) {
			long curTime = System.currentTimeMillis();
			long timediff = curTime - lastTimestamp;
			if (timediff < minCheckInterval) {
				return false;
			}
		}
		this.lastCheckTime = System.currentTimeMillis();
		return true;
	}

	private boolean isUserPresentAction(Intent intent) {
		if (intent.getAction() == null) {
			return false;
		}
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			return true;
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Bound clients talk to IncomingHandler through this Messenger's binder.
		return this.messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();

		// After a 3 s sleep, on API 24 and later, schedules AoeJobService from a daemon thread. An
		// interrupt only prints the trace and skips the scheduling.
		Thread builderThread = new Thread(){
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					if (null != context) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							AoeJobService.scheduleJob(context);
						}
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		builderThread.setDaemon(true);
		builderThread.start();

		Log.init(context, true);
		Log.showTestInfo(TAG, "OnCreate enter " + getPackageName() + " ,pid=" + Process.myPid());

		Random rd = new Random();
		// Random hours and minute spread the twice-daily report across devices.
		AoeService.scheduledHourA = 22 + rd.nextInt(2);
		AoeService.scheduledHourB = 11 + rd.nextInt(2);
		AoeService.scheduledMinute = rd.nextInt(60);

		// From Android 8.0 a started service has to call startForeground with a notification. The
		// notification id is read from shared preferences.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Notification.Builder builder = NotificationHelper.createForegroundBuilder(context);

			int foregroundId = AoiPushSetting.PstSharedPreferences.getForegroundId(context);

			Log.showTestInfo(TAG, "foregroundId " + foregroundId);

			startForeground(foregroundId, builder.build());
		}

		// The registration store is initialized on the main thread before InitTask starts.
		AoiRegisterDao dao = AoiRegisterDao.getInstance(context);
		dao.init();

		// Heavy setup is moved onto an AsyncTask background thread so that onCreate returns
		// quickly.
		AoeService.InitTask initTask = new AoeService.InitTask();
		initTask.execute();
		boolean DEBUG_STATUS = AoiPushSetting.PstSharedPreferences.isDebug(getApplicationContext());
		Log.showTestInfo(TAG, "DEBUG_STATUS:" + DEBUG_STATUS + ",ANDROID_VER: " + Build.VERSION.SDK_INT + ",AOE_VER:1.6.0,AOE_VER_STR:201912240948");
		Log.setDebug(DEBUG_STATUS);



		SdkStarter.getInstance(context).start();
	}

	@Override
	public void onDestroy() {
		// Stops the state machine and threads, unregisters eventReceiver, then kills this process.
		// Any exception along the way is only logged.
		super.onDestroy();
		Log.showTestInfo(TAG, "AoeService onDestory in:" + getPackageName());
		try {
			releaseResources();
			unregisterEventReceiver();
			Process.killProcess(Process.myPid());
		} catch (Exception e) {
			Log.showTestInfo(TAG, "ondes errr:" + e.getMessage());
		}
		Log.showTestInfo(TAG, "AoeService onDestory!");
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Called from onStartCommand for every start. It does nothing unless the "flag" extra is
		// present; "packageAdd" maps to a reg request and any other value to uninstallApp.
		if (intent == null) {
			Log.showTestInfo(TAG, "==onstart enter====");
			return;
		}
		String tat = intent.getStringExtra("flag");
		if (tat == null) {
			Log.showTestInfo(TAG, "==onstart flag null====");
			return;
		}
		String cmdType = "packageAdd".equals(tat) ? "reg" : "uninstallApp";
		String aoeId = intent.getStringExtra("appId");
		String aoePack = intent.getStringExtra("packageName");
		String aoeMsgId = AppUtil.newMessageId();

		OutgoingMessage outgoing = new OutgoingMessage();
		outgoing.setAppId(aoeId);
		outgoing.setType(cmdType);
		outgoing.setPackageName(aoePack);
		outgoing.setMessageId(aoeMsgId);
		this.dispatchMessage(outgoing);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A sticky restart delivers a null intent; an empty Intent stands in so that the later
		// getAction and extra reads work.
		if (intent == null) {
			Log.showTestInfo(TAG, " intent errr");
			intent = new Intent();
		}

		if ("n".equals(AppUtil.getNetworkStateConfig(this)) && AoiPushSetting.readAoiInit(this) == 0) {
			Log.showTestInfo(TAG, "AndroidManifest aoe_network_state is disabled...");
			Log.showTestInfo(TAG, "======Warn### config===" + AppUtil.getNetworkStateConfig(this));
			return START_NOT_STICKY;
		}
		// A package add or removal, sent with the flag extra, is dispatched by onStart.
		onStart(intent, startId);

		String act = intent.getAction();
		Log.showTestInfo(TAG, "onstart===act:" + act);
		// The first broadcast after registerReceivers is handled at once. Each later one cancels
		// any pending flagNone message and reschedules it 10 s out, so a burst of changes yields
		// one handleNetworkChange 10 s after the last change.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(act)) {
			if (this.firstNetworkChange) {
				this.firstNetworkChange = false;
				Message local = buildMessage(flagNone);
				this.mainHandler.sendMessageDelayed(local, 0);
			} else {
				Log.showTestInfo(TAG, "Network State Network change, Processing...");
				this.mainHandler.removeMessages(flagNone);
				Message local = buildMessage(flagNone);
				this.mainHandler.sendMessageDelayed(local, 10 * 1000);
			}
		} else if ("com.synolor.aoe.package.connect".equals(act) || "com.synolor.aoe.user.present.connect".equals(act)) {
			BusinessState businessState = AoiDataStore.stateHolder.getStateInfo().getBusinessState();
			if (businessState != BusinessState.AOI_GW_DATA_CONNECTION_OPEN) {
				AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
				return START_STICKY;
			}
		}

		Log.showTestInfo(TAG, intent.getAction() == null ? "" : intent.getAction());
		// Only a start whose action is USER_PRESENT lets the next connection check sync messages.
		this.userPresent = isUserPresentAction(intent);
		this.checkConnectionChannel();

		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.showTestInfo(TAG, "AoeServic onUnbind in:" + getPackageName());
		return super.onUnbind(intent);
	}

	/**
	 * Called from InitTask's background thread. eventReceiver gets the highest priority. On API 24
	 * and later, CONNECTIVITY_ACTION is registered at runtime through AoeNetReceiver, because
	 * manifest receivers for it are not delivered from that release on.
	 */
	private void registerReceivers() {
		// Set before registering so that the first connectivity change after init skips the
		// debounce.
		this.firstNetworkChange = true;
		IntentFilter eventFilter = new IntentFilter();
		eventFilter.addAction("com.synolor.aoe.sms.reconnection");
		eventFilter.addAction("com.synolor.aoe.nocard.sleep.closed");
		eventFilter.addAction("com.synolor.aoe.prod.wakeupsys.timeout");
		eventFilter.addAction("com.synolor.aoe.prod.wakeupsys.allregtimeout");
		eventFilter.addAction("com.synolor.aoe.dns.sleep");
		eventFilter.addAction("com.synolor.aoe.pass.sleep");
		eventFilter.addAction("com.synolor.aoe.sendMessage");
		eventFilter.addAction("com.aoe.action.TO_STOP_AOESERVICE");
		eventFilter.addAction("com.aoe.action.REG_SUCCESS");
		eventFilter.addAction("com.synolor.aoe.prod.send.msg.timeout");
		eventFilter.addAction(Intent.ACTION_TIME_TICK);
		eventFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(eventReceiver, eventFilter);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.synolor.aoe.prod.wakeupsys");

		intentFilter.addAction("com.synolor.aoe.nocard.sleep");
		registerReceiver(new WakeUpSysReceiver(), intentFilter);

		IntentFilter businessfilter = new IntentFilter();
		businessfilter.addAction("com.cmcc.aoe.business.report");
		registerReceiver(new BusinessReceiver(), businessfilter);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			IntentFilter connectFilter = new IntentFilter();
			connectFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(new AoeNetReceiver(), connectFilter);
		}

	}

	/**
	 * The order matters: the holder is initialized, any old machine is detached, then the new
	 * machine is added as an observer before AOE_SERVICE_RUNNED is set, so it sees that first
	 * state.
	 */
	public void startStatusMachine() {
		AoiDataStore.stateHolder.init();
		this.stopStatusMachine();
		this.statusMachine = new ConnectionStateMachine(this.context);
		AoiDataStore.stateHolder.addObserver(this.statusMachine);
		//refresh business state,become start.
		AoiDataStore.stateHolder.setState(BusinessState.AOE_SERVICE_RUNNED);
		Log.showTestInfo(TAG, "start Status Machine Checker ");
	}

	/**
	 * Detaches the observer before stopping, so a stopped machine gets no further state changes.
	 */
	public synchronized void stopStatusMachine() {
		if (this.statusMachine != null) {
			AoiDataStore.stateHolder.removeObserver(this.statusMachine);
			this.statusMachine.stop();
			this.statusMachine = null;
		}
	}

	public synchronized void releaseResources() {
		this.stopStatusMachine();
		this.stopWorkers();

	}

	@Override
	public void resetMessageSend() {
		Log.showTestInfo(TAG, "resetMessageSend");
	}

	@Override
	public void resetGwConnection() {
		Log.showTestInfo(TAG, "resetGwConnection");
	}

	/**
	 * Resets the holder, restarts the state machine, and then sets the state from current
	 * connectivity to start a new connection cycle.
	 */
	@Override
	public void resetService() {
		Log.showTestInfo(TAG, "reset serv");
		AoiDataStore.stateHolder.reset();
		if (this.statusMachine != null) {
			this.statusMachine.stop();
			this.statusMachine = null;
		}
		startStatusMachine();
		if (NetworkUtil.isNetworkAvailable(context)) {
			AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
		} else {
			Log.showTestInfo(TAG, "reset----net isno");
			AoiDataStore.stateHolder.setState(BusinessState.NETWORK_NOT_AVAILABLE);
		}
	}

	/**
	 * Performs the service's one-time setup off the main thread. The overrides other than
	 * doInBackground only delegate to AsyncTask.
	 */
	class InitTask extends AsyncTask<String, Object, String> {

		@Override
		protected String doInBackground(String... params) {
			// Registration with AoeInitializer comes first so the reset callbacks can reach this
			// service once the machine starts.
			AoeInitializer.register(AoeService.this);
			startStatusMachine();
			Log.showTestInfo(TAG, "AoeInit in");

			registerReceivers();
			networkThread = new NetworkCheckerThread(AoeService.this);
			networkThread.start();
			heartbeatThread = new HeartBeatCheckerThread(AoeService.this);
			heartbeatThread.start();
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			postResult(result);
		}

		protected void postResult(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Object[] result) {
			progressResult((String[]) result);
		}

		protected void progressResult(String... result) {
			super.onProgressUpdate(result);
		}
	}

	/**
	 * Message.obtain gives a pooled message with no target; sendMessageDelayed sets mainHandler as
	 * its target.
	 */
	private Message buildMessage(int what) {
		Message local = Message.obtain(null, what);
		local.what = what;
		return local;
	}

	/**
	 * For a post while the gateway info or passkey is missing, it sends a POSTFAILD error to the
	 * client and returns true so the caller drops the message. Other types, or a registered
	 * gateway, return false.
	 */
	private boolean sendPostFailedIfUnregistered(OutgoingMessage outgoing) {
		if ((AoiPushSetting.readAoiGwInfo(context) == null || AoiPushSetting.readAoiGwPasskey(context) == null)
				&& "post".equals(outgoing.getType())) {
			try {
				String failedReason = "POSTFAILD";
				CallbackSender.sendError(context, outgoing.getAppId(), failedReason, outgoing.getPackageName(), null);
			} catch (RemoteException e) {
				Log.showTestInfo(TAG, "call errr105:" + e.getMessage());
				e.printStackTrace();
			}
			return true;
		}

		return false;
	}

	/**
	 * postAllowed stops re-entry, and the "sp_post_date_time" preference limits posts to one per
	 * 60000 ms. For example, a call 30 s after the last post returns early. The timestamp is saved
	 * before posting, and finally reopens the guard, including after the empty-list return.
	 */
	public synchronized void postThirdpartyInfos() {
		if (!postAllowed) {
			return;
		} else {
			postAllowed = false;
		}
		long timeSP = (long) SharedPreferencesUtils.getParam(context, "sp_post_date_time", 0L);
		if (timeSP > 0) {
			long deltime = System.currentTimeMillis() - timeSP;
			if (deltime < 60 * 1000) {
				Log.showTestInfo(TAG, "don't PostTP " + deltime);
				postAllowed = true;
				return;
			}
		}
		SharedPreferencesUtils.setParam(context, "sp_post_date_time", System.currentTimeMillis());
		try {
			// Private mode posts only this app's own record; otherwise every stored app's record
			// is refreshed with its current token and posted.
			if (AppUtil.isPrivateMode(context)) {
				AppInfoDao appInfoDao = AppInfoDao.getInstance(context);
				String appid = AppUtil.getAppId(context);
				AppInfo appInfo = appInfoDao.find(appid);
				if (appInfo != null) {
					ThirdpartyOsDao thirdpartyOsDao = ThirdpartyOsDao.getInstance(context);
					String pppid = appInfo.getAppId();
					String tokens = appInfo.getToken();
					Log.showTestInfo(TAG, "post TP ,private appid=" + pppid + ",token=" + tokens);
					thirdpartyOsDao.updateToken(pppid, tokens);
					OsRecord osRecord = thirdpartyOsDao.getOsByAppid(pppid);
					postOsInfo(osRecord);
				}
			} else {
				AppInfoDao appInfoDao = AppInfoDao.getInstance(context);
				List<AppInfo> list = appInfoDao.findAll();
				ThirdpartyOsDao thirdpartyOsDao = ThirdpartyOsDao.getInstance(context);
				Log.showTestInfo(TAG, "post TP , applist size =" + list.size());
				if (list.size() < 1) {
					return;
				}
				for (AppInfo appInfo : list) {
					if (appInfo != null) {
						String appid = appInfo.getAppId();
						String tokens = appInfo.getToken();
						Log.showTestInfo(TAG, "appid=" + appid + ",token=" + tokens);
						thirdpartyOsDao.updateToken(appid, tokens);
						OsRecord osRecord = thirdpartyOsDao.getOsByAppid(appid);
						postOsInfo(osRecord);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.showTestInfo(TAG, "PostTP Exception=" + e);
		} finally {
			postAllowed = true;
		}
	}

	/**
	 * Guard flag for postThirdpartyInfos; every exit path sets it back to true.
	 */
	private boolean postAllowed = true;

	/**
	 * Third-party appids already posted by this process. postOsInfo posts again only when a
	 * record's flag is -1.
	 */
	private ArrayList<String> postedOsList = new ArrayList<String>();

	/**
	 * Encodes the OS record and queues it as a post under the record's own appid. A record with an
	 * empty token or third-party appid is only logged.
	 */
	public synchronized void postOsInfo(OsRecord osRecord) {
		if (osRecord == null) {
			return;
		}
		try {
			String appid = osRecord.getTpAppId();
			String token = osRecord.getTpToken();
			if (osRecord == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(appid)) {
				Log.showTestInfo(TAG, "postTP ERROR");
			} else {
				if (osRecord.getFlag() == -1 || !postedOsList.contains(appid)) {
					String osMessage = OsMessageEncoder.encodeOsInfo(osRecord);
					OutgoingMessage outgoing = new OutgoingMessage();
					outgoing.setAppId(osRecord.getAppId());
					outgoing.setType("post");
					outgoing.setPostData(osMessage.getBytes());
					outgoing.setMessageId(AppUtil.newMessageId());
					dispatchMessage(outgoing);
					Log.showTestInfo(TAG, "post os cont=" + osMessage);
					postedOsList.add(appid);
				} else {
					Log.showTestInfo(TAG, "Don't post , os flag=" + osRecord.getFlag());
				}
			}
		} catch (Exception e) {
			Log.showTestInfo(TAG, "postTP ERROR " + e);
		}
	}

	/**
	 * Synchronized entry for every outgoing request. A full send queue gets MSG_UP_FULL. A reg
	 * request for an app with a stored token is answered locally. Everything else needs a network,
	 * passes the unregistered-post check, and is then encoded and queued.
	 */
	private synchronized void dispatchMessage(OutgoingMessage outgoing) {
		String appId = outgoing.getAppId();
		// 等待队列满
		if (AoiDataStore.sendQueue.isFull()) {
			try {
				String errorCode = "MSG_UP_FULL";
				Log.showTestInfo(TAG, "===warn==callRes full");
				CallbackSender.sendError(context, appId, errorCode, outgoing.getPackageName(), null);
			} catch (RemoteException e) {
				Log.showTestInfo(TAG, "==warn===callResError:" + e.getMessage());
				e.printStackTrace();
			}
			return;
		}
		String type = outgoing.getType();
		boolean supportedFlag = false;
		if ("reg".equals(type)) {
			Log.showTestInfo(TAG, "settask===reg");
			// A reg is dropped when the send queue or the unreg queue already holds an entry for
			// the same appid, so duplicate registrations are not sent.
			boolean isRegInProcess = AoiDataStore.sendQueue.contains(outgoing.getAppId());
			if (isRegInProcess) {
				Log.showTestInfo(TAG, "===Warn==setTask: checkAoiMsg");
				return;
			}
			boolean isUnregInProcess = AoiDataStore.unregQueue.contains(outgoing.getAppId());
			if (isUnregInProcess) {
				Log.showTestInfo(TAG, "===Warn==setTask: checkAoiMsg22");
				return;
			}
			AppInfoDao appInfoDao = AppInfoDao.getInstance(context);
			AppInfo appInfo = appInfoDao.find(appId);
			// With a stored non-empty token the reg is answered locally: the token goes back to
			// the client, the pending reg record is deleted, and pending notifications are
			// offered. If the callback fails it is cached for later delivery.
			if (appInfo != null) {
				if (appInfo.getToken() == null || appInfo.getToken().equals("")) {
					Log.showTestInfo(TAG, "===warn===== findapp===token null:" + appInfo);
				} else {
					try {
						Log.showTestInfo(TAG, "return token ==" + appInfo.getToken());
						Log.showTestInfo(TAG, "return appId ==" + appInfo.getAppId());
						CallbackSender.sendToken(context, appInfo.getAppId(), "reg", appInfo.getToken());
						PendingMsgDao pmd = PendingMsgDao.getInstance(context);
						Log.showTestInfo(TAG, "del" + pmd.deleteByType(appInfo.getAppId(), "reg"));
					} catch (RemoteException e) {
						Log.showTestInfo(TAG, "call errr:" + e.getMessage());
						CallbackSender.cacheCallback(context, appInfo.getAppId(), "reg", appInfo.getToken().getBytes(), null, null, null, appInfo.getPackageName());
						e.printStackTrace();
					}

					List<PendingMessage> list = PendingMsgDao.getInstance(context).findByAppId(outgoing.getAppId());
					if (list.size() > 0) {
						Iterator iterator = list.iterator();
						while (iterator.hasNext()) {
							PendingMessage tm = (PendingMessage) iterator.next();
							if ("notiResp".equals(tm.getType())) {
								String pushAppId = tm.getAppId();
								//版本判断，小于1.2.5的业务集成sdk，单条回调
								if (AppVersionDao.getInstance(context).find(pushAppId).getSdkVersion().compareTo("1.2.5") < 0) {
									try {
										CallbackSender.sendNotification(context, pushAppId, Integer.parseInt(tm.getPushType()), tm.getPushProperty(), "notiResp", tm.getData(), tm.getMsgId(), tm.getTaskId());
										Log.showTestInfo(TAG, appInfo.getAppId() + "" + " callbackNOTI Msgid = " + tm.getMsgId() + " ");
										Log.showTestInfo(TAG, "warn===success?=====" + tm.getMsgId() + "----" + tm.getStatus());
										Log.showTestInfo(TAG, "delhandled:"+ PendingMsgDao.getInstance(context).deleteByMsgId(tm.getMsgId()));
									} catch (RemoteException e) {
										Log.showTestInfo(TAG, "call errr100:" + e.getMessage());
										CallbackSender.cacheCallback(context, appInfo.getAppId(), "notiResp", tm.getData(), tm.getPushProperty(), tm.getPushType(), tm.getMsgId(), tm.getTaskId());
										e.printStackTrace();
									}
								}
								Bundle data = new Bundle();
								data.putString("appid", pushAppId);
								// Prompts the client with what 63 and arg1 68. The client is
								// looked up by client key and then by raw appid. The app is marked
								// waiting, and the client's later query subtype 69 replays the
								// cached messages.
								Message reqMsg = Message.obtain(null, 63, 68, 0);
								reqMsg.setData(data);
								try {
									Messenger messenger = clientMessengers.get(AppUtil.getClientKeyByAppId(context, pushAppId));
									if (messenger == null) {
										messenger = clientMessengers.get(pushAppId);
									}
									if (messenger != null) {
										messenger.send(reqMsg);
									}
									Log.showTestInfo(TAG, "settask noti messenger:" + messenger);
								} catch (RemoteException e) {
									e.printStackTrace();
									Log.showTestInfo(TAG, "callbackNOTI romoteException :" + e);
									CallbackSender.sendNotiFallback(context, pushAppId, null);
								} finally {
									CallbackCache callbackCache = CallbackCache.getInstance(context);
									callbackCache.markWaiting(pushAppId);
								}
							} else {
								continue;
							}
						}
					} else {
						Log.showTestInfo(TAG, "===app no cache====" + appInfo);
					}
					// A reg answered from the stored token never reaches the send queue.
					return;
				}
			} else {
				Log.showTestInfo(TAG, "warn ===app null:" + outgoing.getAppId());
			}
		} else {
			Log.showTestInfo(TAG, "====warn======type:" + type);
		}
		if (!NetworkUtil.isNetworkAvailable(context)) {
			try {
				String errorCode = "NO_NETWORK";
				Log.showTestInfo(TAG, "call ==nonet");
				CallbackSender.sendError(context, outgoing.getAppId(), errorCode, outgoing.getPackageName(), null);
			} catch (RemoteException e) {
				Log.showTestInfo(TAG, "call errr101:" + e.getMessage());
				e.printStackTrace();
			}
			return;
		}

		// When posting is disabled or paused, the unregistered-post check is skipped and
		// supportedFlag stays false.
		boolean postDisabledOrPaused = postDisabled || postPaused;
		if (postDisabledOrPaused) {
		} else {
			supportedFlag = sendPostFailedIfUnregistered(outgoing);
		}
		Log.showTestInfo(TAG, "===back:" + supportedFlag);
		if (supportedFlag) {
			return;
		}
		SocketState businessState = AoiDataStore.stateHolder.getStateInfo().getSocketState();
		Log.showTestInfo(TAG, "===bstate:" + businessState);

		// A post that finds the socket disconnected also pushes the state machine toward
		// reconnecting, and the message is still queued.
		if (businessState == SocketState.AOE_SOCK_DISCONNECTED && "post".equals(outgoing.getType())) {
			Log.showTestInfo(TAG, "===Post===setstate");
			AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
		}

		// The sequence is stored on the message and on its queue entry before encoding, so both
		// carry the same value.
		messageSeq++;
		outgoing.setSequence(String.valueOf(AoeService.messageSeq));
		QueuedMessage queuedMessage = new QueuedMessage();
		queuedMessage.setMessageId(outgoing.getMessageId());
		queuedMessage.setSequence(outgoing.getSequence());
		queuedMessage.setMessage(outgoing);
		queuedMessage.setData(messageEncoder.encode(outgoing, this.context));
		AoiDataStore.sendQueue.add(queuedMessage);
	}

	/**
	 * Loads and deletes all pending messages for the appid, then replays each notiResp one as a
	 * what 5 reply to the requester. It proceeds only when the list was empty or the delete
	 * removed rows: for example, 3 found and 3 deleted replays them, while 3 found and 0 deleted
	 * sends nothing.
	 */
	private void replyNotifications(String appid, Message requestMessage) {
		// 把缓存的通知消息回复给请求方
		PendingMsgDao pmd = PendingMsgDao.getInstance(context);
		List<PendingMessage> msglist = pmd.findByAppId(appid);
		int del = pmd.deleteByAppId(appid);

		Log.showTestInfo(TAG, "revicer event heartbeat rsp,msg listsize ="
				+ msglist.size() + " ,delres=" + del + " ,appid=" + appid);
		if (msglist.size() <= 0 || del != 0) {
			if (msglist.size() > 0) {
				for (PendingMessage tm : msglist) {
					if ("notiResp".equals(tm.getType())) {
						String callAppid = tm.getAppId();
						if (!callAppid.equals(appid)) {
							continue;
						}

						try {
							String notifyData = "";
							byte[] b1 = tm.getData();
							if (b1 != null) {
								try {
									// If the bytes cannot be decoded, notifyData stays empty and
									// the reply is still sent.
									notifyData = new String(b1, "utf-8");
								} catch (UnsupportedEncodingException e) {
									// 也需要回调
									e.printStackTrace();
								}
							}
							Bundle data = new Bundle();
							data.putString("appid", appid);
							data.putInt("errorCode", 200);
							data.putString("notifyData", notifyData);
							int pushtype = Integer.parseInt(tm.getPushType());
							data.putInt("PushType", pushtype);
							String property = tm.getPushProperty();
							data.putString("PushProperty", property);
							String previousMgsId = tm.getMsgId();
							data.putString("msgId", previousMgsId);
							data.putString("taskId", tm.getTaskId());
							Message replytMsg = Message.obtain(null, 5, 0, 0);
							replytMsg.setData(data);

							requestMessage.replyTo.send(replytMsg);
							Log.showTestInfo(TAG, "send notity msg msgid=" + tm.getMsgId());
						} catch (RemoteException e) {
							Log.showTestInfo(TAG, "show NOTY error");
							// A failed reply puts that message back into the pending store so it
							// can be replayed on a later request.
							pmd.insert(tm);
						}
					} else {
						continue;
					}
				}
			}
		}
	}

	/**
	 * Returned from onBind. Its IncomingHandler binds to the looper of the thread that builds the
	 * service.
	 */
	public Messenger messenger = new Messenger(new IncomingHandler());

	/**
	 * Top-level what codes: 1 stores a reply Messenger, 30 asks for a reg, 7 uploads postData, 24
	 * only logs, and 60 carries a query subtype in arg1. Unknown codes go to Handler's default.
	 */
	private class IncomingHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Log.showTestInfo(TAG, "IncomingHandler msg.what:" + msg.what);
			Log.showTestInfo(TAG, "hand101:" + msg.what + ",cur" + getPackageName());
			switch (msg.what) {
				case 1: {
					Bundle data = msg.getData();
					Log.showTestInfo(TAG, "Mclients put appid is " + data.getString("appid"));
					Iterator<String> iterator = clientMessengers.keySet().iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
					}
					// Code 1 keeps the first Messenger stored under a key; codes 30, 7 and 60
					// overwrite it with the latest replyTo.
					if (!clientMessengers.containsKey(AppUtil.getClientKey(data))) {
						clientMessengers.put(AppUtil.getClientKey(data), msg.replyTo);
					} else {
						Log.showTestInfo(TAG, "Mclients put ignore is ");
					}
					break;
				}
				case 30: {
					Bundle data = msg.getData();
					Log.showTestInfo(TAG, "appreg:" + data.getString("appid"));
					clientMessengers.put(AppUtil.getClientKey(data), msg.replyTo);
					OutgoingMessage outgoing = new OutgoingMessage();
					outgoing.setAppId(data.getString("appid"));
					outgoing.setType("reg");
					outgoing.setPackageName(data.getString("package"));
					outgoing.setMessageId(AppUtil.newMessageId());
					AoeService.this.dispatchMessage(outgoing);
					break;
				}
				case 24:
					Log.showTestInfo(TAG, "_UNREG100");
					break;
				case 7: {
					Bundle data = msg.getData();
					Log.showTestInfo(TAG, "post100" + data.getString("appid"));
					clientMessengers.put(AppUtil.getClientKey(data), msg.replyTo);
					OutgoingMessage outgoing = new OutgoingMessage();
					outgoing.setAppId(data.getString("appid"));
					outgoing.setType("post");
					outgoing.setPostData(data.getByteArray("postData"));
					outgoing.setMessageId(AppUtil.newMessageId());
					AoeService.this.dispatchMessage(outgoing);
					break;
				}
				case 60: {
					// 子请求类型由 arg1 区分，结果以 what=63 回复
					Bundle data = msg.getData();
					Log.showTestInfo(TAG, "handle messageevent====" + data.getString("appid"));
					clientMessengers.put(AppUtil.getClientKey(data), msg.replyTo);
					Messenger messenger = msg.replyTo;
					String appId = null;
					// Every subtype gets a what 63 reply with arg1 echoed so the client can match
					// it. Only subtypes 64 and 66 attach the response bundle.
					Message infoMessage = Message.obtain(null, 63, msg.arg1, 0);
					Bundle responseData = new Bundle();
					responseData.putString("appid", data.getString("appid"));
					switch (msg.arg1) {
						case 64:
							BusinessState state = AoiDataStore.stateHolder.getStateInfo().getBusinessState();
							// The state goes back as an integer code from BusinessStateInfo, not
							// as the enum.
							int nstate = BusinessStateInfo.toCode(state);
							responseData.putInt("state", nstate);
							Log.showTestInfo(TAG, "Query state is:" + state);
							infoMessage.setData(responseData);
							break;

						case 65:
							Log.showTestInfo(TAG,"===== tick,statuschecker="+String.valueOf(statusMachine));
							// Subtype 65 forces a heartbeat when the current client is a
							// GatewayClient, otherwise it pushes NETWORK_AVAILABLE. With no state
							// machine it changes nothing.
							if (statusMachine != null) {
								StatusChecker statusChecker = statusMachine.getClient();
								if (statusChecker != null && statusChecker instanceof GatewayClient) {
									Log.showTestInfo(TAG, "force send heart Meaage");
									((GatewayClient) statusChecker).sendHeartbeat();
								} else {
									AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
								}
							}

							Log.showTestInfo(TAG, "===== tick,networkstatus=" + NetworkUtil.isNetworkAvailable(context));
							break;

						case 22:
							Log.showTestInfo(TAG, "aoe check :" + msg.what);
							checkBusinessState();
							break;

						case 66: {
							AppInfo appInfo = AppInfoDao.getInstance(context).find(data.getString("appid"));
							// The "token" key is added only when a non-empty token is stored, so
							// the client can treat its absence as not registered.
							if (appInfo != null && !TextUtils.isEmpty(appInfo.getToken())) {
								Log.showTestInfo(TAG, "findtok:" + appInfo.getToken());
								responseData.putString("token", appInfo.getToken());
							} else {
								Log.showTestInfo(TAG, "findtok null");
							}
							infoMessage.setData(responseData);
							break;
						}
						case 67: {
							Log.showTestInfo(TAG, "handle TP-INFO event");
							String osName = data.getString("osname");
							String privateAppId = data.getString("appid");
							String publicAppId = data.getString("tpappid");
							String publicToken = data.getString("tptoken");
							int publicTokenFlag = data.getInt("flag");
							String privateToken = null;
							//find token if has
							AppInfo appInfo = AppInfoDao.getInstance(context).find(privateAppId);
							if (appInfo != null) {
								privateToken = appInfo.getToken();
							}
							ThirdpartyOsDao thirdpartyOsDao = ThirdpartyOsDao.getInstance(context);
							thirdpartyOsDao.insert(osName, privateAppId, privateToken, publicAppId, null, publicToken);
							thirdpartyOsDao.updateFlag(privateAppId, publicTokenFlag);
							// The third-party record is stored and its flag updated on every
							// report, but it is posted only the first time each private appid is
							// seen by this process.
							if (!tpAppIdMap.containsKey(privateAppId)) {
								tpAppIdMap.put(privateAppId, publicAppId);
								OsRecord osRecord = thirdpartyOsDao.getOsByAppid(privateAppId);
								postOsInfo(osRecord);
							}
							break;
						}
						case 69:
							// The client's acknowledgement of the what 63 / arg1 68 prompt sent
							// from dispatchMessage: the waiting mark is cleared and the cached
							// notifications are replayed to the sender.
							String callbackAppid = data.getString("appid");
							CallbackCache callbackCache = CallbackCache.getInstance(context);
							callbackCache.clearWaiting(callbackAppid);
							AoeService.this.replyNotifications(callbackAppid, msg);
							break;

						default:
							Log.showTestInfo(TAG, "aoe has no handle :" + msg.what);
							break;
					}
					try {
						messenger.send(infoMessage);
					} catch (RemoteException e) {
						Log.showTestInfo(TAG,"send errr123:"+e.getMessage());
						e.printStackTrace();
					}
					break;
				}
				default: {
					Log.showTestInfo(TAG, "def1020");
					super.handleMessage(msg);
					break;
				}
			}

		}

	}

	/**
	 * Private appid to third-party appid, filled by query subtype 67; only whether a key is
	 * present is used.
	 */
	private HashMap<String, String> tpAppIdMap = new HashMap<>();
}
