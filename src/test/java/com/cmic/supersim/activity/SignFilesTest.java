/*
 * Drives the 5G signing screens under Robolectric against a stub server that is started fresh for
 * each test, with AsyncTask work run inline and the storage and camera permissions granted. Server
 * answers come in on other threads, so waitFor alternates main-looper idles and short sleeps until
 * its condition holds. The tests write small PDFs into the app's folders and pass intents between
 * activities by hand through the shadows' started-activity and receiveResult calls. They then read
 * the saved PDF back with PDFBox to see on which page the seal and the date were drawn. The camera
 * test adds a shadow that sends capture-session callbacks to the calling thread's looper.
 */
package com.cmic.supersim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.LocalFile;
import com.cmic.supersim.dialog.SealSelectDialog;
import com.cmic.supersim.dialog.SignFileSuccessDialog;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.RetrofitServiceManager;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.server.StubServer;
import com.cmic.supersim.util.ConstantModel;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.execption.LiveExecption;
import com.dalvavex.sdk.live.widget.LiveActivity;
import com.dalvavex.sdk.live.widget.bean.Action;
import com.facebook.react.bridge.ReadableMap;
import com.lorvatix.mobile.library.epaper.EPaper;
import com.lorvatix.mobile.pdfreader.CFCAPDFView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import me.rosuh.filepicker.config.FilePickerManager;
import okhttp3.MediaType;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The 5G sign screens: local files, picking a file, a handwritten signature signed into the PDF by
 * the server stand-in after the face check.
 */
@RunWith(RobolectricTestRunner.class)
public class SignFilesTest {

    /**
     * A minimal one-page PDF whose page takes the 600 by 800 media box from its Pages node; it is
     * written as ISO-8859-1, one byte per character.
     */
    private static final String PDF = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 600 800] >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    /** Page 1 is 80 px high at the view's width, so the seal, placed in the middle of the view, lies on page 2. */
    private static final String TWO_PAGES = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 600 800] >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 600 150] >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    /**
     * Robolectric's application for this test; permissions granted on it hold for every activity
     * started later in the same test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own contracts and seals.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // AsyncTask background work runs on the thread that executes it instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        server = new StubServer(0).start();
        // Set before any activity builds its network client, so requests reach this stub; tearDown
        // clears it again after stopping the server.
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RetrofitServiceManager.BASE_URL_PROPERTY);
    }

    /** Runs the main looper until the condition holds (answers come on io threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of about 20 ms each, roughly five seconds; the condition is checked
        // before each idle, so one that already holds costs nothing.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more, so a timeout ends in an assertion failure instead of the test going
        // on.
        assertTrue(condition.call());
    }

    private static File write(String dir, String name, String content) throws Exception {
        File file = new File(dir, name);
        // mkdirs creates the missing folders, for example old/ for a nested name; its result is
        // ignored because the folder may already exist.
        file.getParentFile().mkdirs();
        // ISO-8859-1 maps each character below 256 to exactly one byte, so the PDF strings land on
        // disk byte for byte.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /** A plain square PNG of the colour. */
    private static byte[] png(int color) {
        // A 60 by 60 bitmap, with eraseColor filling every pixel with the colour.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // Depth-first in pre-order: the view itself is tested before its children, and the first
        // match in child order wins; null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof check in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void localFileListShowsThePdfsOfItsFolderAndFiltersBySearch() throws Exception {
        // Two PDFs, one nested in a subfolder with an upper-case extension, plus a text file;
        // waiting for exactly two items shows the list includes nested files, matches the
        // extension in either case and leaves out the text file.
        write(ConstantModel.PDFLOCALFILES, "合同A.pdf", PDF);
        write(ConstantModel.PDFLOCALFILES, "old/发票B.PDF", PDF);
        write(ConstantModel.PDFLOCALFILES, "notes.txt", "x");
        LocalFileListActivity list = Robolectric.buildActivity(LocalFileListActivity.class).setup().get();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.mRecycler)).getAdapter();
        // The list fills in the background, so the item count is polled.
        waitFor(() -> adapter.getItemCount() == 2);

        ((EditText) list.findViewById(R.id.etSearch)).setText("发票");
        // Advances the looper 500 ms after typing, so a search posted with a delay up to that long
        // runs, and then polls for the filtered count of one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> adapter.getItemCount() == 1);
        // The match is checked on the name's start, so the upper-case extension makes no
        // difference.
        assertTrue(((LocalFile) ((BaseQuickAdapter<?, ?>) adapter).getItem(0)).getFile().getName().startsWith("发票B"));
    }

    @Test
    public void pickedFileMustBeAPdfAndAConfirmedPdfGoesBackToTheCaller() throws Exception {
        List<Object[]> results = new ArrayList<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start2 opens the selector for a result from the caller, and results collects what the
        // selector's callback is handed.
        SelectFileActivity.start2(caller, results::add);
        // The selector is built from the exact intent the caller started, so it gets the same
        // extras.
        SelectFileActivity select = Robolectric.buildActivity(SelectFileActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        ShadowActivity shadow = shadowOf(select);

        // saveData sets the selection that the next onActivityResult call acts on: a .docx gets
        // the only-PDF toast and no preview is started.
        FilePickerManager.INSTANCE.saveData(Arrays.asList(write(app.getFilesDir().getPath(), "a.docx", "x").getPath()));
        select.onActivityResult(10401, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.only_support_pdf), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        File pdf = write(app.getFilesDir().getPath(), "b.pdf", PDF);
        FilePickerManager.INSTANCE.saveData(Arrays.asList(pdf.getPath()));
        // A .pdf selection instead starts the preview screen for a result.
        select.onActivityResult(10401, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult preview = shadow.getNextStartedActivityForResult();
        assertEquals(ShowPdfFileDetailActivity.class.getName(), preview.intent.getComponent().getClassName());

        ShowPdfFileDetailActivity show = Robolectric.buildActivity(ShowPdfFileDetailActivity.class, preview.intent).setup().get();
        show.findViewById(R.id.tvConfirm).performClick();
        // The preview's result code is relayed to the selector by hand; the selector then passes
        // the file name to the callback and finishes.
        shadow.receiveResult(preview.intent, shadowOf(show).getResultCode(), null);
        assertEquals("b.pdf", ((ReadableMap) results.get(0)[0]).getString("fileName"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void handwrittenSignatureIsSignedAfterTheFaceCheckIntoTheSavedPdf() throws Exception {
        // The stub serves the two-page PDF as contract c1.
        server.putContract("c1", "合同", TWO_PAGES.getBytes(StandardCharsets.ISO_8859_1));
        // The certificate request, made with account type 1 as in the screen's extras, runs to
        // completion before the sign screen opens.
        new MainModel().applyCloudCert(SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject("{\"contractRoot\":{\"head\":{},\"body\":{\"accountType\":\"1\"}}}"))).blockingFirst();
        Intent open = new Intent(app, PdfSignActivity.class).putExtra("contractId", "c1")
                .putExtra("contractName", "合同").putExtra("accountType", "1").putExtra("status", "1");
        PdfSignActivity pdf = Robolectric.buildActivity(PdfSignActivity.class, open).setup().get();
        // The PDF loads in the background, and polling the page count waits until both pages are
        // parsed.
        waitFor(() -> ((CFCAPDFView) pdf.findViewById(R.id.pdfview)).getPageCount() == 2);

        // The handwritten signature: a stroke on the pad becomes the image handed back.
        pdf.findViewById(R.id.bottom_toolbar_hand_sign).performClick();
        // The hand-sign tool opens the pad for a result, and this intent is used both to build the
        // pad and to send its result back.
        ShadowActivity.IntentForResult handIntent = shadowOf(pdf).getNextStartedActivityForResult();
        HandwrittenSignActivity hand = Robolectric.buildActivity(HandwrittenSignActivity.class, handIntent.intent).setup().get();
        View paper = hand.findViewById(R.id.epaper);
        long t = SystemClock.uptimeMillis();
        // One stroke from (40,40) to (160,90): ten moves 16 ms apart each step 12 px right and 5
        // px down, so the fifth lands at (100,65), and the up event ends at the last move's point.
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        for (int i = 1; i <= 10; i++) {
            paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 40 + 12 * i, 40 + 5 * i, 0));
        }
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 160, 90, 0));
        hand.findViewById(R.id.btnCommit).performClick();
        // The pad returns its drawing as Base64 text in imgData, and decoding that text must give
        // a bitmap.
        String image = shadowOf(hand).getResultIntent().getStringExtra("imgData");
        byte[] png = Base64.decode(image, Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        // Handing the pad's result back to the sign screen makes the seal view visible.
        shadowOf(pdf).receiveResult(handIntent.intent, shadowOf(hand).getResultCode(), shadowOf(hand).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfsealview).getVisibility());
        // This tap comes before signing; the later check finds today's date in page 2's text.
        pdf.findViewById(R.id.llShowTime).performClick();

        // Signing asks the server, which sends the user to the face check first.
        pdf.findViewById(R.id.bottom_toolbar_sign).performClick();
        // The sign request goes to the stub on another thread, and the face check starts only
        // after the answer, so the started activity is peeked, not consumed, until it appears.
        waitFor(() -> shadowOf(pdf).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult faceIntent = shadowOf(pdf).getNextStartedActivityForResult();
        assertEquals(FaceCheckActivity.class.getName(), faceIntent.intent.getComponent().getClassName());

        FaceCheckActivity face = Robolectric.buildActivity(FaceCheckActivity.class, faceIntent.intent).setup().get();
        face.findViewById(R.id.check_face).performClick();
        ShadowActivity.IntentForResult live = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(LiveActivity.class.getName(), live.intent.getComponent().getClassName());
        // The live check receives its actions as a parcelable list, and the first action asked for
        // is a nod.
        ArrayList<Action> actions = live.intent.getParcelableArrayListExtra(LiveActivity.EXTRA_ACTION_ARRAY);
        assertEquals(ActionType.NOD, actions.get(0).getType());
        // Result code 1 with photo bytes makes the face check finish with isfaceCheckSuccess set
        // to true.
        shadowOf(face).receiveResult(live.intent, 1, new Intent().putExtra("data", new byte[]{1, 2, 3}));
        assertTrue(face.isFinishing());
        assertTrue(shadowOf(face).getResultIntent().getBooleanExtra("isfaceCheckSuccess", false));

        // Relaying the face result lets signing go on; the success dialog appears once the stub
        // has signed, and the stub then records status 2 for c1.
        shadowOf(pdf).receiveResult(faceIntent.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignFileSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", server.contracts.get("c1").get("status").getAsString());

        // The signed PDF the app saved: the seal image and the date on page 2 only.
        byte[] saved = Files.readAllBytes(new File(ConstantModel.PDFCACHEFILES, "合同.pdf").toPath());
        // The saved copy must differ from the bytes served, so the app wrote a changed file.
        assertFalse(Arrays.equals(TWO_PAGES.getBytes(StandardCharsets.ISO_8859_1), saved));
        try (PDDocument signed = Loader.loadPDF(saved)) {
            assertEquals(2, signed.getNumberOfPages());
            List<Boolean> images = new ArrayList<>();
            for (PDPage page : signed.getPages()) {
                boolean drawn = false;
                PDResources resources = page.getResources();
                // A page without resources counts as having no image; any XObject that is an image
                // marks the page.
                for (COSName name : resources == null ? new ArrayList<COSName>() : resources.getXObjectNames()) {
                    drawn |= resources.getXObject(name) instanceof PDImageXObject;
                }
                images.add(drawn);
            }
            // Page 1 stays without an image and page 2 gets one.
            assertEquals(Arrays.asList(false, true), images);
            PDFTextStripper text = new PDFTextStripper();
            text.setStartPage(2);
            // Only page 2's text is extracted, and it must contain today's date in the yyyy-MM-dd
            // format.
            assertTrue(text.getText(signed).contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        }
    }

    @Test
    public void signaturePadDrawsAgainAfterItIsRecycled() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        EPaper paper = new EPaper(page);
        // Laid out at 200 by 100, so the recycle, draw and stroke act on a sized pad.
        paper.layout(0, 0, 200, 100);
        // After recycle, a draw followed by a stroke must still leave a bitmap to read.
        paper.recycle();
        paper.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 60, 40, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, 100, 60, 0));
        assertNotNull(paper.getBitmap());
    }

    @Test
    public void sealDialogListsTheSealsOfTheAccountAndPlacesThePickedOne() throws Exception {
        server.putContract("c2", "合同", PDF.getBytes(StandardCharsets.ISO_8859_1));
        // Seals for account types 1 and 0; the dialog must list only the one matching the
        // contract's type 1.
        server.putSeal("1", png(Color.RED));
        server.putSeal("0", png(Color.BLUE));
        Intent open = new Intent(app, PdfSignActivity.class).putExtra("contractId", "c2")
                .putExtra("contractName", "合同").putExtra("accountType", "1").putExtra("status", "1");
        PdfSignActivity pdf = Robolectric.buildActivity(PdfSignActivity.class, open).setup().get();
        waitFor(() -> ((CFCAPDFView) pdf.findViewById(R.id.pdfview)).getPageCount() == 1);

        pdf.findViewById(R.id.sim_pdf_bottom_toolbar_select_seal).performClick();
        // The latest dialog is the seal picker that the tap has just shown.
        SealSelectDialog dialog = (SealSelectDialog) ShadowDialog.getLatestDialog();
        GridView seals = dialog.findViewById(R.id.dialog_sealview_gridView);
        // The seal list is fetched from the stub, so waiting for an adapter waits for that answer.
        waitFor(() -> seals.getAdapter() != null);
        assertEquals("only the seals of the contract's account type", 1, seals.getAdapter().getCount());
        // performItemClick needs a row view, which getView with a null convert view builds;
        // picking a seal closes the dialog and shows the seal view.
        seals.performItemClick(seals.getAdapter().getView(0, null, seals), 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfsealview).getVisibility());
    }

    /** The camera as on a device: a capture session asked for without a handler reports on the caller's looper. */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class CallerLooperCameraDevice extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            // A given handler is passed through unchanged, and only a null one is replaced by the
            // calling thread's looper.
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    @Test
    @Config(shadows = CallerLooperCameraDevice.class)
    public void liveCheckPassesOnTheCameraFramesAndTheFaceCheckSucceeds() throws Exception {
        // A front-facing camera with id 1 is registered, so the live check finds a camera to open.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("1", front);
        FaceCheckActivity face = Robolectric.buildActivity(FaceCheckActivity.class).setup().get();
        face.findViewById(R.id.check_face).performClick();
        ShadowActivity.IntentForResult liveIntent = shadowOf(face).getNextStartedActivityForResult();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, liveIntent.intent).setup().get();
        // Runs what was posted to the main looper while the live screen started, before the
        // preview is fed.
        shadowOf(Looper.getMainLooper()).idle();

        // The camera's preview surface comes up, then the preview frames are drawn to it one by one.
        TextureView preview = find(live.getWindow().getDecorView(), TextureView.class);
        // A texture with name 0 is enough, since frames reach the live check only through the
        // listener calls below.
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        // The listener is called by hand, as the system does when the surface becomes available,
        // here at 640 by 480.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 480);
        // Up to 1000 frames, each followed by an idle and a 2 ms sleep, until the live activity
        // sets its result.
        for (int i = 0; i < 1000 && shadowOf(live).getResultIntent() == null; i++) {
            preview.getSurfaceTextureListener().onSurfaceTextureUpdated(surface);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        assertEquals(1, shadowOf(live).getResultCode());
        byte[] photo = shadowOf(live).getResultIntent().getByteArrayExtra("data");
        // One byte per colour channel, width times height times 3; a 640 by 480 view, for example,
        // gives 921600 bytes.
        assertEquals("the last preview frame, as RGB", preview.getWidth() * preview.getHeight() * 3, photo.length);

        shadowOf(face).receiveResult(liveIntent.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        assertTrue(face.isFinishing());
        assertTrue(shadowOf(face).getResultIntent().getBooleanExtra("isfaceCheckSuccess", false));
        // The face check keeps the photo in ConstantModel.PHOTO_DATA, Base64-encoded without line
        // breaks.
        assertEquals(Base64.encodeToString(photo, Base64.NO_WRAP), ConstantModel.PHOTO_DATA);
    }

    @Test
    public void interruptedOrTimedOutLiveCheckKeepsTheFaceCheckOpen() {
        FaceCheckActivity face = Robolectric.buildActivity(FaceCheckActivity.class).setup().get();
        face.findViewById(R.id.check_face).performClick();
        // getNextStartedActivity consumes the live intent, and result code 0 with no data shows
        // the interrupted toast.
        shadowOf(face).receiveResult(shadowOf(face).getNextStartedActivity(), 0, null);
        assertEquals("人脸检测中断", ShadowToast.getTextOfLatestToast());
        face.findViewById(R.id.check_face).performClick();
        // A second tap starts a new intent; CODE_TIMEOUT shows the failure toast, and neither
        // result finishes the face check.
        shadowOf(face).receiveResult(shadowOf(face).getNextStartedActivity(), LiveExecption.CODE_TIMEOUT, null);
        assertEquals("人脸检测失败", ShadowToast.getTextOfLatestToast());
        assertFalse(face.isFinishing());
    }
}
