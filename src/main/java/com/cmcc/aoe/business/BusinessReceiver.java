/*
 * Handles "com.cmcc.aoe.business.report" broadcasts in one of two ways. A key equal to
 * Params.REPORT flushes the cached log; any other key makes reportData format a log line from the
 * type code, then save and upload it on the shared AoiDataStore executor. uploadLog is the single
 * send path: it pulls the cached log from BusinessScheduler, wraps it in a type "99"
 * OutgoingMessage under BUSINESS_APPID, encodes it and offers it to AoiDataStore.sendQueue. The
 * receiver shares the stateHolder, sendQueue, executor and the static dateFormat with other code.
 */
package com.cmcc.aoe.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.codec.OsMessageEncoder;
import com.cmcc.aoe.config.Params;
import com.cmcc.aoe.db.AppInfoDao;
import com.cmcc.aoe.db.AppInfo;
import com.cmcc.aoe.db.OutgoingMessage;
import com.cmcc.aoe.ds.AoiDataStore;
import com.cmcc.aoe.ds.BusinessState;
import com.cmcc.aoe.ds.QueuedMessage;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;
import com.cmcc.aoe.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BusinessReceiver extends BroadcastReceiver
{
    static String tag = "BusinessReceiver";
    private void uploadLog(Context context) 
    {
    	//网关数据连接已打开时上报缓存的日志，否则通知网络可用
        if (NetworkUtil.isNetworkAvailable(context))
        {
            // With network and an open gateway data connection the log is queued; with network in
            // any other state only NETWORK_AVAILABLE is set; with no network nothing happens.
            if (AoiDataStore.stateHolder.getStateInfo().getBusinessState() == BusinessState.AOI_GW_DATA_CONNECTION_OPEN)
            {
                String log = BusinessScheduler.takeLog();
                // A null or empty log means there is nothing to send, so no message is built or
                // queued.
                if(log==null || "".equals(log)){
                	return;
                }
                
                OutgoingMessage message = new OutgoingMessage();
                message.setType("99");
                message.setAppId(Params.BUSINESS_APPID);
                message.setPostData(log.getBytes());
                message.setEventType(Params.LOG_KEY);
                message.setMessageId(AppUtil.newMessageId());
                message.setDeviceToken(AppUtil.getDeviceToken(context));
                // The queued entry carries both the message object and its encoded bytes under the
                // same message id.
                QueuedMessage queuedMsg = new QueuedMessage();
                queuedMsg.setMessageId(message.getMessageId());
                queuedMsg.setMessage(message);
                byte[] data = new OsMessageEncoder().encode(message, context);
                queuedMsg.setData(data);
                AoiDataStore.sendQueue.offer(queuedMsg);
            }
            else
            {
                AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
            }
            
        }
          
    }
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if(intent==null){
			return;
		}
		Log.showTestInfo(tag,"onRecieve:"+( intent.getAction()==null?"":intent.getAction()));
		if ("com.cmcc.aoe.business.report".equals(intent.getAction())) 
		{
		    String name = intent.getStringExtra("key");  //上报数据类型关键字
		    // The REPORT key only flushes the cache, so value, appId, taskId and msgId are never
		    // read on this path.
		    if(Params.REPORT.equals(name))
		    {
		    	uploadLog(context);
		    	return;
		    }
		    
		    String data = intent.getStringExtra("value");  //上报数据内容
		    String appId = intent.getStringExtra(Params.APP_ID_KEY);
		    String taskId = intent.getStringExtra(Params.TASK_ID_KEY);
		    String msgId = intent.getStringExtra(Params.MSG_ID_KEY);
		    // Only taskId is defaulted to empty; appId and msgId reach reportData unchanged and
		    // may be null.
		    if(taskId==null){
		    	taskId = "";
		    }
		    
		    // When the key extra is absent, name is null and name.equals throws inside reportData;
		    // this catch logs the exception and drops the report.
		    try 
		    {
		    	reportData(context,  appId, name,  data,  taskId,  msgId);
			}
		    catch (Exception e) 
		    {
		    	Log.showTestInfo(tag, "formatUploadData Exception:" + e.getMessage());
			}   
			
		}
	}
    static String getBusinessFilePath(Context context) {
        
        return context.getExternalFilesDir(".AOE").getPath() + "/business.txt";
    }	
    /**
     * Returns the stored key for appid, or an empty string when no AppInfo exists for it.
     */
    private String getAppKey(Context context, String appid) {
		String key = "";
		   
		AppInfo appInfo = AppInfoDao.getInstance(context).find(appid);
		if (appInfo != null) {
			key = appInfo.getKey();
		}
		   
		return key;
	}

	/**
	 * "HH" is the 24-hour clock field, so 01:00 and 13:00 format differently.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	
	/** 格式化上报数据，异步上报
	 * 
	 * @param c
	 * @param appId
	 * @param name
	 * @param data
	 * @param taskId
	 * @param msgId
	 */
	public void reportData(final Context c, final String appId, String name, String data, String taskId, String msgId){		

		final Context appContext = c.getApplicationContext();	
		
		// The timestamp is taken on the receiving thread, before any work goes to the executor, so
		// it records when the report arrived.
		final String date = dateFormat.format(new Date(System.currentTimeMillis()));
		String log = "";

		//对不同类型的上报数据进行格式化
		if(name.equals("01") || name.equals("02") || name.equals("06") 
				|| name.equals("10") || name.equals("11") || name.equals("13")
				|| name.equals("14") || name.equals("15") || name.equals("16")){
			// Seven of the nine codes in this group (for example "10") also carry taskId and
			// msgId; "02" and "06" get only the name and date.
			if(!name.equals("02") && !name.equals("06")){
				log = LogReporter.formatTaskLog(name, date, taskId, msgId);
			}else{
				log = LogReporter.formatLog(name, date);
			}
		}else if(name.equals("03")){
			log = LogReporter.formatValueLog(name, date, data);
		}else if(name.equals("04")){
			log = LogReporter.formatLog(name, date);
		} else if (name.equals("05")) {
			// "05" and every unlisted code leave log empty, so nothing is saved or uploaded.
			log = "";
		}
		

		// Runs for every report type, including those that produce no log line.
		BusinessScheduler.schedule();
		if(log != null && log.length() > 0){
			final String msg = log;
			// The AppInfo lookup, the save and the upload run off the broadcast thread; saveLog
			// receives the original context while the other two calls use appContext.
			AoiDataStore.executor.execute(new Runnable(){
				@Override
				public void run() {
					String appKey = getAppKey(appContext, appId);
					LogReporter.saveLog(c,appId,appKey,msg);
     				// Uploads right after saving, so a new line can go out at once when the
     				// gateway connection is already open.
     				uploadLog(appContext);
				}
			});
		}
	}
}
