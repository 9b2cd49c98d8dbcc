package app.ads;

import java.util.concurrent.Executor;

import app.executor.AppDispatchers;

/**
 * Provides {@link Executor} switching.
 */
public final class SwitchingExecutor implements Executor {
    public final int mode;

    /**
     * @param mode selects where commands run
     */
    public SwitchingExecutor(int mode) {
        this.mode = mode;
    }

    /**
     * Runs the command directly, posts it through the dispatchers, or hands it to their background executor.
     *
     * @param command   command to execute
     */
    @Override
    public void execute(Runnable command) {
        // Mode 0 runs the command synchronously on the caller's thread, so its exceptions reach
        // the caller. Mode 1 posts it, and every other mode uses the background executor.
        switch (mode) {
            case 0:
                command.run();
                break;
            case 1:
                AppDispatchers.getInstance().post(command);
                break;
            default:
                AppDispatchers.getInstance().delegate.backgroundExecutor.execute(command);
                break;
        }

    }
}
