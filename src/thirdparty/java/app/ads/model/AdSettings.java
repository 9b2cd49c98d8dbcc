/*
 * Immutable holder for a timestamp, an adFormat value, a config query, two double bounds and a
 * count. All are stored exactly as passed, with no check that lowerBound does not exceed
 * upperBound.
 */
package app.ads.model;

import app.query.TableObservableQuery;

import com.google.android.gms.internal.ads.ui;

public final class AdSettings {
    public final long timestamp;

    public final ui adFormat;
    public final TableObservableQuery config;
    public final double lowerBound;
    public final double upperBound;
    public final int count;

    public AdSettings(
            long timestamp,
            ui adFormat,
            TableObservableQuery config,
            double lowerBound,
            double upperBound,
            int count) {
        this.timestamp = timestamp;
        this.adFormat = adFormat;
        this.config = config;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.count = count;
    }
}
