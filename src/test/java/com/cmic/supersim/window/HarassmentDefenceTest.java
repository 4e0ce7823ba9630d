/*
 * Runs the harassment-defence features under Robolectric, with a local StubServer answering number
 * identification. Each test seeds the block list, the allow list or the server's number table,
 * makes a number ring through ring(), then polls with waitFor until the interception record,
 * floating-window text or list entry appears, since that work completes after the call returns.
 * setUp must start the server and point RetrofitServiceManager at it before any ring, and tearDown
 * stops the server and clears the property.
 */
package com.cmic.supersim.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmic.supersim.R;
import com.cmic.supersim.activity.BlackNumberActivity;
import com.cmic.supersim.activity.InterceptAllDataActivity;
import com.cmic.supersim.activity.WhiteNumberActivity;
import com.cmic.supersim.broadcast.CallReceiver;
import com.cmic.supersim.db.DbController;
import com.cmic.supersim.db.ReceivePhoneController;
import com.cmic.supersim.db.WasInterceptPhoneController;
import com.cmic.supersim.db.WhiteListDbController;
import com.cmic.supersim.greendaobean.ContractGreenDaoBean;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBean;
import com.cmic.supersim.greendaobean.WhiteGreenDaoBean;
import com.cmic.supersim.react.BridgeModulesTest;
import com.cmic.supersim.retrofitnet.RetrofitServiceManager;
import com.cmic.supersim.server.StubServer;
import com.cmic.supersim.util.SPUtils;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Harassment defence: a ringing number goes from the phone-state broadcast through
 * CallListenerService and the interception rules (server stand-in for identification) to the
 * floating card and the interception record; the block and allow lists refuse empty and repeated
 * numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class HarassmentDefenceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl reports the port it chose.
        server = new StubServer(0).start();
        // Retrofit reads this property for its base URL, so identification calls reach the local
        // server.
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS);
        // The overlay permission lets the floating caller card be added to the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        // FIRST_OPEN_SAFE and CLICK_PHONE_RECOGNIZE are stored as true before any call rings, so
        // every test starts with them on.
        SPUtils.put(app, "FIRST_OPEN_SAFE", true);
        SPUtils.put(app, "CLICK_PHONE_RECOGNIZE", true);
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keeps later tests from reaching a closed
        // port.
        server.stop();
        System.clearProperty(RetrofitServiceManager.BASE_URL_PROPERTY);
    }

    @Test
    public void ringingBlockListedNumberIsHungUpRecordedAndListed() throws Exception {
        ContractGreenDaoBean black = new ContractGreenDaoBean();
        black.setContractNumber("13900000001");
        black.setContractName("");
        DbController.getInstance(app).insertOrReplace(black);

        ring("13900000001");

        // A block-listed caller is recorded as a block-list interception, and its number is shown
        // in the intercept window.
        waitFor(() -> recordOf("13900000001") != null);
        assertTrue(recordOf("13900000001").getIsBlackNumber());
        assertEquals("13900000001", windowText(R.id.intercept_number));

        // showType 0 opens the interception-records tab, where the number must appear in the list.
        Activity records = Robolectric.buildActivity(InterceptAllDataActivity.class,
                new Intent(app, InterceptAllDataActivity.class).putExtra("showType", 0)).setup().get();
        waitFor(() -> listed(records, "13900000001"));
    }

    @Test
    public void allowListedNumberPassesWhereAnUnlistedOneIsInterceptedAtHighLevel() throws Exception {
        // At HIGH level, the allow-listed number gets the normal caller window and no record,
        // while an unlisted number is recorded.
        SPUtils.put(app, "INTERCEPT_LEVEL", "HIGH");
        WhiteGreenDaoBean white = new WhiteGreenDaoBean();
        white.setContractNumber("13900000002");
        WhiteListDbController.getInstance(app).insertOrReplace(white);

        ring("13900000002");
        waitFor(() -> "13900000002".equals(windowText(R.id.window_number)));
        assertNull(recordOf("13900000002"));

        ring("13900000003");
        waitFor(() -> recordOf("13900000003") != null);
    }

    @Test
    public void unmarkedStrangerIsInterceptedAtHighLevelAlsoWithoutContactsPermission() throws Exception {
        SPUtils.put(app, "INTERCEPT_LEVEL", "HIGH");
        // The contacts permission is withdrawn while the listener service runs.
        new CallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ServiceController<CallListenerService> service =
                Robolectric.buildService(CallListenerService.class, shadowOf(app).getNextStartedService()).create();
        // The permission is denied after the service is created but before the call rings, so only
        // the handling at ring time runs without it.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000010");
        service.destroy();

        waitFor(() -> recordOf("13900000010") != null);
        // With no mark known for the number, the record carries the label 未标记.
        assertEquals("未标记", recordOf("13900000010").getNumberLabel());
    }

    @Test
    public void unknownNumberIsIdentifiedByTheServerAndItsMarkShown() throws Exception {
        // Registers the location, mark, mark count and one further field that the stub returns for
        // this number; a count of 12 is shown as 被标记12次.
        server.putNumber("13900000004", "广东", "深圳", "快递送餐", "12", "yellow");
        ring("13900000004");
        waitFor(() -> "快递送餐".equals(windowText(R.id.window_number_name)));
        assertEquals("被标记12次", windowText(R.id.window_label));
        // A courier mark only labels the card, and nothing is recorded.
        assertNull(recordOf("13900000004"));

        // A harassment mark from the server hangs up and records the call with that mark.
        server.putNumber("13900000005", "广东", "深圳", "骚扰电话", "30", "yellow");
        ring("13900000005");
        waitFor(() -> recordOf("13900000005") != null);
        assertEquals("骚扰电话", recordOf("13900000005").getNumberLabel());
    }

    @Test
    public void listsRefuseEmptyAndRepeatedNumbers() throws Exception {
        Activity blackList = Robolectric.buildActivity(BlackNumberActivity.class).setup().get();
        // Repeats are refused with a toast, and the empty number fails the length check. The
        // waitFor makes sure the first insert is stored before the repeat is tried.
        addNumber(blackList, "13900000006");
        waitFor(() -> DbController.getInstance(app).searchByWhere("13900000006") != null);
        addNumber(blackList, "13900000006");
        assertEquals("该号码已在黑名单中", ShadowToast.getTextOfLatestToast());
        addNumber(blackList, "");
        assertEquals("请检查号码长度", ShadowToast.getTextOfLatestToast());

        Activity whiteList = Robolectric.buildActivity(WhiteNumberActivity.class).setup().get();
        addNumber(whiteList, "13900000007");
        waitFor(() -> WhiteListDbController.getInstance(app).searchByWhere("13900000007") != null);
        addNumber(whiteList, "13900000007");
        assertEquals("该号码已在白名单中", ShadowToast.getTextOfLatestToast());
        // The allow-listed number is still stored after the refused repeat.
        assertNotNull(WhiteListDbController.getInstance(app).searchByWhere("13900000007"));
    }

    @Test
    public void blockListedAndRecentlyCallingNumbersAreIdentifiedByTheServer() throws Exception {
        server.putNumber("13900000008", "广东", "深圳", "快递送餐", "12", "yellow");
        Activity blackList = Robolectric.buildActivity(BlackNumberActivity.class).setup().get();
        addNumber(blackList, "13900000008");
        waitFor(() -> DbController.getInstance(app).searchByWhere("13900000008") != null);
        // Adding to the block list also fetches the location, stored with province and city
        // joined: 广东 plus 深圳 gives 广东深圳.
        assertEquals("广东深圳", DbController.getInstance(app).searchByWhere("13900000008").getContractLocation());

        // The 来电识别 tab identifies the calls received in the last week.
        server.putNumber("13900000009", "广东", "广州", "房产中介", "5", "yellow");
        // The test call-log provider from BridgeModulesTest holds one incoming call stamped now,
        // which is inside the last week.
        Robolectric.setupContentProvider(BridgeModulesTest.CallLogProvider.class, CallLog.AUTHORITY);
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "13900000009");
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        // showType 2 opens the caller-identification tab, whose lookup stores the server's mark in
        // ReceivePhoneController.
        Robolectric.buildActivity(InterceptAllDataActivity.class,
                new Intent(app, InterceptAllDataActivity.class).putExtra("showType", 2)).setup();
        waitFor(() -> ReceivePhoneController.getInstance(app).searchByWhere("13900000009") != null);
        assertEquals("房产中介", ReceivePhoneController.getInstance(app).searchByWhere("13900000009").getNumberLabel());
    }

    /** The PHONE_STATE broadcast starts the listener service, which then sees the call ringing. */
    private void ring(String number) {
        // The broadcast must start CallListenerService. The service is created with that intent
        // before the state change so it is listening when RINGING is reported, then destroyed so
        // the next ring starts fresh.
        new CallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallListenerService.class.getName(), started.getComponent().getClassName());
        ServiceController<CallListenerService> service = Robolectric.buildService(CallListenerService.class, started).create();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        service.destroy();
    }

    /** Add button, "add a number" in the sheet, then the number typed into the sign dialog. */
    private static void addNumber(Activity activity, String number) {
        // Both list activities use the same ids: the add button, the sheet's add-number entry,
        // then the dialog's number field and confirm button. Each dialog is taken as the newest
        // one shown.
        activity.findViewById(R.id.addBlackList).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addSignNumber).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        ((EditText) sign.findViewById(R.id.black_number)).setText(number);
        sign.findViewById(R.id.sure).performClick();
    }

    private WasInterceptPhoneGreenDaoBean recordOf(String number) {
        // Returns null until the number has an interception record.
        return WasInterceptPhoneController.getInstance(app).searchByWhere(number);
    }

    private static boolean listed(Activity activity, String number) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        // RecyclerView creates child rows only on layout, so it is measured and laid out at 1000
        // by 2000 before the scan, and only rows that fit are checked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.was_number);
            if (text != null && number.contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }

    /** Text of the view with this id in the newest floating window that has it. */
    private String windowText(int id) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        String text = null;
        // Every added window is checked and the last match wins. The result is null when no window
        // has the view, which the waitFor conditions tolerate because they call equals on the
        // literal.
        for (View view : windowManager.getViews()) {
            TextView found = view.findViewById(id);
            if (found != null) {
                text = found.getText().toString();
            }
        }
        return text;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 250 times at 20 ms each, about five seconds, idling the main looper every
        // round so posted work runs; the final assert evaluates the condition once more.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
