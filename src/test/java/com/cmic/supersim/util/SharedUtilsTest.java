/*
 * Exercises small utilities one at a time: the AES helpers for number lookups and stored fields,
 * SPUtils settings in the application context, SimTimeUtils clock formatting and the
 * ButtonClickUtils one-second click guard. The SPUtils test starts from the empty store of the
 * fresh Robolectric application.
 */
package com.cmic.supersim.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.cmic.supersim.util.sms.SimTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.InvalidKeyException;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    @Test
    public void numberLookupCipherRoundTripsAndFieldCipherIsStable() throws Exception {
        // Number lookup: AES with the caller's key, then Base64 text without line breaks.
        byte[] key = "REPLACE_WITH_KEY".getBytes();
        // The encrypted bytes go through BASE64Encoder. The newline check keeps the text to a
        // single line, and Android's Base64.DEFAULT decodes it back before decryption.
        String sent = new BASE64Encoder().encode(AESUtil.encrypt("13800000000".getBytes(), key));
        assertFalse(sent.contains("\n"));
        assertEquals("13800000000", new String(AESUtil.decrypt(Base64.decode(sent, Base64.DEFAULT), key)));

        // Stored fields: same text gives the same cipher text, so it can be a query value.
        String account = AESUtil.encryptString("13800000000");
        // encrypt(String) must equal encryptString for the same input, so the field cipher is
        // deterministic, with no per-call randomness.
        assertEquals(account, AESUtil.encrypt("13800000000"));
        assertNotEquals("13800000000", account);
        assertEquals("张三", AESUtil.decryptString(AESUtil.encryptString("张三")));
        // Input that does not decrypt yields an empty string rather than an exception.
        assertEquals("", AESUtil.decryptString("not a cipher"));
    }

    @Test(expected = InvalidKeyException.class)
    public void keyOfWrongLengthIsRefused() throws Exception {
        // This key is 19 bytes, not 16, 24 or 32, so the AES cipher rejects it.
        AESUtil.encrypt("1".getBytes(), "AES_KEY_PLACEHOLDER".getBytes());
    }

    @Test
    public void settingsAreStoredReadAndRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("CENTER", SPUtils.getString(context, "INTERCEPT_LEVEL", "CENTER"));
        SPUtils.put(context, "INTERCEPT_LEVEL", "HIGH");
        SPUtils.put(context, "FIRST_OPEN_SAFE", true);
        SPUtils.put(context, "KEY_V_MAX_LEN", 30);
        assertEquals("HIGH", SPUtils.getString(context, "INTERCEPT_LEVEL", "CENTER"));
        assertTrue(SPUtils.getBoolean(context, "FIRST_OPEN_SAFE", false));
        assertEquals(30, SPUtils.getInt(context, "KEY_V_MAX_LEN", 0));
        // Putting null clears the key, so the caller's default comes back.
        SPUtils.put(context, "INTERCEPT_LEVEL", null);
        assertEquals("LOW", SPUtils.getString(context, "INTERCEPT_LEVEL", "LOW"));
    }

    @Test
    public void smsTimeShowsClockForTodayAndNothingForBadInput() {
        // Today's date at 00:05, with the seconds left as they are; for a time on the current day
        // the HH:mm form is expected.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 5);
        assertEquals("00:05", SimTimeUtils.formatTime(today.getTimeInMillis()));
        assertEquals("00:05", SimTimeUtils.formatTime(String.valueOf(today.getTimeInMillis())));
        assertEquals("", SimTimeUtils.formatTime("abc"));
        assertEquals("", SimTimeUtils.formatTime(""));
    }

    @Test
    public void confirmTappedTwiceWithinASecondCountsOnce() {
        assertTrue(ButtonClickUtils.isClickAllowed());
        assertFalse(ButtonClickUtils.isClickAllowed());
        // After a 1000 ms wait the guard opens again, so it blocks only within one second.
        SystemClock.sleep(1000);
        assertTrue(ButtonClickUtils.isClickAllowed());
    }
}
