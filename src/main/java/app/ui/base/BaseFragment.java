/*
 * getHostActivity and hostContext both return requireActivity, so both throw IllegalStateException
 * when the fragment is not attached. launchForResult forwards to startActivityForResult with its
 * two arguments in the other order.
 */
package app.ui.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * The app's base fragment. It adds short names for the host and lifecycle checks its screens
 * use, and keeps removing, detached and finished in step with the fragment on every lifecycle
 * event, so listeners called later can read them as plain fields.
 */
public class BaseFragment extends Fragment {
    public boolean removing;
    public boolean detached;
    public boolean finished;

    public BaseFragment() {
        // Registered in the constructor, so the observer sees every event from the first onCreate
        // on; between events the flags keep their last values.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            removing = isRemoving();
            detached = isDetached();
            // finished is derived, not read from the fragment: it is true exactly when removing or
            // detached was true at the last event.
            finished = removing || detached;
        });
    }

    public FragmentActivity getHostActivity() {
        return requireActivity();
    }

    public FragmentActivity hostContext() {
        return requireActivity();
    }

    /**
     * True while the fragment has no view, before onCreateView and after onDestroyView.
     */
    public boolean isViewDestroyed() {
        return getView() == null;
    }

    /**
     * Added to its activity and not on its way out.
     */
    public boolean isAlive() {
        return isAdded() && !isRemoving();
    }

    public void launchForResult(int requestCode, Intent intent) {
        startActivityForResult(intent, requestCode);
    }
}
