/*
 * An Observer that passes each value straight to target through setValue, so target emits what its
 * source emits. setValue needs the main thread, which is where LiveData delivers to observers.
 */
package observers;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Hands each value of a source on to a MediatorLiveData (kind 1: the entry search's paged
 * results).
 */
public final class ChromeCallback implements Observer {

    public final int kind;
    public final MediatorLiveData target;

    public ChromeCallback(int kind, MediatorLiveData target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        target.setValue(value);
    }
}
