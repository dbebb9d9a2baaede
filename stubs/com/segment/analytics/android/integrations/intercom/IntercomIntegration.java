// Stand-in for Segment's Intercom integration (com.segment.analytics.android.integrations:intercom),
// which no registry here serves: a Segment integration keyed "Intercom" that passes identify, track
// and reset on to the Intercom client.
package com.segment.analytics.android.integrations.intercom;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.IdentifyPayload;
import com.segment.analytics.integrations.Integration;
import com.segment.analytics.integrations.TrackPayload;

import io.intercom.android.sdk.Intercom;

public class IntercomIntegration extends Integration<Intercom> {
    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new IntercomIntegration(Intercom.client());
        }

        @Override
        public String key() {
            return "Intercom";
        }
    };

    private final Intercom intercom;

    IntercomIntegration(Intercom intercom) {
        this.intercom = intercom;
    }

    @Override
    public void identify(IdentifyPayload identify) {
        if (identify.userId() != null) {
            intercom.registerIdentifiedUser(identify.userId());
        }
    }

    @Override
    public void track(TrackPayload track) {
        intercom.logEvent(track.event(), track.properties());
    }

    @Override
    public void reset() {
        intercom.logout();
    }

    @Override
    public Intercom getUnderlyingInstance() {
        return intercom;
    }
}
