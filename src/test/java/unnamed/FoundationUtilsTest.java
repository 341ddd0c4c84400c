/*
 * Robolectric tests of shared static helpers: preference reads and writes through two APIs over
 * one store, the double-click window, JSON checks, unsigned uid conversion and locale-independent
 * number text. The file tests cover path resolution for content and file URIs and saving, copying
 * and reading files. The remaining tests cover version comparison and the null-check helpers that
 * throw NullPointerException. The tests set static state directly, such as the last click time,
 * the default locale and the app context, before calling the helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules of the shared utilities that screens and managers rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoundationUtilsTest {
    /**
     * The application whose shared preferences and files the helpers use.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesRoundTripEachStoredTypeInOneStore() {
        // Nothing has been written yet, so the default comes back.
        assertEquals("00000", PreferenceUtils.getString(ctx, "app_user_id", "00000"));
        PreferenceUtils.putString(ctx, "app_net_token", "tok");
        PreferenceUtils.putBoolean(ctx, "keyMeasureUnitMile", true);
        PreferenceUtils.putInt(ctx, "LOGIN_TYPE", 3);
        PreferenceUtils.putLong(ctx, "notification_state", 1234567890123L);
        // The generic put takes a boxed value. The reads below show that a String and a Boolean
        // each come back with their type.
        PreferenceUtils.put(ctx, "PIKA_PASSWORD_KEY", "000000");
        PreferenceUtils.put(ctx, "sos_statement", Boolean.FALSE);

        assertEquals("tok", PreferenceUtils.getString(ctx, "app_net_token", ""));
        assertTrue(PreferenceUtils.get(ctx, "keyMeasureUnitMile", Boolean.FALSE));
        assertEquals(3, PreferenceUtils.getInt(ctx, "LOGIN_TYPE", -1));
        assertEquals(1234567890123L, PreferenceUtils.getLong(ctx, "notification_state", 0L));
        assertEquals("000000", PreferenceUtils.getValue(ctx, "PIKA_PASSWORD_KEY", ""));
        assertFalse(PreferenceUtils.get(ctx, "sos_statement", Boolean.TRUE));
        // The account code reads the same keys through SharePreferenceUtils.
        assertEquals("tok", SharePreferenceUtils.getValueFromSP(ctx, "app_net_token", ""));
        // With an int default, SharePreferenceUtils returns a boxed Integer.
        assertEquals(Integer.valueOf(3), SharePreferenceUtils.getValueFromSP(ctx, "LOGIN_TYPE", -1));
        // After a null is written through SharePreferenceUtils, the key no longer reads "tok"; it
        // yields the empty default.
        SharePreferenceUtils.putValueToSP(ctx, "app_net_token", null);
        assertEquals("", PreferenceUtils.getString(ctx, "app_net_token", ""));
    }

    @Test
    public void doubleClickWindowIs500Ms() {
        // The clock is the real one: a gap of 100 ms is a double click and keeps the old time.
        long earlier = System.currentTimeMillis() - 100;
        // The static field is written directly to create a gap of exactly the chosen size.
        AndroidUtils.lastClickTime = earlier;
        assertTrue(AndroidUtils.isDoubleClick());
        // A double click leaves the stored time unchanged.
        assertEquals(earlier, AndroidUtils.lastClickTime);
        // 600 ms is a new click, which moves the window.
        AndroidUtils.lastClickTime = System.currentTimeMillis() - 600;
        assertFalse(AndroidUtils.isDoubleClick());
        // A non-double click stores the current time, so the gap measured right after is below 500
        // ms.
        assertTrue(System.currentTimeMillis() - AndroidUtils.lastClickTime < 500);
    }

    @Test
    public void jsonUidAndNumberText() {
        // Both object and array roots count as valid. A truncated object and an empty string do
        // not.
        assertTrue(GsonUtils.isValidJsonFormat("{\"a\":1}"));
        assertTrue(GsonUtils.isValidJsonFormat("[\"x\"]"));
        assertFalse(GsonUtils.isValidJsonFormat("{\"a\":"));
        assertFalse(GsonUtils.isValidJsonFormat(""));
        // A null input yields null rather than an exception.
        assertNull(GsonUtils.fromJson(null, String.class));
        // The int is read as unsigned 32 bits: -1 becomes 0xFFFFFFFF, which is 4294967295.
        assertEquals(4294967295L, AppUtils.formatUid(-1));
        // Riding values are parsed back with Float.parseFloat, so the separator stays '.'.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        // The German locale would print a comma. The expected "12.35" shows the output uses '.'
        // and two decimals whatever the default locale.
        assertEquals("12.35", DistanceFormatter.format(12.345));
        assertEquals("3.00", DistanceFormatter.format(3));
        // 62.5 becomes "63", so a half rounds up.
        assertEquals("63", DistanceFormatter.formatNoDecimal(62.5));
        // 4/3 becomes exactly 1.33f (delta 0), so the value is cut to two decimals.
        assertEquals(1.33f, DistanceFormatter.formatDecimal(4f / 3f), 0f);
        // A non-negative uid comes back unchanged.
        assertEquals(7L, AppUtils.formatUid(7));
    }

    @Test
    public void pickedPicturesGetALocalPathAndSavesLand() throws Exception {
        // The static app context is set to the test application before any FileUtil call.
        com.melvivan.application.ElnetroApp.appContext = ctx;
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        // Three bytes are served behind the picked content URI.
        org.robolectric.Shadows.shadowOf(ctx.getContentResolver()).registerInputStream(picked,
                new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        // A content URI is resolved by copying its bytes to a local file whose path is returned,
        // which here holds all 3 bytes.
        String path = FileUtil.getPath(ctx, picked);
        assertEquals(3, java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()).length);
        // A file URI resolves to its own path.
        assertEquals("/sdcard/a.jpg", FileUtil.getPath(ctx, android.net.Uri.fromFile(new java.io.File("/sdcard/a.jpg"))));

        // A 4 by 4 bitmap saved through the helper produces a non-empty file.
        String saved = FileUtil.saveBitmap(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue(new java.io.File(saved).length() > 0);
        java.io.File copy = FileUtil.createTempFile(ctx, "pic");
        // The copy succeeds, and reading it back gives the same length as the saved file.
        assertTrue(FileUtil.copyFile(new java.io.File(saved), copy));
        assertEquals(new java.io.File(saved).length(), FileUtil.readFile(copy).length);
        // A missing source makes copyFile return false rather than throw.
        assertFalse(FileUtil.copyFile(new java.io.File("/no/such"), copy));
    }

    @Test
    public void aVersionThatIsAPrefixOfAnotherIsOlder() {
        // A version that is a prefix of another compares as older (-1). The reverse gives 1, and
        // equal strings give 0.
        assertEquals(-1, PackageUtils.compareVersion("4.1", "4.1.2"));
        assertEquals(1, PackageUtils.compareVersion("4.1.2", "4.1"));
        assertEquals(0, PackageUtils.compareVersion("4.1", "4.1"));
    }

    @Test
    public void bindingNullChecksThrowWithTheMissingView() {
        // fail throws a NullPointerException that carries the given message unchanged.
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> NullChecks2.fail("Missing required view with ID: com.melvivan:id/x"));
        assertEquals("Missing required view with ID: com.melvivan:id/x", e.getMessage());
        assertThrows(NullPointerException.class, () -> NullChecks2.throwNullPointer("rootView"));
        assertThrows(NullPointerException.class, () -> NullChecks2.reportNull("rootView"));
        assertThrows(NullPointerException.class, () -> NullChecks.throwNpe("parent"));
        // checkNotNull returns its argument when it is not null.
        assertEquals("v", NullChecks.checkNotNull("v", "m"));
    }
}
