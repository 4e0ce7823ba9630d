/*
 * A screen with two ViewPager2 pages, code scanning and camera, that are switched by tab clicks
 * instead of swiping. The pages are created only when the camera and storage permissions are all
 * granted; a denial shows a dialog, and confirming it finishes the activity. Callers use the
 * static start method, which keeps a React Native Callback in a static field that onDestroy
 * clears, and passes a "type" extra; a nonzero type blocks tab switching.
 */
package com.cmic.supersim.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.cmic.supersim.R;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.fragment.ScanCameraFragment;
import com.cmic.supersim.fragment.ScanCodeFragment;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.widget.CustomDialog;
import com.facebook.react.bridge.Callback;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TestCardScanActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup tabsLayout, pictureTab, scanTab, cameraTab;
    private ViewPager2 viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private ScanCodeFragment scanFragment;
    private ScanCameraFragment cameraFragment;
    /**
     * Read from the "type" intent extra, with 0 as the default; only 0 lets switchTab change
     * anything.
     */
    private int type = 0;
    private View backButton, backButton2;
    /**
     * Static, so start can set it before an instance exists; one value is shared by all instances
     * and cleared in onDestroy.
     */
    private static Callback callback;

    @Override
    protected int getLayoutId() {

        // The status bar is styled as a side effect of supplying the layout id.
        StatusBarUtil.setColor(this, android.R.color.transparent);
        StatusBarUtil.setDarkMode(this, true);

        return R.layout.activity_card_test_scan;
    }

    /**
     * The list handed to the adapter: position 0 is the code scanner and position 1 the camera
     * page.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();


    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPage);
        // Swiping is turned off, so pages change only through switchTab.
        viewPager.setUserInputEnabled(false);
        backButton = findViewById(R.id.ivBack);
        backButton2 = findViewById(R.id.ivBack2);
        tabsLayout = findViewById(R.id.llTabs);
        pictureTab = findViewById(R.id.llPicture);
        scanTab = findViewById(R.id.llScan);
        cameraTab = findViewById(R.id.llCamera);
        scanTab.setOnClickListener(this);
        cameraTab.setOnClickListener(this);

        type = getIntent().getIntExtra("type", 0);
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // A partial grant, where isAll is false, creates no pages and shows no
                        // dialog, so the pager stays empty.
                        if (isAll) {
                            initFragments();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showPermissionDeniedDialog();
                    }
                });

    }

    private void initFragments() {
        // Each call appends two fragments, and their order fixes the pager positions that
        // switchTab relies on.
        fragmentList.add(new ScanCodeFragment());
        fragmentList.add(new ScanCameraFragment());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(this, fragmentList);
        viewPager.setAdapter(adapter);

    }

    private void showPermissionDeniedDialog() {
        CustomDialog dialog = new CustomDialog(this, "提示", "“授权失败，无法使用摄像头拍摄", "", "确认", -1);
        dialog.setListener((confirm) -> {
            // Only a confirm of true dismisses the dialog and finishes the activity.
            if (confirm) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end, so every branch is recorded between the two
        // calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            case R.id.ivBack:
            case R.id.ivBack2:
                finish();
                break;
            // Tab numbers start at 1: llScan maps to 1 and llCamera to 2.
            case R.id.llCamera:
                switchTab(2);
                break;
            case R.id.llScan:
                switchTab(1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    /**
     * The tab index is one higher than the pager position. For example, switchTab(2) shows pager
     * item 1, the camera page, makes pictureTab visible, hides backButton and shows backButton2.
     */
    private void switchTab(int index) {
        // With a nonzero type it returns before any view changes.
        if (type != 0) {
            return;
        }
        pictureTab.setVisibility(index == 1 ? View.INVISIBLE : View.VISIBLE);
        viewPager.setCurrentItem(index - 1, false);
        backButton.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        backButton2.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
        // Click listeners are also attached here, in addition to initView.
        // The child whose position equals index is marked selected.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setOnClickListener(this);
            // Only the child whose position equals index is selected; with index 1, child 1 is
            // selected and every other child is cleared.
            tabsLayout.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Returns the fragments built in initFragments instead of creating new ones in createFragment.
     */
    private class MyFragmentPagerAdapter extends FragmentStateAdapter {
        private List<Fragment> fragments;

        public MyFragmentPagerAdapter(@NonNull FragmentActivity fragmentActivity,List<Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // 返回指定位置的Fragment
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
    /**
     * The callback is stored before the launch; a second call replaces the stored callback, even
     * if an earlier instance is still open.
     */
    public static void start(Activity context, int type, Callback callback) {
        TestCardScanActivity.callback = callback;
        context.startActivity(new Intent(context, TestCardScanActivity.class).putExtra("type", type));
    }
}
