/*
 * Base page class: onCreate sets the layout from getLayoutId and then calls initView, so
 * subclasses look up their views in initView. Each page gets one LoadingDialog, created lazily and
 * used by showLoading and setLoadingMessage. Both of those skip a page that is finishing, and the
 * dialog is dismissed in onDestroy.
 */
package com.cmic.supersim.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cmic.supersim.dialog.LoadingDialog;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.util.ToastUtil;

/**
 * 页面基类：onCreate 里先载入 getLayoutId 的布局，再调 initView；带加载框和提示。
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created on first use by getLoadingDialog; it stays null if no loading was ever shown, which
     * hideLoading checks.
     */
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    public void showLoading() {
        if (!isFinishing()) {
            getLoadingDialog().show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 白色状态栏、深色图标；子类在 getLayoutId 里（setContentView 之前）调用。
     */
    protected void initStatusBar() {
        StatusBarUtil.setStatusBarColor(this, android.R.color.white);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    public void setLoadingMessage(String message) {
        if (!isFinishing()) {
            getLoadingDialog().showWithMessage(message);
        }
    }

    public void showToast(String text) {
        ToastUtil.show(this, text);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open loading dialog before the page is destroyed.
        hideLoading();
        super.onDestroy();
    }
}
