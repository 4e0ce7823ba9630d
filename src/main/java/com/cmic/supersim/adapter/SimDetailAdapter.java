/*
 * Renders rows showing a name and phone text, a signed time, and a signed or pending state. The
 * caller chooses the layout. Lines above and below each row are shown, except that the first row
 * loses its upper line and the last row loses its lower line.
 */
package com.cmic.supersim.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.SimDetailRecyclerData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimDetailAdapter extends BaseQuickAdapter<SimDetailRecyclerData, BaseViewHolder> {
    /**
     * Kept so convert can compare the row position with the list size; it must be the same list
     * the adapter displays.
     */
    private List<SimDetailRecyclerData> mData;

    public SimDetailAdapter(int layoutResId, @Nullable List<SimDetailRecyclerData> data) {
        super(layoutResId, data);
        mData = data;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, SimDetailRecyclerData item) {
        // A null item gets no binding at all.
        if (item == null) {
            return;
        }
        // Both lines are reset to visible first, because a reused row may still carry GONE from an
        // earlier position.
        int position = helper.getLayoutPosition();
        (helper.getView(R.id.sim_detail_item_upline)).setVisibility(View.VISIBLE);
        (helper.getView(R.id.sim_detail_item_downline)).setVisibility(View.VISIBLE);
        // With four entries, row 0 hides its upper line and row 3 its lower line; with one entry
        // only the upper line is hidden, because the else-if is not reached.
        if (position == 0) {
            (helper.getView(R.id.sim_detail_item_upline)).setVisibility(View.GONE);
        } else if(position == (mData.size() - 1)){
            (helper.getView(R.id.sim_detail_item_downline)).setVisibility(View.GONE);
        }
        helper.setText(R.id.sim_detail_item_name_and_phone,item.getNameAndTele());
        TextView signed_time_text = helper.getView(R.id.sim_detail_item_time);
        ImageView asiged_img = helper.getView(R.id.sim_detail_item_asigned_switch_image);
        TextView asiged_text = helper.getView(R.id.sim_detail_item_asigned_switch_text);
        signed_time_text.setText(item.getSignedTime());
        // Signed rows show the time and image level 1; unsigned rows use INVISIBLE, which keeps
        // the time's space, and image level 0.
        if (item.isAsigned()) {
            // 已签收
            signed_time_text.setVisibility(View.VISIBLE);
            asiged_img.setImageLevel(1);
            asiged_text.setText("已签");
        } else {
            // 未签收
            signed_time_text.setVisibility(View.INVISIBLE);
            asiged_img.setImageLevel(0);
            asiged_text.setText("待签");
        }
    }
}
