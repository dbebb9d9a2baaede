package com.garvevik.mtools.branding.views

import androidx.activity.ComponentActivity
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import com.garvevik.mtoolsbranding.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BrandingThemeTest {
    @Test
    fun themeWithTopBarComposesWithTheBrandColours() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var primary = Color.Unspecified
        var background = Color.Unspecified
        activity.setContentView(ComposeView(activity).apply {
            setContent {
                BrandingTheme {
                    primary = MaterialTheme.colors.primary
                    background = MaterialTheme.colors.background
                    TopAppBar(title = "Title", navigationIcon = painterResource(R.drawable.ic_display_first))
                }
            }
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Color(activity.getColor(R.color.primary)), primary)
        assertEquals(Color(activity.getColor(R.color.light_background)), background)
    }
}
