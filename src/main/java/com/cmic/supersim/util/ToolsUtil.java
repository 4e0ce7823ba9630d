/*
 * Groups unrelated static helpers: a lazily built ReactInstanceManager kept for the process,
 * installed-app checks that treat NameNotFoundException as absent, clipboard read and write,
 * intents for a QQ chat and plain-text sharing, phone number cleanup, Base64 encoding of bitmaps
 * and files, and keyboard hiding. Some of the checks also show a toast through ToastUtil when they
 * fail.
 */
package com.cmic.supersim.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cmic.supersim.MainApplication;
import com.cmic.supersim.R;
import com.cmic.supersim.base.Constant;
import com.cmic.supersim.react.SimReactPackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

public class ToolsUtil {

    /**
     * Built on first request and reused; nothing in this class resets it.
     */
    private static ReactInstanceManager reactInstanceManager;

    public static ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            // Autolinked packages come from PackageList, and SimReactPackage is appended so the
            // app's own native modules are registered too. The activity set is whichever was on
            // top at the first build; later calls return the same manager without updating it.
            List<ReactPackage> packages = new PackageList(MainApplication.getInstance()).getPackages();

            //添加应用自己的原生模块
            packages.add(new SimReactPackage());

            // 构建自定义的ReactInstanceManager
            reactInstanceManager = ReactInstanceManager.builder().setApplication(MainApplication.getInstance())
                    .setCurrentActivity(ActivityManager.getInstance().getTopActivity())
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModulePath("index")
                    .addPackages(packages)
                    .setUseDeveloperSupport(Constant.debugEnabled)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        }
        return reactInstanceManager;
    }

    /**
     * 检测是否安装qq
     */
    public static boolean isQqInstalled(Context context) {
        // A missing QQ both returns false and shows the not-installed toast, so openQqChat shows
        // no message of its own.
        try {
            return context.getPackageManager().getApplicationInfo("com.tencent.mobileqq", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.showResource(context, R.string.noInstallAppTip);
        }
        return false;
    }

    /**
     * 检测是否安装QQ或者TIM
     */
    public static boolean isQqOrTimInstalled(Context context) {
        // QQ is tried first and TIM second; the toast appears only when both lookups fail.
        try {
            if (context.getPackageManager().getApplicationInfo("com.tencent.mobileqq", 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        try {
            if (context.getPackageManager().getApplicationInfo("com.tencent.tim", 0) != null) {
                return true;
            }
        } catch (Exception e) {

        }
        ToastUtil.showResource(context, R.string.noInstallAppTip);
        return false;
    }

    /**
     * 获取粘贴板信息
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboard.getPrimaryClip();
        // Only the first clip item is read. No clip, no items or empty text all return an empty
        // string rather than null.
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            CharSequence text = primaryClip.getItemAt(0).getText();
            if (!TextUtils.isEmpty(text)) {
                return text.toString();
            }
        }
        return "";
    }

    /**
     * 开启QQ会话
     */
    public static void openQqChat(Context context, String qqNumber) {
        // When QQ is missing, nothing is launched apart from the toast from isQqInstalled; a
        // failed launch is ignored.
        if (ToolsUtil.isQqInstalled(context)) {
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {

            }
        }
    }

    /**
     * 判断为数字
     */
    public static boolean isNumeric(String str) {
        // The sign is optional and the digit part may be empty, so "", "+" and "-" all return
        // true, while "1.5" returns false.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 是否安装 com.cmcc.uiccacm
     */
    public static boolean isCmccAppInstalled(Context context) {
        try {
            if (context.getPackageManager().getApplicationInfo("com.cmcc.uiccacm", 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    /**
     * Bitmap转化为base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // PNG ignores the quality value, and a null bitmap returns null. The stream is
                // closed before toByteArray, which still works because closing a
                // ByteArrayOutputStream has no effect; the finally block closes it again.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks, unlike the NO_WRAP used in fileToBase64.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 分享文本
     */
    public static void shareText(Context context, String title, String appName, String appDownloadUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Title, name and link go on separate lines, and a null piece shows up as the text null.
        // The intent is started directly, without a chooser.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + appName + "\n" + appDownloadUrl);
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    /**
     * 过滤号码
     */
    public static String normalizePhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        // Non-digits are stripped first, so "+86 123-4567" becomes 861234567 and then 1234567. The
        // 86 test can come first because 086 and 0086 start with 0. Any digit string that begins
        // with 86 loses those two digits.
        phone = Pattern.compile("[^0-9]").matcher(phone).replaceAll("");
        if (phone.startsWith("86")) {
            phone = phone.replaceFirst("86", "");

        } else if (phone.startsWith("086")) {
            phone = phone.replaceFirst("086", "");

        } else if (phone.startsWith("0086")) {
            phone = phone.replaceFirst("0086", "");
        }
        return phone;
    }

    /**
     * 文件转换成base64
     */
    public static String fileToBase64(String filePath, boolean requestBodyFormat) {
        try {
            FileInputStream inputFile = new FileInputStream(new File(filePath));

            // Reads in 8 KB chunks. A read error stops the loop, but the bytes read so far are
            // still encoded.
            byte[] buffer = new byte[8 * 1024];

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int numberRead;

            try {
                while ((numberRead = inputFile.read(buffer)) != -1) {
                    baos.write(buffer, 0, numberRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String encodedText = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            // An empty file yields an empty encoding and returns an empty string, as a missing
            // file does.
            if (TextUtils.isEmpty(encodedText)) {
                return "";
            }
            // The prefix holds a literal backslash before the slash, giving
            // data:image\/jpeg;base64, in front of the data.
            return (requestBodyFormat ? "data:image\\/jpeg;base64," : "") + encodedText;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View etInput) {
        InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token is taken from the window of the view passed in.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etInput.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 复制文字
     */
    public static void copyToClipboard(Context context, String text) {
        try {
            // Empty text is skipped silently. On success the 复制成功 toast is shown, and any failure
            // is swallowed.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, text);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil.show(context, "复制成功");
        } catch (Exception e) {
        }
    }

    /**
     * 占位方法，空实现
     */
    public static void noop(Context context) {
    }
}
