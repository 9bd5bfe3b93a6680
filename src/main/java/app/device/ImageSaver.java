/*
 * Saves a bitmap as a PNG file named from a prefix and the current time. It returns where the file
 * went, or null on any exception. saveBitmap picks the path by platform version. From API 29 it
 * inserts a pending MediaStore entry under Pictures, writes the bytes and then clears the pending
 * flag. Below that it writes into a SurfVPN folder at the top of external storage and asks the
 * media scanner to index the file.
 */
package app.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralderel.vpn.SurfApp;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageSaver {
    /**
     * Returns the path part of the content Uri, not a file system path, or null if the insert
     * produced no Uri.
     */
    public static final String saveToMediaStore(Context context, String fileName, Bitmap bitmap) throws FileNotFoundException {
        String path = null;
        String uriPath = null;
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", fileName);
        contentValues.put("mime_type", "image/png");
        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
        // While is_pending is 1 the entry stays hidden from other apps, so it must be reset to 0
        // after the bytes are written.
        contentValues.put("is_pending", (Integer) 1);

        ContentResolver contentResolver = context.getContentResolver();
        Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        OutputStream imageStream = null;
        if (imageUri != null) {
            imageStream = contentResolver.openOutputStream(imageUri);
        }

        OutputStream outputStream = imageStream;

        Throwable failure = null;
        try {
            // The quality value 80 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            // Closes the stream whether or not compress threw; any error from closing is attached
            // to the original failure.
            kotlin.io.CloseableKt.closeFinally(outputStream, failure);
        }
        // Mark the entry as finished so other apps can see it
        contentValues.clear();
        contentValues.put("is_pending", (Integer) 0);
        if (imageUri != null) {
            context.getContentResolver().update(imageUri, contentValues, null, null);
        }
        if (imageUri != null) {
            uriPath = imageUri.getPath();
        }
        path = uriPath;

        return path;
    }

    public static final String saveToExternalStorage(Context context, String fileName, Bitmap bitmap) throws IOException {
        // If the folder is missing and cannot be made, opening the stream below throws and
        // saveBitmap returns null.
        File file = new File(Environment.getExternalStorageDirectory(), "SurfVPN");
        if (!file.exists()) {
            file.mkdir();
        }
        File imageFile = new File(file, fileName);
        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
        Throwable failure = null;
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            fileOutputStream.flush();
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            kotlin.io.CloseableKt.closeFinally(fileOutputStream, failure);
        }
        // Scanning makes the new file visible to gallery apps. The call returns at once and the
        // scan runs separately.
        MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, null, null);

        return imageFile.getAbsolutePath();
    }

    @Nullable
    public static final String saveBitmap(@NotNull Bitmap bitmap, @NotNull String filePrefix) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(filePrefix, "filePrefix");
        // For prefix scan at time 12345 the file name is scan_12345.png.
        Context applicationContext = SurfApp.getInstance().getApplicationContext();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(filePrefix);
            builder.append("_");
            builder.append(System.currentTimeMillis());
            builder.append(".png");
            String fileName = builder.toString();
            // API 29 is Android 10, where apps write shared images through MediaStore rather than
            // direct file paths.
            if (Build.VERSION.SDK_INT >= 29) {
                Intrinsics.checkNotNullExpressionValue(applicationContext, "context");
                return saveToMediaStore(applicationContext, fileName, bitmap);
            }
            Intrinsics.checkNotNullExpressionValue(applicationContext, "context");
            return saveToExternalStorage(applicationContext, fileName, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
