/*
 * Looks up the carrier region of a phone number, answering either from the local database or from
 * a signed network request. fetchPlace first reads the cached entries for the number. If there is
 * a hit and forceWeb is false, it calls back at once with the first entry. Otherwise it wraps the
 * encrypted number in a contractRoot head/body JSON envelope and sends it through DialModel. A
 * successful reply is passed to the callback and then written to the cache. On a network error it
 * falls back to the cached entry read earlier.
 */
package com.cmic.supersim.util;

import android.content.Context;

import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.db.PhoneAttributionHelper;
import com.cmic.supersim.greendaobean.DBPhoneAttribution;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.retrofitnet.dial.DialModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 获取归属地
 */
public class PhonePlaceUtil {

	private static final String TAG = "[归属地获取]";

	/**
	 * 获取归属地、最好是异步。这个方法里就是异步
	 */
	public static void getPlace(final Context context, final String phone, final PlaceCallback placeCallback) {
		// Always passes forceWeb as true, so here the cache never answers directly; it serves only
		// as the fallback when the request errors.
		fetchPlace(context, phone, true, placeCallback);
	}


	/**
	 * 获取手机归属地
	 * @param forceWeb 是否强制联网获取（不使用本地数据库）
	 * @param callback 回调
	 */
	public static void fetchPlace(final Context context, final String phone, final boolean forceWeb, final PlaceCallback callback) {
		MLogUtil.printLong(TAG+"phone："+phone);
		// Read before any request and kept final so onError can reuse this same snapshot as its
		// fallback.
		final List<DBPhoneAttribution> localList = PhoneAttributionHelper.getInstance().getAll(phone);
		if (localList != null && localList.size() > 0 && (!forceWeb)) {//本地可用且不强制联网，不需要网络获取
			if (callback != null) {
				callback.onPlaceCallback(phone, localList.get(0));
			}
			MLogUtil.printLong(TAG+"本地数据库："+localList.size()+"==="+localList.get(0).getAttributionAll());
			return;
		}

		// 网络获取数据
		JSONObject requestParams = new JSONObject();
		JSONObject contractRoot = new JSONObject();
		// A JSON or encryption failure is only printed, and the request is still sent with
		// whatever fields were added before the exception.
		try {
			JSONObject bodyParams = new JSONObject();
			bodyParams.put("phone", DataUtil.encryptText(phone));
			contractRoot.put("head", Utils.buildHead(context, "ISA081"));
			contractRoot.put("body", bodyParams);
			requestParams.put("contractRoot", contractRoot);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody body = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), requestParams);
		// The request runs on an IO thread and every observer method runs on the main thread,
		// whereas the local path above calls back synchronously on the caller's thread.
		new DialModel().getPhoneAttribution(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<CommonData<DBPhoneAttribution>>() {

					@Override
					public void onNext(CommonData<DBPhoneAttribution> response) {
						DBPhoneAttribution place = response.getContractRoot().getBody();
						// A reply that is not successful ends silently: no callback, no cache
						// write and no fallback to the local entry.
						if (place.isSuccess()) {
							if (callback != null) {
								callback.onPlaceCallback(phone, place);
							}
							PhoneAttributionHelper.getInstance().insertOrReplace(context, place);
							MLogUtil.printLong(TAG+"网络成功："+"==="+place.getAttributionAll());
						}
					}

					@Override
					public void onError(Throwable e) {
						// With an empty cache an error produces no callback at all, so a caller
						// may receive zero answers for one call.
						if (localList!=null && localList.size()>0) {//本地可用
							if (callback != null) {
								callback.onPlaceCallback(phone, localList.get(0));
							}
							MLogUtil.printLong(TAG+"网络错误："+"本地数据库："+localList.size()+"==="+localList.get(0).getAttributionAll());
						}
						MLogUtil.printLong(TAG+"错误："+e.getMessage());
					}

					@Override
					public void onComplete() {

					}
				});
	}

	public interface PlaceCallback{
		void onPlaceCallback(String phone,DBPhoneAttribution place);
	}
}
