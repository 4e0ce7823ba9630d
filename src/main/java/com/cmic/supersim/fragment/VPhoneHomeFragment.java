/*
 * Top-level screen with three tabs, each a ReactFragment shown as a ViewPager page. The currentTab
 * field is the shared state: onPageSelected sets it from the pager, and updateTabState repaints
 * the tab headers and the top-right image from it. Tab taps and RxBus VPhoneTabEvent messages both
 * move the pager, which in turn triggers onPageSelected, and every page change and right-icon tap
 * is also reported to React Native through ToolsModule. The RxBus subscription is made once with
 * the view and removed in onDestroy.
 */
package com.cmic.supersim.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.SimpleFragmentAdapter;
import com.cmic.supersim.bean.VPhoneTabEvent;
import com.cmic.supersim.dialog.VPhoneGuideDialog;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.ToolsUtil;
import com.facebook.react.ReactFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class VPhoneHomeFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private View titleBar;
    /**
     * Filled only while rootView is null, so the three pages are added once per fragment instance
     * and never duplicated.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    /**
     * Tab indexes follow the order pages are added: 0 dial, 1 contacts, 2 card.
     */
    private int currentTab = 0;
    private View rootView;
    private ViewGroup tabsLayout;
    private ImageView rightImage;
    private View rightIcon;
    public NBSTraceUnit traceUnit;

    /**
     * 更新TAB状态
     * 选中TAB，更新颜色和下划线显示状态
     */
    private void updateTabState() {
        // Each tab item is expected to hold a TextView at child 0 and an underline view at child
        // 1, in the same order as the pages.
        for (int index = 0; index < tabsLayout.getChildCount(); index++) {
            boolean isChecked = index == currentTab;
            ViewGroup tabItem = (ViewGroup) tabsLayout.getChildAt(index);
            TextView title = (TextView) tabItem.getChildAt(0);
            View view = tabItem.getChildAt(1);
            view.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            title.setTextColor(isChecked ? Color.WHITE : Color.parseColor("#A2C9FF"));
        }
        // On tab 2 the right image is hidden; the onClick handler also ignores right-icon taps on
        // that tab.
        rightImage.setVisibility(currentTab == 2 ? View.GONE : View.VISIBLE);
        if (currentTab == 0) {
            rightImage.setImageResource(R.mipmap.add_v_phone_guide);
        } else if (currentTab == 1) {
            rightImage.setImageResource(R.mipmap.contact_add);
        } else if (currentTab == 2) {
            rightImage.setImageResource(R.mipmap.card_scan);
        }
    }

    /**
     * 增加viewPager的翻页事件处理
     */
    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int index) {
                NBSActionInstrumentation.onPageSelectedEnter(index, this);
                // currentTab still holds the previous tab here, so the keyboard is hidden only
                // when leaving the contacts tab.
                if (currentTab == 1) {
                    ToolsUtil.hideKeyboard(viewPager);
                }
                currentTab = index;
                // React Native receives the new index before the header is repainted.
                ToolsModule.sendEventToRN("vPhoneTabClickEvent", index);
                updateTabState();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 通知RN右上角按钮被点击，并带上当前的Tab索引
     */
    private void sendRightClickEvent() {
        ToolsModule.sendEventToRN("vPhoneRightClick", currentTab);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ll_card:
                // setCurrentItem fires onPageSelected when the page changes, which updates
                // currentTab; the extra updateTabState call repaints from whatever currentTab is
                // after that.
                viewPager.setCurrentItem(2);
                updateTabState();
                break;
            case R.id.ll_contact:
                viewPager.setCurrentItem(1);
                updateTabState();
                break;
            case R.id.ll_dial:
                viewPager.setCurrentItem(0);
                updateTabState();
                break;
            case R.id.rightIcon:
                // For example, on tab 0 a tap shows the guide dialog and then reports the click,
                // on tab 1 it only reports, and on tab 2 it does nothing.
                if (currentTab != 2) {
                    if (currentTab == 0) {
                        new VPhoneGuideDialog(getContext()).show();
                    }
                    sendRightClickEvent();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin("com.cmic.supersim.fragment.VPhoneHomeFragment","com.cmic.supersim.fragment.VPhoneHomeFragment",container);
        if (rootView == null) {
            // Inflated with a null parent, so the root's own layout parameters are not taken from
            // the container.
            rootView = inflater.inflate(R.layout.fragment_vphoen_home, null, false);
            tabsLayout = rootView.findViewById(R.id.llTabs);
            rightImage = rootView.findViewById(R.id.ivRight);
            rightIcon = rootView.findViewById(R.id.rightIcon);
            titleBar = rootView.findViewById(R.id.titleBar);
            viewPager = rootView.findViewById(R.id.mViewPager);
            // With three pages, a limit of 3 keeps every page retained, so the React fragments are
            // not torn down while swiping between tabs.
            viewPager.setOffscreenPageLimit(3);
            pageFragments.add(new ReactFragment.Builder()
                    .setComponentName("vphoneDialPage")
                    .build());
            pageFragments.add(new ReactFragment.Builder()
                    .setComponentName("vphoneContactPage")
                    .build());
            pageFragments.add(new ReactFragment.Builder()
                    .setComponentName("vphoneCardPage")
                    .build());
            // Pages are added through the child fragment manager, so they belong to this fragment.
            SimpleFragmentAdapter adapter = new SimpleFragmentAdapter(getChildFragmentManager(), pageFragments);
            viewPager.setAdapter(adapter);
            // Listeners are attached before updateTabState does the first paint, which uses the
            // initial currentTab of 0.
            bindClickListeners();
            addPageChangeListener();
            updateTabState();
            subscribeTabEvent();
        }
        View createdView = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd("com.cmic.supersim.fragment.VPhoneHomeFragment","com.cmic.supersim.fragment.VPhoneHomeFragment");
        return createdView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with subscribeTabEvent so the bus no longer calls back into this fragment once it
        // is destroyed.
        RxBus.getDefault().unregister(this);
    }

    /**
     * 绑定点击事件，包括tab和右上角按钮
     */
    private void bindClickListeners() {
        rightIcon.setOnClickListener(this);
        // Each header child is a click target; onClick tells them apart by view id.
        for (int index = 0; index < tabsLayout.getChildCount(); index++) {
            tabsLayout.getChildAt(index).setOnClickListener(this);
        }
    }

    /**
     * 订阅RxBus的TabEvent
     */
    private void subscribeTabEvent() {
        RxBus.getDefault().subscribe(this, new RxBus.Callback<VPhoneTabEvent>() {
            @Override
            public void onEvent(final VPhoneTabEvent tabEvent) {
                // The pager change is posted to the main thread, so the bus callback can come from
                // any thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(tabEvent.getTabIndex());
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment("com.cmic.supersim.fragment.VPhoneHomeFragment");
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd("com.cmic.supersim.fragment.VPhoneHomeFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause("com.cmic.supersim.fragment.VPhoneHomeFragment",isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin("com.cmic.supersim.fragment.VPhoneHomeFragment","com.cmic.supersim.fragment.VPhoneHomeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.cmic.supersim.fragment.VPhoneHomeFragment","com.cmic.supersim.fragment.VPhoneHomeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted("com.cmic.supersim.fragment.VPhoneHomeFragment","com.cmic.supersim.fragment.VPhoneHomeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd("com.cmic.supersim.fragment.VPhoneHomeFragment","com.cmic.supersim.fragment.VPhoneHomeFragment");
    }

}
