package com.lorronix

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Change skin, skin shop and insurance shop. */
@RunWith(AndroidJUnit4::class)
class ShopTest {
    /**
     * Order 0 means the server is up and the session with 30 gold is stored before MainActivity
     * starts. The insurance test relies on this starting balance and expects it to fall from 30 to
     * 25.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(user = true, gold = 30)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The item is scrolled to before the click because it can sit below the visible part of the
     * profile page.
     */
    private fun openProfileItem(item: String) {
        compose.waitForText("我的")
        compose.onNodeWithText("我的").performClick()
        compose.waitForText(item)
        compose.onNodeWithText(item).performScrollTo().performClick()
    }

    @Test
    fun changeSkinSwitchesItAndProfileShowsIt() {
        openProfileItem("换皮肤")
        // Waiting for the "Cute" card shows that the skin list has loaded before anything is
        // tapped.
        compose.waitForContentDescription("Cute")
        compose.onNodeWithContentDescription("Cute").performClick()
        compose.onNodeWithContentDescription("确认选择").performClick()
        compose.waitForText("萌萌鼠")
        // This holds only if confirming returned to the profile page.
        compose.onNodeWithText("个人中心").assertExists()
    }

    @Test
    fun changeSkinStartsOnTheCurrentSkinNotAPlaceholder() {
        openProfileItem("换皮肤")
        // The rule's default skin is skin-01, and the test expects its card, "Explorer", to be
        // shown as the current choice.
        compose.waitForContentDescription("Explorer")
        // Confirming without a tap keeps the current skin and goes back.
        compose.onNodeWithContentDescription("确认选择").performClick()
        compose.waitForText("个人中心")
        // "探险鼠" is the profile name the test expects for the "Explorer" skin, so nothing was
        // changed.
        compose.onNodeWithText("探险鼠").assertExists()
    }

    @Test
    fun skinShopEquipsTappedSkin() {
        // No UI path leads to this route, so openRoute swaps in a nav graph whose controller the
        // test holds.
        compose.openRoute("skin_shop")
        compose.waitForText("全部皮肤免费，点击即可装备")
        compose.waitForContentDescription("Magic")
        compose.onNodeWithContentDescription("Magic").performClick()
        // The check mark moves to the tapped card once the server has equipped it.
        val checkOnMagic = hasContentDescription("Check") and hasContentDescription("Magic")
        // The matcher needs both descriptions on the same node. The 15-second wait covers the
        // round trip to the server.
        compose.waitUntil(15_000) { compose.onAllNodes(checkOnMagic).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("返回").performClick()
        compose.waitForText("魔法鼠")
    }

    @Test
    fun insuranceShopBuysPolicyAndLowersBalance() {
        // Waiting for the 30-gold balance on home first gives the later "25" check a settled
        // starting point.
        compose.waitForText("30")
        openProfileItem("保险")
        compose.waitForText("100金币场")
        // Index 0 is the first "购买" button, which the test treats as the 100金币场 policy.
        compose.onAllNodesWithText("购买")[0].performScrollTo().performClick()
        compose.waitForText("购买成功")
        val message = compose.onNodeWithText("已成功购买【100金币场】", substring = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text].joinToString { it.text }
        // This takes the text between "有效期至：" and the next line break. For "…有效期至：X\n…" it gives
        // X, and the policy card must then show the same X.
        val expiry = message.substringAfter("有效期至：").substringBefore("\n")
        compose.onNodeWithText("确定").performClick()
        // The policy card shows the same (Shanghai) expiry as the dialog.
        compose.waitForText("至 $expiry · 赔付 100 金币")
        compose.onNodeWithContentDescription("返回").performClick()
        compose.waitForText("首页")
        compose.onNodeWithText("首页").performClick()
        // 30 − 25 = 5 gold, which is the price the test expects for the 100金币场 policy.
        compose.waitForText("25")
    }

    @Test
    fun insuranceShopShowsTheServersRefusal() {
        openProfileItem("保险")
        compose.waitForText("1000金币场")
        // Index 2 is the third row, the 1000金币场 policy, which the 30-gold account can't pay for.
        compose.onAllNodesWithText("购买")[2].performScrollTo().performClick()
        compose.waitForText("金币余额不足，请先充值")
        // Zero "购买成功" nodes means the refusal showed no success dialog alongside it.
        assertEquals(0, compose.onAllNodesWithText("购买成功").fetchSemanticsNodes().size)
    }
}

/** A new account has no skin yet: splash sends it to skin select first. */
@RunWith(AndroidJUnit4::class)
class ShopFirstLoginTest {
    /**
     * With skinId null, signIn skips selectSkin, so the account has no skin when the app starts.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(user = true, skinId = null)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun newAccountPicksSkinAndLandsHomeWithIt() {
        // No taps come first, because the splash itself must lead to skin select.
        compose.waitForContentDescription("Pirate")
        compose.onNodeWithContentDescription("Pirate").performClick()
        compose.onNodeWithContentDescription("确认选择").performClick()
        compose.waitForText("海盗鼠")
        compose.onNodeWithText("首页").assertExists()
    }
}

/**
 * This helper works like waitForText but matches content descriptions, with a 15-second limit.
 */
private fun AndroidComposeTestRule<*, *>.waitForContentDescription(description: String) {
    waitUntil(15_000) { onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
}
