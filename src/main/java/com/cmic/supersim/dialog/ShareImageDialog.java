/*
 * Presents a bottom sheet that shares one remote image to WeChat chat or moments, to QQ, or saves
 * it to the device's pictures. The dialog must be opened through showWithImage. That method stores
 * the activity and the URL and starts a Glide preload, whose callbacks fill bitmap and loadState.
 * Each share button first passes checkImageReady, which blocks the action until the load has
 * finished and retries a failed load. Storage actions then go through an XXPermissions request
 * before writing the bitmap. Every click dismisses the sheet.
 */
package com.cmic.supersim.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cmic.supersim.R;
import com.cmic.supersim.util.ConstantModel;
import com.cmic.supersim.util.ImageUtils;
import com.cmic.supersim.util.QQUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.util.Utils;
import com.cmic.supersim.util.WXUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareImageDialog extends Dialog {
    private LinearLayout weChatButton;
    private LinearLayout weChatGroupButton;
    private LinearLayout saveFileButton;
    private LinearLayout qqButton;
    private TextView cancelView;
    private TextView titleView;
    private String imageUrl;
    /**
     * Set by showWithImage and used for permission requests, QQ sharing and UMUtil events, so it
     * is null until the dialog is opened that way.
     */
    private Activity activity;
    /**
     * Filled only by the Glide success callback. It keeps the previous image when a later load is
     * started or fails, so loadState, not this field alone, decides whether a share may proceed.
     */
    private Bitmap bitmap = null;
    /**
     * One map is reused for every event and cleared before each put, so an event never carries a
     * key from an earlier click.
     */
    private Map<String, String> params;


    /**
     * 0 初始化
     * 1 已加载到
     * 2 加载失败
     */
    private int loadState = 0;

    public ShareImageDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Lets a tap outside the sheet close it.
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        params = new HashMap<>();
        View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        titleView = dialog_view.findViewById(R.id.share_title);
        weChatButton = dialog_view.findViewById(R.id.share_we_chat);
        weChatGroupButton = dialog_view.findViewById(R.id.share_we_chat_group);
        saveFileButton = dialog_view.findViewById(R.id.share_save_file);
        qqButton = dialog_view.findViewById(R.id.share_qq);
        cancelView = dialog_view.findViewById(R.id.tvCancel);

        setContentView(dialog_view);

        CustomDialogClickListener listener = new CustomDialogClickListener();
        weChatButton.setOnClickListener(listener);
        weChatGroupButton.setOnClickListener(listener);
        saveFileButton.setOnClickListener(listener);
        qqButton.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Full screen width combined with bottom gravity and the bottom animation makes the window
        // appear as a sheet along the lower edge.
        lp.width = d.widthPixels;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnim);
    }

    /**
     * Starts an asynchronous preload of imageUrl without drawing anything; the two callbacks only
     * record the outcome in loadState and bitmap. Both return false, so Glide's own handling of
     * the result still runs.
     */
    private void loadImage() {
        Glide.with(getContext()).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loadState = 2;
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The drawable is turned into one Bitmap so the WeChat, QQ and save paths can all
                // share the same image.
                bitmap = Utils.drawableToBitmap(drawable);
                loadState = 1;
                return false;
            }
        }).preload();
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Each share branch runs only if checkImageReady passes. It clears params, logs a
            // click_invitation_poster event whose value names the target, then performs the share.
            // The cancel view has no case and reaches dismiss through default.
            switch (v.getId()) {
                case R.id.share_we_chat:
                    if (checkImageReady()) {
                        params.clear();
                        params.put("click_invitation_poster_num", "wechat");
                        UMUtil.onEventObject(activity,"click_invitation_poster",params);
                        // The last argument differs by button: 0 for the chat button here and 1
                        // for the group button below.
                        WXUtil.shareImage(getContext(), bitmap, 0);
                    }
                    break;
                case R.id.share_we_chat_group:
                    if (checkImageReady()) {
                        params.clear();
                        params.put("click_invitation_poster_num", "moments");
                        UMUtil.onEventObject(activity,"click_invitation_poster",params);
                        WXUtil.shareImage(getContext(), bitmap, 1);
                    }
                    break;
                case R.id.share_save_file:
                    if (checkImageReady()) {
                        params.clear();
                        params.put("click_invitation_poster_num", "local");
                        UMUtil.onEventObject(activity,"click_invitation_poster",params);
                        saveToLocal();

                    }
                    break;
                case R.id.share_qq:
                    if (checkImageReady()) {
                        params.clear();
                        params.put("click_invitation_poster_num", "QQ");
                        UMUtil.onEventObject(activity,"click_invitation_poster",params);
                        shareToQq();
                    }
                    break;
                default:
                    break;
            }
            // Runs for every click, including cancel and any share blocked by checkImageReady, so
            // the sheet always closes. The permission callbacks started above keep using activity
            // and bitmap after dismissal.
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }


    }

    /**
     * Once every storage permission is granted, writes the bitmap to the cache folder as
     * invite_post.jpg and hands that path to QQ. A partial grant (isAll false) does nothing.
     */
    private void shareToQq() {
        XXPermissions.with(activity).permission(Permission.Group.STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    String imagePath = saveBitmapToCache(getContext(), "invite_post",bitmap);
                    QQUtil.shareImageToQQ(activity, imagePath, null);
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // A permission tip is shown only when quick is true; other denials pass silently.
                if (quick) {
                    ToastUtil.showPermissionTip(getContext());
                }
            }
        });
    }
    /**
     * Once all storage permissions are granted, saves the bitmap to the pictures collection
     * through ImageUtils. Any exception becomes a failure toast instead of propagating.
     */
    private void saveToLocal() {
        XXPermissions.with(activity).permission(Permission.Group.STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    try {
                        ImageUtils.saveBitmapToPictures(getContext(), bitmap);
                        ToastUtil.show(getContext(), "图片保存成功！");
                    } catch (Exception e) {
                        ToastUtil.show(getContext(), "图片保存失败！");
                    }
                }
            }
            @Override
            public void noPermission(List<String> denied, boolean quick) {
                if (quick) {
                    ToastUtil.showPermissionTip(getContext());
                }
            }
        });
    }

    /**
     * show() runs first, so the first call triggers onCreate and the views are built. The activity
     * and URL are recorded next. Resetting loadState to 0 then makes the buttons wait for this
     * URL, even if bitmap still holds an earlier image.
     */
    public void showWithImage(Activity activity, String url) {
        super.show();
        this.activity = activity;
        this.imageUrl = url;
        loadState = 0;
        loadImage();
    }

    /**
     * Gatekeeper for every share button. State 0 means the image is still loading, so it only
     * shows a toast. State 2 starts a new load and asks the user to retry; loadState stays 2 until
     * that retry's callback fires, so a tap before then starts yet another load. State 1 passes
     * only when a bitmap was actually produced.
     */
    private boolean checkImageReady() {
        if (loadState == 0) {
            ToastUtil.show(getContext(), "图片加载中...");
            return false;
        } else if (loadState == 2) {
            loadImage();
            ToastUtil.show(getContext(), "图片加载失败，请重试...");
            return false;
        }
        // State 1 alone is not enough; a null bitmap is still reported as a failed load.
        if (bitmap == null) {
            ToastUtil.show(getContext(), "图片加载失败，请重试...");
            return false;
        }
        return true;
    }


    /**
     * Writes the bitmap as a JPEG to image/<fileName>.jpg under the app's private files directory
     * and returns the file path, or null on any IOException. An existing file is opened without
     * append and overwritten, so repeated calls with one name leave a single file.
     */
    public static String saveBitmapToFiles(Context context,String fileName, Bitmap bitmap) {
        String fileBasePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/image/";
        File file;
        try {
            file = new File(fileBasePath + fileName + ".jpg");
            if (!file.exists()) {
                // Creates the image folder first, because createNewFile needs the parent directory
                // to exist.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, though the format remains lossy.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file.getPath();
    }

    /**
     * Performs the same write as saveBitmapToFiles but joins the name directly onto
     * ConstantModel.CACHE, so that path must end with a separator for the file to land inside it.
     * shareToQq always passes invite_post, so each QQ share overwrites the same file.
     */
    public static String saveBitmapToCache(Context context,String fileName, Bitmap bitmap) {
        String fileBasePath = ConstantModel.CACHE;
        File file;
        try {
            file = new File(fileBasePath + fileName + ".jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file.getPath();
    }

}
