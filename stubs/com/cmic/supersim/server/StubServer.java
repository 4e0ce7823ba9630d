/*
 * Stand-in for the app's server. A loopback HTTP server (JDK com.sun.net.httpserver) answering
 * every path of APIService and DialAPIService plus file downloads under files/. It keeps its data
 * in memory: a table of marked numbers, SMS keywords and sensitive words, V cards per phone,
 * business cards per session, contracts and sign applications, certificates, reported events and
 * call records, ads, seals per account type and invite posters (none unless added) and files. Business-card
 * photos are read from a QR code (vCard or MECARD) on them. Requests and answers use the app's envelope
 * {"contractRoot": {"head": {...}, "body": {...}}}; answers carry resultCode/resultDesc/success.
 * Run: java com.cmic.supersim.server.StubServer [port] (default 18080); the app finds it through
 * the system property supersim.server.url (default http://127.0.0.1:18080/).
 */
package com.cmic.supersim.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * handle strips the leading slash, consumes a one-shot failNext fault first, serves files/ paths
 * from files, and otherwise reads the envelope (a URL-encoded form for sign/createContract) and
 * passes head and body to answer. answer dispatches by path and sends sign/ paths to sign; a null
 * answer means 404, a RuntimeException 500. Codes, face checks, business cards and call records
 * are keyed by the head's sessionToken, V cards by the body's phone. Cloud signing needs a cloud
 * certificate plus the session's last code or a face check, SIM signing a SIM certificate and a
 * stored apply; both draw through stamp.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18080;
    /** Points at the bottom of a signature box that hold the signing date. */
    private static final float DATE_LINE = 25;
    /** Keys the phone field may be AES-encrypted with (AES/ECB/PKCS5Padding, Base64 text). */
    public final List<String> aesKeys = new CopyOnWriteArrayList<>(Arrays.asList(
            System.getProperty("stub.aes.keys", "REPLACE_WITH_KEY").split(",")));
    /** number -> {province, city, mark, markNumber, source: "yellow" | "person"} */
    public final Map<String, JsonObject> numbers = new ConcurrentHashMap<>();
    /** SMS keyword rows as the app stores them: id, keyType, keyContent, tagType, status, createTime. */
    public final List<JsonObject> keywords = new CopyOnWriteArrayList<>();
    public final List<String> sensitiveWords = new CopyOnWriteArrayList<>(Arrays.asList("赌博", "诈骗", "代开发票"));
    /** "splash" -> {dataList: [...]}, "floating" / "popup" -> {dataMap: {...}}; absent means no ad. */
    public final Map<String, JsonObject> ads = new ConcurrentHashMap<>();
    /** Invite poster file names under files/, in the order the invite screen shows them. */
    public final List<String> posters = new CopyOnWriteArrayList<>();
    /** accountType -> seals {id, imageDataBase64}, in the order added. */
    private final Map<String, List<JsonObject>> seals = new ConcurrentHashMap<>();
    /** contractId -> {contractId, contractName, contractData (Base64), status, locked} */
    public final Map<String, JsonObject> contracts = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public final JsonObject latestVersion = new JsonObject();
    private final Map<String, Map<String, JsonObject>> vCards = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> busCards = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> callRecords = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> simSigns = new ConcurrentHashMap<>();
    private final Map<String, String> certs = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> faceChecked = new ConcurrentHashMap<>();
    private final Map<String, Integer> faults = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new Random();
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        latestVersion.addProperty("appVersion", "1.0.0");
        latestVersion.addProperty("versionUpdateForce", "0");
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The next request to path gets this HTTP status; 200 then comes with an empty body. */
    public void failNext(String path, int status) {
        faults.put(path, status);
    }

    public void putNumber(String number, String province, String city, String mark, String markNumber, String source) {
        JsonObject row = new JsonObject();
        row.addProperty("province", province);
        row.addProperty("city", city);
        row.addProperty("mark", mark);
        row.addProperty("markNumber", markNumber);
        row.addProperty("source", source);
        numbers.put(number, row);
    }

    public void putKeyword(String keyType, String content, int tagType, String createTime) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(ids.incrementAndGet()));
        row.addProperty("keyType", keyType);
        row.addProperty("keyContent", content);
        row.addProperty("tagType", tagType);
        row.addProperty("status", 1);
        row.addProperty("createTime", createTime);
        keywords.add(row);
    }

    public void putContract(String contractId, String name, byte[] pdf) {
        JsonObject row = new JsonObject();
        row.addProperty("contractId", contractId);
        row.addProperty("contractName", name);
        row.addProperty("contractData", Base64.getEncoder().encodeToString(pdf));
        row.addProperty("status", "0");
        contracts.put(contractId, row);
    }

    /** Adds a seal image (PNG or JPEG) to the seals of an account type; answers its id. */
    public String putSeal(String accountType, byte[] image) {
        JsonObject seal = new JsonObject();
        seal.addProperty("id", String.valueOf(ids.incrementAndGet()));
        seal.addProperty("imageDataBase64", Base64.getEncoder().encodeToString(image));
        seals.computeIfAbsent(accountType, k -> new CopyOnWriteArrayList<>()).add(seal);
        return str(seal, "id");
    }

    /** Adds an invite poster image, served as files/name. */
    public void putPoster(String name, byte[] image) {
        files.put(name, image);
        posters.add(name);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            Integer fault = faults.remove(path);
            if (fault != null) {
                send(ex, fault, fault == 200 ? new byte[0] : "{\"error\":\"server error\"}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("files/")) {
                byte[] file = files.get(path.substring("files/".length()));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
            } else {
                String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JsonObject head;
                JsonObject body;
                if (path.equals("sign/createContract")) {
                    head = new JsonObject();
                    body = formToJson(text);
                } else {
                    JsonObject root = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("contractRoot");
                    head = root.has("head") && root.get("head").isJsonObject() ? root.getAsJsonObject("head") : new JsonObject();
                    body = root.has("body") && root.get("body").isJsonObject() ? root.getAsJsonObject("body") : new JsonObject();
                }
                JsonObject answer = answer(path, head, body);
                if (answer == null) {
                    send(ex, 404, new byte[0]);
                    return;
                }
                JsonObject outHead = new JsonObject();
                outHead.addProperty("respTime", System.currentTimeMillis());
                outHead.addProperty("transactionId", str(head, "transactionId"));
                outHead.addProperty("sign", "");
                JsonObject outRoot = new JsonObject();
                outRoot.add("head", outHead);
                outRoot.add("body", answer);
                JsonObject out = new JsonObject();
                out.add("contractRoot", outRoot);
                send(ex, 200, new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, JsonObject head, JsonObject body) {
        String session = str(head, "sessionToken");
        switch (path) {
            case "number/identify":
                return identify(number(str(body, "phone")));
            case "dial/attribution": {
                String phone = number(str(body, "phone"));
                JsonObject row = numbers.get(phone);
                JsonObject r = ok();
                r.addProperty("phone", phone);
                r.addProperty("reteMirabile", carrier(phone));
                if (row != null) {
                    r.add("province", row.get("province"));
                    r.add("city", row.get("city"));
                    r.addProperty("attributionAll", str(row, "province") + str(row, "city"));
                }
                return r;
            }
            case "number/markPinyin": {
                JsonArray marks = new JsonArray();
                for (JsonObject row : numbers.values()) {
                    if (!marks.contains(row.get("mark"))) marks.add(row.get("mark"));
                }
                JsonObject r = ok();
                r.add("data", marks);
                return r;
            }
            case "app/operator": {
                JsonObject r = ok();
                r.addProperty("reteMirabile", carrier(number(str(body, "phone"))));
                return r;
            }
            case "sms/keywords": {
                String since = str(body, "startTime");
                JsonArray list = new JsonArray();
                for (JsonObject row : keywords) {
                    if (since.isEmpty() || str(row, "createTime").compareTo(since) > 0) list.add(row);
                }
                JsonObject r = ok();
                r.add("data", list);
                return r;
            }
            case "sms/sendCode":
            case "sign/sendVerificationCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(session, code);
                JsonObject r = ok();
                r.addProperty("status", "0");
                return r;
            }
            case "vcard/edit":
                return editVCard(body);
            case "vcard/sync": {
                JsonObject r = ok();
                r.addProperty("status", "0");
                r.addProperty("cmppTemplate", "");
                r.addProperty("otherTemplate", "");
                r.addProperty("customCmppTemplate", "");
                r.addProperty("customOtherTemplate", "");
                JsonArray list = new JsonArray();
                for (JsonObject card : cardsOf(vCards, str(body, "phone")).values()) list.add(card);
                r.add("cardList", list);
                return r;
            }
            case "buscard/censor": {
                String word = sensitive(plain(str(body, "content")));
                return word == null ? ok() : fail("2001", "内容包含敏感词：" + word);
            }
            case "buscard/manage":
                return manageBusCard(cardsOf(busCards, session), body);
            case "buscard/sync": {
                JsonArray list = new JsonArray();
                for (JsonObject card : cardsOf(busCards, session).values()) list.add(card);
                JsonObject r = ok();
                r.add("data", list);
                return r;
            }
            case "buscard/share": {
                String id = str(body, "userBizCardId");
                if (!cardsOf(busCards, session).containsKey(id)) return fail("1001", "名片不存在");
                JsonObject r = ok();
                r.addProperty("url", baseUrl() + "card/" + id + "?shareType=" + str(body, "shareType"));
                return r;
            }
            case "buscard/recognize":
                return recognize(str(body, "images"));
            case "app/reportEvent":
            case "app/simShieldInfo": {
                events.add(body);
                JsonObject r = ok();
                r.addProperty("certId", String.valueOf(ids.incrementAndGet()));
                return r;
            }
            case "app/version": {
                JsonObject r = ok();
                for (Map.Entry<String, JsonElement> e : latestVersion.entrySet()) r.add(e.getKey(), e.getValue());
                boolean newer = compareVersion(str(latestVersion, "appVersion"), str(head, "version")) > 0;
                r.addProperty("releaseStatus", newer ? "1" : "0");
                return r;
            }
            case "app/poster": {
                JsonArray list = new JsonArray();
                for (String name : posters) {
                    JsonObject poster = new JsonObject();
                    poster.addProperty("content", baseUrl() + "files/" + name);
                    list.add(poster);
                }
                JsonObject r = ok();
                r.add("dataList", list);
                r.addProperty("shareUrl", baseUrl() + "invite?code=" + Integer.toHexString(session.hashCode()) + "&platform=" + str(body, "platform"));
                return r;
            }
            case "app/cardExam":
            case "dial/tailSms":
            case "dial/contractInfo":
                return ok();
            case "dial/reportRecord":
                callRecords.computeIfAbsent(session, k -> new CopyOnWriteArrayList<>()).add(body);
                return ok();
            case "dial/netRecords": {
                JsonArray list = new JsonArray();
                for (JsonObject row : callRecords.getOrDefault(session, new ArrayList<>())) list.add(row);
                JsonObject r = ok();
                r.add("data", list);
                return r;
            }
            case "dial/vphone": {
                JsonObject r = ok();
                r.addProperty("msgId", String.valueOf(ids.incrementAndGet()));
                r.addProperty("reteMirabile", carrier(number(str(body, "callPhone"))));
                return r;
            }
            case "ad/splash":
            case "ad/floating":
            case "ad/popup": {
                JsonObject r = ok();
                JsonObject ad = ads.get(path.substring(3));
                if (ad != null) for (Map.Entry<String, JsonElement> e : ad.entrySet()) r.add(e.getKey(), e.getValue());
                else if (path.equals("ad/splash")) r.add("dataList", new JsonArray());
                return r;
            }
            default:
                return path.startsWith("sign/") ? sign(path.substring(5), session, body) : null;
        }
    }

    private JsonObject identify(String phone) {
        JsonObject r = ok();
        r.addProperty("reteMirabile", carrier(phone));
        JsonObject data = new JsonObject();
        data.addProperty("requestId", String.valueOf(ids.incrementAndGet()));
        data.addProperty("version", "1");
        JsonObject row = numbers.get(phone);
        if (row != null) {
            r.add("province", row.get("province"));
            r.add("city", row.get("city"));
            JsonObject mark = new JsonObject();
            mark.addProperty("phone", phone);
            mark.add("mark", row.get("mark"));
            mark.add("markNumber", row.get("markNumber"));
            mark.add("source", row.get("source"));
            JsonObject markObj = new JsonObject();
            markObj.add("yellow".equals(str(row, "source")) ? "yellowPage" : "personal", mark);
            data.add("markObj", markObj);
        }
        r.add("data", data);
        return r;
    }

    private JsonObject editVCard(JsonObject body) {
        Map<String, JsonObject> cards = cardsOf(vCards, str(body, "phone"));
        String type = str(body, "type");
        String id = str(body, "messageId");
        JsonObject r = ok();
        String word = sensitive(str(body, "messageName") + " " + str(body, "sign"));
        if (!"3".equals(type) && word != null) {
            r.addProperty("status", "2");
            r.addProperty("secondaryMsg", "名片内容包含敏感词：" + word);
            return r;
        }
        if (!"1".equals(type) && !cards.containsKey(id)) {
            r.addProperty("status", "1");
            r.addProperty("secondaryMsg", "名片不存在");
            return r;
        }
        if ("3".equals(type)) {
            cards.remove(id);
        } else {
            if ("1".equals(type)) id = String.valueOf(ids.incrementAndGet());
            JsonObject card = new JsonObject();
            card.addProperty("messageId", id);
            card.add("messageName", body.get("messageName"));
            card.add("sign", body.get("sign"));
            card.add("isDefault", body.get("isDefault"));
            // A card the user adds may be changed by them; an edit keeps the card's flag.
            card.addProperty("isModify", "1".equals(type) ? "1" : str(cards.get(id), "isModify"));
            card.addProperty("sensitiveStatus", "0");
            if ("1".equals(str(body, "isDefault"))) {
                for (JsonObject other : cards.values()) other.addProperty("isDefault", "0");
            }
            cards.put(id, card);
        }
        r.addProperty("status", "0");
        r.addProperty("messageId", id);
        return r;
    }

    private JsonObject manageBusCard(Map<String, JsonObject> cards, JsonObject body) {
        String ops = str(body, "opsType");
        String id = str(body, "id");
        if (!"1".equals(ops) && !cards.containsKey(id)) return fail("1001", "名片不存在");
        if ("3".equals(ops)) {
            cards.remove(id);
        } else {
            String word = sensitive(plain(str(body, "name")) + " " + plain(str(body, "companyName")) + " " + plain(str(body, "jobTitle")) + " " + str(body, "remark"));
            if (word != null) return fail("2001", "内容包含敏感词：" + word);
            if ("1".equals(ops)) id = String.valueOf(ids.incrementAndGet());
            JsonObject card = body.deepCopy();
            card.remove("opsType");
            card.addProperty("id", id);
            card.addProperty("deleteFlag", 0);
            card.addProperty("updateTime", now());
            cards.put(id, card);
        }
        JsonObject r = ok();
        r.addProperty("id", id);
        return r;
    }

    /**
     * Reads a business card from a QR code on the photo (Base64, as a data URL or in a JSON array of
     * {data}): a vCard or MECARD gives name, company, title, address, emails and phones, sent back
     * encrypted as the app reads them. 1002 when the photo holds no such code.
     */
    private JsonObject recognize(String images) {
        ParsedResult parsed;
        try {
            String data = images.startsWith("[") ? str(JsonParser.parseString(images).getAsJsonArray().get(0).getAsJsonObject(), "data") : images;
            BufferedImage photo = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1))));
            int[] pixels = photo.getRGB(0, 0, photo.getWidth(), photo.getHeight(), null, 0, photo.getWidth());
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(photo.getWidth(), photo.getHeight(), pixels)));
            parsed = ResultParser.parseResult(new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)));
        } catch (Exception e) {
            parsed = null; // no picture, or no QR code on it
        }
        if (!(parsed instanceof AddressBookParsedResult)) return fail("1002", "未识别到名片信息");
        AddressBookParsedResult card = (AddressBookParsedResult) parsed;
        JsonArray phones = new JsonArray();
        String[] numbers = card.getPhoneNumbers() == null ? new String[0] : card.getPhoneNumbers();
        for (int i = 0; i < numbers.length; i++) {
            String type = card.getPhoneTypes() == null || card.getPhoneTypes()[i] == null ? "" : card.getPhoneTypes()[i].toUpperCase();
            JsonObject phone = new JsonObject();
            // the app's phone types: 0 home, 1 work, 3 mobile, 5 fax, 6 other
            phone.addProperty("phoneTypeId", type.contains("FAX") ? 5 : type.contains("CELL") ? 3 : type.contains("WORK") ? 1 : type.contains("HOME") ? 0 : 6);
            phone.addProperty("phone", numbers[i]);
            phones.add(phone);
        }
        JsonObject r = ok();
        r.addProperty("name", encrypt(card.getNames() == null ? "" : card.getNames()[0]));
        r.addProperty("companyName", encrypt(card.getOrg()));
        r.addProperty("jobTitle", encrypt(card.getTitle()));
        r.addProperty("companyAddr", encrypt(card.getAddresses() == null ? "" : card.getAddresses()[0]));
        r.addProperty("emailAddr", encrypt(card.getEmails() == null ? "" : String.join(",", card.getEmails())));
        r.addProperty("phones", encrypt(phones.toString()));
        return r;
    }

    /** A field as the app decrypts it: AES/ECB/PKCS5Padding with the first key, Base64; empty stays empty. */
    private String encrypt(String text) {
        if (text == null || text.isEmpty()) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKeys.get(0).getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject sign(String action, String session, JsonObject body) {
        String account = str(body, "accountType");
        JsonObject contract = contracts.get(str(body, "contractId"));
        JsonObject r = ok();
        switch (action) {
            case "createContract": {
                String id = String.valueOf(ids.incrementAndGet());
                JsonObject row = body.deepCopy();
                row.addProperty("contractId", id);
                row.addProperty("status", "0");
                contracts.put(id, row);
                r.addProperty("contractId", id);
                return r;
            }
            case "contractInfo":
            case "downloadContract":
            case "lockContract":
                if (contract == null) return fail("1001", "合同不存在");
                if (action.equals("lockContract")) contract.addProperty("locked", true);
                for (Map.Entry<String, JsonElement> e : contract.entrySet()) r.add(e.getKey(), e.getValue());
                r.addProperty("status", "0");
                return r;
            case "comparePhoto": {
                boolean face = !str(body, "dataPhoto").isEmpty();
                faceChecked.put(session, face);
                r.addProperty("status", face ? "0" : "1");
                return r;
            }
            case "signByCloud": {
                String code = str(body, "verificationCode");
                boolean passed = code.isEmpty() ? faceChecked.getOrDefault(session, false) : code.equals(codes.get(session));
                if (contract == null) return fail("1001", "合同不存在");
                if (!passed || !"1".equals(certs.get("cloud" + account))) {
                    r.addProperty("status", "1");
                    r.addProperty("statusDesc", passed ? "未申请云证书" : "验证未通过");
                    return r;
                }
                codes.remove(session);
                faceChecked.remove(session);
                stamp(contract, body);
                return signed(r, contract, str(body, "returnPdfFlag"));
            }
            case "applySimSign": {
                if (contract == null) return fail("1001", "合同不存在");
                if (!certs.containsKey("sim" + account)) {
                    r.addProperty("status", "1");
                    r.addProperty("statusDesc", "未申请SIM盾证书");
                    return r;
                }
                String signId = String.valueOf(ids.incrementAndGet());
                JsonObject apply = new JsonObject();
                apply.addProperty("contractId", str(contract, "contractId"));
                apply.addProperty("status", "1");
                apply.add("sign", body);
                simSigns.put(signId, apply);
                r.addProperty("status", "0");
                r.addProperty("signSIMId", signId);
                return r;
            }
            case "simSignStatus":
            case "signBySim": {
                JsonObject apply = simSigns.get(str(body, "signSIMId"));
                if (apply == null) return fail("1003", "签署申请不存在");
                if (action.equals("simSignStatus")) {
                    r.add("status", apply.get("status"));
                    return r;
                }
                JsonObject signing = contracts.get(str(apply, "contractId"));
                stamp(signing, apply.getAsJsonObject("sign"));
                simSigns.remove(str(body, "signSIMId"));
                return signed(r, signing, str(body, "returnPdfFlag"));
            }
            case "cloudCertStatus":
                r.addProperty("status", "1".equals(certs.get("cloud" + account)) ? 1 : 0);
                return r;
            case "applyCloudCert":
                certs.put("cloud" + account, "1");
                return r;
            case "applySimCert": {
                String certId = String.valueOf(ids.incrementAndGet());
                certs.put("sim" + account, certId);
                certs.put("cert" + certId, account);
                r.addProperty("certId", certId);
                return r;
            }
            case "applyCertStatus":
                return certs.containsKey("cert" + str(body, "certId")) ? r : fail("1004", "证书申请不存在");
            case "simCertSupport": {
                JsonArray beans = new JsonArray();
                if (certs.containsKey("sim" + account)) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("certId", certs.get("sim" + account));
                    beans.add(bean);
                }
                r.addProperty("supported", beans.size() > 0 ? "1" : "0");
                r.add("beans", beans);
                return r;
            }
            case "sealImages": {
                List<JsonObject> all = seals.getOrDefault(account, new ArrayList<>());
                int size = Math.max(1, toInt(str(body, "pageSize")));
                JsonArray beans = new JsonArray();
                for (int i = (Math.max(1, toInt(str(body, "pageNo"))) - 1) * size; i < all.size() && beans.size() < size; i++) {
                    beans.add(all.get(i));
                }
                r.add("beans", beans);
                return r;
            }
            default:
                return null;
        }
    }

    /**
     * Draws the sent image on page pageNo (from 1) of the contract's PDF, its top-left corner at lx, ly
     * (points from the page's top-left corner), width by height points (the image's own size where none
     * is sent). With addDate "1" the signing date is centred under the image, as the sign screen shows
     * it, in the bottom DATE_LINE points of the box (the app adds them to the height it sends). The
     * signed PDF becomes the contract's data.
     */
    private static void stamp(JsonObject contract, JsonObject sign) {
        try (PDDocument pdf = Loader.loadPDF(Base64.getMimeDecoder().decode(str(contract, "contractData")))) {
            PDPage page = pdf.getPage(Integer.parseInt(str(sign, "pageNo")) - 1);
            PDImageXObject image = PDImageXObject.createFromByteArray(pdf,
                    Base64.getMimeDecoder().decode(str(sign, "imageBase64Data")), "seal");
            float date = "1".equals(str(sign, "addDate")) ? DATE_LINE : 0;
            float width = str(sign, "width").isEmpty() ? image.getWidth() : Float.parseFloat(str(sign, "width"));
            float height = str(sign, "height").isEmpty() ? image.getHeight() : Float.parseFloat(str(sign, "height")) - date;
            PDRectangle box = page.getMediaBox();
            float x = box.getLowerLeftX() + Float.parseFloat(str(sign, "lx"));
            float y = box.getUpperRightY() - Float.parseFloat(str(sign, "ly")) - height;
            try (PDPageContentStream out = new PDPageContentStream(pdf, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                out.drawImage(image, x, y, width, height);
                if (date > 0) {
                    PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
                    String day = now().substring(0, 10);
                    out.beginText();
                    out.setFont(font, 10);
                    out.newLineAtOffset(x + (width - font.getStringWidth(day) / 100) / 2, y - date + 8);
                    out.showText(day);
                    out.endText();
                }
            }
            ByteArrayOutputStream signed = new ByteArrayOutputStream();
            // Plain objects: the app's PDF engine finds the pages by reading them as text.
            pdf.save(signed, CompressParameters.NO_COMPRESSION);
            contract.addProperty("contractData", Base64.getEncoder().encodeToString(signed.toByteArray()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonObject signed(JsonObject r, JsonObject contract, String returnPdf) {
        contract.addProperty("status", "2");
        contract.addProperty("signTime", now());
        r.addProperty("status", "0");
        if ("1".equals(returnPdf)) r.add("contractData", contract.get("contractData"));
        return r;
    }

    /** Number as plain digits: as sent, or AES-decrypted with one of the keys. */
    private String number(String value) {
        String digits = value.replaceAll("[\\s-]", "");
        if (digits.matches("\\+?\\d+")) return digits.replaceFirst("^\\+?86(?=1\\d{10}$)", "");
        String plain = plain(value, text -> text.matches("\\+?\\d+"));
        return plain.matches("\\+?\\d+") ? number(plain) : value;
    }

    /** A field as the app encrypted it (AES/ECB/PKCS5Padding, Base64), decrypted with one of the keys; else as it is. */
    private String plain(String value) {
        return plain(value, text -> true);
    }

    /** The field decrypted with the first key whose result is what the caller expects; else as it is. */
    private String plain(String value, Predicate<String> expected) {
        for (String key : aesKeys) {
            try {
                byte[] data = Base64.getMimeDecoder().decode(value);
                if (data.length == 0) break; // no Base64 in it: plain text
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                String text = new String(cipher.doFinal(data), StandardCharsets.UTF_8);
                if (expected.test(text)) return text;
            } catch (Exception ignored) {
                // not this key, or not encrypted
            }
        }
        return value;
    }

    /** Operator of a mobile number by its segment: "1" mobile, "2" telecom, "3" unicom, "0" unknown. */
    private static String carrier(String phone) {
        if (!phone.matches("1\\d{10}")) return "0";
        String seg = phone.substring(0, 3);
        if ("134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198".contains(seg)) return "1";
        if ("133 149 153 173 174 177 180 181 189 190 191 193 199".contains(seg)) return "2";
        if ("130 131 132 145 155 156 166 167 171 175 176 185 186 196".contains(seg)) return "3";
        return "0";
    }

    private String sensitive(String text) {
        for (String word : sensitiveWords) {
            if (text.contains(word)) return word;
        }
        return null;
    }

    private static Map<String, JsonObject> cardsOf(Map<String, Map<String, JsonObject>> store, String owner) {
        return store.computeIfAbsent(owner, k -> new ConcurrentHashMap<>());
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int toInt(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", "0000");
        r.addProperty("resultDesc", "成功");
        r.addProperty("success", true);
        return r;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("resultDesc", message);
        r.addProperty("secondaryMsg", message);
        r.addProperty("success", false);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject formToJson(String form) {
        JsonObject o = new JsonObject();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                o.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", status == 200 && data.length > 0 && data[0] == '{'
                ? "application/json; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        server.putNumber("4008123123", "广东", "深圳", "快递物流", "128", "yellow");
        server.putNumber("13912345678", "江苏", "南京", "骚扰电话", "56", "person");
        server.putNumber("17712345678", "北京", "北京", "诈骗电话", "310", "person");
        server.putKeyword("1", "中奖", 1, "2024-01-01 00:00:00");
        server.putKeyword("1", "贷款", 1, "2024-01-01 00:00:00");
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
