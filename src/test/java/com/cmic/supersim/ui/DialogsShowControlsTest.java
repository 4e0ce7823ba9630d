/*
 * Opens each dialog, lets the main looper lay it out, and checks that every listed control is
 * shown with a non-zero width and height and carries some text. The delete dialogs are checked on
 * their cancel and allow buttons, the report dialog on its six type rows, its agreement box and
 * its add button.
 */
package com.cmic.supersim.ui;

import static com.cmic.supersim.activity.ActivityScreensShowControlsTest.words;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.cmic.supersim.R;
import com.cmic.supersim.dialog.DeleteContactGroupDialog;
import com.cmic.supersim.dialog.DeleteContractPerDialog;
import com.cmic.supersim.dialog.HaomaJubaoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialogs a user taps through show each button with a size and a word: the allow buttons of the
 * delete dialogs and the report-type rows of the number report dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsShowControlsTest {

    private static void assertShown(Dialog dialog, int... ids) {
        dialog.show();
        // Layout only runs once the queued main-thread work is idled; before that every width and
        // height reads zero.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            View control = dialog.findViewById(id);
            String name = control.getResources().getResourceEntryName(id);
            assertTrue(name + " is " + control.getWidth() + "x" + control.getHeight(),
                    control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
            // A control whose words trim down to nothing fails here as well.
            assertTrue(name + " has no word", !words(control).trim().isEmpty());
        }
        dialog.dismiss();
    }

    @Test
    public void deleteAndReportDialogsShowTheirButtonsWithWords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertShown(new DeleteContractPerDialog(activity), R.id.cancel, R.id.allow);
        assertShown(new DeleteContactGroupDialog(activity), R.id.cancel, R.id.allow);
        assertShown(new HaomaJubaoDialog(activity), R.id.safe_sldd, R.id.safe_zpdh, R.id.safe_kddh,
                R.id.safe_fczj, R.id.safe_ggtx, R.id.safe_other, R.id.cb_agree_plan, R.id.addNumberButton);
    }
}
