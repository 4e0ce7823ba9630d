/*
 * Fills a file picker list in which the row at adapter position 0 shows a fixed folder label and
 * folder icon. Every later row shows its file's name with a PDF icon.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.LocalFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PdfFileAdapter extends BaseQuickAdapter<LocalFile, BaseViewHolder> {


    public PdfFileAdapter(@Nullable List<LocalFile> data) {
        super(R.layout.adapter_pdf_file, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, LocalFile item) {
        // 第一个条目特殊处理
        if (holder.getAdapterPosition() == 0) {
            // The first row never reads its LocalFile, so that entry's file content does not
            // affect what is shown.
            holder.setText(R.id.tvName, "我的文件夹").setImageResource(R.id.ivIcon, R.drawable.ic_folder_file_picker);
        } else {
            // getFile() is dereferenced here, so every entry after the first needs a file.
            holder.setText(R.id.tvName, item.getFile().getName()).setImageResource(R.id.ivIcon, R.drawable.ic_pdf_file_picker);


        }

    }
}
