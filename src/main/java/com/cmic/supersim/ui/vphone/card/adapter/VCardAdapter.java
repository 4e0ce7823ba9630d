/*
 * Shows the user's V cards, each with a name, a tidied signature and a default badge. Tapping any
 * child view of a row makes that row the selected one, and only the selected row shows its action
 * panel. The panel always has a preview action; edit, link-contacts and delete appear only when
 * the card's isModify is "1". The actions open dialogs or an activity, or change the default card
 * through VCardHelper and CardRequest.
 */
package com.cmic.supersim.ui.vphone.card.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.db.card.VCardHelper;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.ui.UIDataStorage;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.ui.vphone.card.dialog.InputCardDialog;
import com.cmic.supersim.ui.vphone.card.dialog.SignaturePreviewDialog;
import com.cmic.supersim.ui.vphone.card.dialog.VCardDeleteConfirmDialog;
import com.cmic.supersim.ui.vphone.card.v.EditConnContactActivity;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.log.JLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * v卡展示卡adapter
 */
public class VCardAdapter extends BaseQuickAdapter<DBVCard, BaseViewHolder> implements OnItemChildClickListener {

    /**
     * TAG
     */
    private static final String TAG = VCardAdapter.class.getName();

    private final Context context;
    private final CardRequest cardRequest;
    private InputCardDialog inputDialog;
    private SignaturePreviewDialog previewDialog;
    /**
     * Index of the row whose action panel is open; -1 means no row is selected.
     */
    private int selectedPosition = -1;

    /**
     * 构造VCARD adapter
     *
     * @param context     上下文参数
     * @param cardRequest 数据请求存储类
     */
    public VCardAdapter(Context context, CardRequest cardRequest) {
        super(R.layout.item_v_card, new ArrayList<>());
        this.context = context;
        this.cardRequest = cardRequest;

        addChildClickViewIds(R.id.view_v_bg, R.id.tv_v_default, R.id.iv_v_preview, R.id.iv_v_edit, R.id.iv_v_connect,
                R.id.iv_v_delete);
        setOnItemChildClickListener(this);
    }

    /**
     * A previous edit dialog is dismissed before a new one is opened. The count read from
     * UIDataStorage is passed to the dialog together with the card.
     */
    private void showEditDialog(DBVCard item) {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }

        final int count = UIDataStorage.getInstance().getCount();
        inputDialog = new InputCardDialog(context, cardRequest, item, count);
        inputDialog.show();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, DBVCard item) {
        holder.setText(R.id.tv_v_name, item.getCardName())
                .setText(R.id.tv_v_signature, item.tidyVCardSign());

        // The background's selected state marks the row that matches selectedPosition.
        holder.getView(R.id.view_v_bg).setSelected(holder.getAdapterPosition() == selectedPosition);

        // The badge shows the default label when isDefault is "1" and the set-as-default action
        // for any other value.
        if ("1".equals(item.getIsDefault())) {
            holder.setBackgroundResource(R.id.tv_v_default, R.drawable.bg_card_white);
            holder.setText(R.id.tv_v_default, R.string.default_txt);
        } else {
            holder.setBackgroundResource(R.id.tv_v_default, R.drawable.shap_btn_blue_10dp);
            holder.setText(R.id.tv_v_default, R.string.card_set_default);
        }

        updateOperateView(holder);
    }

    private void updateOperateView(BaseViewHolder holder) {
        int position = holder.getAdapterPosition();
        View operateView = holder.getView(R.id.cl_v_operate);
        if (position == selectedPosition) {
            operateView.setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_v_preview).setVisibility(View.VISIBLE);
            // Edit, link and delete are shown only when isModify is "1"; the preview icon is
            // always shown in an open panel.
            boolean isModify = "1".equals(getData().get(position).getIsModify());
            holder.setVisible(R.id.iv_v_edit, isModify);
            holder.setVisible(R.id.iv_v_connect, isModify);
            holder.setVisible(R.id.iv_v_delete, isModify);
        } else {
            operateView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        int id = view.getId();
        DBVCard cardBean = getItem(position);
        // Any child click first makes its row the selected one. A tap on the background only
        // redraws the list, which opens that row's panel and closes the one open before.
        this.selectedPosition = position;
        switch (id) {
            case R.id.tv_v_default:
                setDefaultCard(position);
                break;
            case R.id.view_v_bg:
                notifyDataSetChanged();
                break;
            case R.id.iv_v_preview:
                showSignaturePreview(cardBean.tidyVCardSign());
                break;
            case R.id.iv_v_edit:
                // The edit dialog gets a Gson deep copy, so changes made in the dialog work on a
                // separate object and not on the row's item.
                showEditDialog(GsonUtil.deepCopy(cardBean, DBVCard.class));
                break;
            case R.id.iv_v_connect:
                openConnectContact(getItem(position));
                break;
            case R.id.iv_v_delete:
                showDeleteConfirm(getData(), position);
                break;
            default:
        }
    }

    private void setDefaultCard(int position) {
        List<DBVCard> vCardList = getData();
        DBVCard dbvCard = vCardList.get(position);
        JLog.debug(TAG, "vCardList size = " + vCardList.size());
        // Only a card whose isDefault is "0" can become the default; for any other value the list
        // is just redrawn. For example, with flags 1, 0, 0, tapping row 2 gives 0, 0, 1.
        if ("0".equals(dbvCard.getIsDefault())) {

            // 取消原来的默认卡
            for (int i = 0; i < vCardList.size(); i++) {
                if (i != position) {
                    if ("1".equals(vCardList.get(i).getIsDefault())) {
                        vCardList.get(i).setIsDefault("0");
                        VCardHelper.saveEditVCardAsync(vCardList.get(i), "2");
                        // The loop stops at the first other card flagged as default; it is
                        // unflagged and saved asynchronously before the tapped card is marked.
                        break;
                    }
                }
            }
            dbvCard.setIsDefault("1");
            // The new default is sent through CardRequest, while the old default is saved only
            // through VCardHelper.
            cardRequest.editVCard("2", dbvCard, false);

        }
        notifyDataSetChanged();
    }

    private void showSignaturePreview(String signature) {
        if (previewDialog != null) {
            previewDialog.dismiss();
        }

        previewDialog = new SignaturePreviewDialog(context, signature);
        previewDialog.show();
    }

    private void openConnectContact(DBVCard item) {
        Intent intent = new Intent(context, EditConnContactActivity.class);
        // The linking screen receives the card's VId under the "CardId" extra.
        intent.putExtra("CardId", item.getVId());
        context.startActivity(intent);
    }

    private void showDeleteConfirm(List<DBVCard> cards, int position) {
        // The dialog gets the live data list and the row index, not a copy of the card.
        new VCardDeleteConfirmDialog(context, cardRequest, cards, position).show();
    }

}
