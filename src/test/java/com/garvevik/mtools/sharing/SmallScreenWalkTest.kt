package com.garvevik.mtools.sharing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The way in from the program's start on a phone of 360 by 740 dp, by touches at the centre of what the screen shows:
 * on each screen, every control and text of the app's own has a size and lies on the screen (or in a list or scroll
 * view that brings it there), and each touch reaches its control.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmallScreenWalkTest {
    @get:Rule
    val program = ProgramRule()

    private fun string(id: Int) = program.app.getString(id)

    @Test
    fun signInTutorialHomeAndSideMenuByTouch() {
        program.launch()
        program.waitForText(string(R.string.mmt_usermodule_log_in))
        tap(string(R.string.mmt_usermodule_sign_up))
        shows(string(R.string.mmt_usermodule_email_label))
        type(R.id.usernameInputField, "new.driver@example.test")
        checkScreen()
        assertTrue(program.texts().toString(), program.texts().containsAll(listOf(string(R.string.mmt_usermodule_password_label), string(R.string.mmt_usermodule_sign_up))))
        (program.activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()

        shows(string(R.string.mmt_usermodule_log_in))
        tap(string(R.string.mmt_usermodule_log_in))
        shows(string(R.string.mmt_usermodule_password_label))
        type(R.id.username_input_field, "driver@example.test")
        type(R.id.password_input_field, "password123")
        tap(R.id.sign_in_button)
        program.waitFor("the main screen", 30) { program.follow() is MToolsSharingMainActivity }

        program.waitForText("Find a vehicle")
        tap(SharingViewIds.pagerSecondButton)
        program.waitFor("the home map") { program.activity.findViewById<GeneralMapView>(SharingViewIds.swipeMapView)?.mapReady == true }
        assertTrue(program.texts().toString(), program.texts().containsAll(listOf("Swipe to start", "Reserve")))

        tap(SharingViewIds.swipeMapTopButton)
        shows("My account")
        tap("My account")
        shows("Profile")
        tap("Profile")
        shows("Save profile")
        checkScreen()
        assertTrue(program.texts().toString(), program.texts().containsAll(listOf(string(R.string.mmt_usermodule_first_name_label), "Kari")))
    }

    /** Draws frames until the screen shows [text] (up to ten seconds). */
    private fun shows(text: String) {
        repeat(10) { if (text in program.texts()) return else frames() }
        program.waitForText(text)
    }

    /** Touches the shown view [id] at its centre, after checking the screen. */
    private fun tap(id: Int) = touch(checkNotNull(shown().firstOrNull { it.id == id }) { "no ${name(id)} shown: ${program.texts()}" })

    /** Touches the shown text [label] at its centre, after checking the screen. */
    private fun tap(label: String) = touch(checkNotNull(shown().firstOrNull { it is TextView && it.text.toString() == label }) { "no \"$label\" shown: ${program.texts()}" })

    /** Touches the input field [id], then types [text] into it. */
    private fun type(id: Int, text: String) {
        val field = shown().first { it.id == id }.let { if (it is MToolsInputField) it.editText else it as EditText }
        touch(field)
        assertTrue("${name(id)} takes the touch", field.hasFocus())
        field.setText(text)
    }

    private fun touch(view: View) {
        checkScreen()
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50L * it, it, x, y, 0))
        }
        frames()
    }

    /** Draws the screen for a second, as the display does: a view's animation (the drawer's slide) goes on as it is drawn. */
    private fun frames() = repeat(20) {
        roots().filter { it.width > 0 }.forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    /** Every shown control, and every shown text of the app's own, has a size and lies inside its window. */
    private fun checkScreen() {
        program.settle()
        for (root in roots()) {
            val window = Rect(0, 0, root.width, root.height)
            for (view in program.shown(root).filter(::isControlOrText)) {
                val at = IntArray(2).also(view::getLocationInWindow)
                val place = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
                assertTrue("${name(view.id)} is ${view.width} x ${view.height} px", view.width > 0 && view.height > 0)
                assertTrue("${name(view.id)} at $place lies off the screen $window", scrolls(view) || window.contains(place))
            }
        }
    }

    private fun isControlOrText(view: View) = view.id != View.NO_ID && view.id ushr 24 == 0x7f &&
        (view.isClickable || view is EditText || (view is TextView && view.text.isNotBlank()))

    /** Whether the view lies in a list or scroll view, which brings it on the screen. */
    private fun scrolls(view: View): Boolean = generateSequence(view.parent as? View) { it.parent as? View }
        .any { it is RecyclerView || it is ScrollView || it is NestedScrollView || it is AbsListView }

    private fun roots(): List<View> =
        listOf(program.activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun shown(): List<View> = roots().asReversed().flatMap(program::shown)

    private fun name(id: Int) = runCatching { program.app.resources.getResourceEntryName(id) }.getOrDefault("view $id")
}
