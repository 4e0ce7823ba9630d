/*
 * End-to-end tests of business cards and V cards on Robolectric, against a StubServer whose base
 * URL the network layer reads from a system property. setUp makes the io and new-thread RxJava
 * schedulers run inline, so requests and database writes finish within the call that starts them
 * and only main-thread replies need idle(). The photo tests reset that so work runs on real
 * threads, and they poll with waitFor instead. Every screen opened through start is remembered and
 * torn down after the test, along with sticky events, the shared contact rows, the V cards, the
 * server and the property.
 */
package com.cmic.supersim.ui.vphone.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cmic.supersim.PermissionDialog;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.bean.ScanCardInfo;
import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.camera.MCameraView;
import com.cmic.supersim.camera.QRCodeAnalyzer;
import com.cmic.supersim.camera.ScanMainActivity;
import com.cmic.supersim.camera.ShowCardImgActivity;
import com.cmic.supersim.db.card.BusinessCardHelper;
import com.cmic.supersim.db.card.VCardHelper;
import com.cmic.supersim.db.card.VCardRelationBaseHelper;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.retrofitnet.RetrofitServiceManager;
import com.cmic.supersim.server.StubServer;
import com.cmic.supersim.ui.vphone.card.business.BusinessTemplatesActivity;
import com.cmic.supersim.ui.vphone.card.business.DetailBusinessActivity;
import com.cmic.supersim.ui.vphone.card.business.EditBusinessActivity;
import com.cmic.supersim.ui.vphone.card.dialog.InputCardDialog;
import com.cmic.supersim.ui.vphone.card.v.AddConnContactActivity;
import com.cmic.supersim.ui.vphone.card.v.EditConnContactActivity;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.DataUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.cmic.supersim.widget.CustomDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Business cards made from a template, synced, shared as a QR code and scanned back, then edited;
 * the name rules of the edit screen; a contact linked to a V card. Requests go to the server
 * stand-in on loopback; the camera frame is a QR code made here.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    private Application app;
    private StubServer server;
    /**
     * Controllers of every screen opened through start, so tearDown can pause, stop and destroy
     * each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io and new-thread work on the calling thread, so each request completes
        // before the click that sent it returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        // The server's base URL, read back after start, is what every request in these tests goes
        // to.
        server = new StubServer(0).start();
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
        login("张三");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Sticky events would otherwise be delivered to the screens of the next test.
        EventBus.getDefault().removeAllStickyEvents();
        // The contact and card stores live for the whole test JVM: take out the contact and V cards this class adds.
        ContactListController.getInstance(app).delete("701");
        MainContactListController.getInstance(app).delete("701");
        VCardHelper.cleanVCard();
        server.stop();
        System.clearProperty(RetrofitServiceManager.BASE_URL_PROPERTY);
        // Restores the default schedulers that the setUp handlers replaced.
        RxJavaPlugins.reset();
    }

    private static void login(String realName) {
        // The saved user JSON carries the real name, the phone that later shows up in made cards,
        // and a session token; an empty name makes the edit screen's name check fail.
        DataUtil.saveUserInfo("{\"realName\":\"" + realName + "\",\"phone\":\"13800001111\",\"sessionToken\":\"card-session\"}");
    }

    private <A extends Activity> A start(Class<A> screen, Intent intent) {
        // setup() drives the screen to resumed; idling afterwards delivers the replies it asked
        // for while starting.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Runs what the main thread has queued: replies and database results come back there. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /**
     * Company fields are stored encrypted, so each stored card is decrypted before comparing; the
     * result is null when no card matches.
     */
    private static DBBusinessCard cardOf(String company) {
        for (DBBusinessCard card : BusinessCardHelper.getAllBusCards()) {
            if (company.equals(AESUtil.decrypt(card.getCompany()))) {
                return card;
            }
        }
        return null;
    }

    /** A camera frame: the luminance plane of the image centred on a white square. */
    private static ImageProxy frame(Bitmap image) {
        // A 40-pixel white margin on every side: a 100-pixel-wide image gives a 180 by 180 frame,
        // with the image at rows and columns 40 to 139. The height is taken to equal the width.
        int size = image.getWidth() + 80;
        byte[] luma = new byte[size * size];
        Arrays.fill(luma, (byte) 255);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i sits at row i / width and column i % width. For width 100, i = 205 lands at
            // index 42 * 180 + 45 = 7605. The red channel is used as luminance, which equals it
            // for pure black and white.
            luma[(i / image.getWidth() + 40) * size + i % image.getWidth() + 40] = (byte) Color.red(pixels[i]);
        }
        // Dynamic proxies answer getBuffer, getFormat, getWidth, getHeight and getPlanes with the
        // single plane, YUV_420_888 and the square size; any other method returns null.
        Object plane = Proxy.newProxyInstance(CardsTest.class.getClassLoader(), new Class[]{ImageProxy.PlaneProxy.class},
                (p, m, a) -> m.getName().equals("getBuffer") ? ByteBuffer.wrap(luma) : null);
        return (ImageProxy) Proxy.newProxyInstance(CardsTest.class.getClassLoader(), new Class[]{ImageProxy.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getFormat":
                    return ImageFormat.YUV_420_888;
                case "getWidth":
                case "getHeight":
                    return size;
                case "getPlanes":
                    return new ImageProxy.PlaneProxy[]{(ImageProxy.PlaneProxy) plane};
                default:
                    return null;
            }
        });
    }

    /** Runs the main thread, frames included, until the condition holds (pictures load on Glide's threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round advances the main looper's clock by 20 ms, so delayed posts and frames run
        // too, and then sleeps 20 ms of real time for the other threads; at most 500 rounds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static void layOut(View view) {
        // Measures and lays out at a fixed 480 by 800, so the list has bound rows to find and
        // click.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** A white photo of the given size with a QR code of the text of the given side centred at (x, y), as a JPEG file. */
    private File cardPhoto(String text, int width, int height, int side, int x, int y) throws Exception {
        // Encoded as UTF-8 so that non-ASCII vCard text decodes back intact.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int row = 0; row < side; row++) {
            for (int column = 0; column < side; column++) {
                // (x, y) is the code's centre: for side 200 at (300, 400), the code covers columns
                // 200 to 399 and rows 300 to 499.
                if (code.get(column, row)) photo.setPixel(x - side / 2 + column, y - side / 2 + row, Color.BLACK);
            }
        }
        File file = new File(app.getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void cardIsMadeFromTemplateSyncedSharedScannedBackAndEdited() {
        // Type 1 opens the screen for a new card; the name field starts with the logged-in real
        // name.
        EditBusinessActivity add = start(EditBusinessActivity.class, new Intent(app, EditBusinessActivity.class).putExtra("type", "1"));
        assertEquals("张三", text(add, R.id.et_user_name));
        type(add, R.id.et_user_company, "中国移动");
        type(add, R.id.et_user_position, "经理");
        click(add, R.id.tv_add_next);
        // The content passed the server's check: the template screen gets the card.
        Intent pick = shadowOf(add).getNextStartedActivity();
        BusinessTemplatesActivity templates = start(BusinessTemplatesActivity.class, pick);
        click(templates, R.id.cl_bus_templates_3);
        click(templates, R.id.tv_business_templates_next);
        // The finish button is in the dialog that the templates' next button opens; tapping it
        // must save the card and close the templates screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_finish).performClick();
        idle();
        assertTrue(templates.isFinishing());
        // The add screen closes only once the templates screen's OK result is delivered to it.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        DBBusinessCard made = cardOf("中国移动");
        assertEquals("3", made.getStyleId());
        // The phone field decrypts to JSON; the regex keeps only the digits of its phone value.
        assertEquals("13800001111", AESUtil.decrypt(made.getPhone()).replaceAll(".*\"phone\":\"(\\d+)\".*", "$1"));

        // The local copy goes; a sync brings the card back from the server.
        BusinessCardHelper.cleanBusCard();
        new CardRequest(app).syncBusCards();
        idle();
        // The synced card keeps the id it was made with, which shows that the server stored the
        // card made above.
        String id = cardOf("中国移动").getBusId();
        assertEquals(made.getBusId(), id);

        // The detail screen shows the card's share link as a QR code; the scan screen reads it.
        DetailBusinessActivity detail = start(DetailBusinessActivity.class, new Intent(app, DetailBusinessActivity.class).putExtra("CardId", id));
        Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_detail_QRCode)).getDrawable()).getBitmap();
        ScanMainActivity scan = start(ScanMainActivity.class, new Intent(app, ScanMainActivity.class).putExtra("type", 1));
        PermissionDialog.answer(scan, true, true);
        QRCodeAnalyzer analyzer = new QRCodeAnalyzer(scan.findViewById(R.id.mCameraView), scan);
        // The ratios are passed as given, and the same frame is analyzed twice; after idling, the
        // scan screen must have started a page for the decoded link.
        analyzer.setScanRatios(0.05, 0.9, 0);
        analyzer.analyze(frame(qr));
        analyzer.analyze(frame(qr));
        idle();
        Intent page = shadowOf(scan).getNextStartedActivity();
        // The decoded link is the card's share page on the server, with shareType=2 and
        // source=app.
        assertEquals(server.baseUrl() + "card/" + id + "?shareType=2&source=app", page.getStringExtra("url"));

        // Shared as a link: the message handed to the messaging page carries the card and its link.
        click(detail, R.id.tv_detail_share);
        // The message tap starts a page whose originBundle params hold the share text: the owner's
        // card with company, position, phone and the card link.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_msg).performClick();
        String message = shadowOf(detail).getNextStartedActivity().getBundleExtra("originBundle").getString("params");
        assertTrue(message.contains("张三的名片：中国移动 经理 13800001111 " + server.baseUrl() + "card/" + id));

        // Editing changes the card here and on the server.
        EditBusinessActivity edit = start(EditBusinessActivity.class, new Intent(app, EditBusinessActivity.class)
                .putExtra("type", "2").putExtra("CardId", id));
        assertEquals("中国移动", text(edit, R.id.et_user_company));
        type(edit, R.id.et_user_company, "中国移动研究院");
        // tv_right_change saves the edit; the screen finishes, and the local card keeps its id
        // under the new company.
        click(edit, R.id.tv_right_change);
        assertTrue(edit.isFinishing());
        assertEquals(id, cardOf("中国移动研究院").getBusId());
        // Wiping the local cards and syncing again shows that the server holds the edited card,
        // with its position unchanged.
        BusinessCardHelper.cleanBusCard();
        new CardRequest(app).syncBusCards();
        idle();
        assertEquals("经理", AESUtil.decrypt(cardOf("中国移动研究院").getPosition()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen: the photo is shown, cut and sent at about its size
    public void cardPhotographedInTheFrameMakesABusinessCard() throws Exception {
        RxJavaPlugins.reset(); // the photo is cut and encoded on the io thread, as the app runs it
        // 名片 tab → 拍照添加: the camera screen; the photo is what the preview shows, the card's QR code in the frame.
        ScanMainActivity scan = start(ScanMainActivity.class, new Intent(app, ScanMainActivity.class).putExtra("type", 2)
                .putExtra(ShowCardImgActivity.ADD_BUSINESS_CARD_KEY, true));
        PermissionDialog.answer(scan, true, true);
        shadowOf(scan).clearNextStartedActivities();
        View camera = scan.findViewById(R.id.mCameraView);
        View frame = ((MCameraView) camera).getFaceView();
        // The card's vCard has a name, organisation, title, mobile, email and address; the edit
        // screen must later show each of them.
        String vCard = "BEGIN:VCARD\nFN:张三\nORG:中国移动\nTITLE:工程师\nTEL;CELL:13900002222\nEMAIL:lisi@example.com\nADR:;;长安街1号\nEND:VCARD";
        // The camera's 3:4 photo, of which the preview shows the middle.
        int height = camera.getWidth() * 4 / 3;
        // The code is two thirds of the frame's width and centred on the frame. The preview shows
        // the middle of the taller photo, so the y centre moves down by half the extra height. For
        // example, a camera view 1080 wide and 1200 high gives a 1440-high photo and a shift of
        // (1440 - 1200) / 2 = 120.
        scan.onPhotoSaved(cardPhoto(vCard, camera.getWidth(), height, frame.getWidth() * 2 / 3, (int) frame.getX() + frame.getWidth() / 2,
                (int) frame.getY() + frame.getHeight() / 2 + (height - camera.getHeight()) / 2), "");

        // onPhotoSaved starts the photo screen for the saved file; that screen is built here from
        // the intent it started.
        ShowCardImgActivity photo = start(ShowCardImgActivity.class, shadowOf(scan).getNextStartedActivity());
        // The photo loads on Glide's threads; no toast may have been shown by the time it appears.
        waitFor(() -> ((ImageView) photo.findViewById(R.id.ivShow)).getDrawable() instanceof BitmapDrawable);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(photo, R.id.tvNext);
        // Cutting and decoding run on the io thread, so the next screen's start is polled for
        // rather than read after one idle.
        waitFor(() -> shadowOf(photo).peekNextStartedActivity() != null);

        EditBusinessActivity add = start(EditBusinessActivity.class, shadowOf(photo).getNextStartedActivity());
        assertEquals("张三", text(add, R.id.et_user_name));
        assertEquals("中国移动", text(add, R.id.et_user_company));
        assertEquals("工程师", text(add, R.id.et_user_position));
        assertEquals("lisi@example.com", text(add, R.id.et_user_email));
        assertTrue(text(add, R.id.et_user_address), text(add, R.id.et_user_address).contains("长安街1号"));
        PhoneTypeBean phone = (PhoneTypeBean) ((BaseQuickAdapter) ((RecyclerView) add.findViewById(R.id.rv_add_phone)).getAdapter()).getItem(0);
        assertEquals("13900002222", phone.getPhone());
        // The TEL;CELL number must arrive as phone type id 3, the type the assert message names as
        // mobile.
        assertEquals("mobile", 3, phone.getPhoneTypeId());

        click(add, R.id.tv_add_next);
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        BusinessTemplatesActivity templates = start(BusinessTemplatesActivity.class, shadowOf(add).getNextStartedActivity());
        click(templates, R.id.cl_bus_templates_3);
        click(templates, R.id.tv_business_templates_next);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_finish).performClick();
        waitFor(templates::isFinishing);
        // The card is checked on the server by wiping the local copies and syncing; it is polled
        // because the sync now runs off the main thread.
        BusinessCardHelper.cleanBusCard();
        new CardRequest(app).syncBusCards();
        waitFor(() -> cardOf("中国移动") != null);
        assertEquals("工程师", AESUtil.decrypt(cardOf("中国移动").getPosition()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xxhdpi")
    public void cardPhotoWithoutACodeIsNotRecognised() throws Exception {
        // Real io threads again; the photo is a blank 1200 by 750 image, so there is nothing to
        // decode.
        RxJavaPlugins.reset();
        File plain = new File(app.getCacheDir(), "plain.jpg");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            Bitmap.createBitmap(1200, 750, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShowCardImgActivity photo = start(ShowCardImgActivity.class, new Intent(app, ShowCardImgActivity.class)
                .putExtra("filePath", plain.getPath()).putExtra(ShowCardImgActivity.ADD_BUSINESS_CARD_KEY, true));
        waitFor(() -> ((ImageView) photo.findViewById(R.id.ivShow)).getDrawable() instanceof BitmapDrawable);
        click(photo, R.id.tvNext);
        // Failure shows a CustomDialog with the recognition-failed message, and no next screen is
        // started.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("识别失败，请重试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_message)).getText().toString());
        assertNull(shadowOf(photo).getNextStartedActivity());
    }

    @Test
    public void vCardTheUserAddsCanBeEditedFromTheCardTab() throws Exception {
        FragmentActivity host = start(FragmentActivity.class, null);
        CardFragment tab = new CardFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        // The user's new card goes to the server; the tab then syncs its cards from there.
        InputCardDialog input = new InputCardDialog(host, new CardRequest(host), null, 0);
        input.show();
        ((EditText) input.findViewById(R.id.et_input_v_name)).setText("兼职");
        ((EditText) input.findViewById(R.id.et_input_v_signature)).setText("周末可约");
        input.findViewById(R.id.tv_input_save).performClick();
        idle();
        tab.refreshVCards(true);
        idle();
        RecyclerView list = tab.getView().findViewById(R.id.rv_v_cards);
        BaseQuickAdapter vCards = (BaseQuickAdapter) list.getAdapter();
        assertEquals(1, vCards.getItemCount());
        assertEquals("1", ((DBVCard) vCards.getItem(0)).getIsModify());

        // Selecting the card shows its edit button; editing changes the card on the server.
        layOut(list);
        list.getChildAt(0).findViewById(R.id.view_v_bg).performClick();
        layOut(list);
        View edit = list.getChildAt(0).findViewById(R.id.iv_v_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        InputCardDialog editor = (InputCardDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.et_input_v_signature)).setText("工作日可约");
        editor.findViewById(R.id.tv_input_save).performClick();
        idle();
        tab.refreshVCards(true);
        idle();
        // tidyVCardSign yields the new signature followed by the logged-in real name.
        assertEquals("工作日可约张三", ((DBVCard) vCards.getItem(0)).tidyVCardSign());
        assertEquals("1", ((DBVCard) vCards.getItem(0)).getIsModify());
    }

    @Test
    public void editScreenRefusesEmptyNameOtherThanTheRealNameAndSensitiveContent() {
        // With an empty real name, next must show the empty-name toast and start nothing.
        login("");
        EditBusinessActivity add = start(EditBusinessActivity.class, new Intent(app, EditBusinessActivity.class).putExtra("type", "1"));
        type(add, R.id.et_user_company, "某公司");
        type(add, R.id.et_user_position, "职员");
        click(add, R.id.tv_add_next);
        assertEquals(app.getString(R.string.name_null_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        login("张三");
        ScanCardInfo scanned = new ScanCardInfo();
        scanned.setName("李四");
        scanned.setCompanyName("某公司");
        scanned.setJobTitle("职员");
        // A scanned card whose name differs from the real name is refused with the name-mismatch
        // toast.
        EditBusinessActivity.start(add, scanned);
        EditBusinessActivity fromScan = start(EditBusinessActivity.class, shadowOf(add).getNextStartedActivity());
        click(fromScan, R.id.tv_add_next);
        assertEquals(app.getString(R.string.inconsistent_with_realname), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fromScan).getNextStartedActivity());

        // A sensitive word in the company: the server's content check refuses the card.
        EditBusinessActivity sensitive = start(EditBusinessActivity.class, new Intent(app, EditBusinessActivity.class).putExtra("type", "1"));
        type(sensitive, R.id.et_user_company, "代开发票公司");
        type(sensitive, R.id.et_user_position, "职员");
        click(sensitive, R.id.tv_add_next);
        assertEquals(app.getString(R.string.content_censor_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sensitive).getNextStartedActivity());
    }

    /**
     * Hosts a CardFragment in a tracked screen and idles so the tab has loaded its cards.
     */
    private CardFragment cardTab() {
        FragmentActivity host = start(FragmentActivity.class, null);
        CardFragment tab = new CardFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        return tab;
    }

    private static BaseQuickAdapter vCardsOf(CardFragment tab) {
        return (BaseQuickAdapter) ((RecyclerView) tab.getView().findViewById(R.id.rv_v_cards)).getAdapter();
    }

    @Test
    public void realNameVerifiedFromTheBridgeReloadsTheVCardsOfTheCardTab() {
        // A real-name V card is saved to the server and the local copies are then wiped, so the
        // tab starts empty and only a reload from the server can fill it.
        DBVCard vCard = new DBVCard();
        vCard.setCardName("实名");
        vCard.setInputSign("移动员工");
        vCard.setIsDefault("1");
        vCard.setPhone(DataUtil.encryptPhone(app));
        new CardRequest(app).editVCard("1", vCard, false);
        idle();
        VCardHelper.cleanVCard();
        CardFragment tab = cardTab();
        assertEquals(0, vCardsOf(tab).getData().size());

        // refreshVNameCard on the React bridge module must make the already open tab reload and
        // show the server's card.
        new ToolsModule(new ReactApplicationContext(app)).refreshVNameCard();
        idle();
        assertEquals("实名", ((DBVCard) vCardsOf(tab).getItem(0)).getCardName());
    }

    @Test
    public void scanScreenStartsTheCameraWhenTheUserAllowsIt() throws Exception {
        ScanMainActivity scan = start(ScanMainActivity.class, new Intent(app, ScanMainActivity.class).putExtra("type", 1));
        PermissionDialog.answer(scan, true, true);
        // The camera provider's future completes off the main thread; the screen must still be
        // open once it has.
        waitFor(() -> ProcessCameraProvider.getInstance(app).isDone());
        idle();
        assertFalse(scan.isFinishing());
    }

    @Test
    public void businessCardPhotoIsDecodedThroughGlide() throws Exception {
        // A 60 by 40 PNG is served as the card's head image; the detail view must show a bitmap
        // wider than it is high, so the picture keeps its landscape shape after Glide decodes it.
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(photo, "png", png);
        server.files.put("head.png", png.toByteArray());
        DBBusinessCard card = new DBBusinessCard();
        card.setBusId("8001");
        card.setStyleId("4");
        card.setName(AESUtil.encrypt("张三"));
        card.setPhone(AESUtil.encrypt("[{\"phone\":\"13800001111\"}]"));
        card.setHeadImg(server.baseUrl() + "files/head.png");
        // Saved locally under id 8001, which the detail screen is then opened with.
        BusinessCardHelper.saveEditBusCardAsync(card, "2");
        idle();

        DetailBusinessActivity detail = start(DetailBusinessActivity.class, new Intent(app, DetailBusinessActivity.class).putExtra("CardId", "8001"));
        ImageView photoView = detail.findViewById(R.id.iv_photo4);
        waitFor(() -> photoView.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() > shown.getHeight());
    }

    @Test
    public void contactIsLinkedToVCardFromTheCardTab() {
        DBVCard vCard = new DBVCard();
        vCard.setVId("9001");
        vCard.setCardName("工作");
        vCard.setInputSign("移动员工");
        vCard.setIsDefault("1");
        vCard.setIsModify("1");
        vCard.setPhone(DataUtil.encryptPhone(app));
        // This V card is stored locally; the tab must list it first.
        VCardHelper.saveEditVCardAsync(vCard, "1");
        idle();
        MainContactBean contact = new MainContactBean();
        contact.setContact_id("701");
        contact.setName("王五");
        MainContactListController.getInstance(app).insertOrReplace(contact);
        DbMainContactBean row = new DbMainContactBean();
        row.setContact_id("701");
        row.setPhone("13700007777");
        row.setPhoneName("王五");
        // The tag is the contact id followed by the number, 701 + 13700007777; contact 701 is
        // removed again in tearDown.
        row.setPhoneTag("70113700007777");
        ContactListController.getInstance(app).insertOrReplace(row);

        CardFragment tab = cardTab();
        FragmentActivity host = (FragmentActivity) tab.getActivity();
        BaseQuickAdapter vCards = vCardsOf(tab);
        assertEquals("9001", ((DBVCard) vCards.getItem(0)).getVId());
        // A lone view with the connect id makes the adapter's child-click listener take the
        // connect path without a laid-out row.
        View connect = new View(host);
        connect.setId(R.id.iv_v_connect);
        vCards.getOnItemChildClickListener().onItemChildClick(vCards, connect, 0);
        idle();

        EditConnContactActivity links = start(EditConnContactActivity.class, shadowOf(host).getNextStartedActivity());
        click(links, R.id.ll_add_conn_contacts);
        Intent pick = shadowOf(links).getNextStartedActivity();
        AddConnContactActivity picker = start(AddConnContactActivity.class, pick);
        BaseQuickAdapter contacts = (BaseQuickAdapter) ((RecyclerView) picker.findViewById(R.id.rv_show_contacts)).getAdapter();
        int position = 0;
        // The picker lists the stored contacts, so the row for contact 701 is searched for; the
        // loop has no bound and assumes the contact is present.
        while (!"701".equals(((PhoneEntity) contacts.getItem(position)).getContactId())) {
            position++;
        }
        contacts.getOnItemClickListener().onItemClick(contacts, new View(picker), position);
        idle();
        // Confirming sets the picker's result, which is handed to the links screen by hand because
        // Robolectric does not pass results between separately built screens.
        click(picker, R.id.tv_right_change);
        shadowOf(links).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();

        // The link is recorded both ways, as a relation row under card 9001 and as the contact's
        // connected card id, and the links list then shows the contact.
        assertEquals("701", VCardRelationBaseHelper.getInstance().queryByCardId("9001", DataUtil.encryptPhone(app)).get(0).getRelationId());
        assertEquals("9001", MainContactListController.getInstance(app).searchByContactIdWhere("701").getConnCardId());
        BaseQuickAdapter linked = (BaseQuickAdapter) ((RecyclerView) links.findViewById(R.id.srv_relation_contacts)).getAdapter();
        assertEquals("王五", ((PhoneEntity) linked.getItem(0)).getName());
    }
}
