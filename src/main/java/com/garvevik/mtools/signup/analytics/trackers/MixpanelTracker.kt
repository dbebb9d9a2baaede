/*
 * Translates signup events into Mixpanel calls. Lifecycle and step events become tracked events,
 * the two identify events tie Mixpanel's distinct id and people profile to the account id, Reset
 * clears Mixpanel state, and NullEvent flushes queued data. buildUserProperties builds the profile
 * and event properties from a CompleteUser, and registerRole stores the role as a super property;
 * both identify paths and the completion events rely on these. The identify events need an account
 * id and throw IllegalArgumentException without one.
 */
package com.garvevik.mtools.signup.analytics.trackers

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.garvevik.mtools.analytics.AbstractAnalyticsEvent
import com.garvevik.mtools.analytics.AnalyticsEvent
import com.garvevik.mtools.analytics.AnalyticsEventHandler
import com.garvevik.mtools.signup.analytics.SignupAnalyticsEvent
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import org.json.JSONObject
import timber.log.Timber

class MixpanelTracker(private val mixpanel: MixpanelAPI) : AnalyticsEventHandler {

    private fun flush() {
        mixpanel.flush()
    }

    /**
     * people.identify comes before people.set so that the properties are written to userId's
     * profile; the role is then registered for later events.
     */
    private fun identify(userId: String, user: CompleteUser) {
        mixpanel.identify(userId)
        mixpanel.people.identify(userId)
        mixpanel.people.set(buildUserProperties(user))
        val role = user.accountDetails?.role
        registerRole(role)
    }

    /**
     * Returns an empty JSONObject, not null, when the user or either detail block is missing, so
     * callers can pass the result straight to people.set or track.
     */
    private fun buildUserProperties(user: CompleteUser?): JSONObject {
        val details = user?.accountDetails
        val profile = user?.userProfileDetails
        val properties = JSONObject()
        if (details == null || profile == null) {
            Timber.d("MToolsUserSdkAnalyticsTracker: Couldn't identify user due to missing details.")
            return properties
        }
        properties.put("\$first_name", profile.firstName)
        properties.put("\$last_name", profile.lastName)
        properties.put("\$email", details.email)
        properties.put("\$phone", profile.phoneNumber)
        // capitalize upper-cases only the first character, so "admin" becomes "Admin".
        properties.put("Role", details.role.capitalize())
        return properties
    }

    /**
     * Skips null or empty roles so that no blank Role super property is registered; otherwise
     * "manager" is stored as "Manager" and sent with later events.
     */
    private fun registerRole(role: String?) {
        if (role.isNullOrEmpty())
            return

        val roleJson = JSONObject()
        roleJson.put("Role", role.capitalize())
        mixpanel.registerSuperProperties(roleJson)
    }

    override fun handleEvent(event: AnalyticsEvent) {
        when (event) {
            is SignupAnalyticsEvent.SignupStarted -> {
                mixpanel.track("Signup Started")
            }
            is SignupAnalyticsEvent.IdentifyExistingUser -> {
                // Fails fast when the account id is missing, before any Mixpanel state changes.
                val userId = event.completeUser.accountDetails?.id ?: throw IllegalArgumentException("MTools Throw if null. ")
                identify(userId, event.completeUser)
                val mixpanelId = mixpanel.distinctId
                Timber.d("IdentifyExistingUser after identity--- mixpanel id: $mixpanelId  userId: $userId")
            }
            is SignupAnalyticsEvent.IdentifyNewUser -> {
                val userId = event.completeUser.accountDetails?.id ?: throw IllegalArgumentException("MTools Throw if null. ")
                // Unlike IdentifyExistingUser, this path never calls identify. It passes userId and
                // the current distinct id to alias, and the distinct id is logged before and after.
                var mixpanelId = mixpanel.distinctId
                Timber.d("IdentifyNewUser after identity--- mixpanel id: $mixpanelId  userId: $userId")
                // Links userId to the distinct id held before this event, which is the value
                // logged just above.
                mixpanel.alias(userId, mixpanel.distinctId)
                // These steps repeat identify() without its identify call: same people properties,
                // then the role. Keep the two paths in step when changing properties.
                mixpanel.people.identify(userId)
                mixpanel.people.set(buildUserProperties(event.completeUser))
                registerRole(event.completeUser.accountDetails?.role)
                mixpanelId = mixpanel.distinctId
                Timber.d("IdentifyNewUser after alias--- mixpanel id: $mixpanelId  userId: $userId")
            }
            // Login Tracking Events
            is SignupAnalyticsEvent.LoginCompleted -> {
                mixpanel.track("Login Completed")
            }
            is SignupAnalyticsEvent.LoginStarted -> {
                mixpanel.track("Login Started")
            }
            is SignupAnalyticsEvent.GuestModeEntered -> {
                mixpanel.track("Guest Mode Entered")
            }
            // Signup Tracking Events
            is SignupAnalyticsEvent.SignupCompleted -> {
                // Signup completion carries the full user properties, or an empty object when
                // details are missing; step completion below does the same.
                val properties = buildUserProperties(event.completeUser)
                mixpanel.track("Signup Completed", properties)
            }
            is SignupAnalyticsEvent.SignupStepCompleted -> {
                val properties = buildUserProperties(event.completeUser)
                mixpanel.track("Signup Step Completed", properties)
            }
            is AbstractAnalyticsEvent.NullEvent -> {
                // NullEvent carries nothing to record and only pushes queued Mixpanel data out
                // now.
                flush()
            }
            is SignupAnalyticsEvent.Reset -> {
                // Clears Mixpanel's stored identity and super properties, including the Role set
                // by registerRole.
                mixpanel.reset()
            }
        }
    }

    /**
     * Accepts NullEvent too, matching the flush branch in handleEvent.
     */
    override fun acceptsEvent(event: AnalyticsEvent): Boolean {
        return event is SignupAnalyticsEvent || event is AbstractAnalyticsEvent.NullEvent
    }
}
