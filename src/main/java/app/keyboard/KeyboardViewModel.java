package app.keyboard;

import androidx.lifecycle.ViewModel;

import i.o.q;

/**
 * Observable state for the keyboard screen. savedPath carries null when a save fails.
 */
public final class KeyboardViewModel extends ViewModel {
    public final q<Boolean> permissionGranted = new q<>();
    public final q<String> savedPath = new q<>();
}
