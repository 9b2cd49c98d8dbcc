/*
 * Disposable pairing a HandlerOwner with a ScheduledTask; dispose cancels the task by handing that
 * exact instance to removeCallbacks on the owner's handler.
 */
package runtime.errors;

import jobs.Disposable;
import jobs.ScheduledTask;

public final class RemoveCallbackDisposable implements Disposable {

    public final HandlerOwner owner;

    public final ScheduledTask callback;

    public RemoveCallbackDisposable(HandlerOwner owner, ScheduledTask callback)
    {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void dispose()
    {
        ScheduledTask callback = this.callback;
        owner.handler.removeCallbacks(callback);
    }
}
