/*
 * Holds three LiveData streams for the background remover screen: the traced Path, a saved file
 * path string and a Boolean.
 */
package app.removebg;

import android.graphics.Path;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class RemoveBgViewModel extends ViewModel {
    /**
     * Receives posts from RemoveBgCoroutine; null means no input or no subject.
     */
    public final MutableLiveData<Path> path = new MutableLiveData<>();
    public final MutableLiveData<String> savedPath = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
}
