/*
 * Robolectric tests that write small hand-built PDF files to a temporary folder and load them
 * through the builder from CFCAPDFView.fromFile into a view laid out at 1080x1920. They check the
 * page count, page sizes in points, how view pixels map to page coordinates, and the size of the
 * rendered page bitmaps. Each load runs background work inline and then drains the main looper, so
 * the listeners have fired before the assertions run. The failure test checks that a non-PDF file,
 * an encrypted trailer and a missing file are each refused in their own way.
 */
package com.lorvatix.mobile.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.lorvatix.mobile.pdfreader.core.CFCAPDFPage;
import com.lorvatix.mobile.pdfreader.exception.CFCAPDFException;
import com.lorvatix.mobile.pdfreader.exception.PasswordRequiredException;
import com.lorvatix.mobile.pdfreader.listener.OnErrorListener;
import com.lorvatix.mobile.pdfreader.listener.OnLoadCompleteListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PdfDocumentTest {

    /** Two pages: the first inherits 200x300 from /Pages, the second is 400x300. */
    private static final String PDF = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 200 300] >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 400 300] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CFCAPDFViewWithSign view;
    /**
     * -1 means onLoadCompleted never fired, and the failure test asserts it stays that way.
     */
    private int loadedPages = -1;
    private Throwable error;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread instead of a background executor, so the load
        // does not race the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        view = new CFCAPDFViewWithSign(RuntimeEnvironment.getApplication());
        // A fixed 1080 px width sets the scale that every pixel figure in the assertions below is
        // computed from.
        view.layout(0, 0, 1080, 1920);
    }

    private void load(String name, String content) throws Exception {
        File file = folder.newFile(name);
        // ISO-8859-1 writes each character as exactly one byte, so the file holds the PDF text
        // byte for byte.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        CFCAPDFView.fromFile(file)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void onLoadCompleted(int nbOfPages) {
                        loadedPages = nbOfPages;
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        error = t;
                    }
                })
                .load(view);
        // Runs whatever the load posted to the main looper, so callbacks delivered there have
        // fired before load returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pdfOpensWithPageCountSizesAndRenderedPages() throws Exception {
        load("two.pdf", PDF);
        assertEquals(2, loadedPages);
        assertEquals(2, view.getPageCount());

        // Pages are laid out at the view width: the widest (400 pt) becomes 1080 px, scale 2.7.
        CFCAPDFView.DocumentPoint first = view.toRealDocumentPoint(0, 0);
        assertEquals(0, first.page);
        assertEquals(200f, first.pageWidth, 0.01f);
        assertEquals(300f, first.pageHeight, 0.01f);
        // Page 0 is 810 px high, so y = 900 is 90 px (33.3 pt) into page 1.
        CFCAPDFView.DocumentPoint second = view.toRealDocumentPoint(270, 900);
        assertEquals(1, second.page);
        assertEquals(400f, second.pageWidth, 0.01f);
        // Page 1 fills the width, so x = 270 px / 2.7 = 100 pt.
        assertEquals(100f, second.x, 0.01f);
        assertEquals(33.33f, second.y, 0.01f);

        // Both pages fit on screen and are rendered whole.
        assertEquals(2, view.pageManager.getAllPages().size());
        for (CFCAPDFPage page : view.pageManager.getAllPages()) {
            Bitmap bitmap = page.getRenderedBitmap();
            // Widths are 200 pt x 2.7 = 540 px and 400 pt x 2.7 = 1080 px; both pages are 300 pt
            // high, so 300 x 2.7 = 810 px.
            assertEquals(page.getPageInfo().getPage() == 0 ? 540 : 1080, bitmap.getWidth());
            assertEquals(810, bitmap.getHeight());
        }
    }

    @Test
    public void nonPdfLockedAndMissingFilesAreRefused() throws Exception {
        // Content that is not a PDF must reach onError with no onLoadCompleted call.
        load("notes.pdf", "hello, not a pdf");
        assertEquals(-1, loadedPages);
        assertTrue(error instanceof CFCAPDFException);

        // The rest of the file is the readable two-page document, so the only change is the
        // /Encrypt entry in the trailer.
        load("locked.pdf", PDF.replace("trailer << ", "trailer << /Encrypt 5 0 R "));
        // Still -1 here, which means neither of the two loads completed.
        assertEquals(-1, loadedPages);
        assertTrue(error instanceof PasswordRequiredException);

        try {
            // fromFile throws FileNotFoundException itself, before any listener or view is
            // involved; reaching the next line fails the test.
            CFCAPDFView.fromFile(new File(folder.getRoot(), "missing.pdf"));
            throw new AssertionError("missing file accepted");
        } catch (FileNotFoundException expected) {
        }
    }
}
