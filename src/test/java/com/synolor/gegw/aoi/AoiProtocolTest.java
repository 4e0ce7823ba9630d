/*
 * Checks the AOI message layer end to end. Every message type is encoded with toBytes and parsed
 * back by ByteMessageParser. Coded frames go through CodingBufferedMessageParser.encode and
 * DecodingBufferedMessageParser with a key. Malformed text or frames must raise AOIException with
 * a given StatusCode. The helpers noti, gwRsp and oneOfEachType build filled-in messages, taking
 * fresh sequence numbers from BaseFactory.nextSequence where a message is made without a factory,
 * and the two assertStatus helpers turn an expected rejection into an assertion on the exception's
 * status code.
 */
package com.synolor.gegw.aoi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.parser.ByteMessageParser;
import com.synolor.gegw.aoi.parser.CodingBufferedMessageParser;
import com.synolor.gegw.aoi.parser.DecodingBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.AbstractAoigwRSP;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.AoigwInfoRSP;
import com.synolor.gegw.aoi.protocol.AoigwNotiRSP;
import com.synolor.gegw.aoi.protocol.AoigwPostRSP;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.ClientNumber.ClientNumberType;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.INFO;
import com.synolor.gegw.aoi.protocol.InfoStatus;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase.ContentEncoding;
import com.synolor.gegw.aoi.protocol.PASS;
import com.synolor.gegw.aoi.protocol.POST;
import com.synolor.gegw.aoi.protocol.PSTA;
import com.synolor.gegw.aoi.protocol.QSP;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.STAT;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.factory.BaseFactory;
import com.synolor.gegw.aoi.protocol.factory.NotiFactory;
import com.synolor.gegw.aoi.protocol.factory.QNumFactory;
import com.synolor.gegw.aoi.protocol.factory.RegFactory;
import com.synolor.gegw.aoi.protocol.factory.UserAgent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AoiProtocolTest {
    /**
     * Twelve characters long; used as the application id in sources, destinations and DstAPPID,
     * which the malformed NOTI case below contrasts with a three-digit value.
     */
    private static final String APP_ID = "123456789012";
    /**
     * Key for coding and decoding frames; the last coded case decodes with a different key to see
     * the frame rejected.
     */
    private static final byte[] KEY = "pass-1".getBytes();

    /**
     * Builds an asynchronous NOTI from a token to this app with content "hello", an ack request
     * and message id "m-1"; each call gives a new message, and the coded test checks that the
     * content, DstAPPID and id survive the cipher.
     */
    private static NOTI noti() {
        NOTI noti = NotiFactory.createAsyncNoti(new ClientNumber(ClientNumberType.TOKEN, "t1"), APP_ID,
                new ClientNumber(ClientNumberType.APPID, APP_ID), "sp", ContentEncoding.identity, "hello".getBytes());
        noti.setNeedAck(true);
        noti.setMsgId("m-1");
        return noti;
    }

    /**
     * Fills a gateway response with status _200, an APPID source, an LID destination and a new
     * sequence, then returns it typed as its own subclass.
     */
    private static <T extends AbstractAoigwRSP> T gwRsp(T rsp) {
        rsp.setStatus(StatusCode._200);
        rsp.setSrc(new ClientNumber(ClientNumberType.APPID, APP_ID));
        rsp.setDst(new ClientNumber(ClientNumberType.LID, "abc"));
        rsp.setMSEQ(BaseFactory.nextSequence());
        return rsp;
    }

    /**
     * Returns one message per type covered here, each with the fields a sender would set; INFO,
     * LOG and the bare PASS, PSTA, QSP and STAT get their MSEQ in the loop because they are made
     * with new rather than by a factory.
     */
    private static List<IAoiMessage> oneOfEachType() {
        List<IAoiMessage> all = new ArrayList<>();
        all.add(RegFactory.createLidReg("abc", "460001234567890", UserAgent.parse("AOIP=1.6;OS=Android;DEV=Pixel;SCREEN=1080*1920")));
        all.add(RegFactory.createAoiidReg("flag", "value"));
        all.add(RegFactory.createReg("APPID=" + APP_ID, "com.example"));
        all.add(BaseFactory.createAct());
        all.add(BaseFactory.createBye());
        all.add(BaseFactory.createQaog("flag", "query"));
        all.add(QNumFactory.createQnum("Number=1", "Number=2"));
        all.add(noti());
        // An ack built from a NOTI, so the ack form is round-tripped as well.
        all.add(noti().toACK());
        POST post = new POST();
        post.setSrc(new ClientNumber(ClientNumberType.LID, "abc"));
        post.setDst(new ClientNumber(ClientNumberType.APPID, APP_ID));
        post.setDstAppid(APP_ID);
        post.setTransMod(POST.SYNC);
        post.setContent("data".getBytes());
        post.setMSEQ(BaseFactory.nextSequence());
        all.add(post);
        // A response derived from a REG request, then given a status and a token destination.
        RSP rsp = RegFactory.createReg("APPID=" + APP_ID, "com.example").toResponse();
        rsp.setStatus(StatusCode._200);
        rsp.setDst(new ClientNumber(ClientNumberType.TOKEN, "tok"));
        all.add(rsp);
        INFO info = new INFO();
        info.setStatus(InfoStatus.Install);
        LOG log = new LOG();
        log.setContent("01|20240101".getBytes());
        for (IAoiMessage m : Arrays.asList(info, log, new PASS(), new PSTA(), new QSP(), new STAT())) {
            m.setMSEQ(BaseFactory.nextSequence());
            all.add(m);
        }
        all.add(gwRsp(new AoigwInfoRSP()));
        all.add(gwRsp(new AoigwNotiRSP()));
        all.add(gwRsp(new AoigwPostRSP()));
        return all;
    }

    @Test
    public void everyMessageTypeEncodesAndParsesBack() throws Exception {
        // For every message, parse(toBytes) must give the same type and MSEQ, and re-encoding the
        // parsed copy must give identical bytes, so any header the encoder writes but the parser
        // drops shows up as a byte mismatch labelled with the type.
        for (IAoiMessage m : oneOfEachType()) {
            IAoiMessage back = ByteMessageParser.parse(m.toBytes());
            assertEquals(m.getType(), back.getType());
            assertEquals(m.getMSEQ(), back.getMSEQ());
            assertArrayEquals(m.getType().toString(), m.toBytes(), back.toBytes());
        }
    }

    /** A base64 token keeps its '=' padding through the registration's user agent. */
    @Test
    public void registrationKeepsPaddedUniToken() throws Exception {
        // The token ends in "==" inside the semicolon-separated key=value string; the check below
        // is that the padding comes back intact.
        UserAgent ua = UserAgent.parse("AOIP=1.6;OS=Android;DEV=Pixel;SCREEN=1080*1920;UNI_TOKEN=YWJjZA==");
        REG back = (REG) ByteMessageParser.parse(RegFactory.createLidReg("abc", "460001234567890", ua).toBytes());
        assertEquals("YWJjZA==", back.getUa().getUniToken());
    }

    /** A gateway response with DST set but no SRC still encodes and parses back. */
    @Test
    public void gatewayResponseWithoutSrcEncodes() throws Exception {
        // Unlike gwRsp, no source is set.
        AoigwNotiRSP rsp = new AoigwNotiRSP();
        rsp.setStatus(StatusCode._200);
        rsp.setDst(new ClientNumber(ClientNumberType.LID, "abc"));
        rsp.setMSEQ(BaseFactory.nextSequence());
        IAoiMessage back = ByteMessageParser.parse(rsp.toBytes());
        assertEquals(rsp.getMSEQ(), back.getMSEQ());
        assertEquals("abc", ((AoigwNotiRSP) back).getDst().getValue());
    }

    /** Coded frames may arrive split; the decoder waits for the whole frame. */
    @Test
    public void codedFramesCarryMessagesThroughTheCipher() throws Exception {
        DecodingBufferedMessageParser decoder = new DecodingBufferedMessageParser();
        REG reg = RegFactory.createReg("APPID=" + APP_ID, "com.example");
        // Frame addressed with "LID=abc"; its first 10 bytes alone are not a whole frame, so
        // nextMessage returns null until the rest is appended.
        byte[] frame = CodingBufferedMessageParser.encode(reg, KEY, "LID=abc");
        decoder.append(Arrays.copyOf(frame, 10));
        assertNull(decoder.nextMessage());
        decoder.append(Arrays.copyOfRange(frame, 10, frame.length));
        REG back = (REG) ByteMessageParser.parse(decoder.decodeMessage(decoder.nextMessage(), KEY));
        assertEquals("APPID=" + APP_ID, back.getId());
        assertEquals("com.example", back.getTerminal());
        assertEquals(reg.getMSEQ(), back.getMSEQ());

        NOTI noti = noti();
        // Each later frame is appended whole and read back with nextMessage then decodeMessage,
        // using the same key.
        decoder.append(CodingBufferedMessageParser.encode(noti, KEY, ""));
        NOTI gotNoti = (NOTI) ByteMessageParser.parse(decoder.decodeMessage(decoder.nextMessage(), KEY));
        assertEquals("hello", new String(gotNoti.getContent()));
        assertEquals(APP_ID, gotNoti.getDstAppid());
        assertEquals("m-1", gotNoti.getMsgId());

        // The response to the NOTI must keep its request method and MSEQ through the cipher.
        RSP rsp = noti.toResponse();
        rsp.setStatus(StatusCode._200);
        decoder.append(CodingBufferedMessageParser.encode(rsp, KEY, ""));
        RSP gotRsp = (RSP) ByteMessageParser.parse(decoder.decodeMessage(decoder.nextMessage(), KEY));
        assertEquals(AoiMethod.NOTI, gotRsp.getRequestMethod());
        assertEquals(StatusCode._200, gotRsp.getStatus());
        assertEquals(noti.getMSEQ(), gotRsp.getMSEQ());

        // Encoding the same REG again must give different bytes; that frame is then decoded with
        // another key and must fail with _195.
        byte[] again = CodingBufferedMessageParser.encode(reg, KEY, "LID=abc");
        assertFalse("the same text gives other ciphertext", Arrays.equals(frame, again));
        decoder.append(again);
        assertStatus(StatusCode._195, decoder, "other-key".getBytes());
    }

    @Test
    public void malformedMessagesRaiseProtocolErrors() {
        // Start line cases: an unknown method or a protocol name other than AOP gives _405, and a
        // version of 2.x gives _403.
        assertStatus(StatusCode._405, "FOO AOP/2.0\r\nMSEQ: 1\r\n\r\n");
        assertStatus(StatusCode._405, "ACT HTTP/1.1\r\nMSEQ: 1\r\n\r\n");
        assertStatus(StatusCode._403, "ACT AOP/2.x\r\nMSEQ: 1\r\n\r\n");
        // A missing MSEQ header or the nine-digit value 123456789 gives _401; a header block
        // without the closing blank line gives _402.
        assertStatus(StatusCode._401, "ACT AOP/2.0\r\nSEQ: 1\r\n\r\n");
        assertStatus(StatusCode._401, "ACT AOP/2.0\r\nMSEQ: 123456789\r\n\r\n");
        assertStatus(StatusCode._402, "ACT AOP/2.0\r\nMSEQ: 1\r\n");
        // In NOTI, a DST number containing a letter, or a DstAPPID of three digits rather than the
        // twelve of APP_ID, gives _406.
        assertStatus(StatusCode._406, "NOTI AOP/2.0\r\nMSEQ: 1\r\nDST: Number=12a\r\nTRANSMOD: 0\r\n"
                + "Content-Length: 0\r\nContent-Encoding: identity\r\n\r\n");
        assertStatus(StatusCode._406, "NOTI AOP/2.0\r\nMSEQ: 1\r\nDstAPPID: 123\r\nTRANSMOD: 0\r\n"
                + "Content-Length: 0\r\nContent-Encoding: identity\r\n\r\n");
        // Content-Length 9 with only five body bytes gives _402.
        assertStatus(StatusCode._402, "POST AOP/2.0\r\nMSEQ: 1\r\nContent-Length: 9\r\nContent-Encoding: identity\r\n\r\nshort");
        DecodingBufferedMessageParser decoder = new DecodingBufferedMessageParser();
        // A hand-built frame fed to the decoder must be rejected with _405 when decoded with KEY.
        decoder.append(new byte[]{2, 0, 0, 0x42, 2, 0, 0, 0, 1});
        assertStatus(StatusCode._405, decoder, KEY);
    }

    /**
     * Parsing must throw AOIException. fail throws an AssertionError, which this catch does not
     * take, so an accepted message ends the test, and the text is the assertion message when the
     * code differs.
     */
    private static void assertStatus(StatusCode expected, String text) {
        try {
            ByteMessageParser.parse(text.getBytes());
            fail("accepted: " + text);
        } catch (AOIException e) {
            assertEquals(text, expected, e.getStatusCode());
        }
    }

    /**
     * The same check for coded frames: takes the next complete frame from the decoder and expects
     * decodeMessage with the given key to throw AOIException with that status.
     */
    private static void assertStatus(StatusCode expected, DecodingBufferedMessageParser decoder, byte[] key) {
        try {
            decoder.decodeMessage(decoder.nextMessage(), key);
            fail("frame accepted");
        } catch (AOIException e) {
            assertEquals(expected, e.getStatusCode());
        }
    }
}
