/*
 * Three profile-section pages share one layout: each wraps its content in AppPageScaffold with the
 * profile background, and its back button calls the caller's onNavigateBack. AboutScreen is the
 * only one that reads state, collecting AboutViewModel's uiState to show either a loading
 * indicator or content with fallback text. The help and security pages show fixed text blocks, and
 * the security page also shows the phone number passed in.
 */
package com.lorronix.feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetKey
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGradientInfoBlock
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.AppScrollColumn
import com.lorronix.ui.XbCardThemes

@Composable
fun AboutScreen(
    onNavigateBack: () -> Unit,
    model: AboutViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates that arrive in the background appear when the screen returns.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val theme = XbCardThemes.purple
    AppPageScaffold(
        title = "关于我们",
        showBack = true,
        onBack = onNavigateBack,
        theme = theme,
        backgroundAssetKey = AssetKey.PAGE_BG_PROFILE,
    ) { modifier ->
        when {
            // While loading, only the indicator shows; the error and content render once isLoading
            // is false.
            uiState.isLoading -> AppLoadingCenter(modifier)
            else -> AppScrollColumn(modifier) {
                // The error appears above the info block, not instead of it, so the fallback title
                // and body still show after a failed load.
                uiState.errorMessage?.let { AppErrorText(it) }
                // ifBlank turns an empty or whitespace-only value into null so the elvis default
                // applies; a title of "  " shows the default title.
                val titleText = uiState.content?.title?.ifBlank { null } ?: "寻宝鼠"
                val bodyText = uiState.content?.body?.ifBlank { null }
                    ?: "寻宝鼠是一款百镜寻宝互动游戏应用。"
                // The body puts versionLabel first, then one blank line, then bodyText.
                AppGradientInfoBlock(
                    title = titleText,
                    body = "${uiState.versionLabel}\n\n$bodyText",
                    accent = theme,
                )
            }
        }
    }
}

@Composable
fun HelpCenterScreen(
    onNavigateBack: () -> Unit,
) {
    val theme = XbCardThemes.teal
    AppPageScaffold(
        title = "帮助中心",
        showBack = true,
        onBack = onNavigateBack,
        theme = theme,
        backgroundAssetKey = AssetKey.PAGE_BG_PROFILE,
    ) { modifier ->
        AppScrollColumn(modifier) {
            AppGradientInfoBlock(
                title = "如何开始游戏",
                body = "在首页选择 100 / 500 / 1000 金币场，确认支付入场金币后进入等待，满员后自动开局。",
                accent = XbCardThemes.blue,
            )
            AppGradientInfoBlock(
                title = "如何充值",
                body = "在钱包页点击「充值」，向页面显示的 TRC20 地址转账 USDT，填写金额并上传支付凭证，审核后入账。",
                accent = theme,
            )
            AppGradientInfoBlock(
                title = "如何提现",
                body = "在钱包页点击「提现」，填写提现金币与本人 TRC20 地址，审核通过后完成打款。",
                accent = XbCardThemes.orange,
            )
            AppGradientInfoBlock(
                title = "遇到问题",
                body = "可在个人中心进入「联系客服」在线咨询，客服会尽快回复。",
                accent = XbCardThemes.purple,
            )
        }
    }
}

@Composable
fun AccountSecurityScreen(
    phone: String?,
    onNavigateBack: () -> Unit,
) {
    val theme = XbCardThemes.indigo
    AppPageScaffold(
        title = "账号安全",
        showBack = true,
        onBack = onNavigateBack,
        theme = theme,
        backgroundAssetKey = AssetKey.PAGE_BG_PROFILE,
    ) { modifier ->
        AppScrollColumn(modifier) {
            // A null, empty or blank phone shows a dash instead of an empty block.
            AppGradientInfoBlock(
                title = "登录手机号",
                body = phone?.ifBlank { null } ?: "—",
                accent = XbCardThemes.blue,
            )
            AppGradientInfoBlock(
                title = "登录密码",
                body = "如需重置密码，请退出登录后在登录页使用「忘记密码」功能，" +
                    "通过短信验证码设置新密码。",
                accent = XbCardThemes.teal,
            )
            AppGradientInfoBlock(
                title = "安全提示",
                body = "请勿向他人泄露验证码与登录密码。提现地址请务必填写本人 TRC20 地址。",
                accent = XbCardThemes.orange,
            )
        }
    }
}
