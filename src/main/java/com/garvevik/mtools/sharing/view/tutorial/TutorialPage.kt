package com.garvevik.mtools.sharing.view.tutorial

/**
 * One page of the tutorial pager: string resources for title and description, a drawable for the icon.
 */
data class TutorialPage(
    val titleRes: Int,
    val descriptionRes: Int,
    val iconRes: Int
)
