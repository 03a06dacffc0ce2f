/*
 * Compares the installed version code with the server's release info and classifies the update as
 * none, optional or forced.
 */
package com.lorronix.core.update

import com.lorronix.BuildConfig
import com.lorronix.core.network.api.AppConfigApi
import com.lorronix.core.network.api.AppReleaseInfo

enum class AppReleaseEvaluation { None, Optional, Force }

/**
 * 版本检查：当前版本低于最低版本为强制更新；低于最新版本且允许可选更新时交给 AppUpdateCoordinator 提示。
 * 不抛异常：它在 Splash 的 try 之外运行，取不到发布信息时视为无需更新。
 */
object AppReleaseEvaluator {
    suspend fun evaluate(
        api: AppConfigApi,
        coordinator: AppUpdateCoordinator,
    ): Pair<AppReleaseEvaluation, AppReleaseInfo?> {
        val release = runCatching { api.getAppRelease() }.getOrNull()
            ?.takeIf { it.isSuccess }?.data
            ?: return AppReleaseEvaluation.None to null
        return when {
            // Force is checked first, so a version below the minimum is never offered as optional.
            // With minimum 10 and latest 12, version 9 gives Force and version 11 gives Optional
            // if enabled. Only the Optional branch touches the coordinator.
            BuildConfig.VERSION_CODE < release.minVersionCode -> AppReleaseEvaluation.Force to release
            BuildConfig.VERSION_CODE < release.latestVersionCode && release.optionalUpdateEnabled -> {
                coordinator.offerOptional(release)
                AppReleaseEvaluation.Optional to release
            }
            else -> AppReleaseEvaluation.None to release
        }
    }
}
