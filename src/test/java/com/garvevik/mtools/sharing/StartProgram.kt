package com.garvevik.mtools.sharing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backendstub.BackendStub
import backendstub.ChannelsStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The program's start (README "Start the program"): `mvn -B -o test -Dtest=StartProgram`.
 * Robolectric, the host, creates the manifest's application; this starts the backend and channels stand-ins on
 * 127.0.0.1:8480 (the core config's base url), launches the manifest's launcher activity, lets the main looper run
 * until the screen settles, writes a PNG of the window (`-Dstart.png=...`, default target/start-screen.png) and
 * prints the texts the screen shows. Not named *Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        val backend = BackendStub.start(8480)
        val channels = ChannelsStub.start(backend)
        try {
            val app = RuntimeEnvironment.getApplication()
            println("application: ${app.javaClass.name}")
            val launch = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) {
                "the manifest names no launcher activity"
            }
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(launcher, launch).setup().get()
            settle()
            val window = activity.window.decorView.rootView
            val png = File(System.getProperty("start.png", "target/start-screen.png"))
            writePng(window, png)
            println("activity: ${activity.javaClass.name}")
            println("screenshot: ${png.absolutePath}")
            println("texts:")
            texts(window).forEach { println("  $it") }
        } finally {
            channels.stop()
            backend.stop()
        }
    }

    /** Runs the main looper until the stand-ins' answers (on OkHttp's threads) have come back and been shown. */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(30) {
            looper.idle()
            Thread.sleep(100)
        }
        looper.idle()
    }

    private fun writePng(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
