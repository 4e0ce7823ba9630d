/*
 * Builds REG registration messages in several forms, each numbered from the shared BaseFactory
 * counter. The AOIID and SPID forms carry a hex digest token computed the same way as in
 * BaseFactory.createQaog.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.util.ByteUtil;
import com.synolor.gegw.aoi.util.DateFormatter;
import com.synolor.gegw.aoi.util.Digest;

import java.util.Date;

public class RegFactory extends BaseFactory {

    public static REG createLidReg(String token, String imsi, UserAgent ua){
        REG reg = new REG("LID="+token, nextSequence(), imsi, ua);
        // Without an IMSI, the registration is marked as a user with no number.
        if(imsi == null){
            reg.setUserType(UserType.NoneNumber);
        }
        return reg;
    }


    public static REG createAoiidReg(String flag, String val){
        long timestamp = currentTime();
        // Only flag goes into the REG identity; val is folded into the digest with the formatted
        // timestamp and is not passed to REG.
        String oag = flag + val + DateFormatter.format(new Date(timestamp));
        byte[] result = Digest.digest(oag);
        String token = ByteUtil.toHex(result);
        return new REG("AOIID=" + flag, token, timestamp, nextSequence());
    }

    public static REG createSpidReg(String flag, String val){
        long timestamp = currentTime();
        String oag = flag + val + DateFormatter.format(new Date(timestamp));
        byte[] result = Digest.digest(oag);
        String token = ByteUtil.toHex(result);
        return new REG("SPID=" + flag, token, timestamp, nextSequence());
    }

    public static REG createReg(String aoi, String terminal) {
        return new REG(aoi, nextSequence(), terminal);
    }
}
