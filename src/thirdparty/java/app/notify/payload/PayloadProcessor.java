/*
 * Turns a Bundle received by a receiver into a PayloadState that records how it was handled.
 */
package app.notify.payload;

import android.content.Context;
import android.os.Bundle;

public interface PayloadProcessor {

    PayloadState processBundleFromReceiver(Context context, Bundle bundle);
}
