/*
 * Decodes QR codes from CameraX analysis frames with ZXing, limited to a square matching the
 * on-screen scan frame. Each frame's luminance plane is copied, rotated a quarter turn clockwise,
 * cropped and binarized before decoding, and a hit is posted to the listener on the UI thread.
 * Holding a frame open pauses delivery: after a hit, or after a miss while stopScanning is in
 * effect, the frame stays as pendingImage until resumeScanning closes it.
 */
package com.cmic.supersim.camera;

import android.graphics.ImageFormat;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.cmic.supersim.util.MLogUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRCodeAnalyzer implements ImageAnalysis.Analyzer {
    //允许识别的格式
    private List allowedFormats = Arrays.asList(ImageFormat.YUV_420_888, ImageFormat.YUV_444_888);
    private CameraCallbackListener callbackListener;
    /**
     * Used only to post results onto the UI thread.
     */
    private View previewView;

    //解码提示，只识别二维码
    private Map decodeHints = new HashMap();

    //最近一次交给解码器的图片，停止扫描时不关闭，恢复扫描时再关闭
    private ImageProxy pendingImage = null;

    //是否正在扫描
    private boolean scanning = true;

    //扫描区域在图像中的位置和大小
    private int imgTop = 0;
    /**
     * Crop origin and side in the rotated image, computed together on the first frame whose top
     * offset comes out nonzero.
     */
    private int imgLeft = 0;
    private int imgWidth = 0;

    //扫描X
    private double widthRatio;
    //扫描Y
    private double topRatio;

    //预览高度
    private int previewHeight = 0;

    //默认的解码实现类
    private MultiFormatReader defaultReader = new MultiFormatReader();
    //拥有提示的解码实现类
    private MultiFormatReader hintedReader;

    /**
     * hintedReader restricts decoding to QR codes, so other barcode types in view are not
     * reported.
     */
    public QRCodeAnalyzer(View previewView, CameraCallbackListener callbackListener) {
        super();
        this.previewView = previewView;
        this.callbackListener = callbackListener;
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS,
                Arrays.asList(BarcodeFormat.QR_CODE)
        );
        hintedReader = new MultiFormatReader();
        hintedReader.setHints(decodeHints);
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        int imgFormat = image.getFormat();
        // The int format is boxed to Integer, which contains matches against the two YUV
        // constants; other formats return at once.
        if (!this.allowedFormats.contains(imgFormat)) {
            //跳过不能识别的格式
            return;
        }
        //读取第一个 plane（Y 平面）的数据，存储于 data
        ImageProxy.PlaneProxy[] planeProxies = image.getPlanes();
        ByteBuffer yBuffer = planeProxies[0].getBuffer();
        // Reading moves the Y buffer's position to its limit.
        byte[] data = readBytes(yBuffer);
        int h = image.getHeight();
        int w = image.getWidth();
        //图像顺时针旋转90度
        byte[] d = new byte[data.length];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                // Source pixel at row i, column j moves to row j, column h-1-i of an h-wide image;
                // with w=4 and h=2 the top-left pixel lands at index 1.
                d[j * h + h - i - 1] = data[w * i + j];
            }
        }
        // The rotated frame is h wide and w tall. With w=640, h=480, topRatio 0.2 and widthRatio
        // 0.5: imgTop 128, imgWidth 320, imgLeft (480-320)/2 = 80, a centred 320 px square. If the
        // ratios give 0, this branch repeats on every frame.
        if (imgTop == 0) {
            imgTop = (int) (w * topRatio);
            imgWidth = (int) (w * widthRatio);
            imgLeft = (h - imgWidth) / 2;
            //第一次使用image只是为了取几个基础信息，没有必要处理，直接关闭并读取下一个
            image.close();
            return;
        }
        MLogUtil.printLong("名片扫描new=imgTop=" + imgTop + ",imgWidth=" + imgWidth + ",imgLeft=" + imgLeft);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                d, h, w, imgLeft, imgTop, imgWidth, imgWidth, false);
        HybridBinarizer binarizer = new HybridBinarizer(source);
        BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
        try {
            // Recorded before decoding so resumeScanning can close the frame if it is left open.
            pendingImage = image;
            // ZXing throws when no QR code is found, which takes the catch path.
            Result result = hintedReader.decode(binaryBitmap);
            MLogUtil.printLong("二维码扫描成功--" + result.getText());
            // The listener runs on the UI thread through the view's queue; this frame is not
            // closed.
            previewView.post(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onQrCodeScanned(result.getText());
                }
            });
        } catch (Exception e) {
            try {
                // A half-second pause after a miss slows retries on the analysis thread.
                Thread.sleep(500);
            } catch (Exception e1) {
            }
            MLogUtil.printLong("二维码扫描中" + e.getMessage());
            // While stopped, the missed frame stays open, holding back later frames until
            // resumeScanning.
            if (scanning) {
                image.close();
            }
        }
    }

    /**
     * Only flips the flag; analyze then leaves the next missed frame open.
     */
    public void stopScanning() {
        MLogUtil.printLong("二维码扫描中-stop");
        scanning = false;
    }

    public void setScanRatios(double topRatio, double widthRatio, int previewHeight) {
        this.topRatio = topRatio;
        this.widthRatio = widthRatio;
        this.previewHeight = previewHeight;
    }

    /**
     * Does nothing unless scanning was stopped and a frame was recorded; closing that frame lets
     * CameraX deliver new ones.
     */
    public void resumeScanning() {
        if (pendingImage == null || scanning)
            return;
        MLogUtil.printLong("二维码扫描中-start");
        ImageProxy p = pendingImage;
        p.close();
        scanning = true;
    }

    /**
     * Copies the buffer's remaining bytes and advances its position.
     */
    public byte[] readBytes(ByteBuffer buffer) {
        buffer.remaining();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return data;
    }


}
