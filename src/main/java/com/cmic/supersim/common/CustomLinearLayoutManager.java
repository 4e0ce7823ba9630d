/*
 * A LinearLayoutManager whose only change is that each child layout pass runs inside a guard
 * against IndexOutOfBoundsException.
 */
package com.cmic.supersim.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 联系人列表的数据在后台刷新，布局时可能遇到条目数已变的“Inconsistency detected”越界，
 * 这里吞掉该异常，本次布局作废，下一次刷新时再排。
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only the stack trace is printed and the exception is not rethrown, so it goes no
            // further than this method and does not crash the app.
            e.printStackTrace();
        }
    }
}
