/*
 * A mutable record of how a received push payload was handled. A processor fills it through the
 * setters, and the caller reads it back. All three flags start as false.
 */
package app.notify.payload;

public final class PayloadState {
    private boolean isDeniedByLifecycleCallback;
    private boolean isOneSignalPayload;
    private boolean isWorkManagerProcessing;

    /**
     * A payload counts as processed when it was never marked by setOneSignalPayload(true), or when
     * it was denied by a lifecycle callback or flagged with setWorkManagerProcessing(true).
     * Example: a fresh object returns true, while one marked only as a OneSignal payload returns
     * false.
     */
    public final boolean isProcessed() {
        return !this.isOneSignalPayload || this.isDeniedByLifecycleCallback || this.isWorkManagerProcessing;
    }

    public final boolean isWorkManagerProcessing() {
        return this.isWorkManagerProcessing;
    }

    public final void setDeniedByLifecycleCallback(boolean isDeniedByLifecycleCallback) {
        this.isDeniedByLifecycleCallback = isDeniedByLifecycleCallback;
    }

    public final void setOneSignalPayload(boolean isOneSignalPayload) {
        this.isOneSignalPayload = isOneSignalPayload;
    }

    public final void setWorkManagerProcessing(boolean isWorkManagerProcessing) {
        this.isWorkManagerProcessing = isWorkManagerProcessing;
    }
}
