/*
 * Gives the view a looping mouth animation as its background. Each constructor calls
 * loadMouthFrames, which finds the drawables jy_mouth_1 to jy_mouth_11 by name in the app package
 * and adds them to an AnimationDrawable forward and then back, holding each frame 100 ms.
 */
package com.dalvavex.sdk.live.widget.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

@SuppressLint("ViewConstructor")
public class MouthView extends View {
    public MouthView(Context context) {
        super(context);
        loadMouthFrames(context);
    }

    public MouthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadMouthFrames(context);
    }

    public MouthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadMouthFrames(context);
    }

    public MouthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadMouthFrames(context);
    }

    private void loadMouthFrames(Context context) {
        AnimationDrawable mouthAnim = new AnimationDrawable();
        mouthAnim.setOneShot(false);

        int drawableFrame = 0;
        for (int i = 1; i <= 11; i++) {
            drawableFrame = context.getResources().getIdentifier("jy_mouth_" + i,
                    "drawable", context.getPackageName());
            mouthAnim.addFrame(context.getResources().getDrawable(drawableFrame),
                    100);
        }

        // Going from 10 down to 2 keeps the end frames from repeating at the turns: 11 forward and
        // 9 back give 20 frames, a two-second loop that restarts at frame 1.
        for (int i = 10; i > 1; i--) {
            drawableFrame = context.getResources().getIdentifier("jy_mouth_" + i,
                    "drawable", context.getPackageName());
            mouthAnim.addFrame(context.getResources().getDrawable(drawableFrame),
                    100);
        }

        setBackground(mouthAnim);

    }
}
