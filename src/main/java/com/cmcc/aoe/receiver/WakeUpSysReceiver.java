/*
 * Responds to two wake-up broadcasts. The wakeupsys action sends a gateway heartbeat on the shared
 * AoiDataStore.executor, and the nocard.sleep action refreshes the network state in
 * AoiDataStore.stateHolder, then broadcasts nocard.sleep.closed to this app's package. A
 * package-name extra that does not match this app is only logged, and handling goes on either way.
 * Any other action does nothing.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.ds.AoiDataStore;
import com.cmcc.aoe.ds.BusinessState;
import com.cmcc.aoe.net.gateway.GatewayClient;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;

/**
 * <pre>
 * 
 * 接收唤醒广播：发送心跳，或在无卡休眠时更新网络状态
 * 
 * </pre>
 */
public class WakeUpSysReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        String appId = intent.getStringExtra("com.synolor.aoe.prod.wakeupsys");
        String action = intent.getAction();
        String p =  intent.getStringExtra("com.synolor.aoe.bundlekey.packname");
        final String FLAG = "WakeUpSysReceiver";
        Log.showTestInfo(FLAG, "onReceive action :" + action + ",appid:" + appId + ",cur"+context.getPackageName());
        if(!context.getPackageName().equals(p)) {
            Log.showTestInfo(FLAG, "warn packError:"+p);
        }
        
        if ("com.synolor.aoe.prod.wakeupsys".equals(action))
        {
            // 执行心跳命令
            final GatewayClient gateway = GatewayClient.getInstance();
            // The heartbeat runs on the executor, not in onReceive, keeping network work off the
            // thread that delivers broadcasts; a null gateway skips it with a log.
            if (null != gateway)
            {
                Log.showTestInfo(FLAG, "onReceive send heart");
                AoiDataStore.executor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        gateway.sendHeartbeat();
                    }
                });
            }
            else {
                Log.showTestInfo(FLAG, "onReceive send heart===error gw null");
            }

        }
        else if("com.synolor.aoe.nocard.sleep".equals(action)) {
            Log.showTestInfo(FLAG, "onReceive nocard sleep"+context.getPackageName());
            // 判断链接
            if (AoiDataStore.stateHolder.getStateInfo().getBusinessState() != BusinessState.AOI_GW_DATA_CONNECTION_OPEN)
            {
                
                // Reached only while the business state is anything but an open gateway data
                // connection, which is left untouched. The state is set from the current network,
                // and the closed broadcast is sent in both cases.
                if(NetworkUtil.isNetworkAvailable(context)) {
                    AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
                    Log.showTestInfo(FLAG, "setstate netyes=======");
                    
                }else {
                    Log.showTestInfo(FLAG, "setstate netno=======");
                    AoiDataStore.stateHolder.setState(BusinessState.NETWORK_NOT_AVAILABLE);
                }
                // 通知
                Log.showTestInfo(FLAG, "onReceive sendbroadto======="+context.getPackageName());
                Intent intent2 = new Intent("com.synolor.aoe.nocard.sleep.closed");
                intent2.setPackage(context.getPackageName());
                context.sendBroadcast(intent2);
            } else {
                Log.showTestInfo(FLAG, "state conopen=======");
            }
        }
    }
}
