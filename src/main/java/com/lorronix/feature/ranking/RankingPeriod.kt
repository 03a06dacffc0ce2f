/*
 * Ranking periods, each with its API parameter and display label.
 */
package com.lorronix.feature.ranking

enum class RankingPeriod(val apiValue: String, val label: String) {
    TOTAL("TOTAL", "总榜"),
    MONTH("MONTH", "月榜"),
    WEEK("WEEK", "周榜"),
}
