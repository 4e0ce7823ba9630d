/*
 * Lists local files by name, with an adapter-wide edit mode that swaps the icon and enter arrow
 * for a selection marker and turns off swiping of each row's menu.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.LocalFile;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalFileAdapter extends BaseQuickAdapter<LocalFile, BaseViewHolder> {
    private boolean isEdit = false;

    public LocalFileAdapter(@Nullable List<LocalFile> data) {
        super(R.layout.adapter_local_file, data);
    }

    /**
     * Rebinds all rows so that every row switches mode together.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, LocalFile localFile) {
        holder
                .setText(R.id.tvName, localFile.getFile().getName())
                .setVisible(R.id.ivIcon, !isEdit)
                .setVisible(R.id.ivEnter, !isEdit)
                .setVisible(R.id.ivSelect, isEdit);
        // Selection is set on the whole row view from the item on each bind, so recycled rows
        // carry no old state.
        holder.itemView.setSelected(localFile.isSelected());
        SwipeMenuLayout item = (SwipeMenuLayout) holder.findView(R.id.item);
        // Swiping is off while in edit mode and on otherwise.
        item.setSwipeEnable(!isEdit);
    }
}
