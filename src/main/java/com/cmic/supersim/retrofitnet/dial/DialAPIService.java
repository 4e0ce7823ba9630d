/*
 * Retrofit declarations for the dial endpoints. Each takes a caller-built RequestBody and returns
 * an RxJava2 Observable of a CommonData wrapper, resolved against whatever base url creates the
 * service.
 */
package com.cmic.supersim.retrofitnet.dial;

import com.cmic.supersim.base.BaseData;
import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.ContractInfoData;
import com.cmic.supersim.bean.DialVPhoneData;
import com.cmic.supersim.bean.NetPhoneRecordData;
import com.cmic.supersim.greendaobean.DBPhoneAttribution;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server interface of the V-phone dial calls used by DialModel.
 */
public interface DialAPIService {
    @POST("dial/tailSms")
    Observable<CommonData<BaseData>> getBaseData(@Body RequestBody body);

    @POST("dial/vphone")
    Observable<CommonData<DialVPhoneData>> getVPhoneData(@Body RequestBody body);

    /**
     * The payload is parsed straight into DBPhoneAttribution, an entity type from the greendaobean
     * package.
     */
    @POST("dial/attribution")
    Observable<CommonData<DBPhoneAttribution>> getPhoneAttribution(@Body RequestBody body);

    @POST("dial/contractInfo")
    Observable<CommonData<ContractInfoData>> getContractInfo(@Body RequestBody body);

    @POST("dial/netRecords")
    Observable<CommonData<NetPhoneRecordData>> getNetPhoneRecords(@Body RequestBody body);

    /**
     * Raw CommonData gives Gson no payload type, so any data comes back as generic maps or lists.
     */
    @POST("dial/reportRecord")
    Observable<CommonData> getDialResult(@Body RequestBody body);
}
