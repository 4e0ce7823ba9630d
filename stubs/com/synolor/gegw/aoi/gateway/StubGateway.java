/*
 * Stand-in for the AOI push gateway. It listens on loopback, speaks the coded AOI protocol with
 * the project's own codec (CodingBufferedMessageParser / DecodingBufferedMessageParser), answers
 * device and app registrations (an app gets "TOKEN=<digest of device and app id>" in DST),
 * answers heartbeats, posts and logs with 200, and sends a NOTI to a registered app on request.
 */
package com.synolor.gegw.aoi.gateway;

import com.synolor.gegw.aoi.parser.ByteMessageParser;
import com.synolor.gegw.aoi.parser.CodingBufferedMessageParser;
import com.synolor.gegw.aoi.parser.DecodingBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.factory.NotiFactory;
import com.synolor.gegw.aoi.util.ByteUtil;
import com.synolor.gegw.aoi.util.Digest;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubGateway implements Closeable {
    private final ServerSocket server;
    private final byte[] key;
    private final Map<String, Session> appSessions = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Every message the gateway received, in order. */
    public final List<IAoiMessage> received = new CopyOnWriteArrayList<>();

    public StubGateway(byte[] key) throws IOException {
        this.key = key;
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        new Session(server.accept()).start();
                    }
                } catch (IOException closed) {
                }
            }
        }, "StubGatewayAccept");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public String tokenOf(String appId) {
        return tokens.get(appId);
    }

    public int count(AoiMethod type) {
        int n = 0;
        for (IAoiMessage m : received) {
            if (m.getType() == type) n++;
        }
        return n;
    }

    /** Sends a synchronous NOTI to the app's session; false when the app has not registered. */
    public boolean sendNotification(String appId, String msgId, byte[] content) throws Exception {
        Session session = appSessions.get(appId);
        if (session == null) return false;
        NOTI noti = NotiFactory.createSyncNoti(new ClientNumber(ClientNumber.ClientNumberType.TOKEN, tokens.get(appId)),
                appId, new ClientNumber(ClientNumber.ClientNumberType.APPID, appId), "stub",
                NotiPostBase.ContentEncoding.identity, content);
        noti.setMsgId(msgId);
        session.send(noti);
        return true;
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Session s : appSessions.values()) s.socket.close();
    }

    private class Session extends Thread {
        final Socket socket;
        String lid;

        Session(Socket socket) {
            super("StubGatewaySession");
            setDaemon(true);
            this.socket = socket;
        }

        synchronized void send(IAoiMessage message) throws Exception {
            OutputStream out = socket.getOutputStream();
            out.write(CodingBufferedMessageParser.encode(message, key, ""));
            out.flush();
        }

        public void run() {
            DecodingBufferedMessageParser decoder = new DecodingBufferedMessageParser();
            byte[] buf = new byte[4096];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buf)) > 0) {
                    decoder.append(Arrays.copyOf(buf, n));
                    byte[] frame;
                    while ((frame = decoder.nextMessage()) != null) {
                        handle(ByteMessageParser.parse(decoder.decodeMessage(frame, key)));
                    }
                }
            } catch (Exception closed) {
            }
        }

        private void handle(IAoiMessage msg) throws Exception {
            received.add(msg);
            if (msg.getType() == AoiMethod.RSP || msg.getType() == AoiMethod.BYE) return;
            RSP rsp = msg.toResponse();
            rsp.setStatus(StatusCode._200);
            if (msg.getType() == AoiMethod.REG) {
                String id = ((REG) msg).getId();
                if (id.startsWith("LID=")) {
                    lid = id.substring(4);
                } else if (id.startsWith("APPID=")) {
                    String appId = id.substring(6);
                    String token = ByteUtil.toHex(Digest.digest(lid + appId));
                    tokens.put(appId, token);
                    appSessions.put(appId, this);
                    rsp.setDst(new ClientNumber(ClientNumber.ClientNumberType.TOKEN, token));
                }
            }
            send(rsp);
        }
    }
}
