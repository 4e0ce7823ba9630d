/*
 * Base activity that fixes the setup order for subclasses. onCreate sets the transition, a view
 * cache, the orientation, outside-touch behaviour and the status bar, then inflates getLayoutId
 * and calls initView, initListeners and initData in that order. Clicks on views wired through
 * setOnClick reach the abstract processClick, wrapped in instrumentation enter and exit calls.
 * findView caches lookups per id, and an optional EventBus registration is tracked by a flag so
 * that onDestroy only unregisters what was registered.
 */
package com.cmic.supersim.mvpbase;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cmic.supersim.R;
import com.cmic.supersim.util.ConfigInfo;
import com.cmic.supersim.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * activity的基类，用来防止findViewById这个操作过于繁琐而且容易出错
 */
@NBSInstrumented
public abstract class MvpBaseActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean registered = false;

    /**
     * 句柄缓存工具
     */
    private SparseArray<View> viewCache;

    /**
     * @return 传递一个layout文件
     */
    public abstract int getLayoutId();

    /**
     * 这三个方法在onCreate中依次调用
     */
    public abstract void initView();

    public abstract void initListeners();

    public abstract void initData();

    /**
     * 点击回调
     */
    public abstract void processClick(View view);

    /**
     * 封装好的一个findViewById()方法，直接生成了对应的类型，不需要进行强制类型转换
     * 不需要声明对应的参数类型
     *
     * @param id 传递进来的id参数
     * @return 返回view操作而已
     */
    @SuppressWarnings("unchecked")
    public <E extends View> E findView(int id) {
        // viewCache is created in onCreate, so calling this earlier throws. A null lookup is
        // cached too, but get then returns null again, so a missing view is looked up again on
        // each call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return (E) view;
    }

    /**
     * 设置状态栏颜色 id为颜色资源ID
     */
    void setStatusBar(int id) {
        // Requesting no title has to happen before setContentView, which is why onCreate calls
        // this method before inflating the layout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // An id of 0 falls back to the default title colour; onCreate passes that same colour
            // explicitly.
            if (id == 0) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.safe_new_title));
            } else {
                window.setStatusBarColor(ContextCompat.getColor(this, id));
            }
        }
    }

    /**
     * Toast提示用户
     *
     * @param text 提示信息
     */
    public void showToast(String text) {
        ToastUtil.show(this, text);
    }

    protected void registerEventBus() {
        // The flag keeps a second call from registering this subscriber with EventBus twice.
        if (registered) {
            return;
        }
        registered = true;
        EventBus.getDefault().register(this);

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        processClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        super.onCreate(savedInstanceState);
        //新建一个容器
        viewCache = new SparseArray<View>();
        // ConfigInfo.enabled selects portrait when true and landscape otherwise.
        if (ConfigInfo.enabled) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置为竖屏模式
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //设置为横屏模式
        }
        // 判断点击屏幕是否结束操作
        if (ConfigInfo.forceFlag) {
            this.setFinishOnTouchOutside(true);
        } else {
            this.setFinishOnTouchOutside(false);
        }
        // 设置状态栏颜色
        setStatusBar(R.color.safe_new_title);
        // The layout is set before the init hooks run, so findView inside initView can resolve
        // ids.
        setContentView(getLayoutId());
        initView();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registerEventBus ran, so activities that never subscribed skip
        // EventBus.
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
    }

    public <E extends View> void setOnClick(E view) {
        view.setOnClickListener(this);
    }
}
