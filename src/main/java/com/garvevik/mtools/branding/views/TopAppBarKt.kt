/*
 * A top app bar that wraps Material's TopAppBar and shows a bold title next to a navigation icon
 * button. The bar's background and content colors come from the enclosing MaterialTheme. The title
 * and icon colors are read directly from color resources.
 */
package com.garvevik.mtools.branding.views

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import com.garvevik.mtoolsbranding.R

@Composable
fun TopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    navigationIcon: Painter,
    onNavigationClick: () -> Unit = {}
) {
    val colors = MaterialTheme.colors

    // This calls Material's overload, not this function, because the composable title lambda and
    // the color parameters match only that signature.
    TopAppBar(
        title = {
            Text(
                text = title,
                color = colorResource(id = R.color.background_content),
                fontWeight = FontWeight.Bold,
            )
        },
        modifier = modifier,
        backgroundColor = colors.background,
        navigationIcon = {
            IconButton(onClick = { onNavigationClick.invoke() }) {
                // The icon is tinted with the primary color no matter what colors the painter
                // carries, and a tap calls onNavigationClick, which does nothing by default.
                Icon(
                    painter = navigationIcon,
                    contentDescription = "Top app bar navigation icon",
                    tint = colorResource(id = R.color.primary)
                )
            }
        },
        contentColor = colors.onBackground
    )
}
