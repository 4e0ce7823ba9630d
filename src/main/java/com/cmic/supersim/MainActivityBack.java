/*
 * Hosts the React Native component "simApp" and forwards native events to the JavaScript side
 * through ToolsModule.sendEventToRN. onCreate styles the status bar, lays a splash image over the
 * React content, passes the launch intent to PushUtil, and then sets up the web view, an SMS
 * content observer, a sent-SMS broadcast receiver and an RxBus subscription. onDestroy removes the
 * receiver and the RxBus subscription again. Each onResume re-initialises SMS helpers, may start
 * the call listener service and reports the SMS permission state, while onStart tells JavaScript
 * when the activity comes back after its first start. onActivityResult routes results from the
 * face detection, notification settings and credential screens.
 */
package com.cmic.supersim;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.MsgEvent;
import com.cmic.supersim.bean.NewSmsConversationBean;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.push.PushUtil;
import com.cmic.supersim.sms.SMSHelper;
import com.cmic.supersim.sms.SMSSafeDefendHelper;
import com.cmic.supersim.util.ActivityManager;
import com.cmic.supersim.util.ConstantChageHelper;
import com.cmic.supersim.util.ConstantModel;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.FaceDetectedUtil;
import com.cmic.supersim.util.NotificationUtil;
import com.cmic.supersim.util.PasswordUtils;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.util.X5WebViewUtil;
import com.cmic.supersim.util.sms.SmsDatabaseObserver;
import com.cmic.supersim.util.sms.SmsTools;
import com.cmic.supersim.window.CallListenerService;
import com.cmic.supersim.window.WindowUtil;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

public class MainActivityBack extends ReactActivity {
	/**
	 * Static, so it outlives one activity instance; registerSmsObserver unregisters any previous
	 * observer before replacing it, so repeated creations keep a single registration from this
	 * class.
	 */
	private static SmsDatabaseObserver smsObserver;
	/**
	 * Registered with notifyForDescendants true, so a change under any sms sub-URI also fires the
	 * observer.
	 */
	public static final Uri smsUri = Uri.parse("content://sms");
	private ViewGroup rootView;

	/**
	 * False on a fresh instance; onStart uses it to tell the first start from later returns.
	 */
	boolean started;

	/**
	 * Listens for the "SENT_SMS_ACTION" broadcast registered in initComponents; only RESULT_OK is
	 * acted on, and every other result code is ignored.
	 */
	private BroadcastReceiver sentSmsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
				case Activity.RESULT_OK:
					Log.i("info", "onReceive: 发送短信成功");
					// A general refresh event goes first, then sendNewSmsToRN sends the newest
					// sent message itself.
					ToolsModule.sendEventToRN("updateAllSms","updateSmsData");
					sendNewSmsToRN();
					break;
				default:
					break;
			}
		}
	};


	//校验短信权限
	private void checkSmsPermission(){
		Log.i("info", "checkSmsPermission: 检查权限");

		int smsReadPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_SMS);
		int smsSendPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.SEND_SMS);
		// Both READ_SMS and SEND_SMS must be granted; if either one is missing, the no-permission
		// event is sent.
		if(smsReadPermission == PackageManager.PERMISSION_GRANTED && smsSendPermission==PackageManager.PERMISSION_GRANTED){
			ToolsModule.sendEventToRN("checkSmsPermission","checkSmsStatue");
		}else{
			ToolsModule.sendEventToRN("checkSmsNoPermission","checkSmsNoStatue");
		}

	}

	private void initComponents() {
		X5WebViewUtil.prepare(this);
		registerSmsObserver(new ContextWrapper(this));
		// Registered here and unregistered in onDestroy; this pair must stay balanced, because
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		registerReceiver(sentSmsReceiver,new IntentFilter("SENT_SMS_ACTION"));
		subscribeRxBus();
	}

	private void showSplashImage() {
		rootView = this.findViewById(android.R.id.content);
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.mipmap.splash_bg);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(0xFFFFFFFF);
		rootView.addView(imageView);
		// The overlay stays 3000 ms when the FIRST_OPEN flag is true and 1600 ms otherwise, then
		// it is hidden and removed from the content frame.
		long splashDuration = DataUtil.getBoolean(this, "FIRST_OPEN") ? 3000 : 1600;
		rootView.postDelayed(() -> {
			imageView.setVisibility(View.GONE);
			rootView.removeView(imageView);
		}, splashDuration);
	}

	private void subscribeRxBus() {
		// Subscribed with this activity as the tag, so unregister(this) in onDestroy removes it.
		RxBus.getDefault().subscribe(this, new RxBus.Callback<MsgEvent>() {
			@Override
			public void onEvent(MsgEvent msgEvent) {
				onMsgEvent(msgEvent);
			}
		});
	}

	/**
	 * Also called by NewMainActivity, the launcher, which gets MsgEvent on EventBus.
	 */
	public static void onMsgEvent(MsgEvent msgEvent) {
		WritableMap params = Arguments.createMap();
		// Flags 0 and 3 both send "relogin", each with its own resultCode, and flag 1 sends the
		// token-expired event; any other flag does nothing and finishes no activity.
		switch (msgEvent.getFlag()) {
			case 0:
				params.putString("resultCode","2005");
				ToolsModule.sendEventToRN("relogin",params);
				finishAllActivities();
				break;
			case 1:
				ToolsModule.sendEventToRN("EventSignTokenExpired","EventSignTokenExpired");
				finishAllActivities();
				break;
			case 3:
				params.putString("resultCode","1009");
				ToolsModule.sendEventToRN("relogin",params);
				finishAllActivities();
				break;
		}
	}

	/**
	 * Static, so the static onMsgEvent can call it without an activity instance.
	 */
	private static void finishAllActivities() {
		ActivityManager.getInstance().finishOtherActivities();
	}

	private void sendNewSmsToRN(){
		// Only the first element of the list is sent. A null list is logged, and an empty list is
		// skipped without a log entry.
		List<NewSmsConversationBean> newSendSuccessSmsListData = SmsTools.getInstance().getNewSendSmsList(this);
		if(newSendSuccessSmsListData!= null){
			if(newSendSuccessSmsListData.size()>0){
				WritableMap params = Arguments.createMap();
				NewSmsConversationBean newSmsConversationBean = newSendSuccessSmsListData.get(0);
				params.putString("smsThreadId",newSmsConversationBean.getSmsThreadId());
				params.putString("userNumber",newSmsConversationBean.getUserNumber());
				// smsType, userImageUrl and userName are fixed values here rather than read from
				// the bean.
				params.putString("smsType","2");
				params.putString("smsContent",newSmsConversationBean.getSmsContent());
				params.putString("time",newSmsConversationBean.getTime());
				params.putString("userImageUrl","");
				params.putString("userName","");
				params.putString("smsId",newSmsConversationBean.getSmsId());
				ToolsModule.sendEventToRN("sendNewSms",params);
			}
		}else{
			Log.i("info", "sendRNSmsData: newSendSuccessSmsListData == null");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Three request codes are handled; any other code only reaches super.
		if (FaceDetectedUtil.REQUEST_CODE == requestCode) {
			// Success is signalled by result code 1 here, not by RESULT_OK, which is -1.
			if (resultCode == 1){
				byte[] bytes = data.getByteArrayExtra("data");
				// The photo bytes are Base64-encoded without line breaks, kept in
				// ConstantModel.PHOTO_DATA and then handed to sendSuccess.
				ConstantModel.PHOTO_DATA= Base64.encodeToString(bytes, Base64.NO_WRAP);
				FaceDetectedUtil.sendSuccess(ConstantModel.PHOTO_DATA);
			}else {
				FaceDetectedUtil.sendFailure();
			}
		} else if (NotificationUtil.NOTIFICATION_REQUEST_CODE == requestCode) {
			// 从通知设置页面返回，通知RN页面更新状态
			ToolsModule.sendEventToRN("EventSettingUpdated","SettingUpdated");
		} else if (PasswordUtils.requestCode == requestCode) {
			// Any other result from the credential screen is ignored, with no failure call.
			if (resultCode == RESULT_OK) {
				Log.i("info", "onActivityResult: 密码解锁成功");
				PasswordUtils.onCredentialResult();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The status bar is styled before super.onCreate.
		StatusBarUtil.setColor(this, android.R.color.transparent);
		StatusBarUtil.setDarkMode(this, true);

		super.onCreate(savedInstanceState);
		// The splash is added after super.onCreate, once the android.R.id.content frame exists.
		showSplashImage();
		handlePushIntent(getIntent());
		initComponents();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the RxBus subscription and the receiver from initComponents, and the
		// ConstantChageHelper registration made in onResume; the static smsObserver is not touched
		// here.
		RxBus.getDefault().unregister(this);
		ConstantChageHelper.getInstance().unregister();
		unregisterReceiver(sentSmsReceiver);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}


	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handlePushIntent(intent);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, before super.onResume.
		SMSSafeDefendHelper.getInstance().init(this);
		if (WindowUtil.hasFloatingWindowPermission(this)) {
			startService(new Intent(this, CallListenerService.class));
		}
		ConstantChageHelper.getInstance().register(this);
		checkSmsPermission();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SMSHelper.getInstance().loadNetKeyword((Context)this);
		// Skipped on the first onStart; it is sent on each later one, for example when the app
		// returns from the background.
		if(started){
			ToolsModule.sendEventToRN("backChangeVisible","backChangeVisibleStatue");
		}
		started = true;
	}


	/**
	 * Returns the name of the main component registered from JavaScript.
	 */
	@Override
	protected String getMainComponentName() {
		return "simApp";
	}

	private void handlePushIntent(Intent intent) {
		// Guards against a null intent before it is passed to PushUtil.
		if (intent != null) {
			PushUtil.handleIntentDefault(this, intent);
		}
	}

	private static void registerSmsObserver(ContextWrapper contextWrapper) {
		// Any Throwable during registration is caught and dropped, so startup goes on without the
		// observer.
		try {
			if (smsObserver != null) {
				contextWrapper.getContentResolver().unregisterContentObserver(smsObserver);
			}
			smsObserver = new SmsDatabaseObserver(contextWrapper.getContentResolver(), new Handler());
			contextWrapper.getContentResolver().registerContentObserver(smsUri,true,smsObserver);
			smsObserver.setOnSmsDatabaseChangedListener(new SmsDatabaseObserver.OnSmsDatabaseChangedListener() {
				@Override
				public void onSmsDatabaseChanged(String smsContact) {
					// The changed contact is not forwarded; JavaScript only receives a fixed
					// string and must reload the data itself.
					ToolsModule.sendEventToRN("appGetNewSms","getNewSms");
				}
			});
		}catch (Throwable throwable){

		}

	}

}
