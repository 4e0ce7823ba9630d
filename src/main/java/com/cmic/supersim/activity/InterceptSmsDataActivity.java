/*
 * Shows the intercepted messages of one phone number. It reads the number from the launching
 * intent and shows it in the header. It then loads every stored message, keeps those whose phone
 * equals that number, and hands the filtered list to a HarassSmsAdapter in a vertical list. The
 * back button only finishes the page.
 */
package com.cmic.supersim.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.supersim.R;
import com.cmic.supersim.adapter.HarassSmsAdapter;
import com.cmic.supersim.db.SMSDbController;
import com.cmic.supersim.greendaobean.SMSDaoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截短信列表：HarassSmsFragment 点开一条骚扰短信后，列出同一号码（extra "smsPhone"）被拦截的全部短信。
 */
public class InterceptSmsDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercept_sms_data);
        String phone = getIntent().getStringExtra("smsPhone");
        ((TextView) findViewById(R.id.sms_phone)).setText(phone);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<SMSDaoBean> messages = new ArrayList<>();
        // The whole table is read and filtered in memory on the main thread. TextUtils.equals
        // treats two nulls as equal, so a missing extra matches rows that have no phone.
        for (SMSDaoBean bean : SMSDbController.getInstance(this).searchAll()) {
            if (TextUtils.equals(phone, bean.getPhone())) {
                messages.add(bean);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HarassSmsAdapter(R.layout.item_harass_sms, messages));
    }
}
