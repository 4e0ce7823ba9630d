/*
 * Reports which SIM slots hold active subscriptions, after requesting READ_PHONE_STATE through
 * XXPermissions. The two public methods share identical decision logic and differ only in how they
 * return the result. getSimSlotIndexes fills a React Native WritableArray for a bridge Callback,
 * and getSimSlotList fills a List<Integer> for a SimSizeCallback. The result is either two slot
 * indexes in ascending order, when exactly two subscriptions are active, or the single value -1.
 * That -1 covers a null activity, a denied permission, a system below API 22, one or zero SIMs,
 * and a count that disagrees with the list.
 */
package com.cmic.supersim.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtil {
	/**
	 * 获取有效连接的卡的slot，[卡0，卡1] ，无卡或者非双卡都返回[-1]
	 */
	@SuppressLint("MissingPermission")
	public static void getSimSlotIndexes(Activity activity,Callback callback){
		WritableArray array = Arguments.createArray();
		// Without an activity no permission request is possible, so the answer [-1] is given
		// synchronously; every other path answers from the permission result.
		if (activity == null) {
			array.pushInt(-1);
			callback.invoke(array);
			return;
		}
		XXPermissions.with(activity).permission(Manifest.permission.READ_PHONE_STATE).request(new OnPermission() {
			@Override
			public void hasPermission(List<String> granted, boolean isAll) {
				// SubscriptionManager and TELEPHONY_SUBSCRIPTION_SERVICE need API 22, so older
				// systems always get [-1].
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					SubscriptionManager sm = (SubscriptionManager) activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
					int count = sm.getActiveSubscriptionInfoCount();
					List<SubscriptionInfo> infos = sm.getActiveSubscriptionInfoList();
					// The count and the list must both say two; for example a count of 2 with a
					// null list falls to the else branch and yields [-1].
					if (count == 2 && (infos != null && infos.size()==2)) {
						SubscriptionInfo bean1 = infos.get(0);
						SubscriptionInfo bean2 = infos.get(1);
						int slot1 = bean1.getSimSlotIndex();
						int slot2 = bean2.getSimSlotIndex();
						// The slots are pushed in ascending order, so slots 1 and 0 give [0, 1],
						// and two equal slots give that value twice.
						array.pushInt((slot1<slot2)?slot1:slot2);
						array.pushInt((slot1>=slot2)?slot1:slot2);
						callback.invoke(array);
					}else if (count==1 && (infos != null && infos.size()==1)) {
						array.pushInt(-1);
						callback.invoke(array);
					}else{
						array.pushInt(-1);
						callback.invoke(array);
					}
				}else{
					array.pushInt(-1);
					callback.invoke(array);
				}
			}

			@Override
			public void noPermission(List<String> denied, boolean quick) {
				// A denial still answers with [-1], so each branch of hasPermission and
				// noPermission invokes the callback exactly once.
				array.pushInt(-1);
				callback.invoke(array);
			}
		});
	}


	/**
	 * 获取有效连接的卡的slot，[卡0，卡1] ，无卡或者非双卡都返回[-1]
	 */
	@SuppressLint("MissingPermission")
	public static void getSimSlotList(Activity activity,SimSizeCallback callback){
		// Same branches and ordering as getSimSlotIndexes, collected into a plain list for
		// SimSizeCallback users.
		List<Integer> array = new ArrayList<>();
		if (activity == null) {
			array.add(-1);
			callback.onSimSlotList(array);
			return;
		}
		XXPermissions.with(activity).permission(Manifest.permission.READ_PHONE_STATE).request(new OnPermission() {
			@Override
			public void hasPermission(List<String> granted, boolean isAll) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					SubscriptionManager sm = (SubscriptionManager) activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
					int count = sm.getActiveSubscriptionInfoCount();
					List<SubscriptionInfo> infos = sm.getActiveSubscriptionInfoList();
					if (count == 2 && (infos != null && infos.size()==2)) {
						SubscriptionInfo bean1 = infos.get(0);
						SubscriptionInfo bean2 = infos.get(1);
						int slot1 = bean1.getSimSlotIndex();
						int slot2 = bean2.getSimSlotIndex();
						array.add((slot1<slot2)?slot1:slot2);
						array.add((slot1>=slot2)?slot1:slot2);
						callback.onSimSlotList(array);
					}else if (count==1 && (infos != null && infos.size()==1)) {
						array.add(-1);
						callback.onSimSlotList(array);
					}else{
						array.add(-1);
						callback.onSimSlotList(array);
					}
				}else{
					array.add(-1);
					callback.onSimSlotList(array);
				}
			}

			@Override
			public void noPermission(List<String> denied, boolean quick) {
				array.add(-1);
				callback.onSimSlotList(array);
			}
		});
	}


	public interface SimSizeCallback{
		void onSimSlotList(List<Integer> list);
	}
}
