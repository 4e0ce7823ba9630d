/*
 * Entry activity for deep links. It shows a stretched splash image, starts NewMainActivity in a
 * new task, tries the URI on MRouterHandler, and finishes in all cases. URIs the router does not
 * take go to dispatchUrl, which 1.5 s later either opens a card-detail web page or sends the URI
 * to React Native as WakeupAppOutsideNotice. The lifecycle overrides only wrap their super calls
 * with NBS instrumentation calls.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cmic.supersim.activity.NewMainActivity;
import com.cmic.supersim.R;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.router.MRouterHandler;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class NewWebOpenActivity extends AppCompatActivity{

    private MRouterHandler routerHandler;
    public NBSTraceUnit _nbsTraceUnit;
    /**
     * A URI with both cardDetailWeb and http is cut from its last "http" onward and opened in
     * WebViewActivity; "&source=app" is added when that tail already has a "?", and a tail without
     * one is used unchanged. Other URIs emit true and go to React Native. An exception is printed
     * and emits nothing.
     */
    private void dispatchUrl(String uri) {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            try {
                if (uri.contains("cardDetailWeb") && uri.contains("http")) {
                    String url = uri.substring(uri.lastIndexOf("http"));
                    WebViewActivity.start(NewWebOpenActivity.this, "名片信息", url.contains("?") ? url +"&source=app":url);
                    e.onNext(false);
                } else {
                    e.onNext(true);
                }
            } catch (Exception event) {
                event.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).delaySubscription(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        // True only for URIs that were not card-detail links.
                        if (value) {
                            ToolsModule.sendEventToRN(
                                    "WakeupAppOutsideNotice", uri);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so creation is timed; the finally block closes it
        // with activityCreateEndIns.
        NBSTraceEngine.startTracing(NewWebOpenActivity.class.getName());
        super.onCreate(savedInstanceState);
        ImageView splashIv = new ImageView(this);
        splashIv.setImageResource(R.mipmap.splash_bg);
        splashIv.setBackgroundColor(Color.WHITE);
        splashIv.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(splashIv);

        Intent i = new Intent(this, NewMainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the main activity outlive this one, which finishes at the
        // end of onCreate.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        routerHandler = MRouterHandler.getInstance();
        try {
            if (getIntent() != null) {
                final Uri uri = getIntent().getData();
                // Routing runs first, and dispatchUrl gets only the links the router reports it
                // did not handle.
                if (uri != null && !routerHandler.route(this, uri.toString())) {
                    //路由未处理的唤起链接，转交给 JS 层
                    dispatchUrl(uri.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if routing throws, so this activity never stays on screen.
            finish();
            com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode , NewWebOpenActivity.class.getName());
        return super.onKeyDown(keyCode , event);
    }

    @Override
    protected void onRestart()
    {
        // Each lifecycle override pairs NBS begin and end calls around super.
        NBSAppInstrumentation.activityRestartBeginIns(NewWebOpenActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(NewWebOpenActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewWebOpenActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewWebOpenActivity.class.getName());
        super.onStop();
    }

}
