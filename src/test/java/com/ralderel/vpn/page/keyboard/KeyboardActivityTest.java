/*
 * Exercises the keyboard theme screen under Robolectric: opening it, picking a list row,
 * confirming or cancelling KeyboardDialog, answering the storage permission, and waiting for the
 * save to show SavedDialog and add a finished image to MediaStore. Helpers build the activity and
 * idle the main looper, lay out the list so that rows exist, find dialogs by fragment tag, poll
 * for SavedDialog while the save runs on another thread, and read the gallery's finished entries.
 * Permission requests are answered by hand through the shadow's last recorded request. The last
 * test loads a back_main ad before opening the screen, to check that back waits for that ad to
 * close.
 */
package com.ralderel.vpn.page.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdActivity;
import com.ralderel.vpn.R;
import com.ralderel.vpn.model.Config;
import com.ralderel.vpn.model.SurfAdType;
import com.ralderel.vpn.page.main.MainActivity;

import app.ad.local.AdPosition;
import app.ad.local.AdRepository;
import app.ad.manager.SurfAdManager;
import app.ui.dialog.KeyboardDialog;
import app.ui.dialog.SavedDialog;
import surf.data.tasks.KeepAppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Rule
    public final KeepAppState state = new KeepAppState();

    private KeyboardActivity open() {
        // Opens the screen directly, without going through main.
        return open(new Intent(RuntimeEnvironment.getApplication(), KeyboardActivity.class));
    }

    private KeyboardActivity open(Intent intent) {
        KeyboardActivity activity = Robolectric.buildActivity(KeyboardActivity.class, intent).setup().get();
        // Idling runs work posted during start, so the screen is settled before a test acts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the list row at position and returns the KeyboardDialog it opens. */
    private KeyboardDialog pick(KeyboardActivity activity, int position) {
        RecyclerView list = activity.binding.recyclerView;
        // Rows exist only after measure and layout; the exact 1080x1920 area must hold the asked
        // position, as row 4 in deniedPermission_savesNothing, or the holder is null and the click
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is added by a fragment transaction, which is why it is looked up by tag after
        // the idle.
        KeyboardDialog dialog = (KeyboardDialog) find(activity, "KeyboardDialog");
        assertNotNull(dialog);
        return dialog;
    }

    private Fragment find(KeyboardActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Idles the main looper until the IO save has posted its result and SavedDialog is added. */
    private SavedDialog awaitSaved(KeyboardActivity activity) throws InterruptedException {
        // Up to 100 rounds of idle plus a 50 ms sleep, about 5 s, then null. The sleep gives the
        // other thread time to finish and post back, and the idle runs what it posted.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment saved = find(activity, "SavedDialog");
            if (saved != null) {
                return (SavedDialog) saved;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Display names of the finished images in the gallery (MediaStore). */
    private List<String> gallery() {
        List<String> names = new ArrayList<>();
        // Only rows with is_pending 0 count, so an image still being written is not listed;
        // try-with-resources closes the cursor, and a null cursor gives an empty list.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_display_name", "is_pending"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getInt(1) == 0) {
                    names.add(cursor.getString(0));
                }
            }
        }
        return names;
    }

    private void answerPermission(KeyboardActivity activity, int result) {
        // The last request must ask for WRITE first. Granting also updates the application shadow,
        // so later permission checks see it; a denial leaves it ungranted. The callback then gets
        // the single result.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(WRITE, request.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void fromMainScreen_pickConfirmGrant_savesImageToGalleryAndShowsSavedDialog() throws Exception {
        // Starting from MainActivity also checks that the keyboard entry starts KeyboardActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_keyboard).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(KeyboardActivity.class.getName(), next.getComponent().getClassName());
        KeyboardActivity activity = open(next);
        KeyboardDialog dialog = pick(activity, 1);
        dialog.binding.okButton.performClick();
        // selectedIndex holds a drawable id, not the position: row 1 maps to img_keyboard_2.
        assertEquals(Integer.valueOf(R.drawable.img_keyboard_2), activity.selectedIndex);

        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        // The progress dialog exists while the save is still running.
        assertNotNull(activity.removeProcessDialog);
        SavedDialog saved = awaitSaved(activity);

        assertNotNull(saved);
        assertEquals(activity.getString(R.string.apply_success), saved.getTips());
        // The tips must match both on the dialog object and in its tips view.
        assertEquals(saved.getTips(), ((TextView) saved.binding.root.findViewById(R.id.tips)).getText().toString());
        List<String> names = gallery();
        // Exactly one finished image is saved, and its name starts with keyboard_.
        assertEquals(1, names.size());
        assertTrue(names.get(0), names.get(0).startsWith("keyboard_"));
        // After saving, both dialogs are gone and the selection is cleared.
        assertNull(find(activity, "KeyboardDialog"));
        assertNull(find(activity, "RemoveProcessDialog"));
        assertNull(activity.selectedIndex);

        // SavedDialog closes itself after two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time gives a margin past the close delay.
        assertNull(find(activity, "SavedDialog"));
    }

    @Test
    public void permissionAlreadyHeld_savesWithoutAsking() throws Exception {
        // Granted before opening, so confirming saves with no permission request recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        KeyboardActivity activity = open();
        pick(activity, 0).binding.okButton.performClick();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNotNull(awaitSaved(activity));
        assertEquals(1, gallery().size());
    }

    @Test
    public void deniedPermission_savesNothing() throws Exception {
        KeyboardActivity activity = open();
        pick(activity, 4).binding.okButton.performClick();
        answerPermission(activity, PackageManager.PERMISSION_DENIED);

        // A single check after 200 ms rather than polling, since no save is expected here.
        assertNull(awaitSavedBriefly(activity));
        // A denial leaves removeProcessDialog unset.
        assertNull(activity.removeProcessDialog);
        assertTrue(gallery().isEmpty());
    }

    @Test
    public void cancel_dismissesDialogAndAsksNothing() {
        KeyboardActivity activity = open();
        // Cancel closes the dialog; the idle lets the removal take effect before the checks.
        pick(activity, 2).binding.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(find(activity, "KeyboardDialog"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(activity.selectedIndex);
    }

    @Test
    public void backButton_finishesScreen() {
        KeyboardActivity activity = open();
        // With no back_main ad loaded here, clicking iconImage finishes the screen at once.
        activity.binding.iconImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithCachedBackMainAd_showsItAndClosesScreenWhenItCloses() throws Exception {
        AdPosition backMain = AdRepository.positionData.get("back_main");
        // One Config gives the position something to load, and requestBackMainAd then starts
        // loading it.
        backMain.adType = new SurfAdType(9, 3, 0, Collections.singletonList(new Config("g", 3, 5, "admob")));
        SurfAdManager.INSTANCE.requestBackMainAd();
        // The load completes on other threads: up to 500 rounds of 10 ms (about 5 s), idling so
        // main-thread callbacks run, until the position holds an ad.
        for (int i = 0; i < 500 && backMain.ads.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        KeyboardActivity activity = open();
        activity.binding.iconImage.performClick();

        // The ad activity's intent is read from the application shadow.
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // The screen stays open while the ad shows, and finishing the ad activity then makes it
        // finish.
        assertFalse(activity.isFinishing());
        Robolectric.buildActivity(AdActivity.class, ad).setup().get().finish();
        assertTrue(activity.isFinishing());
    }

    /**
     * Waits 200 ms once, idles, and returns whatever SavedDialog is present.
     */
    private SavedDialog awaitSavedBriefly(KeyboardActivity activity) throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return (SavedDialog) find(activity, "SavedDialog");
    }
}
