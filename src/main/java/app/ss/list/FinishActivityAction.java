/*
 * No-argument action that finishes the held list activity and returns Unit, for places that take a
 * Kotlin Function0 callback.
 */
package app.ss.list;

import com.ralderel.vpn.page.ss.SSListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishActivityAction extends Lambda implements Function0 {

    public final /* synthetic */ SSListActivity activity;

    public FinishActivityAction(SSListActivity sSListActivity) {
        super(0);
        this.activity = sSListActivity;
    }

    @Override
    public Object invoke() {
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
