/*
 * Static helpers that create Android ad services builders and values and set single fields on
 * them; the class holds no state of its own.
 */
package app.ads;

import android.content.Context;
import android.media.AudioTrack;

public abstract class AdServicesFactory {

    /**
     * These three methods have empty bodies and do nothing.
     */
    public static void noOpFirst() {}
    public static void noOpSecond() {}
    public static void noOpThird() {}

    public static void setBuilderContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }

    public static android.adservices.common.AdData.Builder newAdDataBuilder() {
        return new android.adservices.common.AdData.Builder();
    }

    public static android.adservices.common.AdData.Builder withNonRealAdMetadata(android.adservices.common.AdData.Builder builder) {
        // Sets a fixed metadata string that marks the ad as not real, and returns the same builder
        // so calls can be chained.
        return builder.setMetadata("{'isRealAd': false}");
    }

    public static android.adservices.common.AdTechIdentifier facebookAdTechId() {
        // Builds the identifier from a fixed domain string, not from a value the caller passes in.
        return android.adservices.common.AdTechIdentifier.fromString("facebook.com");
    }

    public static android.adservices.customaudience.CustomAudience.Builder newCustomAudienceBuilder() {
        return new android.adservices.customaudience.CustomAudience.Builder();
    }

    public static android.adservices.customaudience.JoinCustomAudienceRequest.Builder newJoinRequestBuilder() {
        return new android.adservices.customaudience.JoinCustomAudienceRequest.Builder();
    }

    public static android.adservices.customaudience.TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
        return new android.adservices.customaudience.TrustedBiddingData.Builder();
    }
}
