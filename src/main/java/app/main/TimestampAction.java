/*
 * Callback that stamps the main view model's lastHeartbeatTime with the current wall-clock time in
 * milliseconds.
 */
package app.main;

import com.ralderel.vpn.page.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class TimestampAction extends Lambda implements Function0 {
    public final MainActivity activity;

    public TimestampAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        MainViewModel viewModel = MainActivity.getViewModel(this.activity);
        // Throws NullPointerException if getViewModel returns null, before any field is written.
        Objects.requireNonNull(viewModel);
        viewModel.lastHeartbeatTime = System.currentTimeMillis();
        return Unit.INSTANCE;
    }
}
