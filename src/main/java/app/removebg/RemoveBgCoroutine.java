/*
 * Runs background segmentation on one bitmap and publishes the outline of its main subject as a
 * Path. The bitmap is scaled so its longer side is 510 pixels and fed as RGB bytes to the shared
 * interface in TensorFlowHolder. The "SemanticPredictions" label map is then fetched. The label
 * that wins a count weighted toward the image center becomes a 0/1 mask, which is traced into a
 * Path in source-image coordinates. A missing bitmap, an unset interface, an oversized scaled
 * side, an empty mask or no labeled pixel each post null to the view model's path LiveData.
 */
package app.removebg;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

/**
 * Kotlin coroutine body: create builds a copy bound to a new continuation, and invokeSuspend does
 * all the work with no suspension point.
 */
@DebugMetadata(c = "com.ralderel.vpn.removebg.RemoveBgViewModel$removeBg$1", f = "RemoveBgViewModel.kt", l = {}, m = "invokeSuspend")
public final class RemoveBgCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final /* synthetic */ RemoveBgViewModel viewModel;
    public final /* synthetic */ Bitmap bitmap;

    // The arity 2 matches the two-argument invoke below.
    public RemoveBgCoroutine(RemoveBgViewModel removeBgViewModel, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.viewModel = removeBgViewModel;
        this.bitmap = bitmap;
    }

    // Builds a fresh copy bound to the completion in the second argument and runs its body at once
    // on the calling thread. It returns Unit without suspending; the first argument is never read.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation<?> continuation = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        RemoveBgCoroutine removeBgCoroutine = new RemoveBgCoroutine(this.viewModel, this.bitmap, continuation);
        Unit unit = Unit.INSTANCE;
        removeBgCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value is a failed Result.
        ResultKt.throwOnFailure(obj);
        TensorFlowHolder holder = TensorFlowHolder.INSTANCE;
        Bitmap source = this.bitmap;
        Path path;
        // A null bitmap or an unset interface skips all work and posts a null path.
        if (source != null && holder.tfInterface != null) {
            // Scale the source so that its longer side becomes 510 pixels
            float scale = (float) 510 / Math.max(source.getWidth(), source.getHeight());
            int width = source.getWidth();
            int height = source.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The true flag enables bilinear filtering while resizing.
            Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
            int scaledWidth = resizedBitmap.getWidth();
            int scaledHeight = resizedBitmap.getHeight();
            int[] mask;
            process: {
                // A scaled side above 510 skips inference and leaves the mask null.
                if (scaledWidth <= 510 && scaledHeight <= 510) {
                    // For 510x340 this is 173,400 pixels and 520,200 RGB bytes.
                    int pixelCount = scaledWidth * scaledHeight;
                    int[] pixels = new int[pixelCount];
                    resizedBitmap.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
                    // Unpack ARGB pixels into RGB bytes
                    byte[] rgb = new byte[pixelCount * 3];
                    int i = 0;
                    int j = 0;
                    while (i < pixelCount) {
                        int pixel = pixels[i];
                        int offset = j * 3;
                        // Alpha is dropped: 0xFF336699 yields the bytes 0x33, 0x66 and 0x99.
                        rgb[offset] = (byte) (pixel >> 16 & 0xff);
                        rgb[offset + 1] = (byte) (pixel >> 8 & 0xff);
                        rgb[offset + 2] = (byte) (pixel & 0xff);
                        i++;
                        j++;
                    }
                    mask = new int[pixelCount];
                    TensorFlowInferenceInterface feedInterface = holder.tfInterface;
                    // Each use rereads the shared field and throws the Kotlin
                    // uninitialized-property exception if it is null.
                    if (feedInterface == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tfInterface");
                        throw null;
                    }
                    // Feed the image as a uint8 tensor of shape [1, height, width, 3]
                    // The product of dims must equal the element count, e.g. 1*340*510*3 =
                    // 520,200. Any other byte count throws.
                    feedInterface.feed("ImageTensor", rgb, 1L, scaledHeight, scaledWidth, 3L);
                    TensorFlowInferenceInterface runInterface = holder.tfInterface;
                    if (runInterface == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tfInterface");
                        throw null;
                    }
                    String[] outputNames = {"SemanticPredictions"};
                    // The true argument turns on run statistics collection.
                    runInterface.run(outputNames, true);
                    TensorFlowInferenceInterface fetchInterface = holder.tfInterface;
                    if (fetchInterface == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tfInterface");
                        throw null;
                    }
                    for (String name : outputNames) {
                        if (name.equals("SemanticPredictions")) {
                            // The fetch fills mask with one label per pixel in row-major order, so
                            // a pixel sits at y*width+x.
                            fetchInterface.fetch(name, mask);
                            // Count the pixels of each label, weighting the center of the image
                            double[] counts = new double[256];
                            for (int y = 0; y < scaledHeight; y++) {
                                for (int x = 0; x < scaledWidth; x++) {
                                    int index = y * scaledWidth + x;
                                    // Label 0 is skipped. Every label must lie in 0..255, or
                                    // indexing counts throws ArrayIndexOutOfBoundsException.
                                    if (mask[index] != 0) {
                                        counts[mask[index]] += (double) 1;
                                    }
                                }
                            }
                            // The window covers up to 20x20 = 400 pixels, each adding 1.04. For
                            // 510x340 it spans rows 160..179 and columns 245..264; a side shorter
                            // than 20 clips it to the mask.
                            int centerY = scaledHeight / 2;
                            int endY = Math.min(centerY + 10, scaledHeight);
                            for (int y = Math.max(centerY - 10, 0); y < endY; y++) {
                                int centerX = scaledWidth / 2;
                                int endX = Math.min(centerX + 10, scaledWidth);
                                for (int x = Math.max(centerX - 10, 0); x < endX; x++) {
                                    int index = y * scaledWidth + x;
                                    // Unlike the full count, this also adds to label 0, but the
                                    // search below starts at 1, so 0 still never wins.
                                    counts[mask[index]] = counts[mask[index]] + 1.04;
                                }
                            }
                            // Strict comparison keeps the lower label on a tie. Example: label 15
                            // with 30,000 pixels, 100 of them in the window, scores 30,104 and
                            // beats label 8 at 30,050 with none there.
                            double max = 0.0;
                            int label = 0;
                            for (int k = 1; k < 256; k++) {
                                if (max < counts[k]) {
                                    max = counts[k];
                                    label = k;
                                }
                            }
                            // No label above 0 was counted: there is no subject, so no path.
                            if (label == 0) {
                                mask = null;
                                break process;
                            }
                            // Keep only the dominant label as foreground
                            for (int y = 0; y < scaledHeight; y++) {
                                for (int x = 0; x < scaledWidth; x++) {
                                    int index = y * scaledWidth + x;
                                    // After this pass the mask holds only 0 and 1.
                                    mask[index] = mask[index] == label ? 1 : 0;
                                }
                            }
                            break process;
                        }
                    }
                    throw new RuntimeException("Node '" + "SemanticPredictions"
                            + "' was not provided to run(), so it cannot be read");
                }
                mask = null;
            }
            // Only the foreground branch reaches here with a mask.
            if (mask != null) {
                int maskWidth = resizedBitmap.getWidth();
                int maskHeight = resizedBitmap.getHeight();
                // An empty mask arises only when a scaled side is 0.
                if (!(mask.length == 0)) {
                    // Transposed to column-major so tracing walks each column from top to bottom.
                    int[][] columns = new int[maskWidth][];
                    for (int x = 0; x < maskWidth; x++) {
                        columns[x] = new int[maskHeight];
                    }
                    for (int y = 0; y < maskHeight; y++) {
                        for (int x = 0; x < maskWidth; x++) {
                            columns[x][y] = mask[y * maskWidth + x];
                        }
                    }
                    // Trace foreground pixels column by column, scaled back to the source size
                    path = new Path();
                    // Both start at 0, so a first foreground pixel at (0,1) draws a line from the
                    // path's default origin.
                    int lastX = 0;
                    int lastY = 0;
                    for (int x = 0; x < maskWidth; x++) {
                        int length = columns[x].length;
                        for (int y = 0; y < length; y++) {
                            if (columns[x][y] == 1) {
                                // Only a pixel directly below the previous foreground pixel in the
                                // same column joins it. A gap or a new column starts a new
                                // subpath. At scale 0.5, pixels (10,4) and (10,5) give
                                // moveTo(20,8) then lineTo(20,10).
                                if (x == lastX && y - lastY == 1) {
                                    path.lineTo(x / scale, y / scale);
                                } else {
                                    path.moveTo(x / scale, y / scale);
                                }
                                lastX = x;
                                lastY = y;
                            }
                        }
                    }
                } else {
                    path = null;
                }
            } else {
                path = null;
            }
        } else {
            path = null;
        }
        // postValue hands the result to the main thread; if several posts land before delivery,
        // observers see only the last.
        this.viewModel.path.postValue(path);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new RemoveBgCoroutine(this.viewModel, this.bitmap, continuation);
    }
}
