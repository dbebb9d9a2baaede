/*
 * Wraps composable content in a Material theme built from the branding resources. The colors
 * always form a light palette. A three-weight Montserrat family becomes the default font for the
 * typography. The small and medium shapes share one corner radius taken from a dimension resource.
 */
package com.garvevik.mtools.branding.views

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.garvevik.mtoolsbranding.R

@Composable
fun BrandingTheme(content: @Composable () -> Unit) {
    // Background and surface use the same color, and so do their content colors; onError reuses
    // the light background color.
    val lightColors = Colors(
        primary = colorResource(R.color.primary),
        primaryVariant = colorResource(R.color.primary_variant),
        onPrimary = colorResource(R.color.on_primary),
        secondary = colorResource(R.color.secondary),
        secondaryVariant = colorResource(R.color.secondary_variant),
        onSecondary = colorResource(R.color.on_secondary),
        background = colorResource(R.color.light_background),
        onBackground = colorResource(R.color.background_content),
        surface = colorResource(R.color.light_background),
        onSurface = colorResource(R.color.background_content),
        error = colorResource(R.color.error),
        onError = colorResource(R.color.light_background),
        isLight = true
    )
    // The semibold file is registered as FontWeight.Bold, so text requested in bold is drawn with
    // the semibold font.
    val fontFamily = FontFamily(
        Font(R.font.montserrat_medium, FontWeight.Medium),
        Font(R.font.montserrat_regular, FontWeight.Normal),
        Font(R.font.montserrat_semibold, FontWeight.Bold)
    )
    // Shapes are copied from the enclosing theme, so the large shape keeps its inherited value
    // while small and medium change only their corner size.
    MaterialTheme(
        colors = lightColors,
        typography = Typography(defaultFontFamily = fontFamily),
        shapes = MaterialTheme.shapes.copy(
            small = MaterialTheme.shapes.small.copy(CornerSize(dimensionResource(R.dimen.shape_corner_radius))),
            medium = MaterialTheme.shapes.medium.copy(CornerSize(dimensionResource(R.dimen.shape_corner_radius)))
        ),
        content = content
    )
}
