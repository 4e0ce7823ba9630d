/*
 * Checks, with the app's own resources loaded, that MobileNumberLocationUtils names the bare
 * service number 10086 but returns null for the same number written with a +86 prefix.
 */
package com.cmic.supersim.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cmic.supersim.R;

@RunWith(RobolectricTestRunner.class)
public class MobileNumberLocationUtilsTest {

    @Test
    public void serviceNumbersAreNamedAndOthersAreNot() {
        assertEquals("SuperSIM", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals("中国移动", MobileNumberLocationUtils.getNumberLocation("10086"));
        assertNull(MobileNumberLocationUtils.getNumberLocation("+8610086"));
    }
}
