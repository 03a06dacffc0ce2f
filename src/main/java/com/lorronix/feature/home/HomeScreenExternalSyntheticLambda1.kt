package com.lorronix.feature.home

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

// 房间卡片点击回调，转交给首页的处理函数
class HomeScreenExternalSyntheticLambda1(
    val item: ConfigRoomItem,
    val scope: CoroutineScope,
    val onInvalid: (Any?) -> Any?,
    val onReplace: (Any?) -> Any?,
    val onSelect: (Any?) -> Any?,
    val snackbarHostState: SnackbarHostState,
    val state: State<*>
) : () -> Any? {
    /**
     * Every call forwards all captured values unchanged to homeScreenLambda and returns its
     * result.
     */
    override fun invoke(): Any? {
        return homeScreenLambda(item,scope,onInvalid,onReplace,onSelect,snackbarHostState,state)
    }
}
