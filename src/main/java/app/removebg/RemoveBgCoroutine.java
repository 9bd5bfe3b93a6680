package app.removebg;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.tensorflow.DataType;
import org.tensorflow.Operation;
import org.tensorflow.Output;
import org.tensorflow.Session;
import org.tensorflow.Tensor;
import org.tensorflow.contrib.android.RunStats;
import org.tensorflow.contrib.android.TensorFlowInferenceInterface;
import org.tensorflow.types.UInt8;

/**
 * Segments the bitmap with the model and gives viewModel.path either a Path over the dominant
 * label's pixels or null.
 */
@DebugMetadata(c = "com.ralderel.vpn.removebg.RemoveBgViewModel$removeBg$1", f = "RemoveBgViewModel.kt", l = {}, m = "invokeSuspend")
public final class RemoveBgCoroutine extends SuspendLambda implements Function2 {

    public final /* synthetic */ RemoveBgViewModel viewModel;
    public final /* synthetic */ Bitmap bitmap;

    public RemoveBgCoroutine(RemoveBgViewModel removeBgViewModel, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.viewModel = removeBgViewModel;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation<?> continuation = (Continuation) obj2;
        Intrinsics.e(continuation, "completion");
        RemoveBgCoroutine removeBgCoroutine = new RemoveBgCoroutine(this.viewModel, this.bitmap, continuation);
        Unit unit = Unit.a;
        removeBgCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        e.f.b.c.a.c1(obj);
        TensorFlowHolder holder = TensorFlowHolder.INSTANCE;
        Bitmap source = this.bitmap;
        Path path;
        // A null bitmap or unset interface yields a null path without touching the model.
        if (source != null && holder.tfInterface != null) {
            // Scale the source so that its longer side becomes 510 pixels
            float scale = (float) 510 / Math.max(source.getWidth(), source.getHeight());
            // Example: a 1020x680 source gets scale 0.5 and becomes 510x340. Smaller sources are
            // scaled up the same way.
            int width = source.getWidth();
            int height = source.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
            int scaledWidth = resizedBitmap.getWidth();
            int scaledHeight = resizedBitmap.getHeight();
            int[] mask;
            process: {
                // A resized side above 510 skips the model and leads to a null path.
                if (scaledWidth <= 510 && scaledHeight <= 510) {
                    int pixelCount = scaledWidth * scaledHeight;
                    int[] pixels = new int[pixelCount];
                    resizedBitmap.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
                    // Unpack ARGB pixels into RGB bytes
                    byte[] rgb = new byte[pixelCount * 3];
                    // i and j always advance together. Alpha is dropped, so 510x340 = 173,400
                    // pixels give 520,200 bytes.
                    int i = 0;
                    int j = 0;
                    while (i < pixelCount) {
                        int pixel = pixels[i];
                        int offset = j * 3;
                        rgb[offset] = (byte) (pixel >> 16 & 0xff);
                        rgb[offset + 1] = (byte) (pixel >> 8 & 0xff);
                        rgb[offset + 2] = (byte) (pixel & 0xff);
                        i++;
                        j++;
                    }
                    mask = new int[pixelCount];
                    TensorFlowInferenceInterface feedInterface = holder.tfInterface;
                    if (feedInterface == null) {
                        Intrinsics.k("tfInterface");
                        throw null;
                    }
                    // Feed the image as a uint8 tensor of shape [1, height, width, 3]
                    long[] dims = {1L, scaledHeight, scaledWidth, 3L};
                    ByteBuffer buffer = ByteBuffer.wrap(rgb);
                    HashMap tensorMap = Tensor.q;
                    DataType dataType = DataType.w.get(UInt8.class);
                    if (dataType == null) {
                        throw new IllegalArgumentException(UInt8.class.getName()
                                + " objects cannot be used as elements in a TensorFlow Tensor");
                    }
                    int count;
                    if (dataType != DataType.STRING) {
                        int elementSize = Tensor.a(dataType);
                        if (buffer.remaining() % elementSize != 0) {
                            throw new IllegalArgumentException(String.format("ByteBuffer with %d bytes is not compatible with a %s Tensor (%d bytes/element)",
                                    Integer.valueOf(buffer.remaining()), dataType.toString(), Integer.valueOf(elementSize)));
                        }
                        count = buffer.remaining() / elementSize;
                    } else {
                        count = buffer.remaining();
                    }
                    // The product of dims must equal the element count, e.g. 1*340*510*3 =
                    // 520,200. Any other byte count throws.
                    int shapeSize = 1;
                    for (int k = 0; k < 4; k++) {
                        shapeSize *= (int) dims[k];
                    }
                    if (dataType != DataType.STRING) {
                        if (count != shapeSize) {
                            throw new IllegalArgumentException(String.format("buffer with %d elements is not compatible with a Tensor with shape %s",
                                    Integer.valueOf(count), Arrays.toString(dims)));
                        }
                        count = Tensor.a(dataType) * shapeSize;
                    }
                    Tensor tensor = new Tensor<>(dataType);
                    long[] shape = tensor.p = Arrays.copyOf(dims, 4);
                    Tensor.buffer(tensor.n = Tensor.allocate(tensor.o.n, shape, count)).order(ByteOrder.nativeOrder())
                            .put(buffer);
                    TensorFlowInferenceInterface.TensorId inputId = TensorFlowInferenceInterface.TensorId.a("ImageTensor");
                    Session.Runner feedRunner = feedInterface.c;
                    String inputName = inputId.a;
                    int inputIndex = inputId.b;
                    Operation operation = feedRunner.a(inputName);
                    feedRunner.a_4.add(new Output(operation, inputIndex));
                    feedRunner.b.add(tensor);
                    feedInterface.d.add("ImageTensor");
                    feedInterface.e_3.add(tensor);
                    TensorFlowInferenceInterface runInterface = holder.tfInterface;
                    if (runInterface == null) {
                        Intrinsics.k("tfInterface");
                        throw null;
                    }
                    String[] outputNames = {"SemanticPredictions"};
                    runInterface.b();
                    for (int k = 0; k < 1; k++) {
                        String outputName = outputNames[k];
                        runInterface.f.add(outputName);
                        TensorFlowInferenceInterface.TensorId outputId = TensorFlowInferenceInterface.TensorId.a(outputName);
                        Session.Runner fetchRunner = runInterface.c;
                        String fetchName = outputId.a;
                        int fetchIndex = outputId.b;
                        Operation fetchOperation = fetchRunner.a(fetchName);
                        fetchRunner.c.add(new Output(fetchOperation, fetchIndex));
                    }
                    // A RuntimeException here propagates out of the coroutine, so no path at all
                    // is posted, not even null.
                    try {
                        Session.Runner runner = runInterface.c;
                        runner.e_3 = RunStats.o;
                        Session.Run run = runner.b(true);
                        runInterface.g = run.a;
                        if (runInterface.h == null) {
                            runInterface.h = new RunStats();
                        }
                        RunStats runStats = runInterface.h;
                        byte[] metadata = run.b;
                        synchronized (runStats) {
                            RunStats.add(runStats.n, metadata);
                        }
                    } catch (RuntimeException e) {
                        // Logs the fed and fetched names before rethrowing.
                        Log.e("TensorFlowInferenceInterface",
                                "Failed to run TensorFlow inference with inputs:[" + TextUtils.join(", ", runInterface.d)
                                + "], outputs:[" + TextUtils.join(", ", runInterface.f) + "]");
                        throw e;
                    } finally {
                        // Runs on success and on failure, and replaces the used runner with a new
                        // one from the same session.
                        runInterface.a();
                        Session session = runInterface.b;
                        runInterface.c = session.new Runner();
                    }
                    TensorFlowInferenceInterface fetchInterface = holder.tfInterface;
                    if (fetchInterface == null) {
                        Intrinsics.k("tfInterface");
                        throw null;
                    }
                    // The fetch position counts names up to "SemanticPredictions" and indexes the
                    // run's outputs at that same position.
                    IntBuffer maskBuffer = IntBuffer.wrap(mask);
                    int fetchPosition = 0;
                    for (String name : fetchInterface.f) {
                        if (name.equals("SemanticPredictions")) {
                            Tensor result = fetchInterface.g.get(fetchPosition);
                            DataType resultType = result.o;
                            // The output must be INT32 with one label per pixel; mask is filled in
                            // row-major order, y * width + x.
                            if (resultType != DataType.INT32) {
                                throw new IllegalArgumentException(String.format("cannot use %s with Tensor of type %s",
                                        maskBuffer.getClass().getName(), resultType));
                            }
                            maskBuffer.put(Tensor.buffer(result.n).order(ByteOrder.nativeOrder()).asIntBuffer());
                            // Count the pixels of each label, weighting the center of the image
                            double[] counts = new double[256];
                            // Labels must lie in 0..255 or counts is indexed out of range. Label 0
                            // is skipped in this pass.
                            for (int y = 0; y < scaledHeight; y++) {
                                for (int x = 0; x < scaledWidth; x++) {
                                    int index = y * scaledWidth + x;
                                    if (mask[index] != 0) {
                                        counts[mask[index]] += (double) 1;
                                    }
                                }
                            }
                            // The window covers 20x20 = 400 pixels, each adding 1.04. For 510x340
                            // it spans rows 160..179 and columns 245..264, so it stays inside the
                            // mask only when both scaled sides are at least 20.
                            int centerY = scaledHeight / 2;
                            int endY = centerY + 10;
                            for (int y = centerY - 10; y < endY; y++) {
                                int centerX = scaledWidth / 2;
                                int endX = centerX + 10;
                                for (int x = centerX - 10; x < endX; x++) {
                                    int index = y * scaledWidth + x;
                                    counts[mask[index]] = counts[mask[index]] + 1.04;
                                }
                            }
                            double max = 0.0;
                            int label = 0;
                            // The search starts at 1 and uses a strict comparison, so ties go to
                            // the lower label.
                            for (int k = 1; k < 256; k++) {
                                if (max < counts[k]) {
                                    max = counts[k];
                                    label = k;
                                }
                            }
                            // Keep only the dominant label as foreground
                            for (int y = 0; y < scaledHeight; y++) {
                                for (int x = 0; x < scaledWidth; x++) {
                                    int index = y * scaledWidth + x;
                                    // After this pass, mask holds only 1 for the chosen label and
                                    // 0 for everything else.
                                    mask[index] = mask[index] == label ? 1 : 0;
                                }
                            }
                            break process;
                        }
                        fetchPosition++;
                    }
                    // Reached only when no fetched name equals "SemanticPredictions".
                    throw new RuntimeException(e.d.b.a.a.k("Node '", "SemanticPredictions",
                            "' was not provided to run(), so it cannot be read"));
                }
                // Only the oversized case lands here.
                mask = null;
            }
            if (mask != null) {
                int maskWidth = resizedBitmap.getWidth();
                int maskHeight = resizedBitmap.getHeight();
                // An empty mask gives a null path.
                if (!(mask.length == 0)) {
                    // Transposes the row-major mask into columns so tracing walks down each
                    // column.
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
                    int lastX = 0;
                    int lastY = 0;
                    for (int x = 0; x < maskWidth; x++) {
                        int length = columns[x].length;
                        for (int y = 0; y < length; y++) {
                            if (columns[x][y] == 1) {
                                // Only a pixel directly below the last one in the same column
                                // extends the line; a gap or a new column starts a new contour.
                                // Dividing by scale maps back to source pixels: at 0.5, (100, 40)
                                // becomes (200, 80).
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
        // Every branch that reaches this line passes either a Path or null; only exceptions skip
        // it.
        this.viewModel.path.k(path);
        return Unit.a;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Builds the same fresh copy as invoke, without running it.
        Intrinsics.e(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new RemoveBgCoroutine(this.viewModel, this.bitmap, continuation);
    }
}
