package com.lorronix.ui.placeholder

import androidx.compose.ui.graphics.vector.ImageVector

/** 占位首页底部 Tab 描述。 */
private data class BottomBarEntry(
    val tab: MainTab,
    val label: String,
    val icon: ImageVector,
    val onClick: () -> Unit,
)
