package app.device;

import android.provider.Settings;

import com.ralderel.vpn.SurfApp;

import app.net.LogRequest;
import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.UUID;

/**
 * Device id and package name helpers backed by the application instance.
 */
public final class DeviceUtils {
    @NotNull
    public static final String getDeviceId() {
        String androidID = Settings.System.getString(SurfApp.getInstance().getContentResolver(), "android_id");
        // A device that reports no id at all (null) is treated like one reporting an empty id.
        if (androidID == null) {
            androidID = "";
        }
        try {
            Intrinsics.checkNotNullExpressionValue(androidID, "androidId");
            if (androidID.length() == 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis());
                sb.append("_DeviceUtils");
                AppUtils.trace(sb.toString());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis());
                sb.append("_553");
                AppUtils.trace(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.endTrace();
        }
        Intrinsics.checkNotNullExpressionValue(androidID, "androidId");
        // Fall back to a random id when the device reports none
        if (androidID.length() == 0) {
            // The random id is not stored, so on such a device every call returns a different
            // value.
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "UUID.randomUUID().toString()");
            return uuid;
        }
        return androidID;
    }

    public static String getAppInfo() {
        return getDeviceId();
    }

    // The device description the log API gets: model, language and build id.
    public static String getDeviceInfo() {
        return LogRequest.INSTANCE.deviceInfo();
    }

    public static String getDeviceName() {
        return getDeviceInfo();
    }

    public static final String getPackageName() {
        return SurfApp.getInstance().getPackageName();
    }
}
