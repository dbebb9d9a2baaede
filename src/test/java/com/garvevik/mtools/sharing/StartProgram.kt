package com.garvevik.mtools.sharing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The program's start (README "Start the program"): `mvn -B -o test -Dtest=StartProgram`.
 * Robolectric, the host, creates the manifest's application; [ProgramRule] starts the backend and channels stand-ins on
 * 127.0.0.1:8480 (the core config's base url) and the identification provider's on 8481 and 8482, launches the manifest's launcher activity and lets the main looper run
 * until the screen settles; this writes a PNG of the window (`-Dstart.png=...`, default target/start-screen.png) and
 * prints the texts the screen shows. Not named *Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun start() {
        println("application: ${program.app.javaClass.name}")
        val activity = program.launch()
        val window = activity.window.decorView.rootView
        val png = File(System.getProperty("start.png", "target/start-screen.png"))
        writePng(window, png)
        println("activity: ${activity.javaClass.name}")
        println("screenshot: ${png.absolutePath}")
        println("texts:")
        program.texts().forEach { println("  $it") }
    }

    private fun writePng(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
