/*
 * Starting from home, taps through every bottom tab with tab(), which clicks a label and waits for
 * that page's title. A chip is selected on the treasure tab before the other tabs are visited, and
 * on the return the same chip must still be selected. Back from the treasure tab must then lead to
 * home.
 */
package com.lorronix

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The bottom tabs: each opens its page, keeps its own state, and Back from a tab returns home. */
@RunWith(AndroidJUnit4::class)
class NavigationTest {
    @get:Rule(order = 0)
    val standIn = StandInRule(user = true)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun tab(label: String, title: String) {
        compose.onNodeWithText(label).performClick()
        compose.waitForText(title)
    }

    @Test
    fun tabsOpenTheirPagesKeepTheirStateAndBackReturnsHome() {
        compose.waitForText("100金币寻宝")
        tab("宝藏", "我的宝藏")
        // Requiring a click action matches the chip itself rather than other text with the same
        // words.
        val chip = hasText("500金币场") and hasClickAction()
        compose.waitUntil { compose.onAllNodes(chip).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(chip).performClick()
        tab("钱包", "我的钱包")
        tab("团队", "我的团队")
        tab("我的", "个人中心")
        tab("宝藏", "我的宝藏")
        // The chip picked before visiting the other tabs must still be selected on the return.
        compose.onNode(chip).assertIsSelected()
        // Back is dispatched on the UI thread, as the activity's dispatcher requires.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("100金币寻宝")
    }
}
