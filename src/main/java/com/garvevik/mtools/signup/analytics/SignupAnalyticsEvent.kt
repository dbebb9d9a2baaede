/*
 * Declares the closed set of signup, login and identity analytics events that trackers match on;
 * five variants carry the CompleteUser they concern, and the four objects carry no data.
 */
package com.garvevik.mtools.signup.analytics

import com.garvevik.mtools.analytics.AnalyticsEvent
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser

/**
 * Sealed, so each tracker's when can name every case.
 */
sealed class SignupAnalyticsEvent: AnalyticsEvent {
    object SignupStarted: SignupAnalyticsEvent()
    object LoginStarted: SignupAnalyticsEvent()
    data class SignupStepCompleted(val completeUser: CompleteUser): SignupAnalyticsEvent()
    data class LoginCompleted(val completeUser: CompleteUser): SignupAnalyticsEvent()
    data class SignupCompleted(val completeUser: CompleteUser): SignupAnalyticsEvent()
    object GuestModeEntered: SignupAnalyticsEvent()
    data class IdentifyNewUser(val completeUser: CompleteUser): SignupAnalyticsEvent()
    data class IdentifyExistingUser(val completeUser: CompleteUser): SignupAnalyticsEvent()
    object Reset: SignupAnalyticsEvent()
}
