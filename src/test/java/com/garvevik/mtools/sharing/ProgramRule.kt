package com.garvevik.mtools.sharing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import backendstub.BackendStub
import backendstub.ChannelsStub
import com.garvevik.mtools.core.ui.views.MToolsInputField
import idnowstub.IdnowStubServer
import idnowstub.ws.AiSocketStubServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import timber.log.Timber
import java.net.BindException
import java.time.Duration

/**
 * Starts the program as its host does, for job tests (`@get:Rule val program = ProgramRule()` in a
 * `@RunWith(RobolectricTestRunner::class)` class): the backend and channels stand-ins on 127.0.0.1:8480 (the core
 * config's base url), the identification provider's REST and AI WebSocket stand-ins on 127.0.0.1:8481 and 8482 (the
 * manifest's `de.valvidex.server.*`; the backend registers each document verification it makes with them), the
 * manifest's application (Robolectric creates it), then [launch] starts the manifest's
 * launcher activity. [signIn] goes through the sign-in screen with the stand-in's seeded account; [settle] and
 * [waitFor] run the main looper while the stand-ins answer on OkHttp's threads; activities the app starts are opened
 * by [follow]. The user grants what the app asks for.
 */
class ProgramRule : ExternalResource() {
    lateinit var backend: BackendStub
    lateinit var channels: ChannelsStub
    lateinit var identRest: IdnowStubServer
    lateinit var identSocket: AiSocketStubServer
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Activities [follow] opened for a result, with the activity that asked for it and the intent it started. */
    private val forResult = mutableMapOf<Activity, Pair<Activity, Intent>>()

    /**
     * The activity shown last (the launcher, or the one [follow] opened) that has not finished; the result of one
     * opened for a result that finished goes back to the activity that asked for it, as the platform hands it on.
     */
    val activity: Activity get() {
        forResult.entries.removeAll { (opened, asked) ->
            opened.isFinishing.also { if (it) shadowOf(asked.first).receiveResult(asked.second, shadowOf(opened).resultCode, shadowOf(opened).resultIntent) }
        }
        return controllers.map { it.get() }.lastOrNull { !it.isFinishing } ?: controllers.last().get()
    }

    override fun before() {
        if (Timber.forest().none { it is Timber.DebugTree }) Timber.plant(Timber.DebugTree())
        // the user allows what the app asks for (location, camera); a test that wants a refusal revokes it
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty())
        backend = bound { BackendStub.start(8480) }
        channels = ChannelsStub.start(backend)
        identRest = bound { IdnowStubServer().start(8481) }
        identSocket = AiSocketStubServer(8482).startServer()
        backend.setIdentificationProvider(identRest, identSocket)
    }

    /** Another run on this machine may hold a stand-in's port for a while: wait for it (up to 3 minutes). */
    private fun <T> bound(start: () -> T): T {
        val deadline = System.currentTimeMillis() + 180_000
        while (true) {
            try {
                return start()
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(250)
            }
        }
    }

    override fun after() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        identSocket.stop(1000)
        identRest.stop()
        channels.stop()
        backend.stop()
    }

    /** Launches the manifest's launcher activity and lets it settle (splash, then its first screen). */
    fun launch(): Activity {
        val intent = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) { "no launcher activity" }
        @Suppress("UNCHECKED_CAST")
        open(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
        return activity
    }

    /** Opens the activities the program started, in turn (e.g. a permission request, then the main screen). */
    fun follow(): Activity {
        while (true) {
            val asking = activity
            val intent = controllers.asReversed().firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity }
                ?: shadowOf(app).nextStartedActivity ?: return activity
            val request = shadowOf(asking).nextStartedActivityForResult
            @Suppress("UNCHECKED_CAST")
            open(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
            if (request?.intent === intent && request.requestCode >= 0) forResult[controllers.last().get()] = asking to intent
        }
    }

    /** Sends the shown activity to the background (onPause, onStop), as leaving the app does. */
    fun background() {
        controllers.last { !it.get().isFinishing }.pause().stop()
        settle()
    }

    private fun started() = controllers.any { shadowOf(it.get()).peekNextStartedActivity() != null } ||
        shadowOf(app).peekNextStartedActivity() != null

    /** Runs the main looper until [done] holds (the stand-ins answer on OkHttp's threads); fails after [seconds]. */
    fun waitFor(what: String, seconds: Int = 10, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "no $what after ${seconds}s; screen: ${texts()}" }
            looper.idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        looper.idle()
    }

    private fun open(type: Class<out Activity>, intent: Intent) {
        controllers += Robolectric.buildActivity(type, intent).setup()
        settle()
    }

    /** Runs the main looper until the stand-ins' answers have come back and been shown. */
    fun settle(rounds: Int = 20) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(rounds) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        looper.idle()
    }

    /** From the sign-in/sign-up choice: log in with the stand-in's seeded account, then open the main screen. */
    fun signIn(email: String = "driver@example.test", password: String = "password123"): Activity {
        click(R.id.choice_fourth_button)
        settle()
        view<MToolsInputField>(R.id.username_input_field).editText.setText(email)
        view<MToolsInputField>(R.id.password_input_field).editText.setText(password)
        click(R.id.sign_in_button)
        waitFor("activity started after sign-in", 30, ::started)
        return follow()
    }

    fun <T : View> view(id: Int): T = checkNotNull(activity.findViewById<T>(id)) { "no view ${app.resources.getResourceName(id)} on screen: ${texts()}" }

    fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    fun waitForText(text: String, seconds: Int = 10) = waitFor("\"$text\"", seconds) { text in texts() }

    /** Clicks the shown view whose text is [text]. */
    fun click(text: String) {
        val target = shown(activity.window.decorView).firstOrNull { it is TextView && it.text?.toString() == text }
        checkNotNull(target) { "no \"$text\" on screen: ${texts()}" }.performClick()
        settle()
    }

    /** Taps the entry labelled [label] in [root] (the tap lands on the entry's row, not on its text, or a list's item). */
    fun tapRow(label: String, root: View = activity.window.decorView) {
        var row: View? = find(root, label) ?: throw AssertionError("no \"$label\" on screen: ${texts()}")
        while (row != null && !row.isClickable && row.parent !is AdapterView<*>) row = row.parent as? View
        val list = row!!.parent as? AdapterView<*>
        if (row.isClickable || list == null) row.performClick() else list.getPositionForView(row).let { list.performItemClick(row, it, list.getItemIdAtPosition(it)) }
        settle()
    }

    /** The view under [view] whose text is [text], shown or not. */
    fun find(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The texts the screen shows, in layout order. */
    fun texts(): List<String> = shown(activity.window.decorView)
        .mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) }

    /** [view] and the views under it that are shown. */
    fun shown(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }
}
