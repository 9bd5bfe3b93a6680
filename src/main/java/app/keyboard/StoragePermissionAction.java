/*
 * Runs when the keyboard dialog is confirmed. It logs whether write permission to external storage
 * is already held and records the chosen index on the activity. If the permission is missing it
 * requests it through the activity's launcher; otherwise it dismisses the dialog and applies the
 * keyboard at once.
 */
package app.keyboard;

import androidx.core.content.ContextCompat;

import app.analytics.AnalyticsTracker;

import com.ralderel.vpn.page.keyboard.KeyboardActivity;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class StoragePermissionAction extends Lambda implements Function0 {
    public final int index;
    public final KeyboardSelectAction selectAction;

    public StoragePermissionAction(KeyboardSelectAction selectAction, int index) {
        super(0);
        this.selectAction = selectAction;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
        KeyboardActivity keyboardActivity = this.selectAction.activity;
        Objects.requireNonNull(keyboardActivity);
        // The type parameter is "true" when checkSelfPermission returns 0 (PERMISSION_GRANTED) and
        // "false" otherwise; the detour through int gives the same result.
        analyticsTracker.logEventWithString("keyboard_use", "type", (ContextCompat.checkSelfPermission(keyboardActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 ? 1 : 0) != 0 ? "true" : "false");
        // Set before branching, so both the permission-request path and the direct apply path find
        // the selection on the activity.
        this.selectAction.activity.selectedIndex = this.index;
        KeyboardActivity keyboardActivity2 = this.selectAction.activity;
        Objects.requireNonNull(keyboardActivity2);
        if (ContextCompat.checkSelfPermission(keyboardActivity2, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            analyticsTracker.logEvent("keyboard_storage_show");
            // The dialog stays open on this branch; the outcome of the request arrives through the
            // launcher's registered callback.
            keyboardActivity2.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            DialogFragment dialog = keyboardActivity2.keyboardDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            keyboardActivity2.applyKeyboard();
        }
        return Unit.INSTANCE;
    }
}
