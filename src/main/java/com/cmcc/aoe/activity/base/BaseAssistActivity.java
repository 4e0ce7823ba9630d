/*
 * Hosts a short-lived helper activity: onCreate pins the window to the top-left corner at a fixed
 * 900 by 1000 size, then hands the launching intent to the subclass's onCreate(Intent). onStart
 * finishes the activity in a finally block, so every instance closes as soon as it starts.
 * Exceptions from the framework callbacks in onCreate, onResume and onWindowFocusChanged are
 * swallowed, and the activity is finished instead.
 */
package com.cmcc.aoe.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.aoe.util.Log;

public abstract class BaseAssistActivity extends Activity
{

    
    final String tag = "BaseAssistActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
        }
        catch (Exception e)
        {
            // Finishing here does not stop the method, so the window setup and the subclass
            // callback below still run after a failed super call.
            this.finish();
        }
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1000;
        params.width = 900;
        window.setAttributes(params);
        
        // Called last, so the subclass sees the window already positioned and sized.
        onCreate(getIntent());
    }
    
    public abstract void onCreate(Intent intent);
    @Override
    protected void onDestroy()
    {
        Log.showTestInfo(tag, "===> activity onDestroy");
        super.onDestroy();

    }
    
    @Override
    protected void onResume()
    {
        try
        {
            super.onResume();
        }
        catch (Exception e)
        {
            this.finish();
        }
    }
    
    @Override
    protected void onStart()
    {
        try
        {
            super.onStart();
        }
        catch (Exception e)
        {
            Log.showTestInfo(tag, "Exception ===> activity onStart " + e);
        }
        finally
        {
            // Inside finally, this runs whether super.onStart returned or threw.
            Log.showTestInfo(tag, "===> activity onStart");
            this.finish();
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        Log.showTestInfo(tag, "===> activity hasFocus" + hasFocus);
        try
        {
            super.onWindowFocusChanged(hasFocus);
        }
        catch (Exception e)
        {
            this.finish();
        }
    }
}
