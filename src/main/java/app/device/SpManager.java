/*
 * Wraps one SharedPreferences file, surf_sp_data, opened when the class is first loaded. It offers
 * typed reads with defaults and a single generic write. Each read first records a trace entry
 * through AppUtils, choosing the label by whether the key has five characters, and ends the trace
 * before returning the stored value. Writes use apply, so they reach memory at once and disk
 * later.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralderel.vpn.SurfApp;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpManager {
    /**
     * INSTANCE is null; every member is static and is called on the class itself.
     */
    public static final SpManager INSTANCE = null;
    public static final SharedPreferences prefs;

    static {
        SurfApp app = SurfApp.getInstance();
        Context applicationContext = app.getApplicationContext();
        // Mode 0 is MODE_PRIVATE. Loading this class needs SurfApp.getInstance() to return the
        // running app, so first use must come after the application object exists.
        prefs = applicationContext.getSharedPreferences("surf_sp_data", 0);
    }

    public static final int getInt(@NotNull String key, int defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            if (key.length() == 5) {
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis());
                sb.append("_SpManager");
                AppUtils.trace(sb.toString());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis());
                sb.append("_566");
                AppUtils.trace(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.endTrace();
        }
        // Throws ClassCastException if the key holds a value that is not an int.
        return prefs.getInt(key, defValue);
    }

    public static final long getLong(@NotNull String key, long defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            if (key.length() == 5) {
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis());
                sb.append("_SpManager");
                AppUtils.trace(sb.toString());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis());
                sb.append("_567");
                AppUtils.trace(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.endTrace();
        }
        // A value stored through put as an Integer is not read back here; getLong throws
        // ClassCastException for it.
        return prefs.getLong(key, defValue);
    }

    @Nullable
    public static final String getString(@NotNull String key, @Nullable String defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            if (key.length() == 5) {
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis());
                sb.append("_SpManager");
                AppUtils.trace(sb.toString());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis());
                sb.append("_568");
                AppUtils.trace(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.endTrace();
        }
        // Returns defValue, which may be null, when the key is absent.
        return prefs.getString(key, defValue);
    }

    // Only Int, String and Long values are stored; anything else is ignored
    public static final <T> void put(@NotNull String key, T value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The runtime type picks the setter: put(key, 5) stores an int that only getInt can read,
        // while put(key, 5L) stores a long for getLong. A null value matches no branch and leaves
        // the old value in place.
        if (value instanceof Integer) {
            SharedPreferences.Editor editor = prefs.edit();
            // apply writes in the background and reports no failure; each branch opens its own
            // editor.
            editor.putInt(key, ((Number) value).intValue()).apply();
        } else if (value instanceof String) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, (String) value).apply();
        } else if (value instanceof Long) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, ((Number) value).longValue()).apply();
        }
    }
}
