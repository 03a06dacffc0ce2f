/*
 * Serves as the DisposableEffect cleanup for the home screen. It keeps the lifecycle owner,
 * observer and view model it needs when dispose runs.
 */
package com.lorronix.feature.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// 首页离开组合时移除生命周期观察者，并通知 ViewModel 页面已隐藏
class HomeScreenDisposeResult(
    val lifecycleOwner: LifecycleOwner,
    val observer: LifecycleEventObserver,
    val viewModel: HomeViewModel
) : DisposableEffectResult {
    override fun dispose() {
        // Removing the observer stops later lifecycle events from reaching the disposed screen.
        lifecycleOwner.lifecycle.removeObserver(observer)
        viewModel.onScreenHidden()
    }
}
