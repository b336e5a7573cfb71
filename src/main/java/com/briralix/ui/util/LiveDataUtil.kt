package com.briralix.ui.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * The current value. A LiveData without active observers (a MediatorLiveData has not yet heard from
 * its sources) is observed for a moment, so that its sources deliver their latest values first.
 */
fun <T> LiveData<T>.getLatestValueOrNull(): T? {
    if (hasActiveObservers()) return value
    val observer = Observer<T> { }
    observeForever(observer)
    val latest = value
    removeObserver(observer)
    return latest
}
