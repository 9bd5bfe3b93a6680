/*
 * Holds two LiveData channels for the keyboard screen: a permission flag and the saved image path
 * that SaveKeyboardImageCoroutine posts.
 */
package app.keyboard;

import androidx.lifecycle.ViewModel;

import androidx.lifecycle.MutableLiveData;

public final class KeyboardViewModel extends ViewModel {
    public final MutableLiveData<Boolean> permissionGranted = new MutableLiveData<>();
    public final MutableLiveData<String> savedPath = new MutableLiveData<>();
}
