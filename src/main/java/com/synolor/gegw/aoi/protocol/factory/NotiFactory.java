/*
 * Builds NOTI messages. The async and sync variants set the same fields and differ only in
 * transport mode; createNoti sets just the sequence number and leaves the rest to the caller.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase;

public class NotiFactory extends BaseFactory{

    public static NOTI createAsyncNoti(ClientNumber dst, String dstAppId, ClientNumber src, String srcSp
            , NotiPostBase.ContentEncoding encoding, byte[] content) {
        NOTI noti = new NOTI();
        noti.setDst(dst);
        // Any exception from setDstAppid is discarded, so a rejected app id does not stop the
        // message from being built and returned.
        try {
            noti.setDstAppid(dstAppId);
        }catch (Exception e){

        }
        noti.setSrc(src);
        noti.setSrcSP(srcSp);
        noti.setTransMod(NotiPostBase.ASYNC);
        noti.setContentEncoding(encoding);
        noti.setContent(content);
        // Each call draws a fresh value from the shared BaseFactory counter.
        noti.setMSEQ(nextSequence());
        return noti;
    }

    public static NOTI createSyncNoti(ClientNumber dst, String dstAppId, ClientNumber src, String srcSp
            , NotiPostBase.ContentEncoding encoding, byte[] content){
        NOTI noti = new NOTI();
        noti.setDst(dst);
        try {
            noti.setDstAppid(dstAppId);
        }catch (Exception e){

        }
        noti.setSrc(src);
        noti.setSrcSP(srcSp);
        // SYNC here is the only difference from createAsyncNoti.
        noti.setTransMod(NotiPostBase.SYNC);
        noti.setContentEncoding(encoding);
        noti.setContent(content);
        noti.setMSEQ(nextSequence());
        return noti;
    }

    public static NOTI createNoti(){
        NOTI noti = new NOTI();
        noti.setMSEQ(nextSequence());
        return noti;
    }

}
