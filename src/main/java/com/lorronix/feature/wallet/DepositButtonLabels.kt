/*
 * Supplies the goldBright text used as content for the copy-address button in a Row-scoped slot.
 */
package com.lorronix.feature.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lorronix.ui.XbColors

internal object DepositButtonLabels {
  internal val copyAddressLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "复制地址",
      color = XbColors.goldBright,
    )
  }
}
