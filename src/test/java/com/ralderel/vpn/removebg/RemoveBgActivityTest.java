/*
 * Robolectric tests of the background-removal screen with native graphics, so Bitmap, Canvas and
 * Path do real pixel work. open builds the screen, photo writes a PNG into its cache with a red
 * subject rectangle, pick answers the system picker and waits for the view model's path, and save
 * taps the close icon. The tests check the cut-out path bounds against the drawn rectangle,
 * transparent background pixels in the result and in the saved gallery image, the SavedDialog, and
 * that nothing throws once the screen is destroyed before the dialog's timer ends. Further cases
 * are a wide short photo, a photo with no subject, a missing file, and a media store that refuses
 * inserts.
 */
package com.ralderel.vpn.removebg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import app.ui.dialog.SavedDialog;

import com.ralderel.vpn.R;
import com.ralderel.vpn.page.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoveBgActivityTest {
    /**
     * The controller is kept so that a test can drive pause, stop and destroy after the checks.
     */
    private ActivityController<RemoveBgActivity> controller;
    private RemoveBgActivity activity;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void open(Intent intent) {
        // By the time setup returns, the screen has started the picker that pick reads as the next
        // activity started for a result.
        controller = Robolectric.buildActivity(RemoveBgActivity.class, intent).setup();
        activity = controller.get();
    }

    // A 300x200 white photo with a red 120x100 subject at (100, 50).
    private Uri photo() throws Exception {
        // The subject's right edge is 100 + 120 = 220 and its bottom edge is 50 + 100 = 150.
        return photo(300, 200, new RectF(100, 50, 220, 150));
    }

    // A white photo of the given size, with a red subject where one is given.
    private Uri photo(int width, int height, RectF subject) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (subject != null) {
            // clipRect limits the second drawColor to the subject rectangle. With a null subject,
            // the photo stays all white.
            canvas.clipRect(subject);
            canvas.drawColor(Color.RED);
        }
        // The file goes in the current activity's cache, so open must run first. Each call
        // overwrites the same file name.
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    // Answers the system picker the screen opened with uri, then waits for the segmentation.
    private Path pick(Uri uri) throws Exception {
        List<Path> paths = new ArrayList<>();
        // Every value is recorded, null included, so that the size check below proves exactly one
        // result arrived.
        activity.viewModel.path.observeForever(paths::add);
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Waits up to 500 × 10 ms = 5 s of real time, idling the main looper so that posted
        // results are delivered.
        for (int i = 0; i < 500 && paths.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, paths.size());
        assertFalse(activity.loadingDialog.isAdded());
        return paths.get(0);
    }

    private void save() {
        activity.binding.closeIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedPhotoIsCutOutAndSaved() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_removebg).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoveBgActivity.class.getName(), intent.getComponent().getClassName());
        open(intent);
        Path path = pick(photo());
        assertNotNull(path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // A tolerance of 2 pixels is allowed on each edge.
        assertEquals(100, bounds.left, 2);
        assertEquals(50, bounds.top, 2);
        assertEquals(220, bounds.right, 2);
        assertEquals(150, bounds.bottom, 2);

        Bitmap cutOut = activity.binding.pathImage.getResult();
        // (160, 100) lies inside the red subject; (50, 100) is left of it and (160, 10) above it,
        // so both must be fully transparent.
        assertEquals(Color.RED, cutOut.getPixel(160, 100));
        assertEquals(0, Color.alpha(cutOut.getPixel(50, 100)));
        assertEquals(0, Color.alpha(cutOut.getPixel(160, 10)));

        save();
        String savedPath = activity.viewModel.savedPath.getValue();
        assertNotNull(savedPath);
        // The gallery holds the cut-out: the subject stays red, the removed background is transparent.
        Bitmap saved;
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse("content://media" + savedPath))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved image keeps the photo's full 300-pixel width instead of being cropped to the
        // subject.
        assertEquals(300, saved.getWidth());
        // The red and green thresholds are loose rather than an exact colour match.
        assertTrue(Color.red(saved.getPixel(160, 100)) > 200 && Color.green(saved.getPixel(160, 100)) < 60);
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SavedDialog") instanceof SavedDialog);

        // Leaving the screen before the dialog's two seconds are up: its timer ends with it.
        List<Throwable> crashes = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        // Exceptions thrown on this thread during destroy and the idle below are collected instead
        // of escaping. The old handler is restored in finally.
        thread.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            controller.pause().stop().destroy();
            // Three seconds runs past the dialog's two, so any timer left behind would fire here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        } finally {
            thread.setUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list puts any caught exception into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void panoramaIsCutOutAndPlainPhotoGivesNullPath() throws Exception {
        // A null intent opens the screen without a launch intent.
        open(null);
        // Scaled to 510x10, shorter than the 20-pixel centre window.
        Path path = pick(photo(1020, 20, new RectF(400, 0, 620, 20)));
        assertNotNull(path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // The path is in the photo's own pixels. At the 1/2 scale the subject spans 200 to 310,
        // which maps back to 400 to 620.
        assertEquals(400, bounds.left, 2);
        assertEquals(620, bounds.right, 2);

        // A second screen replaces the fields, and photo writes into its cache.
        open(null);
        // An all-white photo has no subject, so the path is null.
        assertNull(pick(photo(300, 200, null)));
        assertNull(activity.binding.pathImage.getResult());
    }

    @Test
    public void unreadablePhotoGivesNullPath() throws Exception {
        open(null);
        // The file is never written, so reading it fails.
        assertNull(pick(Uri.fromFile(new File(activity.getCacheDir(), "missing.png"))));
        assertNull(activity.binding.pathImage.getResult());
        // Saving with no cut-out leaves savedPath null.
        save();
        assertNull(activity.viewModel.savedPath.getValue());
    }

    @Test
    public void refusedSaveShowsFailedToast() throws Exception {
        // Registering RefusingProvider under MediaStore.AUTHORITY makes media-store inserts reach
        // it.
        Robolectric.setupContentProvider(RefusingProvider.class, MediaStore.AUTHORITY);
        open(null);
        assertNotNull(pick(photo()));
        save();
        // A refused insert shows the save_failed toast and no SavedDialog.
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SavedDialog"));
    }

    // A media store that refuses every new image.
    public static class RefusingProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * A null Uri from insert is how the refusal shows to the caller.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
