// Stand-in for the Flurry analytics service's session listener (the service is not part of this build).
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
