// Stand-in for tensorflow-android's TensorFlowInferenceInterface: no model can be had and the native
// library cannot load on the JVM. run() labels each pixel of the fed RGB image from the image itself:
// pixels apart from the background colour (the commonest corner colour) get SUBJECT, the rest 0.
package org.tensorflow.contrib.android;

import android.content.res.AssetManager;

import java.util.HashMap;
import java.util.Map;

public class TensorFlowInferenceInterface {
    static final int SUBJECT = 1;
    static final int TOLERANCE = 60;

    private final Map<String, byte[]> inputs = new HashMap<>();
    private final Map<String, long[]> shapes = new HashMap<>();
    private final Map<String, int[]> outputs = new HashMap<>();

    /**
     * Both arguments are ignored, while the real constructor loads this model graph from the
     * assets.
     */
    public TensorFlowInferenceInterface(AssetManager assetManager, String model) {
    }

    public void feed(String inputName, byte[] src, long... dims) {
        long count = 1;
        for (long d : dims) {
            count *= d;
        }
        if (count != src.length) {
            throw new IllegalArgumentException("buffer with " + src.length + " elements is not compatible with a Tensor of " + count);
        }
        inputs.put(inputName, src);
        shapes.put(inputName, dims);
    }

    /**
     * Ignores enableStats and every fed input but ImageTensor, whose height is dims[1] and width
     * dims[2], while the real run executes the model graph.
     */
    public void run(String[] outputNames, boolean enableStats) {
        byte[] rgb = inputs.get("ImageTensor");
        long[] dims = shapes.get("ImageTensor");
        if (rgb == null) {
            throw new IllegalStateException("ImageTensor was not fed");
        }
        int h = (int) dims[1], w = (int) dims[2];
        int[] corners = {0, w - 1, (h - 1) * w, h * w - 1};
        int background = corners[0];
        int best = 0;
        for (int c : corners) {
            int same = 0;
            for (int o : corners) {
                same += distance(rgb, c, o) <= TOLERANCE ? 1 : 0;
            }
            if (same > best) {
                best = same;
                background = c;
            }
        }
        int[] labels = new int[w * h];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = distance(rgb, i, background) > TOLERANCE ? SUBJECT : 0;
        }
        for (String name : outputNames) {
            outputs.put(name, labels);
        }
    }

    public void fetch(String outputName, int[] dst) {
        int[] labels = outputs.get(outputName);
        if (labels == null) {
            throw new RuntimeException("Node '" + outputName + "' was not provided to run(), so it cannot be read");
        }
        System.arraycopy(labels, 0, dst, 0, dst.length);
    }

    private static int distance(byte[] rgb, int a, int b) {
        int d = 0;
        for (int k = 0; k < 3; k++) {
            d += Math.abs((rgb[a * 3 + k] & 0xff) - (rgb[b * 3 + k] & 0xff));
        }
        return d;
    }
}
