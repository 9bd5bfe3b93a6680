/*
 * Process-wide singleton holding the shared TensorFlow inference interface, which stays null until
 * assigned.
 */
package app.removebg;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public final class TensorFlowHolder {
    public static final TensorFlowHolder INSTANCE = new TensorFlowHolder();
    public TensorFlowInferenceInterface tfInterface;
}
