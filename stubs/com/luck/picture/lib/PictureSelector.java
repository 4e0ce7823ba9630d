// Stand-in for PictureSelector 2.x (com.luck.picture.lib): opens the system's image picker or camera
// instead of the library's own album screens.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode, false);
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode, true);
    }

    /**
     * Reads what a picker or camera started with forResult(requestCode) returned: the picked
     * content uri, or the camera's preview bitmap saved to a temporary JPEG file.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        // At most one item is returned, since a multiple pick's ClipData is not read; the library
        // returns every selection.
        Uri uri = data.getData();
        Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
        if (uri != null) {
            result.add(new LocalMedia(uri.toString()));
        } else if (bitmap instanceof Bitmap) {
            try {
                File file = File.createTempFile("camera_", ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                result.add(new LocalMedia(file.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
