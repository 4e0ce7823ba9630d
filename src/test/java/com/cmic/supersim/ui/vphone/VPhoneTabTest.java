/*
 * Robolectric tests that drive the v-phone screens end to end: dial pad, call records, contact
 * list, add and edit screens, contact detail and groups. Each test seeds data first. Data goes
 * into the app's own stores, into the record table, or into a fake provider registered under the
 * contacts or call-log authority. The test then opens a fragment or activity, clicks views or
 * synthesizes list taps, and checks adapter data, stored beans, toasts and started intents. setUp
 * swaps the Rx io and main schedulers for trampoline so background loading finishes before the
 * assertions run. Every activity started through start is recorded so that tearDown can end it and
 * restore the schedulers.
 */
package com.cmic.supersim.ui.vphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cmic.supersim.R;
import com.cmic.supersim.activity.AddContactActivity;
import com.cmic.supersim.activity.AddContactSetGroupActivity;
import com.cmic.supersim.activity.CardEditContactActivity;
import com.cmic.supersim.activity.ContactInfoActivity;
import com.cmic.supersim.activity.ContactLogsGroupActivity;
import com.cmic.supersim.activity.NoGroupActivity;
import com.cmic.supersim.activity.SelectContactActivity;
import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.bean.SearchNumBean;
import com.cmic.supersim.bean.event.RefreshCallRecordEvent;
import com.cmic.supersim.db.CallRecordTableHelper;
import com.cmic.supersim.db.contact.ContactEmailBean;
import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupController;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.ui.vphone.contact.ContactFragment;
import com.cmic.supersim.ui.vphone.dial.DialFragment;
import com.cmic.supersim.ui.vphone.dial.utils.DialUtil;
import com.cmic.supersim.util.SPUtils;
import com.facebook.react.bridge.ReactApplicationContext;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The v-phone tab: the dial pad with the call records, the contact list, the contact screens and
 * groups, on contacts, call-log rows and records made here.
 */
@RunWith(RobolectricTestRunner.class)
public class VPhoneTabTest {

    /** Rows of a system provider (contacts or call log), by uri path, served in the asked columns. */
    public static class RowsProvider extends ContentProvider {
        /**
         * Rows are keyed by uri path, so every uri with the same path shares one list. Rows keep
         * the order they were added in, and a path with no rows queries as an empty cursor.
         */
        final Map<String, List<ContentValues>> rows = new HashMap<>();
        /**
         * Insert pre-increments this counter, so the first inserted uri ends in /101 and the next
         * in /102.
         */
        int lastId = 100;

        /**
         * Pairs alternate column name and value. Each value is stored as its String form, so 65
         * becomes "65". An odd count makes pairs[i + 1] throw, and a non-String name throws a
         * ClassCastException.
         */
        void add(Uri uri, Object... pairs) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < pairs.length; i += 2) {
                values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
            // The list for a path is created on its first row.
            rows.computeIfAbsent(uri.getPath(), k -> new ArrayList<>()).add(values);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues values : rows.getOrDefault(uri.getPath(), new ArrayList<>())) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the row never set reads as null, so a row added without NUMBER
                    // yields a null number.
                    row[i] = values.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are served.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are dropped, so inserted rows never show up in later queries. Only the
            // returned uri with a fresh id tells the caller the insert happened.
            return ContentUris.withAppendedId(uri, ++lastId);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is removed, and zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing changes, and zero rows are reported.
            return 0;
        }
    }

    /**
     * Set in setUp before each test.
     */
    private Application app;
    /**
     * Holds every controller opened through start, in opening order, so tearDown can take each one
     * down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Trampoline runs io work on the calling thread, so loads finish inside setup() and
        // host().
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Main-thread observers also run inline, so list updates land before the assertions.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens that check contacts, call-log, call and phone-state
        // permissions go on to load and dial.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Destroyed so their bus subscriptions end with the test.
        for (ActivityController<?> controller : started) {
            // setup() leaves each activity resumed, so it is paused, stopped and destroyed in that
            // lifecycle order.
            controller.pause().stop().destroy();
        }
        // The scheduler handlers are reset so the trampoline setting does not carry into later
        // test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private <A extends Activity> A start(Class<A> screen, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // has its views and its first load done. A null intent is passed by host.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * The fragment sits in a bare activity that is recorded like any other started activity.
     */
    private <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = start(FragmentActivity.class, null);
        // commitNow attaches the fragment synchronously under the content view, so getView() is
        // non-null on return.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs anything the fragment posted to the main looper while starting, so its lists
        // are filled when host returns.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static BaseQuickAdapter adapter(View root, int listId) {
        // The id must name a RecyclerView with a BaseQuickAdapter; otherwise the casts throw.
        return (BaseQuickAdapter) ((RecyclerView) root.findViewById(listId)).getAdapter();
    }

    private static List<?> rows(View root, int listId) {
        // This reads the adapter's live data list, so it reflects the list at the moment of the
        // call.
        return adapter(root, listId).getData();
    }

    /** Taps the view with this id in the row at the position, as the list's item listener gets it. */
    private static void tapRow(View root, int listId, int childId, int position) {
        // The screens' listeners branch on the clicked view's id, so a bare View carrying only
        // that id stands in for the real row child.
        BaseQuickAdapter adapter = adapter(root, listId);
        View child = new View(root.getContext());
        child.setId(childId);
        // An id of 0 means a whole-row tap through the item listener, and any other id goes
        // through the child listener. For example, llNum at position 0 picks the first search
        // match. A listener that was never set makes this throw.
        if (childId == 0) {
            adapter.getOnItemClickListener().onItemClick(adapter, child, position);
        } else {
            adapter.getOnItemChildClickListener().onItemChildClick(adapter, child, position);
        }
    }

    /**
     * Writes one contact into both stores: the main contact (id and name) and the number row keyed
     * back to it by id.
     */
    private static void saveContact(String id, String name, String phone) {
        MainContactBean contact = new MainContactBean();
        contact.setContact_id(id);
        contact.setName(name);
        MainContactListController.getInstance(RuntimeEnvironment.getApplication()).insertOrReplace(contact);
        DbMainContactBean row = new DbMainContactBean();
        row.setContact_id(id);
        row.setPhone(phone);
        row.setPhoneName(name);
        // The tag joins id and number, so "501" with "13800001111" gives "50113800001111".
        row.setPhoneTag(id + phone);
        // insertOrReplace means saving the same id and number again replaces the row rather than
        // adding one.
        ContactListController.getInstance(RuntimeEnvironment.getApplication()).insertOrReplace(row);
    }

    private static PhoneEntity listed(View root, String name) {
        // The search is linear over the contact list adapter and every row is cast to PhoneEntity.
        // It returns the first exact name match, or null when the name is absent.
        for (Object row : rows(root, R.id.mRecyclerView)) {
            if (name.equals(((PhoneEntity) row).getName())) {
                return (PhoneEntity) row;
            }
        }
        return null;
    }

    @Test
    public void dialPadShowsCallLogAndFiltersContactsAndRecordsThenCallsThroughDialer() {
        RowsProvider callLog = new RowsProvider();
        // One outgoing call on subscription 0, placed a minute ago and lasting 65 seconds.
        callLog.add(CallLog.Calls.CONTENT_URI, "subscription_id", 0, CallLog.Calls.NUMBER, "13912345678",
                CallLog.Calls.DATE, System.currentTimeMillis() - 60000, CallLog.Calls.DURATION, 65, CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        // Resolver queries under the call-log authority now reach this fake, so the dial fragment
        // imports from it when it loads.
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, callLog);
        saveContact("501", "张三", "13800001111");

        // Hosting runs the import and the record list load inline, because of the trampoline
        // schedulers.
        DialFragment dial = host(new DialFragment());
        View root = dial.getView();
        // The call log row was synced into the record store and listed.
        List<String> recordNumbers = new ArrayList<>();
        for (Object record : rows(root, R.id.rvRecord)) {
            recordNumbers.add(((DBCallRecord) record).getNumber());
        }
        assertTrue(recordNumbers.contains("13912345678"));

        // Typing 1, 3, 8 gives "138". That prefixes the saved contact's 13800001111 but not the
        // record's 13912345678, so exactly one match, the contact, is expected.
        for (int key : new int[]{R.id.btn1, R.id.btn3, R.id.btn8}) {
            root.findViewById(key).performClick();
        }
        // Advances the main looper clock by 400 ms, so any search work posted with a delay up to
        // that runs before the match list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        List<?> matches = rows(root, R.id.rvContactsCard);
        assertEquals(1, matches.size());
        assertEquals("张三", ((SearchNumBean) matches.get(0)).getName());

        // One digit deleted and 9 typed: the stranger in the records matches instead.
        root.findViewById(R.id.ivDelete).performClick();
        // After the delete the pad holds "13", and 9 makes "139". Only the record's 13912345678
        // starts with that, so the single match is the stranger.
        root.findViewById(R.id.btn9).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        matches = rows(root, R.id.rvContactsCard);
        assertEquals(1, matches.size());
        assertEquals("13912345678", ((SearchNumBean) matches.get(0)).getPhone());

        // Picking the match fills the pad; the normal call button dials through the system.
        tapRow(root, R.id.rvContactsCard, R.id.llNum, 0);
        // The tap on the match filled the pad with its number, so the normal call button should
        // start ACTION_CALL with that tel: uri.
        root.findViewById(R.id.btnCall).performClick();
        // Pops the most recent intent the shadow recorded as started from the hosting activity.
        Intent call = shadowOf(dial.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912345678", call.getDataString());
    }

    @Test
    public void cardPickedForAVCallStaysBoundToTheCalledContact() {
        saveContact("503", "孙八", "13600009999");
        // The number resolves to contact 503 saved just above, so the card id is expected on that
        // contact's stored row.
        DialUtil.bindCardToContact(app, "13600009999", "9002");
        MainContactListController.getInstance(app).closeDaoSession(); // read back from the store, not the session cache
        assertEquals("9002", MainContactListController.getInstance(app).searchByContactIdWhere("503").getConnCardId());
    }

    @Test
    public void callLogRowWithoutNumberDoesNotStopTheImportOfLaterRows() {
        RowsProvider callLog = new RowsProvider();
        long now = System.currentTimeMillis();
        // This first row has no NUMBER column, so the import reads a null number for the older
        // missed call.
        callLog.add(CallLog.Calls.CONTENT_URI, "subscription_id", 0, CallLog.Calls.DATE, now - 120000,
                CallLog.Calls.DURATION, 5, CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        callLog.add(CallLog.Calls.CONTENT_URI, "subscription_id", 0, CallLog.Calls.NUMBER, "13712340000",
                CallLog.Calls.DATE, now - 60000, CallLog.Calls.DURATION, 20, CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, callLog);

        // The import runs while the fragment is hosted. The later row must still reach the record
        // list despite the null-number row before it.
        DialFragment dial = host(new DialFragment());
        List<String> recordNumbers = new ArrayList<>();
        for (Object record : rows(dial.getView(), R.id.rvRecord)) {
            recordNumbers.add(((DBCallRecord) record).getNumber());
        }
        assertTrue(recordNumbers.contains("13712340000"));
    }

    @Test
    public void emptyRecordRefreshClearsTheListedCalls() {
        DBCallRecord record = new DBCallRecord();
        record.setRecordId("r-2");
        record.setNumber("13522223333");
        record.setDate(System.currentTimeMillis());
        record.setType(CallLog.Calls.OUTGOING_TYPE);
        // The record goes straight into the record table, with no provider involved, and the
        // fragment lists it when it opens.
        CallRecordTableHelper.getInstance().insertOrUpdate(record);
        DialFragment dial = host(new DialFragment());
        assertTrue(rows(dial.getView(), R.id.rvRecord).size() > 0);

        // No looper idle follows the post, so the record list has to be emptied while the event is
        // being delivered.
        EventBus.getDefault().post(new RefreshCallRecordEvent(new ArrayList<>(), false));
        assertEquals(0, rows(dial.getView(), R.id.rvRecord).size());
    }

    @Test
    public void systemContactsLoadIntoTheListUnderTheirIndexLetter() {
        RowsProvider contacts = new RowsProvider();
        // Contact id 7 in the contacts table. Its phone row below links back through contact_id 7.
        contacts.add(android.provider.ContactsContract.Contacts.CONTENT_URI, "_id", 7, "display_name", "王五");
        // The number is stored with spaces, and data2 is the phone type column.
        contacts.add(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "data1", "137 0000 7777", "data2", 2, "contact_id", 7);
        ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY, contacts);

        ContactFragment fragment = host(new ContactFragment());
        PhoneEntity row = listed(fragment.getView(), "王五");
        assertNotNull(row);
        // The expected index letter for this name is "W".
        assertEquals("W", row.getNameHint());
        // The lookup uses the number without spaces, so the import must store it with the spaces
        // stripped and with the system id 7.
        assertEquals("7", ContactListController.getInstance(app).getContactIdByPhone("13700007777"));
    }

    @Test
    public void starredContactWithEmptyNameStillLetsTheListBuild() {
        saveContact("701", "钱八", "13200002222");
        MainContactBean starred = new MainContactBean();
        starred.setContact_id("702");
        // A starred contact with an empty name sits beside a normal one. The list build must still
        // put the named contact in.
        starred.setName("");
        starred.setIsCollect(true);
        MainContactListController.getInstance(app).insertOrReplace(starred);
        // The preference flag is set before the contact fragment is created, as every test that
        // hosts it here does.
        SPUtils.put(app, "FIRST_OPEN_CONTACT", true);

        ContactFragment fragment = host(new ContactFragment());
        assertNotNull(listed(fragment.getView(), "钱八"));
    }

    @Test
    public void addEditAndDeleteContact() {
        // Opens the add screen with a new-contact title, an add type and a prefilled number.
        Intent add = new Intent(app, AddContactActivity.class).putExtra("titleType", "新增联系人")
                .putExtra("add_contact_type", "h5_add").putExtra("add_contact_number", "13600006666");
        AddContactActivity addScreen = start(AddContactActivity.class, add);
        addScreen.findViewById(R.id.finish).performClick();
        // Finishing with no name shows this toast and saves nothing, so a lookup of the number
        // still returns an empty string.
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        assertEquals("", ContactListController.getInstance(app).getContactIdByPhone("13600006666"));

        ((EditText) addScreen.findViewById(R.id.edit_name)).setText("李四");
        addScreen.findViewById(R.id.finish).performClick();
        // With a name set, saving finishes the screen. The number then maps to the new contact id.
        assertTrue(addScreen.isFinishing());
        String id = ContactListController.getInstance(app).getContactIdByPhone("13600006666");
        assertEquals("李四", MainContactListController.getInstance(app).searchByContactIdWhere(id).getName());
        SPUtils.put(app, "FIRST_OPEN_CONTACT", true);
        // The list is hosted only after the save, so its first load includes the new contact,
        // filed under "L".
        ContactFragment list = host(new ContactFragment());
        assertEquals("L", listed(list.getView(), "李四").getNameHint());

        Intent edit = new Intent(app, AddContactActivity.class).putExtra("titleType", "修改联系人").putExtra("contactId", id);
        // Editing is keyed by the contactId extra, and the id comes from the number lookup above.
        AddContactActivity editScreen = start(AddContactActivity.class, edit);
        ((EditText) editScreen.findViewById(R.id.edit_name)).setText("周七");
        editScreen.findViewById(R.id.finish).performClick();
        assertEquals("周七", MainContactListController.getInstance(app).searchByContactIdWhere(id).getName());
        // Lets the refresh posted after the save reach the list hosted earlier, so that same list
        // shows the new name under "Z".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Z", listed(list.getView(), "周七").getNameHint());

        ContactInfoActivity info = start(ContactInfoActivity.class, new Intent(app, ContactInfoActivity.class).putExtra("contactId", id));
        info.findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation in a dialog, and its allow button performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.allow).performClick();
        assertTrue(info.isFinishing());
        // Both stores lose the contact: the main row is gone and the number no longer resolves.
        assertNull(MainContactListController.getInstance(app).searchByContactIdWhere(id));
        assertEquals("", ContactListController.getInstance(app).getContactIdByPhone("13600006666"));
        // The idle lets the list drop the deleted row before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(listed(list.getView(), "周七"));
    }

    @Test
    public void emailDeletedOnTheEditScreenIsGoneFromTheContact() {
        MainContactBean contact = new MainContactBean();
        contact.setContact_id("701");
        contact.setName("钱八");
        List<ContactsListNumberBean> numbers = new ArrayList<>();
        numbers.add(new ContactsListNumberBean("13700008888", "2"));
        // The contact is built with one number and one email and inserted directly, with no number
        // row through saveContact.
        contact.setMContractListNumber(numbers);
        List<ContactEmailBean> emails = new ArrayList<>();
        emails.add(new ContactEmailBean("701", "qian@example.com"));
        contact.setMContactEmailBean(emails);
        MainContactListController.getInstance(app).insertOrReplace(contact);

        Intent edit = new Intent(app, AddContactActivity.class).putExtra("titleType", "修改联系人").putExtra("contactId", "701");
        AddContactActivity editScreen = start(AddContactActivity.class, edit);
        // The decor view is used as the root because rows() looks the list up by id inside it.
        View root = editScreen.getWindow().getDecorView();
        assertEquals(1, rows(root, R.id.rv_email_list).size());
        // A child tap on delete_email at row 0 removes the only email before saving.
        tapRow(root, R.id.rv_email_list, R.id.delete_email, 0);
        editScreen.findViewById(R.id.finish).performClick();
        List<ContactEmailBean> saved = MainContactListController.getInstance(app).searchByContactIdWhere("701").getMContactEmailBean();
        // The stored email list may be null or empty after saving. The message argument prints it
        // when the check fails.
        assertTrue(String.valueOf(saved), saved == null || saved.isEmpty());
    }

    @Test
    public void cardNumberJoinsTheSameNamedContactKeepingItsPhoto() {
        MainContactBean contact = new MainContactBean();
        contact.setContact_id("702");
        contact.setName("孙九");
        contact.setHeadImg("/sdcard/head_702.png");
        MainContactListController.getInstance(app).insertOrReplace(contact);

        // As the same-name picker opens it: the card's number goes to the chosen contact and saves at once.
        Intent join = new Intent(app, CardEditContactActivity.class).putExtra("name", "孙九").putExtra("phone", "13500009999")
                .putExtra("contactId", "702").putExtra("autoFinish", true);
        // With autoFinish the screen saves and finishes during setup(), so no tap is needed.
        assertTrue(start(CardEditContactActivity.class, join).isFinishing());
        MainContactBean saved = MainContactListController.getInstance(app).searchByContactIdWhere("702");
        // The card's number becomes the contact's first stored number.
        assertEquals("13500009999", saved.getMContractListNumber().get(0).getNumber());
        // The photo path set before the join survives the save.
        assertEquals("/sdcard/head_702.png", saved.getHeadImg());
    }

    @Test
    public void recordNumberOpensItsDetailWithCallsAndAddAction() {
        DBCallRecord record = new DBCallRecord();
        record.setRecordId("r-1");
        record.setNumber("13511112222");
        record.setDate(System.currentTimeMillis());
        record.setDuration(30);
        record.setType(CallLog.Calls.INCOMING_TYPE);
        CallRecordTableHelper.getInstance().insertOrUpdate(record);

        // Opens the detail for a bare number from the records, with no contactId extra.
        Intent open = new Intent(app, ContactInfoActivity.class).putExtra("jumpType", "vphone").putExtra("jumpPhoneNumber", "13511112222");
        ContactInfoActivity info = start(ContactInfoActivity.class, open);
        // The single record for this number fills the logs list.
        assertEquals(1, rows(info.getWindow().getDecorView(), R.id.rv_logs).size());
        // A number with no contact has no delete action.
        assertEquals(View.GONE, info.findViewById(R.id.tv_delete).getVisibility());
        info.findViewById(R.id.tv_add_contact).performClick();
        Intent add = shadowOf(info).getNextStartedActivity();
        assertEquals(AddContactActivity.class.getName(), add.getComponent().getClassName());
        // The add action passes the number on as the prefill extra.
        assertEquals("13511112222", add.getStringExtra("add_contact_number"));
    }

    @Test
    public void groupIsCreatedFilledAndPickedForAContact() {
        saveContact("601", "赵六", "13300003333");
        ContactLogsGroupActivity groups = start(ContactLogsGroupActivity.class, null);
        // The add button opens a dialog whose text field and positive button create the group.
        groups.findViewById(R.id.tv_add_group).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("同事");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the save posted, so the group can be queried from the store.
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes exactly one group has this name and takes the first.
        ContactGroupBean group = ContactGroupController.getInstance(app).searchByCroupNameWhereList("同事").get(0);

        View groupsRoot = groups.getWindow().getDecorView();
        // A child tap on the name of the last row, where the new group is expected to be, starts
        // the contact picker for it.
        tapRow(groupsRoot, R.id.mRecyclerView, R.id.name, rows(groupsRoot, R.id.mRecyclerView).size() - 1);
        Intent select = shadowOf(groups).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), select.getComponent().getClassName());
        ArrayList<PhoneEntity> chosen = new ArrayList<>();
        chosen.add(new PhoneEntity("赵六", "601"));
        // Feeds the picked contact back as an OK result, as the picker would, to the group
        // screen's result handling.
        shadowOf(groups).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("list", chosen));
        // The group is read again by tag to see the members the result stored.
        group = ContactGroupController.getInstance(app).searchByCroupTagWhereList(group.getGroup_tag());
        assertEquals("601", group.getMContractListNumber().get(0).getRelationContactID());
        // Membership is written on both sides: the group's number list and the contact's group id.
        assertEquals(group.getGroup_tag(), MainContactListController.getInstance(app).searchByContactIdWhere("601").getGroup_id());

        AddContactSetGroupActivity pick = start(AddContactSetGroupActivity.class, null);
        View pickRoot = pick.getWindow().getDecorView();
        // A whole-row tap (id 0) on the last group selects it, and finish returns it in the result
        // intent.
        tapRow(pickRoot, R.id.mRecyclerView, 0, rows(pickRoot, R.id.mRecyclerView).size() - 1);
        pick.findViewById(R.id.finish).performClick();
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("同事", result.getStringExtra("groupName"));
        assertEquals(group.getGroup_tag(), result.getStringExtra("groupTag"));

        // A contact stored with an empty group id is on the ungrouped screen when it opens.
        MainContactBean loose = new MainContactBean();
        loose.setContact_id("602");
        loose.setName("钱七");
        loose.setGroup_id("");
        // Stored after the group work, so contact 601 is already grouped and this one is expected
        // first on the ungrouped list.
        MainContactListController.getInstance(app).insertOrReplace(loose);
        groups.findViewById(R.id.tv_no_group).performClick();
        // The intent the no-group button started is fed to a new NoGroupActivity, so its list
        // loads as it would when opened.
        View ungrouped = start(NoGroupActivity.class, shadowOf(groups).getNextStartedActivity()).getWindow().getDecorView();
        assertEquals("钱七", ((PhoneEntity) rows(ungrouped, R.id.mRecyclerView).get(0)).getName());
    }

    /** The add screen opened from a caller: it starts and shows the new-contact title. */
    private void opensNewContactScreen(Intent intent) {
        // Started through start, so this screen is torn down with the others after the test.
        AddContactActivity add = start(AddContactActivity.class, intent);
        assertEquals("新增联系人", ((TextView) add.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void eachAddButtonOpensTheNewContactScreen() {
        // The flag is set before hosting, as in the other contact-list tests.
        SPUtils.put(app, "FIRST_OPEN_CONTACT", true);
        ContactFragment list = host(new ContactFragment());
        // The list's own add button should start the new-contact screen.
        list.getView().findViewById(R.id.add).performClick();
        opensNewContactScreen(shadowOf(list.getActivity()).getNextStartedActivity());

        NewVPhoneHomeFragment home = host(new NewVPhoneHomeFragment());
        // The contact entry is clicked first, then rightIcon. The test expects that sequence to
        // start the add screen from the home fragment.
        home.getView().findViewById(R.id.ll_contact).performClick();
        home.getView().findViewById(R.id.rightIcon).performClick();
        opensNewContactScreen(shadowOf(home.getActivity()).getNextStartedActivity());

        SelectContactActivity select = start(SelectContactActivity.class, null);
        // The picker's add button is the third way to the same screen.
        select.findViewById(R.id.add).performClick();
        opensNewContactScreen(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void bridgeJumpSwitchesTheVPhoneTab() {
        NewVPhoneHomeFragment home = host(new NewVPhoneHomeFragment());
        ViewPager pager = home.getView().findViewById(R.id.mViewPager);
        assertEquals(0, pager.getCurrentItem());
        // The bridge call gets only a context and the index, with no reference to the hosted
        // fragment. The switch to page 2 therefore has to reach the home fragment through other
        // code.
        new ToolsModule(new ReactApplicationContext(app)).jumpToVPhoneIndexTab(2);
        // Runs work posted to the main looper, so the pager's current item is read only after the
        // switch is applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }
}
