// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the selection options and the start of the
// pick. A pick with a listener runs through a headless fragment that crops the picked image to the
// aspect ratio and compresses it into the cache folder when asked.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class PictureSelectionModel {

    private final Activity activity;
    private final int chooseMode;
    private final boolean camera;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean enableCrop;
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean compress;
    private int minimumCompressSizeKb = 100;

    PictureSelectionModel(Activity activity, int chooseMode, boolean camera) {
        this.activity = activity;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    /**
     * The engine is ignored, like every option here whose setter only returns this;
     * PictureSelector stores these options and applies them in its own picker screens.
     */
    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean directReturn) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enable) {
        enableCrop = enable;
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotate) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean isCompress) {
        compress = isCompress;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSizeKb = kb;
        return this;
    }

    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        return this;
    }

    public PictureSelectionModel setPictureCropStyle(PictureCropParameterStyle style) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        return this;
    }

    /** The caller's onActivityResult gets the result; PictureSelector.obtainMultipleResult reads it. */
    public void forResult(int requestCode) {
        // Opens the system camera or content picker, not PictureSelector's own selection screen.
        activity.startActivityForResult(intent(), requestCode);
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        ResultFragment fragment = new ResultFragment();
        fragment.model = this;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, "picture_selector").commitAllowingStateLoss();
    }

    private Intent intent() {
        if (camera) {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType(chooseMode == PictureMimeType.ofImage() ? "image/*" : "*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != PictureConfig.SINGLE);
    }

    LocalMedia process(Context context, Uri uri) throws IOException {
        LocalMedia media = new LocalMedia(uri.toString());
        if (!enableCrop && !compress) {
            return media;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return media;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        if (bitmap == null) {
            return media;
        }
        if (enableCrop) {
            // The crop is taken around the centre with no crop screen, where PictureSelector lets
            // the user adjust it in its uCrop editor.
            bitmap = cropToAspectRatio(bitmap);
            media.setCutPath(write(context, bitmap, "crop_", 100));
        }
        // PictureSelector compresses with Luban; this stub re-encodes the cropped or original
        // bitmap as JPEG at quality 80.
        if (compress && bytes.size() > minimumCompressSizeKb * 1024) {
            media.setCompressPath(write(context, bitmap, "compress_", 80));
        }
        return media;
    }

    private Bitmap cropToAspectRatio(Bitmap bitmap) {
        // Here a zero or negative ratio returns the image uncropped.
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = Math.min(width, height * aspectRatioX / aspectRatioY);
        int cropHeight = Math.min(height, cropWidth * aspectRatioY / aspectRatioX);
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
    }

    private static String write(Context context, Bitmap bitmap, String prefix, int quality) throws IOException {
        File file = File.createTempFile(prefix, ".jpg", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file.getPath();
    }

    /** Starts the picker and hands its result to the listener. */
    public static class ResultFragment extends Fragment {

        PictureSelectionModel model;
        OnResultCallbackListener<LocalMedia> listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (model == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(model.intent(), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LocalMedia media = null;
            // Only the single returned Uri is read, so a multiple pick gives one item, where
            // PictureSelector returns every selected image.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                try {
                    media = model.process(getActivity(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (media != null) {
                listener.onResult(Collections.singletonList(media));
            } else {
                listener.onCancel();
            }
        }
    }
}
