package com.cmcc.aoe.codec;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.aoe.db.OsRecord;
import com.cmcc.aoe.db.OutgoingMessage;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.util.Log;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.parser.CodingBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.AbstractAoiMessage;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.POST;
import com.synolor.gegw.aoi.protocol.factory.BaseFactory;
import com.synolor.gegw.aoi.protocol.factory.RegFactory;

/**
 * Codes an app request as gateway bytes: "reg" as REG of "APPID=<id>" from the app's package,
 * "99" as LOG, anything else as POST from this device to the app id. The MSEQ is the request's
 * sequence, so the answer can be matched to it.
 */
public class OsMessageEncoder {
    private static final String TAG = "OsMessageEncoder";

    /** The key of the text part: the gateway pass key, or none (plain text). */
    public static byte[] gatewayKey(Context context) {
        String pass = AoiPushSetting.readAoiGwPasskey(context);
        // A missing or empty pass key gives null, which sends the text part as plain text.
        return TextUtils.isEmpty(pass) ? null : pass.getBytes();
    }

    /** Returns null when the request cannot be coded. */
    public byte[] encode(OutgoingMessage msg, Context context) {
        // A sequence is assigned only once, so a resent request keeps its MSEQ and the answer
        // still matches it.
        if (msg.getSequence() == null) {
            msg.setSequence(String.valueOf(BaseFactory.nextSequence()));
        }
        String lid = AoiPushSetting.readLid(context);
        // Without post data the body is the type text itself. Example: a "99" request with no data
        // carries the bytes of "99".
        byte[] body = msg.getPostData() != null ? msg.getPostData() : String.valueOf(msg.getType()).getBytes();
        AbstractAoiMessage message;
        if ("reg".equals(msg.getType())) {
            // REG carries no body. The app is named by its id and package.
            message = RegFactory.createReg("APPID=" + msg.getAppId(), msg.getPackageName());
        } else if ("99".equals(msg.getType())) {
            LOG log = new LOG();
            log.setContent(body);
            message = log;
        } else {
            POST post = new POST();
            post.setSrc(new ClientNumber(ClientNumber.ClientNumberType.LID, lid));
            post.setDst(new ClientNumber(ClientNumber.ClientNumberType.APPID, msg.getAppId()));
            post.setDstAppid(msg.getAppId());
            post.setMsgId(msg.getMessageId());
            post.setContent(body);
            message = post;
        }
        // parseInt throws NumberFormatException for a non-numeric sequence, and it is not caught
        // here.
        message.setMSEQ(Integer.parseInt(msg.getSequence()));
        try {
            // The LID text goes with every message type, REG and LOG included.
            return CodingBufferedMessageParser.encode(message, gatewayKey(context), "LID=" + lid);
        } catch (AOIProtocolException e) {
            Log.showTestInfo(TAG, "encode " + msg.getType() + " failed: " + e.getMessage());
            // Only protocol errors become null. Callers must check for null before sending.
            return null;
        }
    }

    /** Third-party channel registration of an app, posted to the gateway as form text. */
    public static String encodeOsInfo(OsRecord record) {
        // Values are joined as they are, with no URL encoding. A null field appears as the text
        // "null".
        return "osname=" + record.getOsName() + "&appid=" + record.getAppId() + "&token=" + record.getToken()
                + "&tpappid=" + record.getTpAppId() + "&tptoken=" + record.getTpToken();
    }
}
