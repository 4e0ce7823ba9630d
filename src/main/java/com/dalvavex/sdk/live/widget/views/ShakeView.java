/*
 * Gives the view a looping shake animation as its background. Each constructor calls
 * loadShakeFrames, which looks up the drawables jy_shake_1 to jy_shake_11 by name in the app
 * package and builds a forward-then-back AnimationDrawable, with every frame shown for 100 ms.
 */
package com.dalvavex.sdk.live.widget.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

@SuppressLint("ViewConstructor")
public class ShakeView extends View {
    public ShakeView(Context context) {
        super(context);
        loadShakeFrames(context);
    }

    public ShakeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadShakeFrames(context);
    }

    public ShakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadShakeFrames(context);
    }

    public ShakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadShakeFrames(context);
    }

    private void loadShakeFrames(Context context) {
        AnimationDrawable shakeAnim = new AnimationDrawable();
        shakeAnim.setOneShot(false);

        int drawableFrame = 0;
        for (int i = 1; i <= 11; i++) {
            drawableFrame = context.getResources().getIdentifier("jy_shake_" + i,
                    "drawable", context.getPackageName());
            shakeAnim.addFrame(context.getResources().getDrawable(drawableFrame),
                    100);
        }

        // Going from 10 down to 2 keeps the first and last frames from repeating: 11 forward plus
        // 9 back make 20 frames, so one loop lasts two seconds.
        for (int i = 10; i > 1; i--) {
            drawableFrame = context.getResources().getIdentifier("jy_shake_" + i,
                    "drawable", context.getPackageName());
            shakeAnim.addFrame(context.getResources().getDrawable(drawableFrame),
                    100);
        }

        setBackground(shakeAnim);

    }
}
