/*
 * Checks, under Robolectric for a real Context and SharedPreferences, four helpers the screens
 * use: ToastManager's phone-number check, its preference store, TimeUtils' duration format and
 * today check, and CacheUtils' saved lists. Each case pins an edge. For phone numbers these are a
 * wrong prefix, a wrong length, a letter, a space, empty and null. For times they are zero, the
 * last second of a day, yesterday, a year back, empty and null. For storage they are overwritten
 * keys, defaults, and lists that cannot be saved.
 */
package com.lordavio.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lordavio.game.bean.Coterie;
import com.lordavio.game.bean.Notice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** Issue 5: the rules screens rest on: phone checks, time formats, the preferences store, the cached home lists. */
@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWith13To19() {
        for (String ok : new String[]{"13800000001", "19912345678", "15000000000"}) {
            assertTrue(ok, ToastManager.isMobileNumber(ok));
        }
        // A 12 prefix, 10 or 12 digits, a letter, a leading space, empty and null must all fail,
        // so the check neither trims the input nor throws on null.
        for (String bad : new String[]{"12800000001", "1380000000", "138000000011", "1380000000a", " 13800000001", "", null}) {
            assertFalse(String.valueOf(bad), ToastManager.isMobileNumber(bad));
        }
    }

    @Test
    public void countdownsAndTodayCheckFollowTheirFormats() {
        // 3725 s is 1 h, 2 min and 5 s, with each field padded to two digits.
        assertEquals("01:02:05", TimeUtils.formatDuration(3725));
        // 86399 s is the last second of a day and fills every field: 23 h, 59 min, 59 s.
        assertEquals("23:59:59", TimeUtils.formatDuration(86399));
        assertEquals("00:00:00", TimeUtils.formatDuration(0));
        LocalDate today = LocalDate.now();
        // LocalDate prints as yyyy-MM-dd, and the time is appended so the string fits
        // PATTERN_DATE_TIME.
        assertTrue(TimeUtils.isToday(today + " 00:00:01", TimeUtils.PATTERN_DATE_TIME));
        assertTrue(TimeUtils.isToday(today + " 23:59:59", TimeUtils.PATTERN_DATE_TIME));
        assertFalse(TimeUtils.isToday(today.minusDays(1) + " 23:59:59", TimeUtils.PATTERN_DATE_TIME));
        // Same month and day a year back, so the check must compare the year too, not only the
        // day.
        assertFalse(TimeUtils.isToday(today.minusYears(1) + " 12:00:00", TimeUtils.PATTERN_DATE_TIME));
        assertFalse(TimeUtils.isToday("", TimeUtils.PATTERN_DATE_TIME));
        // Empty and null dates must answer false instead of throwing.
        assertFalse(TimeUtils.isToday(null, TimeUtils.PATTERN_DATE_TIME));
    }

    @Test
    public void preferencesKeepTheLatestValueAndAnswerDefaultsForMissingKeys() {
        ToastManager prefs = ToastManager.getInstance();
        assertEquals("", prefs.getString("accessToken", ""));
        prefs.putString("accessToken", "a1");
        // The second put overwrites the first, so only "a2" is read back.
        prefs.putString("accessToken", "a2");
        prefs.putLong("lastSign", 1700000000000L);
        prefs.putBoolean("pushOn", false);
        assertEquals("a2", prefs.getString("accessToken", ""));
        assertEquals(1700000000000L, prefs.getLong("lastSign", 0));
        assertFalse(prefs.getBoolean("pushOn", true));
        // A key never written answers the caller's default, here 7.
        assertEquals(7, prefs.getInt("missing", 7));
        // stored for the next start, not only in memory
        assertEquals("a2", RuntimeEnvironment.getApplication().getSharedPreferences("JDD_CONFIG", Context.MODE_PRIVATE)
                .getString("accessToken", ""));
    }

    @Test
    public void cachedHomeListsReadBackAsSavedAndEmptyWhenAbsentOrUnsaveable() {
        Context context = RuntimeEnvironment.getApplication();
        // the shapes the home screen gets from the server
        ArrayList<Coterie> coteries = new Gson().fromJson("[{\"id\":5,\"title\":\"今日话题\",\"commentNum\":\"12\","
                + "\"platCoterieImgList\":[{\"small\":\"https://img.example/s1.jpg\"}]}]", new TypeToken<ArrayList<Coterie>>() {
        }.getType());
        // The key names the cache entry, and readList with the same key returns it.
        CacheUtils.saveList(context, coteries, "coterie");
        ArrayList<Coterie> read = CacheUtils.readList(context, "coterie");
        assertEquals(1, read.size());
        assertEquals("今日话题", read.get(0).getTitle());
        // The nested image list survives the save and read as well as the top-level fields.
        assertEquals("https://img.example/s1.jpg", read.get(0).getPlatCoterieImgList().get(0).getSmall());

        Notice notice = new Notice();
        // Saving twice under one key replaces the list instead of appending to it: two items, then
        // one, read back as one.
        CacheUtils.saveList(context, new ArrayList<>(Arrays.asList(notice, notice)), "mNotice");
        CacheUtils.saveList(context, new ArrayList<>(Arrays.asList(notice)), "mNotice");
        assertEquals(1, CacheUtils.readList(context, "mNotice").size());

        // A key never saved reads as an empty list, not null.
        assertTrue(CacheUtils.readList(context, "mBanner").isEmpty());
        // A list holding a bare Object counts as unsaveable, and reading that key still answers an
        // empty list instead of failing.
        CacheUtils.saveList(context, new ArrayList<>(Arrays.asList(new Object())), "Game");
        assertTrue(CacheUtils.readList(context, "Game").isEmpty());
    }
}
