@file:JvmName("ViewUtils")

package app.coins

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

// Kotlin extension forms of the ViewUtilsKt helpers, for Kotlin callers.

fun View.centerPoint(viewGroup: ViewGroup): Point = ViewUtilsKt.centerPoint(this, viewGroup)

fun View.getCenteredRect(viewGroup: ViewGroup): Rect = ViewUtilsKt.getCenteredRect(this, viewGroup)
