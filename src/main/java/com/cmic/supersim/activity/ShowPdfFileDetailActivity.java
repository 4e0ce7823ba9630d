/*
 * Previews a picked PDF with the parent page's behaviour plus a confirm button that closes the
 * page with RESULT_OK.
 */
package com.cmic.supersim.activity;

import android.view.View;

import com.cmic.supersim.R;

/**
 * 选中 PDF 的预览：与本地文件详情相同，多一个确定按钮，确定后以 RESULT_OK 回到 SelectFileActivity。
 */
public class ShowPdfFileDetailActivity extends LocalFileDetailActivity {

    @Override
    protected int getLayoutId() {
        initStatusBar();
        return R.layout.activity_show_pdf_file_detail;
    }

    @Override
    public void onClick(View v) {
        // Confirm returns no data; other clicks keep the parent's handling.
        if (v.getId() == R.id.tvConfirm) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
