/*
 * Feeds a paged list of business cards in which positions 0 to size-1 show stored cards and one
 * extra last page offers card creation. getItemViewType picks the page kind from the position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the holder
 * class. Card fields are AES-encrypted and are decrypted when bound; the phone field decrypts to a
 * JSON list. Clicks and arrow taps go to the listener set through setListener. Preview clicks open
 * a dialog, and the QR-code and share clicks go to CardRequest. replaceBusCards and clear change
 * the held list in place and refresh every page.
 */
package com.cmic.supersim.ui.vphone.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.ui.vphone.card.dialog.BusinessPreviewDialog;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.StrUtil;
import com.cmic.supersim.util.log.JLog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片页滑展示的adapter,包含两种不同的cardview，创名片的cardview和展示名片的cardview
 */
public class BusViewPagerAdapter extends RecyclerView.Adapter {
    private static final String TAG = BusViewPagerAdapter.class.getCanonicalName();

    private static final int VIEW_TYPE_CREATE = 1;
    private static final int VIEW_TYPE_SHOW = 2;

    /**
     * Number of creation pages placed after the cards; getItemCount and getItemViewType both add
     * or test this offset.
     */
    private final int extraItemCount = 1;
    private List<DBBusinessCard> busCards;
    /**
     * Last preview dialog opened, kept so a new preview can first dismiss the one still showing.
     */
    private BusinessPreviewDialog previewDialog;
    private OnClickBusItemListener listener;
    private CardRequest cardRequest;
    private Context context;

    /**
     * 构造名片适配器
     *
     * @param context     上下文参数
     * @param busCards    名片信息
     * @param cardRequest 发起请求的数据实体
     */
    public BusViewPagerAdapter(Context context, List<DBBusinessCard> busCards, CardRequest cardRequest) {
        this.context = context;
        this.busCards = busCards;
        this.cardRequest = cardRequest;
    }

    @Override
    public int getItemCount() {
        if (busCards == null) {
            return extraItemCount;
        }
        // For example, 3 cards give 4 pages: positions 0 to 2 show cards and position 3 is the
        // creation page.
        return busCards.size() + extraItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list every position is a creation page; otherwise only positions at or past
        // the card count are. For example, with 2 cards, position 2 gives VIEW_TYPE_CREATE and
        // positions 0 and 1 give VIEW_TYPE_SHOW.
        if (extraItemCount != 0 && (busCards == null || position >= busCards.size())) {
            return VIEW_TYPE_CREATE;
        }
        return VIEW_TYPE_SHOW;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class set by onCreateViewHolder tells the two page kinds apart, so the view
        // type does not need to be checked again here.
        if (holder instanceof BusCreateViewHolder) {
            bindCreateViewHolder((BusCreateViewHolder) holder, position);
        } else {
            bindShowViewHolder((BusShowViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_CREATE) {
            View createView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_create_business, parent, false);
            // Replacing the inflated params makes both page kinds fill the parent in width and
            // height, whatever the layout root declares.
            createView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new BusCreateViewHolder(createView);
        } else {
            View showView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_business_card_show, parent, false);
            showView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new BusShowViewHolder(showView);
        }
        return holder;
    }

    /**
     * 设置名片item点击监听，标记卡片展位点击和回调
     *
     * @param listener 接口监听
     */
    public void setListener(OnClickBusItemListener listener) {
        this.listener = listener;
    }

    /**
     * 创建名片页面的view holder
     */
    static class BusCreateViewHolder extends RecyclerView.ViewHolder {
        private final ImageView guideLeftView;

        public BusCreateViewHolder(@NonNull View itemView) {
            super(itemView);
            guideLeftView = itemView.findViewById(R.id.iv_create_guide_left);
        }
    }

    /**
     * 创建名片view的点击事件
     *
     * @param holder   创建名片的view holder
     * @param position 点击卡片的位置
     */
    private void bindCreateViewHolder(BusCreateViewHolder holder, final int position) {
        // The creation page passes no position to the listener; only the left arrow passes one.
        holder.itemView.setOnClickListener(v -> {
            listener.onCreateClick();
        });
        // The arrow is shown only when there is at least one card to move back to. Its click
        // passes the creation page's own position, which equals the card count.
        if (busCards == null || busCards.size() == 0) {
            // 没有名片的话，就没有左导航
            holder.guideLeftView.setVisibility(View.GONE);
        } else {
            // 已有名片时显示左导航
            holder.guideLeftView.setVisibility(View.VISIBLE);
            holder.guideLeftView.setOnClickListener(v -> {
                listener.onLeftGuideClick(position);
            });
        }
    }

    /**
     * 展示名片的view holder
     */
    static class BusShowViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView companyView;
        private final TextView phoneView;
        private final TextView positionView;
        private final ImageView previewButton;
        private final ImageView qrCodeButton;
        private final ImageView shareButton;
        private final ImageView guideLeftView;
        private final ImageView guideRightView;

        public BusShowViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_bus_show_name);
            companyView = itemView.findViewById(R.id.tv_bus_show_company);
            phoneView = itemView.findViewById(R.id.tv_bus_show_num);
            positionView = itemView.findViewById(R.id.tv_bus_show_position);
            previewButton = itemView.findViewById(R.id.iv_bus_show_preview);
            qrCodeButton = itemView.findViewById(R.id.iv_bus_show_QRCode);
            shareButton = itemView.findViewById(R.id.iv_bus_show_share);
            guideLeftView = itemView.findViewById(R.id.iv_guide_left);
            guideRightView = itemView.findViewById(R.id.iv_guide_right);
        }
    }

    private void bindShowViewHolder(BusShowViewHolder holder, final int position) {
        // The click lambda keeps the position it was bound with, so the card it reports is the one
        // at that index when the tap happens.
        holder.itemView.setOnClickListener(v -> {
            if (busCards != null && busCards.size() > 0) {
                listener.onCardClick(busCards.get(position));
            }
        });

        final DBBusinessCard card = busCards.get(position);

        holder.nameView.setText(AESUtil.decryptString(card.getName()));
        holder.companyView.setText(AESUtil.decryptString(card.getCompany()));
        // The phone field decrypts to a JSON array of PhoneTypeBean, and only the first entry's
        // number is shown, formatted by StrUtil.
        String phoneJson = AESUtil.decryptString(card.getPhone());
        JLog.debug(TAG, "phoneJson = " + phoneJson);
        // Any failure here, such as bad JSON or an empty array making get(0) throw, is logged and
        // the phone text is not set. The remaining fields are still bound.
        try {
            if (!TextUtils.isEmpty(phoneJson)) {
                List<PhoneTypeBean> phoneTypeBeans
                        = GsonUtil.fromJson(AESUtil.decryptString(card.getPhone()),
                        new TypeToken<List<PhoneTypeBean>>() {
                        });
                JLog.debug(TAG, "phoneList size = " + phoneTypeBeans.size());
                String phoneNumFormat = StrUtil.formatMobileNumber(phoneTypeBeans.get(0).getPhone());
                holder.phoneView.setText(phoneNumFormat);
            }
        } catch (Exception e) {
            JLog.error(TAG, e.toString());
        }
        holder.positionView.setText(AESUtil.decryptString(card.getPosition()));
        holder.previewButton.setOnClickListener(v -> {
            showPreview(card);
        });

        // Both actions pass the card's busId parsed as a decimal long, with the false flag, and
        // differ only in the first argument.
        holder.qrCodeButton
                .setOnClickListener(v -> cardRequest.shareBusCard(2, Long.parseLong(card.getBusId()), false));
        holder.shareButton
                .setOnClickListener(v -> cardRequest.shareBusCard(1, Long.parseLong(card.getBusId()), false));
        // Because a show page's position is always below the card count, these two branches cover
        // every card. For example, with 3 cards, page 0 shows only the right arrow and pages 1 and
        // 2 show both arrows; the right arrow on the last card leads toward the creation page.
        if (position == 0 && busCards.size() > 0) {
            // 在第一个位置，如果不为空
            holder.guideLeftView.setVisibility(View.GONE);
            holder.guideRightView.setVisibility(View.VISIBLE);
            holder.guideRightView.setOnClickListener(v -> {
                listener.onRightGuideClick(position);
            });
        } else if (position > 0 && position < busCards.size()) {
            // 只有0 < position < busCards.size()时，才同时显示左右导航的图片
            holder.guideLeftView.setVisibility(View.VISIBLE);
            holder.guideLeftView.setOnClickListener(v -> {
                listener.onLeftGuideClick(position);
            });
            holder.guideRightView.setVisibility(View.VISIBLE);
            holder.guideRightView.setOnClickListener(v -> {
                listener.onRightGuideClick(position);
            });
        }
    }

    private void showPreview(DBBusinessCard card) {
        // Only one preview stays open: a showing dialog is dismissed before a new one is created
        // for this card.
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.dismiss();
        }

        previewDialog = new BusinessPreviewDialog(context, card);
        previewDialog.show();
    }

    /**
     * 替换名片全部内容
     *
     * @param busCards 名片信息
     */
    public void replaceBusCards(List<DBBusinessCard> busCards) {
        // The held list is changed in place, so the list given to the constructor sees the same
        // contents.
        if (this.busCards != null && this.busCards.size() > 0) {
            this.busCards.clear();
        }
        // If the list was null at construction, a new list is created here. An argument that is the same
        // list object as the held one ends up empty, because it is cleared first.
        if (this.busCards == null) {
            this.busCards = new ArrayList<>();
        }
        this.busCards.addAll(busCards);
        JLog.debug(TAG, "busCards.size() = " + this.busCards.size());
        // A full refresh is needed because the card count changes which positions are creation
        // pages and which arrows are visible.
        notifyDataSetChanged();
    }

    /**
     * 清除全部名片
     */
    public void clear() {
        // Clears the held list in place, leaving only the creation page after the refresh.
        busCards.clear();
        notifyDataSetChanged();
    }

    /**
     * 处理名片内容的监听回调
     */
    public interface OnClickBusItemListener {
        /**
         * 点击创建名片item内容的回调
         */
        void onCreateClick();

        /**
         * 点击显示名片item内容的回调
         *
         * @param busCard 名片信息
         */
        void onCardClick(DBBusinessCard busCard);

        /**
         * 点击引导左侧的回调
         *
         * @param position 卡片坐标
         */
        void onLeftGuideClick(int position);

        /**
         * 点击引导右侧的回调
         *
         * @param position 卡片坐标
         */
        void onRightGuideClick(int position);
    }
}
