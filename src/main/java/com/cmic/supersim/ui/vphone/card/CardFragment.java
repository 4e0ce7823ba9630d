/*
 * Drives the cards page: onCreateView wires a ViewPager2 of business cards and a RecyclerView of V
 * cards to one CardRequest, and each onResume asks the database helpers to reload both lists. The
 * helpers answer through EventBus, and the @Subscribe handlers push the lists into the adapters or
 * open share dialogs. The fragment stays registered from onCreate to onDestroy, longer than its
 * view exists, so the list handlers check that their adapter has been created.
 */
package com.cmic.supersim.ui.vphone.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.event.CardMessageEvent;
import com.cmic.supersim.bean.event.RefreshBusCardEvent;
import com.cmic.supersim.bean.event.RefreshVCardEvent;
import com.cmic.supersim.db.card.BusinessCardHelper;
import com.cmic.supersim.db.card.VCardHelper;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.ui.vphone.card.adapter.BusViewPagerAdapter;
import com.cmic.supersim.ui.vphone.card.adapter.VCardAdapter;
import com.cmic.supersim.ui.vphone.card.business.DetailBusinessActivity;
import com.cmic.supersim.ui.vphone.card.dialog.BusCreateChooseDialog;
import com.cmic.supersim.ui.vphone.card.dialog.BusShareQRCodeDialog;
import com.cmic.supersim.ui.vphone.card.dialog.BusShareUrlDialog;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 名片页：上方左右翻页的商务名片（最后一页为创建名片），下方加V名片列表。
 * 数据来自本地数据库的 EventBus 回调：107 商务名片列表，108 分享链接，104/105 加V名片列表；101 实名认证后重新加载。
 */
public class CardFragment extends Fragment implements BusViewPagerAdapter.OnClickBusItemListener {
    /**
     * Shared by both adapters and used here for the server sync; onDestroy dismisses its loading
     * indicator.
     */
    private CardRequest cardRequest;
    private ViewPager2 busPager;
    private BusViewPagerAdapter busAdapter;
    private VCardAdapter vCardAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card, container, false);
        cardRequest = new CardRequest(requireContext());
        // The pager starts empty; its cards arrive with the 107 event after the reload in
        // onResume.
        busAdapter = new BusViewPagerAdapter(requireContext(), new ArrayList<>(), cardRequest);
        busAdapter.setListener(this);
        busPager = root.findViewById(R.id.vp_bus_cards);
        busPager.setAdapter(busAdapter);
        vCardAdapter = new VCardAdapter(requireContext(), cardRequest);
        RecyclerView vCardList = root.findViewById(R.id.rv_v_cards);
        vCardList.setLayoutManager(new LinearLayoutManager(requireContext()));
        vCardList.setAdapter(vCardAdapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cards may have changed on the detail or edit screens, so both lists reload from the
        // database on every return.
        BusinessCardHelper.getAllBusCardsSync();
        refreshVCards(false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (cardRequest != null) {
            cardRequest.dismissLoading();
        }
        super.onDestroy();
    }

    /**
     * 刷新加V名片列表
     *
     * @param fromServer true 时先向服务器同步，结果存库后再回到本页
     */
    public void refreshVCards(boolean fromServer) {
        // The server sync is skipped before onCreateView has made cardRequest; the local reload
        // below runs in every case.
        if (fromServer && cardRequest != null) {
            cardRequest.syncVCard(this, DataUtil.getPhoneNumber(requireContext()));
        }
        VCardHelper.getAllVCardsAsync();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVCardEvent(RefreshVCardEvent event) {
        // 103 carries the cards of one contact for the dial screen, not the whole list.
        if (vCardAdapter != null && event.getType() != 103) {
            vCardAdapter.setNewInstance(event.getCardList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardMessageEvent(CardMessageEvent event) {
        // 101: 实名认证完成，从服务器重新同步加V名片
        if (101 == event.getMsgType()) {
            refreshVCards(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusCardEvent(RefreshBusCardEvent event) {
        // Business card events are ignored while the page is not resumed; the reload in the next
        // onResume fetches the list again.
        if (busAdapter == null || !isResumed()) {
            return;
        }
        if (107 == event.getType()) {
            busAdapter.replaceBusCards(event.getCardList());
        } else if (108 == event.getType()) {
            // A failed share carries its message and no card; a saved share URL carries the card.
            if (event.getCardList().isEmpty()) {
                // An empty failure message falls back to the generic network error text.
                ToastUtil.show(requireContext(), TextUtils.isEmpty(event.getFailMsg()) ? getString(R.string.net_error) : event.getFailMsg());
                return;
            }
            // Only the first card is used; share type 2 opens the QR code dialog and any other
            // type the URL dialog, so a card with share type 1 shows its link.
            DBBusinessCard card = event.getCardList().get(0);
            if (2 == card.getShareType()) {
                new BusShareQRCodeDialog(requireContext(), card).show();
            } else {
                new BusShareUrlDialog(requireContext(), card).show();
            }
        }
    }

    @Override
    public void onCreateClick() {
        new BusCreateChooseDialog(requireContext()).show();
    }

    @Override
    public void onCardClick(DBBusinessCard busCard) {
        Intent intent = new Intent(requireContext(), DetailBusinessActivity.class);
        // The detail screen is keyed by the card's business id under the CardId extra.
        intent.putExtra("CardId", busCard.getBusId());
        startActivity(intent);
    }

    @Override
    public void onLeftGuideClick(int position) {
        // Guide arrows move one page from the position they were shown on: the left arrow on page
        // 2 goes to page 1, and onRightGuideClick from page 2 goes to page 3.
        busPager.setCurrentItem(position - 1);
    }

    @Override
    public void onRightGuideClick(int position) {
        busPager.setCurrentItem(position + 1);
    }
}
