/*
 * Stateless network model for dialing-related requests. Each method takes a request body the
 * caller has already built and gets a DialAPIService from the shared RetrofitServiceManager
 * instance. It returns that service's Observable as it is, so subscribing, threading and error
 * handling are left to the caller. create is called again on every method call, and nothing is
 * cached in this class.
 */
package com.cmic.supersim.retrofitnet.dial;

import com.cmic.supersim.base.BaseData;
import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.ContractInfoData;
import com.cmic.supersim.bean.DialVPhoneData;
import com.cmic.supersim.bean.NetPhoneRecordData;
import com.cmic.supersim.greendaobean.DBPhoneAttribution;
import com.cmic.supersim.retrofitnet.RetrofitServiceManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class DialModel{
    public Observable<CommonData<BaseData>> getBaseData(RequestBody body){
        return RetrofitServiceManager.getInstance().create(DialAPIService.class)
                .getBaseData(body);
    }

    public Observable<CommonData<DialVPhoneData>> getVPhoneData(RequestBody body){
        return RetrofitServiceManager.getInstance().create(DialAPIService.class)
                .getVPhoneData(body);
    }

    public Observable<CommonData<DBPhoneAttribution>> getPhoneAttribution(RequestBody body){
        return RetrofitServiceManager.getInstance().create(DialAPIService.class)
                .getPhoneAttribution(body);
    }

    public Observable<CommonData<ContractInfoData>> getContractInfo(RequestBody body){
        return RetrofitServiceManager.getInstance().create(DialAPIService.class)
                .getContractInfo(body);
    }

    public Observable<CommonData<NetPhoneRecordData>> getNetPhoneRecords(RequestBody body){
        return RetrofitServiceManager.getInstance().create(DialAPIService.class)
                .getNetPhoneRecords(body);
    }

    /**
     * Unlike the other methods, this one uses the raw CommonData type, so the payload inside the
     * response has no declared type.
     */
    public Observable<CommonData> getDialResult(RequestBody body){
        return RetrofitServiceManager.getInstance().create(DialAPIService.class)
                .getDialResult(body);
    }
}
