/*
 * Shows three switches, each backed by a boolean preference whose key is stored as the switch's
 * tag, so a single listener serves all of them. Each change is written straight to preferences.
 * The recognition switch also starts CallListenerService when turned on and stops it when turned
 * off.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cmic.supersim.R;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.window.CallListenerService;

/**
 * 安全防护设置（SafeDefendActivity 右上角）：来电拦截、来电识别、骚扰短信三项开关，
 * 即 SafeDefendActivity 读取的 CLICK_* 标志。来电识别关闭即停止 CallListenerService，打开则按其启动条件重新启动。
 */
public class SetingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        bindSwitch(R.id.switch_phone_intercept, "CLICK_PHONE_INTERCEPT");
        bindSwitch(R.id.switch_phone_recognize, "CLICK_PHONE_RECOGNIZE");
        bindSwitch(R.id.switch_harass_sms, "CLICK_HARASS_SMS");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindSwitch(int id, String key) {
        Switch switchView = findViewById(id);
        switchView.setTag(key);
        // setChecked runs before the listener is attached, so loading the saved value neither
        // writes it back nor starts or stops the service; keys never saved read as off.
        switchView.setChecked(SPUtils.getBoolean(this, key, false));
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String key = (String) buttonView.getTag();
        SPUtils.put(this, key, isChecked);
        // Only this key has a side effect; the other two switches are just stored.
        if ("CLICK_PHONE_RECOGNIZE".equals(key)) {
            if (isChecked) {
                CallListenerService.startActionService(this);
            } else {
                stopService(new Intent(this, CallListenerService.class));
            }
        }
    }
}
