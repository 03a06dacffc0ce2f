/*
 * A single flag that starts true and that release() can only turn off; being volatile, the change
 * is seen at once by other threads.
 */
package com.lorronix.core.ui

/**
 * 系统启动画面保持开关：SplashScreen 首帧绘制后 release()，可重复调用。
 */
object SplashKeepController {
    @Volatile
    var keepSystemSplash: Boolean = true
        private set

    fun release() {
        keepSystemSplash = false
    }
}
