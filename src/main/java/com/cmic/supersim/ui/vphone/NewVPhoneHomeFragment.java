/*
 * Hosts the three native pages in a ViewPager and keeps the custom tab strip and the top-right
 * icon in step with the selected page. A swipe, a tab tap or a VPhoneTabEvent each end in
 * onPageSelected, which records currentTab and repaints the tabs through updateTabState. The view,
 * the pages and both bus subscriptions are built on the first onCreateView only, and the
 * subscriptions are dropped in onDestroy.
 */
package com.cmic.supersim.ui.vphone;

import android.content.Intent;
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
import com.cmic.supersim.activity.AddContactActivity;
import com.cmic.supersim.adapter.SimpleFragmentAdapter;
import com.cmic.supersim.bean.VPhoneTabEvent;
import com.cmic.supersim.dialog.VPhoneGuideDialog;
import com.cmic.supersim.ui.vphone.card.CardFragment;
import com.cmic.supersim.ui.vphone.contact.ContactFragment;
import com.cmic.supersim.ui.vphone.dial.DialFragment;
import com.cmic.supersim.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加V电话首页：native 的拨号(0)、联系人(1)、名片(2)三页，顶部标签切换。
 * 其它页面用 EventBus 或 RxBus（RN 桥）的 VPhoneTabEvent 切页（如拨号页的“添加名片”切到 2）。
 */
public class NewVPhoneHomeFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private ViewPager viewPager;
    private ViewGroup tabsLayout;
    private ImageView rightImage;
    /**
     * Index of the selected page (0 dial, 1 contacts, 2 cards); onClick and updateTabState read
     * it, and it is changed only in onPageSelected.
     */
    private int currentTab = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so this block, with the bus
        // registration in it, runs once per fragment instance, matching the single unregister in
        // onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vphoen_home, container, false);
            tabsLayout = rootView.findViewById(R.id.llTabs);
            rightImage = rootView.findViewById(R.id.ivRight);
            viewPager = rootView.findViewById(R.id.mViewPager);
            // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
            // recreate them.
            viewPager.setOffscreenPageLimit(3);
            List<Fragment> pages = new ArrayList<>();
            pages.add(new DialFragment());
            pages.add(new ContactFragment());
            pages.add(new CardFragment());
            viewPager.setAdapter(new SimpleFragmentAdapter(getChildFragmentManager(), pages));
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    // currentTab still holds the page being left at this point, so the keyboard is
                    // hidden only when leaving the contacts page.
                    if (currentTab == 1) {
                        ToolsUtil.hideKeyboard(viewPager);
                    }
                    currentTab = index;
                    updateTabState();
                }
            });
            rootView.findViewById(R.id.rightIcon).setOnClickListener(this);
            // Every child of the tab strip gets the same listener; onClick maps the card and
            // contact ids to pages 2 and 1 and any other child to 0.
            for (int index = 0; index < tabsLayout.getChildCount(); index++) {
                tabsLayout.getChildAt(index).setOnClickListener(this);
            }
            updateTabState();
            EventBus.getDefault().register(this);
            RxBus.getDefault().subscribe(this, new RxBus.Callback<VPhoneTabEvent>() {
                @Override
                public void onEvent(VPhoneTabEvent event) {
                    onTabEvent(event);
                }
            });
        }
        return rootView;
    }

    /**
     * 选中的标签白字并显示下划线；名片页没有右上角按钮
     */
    private void updateTabState() {
        for (int index = 0; index < tabsLayout.getChildCount(); index++) {
            boolean isChecked = index == currentTab;
            ViewGroup tabItem = (ViewGroup) tabsLayout.getChildAt(index);
            ((TextView) tabItem.getChildAt(0)).setTextColor(isChecked ? Color.WHITE : Color.parseColor("#A2C9FF"));
            tabItem.getChildAt(1).setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        }
        rightImage.setVisibility(currentTab == 2 ? View.GONE : View.VISIBLE);
        rightImage.setImageResource(currentTab == 0 ? R.mipmap.add_v_phone_guide : R.mipmap.contact_add);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The right icon acts on the current page: the guide dialog on dial, the add-contact
        // screen on contacts; on cards it is hidden by updateTabState and the click does nothing.
        if (id == R.id.rightIcon) {
            if (currentTab == 0) {
                new VPhoneGuideDialog(getContext()).show();
            } else if (currentTab == 1) {
                startActivity(new Intent(getActivity(), AddContactActivity.class).putExtra("titleType", "新增联系人"));
            }
            return;
        }
        // setCurrentItem fires onPageSelected when the page actually changes, and that listener is
        // what updates currentTab.
        viewPager.setCurrentItem(id == R.id.ll_card ? 2 : id == R.id.ll_contact ? 1 : 0);
        updateTabState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(VPhoneTabEvent event) {
        // Both buses end here: EventBus delivers on the main thread through @Subscribe, RxBus
        // through the callback registered in onCreateView.
        viewPager.setCurrentItem(event.getTabIndex());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RxBus.getDefault().unregister(this);
    }
}
