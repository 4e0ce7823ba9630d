/*
 * Runs the app's network models against a StubServer started fresh for each test, with
 * RetrofitServiceManager pointed at its base URL through a system property. The Rx io and
 * main-thread schedulers are swapped for trampoline, so most model calls finish on the test thread
 * and blockingFirst or the result callbacks return before the assertions run; downloads instead
 * poll the main looper. Each test seeds the server with numbers, keywords, contracts, files or
 * one-shot failures, builds a contractRoot request with request(), and checks the returned beans
 * or callback values. tearDown stops the server and undoes the scheduler hooks and the property,
 * so nothing carries over to the next test.
 */
package com.cmic.supersim.retrofitnet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cmic.supersim.bean.SMSKeywordBean;
import com.cmic.supersim.bean.SimDefendSignResultBean;
import com.cmic.supersim.bean.card.VCardEditResultBean;
import com.cmic.supersim.bean.card.VCardSyncResultBean;
import com.cmic.supersim.retrofitnet.dial.DialModel;
import com.cmic.supersim.retrofitnet.download.DownLoadFileUtils;
import com.cmic.supersim.retrofitnet.download.DownloadListener;
import com.cmic.supersim.retrofitnet.download.DownloadUtil;
import com.cmic.supersim.server.StubServer;
import com.cmic.supersim.util.ConstantModel;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The network layer against the stand-in server: number identification, SMS checks, V card
 * save/sync, the SIM sign chain, file download, and the server-error / empty-body paths.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
        // The property is set before any model call, so the requests in the test go to this
        // server's baseUrl.
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
        // Trampoline runs scheduled work on the calling thread, so subscribeOn and observeOn
        // inside the models do not hop threads, and callbacks fire before the calling method
        // returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        context = RuntimeEnvironment.getApplication();
        // The seeded fields, as read back in the tests, are province, city, mark, mark count and
        // source; these two numbers come back marked, and any other number is unknown to the
        // server.
        server.putNumber("13912345678", "江苏", "南京", "骚扰电话", "56", "person");
        server.putNumber("4008123123", "广东", "深圳", "快递物流", "128", "yellow");
    }

    @After
    public void tearDown() {
        server.stop();
        // Without these resets, the trampoline handlers would stay installed for later test
        // classes in the same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty(RetrofitServiceManager.BASE_URL_PROPERTY);
    }

    /**
     * Builds the same envelope the models send, contractRoot holding head (apiId, sessionToken)
     * and body, and passes it through SignRequestBody.
     */
    private static RequestBody request(String apiId, JSONObject body) throws Exception {
        JSONObject head = new JSONObject().put("apiId", apiId).put("sessionToken", "session-1");
        JSONObject root = new JSONObject().put("contractRoot", new JSONObject().put("head", head).put("body", body));
        return SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), root);
    }

    /**
     * Slots follow the callback's parameter order; slot 1 (name) is never filled and stays null.
     * The array is read as soon as queryPhone returns, which relies on the trampoline schedulers
     * delivering the callback synchronously.
     */
    private String[] identify(String number) {
        String[] got = new String[7];
        PhoneIdentifyHttp.getInstance().queryPhone(context, number, (phone, name, location, carrier, mark, markNumber, source) -> {
            got[0] = phone; got[2] = location; got[3] = carrier; got[4] = mark; got[5] = markNumber; got[6] = source;
        });
        return got;
    }

    @Test
    public void identifiesMarkedYellowAndUnknownNumbers() {
        // Location joins province and city, giving 江苏南京. The carrier is not seeded, yet it comes
        // back as 移动 for this number and as 电信 for the unknown 189 number below.
        String[] marked = identify("13912345678");
        assertEquals("江苏南京", marked[2]);
        assertEquals("移动", marked[3]);
        assertEquals("骚扰电话", marked[4]);
        assertEquals("56", marked[5]);
        assertEquals("person", marked[6]);
        assertEquals("yellow", identify("4008123123")[6]);
        // An unseeded number still gets a callback, with the placeholder location and an empty
        // mark, not null.
        String[] unknown = identify("18912345678");
        assertEquals("位置未知", unknown[2]);
        assertEquals("电信", unknown[3]);
        assertEquals("", unknown[4]);
    }

    @Test
    public void smsSenderTagAndKeywordsSinceLastFetch() throws Exception {
        AtomicReference<String> tag = new AtomicReference<>();
        SmsInterceptHttp.getInstance().checkPhone(context, "13912345678", (phone, description, netTag, fromGeo, taskId) -> tag.set(netTag));
        assertEquals("骚扰电话", tag.get());
        // The unknown sender sets the tag to an empty string, so the callback fires even with no
        // match.
        SmsInterceptHttp.getInstance().checkPhone(context, "13700000000", (phone, description, netTag, fromGeo, taskId) -> tag.set(netTag));
        assertEquals("", tag.get());

        // Of the two keywords, only the one stamped after the request's startTime is returned, so
        // fresh holds just 贷款.
        server.putKeyword("1", "中奖", 1, "2024-01-01 00:00:00");
        server.putKeyword("1", "贷款", 1, "2024-03-01 00:00:00");
        List<SMSKeywordBean> fresh = new MainModel().getSmsKeywords(request("ISA082", new JSONObject().put("startTime", "2024-02-01 00:00:00")))
                .blockingFirst().getContractRoot().getBody().getData();
        assertEquals(1, fresh.size());
        assertEquals("贷款", fresh.get(0).getKeyContent());
    }

    @Test
    public void vCardIsSavedSyncedAndCensored() throws Exception {
        MainModel model = new MainModel();
        // card.put below changes this same object, so the refused request differs from the first
        // only in its sign text.
        JSONObject card = new JSONObject().put("phone", "p1").put("type", "1").put("messageName", "工作").put("sign", "张三").put("isDefault", "1");
        VCardEditResultBean added = model.editVCard(request("ISA55", card)).blockingFirst().getContractRoot().getBody();
        assertEquals("0", added.getStatus());
        // Status 2 marks a sign whose text the server refuses; the sync below still lists one
        // card, so the refused edit is not stored.
        VCardEditResultBean refused = model.editVCard(request("ISA55", card.put("sign", "代开发票"))).blockingFirst().getContractRoot().getBody();
        assertEquals("2", refused.getStatus());

        List<VCardSyncResultBean.CardListBean> cards = model.syncVCard(request("ISA56", new JSONObject().put("phone", "p1")))
                .blockingFirst().getContractRoot().getBody().getCardList();
        assertEquals(1, cards.size());
        assertEquals(added.getMessageId(), cards.get(0).getMessageId());
        assertEquals("张三", cards.get(0).getSign());
    }

    @Test
    public void simSignChainReturnsTheSignedContract() throws Exception {
        // The bytes for a one-page PDF are kept as base64, so the contract data the server returns
        // can be compared with this string.
        String original = java.util.Base64.getEncoder().encodeToString(("%PDF-1.4\n"
                + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 200] >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        server.putContract("c1", "合同.pdf", java.util.Base64.getDecoder().decode(original));
        MainModel model = new MainModel();
        JSONObject apply = new JSONObject().put("accountType", "0").put("contractId", "c1").put("pageNo", "1")
                .put("lx", "20").put("ly", "20").put("addDate", "0").put("imageBase64Data",
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // Before applySimCert, simDefend gives status 1. After it, simDefend gives 0 along with
        // the signSIMId that the next calls use.
        assertEquals("1", model.simDefend(request("ISA095", apply)).blockingFirst().getContractRoot().getBody().getStatus());

        model.applySimCert(request("ISA090", new JSONObject().put("accountType", "0"))).blockingFirst();
        SimDefendSignResultBean applied = model.simDefend(request("ISA095", apply)).blockingFirst().getContractRoot().getBody();
        assertEquals("0", applied.getStatus());
        JSONObject signId = new JSONObject().put("accountType", "0").put("signSIMId", applied.getSignSIMId());
        assertEquals("1", model.signSim(request("ISA098", signId)).blockingFirst().getContractRoot().getBody().getStatus());
        // The image applied for is drawn in only when the contract is signed.
        assertEquals(original, server.contracts.get("c1").get("contractData").getAsString());
        // signId.put changes signId in place, adding returnPdfFlag to the request sent here.
        String pdf = model.queryTopThree(request("ISA096", signId.put("returnPdfFlag", "1")))
                .blockingFirst().getContractRoot().getBody().getContractData();
        assertFalse(original.equals(pdf));
        assertEquals(server.contracts.get("c1").get("contractData").getAsString(), pdf);
    }

    @Test
    public void downloadWritesTheServedFileAndDropsEmptyLeftovers() throws Exception {
        // A zero-length file of that name counts as absent for checkFile.
        new File(ConstantModel.DOCLOCALFILES).mkdirs();
        File leftover = new File(ConstantModel.DOCLOCALFILES + "old.pdf");
        assertTrue(leftover.createNewFile());
        assertFalse(DownLoadFileUtils.checkFile("old.pdf"));

        byte[] content = "word document body".getBytes(StandardCharsets.UTF_8);
        server.files.put("report.docx", content);
        String path = download("report.docx", "report");
        // The file is stored under the name taken from the URL, not under the title argument.
        assertEquals(ConstantModel.DOCLOCALFILES + "report.docx", path);
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void failedDownloadIsFetchedAgainOnTheNextTry() throws Exception {
        new File(ConstantModel.DOCLOCALFILES).mkdirs();
        new File(ConstantModel.DOCLOCALFILES + "plan.pdf").delete();
        byte[] content = "plan body".getBytes(StandardCharsets.UTF_8);
        server.files.put("plan.pdf", content);
        // failNext answers only the next request on that path with the given status. So the first
        // download reports onFail, and the second fetches the file again and writes it.
        server.failNext("files/plan.pdf", 500);
        assertTrue(String.valueOf(download("plan.pdf", "plan")).startsWith("fail: "));

        String path = download("plan.pdf", "plan");
        assertEquals(ConstantModel.DOCLOCALFILES + "plan.pdf", path);
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
    }

    /**
     * Listener results land in an AtomicReference; onFail is prefixed with "fail: " so tests can
     * tell it apart from a path.
     */
    private String download(String name, String title) throws Exception {
        AtomicReference<String> done = new AtomicReference<>();
        new DownloadUtil(server.baseUrl() + "files/" + name, title).download(new DownloadListener() {
            @Override public void onStart() { }
            @Override public void onProgress(int progress) { }
            @Override public void onComplete(String path) { done.set(path); }
            @Override public void onFail(String errorInfo) { done.set("fail: " + errorInfo); }
        });
        // Polls up to 500 times at 10 ms, about 5 s, idling the main looper each round so anything
        // the download posts there runs. It returns null if nothing answers in time.
        for (int i = 0; i < 500 && done.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.get();
    }

    @Test
    public void serverErrorAndEmptyBodyGiveEmptyResults() {
        // A 500 reply still produces a callback: the number is echoed back, and location and mark
        // are empty strings.
        server.failNext("number/identify", 500);
        String[] failed = identify("13912345678");
        assertEquals("13912345678", failed[0]);
        assertEquals("", failed[4]);
        assertEquals("", failed[2]);
        // A 200 reply with an empty body also gives an empty mark. The failure is used up by that
        // one call, so the next lookup gets the seeded mark again.
        server.failNext("number/identify", 200);
        assertEquals("", identify("13912345678")[4]);
        assertEquals("骚扰电话", identify("13912345678")[4]);
    }

    @Test
    public void everyModelCallReachesTheServerAndGetsABean() throws Exception {
        // Invokes every public method declared on MainModel and DialModel whose only parameter is
        // a RequestBody, each with a request carrying an empty body. Every one must emit a
        // non-null first value.
        int calls = 0;
        for (Object model : new Object[]{new MainModel(), new DialModel()}) {
            for (Method call : model.getClass().getDeclaredMethods()) {
                if (Modifier.isPublic(call.getModifiers()) && Arrays.equals(call.getParameterTypes(), new Class<?>[]{RequestBody.class})) {
                    Object bean = ((Observable<?>) call.invoke(model, request("ISA000", new JSONObject()))).blockingFirst();
                    assertNotNull(call.getName(), bean);
                    calls++;
                }
            }
        }
        // The expected total of such methods across both models is 41, so adding or removing one
        // changes this count. getDeclaredMethods leaves inherited methods out.
        assertEquals(35 + 6, calls);
        // queryTopByParams takes a map rather than a RequestBody, so the loop skips it and it is
        // checked here on its own.
        assertNotNull(new MainModel().queryTopByParams(Collections.singletonMap("contractName", "a.pdf")).blockingFirst());
    }
}
