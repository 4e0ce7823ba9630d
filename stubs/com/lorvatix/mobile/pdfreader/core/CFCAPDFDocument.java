// Stand-in for the native PDF engine. It opens the file, finds the page objects (/Type /Page) and
// their /MediaBox with plain text matching (no compressed object streams, no decryption), lays the
// pages out one after another at the view's width, and renders blank white page bitmaps. It reads
// no form widgets and no signatures; sealing only checks the page and area.
package com.lorvatix.mobile.pdfreader.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.lorvatix.mobile.pdfreader.exception.CFCAPDFException;
import com.lorvatix.mobile.pdfreader.signature.SealParameter;
import com.lorvatix.mobile.pdfreader.signature.VerifySignatureResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CFCAPDFDocument {

    public static final int WIDGET_NONE = 0;
    public static final int WIDGET_NORMAL = 1;
    public static final int WIDGET_SIGNED = 2;
    public static final int WIDGET_UNSIGNED = 3;
    public static final int WIDGET_NOT_SUPPORTED = 4;

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages(?![A-Za-z])");
    private static final String NUM = "\\s*(-?[\\d.]+)";
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[" + NUM + NUM + NUM + NUM + "\\s*\\]");
    /** A4 in points, for pages whose size is not found. */
    private static final float[] DEFAULT_SIZE = {595f, 842f};

    private final String content;
    private final List<float[]> realSizes = new ArrayList<>();
    private float scale = 1f;
    private String fileHash;

    private CFCAPDFDocument(String content) {
        this.content = content;
    }

    public static CFCAPDFDocument newDocument(String path) throws IOException, CFCAPDFException {
        String content = new String(Files.readAllBytes(new File(path).toPath()), Charset.forName("ISO-8859-1"));
        if (!content.startsWith("%PDF-")) {
            throw new CFCAPDFException("Not a PDF file");
        }
        return new CFCAPDFDocument(content);
    }

    public boolean needsPassword() {
        return content.contains("/Encrypt");
    }

    /** The stand-in can not decrypt, so no password is accepted. */
    public boolean verifyPassword(String password) {
        return false;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void parseDocument() throws CFCAPDFException {
        float[] inherited = DEFAULT_SIZE;
        Matcher pages = PAGES.matcher(content);
        if (pages.find()) {
            float[] box = mediaBoxOfObjectAt(pages.start());
            if (box != null) inherited = box;
        }
        Matcher page = PAGE.matcher(content);
        while (page.find()) {
            float[] box = mediaBoxOfObjectAt(page.start());
            realSizes.add(box != null ? box : inherited);
        }
        if (realSizes.isEmpty()) {
            throw new CFCAPDFException("No page found");
        }
    }

    /** Width and height of the /MediaBox inside the object around pos, or null. */
    private float[] mediaBoxOfObjectAt(int pos) {
        int start = content.lastIndexOf(" obj", pos);
        int end = content.indexOf("endobj", pos);
        Matcher m = MEDIA_BOX.matcher(content.substring(Math.max(start, 0), end < 0 ? content.length() : end));
        if (!m.find()) return null;
        return new float[]{
                Math.abs(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1))),
                Math.abs(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)))};
    }

    public int getPageCount() {
        return realSizes.size();
    }

    /** Lays the pages out at this width (the view's width); page sizes below are in these units. */
    public void setViewWidth(int width) {
        float widest = 0;
        for (float[] size : realSizes) widest = Math.max(widest, size[0]);
        scale = widest > 0 ? width / widest : 1f;
    }

    public float getRealPageWidth(int page) {
        return realSizes.get(page)[0];
    }

    public float getRealPageHeight(int page) {
        return realSizes.get(page)[1];
    }

    public float getPageWidth(int page) {
        return realSizes.get(page)[0] * scale;
    }

    public float getPageHeight(int page) {
        return realSizes.get(page)[1] * scale;
    }

    /** Start of the page along the scroll axis. */
    public float getPageOffset(int page, boolean vertical) {
        float offset = 0;
        for (int i = 0; i < page; i++) {
            offset += vertical ? getPageHeight(i) : getPageWidth(i);
        }
        return offset;
    }

    public float getDocLength(boolean vertical) {
        return getPageOffset(getPageCount(), vertical);
    }

    /** The page at this offset along the scroll axis, clamped to the document. */
    public int getPage(float offset, boolean vertical) {
        int page = 0;
        float end = vertical ? getPageHeight(0) : getPageWidth(0);
        while (offset >= end && page < getPageCount() - 1) {
            page++;
            end += vertical ? getPageHeight(page) : getPageWidth(page);
        }
        return page;
    }

    /** Renders the page area as a blank white bitmap. */
    public CFCAPDFPage renderPage(CFCAPDFPageInfo pageInfo, boolean bestQuality) {
        RectF src = pageInfo.getSrcRect();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(src.width())), Math.max(1, Math.round(src.height())),
                bestQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        return new CFCAPDFPage(pageInfo, bitmap);
    }

    /** Widgets are not read by the stand-in. */
    public int getWidgetType(int page, float x, float y) {
        return WIDGET_NONE;
    }

    public RectF getWidgetBounds(int page, float x, float y) {
        return new RectF();
    }

    /** 0 when the seal area lies on the page, -1 otherwise; nothing is written to the file. */
    public long seal(SealParameter parameter) {
        int page = parameter.getPage();
        if (page < 0 || page >= getPageCount()) return -1;
        RectF pageRect = new RectF(0, 0, getRealPageWidth(page), getRealPageHeight(page));
        return pageRect.contains(parameter.getBounds()) ? 0 : -1;
    }

    /** Signatures are not read by the stand-in: none are found. */
    public List<VerifySignatureResult> verifySignatures(String crl, String caList, int clickedOnly) {
        return Collections.emptyList();
    }
}
