/*
 * Holds the single optional release on offer as observable state; offering replaces any earlier
 * offer, and dismissing sets it back to null.
 */
package com.lorronix.core.update

import com.lorronix.core.network.api.AppReleaseInfo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 可选更新提示：启动检查发布，全局 AppUpdateViewModel 读取并展示，关闭或登出时清空。
 */
@Singleton
class AppUpdateCoordinator @Inject constructor() {
    private val _optionalRelease = MutableStateFlow<AppReleaseInfo?>(null)
    /**
     * This is a read-only view, so only this class can change the offer.
     */
    val optionalRelease: StateFlow<AppReleaseInfo?> = _optionalRelease.asStateFlow()

    fun offerOptional(release: AppReleaseInfo) {
        _optionalRelease.value = release
    }

    fun dismissOptional() {
        _optionalRelease.value = null
    }
}
