/*
 * Exposes a single LiveData of arbitrary objects for the server list screen to observe.
 */
package app.ss.list;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SSListViewModel extends ViewModel {
    public final MutableLiveData<Object> updates = new MutableLiveData<>();
}
