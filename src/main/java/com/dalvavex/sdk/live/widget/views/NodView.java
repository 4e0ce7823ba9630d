/*
 * Gives the view a looping nod animation as its background. Each constructor runs loadNodFrames,
 * which resolves the drawables jy_nod_1 to jy_nod_12 by name in the app package and adds them to
 * an AnimationDrawable forward and then back, at 100 ms per frame.
 */
package com.dalvavex.sdk.live.widget.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

@SuppressLint("ViewConstructor")
public class NodView extends View {
    public NodView(Context context) {
        super(context);
        loadNodFrames(context);
    }

    public NodView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadNodFrames(context);
    }

    public NodView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadNodFrames(context);
    }

    public NodView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadNodFrames(context);
    }

    private void loadNodFrames(Context context) {
        AnimationDrawable nodAnim = new AnimationDrawable();
        nodAnim.setOneShot(false);

        int drawableFrame = 0;
        for (int i = 1; i <= 12; i++) {
            drawableFrame = context.getResources().getIdentifier("jy_nod_" + i,
                    "drawable", context.getPackageName());
            nodAnim.addFrame(context.getResources().getDrawable(drawableFrame),
                    100);
        }

        // Going from 11 down to 2 avoids doubled frames at the ends: 12 forward and 10 back make
        // 22 frames, a 2.2-second loop.
        for (int i = 11; i > 1; i--) {
            drawableFrame = context.getResources().getIdentifier("jy_nod_" + i,
                    "drawable", context.getPackageName());
            nodAnim.addFrame(context.getResources().getDrawable(drawableFrame),
                    100);
        }

        setBackground(nodAnim);

    }
}
