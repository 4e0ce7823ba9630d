/*
 * Opens screens with Robolectric and checks that the controls their code wires are shown, sized
 * and labelled. start builds an activity through setup, and layout then advances the main looper
 * 100 ms. shows looks up a view by id, names it by its resource entry in failure messages, and
 * asserts it is shown with a non-zero size and, when labelled, with non-empty words. The defence
 * screen is opened twice, the second time after permissions, overlay rights and a preference flag
 * are set, so that instance starts with them in place. The other tests tap controls, then check
 * the list height or the started album intent.
 */
package com.cmic.supersim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmic.supersim.PermissionDialog;
import com.cmic.supersim.R;
import com.cmic.supersim.camera.ScanMainActivity;
import com.cmic.supersim.util.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The screens a user taps through show their controls: each entry the code wires has a size and a
 * word, and a list the code fills gets the height for its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreensShowControlsTest {
    /**
     * Robolectric's application for the current test; permissions and preferences set through it
     * are seen by the screens started afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static <A extends Activity> A start(Class<A> screen, Intent intent) {
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        layout();
        return activity;
    }

    private static void layout() {
        // 100 ms of main-looper time, so layout passes and briefly delayed posts have run before
        // widths and heights are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The words a view shows, its children's included. */
    public static String words(View view) {
        // A TextView is a leaf here: its own text is returned and nothing below it is searched.
        // Any other view without children gives an empty string.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children's words are joined without separators, so callers can rely only on the
            // total length, as shows does.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Shown with a size; with labelled, it also carries a word. */
    private static View shows(Activity screen, int id, boolean labelled) {
        View view = screen.findViewById(id);
        // The resource entry name labels each failure message, for example "ivBack is shown".
        String name = screen.getResources().getResourceEntryName(id);
        // isShown is true only when the view and every ancestor are visible and the view is
        // attached to a window.
        assertTrue(name + " is shown", view.isShown());
        // A zero width or height means the view was laid out empty or never laid out, and either
        // fails here.
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        if (labelled) assertTrue(name + " has a word", words(view).length() > 0);
        return view;
    }

    @Test
    public void defenceScreenShowsItsEntriesAndLevelTabs() {
        SafeDefendActivity first = start(SafeDefendActivity.class, null);
        shows(first, R.id.ivBack, false);
        shows(first, R.id.set, false);
        // Each of these wired entries must carry a word as well as a size.
        for (int id : new int[] {R.id.openPermissionBut, R.id.kaiqilaidianlanjie, R.id.kaiqilaidianshibie, R.id.kaiqilsms,
                R.id.fanghujilu, R.id.heibaimingdan}) {
            shows(first, id, true);
        }

        // Every permission held: the counts and the opened call-block row, which unfolds the levels.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        ShadowSettings.setCanDrawOverlays(true);
        // The flag and permissions are set before the second start, so the new instance starts
        // with them, while the first instance keeps what it saw when it was created.
        SPUtils.put(app, "FIRST_OPEN_SAFE", true);
        SafeDefendActivity opened = start(SafeDefendActivity.class, null);
        for (int id : new int[] {R.id.llInterceptComePhoneNumber, R.id.llHarassSmsNumber, R.id.llComePhoneNumber}) {
            shows(opened, id, true);
        }
        // Tapping the call-block row unfolds the three level choices, and the layout pass lets the
        // next loop measure them.
        shows(opened, R.id.waskaiqilaidianlanjie, true).performClick();
        layout();
        for (int id : new int[] {R.id.content_left, R.id.content_center, R.id.content_right}) {
            shows(opened, id, true);
        }
        shows(opened, R.id.content_center_image, false);
        // Picking the right-hand level saves HIGH under INTERCEPT_LEVEL; if nothing were saved,
        // the empty default would fail the assert.
        shows(opened, R.id.content_right, true).performClick();
        assertEquals("HIGH", SPUtils.getString(app, "INTERCEPT_LEVEL", ""));
    }

    @Test
    public void addContactPhoneListGetsHeightForTheRowsAdded() {
        AddContactActivity screen = start(AddContactActivity.class,
                new Intent(app, AddContactActivity.class).putExtra("titleType", "新增联系人"));
        shows(screen, R.id.finish, true);
        shows(screen, R.id.set_group_liner, true);
        // Two taps on add-phone give the two rows that the child count checks below.
        shows(screen, R.id.add_phone_liner, true).performClick();
        shows(screen, R.id.add_phone_liner, true).performClick();
        layout();
        RecyclerView phones = screen.findViewById(R.id.rv_contract_list);
        assertEquals(2, phones.getChildCount());
        // The list must be at least two rows high so neither row is clipped; for example, rows 48
        // px tall need 96 px.
        assertTrue("the phone rows have room", phones.getHeight() >= phones.getChildAt(0).getHeight() * 2);
    }

    @Test
    public void photoOnlyScanScreenOpensTheAlbumFromItsTab() {
        ScanMainActivity scan = start(ScanMainActivity.class, new Intent(app, ScanMainActivity.class).putExtra("type", 2));
        // answer reads the permission request the screen started during setup and grants
        // everything it asked for, so the album can then open.
        PermissionDialog.answer(scan, true, true);
        shows(scan, R.id.btnCapture, false);
        // performClick returns true only when a click listener ran, so this also proves the tab is
        // wired.
        assertTrue(shows(scan, R.id.llPicture, true).performClick());
        layout();
        // getNextStartedActivity consumes the started intent; a non-null result means the tap
        // launched another activity.
        assertNotNull("the album opens", shadowOf(scan).getNextStartedActivity());
    }
}
