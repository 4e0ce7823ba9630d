/*
 * Each instance is one session. connect() opens the socket, starts a reader thread and writes the
 * device REG. The reader decodes and dispatches frames, and an accepted REG starts a writer thread
 * that drains sendQueue. The static current points at the open session so HeartBeatCheckerThread
 * can reach it. On a running session, a read or write failure, a BYE or a refused device
 * registration closes the session and sets AOI_GW_REG_TIMEOUT. send and write share the instance
 * lock, so frames from the reader, writer and heartbeat threads never interleave on the stream.
 */
package com.cmcc.aoe.net.gateway;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcc.aoe.codec.OsMessageEncoder;
import com.cmcc.aoe.db.AoiRegisterDao;
import com.cmcc.aoe.db.AppInfo;
import com.cmcc.aoe.db.AppInfoDao;
import com.cmcc.aoe.db.OutgoingMessage;
import com.cmcc.aoe.ds.AoiDataStore;
import com.cmcc.aoe.ds.AoiGwInfo;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.ds.BusinessState;
import com.cmcc.aoe.ds.QueuedMessage;
import com.cmcc.aoe.ds.SocketState;
import com.cmcc.aoe.util.CallbackSender;
import com.cmcc.aoe.util.Log;
import com.synolor.gegw.aoi.parser.ByteMessageParser;
import com.synolor.gegw.aoi.parser.CodingBufferedMessageParser;
import com.synolor.gegw.aoi.parser.DecodingBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.factory.BaseFactory;
import com.synolor.gegw.aoi.protocol.factory.RegFactory;
import com.synolor.gegw.aoi.protocol.factory.UserAgent;
import com.synolor.gegw.aoi.util.ByteUtil;
import com.synolor.gegw.aoi.util.Digest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * TCP session with the push gateway at the address in AoiPushSetting (readAoiGwInfo). It
 * registers the device (REG of "LID=<device token>"), then writes the app requests of
 * AoiDataStore.sendQueue, answers each NOTI or POST with a 200 response and hands its content
 * to the app, and keeps the session alive with ACT heartbeats. Frames are coded with the
 * gateway pass key (CodingBufferedMessageParser / DecodingBufferedMessageParser).
 */
public class GatewayClient implements ConnectionClient {
    private static final String TAG = "GatewayClient";
    /**
     * Set in connect once the socket is open, and cleared by close only while it still points
     * here, so closing a stale session keeps a newer one reachable.
     */
    private static volatile GatewayClient current;

    private final Context context;
    private final byte[] key;
    private final String lid;
    /**
     * Written requests awaiting a response, keyed by sequence number; the response returns that
     * number as MSEQ.
     */
    private final Map<Integer, QueuedMessage> inFlight = new ConcurrentHashMap<>();
    private volatile boolean running;
    /**
     * Epoch milliseconds of the oldest unanswered heartbeat; it is greater than heartbeatAnswered
     * only while one is outstanding. Both start at 0.
     */
    private volatile long heartbeatSent;
    private volatile long heartbeatAnswered;
    private Socket socket;
    private OutputStream out;
    /**
     * Exists only after the device registration is accepted; close interrupts it when it is set.
     */
    private Thread writer;

    public GatewayClient(Context context) {
        this.context = context.getApplicationContext();
        this.key = OsMessageEncoder.gatewayKey(context);
        String id = AoiPushSetting.readLid(this.context);
        // The LID is generated once, as the hex of a digest of a random UUID, and then stored, so
        // later sessions register with the same id.
        if (TextUtils.isEmpty(id)) {
            id = ByteUtil.toHex(Digest.digest(UUID.randomUUID().toString()));
            AoiPushSetting.updateLid(id, this.context);
        }
        this.lid = id;
    }

    /** The open session, or null. */
    public static GatewayClient getInstance() {
        return current;
    }

    @Override
    public boolean connect() {
        AoiGwInfo gw = AoiPushSetting.readAoiGwInfo(context);
        // Refused when no gateway is stored or isConnectTooMuch holds; the socket state is left
        // untouched in that case.
        if (gw == null || AoiPushSetting.isConnectTooMuch(context)) {
            Log.showTestInfo(TAG, "no gateway to connect: " + gw);
            return false;
        }
        // Setting CONNETING during the blocking connect makes ConnectionStateMachine.open skip a
        // second attempt.
        AoiDataStore.stateHolder.setSocketState(SocketState.AOE_SOCK_CONNETING);
        try {
            Socket s = new Socket();
            // The connect timeout is 15000 ms, and the plain port is used, not the SSL one.
            s.connect(new InetSocketAddress(gw.getAddress(), gw.getPort()), 15000);
            socket = s;
            out = s.getOutputStream();
        } catch (IOException e) {
            Log.showTestInfo(TAG, "connect " + gw + " failed: " + e);
            AoiDataStore.stateHolder.setSocketState(SocketState.AOE_SOCK_DISCONNECTED);
            return false;
        }
        // running and current are set before the reader starts, because readLoop stops at once
        // when running is false.
        running = true;
        current = this;
        AoiPushSetting.PstSharedPreferences.addConnectCount(context, 1);
        AoiDataStore.stateHolder.setSocketState(SocketState.AOE_SOCK_CONNECTED);
        AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_REGING);
        // The reader starts before the REG is written, so this session decodes the REG's response.
        new Thread(new Runnable() {
            public void run() {
                readLoop();
            }
        }, "AoeGatewayReader").start();
        UserAgent ua = new UserAgent();
        ua.setMajor(1);
        ua.setMinor(6);
        ua.setOs("Android" + Build.VERSION.SDK_INT);
        ua.setDevice(Build.MODEL);
        String imsi = AoiPushSetting.readImsi(context);
        // An empty IMSI is sent as null. The result only says the REG was written; acceptance
        // arrives later in onResponse.
        return send(RegFactory.createLidReg(lid, TextUtils.isEmpty(imsi) ? null : imsi, ua));
    }

    @Override
    public boolean isConnected() {
        Socket s = socket;
        // running is checked first, so the session reads as closed the moment close starts.
        return running && s != null && s.isConnected() && !s.isClosed();
    }

    @Override
    public void close() {
        // Cleared first so the reader, the writer and write's error path see a deliberate close
        // and report no AOI_GW_REG_TIMEOUT of their own.
        running = false;
        if (current == this) {
            current = null;
        }
        if (writer != null) {
            // Wakes the writer from its queue poll so that it exits.
            writer.interrupt();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        // The business state is left to the caller.
        AoiDataStore.stateHolder.setSocketState(SocketState.AOE_SOCK_DISCONNECTED);
    }

    public void sendHeartbeat() {
        if (isConnected()) {
            // Only the first unanswered heartbeat stamps heartbeatSent, so resending does not push
            // back the overdue clock.
            if (heartbeatSent <= heartbeatAnswered) {
                heartbeatSent = System.currentTimeMillis();
            }
            send(BaseFactory.createAct());
        }
    }

    /** Sends a heartbeat when none was answered within the heartbeat interval. */
    public void refreshHeartbeat() {
        int interval = AoiPushSetting.readHeartBeatTime(context);
        // The interval is in seconds, with 270 used when it is unset or not positive. Example: an
        // answer at t=0 with 270 gives a heartbeat on the first check after t=270 s.
        if (System.currentTimeMillis() - heartbeatAnswered > (interval > 0 ? interval : 270) * 1000L) {
            sendHeartbeat();
        }
    }

    /** A heartbeat sent more than a minute ago is still unanswered. */
    public boolean isHeartbeatOverdue() {
        // Example: a heartbeat sent at t=300 s stays unanswered. The 30 s checks resend at 330 and
        // 360, since 60 s is not more than a minute, and time out at 390.
        return heartbeatSent > heartbeatAnswered && System.currentTimeMillis() - heartbeatSent > 60 * 1000L;
    }

    public void onHeartbeatTimeout() {
        Log.showTestInfo(TAG, "heartbeat timeout");
        close();
    }

    private synchronized boolean send(IAoiMessage message) {
        try {
            // Each frame is coded with the pass key and the LID=<lid> string; any exception from
            // coding returns false.
            return write(CodingBufferedMessageParser.encode(message, key, "LID=" + lid));
        } catch (Exception e) {
            Log.showTestInfo(TAG, "send " + message.getType() + " failed: " + e);
            return false;
        }
    }

    /**
     * Holds the same lock as send, so a whole frame is written and flushed before another thread's
     * frame.
     */
    private synchronized boolean write(byte[] data) {
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.showTestInfo(TAG, "write failed: " + e);
            // Only a failure on a running session is reported; after close, a socket error is
            // expected.
            if (running) {
                close();
                AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_REG_TIMEOUT);
            }
            return false;
        }
    }

    private void readLoop() {
        DecodingBufferedMessageParser decoder = new DecodingBufferedMessageParser();
        byte[] buf = new byte[4096];
        try {
            InputStream in = socket.getInputStream();
            int n;
            // The loop ends at end of stream (-1) or when running clears. Only the n bytes read
            // are copied, because buf is reused.
            while (running && (n = in.read(buf)) > 0) {
                decoder.append(Arrays.copyOf(buf, n));
                byte[] frame;
                // One read can hold several frames or part of one; the decoder keeps the remainder
                // until a frame is complete.
                while ((frame = decoder.nextMessage()) != null) {
                    handle(ByteMessageParser.parse(decoder.decodeMessage(frame, key)));
                }
            }
        } catch (Exception e) {
            Log.showTestInfo(TAG, "session ended: " + e);
        }
        // Still running means the gateway or the network ended the session, so it is closed and
        // reported here.
        if (running) {
            close();
            AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_REG_TIMEOUT);
        }
    }

    private void handle(IAoiMessage msg) {
        AoiMethod type = msg.getType();
        Log.showTestInfo(TAG, "received " + type + " " + msg.getMSEQ());
        if (type == AoiMethod.RSP) {
            onResponse((RSP) msg);
        } else if (type == AoiMethod.NOTI || type == AoiMethod.POST) {
            onNotification((NotiPostBase) msg);
        } else if (type == AoiMethod.ACT) {
            // A heartbeat from the gateway gets a 200 but does not count as an answer to ours.
            RSP rsp = msg.toResponse();
            rsp.setStatus(StatusCode._200);
            send(rsp);
        } else if (type == AoiMethod.BYE) {
            close();
            AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_REG_TIMEOUT);
        }
    }

    private void onResponse(RSP rsp) {
        AoiMethod method = rsp.getRequestMethod();
        boolean ok = rsp.getStatus() == StatusCode._200;
        BusinessState state = AoiDataStore.stateHolder.getStateInfo().getBusinessState();
        // A REG response before the session is open answers the device registration. Afterwards,
        // REG responses answer app registrations and go to the inFlight lookup.
        if (method == AoiMethod.REG && state != BusinessState.AOI_GW_DATA_CONNECTION_OPEN) {
            if (!ok) {
                Log.showTestInfo(TAG, "device registration refused: " + rsp.getStatus());
                close();
                AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_REG_TIMEOUT);
                return;
            }
            // Counts as a heartbeat answer, so refreshHeartbeat waits a full interval.
            answered();
            AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_DATA_CONNECTION_OPEN);
            startWriter();
        } else if (method == AoiMethod.ACT) {
            answered();
        } else {
            // Responses with no matching in-flight request are ignored.
            QueuedMessage queued = inFlight.remove(rsp.getMSEQ());
            if (queued == null) {
                return;
            }
            OutgoingMessage request = queued.getMessage();
            if (method == AoiMethod.REG) {
                // A refused app registration passes null.
                onAppRegistered(request, ok ? rsp : null);
            } else if (!ok) {
                try {
                    CallbackSender.sendError(context, request.getAppId(), "POSTFAILD", request.getPackageName(), request.getMessageId());
                } catch (RemoteException e) {
                    Log.showTestInfo(TAG, "post failure not delivered: " + request.getAppId());
                }
            }
        }
    }

    private void answered() {
        heartbeatAnswered = System.currentTimeMillis();
        AoiPushSetting.PstSharedPreferences.setHeart(context, heartbeatAnswered);
    }

    /** The gateway names the app's token in the response's DST. */
    private void onAppRegistered(OutgoingMessage request, RSP rsp) {
        String appId = request.getAppId();
        // The pending record that the writer inserted is removed whether or not the gateway
        // accepted.
        AoiRegisterDao.getInstance(context).delete(appId);
        if (rsp == null || rsp.getDst() == null) {
            Log.showTestInfo(TAG, "app registration refused: " + appId);
            return;
        }
        String token = rsp.getDst().getValue();
        AppInfoDao.getInstance(context).save(new AppInfo(appId, token, request.getPackageName(), null));
        try {
            CallbackSender.sendToken(context, appId, "reg", token);
        } catch (RemoteException e) {
            // An undelivered token is cached with the package name.
            CallbackSender.cacheCallback(context, appId, "reg", token.getBytes(), null, null, null, request.getPackageName());
        }
        Intent intent = new Intent("com.aoe.action.REG_SUCCESS");
        // Limited to this package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private void onNotification(NotiPostBase noti) {
        // The 200 goes out before delivery, so the gateway counts the message as received even
        // when the app must get it from the cache.
        RSP rsp = noti.toResponse();
        rsp.setStatus(StatusCode._200);
        send(rsp);
        byte[] content = noti.getContent();
        // Only gzip content is decompressed; other encodings pass through unchanged.
        if (content != null && noti.getContentEncoding() == NotiPostBase.ContentEncoding.gzip) {
            content = ByteUtil.gzipDecompress(content);
        }
        String appId = noti.getDstAppid();
        String msgId = noti.getMsgId();
        try {
            CallbackSender.sendNotification(context, appId, 0, "", "notiResp", content, msgId, msgId);
        } catch (RemoteException e) {
            Log.showTestInfo(TAG, "keep notification for " + appId);
            CallbackSender.cacheCallback(context, appId, "notiResp", content, "", "0", msgId, msgId);
        }
    }

    /** Writes queued app requests while the session is open. */
    private void startWriter() {
        writer = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    QueuedMessage queued;
                    try {
                        // A one-second poll lets the loop see running turn false even without an
                        // interrupt.
                        queued = AoiDataStore.sendQueue.poll(1, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (queued == null || queued.getData() == null) {
                        continue;
                    }
                    OutgoingMessage request = queued.getMessage();
                    // Recorded before the write, so a response that arrives right after it finds
                    // its request.
                    inFlight.put(Integer.parseInt(request.getSequence()), queued);
                    if ("reg".equals(request.getType())) {
                        // Requests of type reg are also recorded as pending app registrations
                        // until their response removes them.
                        AoiRegisterDao.getInstance(context).insert(request.getAppId());
                    }
                    if (!write(queued.getData())) {
                        // On failure the request goes back on the queue for a later session, and
                        // write's error path ends this session, so the loop stops.
                        inFlight.remove(Integer.parseInt(request.getSequence()));
                        AoiDataStore.sendQueue.offer(queued);
                    }
                }
            }
        }, "AoeGatewayWriter");
        writer.start();
    }
}
