package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class RefreshViewModel extends ViewModel {
    MutableLiveData<Boolean> trigger = new MutableLiveData<>();

    /**
     * Passes Boolean.TRUE to trigger's setValue each time; the value is constant.
     */
    public final void refresh() {
        trigger.setValue(Boolean.TRUE);
    }
}
