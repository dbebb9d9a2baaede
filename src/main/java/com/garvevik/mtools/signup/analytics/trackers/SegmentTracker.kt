/*
 * Maps signup events onto Segment calls. Lifecycle and step events become plain track calls
 * without properties, the identify events attach the account id and traits, Reset clears Segment's
 * stored identity, and NullEvent flushes the queue. Both identify paths throw
 * IllegalArgumentException when the account id is missing, and they log the anonymous and user ids
 * from the analytics context. For a new user, alias runs before identify, so earlier anonymous
 * activity is linked to the account id.
 */
package com.garvevik.mtools.signup.analytics.trackers

import com.garvevik.mtools.analytics.AbstractAnalyticsEvent
import com.garvevik.mtools.analytics.AnalyticsEvent
import com.garvevik.mtools.analytics.AnalyticsEventHandler
import com.garvevik.mtools.signup.analytics.SignupAnalyticsEvent
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import com.segment.analytics.Analytics
import timber.log.Timber

class SegmentTracker(private val segmentAnalytics: Analytics) : AnalyticsEventHandler {

    companion object {
        private val TAG = SegmentTracker::class.java.simpleName
    }


    private fun flush() {
        segmentAnalytics.flush()
    }

    /**
     * The id here is null only if a caller skips the check that both handleEvent paths make first;
     * the null third argument passes no options.
     */
    private fun identify(user: CompleteUser) {
        segmentAnalytics.identify(user.accountDetails?.id, UserAnalyticsTraits.toTraits(user), null)
    }

    override fun handleEvent(event: AnalyticsEvent) {
        when (event) {
            is SignupAnalyticsEvent.SignupStarted -> {
                segmentAnalytics.track("Signup Started")
            }
            is SignupAnalyticsEvent.IdentifyExistingUser -> {
                // userId is only checked and logged here, because identify reads the id from the
                // user again.
                val userId = event.completeUser.accountDetails?.id ?: throw IllegalArgumentException("MTools Throw if null. ")
                identify(event.completeUser)
                val alias = segmentAnalytics.analyticsContext.traits()
                Timber
                    .tag(TAG)
                    .i("IdentifyExistingUser after identity--- anonymous id: ${alias.anonymousId()}, segment userId: ${alias.userId()}, mtools userid: $userId")
            }
            is SignupAnalyticsEvent.IdentifyNewUser -> {
                val userId = event.completeUser.accountDetails?.id ?: throw IllegalArgumentException("MTools Throw if null. ")
                var alias = segmentAnalytics.analyticsContext.traits()
                Timber
                    .tag(TAG)
                    .i("IdentifyExistingUser after identity--- anonymous id: ${alias?.anonymousId()}, segment userId: ${alias?.userId()}, mtools userid: $userId")
                // Alias is sent before identify, while the ids logged above are still the current
                // ones.
                segmentAnalytics.alias(userId)
                identify(event.completeUser)
                alias = segmentAnalytics.analyticsContext.traits()
                Timber
                    .tag(TAG)
                    .i("IdentifyExistingUser after identity--- anonymous id: ${alias?.anonymousId()}, segment userId: ${alias?.userId()}, mtools userid: $userId")
            }
            is SignupAnalyticsEvent.LoginCompleted -> {
                segmentAnalytics.track("Login Completed")
            }
            is SignupAnalyticsEvent.LoginStarted -> {
                segmentAnalytics.track("Login Started")
            }
            is SignupAnalyticsEvent.GuestModeEntered -> {
                segmentAnalytics.track("Guest Mode Entered")
            }
            is SignupAnalyticsEvent.SignupCompleted -> segmentAnalytics.track("Signup Completed")
            is SignupAnalyticsEvent.Reset -> segmentAnalytics.reset()
            is AbstractAnalyticsEvent.NullEvent -> flush()
            is SignupAnalyticsEvent.SignupStepCompleted -> segmentAnalytics.track("Signup Step Completed")
        }
    }

    /**
     * Accepts NullEvent as well, so the flush branch has events to handle.
     */
    override fun acceptsEvent(event: AnalyticsEvent): Boolean {
        return event is SignupAnalyticsEvent || event is AbstractAnalyticsEvent.NullEvent
    }
}
