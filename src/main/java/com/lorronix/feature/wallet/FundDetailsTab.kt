/*
 * Two fund-detail tabs, each constant carrying its display label.
 */
package com.lorronix.feature.wallet

enum class FundDetailsTab(val label: String) {
    EARNINGS("收益明细"),
    FLOW("流水明细"),
}
