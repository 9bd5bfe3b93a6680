/*
 * A no-argument Kotlin callback that clears the global AdSessionState.isAdShowing flag and then
 * runs the wrapped callback.
 */
package app.keyboard;

import app.device.AdSessionState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FlagResetAction extends Lambda implements Function0 {
    public final Function0 callback;

    public FlagResetAction(Function0 callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // The flag is cleared first, so the wrapped callback already sees no ad as showing.
        AdSessionState.isAdShowing = false;
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
