package com.cmic.supersim.util.sms;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.cmic.supersim.activity.middle.SmsSettingMiddleActivity;
import com.cmic.supersim.bean.NewSmsConversationBean;
import com.cmic.supersim.bean.SmsInfo;
import com.cmic.supersim.bean.SmsSearchBean;
import com.cmic.supersim.dialog.SetSystemSmsDialog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsTools {

    /**
     * Used as the Log tag for every log line in this class.
     */
    final String tag = "sms";

    /**
     * Rebuilt on every hasThread call. Because that query sorts by date DESC and keeps only the
     * first row per thread, each value is the _id of the thread's newest message.
     */
    private Map<String,String> threadToSmsId;//存储每个会话对应的最新短信ID
    /**
     * Thread ids in the order of their newest message, without duplicates. Only hasThread writes
     * or reads it.
     */
    private List<String> threadIds;
    /**
     * Filled by getAllConversations in first-seen order, which is newest conversation first. It
     * holds the same bean objects as conversationMap, so a count bumped through the map also shows
     * up here.
     */
    private List<NewSmsConversationBean> conversationList = new ArrayList<>();
    /**
     * Lookup from thread id to its conversation bean, used to tell a thread's first (newest) row
     * from its later rows.
     */
    private Map<String,NewSmsConversationBean> conversationMap = new HashMap<>();

    /**
     * Rebuilt by getNewSendSuccessSms, which only ever reads element 0.
     */
    List<NewSmsConversationBean> outBoxList = new ArrayList<>();
    /**
     * getNewSendSmsList returns this list object itself, so a caller holding it sees it cleared
     * and refilled by the next call.
     */
    List<NewSmsConversationBean> newSendList = new ArrayList<>();

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SmsTools instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private SmsTools(){

    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating their own instance.
     */
    public static SmsTools getInstance() {

        if (instance == null) {
            synchronized (SmsTools.class) {
                if (instance == null) {
                    instance = new SmsTools();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the thread_id and _id of every SMS row, newest first, and rebuilds threadIds and
     * threadToSmsId. It then returns true if any row belongs to threadId. For example, rows
     * (t5,9), (t3,8), (t5,7) give threadIds [t5,t3] and map {t5:9, t3:8}, so hasThread("t3") is
     * true. The cost grows with the total number of messages, not with the number of threads.
     */
    public boolean hasThread(Context context,String threadId){

        threadIds = new ArrayList<>();
        threadToSmsId = new HashMap<String, String>();

        Uri uriSms = Uri.parse("content://sms");
        String[] projection = new String[] { "thread_id", "_id" };
        ContentResolver cr = context.getContentResolver();

        // Sorting by date DESC makes the first row seen for each thread its newest, which the
        // containsKey check relies on.
        Cursor cursor = cr.query(uriSms, projection, null, null, "date DESC");
        // With a null cursor both collections stay empty, so the loop below finds nothing and the
        // method returns false.
        if (cursor != null) {
            threadIds.clear();
            threadToSmsId.clear();
            while (cursor.moveToNext()) {
                String local_thread_id = cursor.getString(0);
                String local_sms_id = cursor.getString(1);
                // Only the first occurrence of a thread is recorded, so later (older) rows of the
                // same thread are ignored.
                if (!threadToSmsId.containsKey(local_thread_id)) {
                    threadToSmsId.put(local_thread_id, local_sms_id);
                    threadIds.add(local_thread_id);
                }

                if (!TextUtils.isEmpty(local_thread_id)) {
                }
            }
            cursor.close();
        }

        // threadId.equals is called on the argument, so a null threadId throws
        // NullPointerException as soon as at least one thread exists. With no threads it returns
        // false.
        for (String id : threadIds){
            if (threadId.equals(id)) {
                return true;
            }
        }

        return false;

    }


    /**
     * Sets read=1 on the row whose _id equals smsId. Any exception from the provider is printed
     * and swallowed, so the caller gets no signal of success or failure. An id that matches no row
     * updates nothing.
     */
    public void markAsRead(Context context,String smsId) {
        ContentValues values = new ContentValues();
        values.put("read", 1);

        try{
            // 将指定ID的短信标记为已读
            context.getContentResolver().update(
                    Uri.parse("content://sms"),
                    values,
                    "_id=?",
                    new String[]{smsId}
            );
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Groups every message by thread on the io scheduler. Each conversation takes its preview
     * body, time, id and address from the thread's newest message, and smsNumber counts the
     * thread's unread rows. The callback runs once on the main thread. If the query throws,
     * onError is empty and the callback is never invoked.
     */
    public void getAllConversations(Context context, Callback callback){

        Uri uriSms = Uri.parse("content://sms");
        // getString and getInt below read these columns by position (0 thread_id … 7 type), so
        // reordering this array changes which values are read.
        String[] projection = new String[]{
                "thread_id",  // 会话ID
                "_id",        // 短信ID
                "address",    // 联系人地址
                "body",       // 短信内容
                "date",        // 时间戳
                "read",    // 0=未读,1=已读
                "status",
                "type"// 短信类型
        };

        // The source emits exactly one array and never calls onComplete. The returned subscription
        // is not kept, so the work cannot be cancelled.
        Observable.create(new ObservableOnSubscribe<WritableArray>(){
            @Override
            public void subscribe(ObservableEmitter<WritableArray> emitter) throws Exception{

                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(uriSms, projection, null, null, "date DESC");
                if (cursor != null) {
                    // Clearing first stops repeated calls from piling up entries. The clear runs
                    // on the io thread against the shared fields.
                    conversationList.clear();
                    conversationMap.clear();
                    while (cursor.moveToNext()) {
                        String threadId = cursor.getString(0);
                        String smsId = cursor.getString(1);
                        String userNumber = cursor.getString(2);
                        String body = cursor.getString(3);
                        long date = cursor.getLong(4);
                        int read = cursor.getInt(5);  // 0=未读,1=已读
                        int type = cursor.getInt(7);  // 1=收件箱,2=发件箱

                        // 存储会话信息
                        if (conversationMap.containsKey(threadId)) {
                            NewSmsConversationBean bean = conversationMap.get(threadId);
                            if (read==0){
                                bean.setSmsNumber(bean.getSmsNumber()+1);
                            }
                        }else {
                            // The first row for a thread is its newest because of the DESC sort,
                            // so this branch alone sets the preview fields.
                            NewSmsConversationBean bean = new NewSmsConversationBean();
                            bean.setSmsThreadId(threadId);
                            bean.setSmsContent(body);
                            bean.setTime(SimTimeUtils.formatTime(date));
                            bean.setSmsId(smsId);
                            bean.setUserNumber(userNumber);
                            bean.setAddress(userNumber);
                            if (read==0){
                                bean.setSmsNumber(bean.getSmsNumber()+1);
                            }
                            conversationMap.put(threadId,bean);
                            conversationList.add(bean);
                        }
                        if (!TextUtils.isEmpty(userNumber)) {
                        }
                    }
                    cursor.close();
                } else {
                    Log.i(tag, "getAllSmsData: cursor == null");
                }
                // Every value is sent as a string. smsNumber is turned into text by concatenation,
                // and userImageUrl and userName are always empty strings here.
                WritableArray smsArray = Arguments.createArray();
                for (int i = 0; i < conversationList.size(); i++) {
                    WritableMap writableMap = Arguments.createMap();

                    NewSmsConversationBean bean = conversationList.get(i);
                    if (bean!=null){
                        writableMap.putString("smsThreadId",bean.getSmsThreadId());
                        writableMap.putString("userNumber",bean.getUserNumber());
                        writableMap.putString("smsNumber",bean.getSmsNumber()+"");
                        writableMap.putString("userImageUrl","");
                        writableMap.putString("userName","");
                        writableMap.putString("smsContent",bean.getSmsContent());
                        writableMap.putString("time",bean.getTime());
                        smsArray.pushMap(writableMap);
                    }

                }
                emitter.onNext(smsArray);

            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableArray>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableArray smsArray) {
                        if (callback != null) {
                            callback.invoke(smsArray); // 将结果回调给 JavaScript
                        }
                    }

                    // Exceptions from subscribe end up here and are dropped, so the JavaScript
                    // callback is never called on failure.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //根据会话id查询相关短信
    public void getConversationSms(Context context,String threadId,Callback callback){

        // Runs on the caller's thread. It first scans the whole SMS table through hasThread and
        // returns an empty array if no message belongs to the thread. Because this check comes
        // before the null check below, a null threadId reaches hasThread first.
        if (!hasThread(context,threadId)){
            callback.invoke(Arguments.createArray());
            return;
        }

        // Null or empty ids also yield an empty array. In every path the callback is invoked
        // exactly once.
        if (threadId==null || threadId.length()<=0){
            callback.invoke(Arguments.createArray());
            return;
        }

        List<SmsInfo> exactMatch = new ArrayList<>();

        // 1. 查询短信数据库
        Uri uriSms = Uri.parse("content://sms");
        String[] projection = new String[]{
                "_id",        // 短信ID
                "address",    // 手机号
                "body",       // 内容
                "date",       // 时间戳
                "read",       // 已读状态
                "status",     // 发送状态
                "type"        //1代表是收到的短信 2代表是发送的短信
        };

        // The thread id is bound as a ? argument instead of being concatenated into the SQL
        // selection.
        String selection = "thread_id=?";
        String[] selectionArgs = new String[]{threadId};

        exactMatch.clear();

        ContentResolver cr = context.getContentResolver();
        // date ASC lists the conversation oldest first, the opposite order to the list queries in
        // this class, which sort newest first.
        Cursor cursor = cr.query(uriSms, projection, selection, selectionArgs, "date ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String smsId = cursor.getString(0);
                String userNumber = cursor.getString(1);
                String body = cursor.getString(2);
                long date = cursor.getLong(3);
                int read = cursor.getInt(4);
                int status = cursor.getInt(5);
                int type = cursor.getInt(6);
                SmsInfo sms = new SmsInfo();
                sms.setSmsId(smsId);
                sms.setSmsContent(body);
                sms.setTime(SimTimeUtils.formatTime(date));
                // The provider's numeric type is passed to JavaScript as a string, for example "2"
                // for a sent row.
                sms.setSmsType(""+type);
                sms.setUserNumber(userNumber);
                exactMatch.add(sms);
            }
            cursor.close();
        }

        // The columns read and status are read above but not copied into the result. Each map
        // carries smsId alongside the content.
        WritableArray array = Arguments.createArray();
        for (int position = 0;position < exactMatch.size(); position++){

            WritableMap writableMap = Arguments.createMap();

            SmsInfo smsInfo = exactMatch.get(position);
            if (smsInfo!=null){
                writableMap.putString("userNumber",smsInfo.getUserNumber());
                writableMap.putString("smsType",smsInfo.getSmsType());
                writableMap.putString("smsContent",smsInfo.getSmsContent());
                writableMap.putString("time",smsInfo.getTime());
                writableMap.putString("userImageUrl","");
                writableMap.putString("userName","");
                writableMap.putString("smsId",smsInfo.getSmsId());
                array.pushMap(writableMap);
            }
        }

        // Both branches hand over an array. An empty result gets a fresh empty array rather than
        // null.
        if (array!=null && array.size()>0){
            callback.invoke(array);
        }else {
            callback.invoke(Arguments.createArray());
        }

    }

    /**
     * Reads the whole sent box newest first into outBoxList, but passes only the newest sent
     * message to the callback, as a single map with smsType fixed to "2". If there are no rows, or
     * the cursor is null, the callback gets an empty map.
     */
    public void getNewSendSuccessSms(Context context, Callback callback) {

        outBoxList.clear();
        // The "sent" path of the SMS provider limits rows to the sent box.
        Uri uriSms = Uri.parse("content://sms/sent");
        String[] projection = new String[]{
                "thread_id",  // 会话ID
                "_id",        // 短信ID
                "address",    // 联系人地址
                "body",       // 短信内容
                "date",        // 时间戳
                "read",    // 0=未读,1=已读
                "status",
                "type",
                "service_center"
        };

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uriSms, projection, null, null, "date DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String threadId = cursor.getString(0);
                String smsId = cursor.getString(1);
                String userNumber = cursor.getString(2);
                String body = cursor.getString(3);
                long date = cursor.getLong(4);
                int read = cursor.getInt(5);  // 0=未读,1=已读
                int type = cursor.getInt(7);  // 1=收件箱,2=发件箱
                // service_center is stored in userName through string concatenation, so a null
                // column becomes the text "null". The map sent to JavaScript still uses an empty
                // userName.
                String serviceCenter = cursor.getString(8);

                NewSmsConversationBean smsInfo = new NewSmsConversationBean();
                smsInfo.setSmsThreadId(threadId);
                smsInfo.setSmsContent(body);
                smsInfo.setTime(SimTimeUtils.formatTime(date));
                smsInfo.setSmsId(smsId);
                smsInfo.setUserNumber(userNumber);
                smsInfo.setAddress(userNumber);
                smsInfo.setUserName(""+serviceCenter);
                outBoxList.add(smsInfo);
            }
            cursor.close();
        }

        if (outBoxList!=null && outBoxList.size()>0){
            WritableMap writableMap = Arguments.createMap();

            Log.i(tag, "getNewSendSuccessSms: 获取最新发送箱的短信");
            // Index 0 is the most recent sent message because of the date DESC sort.
            NewSmsConversationBean smsInfo = outBoxList.get(0);
            writableMap.putString("smsThreadId",smsInfo.getSmsThreadId());
            writableMap.putString("userNumber",smsInfo.getUserNumber());
            writableMap.putString("smsType","2");
            writableMap.putString("smsContent",smsInfo.getSmsContent());
            writableMap.putString("time",smsInfo.getTime());
            writableMap.putString("userImageUrl","");
            writableMap.putString("userName","");
            writableMap.putString("smsId",smsInfo.getSmsId());
            callback.invoke(writableMap);
        }else {
            Log.i(tag, "getNewSendSuccessSms: outBoxListData.size() < 0");
            callback.invoke(Arguments.createMap());
        }

    }

    //根据关键字查询相关短信
    private List<SmsSearchBean> searchResults;
    public List<SmsSearchBean> searchSms(Context context, String keyword){

        Uri uriSms = Uri.parse("content://sms");
        String[] projection = new String[]{
                "_id",        // 短信ID
                "address",    // 手机号
                "body",       // 内容
                "date",       // 时间戳
                "thread_id",
                "read"// 0=未读,1=已读
        };

        // A new list on each call means a list returned earlier is not emptied by a later search.
        // The field is still overwritten.
        searchResults = new ArrayList<>();

        searchResults.clear();
        // 查询条件1：匹配短信内容
        String selection = "body like ? ";
        // The same argument array is reused for the address query below. Any % or _ inside the
        // keyword act as LIKE wildcards, not as literal characters.
        String[] selectionArgs = new String[]{"%"+keyword+"%"};

        ContentResolver cr = context.getContentResolver();
        Cursor queryCursor = cr.query(uriSms, projection, selection, selectionArgs,null);
        if (queryCursor != null) {
            while (queryCursor.moveToNext()) {

                SmsSearchBean  mess = new SmsSearchBean();

                String smsId = queryCursor.getString(0);
                String userNumber = queryCursor.getString(1);
                String body = queryCursor.getString(2);
                long date = queryCursor.getLong(3);
                String threadId = queryCursor.getString(4);
                int read = queryCursor.getInt(5);

                String time = SimTimeUtils.formatTime(date);

                mess.setUserName("");
                mess.setUserImageUrl("");
                mess.setTime(time);
                mess.setSmsThreadId(threadId);
                mess.setSmsId(smsId);
                mess.setUserNumber(userNumber);
                mess.setSmsContent(body);
                // read column 0 maps to false, and any other value maps to true.
                mess.setRead(read != 0);
                searchResults.add(mess);
            }
            queryCursor.close();
        }else {
            Log.i(tag, "byKeySearch: queryCursor == null");
        }

        // 查询条件2：匹配发件人或收件人
        String selection2 = "address like ? ";

        // Same projection and arguments as the first query, but the selection is on address.
        Cursor queryCursor2 = cr.query(uriSms, projection, selection2, selectionArgs,null);
        if (queryCursor2 != null) {
            while (queryCursor2.moveToNext()) {

                String smsId = queryCursor2.getString(0);
                String userNumber = queryCursor2.getString(1);
                String body = queryCursor2.getString(2);
                long date = queryCursor2.getLong(3);
                String threadId = queryCursor2.getString(4);
                int read = queryCursor2.getInt(5);

                String time = SimTimeUtils.formatTime(date);

                SmsSearchBean   mess = new SmsSearchBean();
                mess.setUserName("");
                mess.setUserImageUrl("");
                mess.setTime(time);
                mess.setSmsThreadId(threadId);
                mess.setSmsId(smsId);
                mess.setUserNumber(userNumber);
                mess.setSmsContent(body);
                mess.setRead(read != 0);
                searchResults.add(mess);
            }
            queryCursor2.close();
        }else {
            Log.i(tag, "byKeySearch: queryCursor == null");
        }

        return searchResults;
    }


    /**
     * Both lists are replaced on each getUnreadSmsByKey call, from the io thread.
     */
    private List<SmsSearchBean> keywordResults;
    private List<SmsSearchBean> unreadResults;
    //根据关键词搜索未读列表
    public void getUnreadSmsByKey(Context context,String keyword,String chatBoxId,Callback callback){

        // Runs searchSms on the io scheduler and builds the array by chatBoxId. "1" sends only
        // unread matches and "0" sends all matches. For any other chatBoxId with a non-empty
        // search, onNext is never called, so the callback is never invoked. Duplicates produced by
        // searchSms are passed through unchanged.
        Observable.create(new ObservableOnSubscribe<WritableArray>(){
            @Override
            public void subscribe(ObservableEmitter<WritableArray> emitter) throws Exception{
                keywordResults = searchSms(context,keyword);
                unreadResults = new ArrayList<>();
                unreadResults.clear();
                // An empty search result yields an empty array whatever the chatBoxId.
                if (keywordResults!=null && keywordResults.size()>0){
                    for (int i = 0; i < keywordResults.size(); i++) {
                        SmsSearchBean resultData = keywordResults.get(i);
                        if (resultData!=null){
                            // isRead is false exactly when the provider's read column was 0.
                            if (!resultData.isRead()){
                                unreadResults.add(resultData);
                            }
                        }
                    }

                    if ("1".equals(chatBoxId)){

                        WritableArray smsArray = Arguments.createArray();
                        for (int i = 0; i < unreadResults.size(); i++) {
                            WritableMap writableMap = Arguments.createMap();

                            SmsSearchBean bean = unreadResults.get(i);
                            if (bean!=null){

                                writableMap.putString("smsThreadId",bean.getSmsThreadId());
                                writableMap.putString("userNumber",bean.getUserNumber());
                                writableMap.putString("userImageUrl","");
                                writableMap.putString("userName","");
                                writableMap.putString("smsContent",bean.getSmsContent());
                                writableMap.putString("time",bean.getTime());
                                writableMap.putString("smsId",bean.getSmsId());
                                smsArray.pushMap(writableMap);
                            }
                        }

                        // Both branches send an array, and an empty one when no unread match
                        // exists.
                        if (smsArray!=null && smsArray.size()>0){
                            emitter.onNext(smsArray);
                        }else {
                            emitter.onNext(Arguments.createArray());
                        }

                    }else if ("0".equals(chatBoxId)){
                        // This branch reads keywordResults, so the unread filter built above is
                        // ignored for "0".
                        WritableArray smsArray = Arguments.createArray();
                        for (int i = 0; i < keywordResults.size(); i++) {
                            WritableMap writableMap = Arguments.createMap();

                            SmsSearchBean bean = keywordResults.get(i);
                            if (bean!=null){

                                writableMap.putString("smsThreadId",bean.getSmsThreadId());
                                writableMap.putString("userNumber",bean.getUserNumber());
                                writableMap.putString("userImageUrl","");
                                writableMap.putString("userName","");
                                writableMap.putString("smsContent",bean.getSmsContent());
                                writableMap.putString("time",bean.getTime());
                                writableMap.putString("smsId",bean.getSmsId());
                                smsArray.pushMap(writableMap);
                            }
                        }

                        if (smsArray!=null && smsArray.size()>0){
                            emitter.onNext(smsArray);
                        }else {
                            emitter.onNext(Arguments.createArray());
                        }
                    }

                }else {
                    emitter.onNext(Arguments.createArray());
                }

            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableArray>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableArray smsArray) {
                        if (callback != null) {
                            callback.invoke(smsArray); // 将结果回调给 JavaScript
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Builds an smsto: URI with the recipients joined into one string, puts the text in the
     * sms_body extra, and opens the compose screen with ACTION_SENDTO. Example: ["100","200"]
     * gives "smsto:100;200", or "smsto:100,200" for the manufacturer matched below. Any exception
     * from startActivity, such as having no matching activity, is swallowed.
     */
    public void openSmsComposer(Context context, String body, List<String> addresses) {
        //三星机型用逗号分隔多个收件人，其余机型用分号
        String splitKey = "Samsung".equalsIgnoreCase(Build.MANUFACTURER)?",": ";";
        // A null or empty address list gives "smsto:" with no recipient, so the user picks one in
        // the composer.
        Uri smsUri = Uri.parse("smsto:" + (addresses != null && !addresses.isEmpty() ? TextUtils.join(splitKey, addresses) : ""));
        final Intent intent = new Intent();
        intent.setData(smsUri);
        intent.putExtra("sms_body", body);
        intent.setAction(Intent.ACTION_SENDTO);
        // Telephony.Sms.getDefaultSmsPackage exists from KITKAT on. When it returns a package, the
        // intent is pinned to that app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            if (defaultSmsPackageName != null) {
                intent.setPackage(defaultSmsPackageName);
            }
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            context.startActivity(intent);

        }catch (Exception e){

        }
    }

    /**
     * Resolves the promise with 1 when this app is already the default SMS app. Otherwise, with
     * dialog set, it shows a prompt: confirm opens SmsSettingMiddleActivity with true, and cancel
     * resolves 2. Without dialog it opens that activity directly with false. In both activity
     * paths the promise is handed to SmsSettingMiddleActivity.start, and this method does not
     * resolve it.
     */
    public void checkDefaultSms(Activity activity,boolean dialog,Promise promise) {
        if (SmsTools.getInstance().isDefaultSmsApp(activity)){

            Log.i(tag, "onClick: 应用是系统级短信应用");
            promise.resolve(1);

        }else {
            if (dialog){
                // runOnUiThread builds and shows the dialog on the main thread, whatever thread
                // checkDefaultSms was called on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.i(tag, "onClick: 应用不是系统级短信应用");
                        SetSystemSmsDialog setSystemSmsDialog = new SetSystemSmsDialog(activity);
                        setSystemSmsDialog.show();
                        setSystemSmsDialog.setClickListener(new SetSystemSmsDialog.ClickListenerInterface() {
                            @Override
                            public void onConfirm() {
                                setSystemSmsDialog.dismiss();
                                SmsSettingMiddleActivity.start(activity,true,promise);
                            }

                            @Override
                            public void cancel() {
                                setSystemSmsDialog.dismiss();
                                promise.resolve(2);
                            }
                        });
                    }
                });
            }else {
                SmsSettingMiddleActivity.start(activity,false,promise);
            }

        }
    }

    //判断是否是系统级短信管理
    public boolean isDefaultSmsApp(Context context) {
        // Compares the system's default SMS package with this app's package name. Below KITKAT it
        // always returns true, and it also returns true when either name is empty or null.
        // Example: default "a.b" against own "c.d" returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            String myPackageName = context.getPackageName();

            if (TextUtils.isEmpty(defaultSmsPackage) || TextUtils.isEmpty(myPackageName)) {
                return true;
            }

            return defaultSmsPackage.equals(myPackageName);
        }
        return true;
    }

    /**
     * For each address it sends content through the default SmsManager and then writes a sent-type
     * row with saveSms, whatever the later send outcome. Text over 70 characters goes through
     * divideMessage and a multipart send. Any exception, including a null address list or null
     * content, is printed and stops the loop, so the remaining addresses are skipped.
     */
    public void sendSms(Context context,String content,String threadId,List<String> addresses) { // 传入上下文和参数
        try {
            SmsManager smsManager = SmsManager.getDefault();

            final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
            final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

            // Every sent-status broadcast uses the action string "SENT_SMS_ACTION". Delivery
            // reports are not requested, because null is passed in their place.
            Intent sentIntent = new Intent(SENT_SMS_ACTION);
            Intent deliveredIntent = new Intent(DELIVERED_SMS_ACTION);
            // Request code 0: every send reuses one PendingIntent for SENT_SMS_ACTION. On API 31+
            // a PendingIntent needs FLAG_IMMUTABLE or FLAG_MUTABLE, so it is made immutable.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

            // 处理长短信分割
            ArrayList<PendingIntent> sentIntents = new ArrayList<>();
            sentIntents.add(sentPI); // 使用同一个PendingIntent

            // Each recipient gets its own send and its own saved row, all with the same threadId.
            for (String address : addresses) {
                // 超过70字时拆分为多段发送
                if (content.length() > 70) {
                    ArrayList<String> parts = smsManager.divideMessage(content);
                    // 分段发送
                    smsManager.sendMultipartTextMessage(
                            address,
                            null,
                            parts,
                            sentIntents,
                            null
                    );
                } else {
                    smsManager.sendTextMessage(
                            address,
                            null,
                            content,
                            sentPI,
                            null
                    );
                }

                // 保存到发件箱
               saveSms(context,threadId,address,content,Telephony.Sms.MESSAGE_TYPE_SENT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void saveSms(Context context,String threadId,String address, String body, int type){

        ContentValues values = new ContentValues();
        values.put(Telephony.TextBasedSmsColumns.THREAD_ID,threadId);
        values.put(Telephony.TextBasedSmsColumns.ADDRESS, address);
        values.put(Telephony.TextBasedSmsColumns.BODY, body);
        // The stored date is the moment of insertion, not a time reported by the network or the
        // provider.
        values.put(Telephony.TextBasedSmsColumns.DATE, System.currentTimeMillis());
        values.put(Telephony.TextBasedSmsColumns.TYPE, type);
        try{
            context.getContentResolver().insert(
                Uri.parse("content://sms"),
                values
            );
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Returns every sent-box message newest first, with the same field mapping as
     * getNewSendSuccessSms. Without READ_SMS permission it returns null.
     */
    public List<NewSmsConversationBean> getNewSendSmsList(Context context) {

        // The clear happens before the permission check, so even the null path leaves newSendList
        // empty.
        newSendList.clear();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {

            Uri uriSms = Uri.parse("content://sms/sent");
            String[] projection = new String[]{
                    "thread_id",  // 会话ID
                    "_id",        // 短信ID
                    "address",    // 联系人地址
                    "body",       // 短信内容
                    "date",        // 时间戳
                    "read",    // 0=未读,1=已读
                    "status",
                    "type",
                    "service_center"
            };

            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uriSms, projection, null, null, "date DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String threadId = cursor.getString(0);
                    String smsId = cursor.getString(1);
                    String userNumber = cursor.getString(2);
                    String body = cursor.getString(3);
                    long date = cursor.getLong(4);
                    int read = cursor.getInt(5);  // 0=未读,1=已读
                    int type = cursor.getInt(7);  // 1=收件箱,2=发件箱
                    String serviceCenter = cursor.getString(8);

                    NewSmsConversationBean smsInfo = new NewSmsConversationBean();
                    smsInfo.setSmsThreadId(threadId);
                    smsInfo.setSmsContent(body);
                    smsInfo.setTime(SimTimeUtils.formatTime(date));
                    smsInfo.setSmsId(smsId);
                    smsInfo.setUserNumber(userNumber);
                    smsInfo.setAddress(userNumber);
                    smsInfo.setUserName(""+serviceCenter);
                    newSendList.add(smsInfo);
                }
                cursor.close();
            }

            // Returns the shared field itself, not a copy.
            return newSendList;
        }else {
            Log.i(tag, "getNewSendSuccessSmsListData: 获取最新的短信 - 没有短信权限");
            return null;
        }


    }

    /**
     * Reads every message newest first on the io scheduler and keeps those with date >= startTime,
     * one entry per message and not grouped by thread. The provider date is in epoch milliseconds,
     * so startTime must be too. Example: startTime 1000 with dates 1500, 1000, 900 keeps the first
     * two.
     */
    public void getSmsSince(Context context,long startTime,Callback callback) {

        // The list is replaced on the caller's thread before the subscription starts, and it is
        // filled later on the io thread.
        recentConversations = new ArrayList<>();
        Uri uriSms = Uri.parse("content://sms");
        String[] projection = new String[]{
                "thread_id",  // 会话ID
                "_id",        // 短信ID
                "address",    // 联系人地址
                "body",       // 短信内容
                "date",        // 时间戳
                "read",    // 0=未读,1=已读
                "status",
                "type"// 短信类型
        };

        recentConversations.clear();
        Observable.create(new ObservableOnSubscribe<WritableArray>(){
            @Override
            public void subscribe(ObservableEmitter<WritableArray> emitter) throws Exception{

                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(uriSms, projection, null, null, "date DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String threadId = cursor.getString(0);
                        String smsId = cursor.getString(1);
                        String userNumber = cursor.getString(2);
                        String body = cursor.getString(3);
                        long date = cursor.getLong(4);
                        int read = cursor.getInt(5);  // 0=未读,1=已读
                        int type = cursor.getInt(7);  // 1=收件箱,2=发件箱
                        // The comparison is inclusive, so a message stamped exactly at startTime
                        // is kept.
                        if (date >= startTime) { // 核心时间过滤
                            NewSmsConversationBean sms = new NewSmsConversationBean();
                            sms.setSmsContent(body);
                            sms.setTime(SimTimeUtils.formatTime(date));
                            sms.setSmsThreadId(threadId);
                            sms.setSmsId(smsId);
                            sms.setUserNumber(userNumber);
                            sms.setSmsType(""+type);
                            sms.setAddress(userNumber);
                            // read 0 becomes false, and any other value becomes true.
                            boolean isRead = read==0?false:true;
                            sms.setRead(isRead);

                            recentConversations.add(sms);
                        }

                    }
                    cursor.close();
                } else {
                    Log.i(tag, "getAllSmsData: cursor == null");
                }

                WritableArray smsArray = Arguments.createArray();
                for (int i = 0; i < recentConversations.size(); i++) {
                    WritableMap writableMap = Arguments.createMap();

                    NewSmsConversationBean bean = recentConversations.get(i);
                    if (bean!=null){


                        writableMap.putString("smsThreadId",bean.getSmsThreadId());
                        writableMap.putString("userNumber",bean.getUserNumber());
                        writableMap.putString("smsContent",bean.getSmsContent());
                        writableMap.putString("time",bean.getTime());
                        writableMap.putString("smsId",bean.getSmsId());
                        writableMap.putString("smsType",bean.getSmsType());
                        // isRead is sent as a boolean, unlike the other fields, which are strings.
                        writableMap.putBoolean("isRead",bean.isRead());

                        writableMap.putString("userImageUrl","");
                        writableMap.putString("userName","");
                        smsArray.pushMap(writableMap);

                    }

                }

                // Both branches emit an array, so the callback always runs once unless the query
                // throws.
                if (smsArray!=null && smsArray.size()>0){
                    emitter.onNext(smsArray);
                }else {
                    emitter.onNext(Arguments.createArray());
                }

            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableArray>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableArray smsArray) {
                        if (callback != null) {
                            callback.invoke(smsArray); // 将结果回调给 JavaScript
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * Written only by getSmsSince and replaced with a new list on each call.
     */
    private List<NewSmsConversationBean> recentConversations;

}
