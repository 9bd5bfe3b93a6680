/*
 * Wraps a no-argument function. Invoking it clears the shared AdSessionState.isAdShowing flag,
 * then runs the wrapped action and returns Unit.
 */
package app.removebg;

import app.device.AdSessionState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SafeRunAction extends Lambda implements Function0 {

    public final /* synthetic */ Function0 action;

    public SafeRunAction(Function0 function0) {
        super(0);
        this.action = function0;
    }

    @Override
    public Object invoke() {
        AdSessionState adSessionState = AdSessionState.INSTANCE;
        // Cleared before the action runs, so the action already sees false.
        AdSessionState.isAdShowing = false;
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
