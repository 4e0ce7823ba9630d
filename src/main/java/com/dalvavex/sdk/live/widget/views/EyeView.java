/*
 * Gives the view a looping eye animation as its background. Every constructor calls loadEyeFrames,
 * which looks up the drawables jy_eyes_1 to jy_eyes_6 by name in the app package and adds them to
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
public class EyeView extends View {
    public EyeView(Context context) {
        super(context);
        loadEyeFrames(context);
    }

    public EyeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadEyeFrames(context);
    }

    public EyeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadEyeFrames(context);
    }

    public EyeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadEyeFrames(context);
    }

    private void loadEyeFrames(Context context) {
        AnimationDrawable eyeAnim = new AnimationDrawable();
        eyeAnim.setOneShot(false);

        int drawableFrame = 0;
        for (int i = 1; i <= 6; i++) {
            // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then
            // throws, so all six resources must exist.
            drawableFrame = context.getResources().getIdentifier("jy_eyes_" + i,
                    "drawable", context.getPackageName());
            eyeAnim.addFrame(context.getResources().getDrawable(drawableFrame),
                    100);
        }

        // Counting from 5 down to 2 avoids repeating frames 6 and 1 at the turns: 6 forward plus 4
        // back makes 10 frames, a one-second loop.
        for (int i = 5; i > 1; i--) {
            drawableFrame = context.getResources().getIdentifier("jy_eyes_" + i,
                    "drawable", context.getPackageName());
            eyeAnim.addFrame(context.getResources().getDrawable(drawableFrame),
                    100);
        }

        setBackground(eyeAnim);

    }
}
