/*
 * A copy and paste menu for the dial screen. It shows either both actions or paste alone, and
 * hides itself on any tap. Each action is handed to a CopyPasteListener set by the owner. Paste
 * forwards clipboard text only when ToolsUtil.isNumeric accepts it, so the listener receives only
 * numeric content.
 */
package com.cmic.supersim.ui.vphone.dial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cmic.supersim.R;
import com.cmic.supersim.util.ToolsUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/***
 * 拨号界面 右键菜单
 */
public class CopyPasteWidget extends LinearLayout {
    private View lineView;
    private View copyView;
    private View pasteView;
    private CopyPasteListener listener;

    public CopyPasteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_copy_paste, null);
        setGravity(Gravity.CENTER);
        addView(view);

        lineView=findViewById(R.id.vLine);
        copyView = findViewById(R.id.tvCopy);
        pasteView = findViewById(R.id.tvPaste);

        // Both handlers hide the menu before acting and are wrapped in matching instrumentation
        // enter and exit calls.
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                setVisibility(GONE);
                listener.copy();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        pasteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                setVisibility(GONE);
                // Without a listener, a paste tap just hides the menu; non-numeric clipboard text
                // is dropped in the same way.
                if (listener != null) {
                    String content=ToolsUtil.getClipboardText(getContext());
                    if(ToolsUtil.isNumeric(content)){
                        listener.onPaste(content);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    //只显示粘贴
    public void showPasteOnly(){
        // The divider goes away together with the copy action; showAll restores all three views.
        lineView.setVisibility(GONE);
        copyView.setVisibility(GONE);
        pasteView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setListener(CopyPasteListener listener) {
        this.listener = listener;
    }

    public void showAll(){
        lineView.setVisibility(VISIBLE);
        copyView.setVisibility(VISIBLE);
        pasteView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Package-private, so only classes in this widget package can implement it.
     */
    interface CopyPasteListener {
        void onPaste(String content);
        void copy();
    }
}
