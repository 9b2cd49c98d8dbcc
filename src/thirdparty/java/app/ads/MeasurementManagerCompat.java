/*
 * Adds nothing of its own; it hands the MeasurementManager to its base class.
 */
package app.ads;

import android.adservices.measurement.MeasurementManager;

public final class MeasurementManagerCompat extends MeasurementManagerBase {

    public MeasurementManagerCompat(MeasurementManager manager) {
        super(manager);
    }

}
