/*
 * Supplies a ready-made lazy-list item that draws a full-width gradient info card with fixed title
 * and message text in the cyan theme; its LazyItemScope receiver lets it serve as a lazy list
 * item's content.
 */
package com.lorronix.feature.referral

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lorronix.ui.AppGradientInfoCard
import com.lorronix.ui.XbCardThemes

/**
 * Holds one stateless lambda created once, so every list that uses it shares the same instance.
 */
object DirectMembersListItems {

    // List item shown when there are no direct members yet.
    internal val emptyMembersItem: @Composable LazyItemScope.() -> Unit = {
        AppGradientInfoCard(
            "\u6682\u65e0\u76f4\u63a8",
            "\u9080\u8bf7\u597d\u53cb\u6ce8\u518c\u540e\u5c06\u4f1a\u663e\u793a\u5728\u8fd9\u91cc",
            Modifier.fillMaxWidth(),
            XbCardThemes.cyan
        )
    }
}
