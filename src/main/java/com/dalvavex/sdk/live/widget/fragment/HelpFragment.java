/*
 * Shows a non-cancelable help dialog that pages through one animated view per action type, with a
 * row of dot indicators and a hint line that follow the selected page. onCreateDialog builds
 * everything once from actionTypes and currentIndex, so setActionTypes and setCurrentIndex must be
 * called before the dialog is created. The page-change listener keeps currentIndex, the dots, the
 * hint and the running animation in step. The show listener and the close button also read
 * currentIndex. Pressing close dismisses the dialog and reports through the optional HelpCallback.
 */
package com.dalvavex.sdk.live.widget.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.widget.R;
import com.dalvavex.sdk.live.widget.views.EyeView;
import com.dalvavex.sdk.live.widget.views.MouthView;
import com.dalvavex.sdk.live.widget.views.NodView;
import com.dalvavex.sdk.live.widget.views.ShakeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Modal help dialog with one animated page per action type, a row of dots marking the current
 * page, and a hint line under it. Callers create instances through newInstance, which requires
 * the close callback. The public no-arg constructor lets the fragment manager recreate the
 * dialog, and leaves the callback unset.
 */
@SuppressLint("ValidFragment")
@NBSInstrumented
public class HelpFragment extends DialogFragment {
    /**
     * Stays null when the fragment manager recreates the dialog through the no-arg constructor, so
     * the close button must check it before calling it.
     */
    @Nullable
    private HelpCallback callback;
    private ViewPager viewPager;
    private LinearLayout pointContainer;
    /**
     * Holds one view per entry of actionTypes, in the same order. The same index picks the page,
     * its dot and its hint. Each page's background is cast to AnimationDrawable, so every view
     * from createActionView must have one.
     */
    private ArrayList<View> pageViews;
    /**
     * Shared by the page listener, the show listener and the close button. It must be below
     * actionTypes.length when onCreateDialog runs, because it indexes that array and pageViews
     * directly.
     */
    private int currentIndex = 0;
    private TextView helpText;
    /**
     * Default order of the pages when setActionTypes is never called. With it, currentIndex 2
     * opens on the MOUTH page.
     */
    private ActionType[] actionTypes = {
            ActionType.NOD, ActionType.SHAKE, ActionType.MOUTH, ActionType.EYE
    };

    /**
     * Kept so the close button's listener can dismiss the dialog it belongs to.
     */
    private AlertDialog dialog;
    public NBSTraceUnit traceUnit;

    public HelpFragment() {
    }

    private HelpFragment(@NonNull HelpCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null parent is passed because the AlertDialog takes ownership of the view through
        // setView below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.jy_help_dialog, null);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 启动当前页的动画

                ((AnimationDrawable) pageViews.get(currentIndex).getBackground()).start();
                // Dismissing first and then disabling the button means a second tap during the
                // dismiss cannot call onClose again.
                dialog.dismiss();
                v.setEnabled(false);
                // Null when the dialog was recreated through the no-arg constructor. In that case
                // closing only dismisses the dialog.
                if (callback != null) {
                    callback.onClose();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewPager = view.findViewById(R.id.vp_guide);
        pointContainer = view.findViewById(R.id.ll_container);
        helpText = view.findViewById(R.id.tv_help);
        //添加view
        pageViews = new ArrayList<>();
        // Builds one page and one dot per action type in one pass. With four types this gives four
        // pages and four dots, and only the dot at currentIndex uses the selected image.
        for (int i = 0; i < actionTypes.length; i++) {
            View imageView = createActionView(actionTypes[i]);
            pageViews.add(imageView);
            //添加点
            ImageView pointView = new ImageView(getContext());
            if (i == currentIndex) {
                pointView.setImageResource(R.mipmap.jy_point_yes);
            } else {
                pointView.setImageResource(R.mipmap.jy_point_not);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get a 10-pixel left gap, so the row has no leading space.
            if (i > 0)
                layoutParams.leftMargin = 10;
            pointView.setLayoutParams(layoutParams);
            pointContainer.addView(pointView);
        }
        // Sets the hint for the starting page up front, because onPageSelected does not fire for a
        // page that is already selected.
        helpText.setText(getActionHint(actionTypes[currentIndex]));
        // The adapter shares the pageViews list, so page positions and list indexes stay
        // identical.
        viewPager.setAdapter(new MyAdapter(pageViews));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // 停止当前列表项的动画效果
                ((AnimationDrawable) pageViews.get(position).getBackground()).stop();
                // Once updated, the close button and any later show event act on the page now on
                // screen.
                currentIndex = position;
                // Repaints every dot, so exactly one dot, the one at the new position, shows the
                // selected image.
                for (int i = 0; i < pointContainer.getChildCount(); i++) {
                    ImageView view = (ImageView) pointContainer.getChildAt(i);
                    if (i == position) {
                        view.setImageResource(R.mipmap.jy_point_yes);
                    } else {
                        view.setImageResource(R.mipmap.jy_point_not);
                    }
                }
                ((AnimationDrawable) pageViews.get(currentIndex).getBackground()).start();
                // The hint comes from actionTypes at the same position as the page, so the text
                // always matches the visible animation.
                helpText.setText(getActionHint(actionTypes[position]));
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Together with setCanceledOnTouchOutside(false), this leaves the close button as the only
        // way out, which guarantees the callback runs on exit.
        dialog = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(false).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        // Runs once the dialog is visible and the pager has its views. Starting the animation here
        // covers a start index of 0, where no page-selected event arrives.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Moves to the requested page, for example index 3 opens on the fourth action
                // instead of the first.
                viewPager.setCurrentItem(currentIndex);
                ((AnimationDrawable) pageViews.get(currentIndex).getBackground()).start();

            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(HelpFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.HelpFragment", container);
        // The dialog content comes from onCreateDialog. This override only wraps the base result
        // with the begin and end tracing calls.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(HelpFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.HelpFragment");
        return view;
    }

    /**
     * Maps each action type to its animated view, and returns null for any type outside the four
     * handled cases.
     */
    private View createActionView(ActionType actionType) {
        switch (actionType) {
            case NOD:
                return new NodView(getActivity());
            case SHAKE:
                return new ShakeView(getActivity());
            case MOUTH:
                return new MouthView(getActivity());
            case EYE:
                return new EyeView(getActivity());
            default:
                return null;
        }
    }

    /**
     * Negative values become 0, for example -2 gives 0. There is no upper clamp, so callers must
     * pass an index below the number of action types.
     */
    public HelpFragment setCurrentIndex(int index) {
        currentIndex = Math.max(0, index);
        return this;
    }

    /**
     * The usual way to create the dialog, and the only way that sets the close callback.
     */
    public static HelpFragment newInstance(@NonNull HelpCallback callback) {
        return new HelpFragment(callback);
    }

    /**
     * Replaces the whole page list. Its length decides the number of pages and dots, and it must
     * stay non-empty because currentIndex 0 indexes it.
     */
    public HelpFragment setActionTypes(@NonNull ActionType... actionTypes) {
        this.actionTypes = actionTypes;
        return this;
    }

    /**
     * Supplies the hint line text for each of the four action types, and returns null for any
     * other type.
     */
    private String getActionHint(ActionType type) {
        switch (type) {
            case NOD:
                return "缓慢点头";
            case SHAKE:
                return "缓慢摇头";
            case MOUTH:
                return "缓慢张嘴";
            case EYE:
                return "缓慢眨眼";
            default:
                return null;
        }
    }

    // 性能监控埋点
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(HelpFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(HelpFragment.class.getName());
    }

    @Override
    public void onPause() {
        // The session is told about the pause before the base class handles it, passing whether
        // the dialog is visible at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(HelpFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end calls bracket the super call, so the session covers the base resume
        // work.
        NBSFragmentSession.fragmentSessionResumeBegin(HelpFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.HelpFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(HelpFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.HelpFragment");
    }

    @Override
    public void onStart() {
        // Same bracketing as onResume, here around the base onStart.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(HelpFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.HelpFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(HelpFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.HelpFragment");
    }


    /**
     * Serves the pre-built page views instead of creating new ones, so each page keeps its
     * animation state while it moves in and out of the pager.
     */
    public class MyAdapter extends PagerAdapter {
        private List<View> views;

        //构造方法，参数是我们的页卡
        public MyAdapter(List<View> views) {
            this.views = views;
        }

        //这是个删除页卡的方法
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager. The view stays in the list and is added back
            // by instantiateItem.
            container.removeView(views.get(position));
        }

        //这个方法是获得当前的页卡数
        @Override
        public int getCount() {
            return views.size();
        }

        //将页卡添加到容器中并返回
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Adds the stored view and returns that same object as the page key, which
            // isViewFromObject relies on.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        //判断视图和对象之间是否有关联，这个方法是必须重载的。
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because each page's key is its own view.
            return view == object;
        }

    }

    /**
     * Called once when the close button is pressed, after the dialog has been dismissed.
     */
    public interface HelpCallback {
        void onClose();
    }
}
