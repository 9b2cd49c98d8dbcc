/*
 * Receives the Audience Network SDK's initialization callback and discards its InitResult, so
 * success and failure are handled alike.
 */
package app.tasks;

import com.facebook.ads.AudienceNetworkAds;

// fb ad initListener
public final class AdInitListener implements AudienceNetworkAds.InitListener {

    public AdInitListener()
    {
        super();
    }

    @Override
    public final void onInitialized(AudienceNetworkAds.InitResult initResult)
    {
    }
}
