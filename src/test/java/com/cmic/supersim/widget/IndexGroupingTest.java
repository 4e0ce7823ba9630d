/*
 * Checks contact indexing: the spelling and first letters from CharacterParser, the name hints
 * PhoneEntity derives, the sort order of rows, and how IndexBar maps a touch height to a letter.
 * The bar is touched first over its default letters and then over an index taken from the data.
 */
package com.cmic.supersim.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.util.PingyingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexGroupingTest {

    @Test
    public void namesGroupByPinyinFirstLetter() {
        assertEquals("LISI", CharacterParser.getInstance().getSpelling("李四"));
        // A name that doesn't start with a letter falls into the # group.
        assertEquals("#", CharacterParser.getInstance().getFirstLetter("123"));
        // A one-letter name takes the CharacterParser path of PingyingUtils.
        assertEquals("A", PingyingUtils.getFirstPingYinHint("a"));
        PhoneEntity entity = new PhoneEntity("张三", "7");
        assertEquals("Z", entity.getNameHint());
        // The right-hand hint is the name's first character, while the left-hand hint is its
        // pinyin initial.
        assertEquals("张", entity.getNameHintRight());
        assertEquals("#", new PhoneEntity("123", "8").getNameHint());
    }

    @Test
    public void rowsSortStarredFirstThenLettersThenSharp() {
        List<PhoneEntity> rows = new ArrayList<>();
        for (String name : Arrays.asList("刘备", "123", "李四", "阿明", "Alice", "李白")) {
            rows.add(new PhoneEntity(name, name));
        }
        // A starred contact is made by setting hint ★ and sort tag 00, which sorts it ahead of
        // every letter group; its own hint would be Z.
        PhoneEntity starred = new PhoneEntity("张三", "z");
        starred.setNameHint("★");
        starred.setSortTag("00");
        rows.add(starred);
        Collections.sort(rows);
        List<String> names = new ArrayList<>();
        for (PhoneEntity row : rows) {
            names.add(row.getName());
        }
        // Expected order: the starred row, then the A and L groups, then #.
        assertEquals(Arrays.asList("张三", "Alice", "阿明", "李四", "李白", "刘备", "123"), names);
    }

    @Test
    public void indexBarShowsRealIndexAndReportsTouchedLetter() {
        IndexBar bar = new IndexBar(RuntimeEnvironment.getApplication());
        List<String> touched = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(touched::add);
        // The bar is 270 pixels tall, so y 265 falls in the last slot, which is # in the default
        // index.
        bar.layout(0, 0, 30, 270);
        touch(bar, 265);
        assertEquals("#", touched.get(0));
        // With the real index on, the bar takes its letters from the data, here ★, A and L at 90
        // pixels each, so y 5 picks ★ and y 265 picks L.
        bar.setRealIndexEnabled(true).setSourceData(Arrays.asList(
                new PhoneEntity("★", 0), new PhoneEntity("A", 1), new PhoneEntity("L", 1)));
        touch(bar, 5);
        touch(bar, 265);
        assertEquals(Arrays.asList("#", "★", "L"), touched);
    }

    /**
     * Sends a down and then an up at the bar's horizontal middle, so the listener reports the
     * letter at height y.
     */
    private static void touch(IndexBar bar, float y) {
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 15, y, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 15, y, 0));
    }
}
