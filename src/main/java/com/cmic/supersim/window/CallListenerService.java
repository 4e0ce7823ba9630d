/*
 * Runs as a started service that watches the phone's call state and passes each ringing call to
 * one of three interception rule sets, chosen from stored settings. startActionService starts it
 * only when two stored switches are on and the contacts, call-log, phone-state and floating-window
 * permissions are all held. onCreate promotes the service to the foreground on Android 8 and
 * later, then registers the call-state listener. That listener stores the latest number in
 * callNumber, which initPhoneCallView reads on ringing, and it dismisses the shared interception
 * window when the call goes off-hook. onDestroy unregisters the same listener.
 */
package com.cmic.supersim.window;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cmic.supersim.R;
import com.cmic.supersim.util.InterceptPhoneRulesTools;
import com.cmic.supersim.util.SPUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CallListenerService extends Service {
    /**
     * The same id must be used to create the channel and to build the foreground notification in
     * onCreate, or the notification would not find its channel.
     */
    public static final String CHANNEL_ID_STRING = "supersim001";
    final String TAG = "info";
    /**
     * Kept as fields so onDestroy can unregister the exact listener from the same TelephonyManager
     * that registered it.
     */
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Overwritten on every call-state callback, including idle and off-hook, and read by
     * initPhoneCallView only while ringing.
     */
    private String callNumber;
    /**
     * mWindow1 holds the overlay built by showCallWindow so its delete button can close it later.
     */
    private IFloatingWindow mWindow,mWindow1;

    /**
     * Does nothing unless both stored switches, which default to false, are on and
     * checkReceivePhonePermission passes, so with no saved settings the service is never started.
     */
    public static void startActionService(Context context) {

        Intent intent = new Intent(context, CallListenerService.class);

        boolean isOpenService = SPUtils.getBoolean(context, "FIRST_OPEN_SAFE", false);
        boolean isOpenInterceptService = SPUtils.getBoolean(context, "CLICK_PHONE_RECOGNIZE", false);
        boolean hasPermission = checkReceivePhonePermission(context);

        if (isOpenService&&isOpenInterceptService&&hasPermission==true){

            try {
                // From Android 8 a service started this way must call startForeground soon after
                // starting, which onCreate does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.i("info", "startActionService: open service exception" + ex);
            }

        }

    }

//检查来电识别权限
    public static boolean checkReceivePhonePermission(Context mContext){
        // Returns true only when all three runtime permissions and the floating-window permission
        // are held; any one missing gives false.
        final String[] receivePermission = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE};
        int readContactPermission = ContextCompat.checkSelfPermission(mContext, receivePermission[0]);
        int readCallLogPermission = ContextCompat.checkSelfPermission(mContext, receivePermission[1]);
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(mContext, receivePermission[2]);
        boolean windowPermission = WindowUtil.hasFloatingWindowPermission(mContext);
        if (readContactPermission == PackageManager.PERMISSION_GRANTED&&readCallLogPermission == PackageManager.PERMISSION_GRANTED&&readPhoneStatePermission == PackageManager.PERMISSION_GRANTED&&windowPermission==true){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 处理通知栏消息：NotificationManager
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //android8.0以上，创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH channel; creating a channel whose id already exists does not fail,
            // so repeated creation is allowed.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, "超级号", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            // Id 1 with an empty notification meets the foreground requirement; below Android 8
            // the service runs as a plain started service without a notification.
            startForeground(1, notification);
        }

        // Registration comes after foreground promotion, so call callbacks only arrive once the
        // service is fully set up.
        initPhoneStateListener();
    }

    //电话状态监听
    private void initPhoneStateListener() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                callNumber = incomingNumber;
                switch (state) {
                    // 待机状态
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.i(TAG, "CallListenerService：待机：onCallStateChanged: ");
                        break;
                    // 摘机（拨打）状态 （包含响铃时，用户接听去电时）
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.i(TAG, "CallListenerService：摘机：onCallStateChanged: ");
                        // Off-hook covers answering a ringing call and dialing out, so any
                        // interception window is removed once a call connects.
                        InterceptPhoneRulesTools.getInstance().dismissWindowUI();
                        break;
                    // 响铃状态
                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.i(TAG, "CallListenerService：响铃：号码"+callNumber );
                        initPhoneCallView();
                        break;
                }
            }
        };

        // If no TelephonyManager is returned, the listener is never registered and no call states
        // arrive.
        telephonyManager = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    private void dissMissUI(){
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    //处理拦截相关UI
    private void initPhoneCallView() {
        // Defaults to CENTER when nothing is stored; a value other than LOW, CENTER or HIGH
        // matches no case and the ringing call gets no rule. Example: a stored "HIGH" sends the
        // number to interceptHighRules.
        String interceptLevel = SPUtils.getString(getBaseContext(), "INTERCEPT_LEVEL", "CENTER");
        switch (interceptLevel) {
            case "LOW":
                InterceptPhoneRulesTools.getInstance().interceptLowRules(getBaseContext(),callNumber);
                break;
            case "CENTER":
                InterceptPhoneRulesTools.getInstance().interceptCenterRules(getBaseContext(),callNumber);
                break;
            case "HIGH":
                InterceptPhoneRulesTools.getInstance().interceptHighRules(getBaseContext(),callNumber);
                break;
        }
    }


    /**
     * Builds, fills and shows a new overlay on every call; each call replaces mWindow1, and the
     * click handler reads that field when the button is pressed.
     */
    private IFloatingWindow showCallWindow(Context mContext,String num){
        mWindow1 = new FloatingWindow(mContext);
        mWindow1.setContentView(R.layout.window_blue);
        TextView textView = mWindow1.findViewById(R.id.window_number);
        textView.setText(num);
        mWindow1.findViewById(R.id.window_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the dismiss and must stay
                // paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mWindow1.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mWindow1.show();
        return mWindow1;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported and returns null.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //在停止服务的时候移除拨打电话的监听
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }


}
