/*
 * Builds the profile area's Compose screens: a rules page that fills fixed Chinese text templates
 * from a loaded config, and the profile hub with a hero card, a column of navigation buttons and a
 * withdraw-address dialog. Both screens collect their view model's uiState with lifecycle
 * awareness and show only a loading indicator while isLoading is true. The profile hub reacts to
 * view-model flags through keyed effects: logoutComplete triggers the login callback, and
 * addressUpdated closes the dialog and then asks the view model to reset the flag. A lifecycle
 * observer asks the view model to refresh on every resume.
 */
package com.lorronix.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetKey
import com.lorronix.asset.SkinAvatar
import com.lorronix.asset.SkinNameRegistry
import com.lorronix.ui.AppGradientHeroCard
import com.lorronix.ui.AppInputField
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.AppSectionTitle
import com.lorronix.ui.XbCardThemes
import com.lorronix.ui.XbColors
import com.lorronix.ui.placeholder.MainBottomBar
import com.lorronix.ui.placeholder.MainTab
import com.lorronix.ui.xbGoldCardBorder

/**
 * Shared by the clip and the gold border in the hero card so the border follows the clipped
 * outline exactly.
 */
private val ProfileHeroCornerRadius = 18.dp

@Composable
fun GameRulesScreen(
    onNavigateBack: () -> Unit,
    model: GameRulesViewModel = hiltViewModel()
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    val config = state.config
    // Each value falls back when the config, its section or the field is null; with no config the
    // text shows 100 players, 60 minutes, 10% direct, 5% second, a minimum of 100 gold and a 1%
    // fee.
    val maxParticipants = config?.game?.maxParticipants ?: 100
    val durationMinutes = config?.game?.durationMinutes ?: 60
    val directPct = formatPercent(config?.referral?.directRate ?: 0.10)
    val secondPct = formatPercent(config?.referral?.secondRate ?: 0.05)
    val minWithdraw = config?.withdraw?.minGold ?: 100.0
    val feePct = formatPercent(config?.withdraw?.feeRate ?: 0.01)

    AppPageScaffold(
        showBack = true,
        title = "游戏规则",
        onBack = onNavigateBack,
        backgroundAssetKey = AssetKey.PAGE_BG_PROFILE
    ) { modifier ->
        if (state.isLoading) {
            AppLoadingCenter(modifier)
            // Leaves the content lambda early so nothing but the loading indicator is drawn until
            // the config arrives.
            return@AppPageScaffold
        }
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // One of the seats is the unfound-treasure seat, so 100 players give 99 treasure
            // tokens; the same number bounds the remainder range quoted below, where a remainder
            // of 0 maps to the last seat, for example seat 100.
            val treasureSeats = maxParticipants - 1
            RuleBlock(
                title = "基本规则",
                body = "房间最大${maxParticipants}人，满员立即开始；一局${durationMinutes}分钟。入场前检查金币余额；进入后不可主动退出。每场${maxParticipants}只老鼠：${treasureSeats}个宝藏令牌 + 1个未找到宝藏席位。"
            )
            RuleBlock(
                title = "空签规则",
                body = "每位鼠友注册后获得固定6位鼠签码。每局${maxParticipants}人满员后，" +
                    "将${maxParticipants}个鼠签码全部相加，除以${maxParticipants}的余数决定空签席位：余数1–${treasureSeats}为对应号，余数0为${maxParticipants}号。" +
                    "局结束后可在结果页查看对照表并用计算器验算。"
            )
            // The minimum goes through formatAmount, so 100.0 prints as "100" while 100.5 prints
            // as "100.50".
            RuleBlock(
                title = "收益规则",
                body = "游戏收益在该场结束后发放；金币保留2位小数。提现先冻结金币，最低提现 ${formatAmount(minWithdraw)} 金币，手续费 $feePct，审核通过后完成打款。"
            )
            RuleBlock(
                title = "裂变规则",
                body = "邀请码注册时绑定，永久不可修改。直推 $directPct，间推 $secondPct（以平台当前配置为准）。裂变奖金由次日定时任务结算前一日符合条件收益。"
            )
        }
    }
}

/**
 * Scales a fraction to whole percent with no decimals and a literal percent sign: 0.10 becomes
 * "10%", and 0.125 rounds half up to "13%".
 */
private fun formatPercent(rate: Double): String =
    String.format("%.0f%%", rate * 100)

private fun formatAmount(value: Double): String {
    // A zero remainder modulo 1.0 marks a whole number, which is printed through Long to drop the
    // ".0" (250.0 becomes "250"); any fraction keeps two decimals.
    return if (value % 1.0 == 0.0) {
        value.toLong().toString()
    } else {
        String.format("%.2f", value)
    }
}

/**
 * Clip comes before background so the fill is rounded, the border uses the same 14dp radius, and
 * padding comes last so it insets the text inside the border.
 */
@Composable
private fun RuleBlock(title: String, body: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(XbColors.surfaceElevated)
            .xbGoldCardBorder(14.dp)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        AppSectionTitle(title)
        Text(
            text = body,
            color = XbColors.textPrimary,
            fontSize = 14.sp,
            lineHeight = 22.sp
        )
    }
}

@Composable
fun ProfileScreen(
    onNavigateToHome: () -> Unit,
    onNavigateToTreasure: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToTeam: () -> Unit,
    onNavigateToRanking: () -> Unit,
    @Suppress("UNUSED_PARAMETER") onNavigateToSkinShop: () -> Unit,
    onNavigateToChangeSkin: () -> Unit,
    @Suppress("UNUSED_PARAMETER") onNavigateToRules: () -> Unit,
    onNavigateToMyGames: () -> Unit,
    onNavigateToAbout: () -> Unit,
    onNavigateToInsurance: () -> Unit,
    onNavigateToHelp: () -> Unit,
    onNavigateToAccountSecurity: () -> Unit,
    onNavigateToSupport: () -> Unit,
    onNavigateToLogin: () -> Unit,
    onNavigateToTutorial: () -> Unit,
    onNavigateToSettings: () -> Unit = {},
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Both are remembered only for this composition; the input is never cleared, so reopening the
    // dialog shows the last text typed.
    var showAddressDialog by remember { mutableStateOf(false) }
    var addressInput by remember { mutableStateOf("") }

    // Keyed on the flag, so the effect reruns only when it changes and navigates only once it
    // turns true.
    LaunchedEffect(state.logoutComplete) {
        if (state.logoutComplete) onNavigateToLogin()
    }
    // Resetting the flag after closing lets the next successful save flip the key from false to
    // true again; if it stayed true, a second save would not rerun this effect and the dialog
    // would stay open.
    LaunchedEffect(state.addressUpdated) {
        if (state.addressUpdated) {
            showAddressDialog = false
            viewModel.clearAddressUpdated()
        }
    }

    // Refresh profile data whenever the screen resumes
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on owner and view model so a new owner gets a fresh observer; onDispose removes the
    // old one so a discarded screen stops triggering refreshes.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refreshOnResume()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The bottom bar marks the profile tab as selected, and tapping that tab does nothing because
    // the screen is already shown.
    AppPageScaffold(
        title = "个人中心",
        backgroundAssetKey = AssetKey.PAGE_BG_PROFILE,
        theme = XbCardThemes.purple,
        bottomBar = {
            MainBottomBar(
                selected = MainTab.PROFILE,
                onHome = onNavigateToHome,
                onTreasure = onNavigateToTreasure,
                onWallet = onNavigateToWallet,
                onTeam = onNavigateToTeam,
                onProfile = {}
            )
        }
    ) { modifier ->
        if (state.isLoading) {
            AppLoadingCenter(modifier)
            return@AppPageScaffold
        }
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 2.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // All five fields come straight from state; insured decides both the strong gold
            // border and the badge inside the card.
            ProfileHeroCard(
                insured = state.currentInsured,
                skinAssetKey = state.currentSkinAssetKey,
                skinName = state.currentSkinName,
                phone = state.profilePhone,
                fairCode = state.fairCode
            )

            TextButton(onClick = onNavigateToChangeSkin) { Text("换皮肤", color = XbColors.goldBright) }
            TextButton(onClick = onNavigateToMyGames) { Text("我的游戏", color = XbColors.goldBright) }
            TextButton(onClick = onNavigateToTreasure) { Text("我的宝藏", color = XbColors.goldBright) }
            TextButton(onClick = onNavigateToTeam) { Text("我的团队", color = XbColors.goldBright) }
            TextButton(onClick = onNavigateToRanking) { Text("排行榜", color = XbColors.goldBright) }
            TextButton(onClick = onNavigateToInsurance) { Text("保险", color = XbColors.goldBright) }
            TextButton(onClick = { showAddressDialog = true }) { Text("提现地址", color = XbColors.goldBright) }
            TextButton(onClick = onNavigateToAccountSecurity) { Text("账户安全", color = XbColors.goldBright) }
            TextButton(onClick = onNavigateToHelp) { Text("帮助中心", color = XbColors.goldBright) }
            TextButton(onClick = onNavigateToTutorial) { Text("新手教程", color = XbColors.goldBright) }
            TextButton(onClick = onNavigateToSupport) {
                // The count is appended only when it is positive, so zero or a negative value
                // shows the plain label.
                val unread = state.supportUnreadCount
                Text(if (unread > 0) "联系客服 · $unread 条未读" else "联系客服", color = XbColors.goldBright)
            }
            TextButton(onClick = onNavigateToAbout) { Text("关于我们", color = XbColors.goldBright) }
            TextButton(onClick = onNavigateToSettings) { Text("系统设置", color = XbColors.goldBright) }

            // Logout does not navigate here; the login callback runs from the logoutComplete
            // effect once the view model sets that flag.
            TextButton(onClick = viewModel::logout) { Text("退出登录", color = XbColors.textPrimary) }
        }
    }

    // Drawn outside the scaffold content, so the dialog is not hidden by the loading early return.
    if (showAddressDialog) {
        // Save sends the raw input to the view model and stays disabled while settingsSaving is
        // true; the dialog closes on success only through the addressUpdated effect, while dismiss
        // and cancel just hide it.
        AlertDialog(
            onDismissRequest = { showAddressDialog = false },
            title = { Text("添加/修改提现地址") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        text = "USDT · TRC20",
                        color = XbColors.goldBright,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    AppInputField(
                        value = addressInput,
                        onValueChange = { addressInput = it },
                        label = "TRC20 提现地址",
                        placeholder = "请输入 T 开头的 34 位 TRC20 地址"
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.updateWithdrawAddress(addressInput) },
                    enabled = !state.settingsSaving
                ) { Text("保存") }
            },
            dismissButton = {
                TextButton(onClick = { showAddressDialog = false }) { Text("取消") }
            },
            containerColor = XbColors.surfaceElevated,
            titleContentColor = XbColors.goldBright,
            textContentColor = XbColors.textPrimary
        )
    }
}

/**
 * Wraps the gradient card in a Box so an insured user gets a clipped strong gold frame and an
 * overlaid badge; without insurance the extra modifier is empty and no badge is drawn.
 */
@Composable
internal fun ProfileHeroCard(
    insured: Boolean,
    skinAssetKey: String?,
    skinName: String?,
    phone: String?,
    fairCode: String?
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (insured) {
                    Modifier
                        .clip(RoundedCornerShape(ProfileHeroCornerRadius))
                        .xbGoldCardBorder(ProfileHeroCornerRadius, strong = true)
                } else {
                    Modifier
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        AppGradientHeroCard(
            theme = XbCardThemes.purple,
            contentPadding = 12.dp
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The skin name serves as the accessibility description, and the displayed title
                // comes from the registry using both name and asset key.
                SkinAvatar(
                    skinAssetKey = skinAssetKey,
                    size = 64.dp,
                    contentDescription = skinName
                )
                // Weight 1 lets the text column take all width left after the 64dp avatar and the
                // 12dp gap.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        SkinNameRegistry.displayName(skinName, skinAssetKey),
                        color = Color.White,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // A null phone renders as empty text, keeping the row height stable.
                    Text(phone ?: "", color = Color.White.copy(alpha = 0.78f), fontSize = 13.sp)
                    // The fair code line is left out entirely when the code is null.
                    if (fairCode != null) {
                        Text(
                            "鼠签码 $fairCode",
                            color = Color.White.copy(alpha = 0.92f),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
        if (insured) {
            // Aligned to the top end of the Box, the badge sits over the gradient card's corner;
            // the padding, clip, fill and inner padding order makes an inset rounded pill.
            Text(
                text = "保险中",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(10.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFFFE082))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = Color(0xFF3D2E00),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
