/*
 * Puts real rows and widgets on screen through Robolectric and checks that they are laid out with
 * a size. The tests cover the contact list's first header, which must also open the contact groups
 * screen; the camera frame, which must sit where the photo crop expects it; and a selected V card
 * row, which must show its operation icons. Each test builds a bare FragmentActivity host and
 * fills the stores or adapter the screen reads. It then idles the main looper so layout has run
 * before any size is read.
 */
package com.cmic.supersim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.supersim.R;
import com.cmic.supersim.activity.ContactLogsGroupActivity;
import com.cmic.supersim.camera.MCameraView;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.ui.vphone.card.adapter.VCardAdapter;
import com.cmic.supersim.ui.vphone.contact.ContactFragment;
import com.cmic.supersim.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rows, headers and widgets that a user taps have a size on screen (the other tests only call
 * performClick, which works on a view of no size).
 */
@RunWith(RobolectricTestRunner.class)
public class RowsAndWidgetsShowControlsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A fresh host for each test; setup() drives it to resumed, so fragments and content views
     * added to it get laid out.
     */
    private FragmentActivity screen() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The view has a size, and a word when it is a text button. */
    private static void assertShown(View view) {
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        // Only text views are held to a non-empty text; image views and plain views pass on size
        // alone.
        if (view instanceof TextView) {
            assertTrue(((TextView) view).getText().length() > 0);
        }
    }

    @Test
    public void contactListGroupsHeaderHasSizeAndOpensGroups() {
        // Grants both contact permissions, then stores one contact and its phone row under the
        // same contact id, so the list has a contact to show.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        MainContactBean contact = new MainContactBean();
        contact.setContact_id("801");
        contact.setName("钱八");
        MainContactListController.getInstance(app).insertOrReplace(contact);
        DbMainContactBean row = new DbMainContactBean();
        row.setContact_id("801");
        row.setPhone("13200008888");
        row.setPhoneName("钱八");
        // The tag is the contact id followed by the number: 801 + 13200008888.
        row.setPhoneTag("80113200008888");
        ContactListController.getInstance(app).insertOrReplace(row);
        SPUtils.put(app, "FIRST_OPEN_CONTACT", true);

        FragmentActivity activity = screen();
        ContactFragment fragment = new ContactFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.getView().findViewById(R.id.mRecyclerView);
        // The header is taken as the first child of the list's first row, so this depends on the
        // header being at position 0 and being a ViewGroup.
        View header = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertShown(header);
        header.performClick();
        // Pops the intent the click started; a null here would mean the click started nothing.
        Intent groups = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactLogsGroupActivity.class.getName(), groups.getComponent().getClassName());
    }

    @Test
    public void cameraCardFrameHasTheSizeTheCropTakesAt130dpFromTheTop() {
        FragmentActivity activity = screen();
        MCameraView camera = new MCameraView(activity, null);
        activity.setContentView(camera);
        shadowOf(Looper.getMainLooper()).idle();
        View frame = camera.getFaceView();
        assertShown(frame);
        // ShowCardImgActivity crops the photo 130 dp from its top, at the frame's width and height.
        assertEquals(130 * activity.getResources().getDisplayMetrics().density, frame.getY(), 0.5f);
        // The frame must also end inside the camera view, so a crop of its height from that top
        // stays within the picture.
        assertTrue(frame.getY() + frame.getHeight() <= camera.getHeight());
    }

    @Test
    public void selectedVCardRowShowsItsOperations() {
        FragmentActivity activity = screen();
        VCardAdapter adapter = new VCardAdapter(activity, new CardRequest(activity));
        List<DBVCard> cards = new ArrayList<>();
        DBVCard card = new DBVCard();
        card.setVId("v1");
        card.setCardName("工作号");
        card.setIsModify("1");
        card.setIsDefault("0");
        cards.add(card);
        adapter.setNewInstance(cards);
        // The adapter is handed a lone view with the background's id, as a tap on the row's
        // background would be. Selecting before the adapter is attached means the row must be
        // bound already selected.
        View background = new View(activity);
        background.setId(R.id.view_v_bg);
        adapter.onItemChildClick(adapter, background, 0);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(0);
        // The selection has to survive binding, and every operation icon must then have a size.
        assertTrue(row.findViewById(R.id.view_v_bg).isSelected());
        assertShown(row.findViewById(R.id.view_v_bg));
        assertShown(row.findViewById(R.id.tv_v_default));
        assertShown(row.findViewById(R.id.iv_v_preview));
        assertShown(row.findViewById(R.id.iv_v_edit));
        assertShown(row.findViewById(R.id.iv_v_connect));
        assertShown(row.findViewById(R.id.iv_v_delete));
    }
}
