/*
 * Renders the skin picker, the skin-change page and a props shop with skin and insurance tabs, all
 * reading one SkinViewModel's uiState. The two picker screens keep a local selection and pass it
 * to the shared SkinPickerPage. Confirming calls viewModel.selectSkin. When uiState.selectSuccess
 * turns true, they clear the flag and then navigate. The shop screen calls selectSkin as soon as a
 * card is tapped, buys insurance through purchaseInsurance, and shows a dialog while
 * insurancePurchaseSuccess is true. Every skin grid goes through buildDisplaySkins, and card art
 * is looked up from SkinCardRegistry by sortOrder.
 */
package com.lorronix.feature.skin

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetImage
import com.lorronix.asset.AssetKey
import com.lorronix.asset.SkinCardRegistry
import com.lorronix.core.network.api.InsuranceProductItem
import com.lorronix.core.network.api.SkinItem
import com.lorronix.core.network.api.UserInsurancePolicy
import com.lorronix.feature.insurance.formatInsuranceExpiresAt
import com.lorronix.feature.insurance.isInsurancePolicyActive
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppInfoCard
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.AppScrollColumn
import com.lorronix.ui.AppTabRow
import com.lorronix.ui.XbColors

/**
 * Enlarges the cropped background by 6%. Together with the bottom-center transform origin, the
 * image grows upward and sideways while its bottom edge stays in place.
 */
private const val SkinSelectBgScale = 1.06f
private val SkinSelectContentTopPadding = 80.dp
private val SkinSelectTitleHeight = 44.dp
private val SkinSelectSubtitleHeight = 20.dp
private val SkinSelectBackIconSize = 32.dp
/**
 * The back button's touch box is larger than its 32.dp icon. A spacer of the same size at the
 * other end of the header keeps the title images centered.
 */
private val SkinSelectBackTouchSize = 48.dp
private val SkinSelectGridHorizontalPadding = 18.dp
/**
 * Card width divided by height. A card in a cell 100.dp wide ends up about 128.dp tall.
 */
private const val SkinSelectCardAspectRatio = 0.78f

/**
 * First-run skin chooser. After a successful select it goes to home instead of back, and it uses
 * its own background asset.
 */
@Composable
fun SkinSelectScreen(
    onNavigateToHome: () -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: SkinViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Holds the on-screen choice, kept apart from the server's uiState.selectedSkinId. It starts
    // null and is filled by the effect below.
    var selectedSkinId by remember { mutableStateOf<String?>(null) }
    // Rebuilt only when the skins list instance changes, not on every recomposition.
    val displaySkins = remember(uiState.skins) { buildDisplaySkins(uiState.skins) }

    // Fills the local selection only while it is still null, and only once the real list has
    // loaded. Later changes to skins or to the server's selected id never overwrite a skin the user
    // has tapped. With no server selection it falls back to the first loaded skin.
    LaunchedEffect(uiState.skins, uiState.selectedSkinId) {
        // The guard checks uiState.skins rather than displaySkins, because displaySkins is never
        // empty. This keeps a placeholder id from becoming the initial selection.
        if (selectedSkinId == null && uiState.skins.isNotEmpty()) {
            selectedSkinId = uiState.selectedSkinId ?: displaySkins.firstOrNull()?.id
        }
    }
    // Runs whenever the flag changes. The flag is cleared before navigating so that a stale true
    // does not trigger navigation again when the effect next starts.
    LaunchedEffect(uiState.selectSuccess) {
        if (uiState.selectSuccess) {
            viewModel.clearSelectSuccess()
            onNavigateToHome()
        }
    }

    SkinPickerPage(
        skins = displaySkins,
        selectedSkinId = selectedSkinId,
        onSkinSelected = { selectedSkinId = it },
        isLoading = uiState.isLoading,
        isSelecting = uiState.isSelecting,
        errorMessage = uiState.errorMessage,
        onConfirm = { selectedSkinId?.let { viewModel.selectSkin(it) } },
        onBack = onNavigateBack,
        backgroundKey = AssetKey.SKIN_SELECT_BG,
    )
}

/** 道具商店页（皮肤 / 保险 Tab 合一） */
@Composable
fun SkinShopScreen(
    onNavigateBack: () -> Unit,
    initialTab: PropsShopTab = PropsShopTab.SKIN,
    viewModel: SkinViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Opening the shop on the INSURANCE tab hides the tab row and fixes both title and content to
    // insurance, whatever tab holds.
    val insuranceOnly = initialTab == PropsShopTab.INSURANCE
    // Keyed on initialTab, so passing a different initial tab resets the chosen tab.
    var tab by remember(initialTab) { mutableStateOf(initialTab) }

    AppPageScaffold(
        showBack = true,
        title = if (insuranceOnly || tab == PropsShopTab.INSURANCE) "保险" else "道具",
        onBack = onNavigateBack,
        backgroundAssetKey = AssetKey.PAGE_BG_SKIN,
    ) { modifier ->
        if (uiState.isLoading) {
            // While loading, the tab row and both tabs are replaced by the loader.
            AppLoadingCenter(modifier)
        } else {
            Column(modifier.fillMaxSize()) {
                if (!insuranceOnly) {
                    AppTabRow(
                        tabs = listOf("皮肤", "保险"),
                        selectedIndex = if (tab == PropsShopTab.SKIN) 0 else 1,
                        onSelect = { tab = if (it == 0) PropsShopTab.SKIN else PropsShopTab.INSURANCE },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    )
                }
                // weight(1f) gives this column all the height left under the optional tab row.
                AppScrollColumn(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Any error message is shown above the active tab.
                    uiState.errorMessage?.let { AppErrorText(it) }
                    if (insuranceOnly || tab == PropsShopTab.INSURANCE) {
                        SkinShopInsuranceTab(uiState, viewModel)
                    } else {
                        SkinShopSkinTab(uiState, viewModel)
                    }
                }
            }
        }
    }

    // Drawn outside the scaffold and shown for as long as the flag stays true. Both dismissing and
    // pressing the button clear the flag, which removes the dialog. A null success message falls
    // back to the built-in text.
    if (uiState.insurancePurchaseSuccess) {
        AlertDialog(
            onDismissRequest = { viewModel.clearInsurancePurchaseSuccess() },
            confirmButton = {
                TextButton(onClick = { viewModel.clearInsurancePurchaseSuccess() }) {
                    Text("确定")
                }
            },
            title = { Text("购买成功") },
            text = {
                Text(
                    uiState.insuranceSuccessMessage ?: "保险已生效，空签赔付保障已开启。",
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                )
            },
            containerColor = XbColors.surfaceElevated,
            titleContentColor = XbColors.goldBright,
            textContentColor = XbColors.textPrimary,
        )
    }
}

/**
 * Tapping a card equips the skin at once through selectSkin. The highlight follows
 * state.selectedSkinId from the server state, with no local selection.
 */
@Composable
private fun SkinShopSkinTab(
    state: SkinUiState,
    viewModel: SkinViewModel,
) {
    Text(
        text = "全部皮肤免费，点击即可装备",
        color = XbColors.textSecondary,
        fontSize = 13.sp,
        modifier = Modifier.padding(bottom = 4.dp),
    )
    // The fixed 520.dp height gives the lazy grid a bounded size. Rows beyond that height scroll
    // inside the grid.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .fillMaxWidth()
            .height(520.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(vertical = 8.dp),
    ) {
        // Not remembered, so the list is re-sorted on each recomposition. With an empty skins list
        // the ten placeholders appear, and tapping one passes its placeholder id to selectSkin.
        items(buildDisplaySkins(state.skins), key = { it.id }) { skin ->
            SkinSelectCard(
                skin = skin,
                selected = skin.id == state.selectedSkinId,
                onClick = { viewModel.selectSkin(skin.id) },
            )
        }
    }
}

@Composable
private fun SkinShopInsuranceTab(
    state: SkinUiState,
    viewModel: SkinViewModel,
) {
    // Only policies that pass isInsurancePolicyActive are listed. They appear above the products.
    state.myInsurancePolicies
        .filter { isInsurancePolicyActive(it) }
        .forEach { policy -> InsurancePolicyCard(policy) }
    if (state.insuranceProducts.isEmpty()) {
        AppInfoCard(title = "暂无产品", value = "—")
    } else {
        // A single isPurchasingInsurance flag is shared, so every product's button is disabled
        // while any purchase is running.
        state.insuranceProducts.forEach { product ->
            InsuranceProductCard(
                product = product,
                purchasing = state.isPurchasingInsurance,
                onPurchase = { viewModel.purchaseInsurance(product.id) },
            )
        }
    }
}

@Composable
private fun InsuranceProductCard(
    product: InsuranceProductItem,
    purchasing: Boolean,
    onPurchase: () -> Unit,
) {
    // 有效期先拼天数，再拼小时；都没有时显示 "-"
    val validityText = buildString {
        // Days are appended whenever they are non-null, even 0, while hours need to be positive.
        // For example, 7 days and 12 hours gives "7天12小时", 7 days and 0 hours gives "7天", and null
        // days with 0 hours gives "-".
        product.validityDays?.let { append("${it}天") }
        product.validityHours?.takeIf { it > 0 }?.let { append("${it}小时") }
    }.ifEmpty { "-" }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0x33FFFFFF), RoundedCornerShape(12.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        AppInfoCard(title = "适用场次", value = product.roomConfigName ?: "-")
        // A null premium still shows the unit, as "- 金币".
        AppInfoCard(title = "保费", value = "${product.premiumGold ?: "-"} 金币")
        AppInfoCard(title = "赔付", value = "${product.entryGold ?: "-"} 金币")
        AppInfoCard(title = "有效期", value = validityText)
        AppGoldButton(
            text = if (purchasing) "购买中…" else "购买",
            onClick = onPurchase,
            enabled = !purchasing,
        )
    }
}

@Composable
private fun InsurancePolicyCard(policy: UserInsurancePolicy) {
    // Falls back to a generic title when the policy has no room config name.
    val title = policy.roomConfigName ?: "有效保险"
    val expire = formatPolicyExpiry(policy.expiresAt)
    AppInfoCard(
        title = title,
        value = "至 $expire · 赔付 ${policy.entryGold ?: "-"} 金币",
        highlighted = true,
    )
}

/** ISO 时间转为 "yyyy-MM-dd HH:mm"，空值显示 "-" */
private fun formatPolicyExpiry(iso: String?): String {
    // Null and blank strings both return here without calling the formatter.
    if (iso.isNullOrBlank()) return "-"
    // Same Shanghai-time formatter as the purchase dialog; unparseable input also gives "-".
    return formatInsuranceExpiresAt(iso) ?: "-"
}

/** 「更换皮肤」页：复用皮肤选择布局，选择成功后自动返回上一页 */
@Composable
fun ChangeSkinScreen(
    onNavigateBack: () -> Unit,
    viewModel: SkinViewModel = hiltViewModel(),
) {
    // The state handling mirrors SkinSelectScreen. Only the success navigation (back instead of
    // home) and the background key differ.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    var selectedSkinId by remember { mutableStateOf<String?>(null) }
    val displaySkins = remember(uiState.skins) { buildDisplaySkins(uiState.skins) }

    LaunchedEffect(uiState.skins, uiState.selectedSkinId) {
        if (selectedSkinId == null && uiState.skins.isNotEmpty()) {
            selectedSkinId = uiState.selectedSkinId ?: displaySkins.firstOrNull()?.id
        }
    }
    LaunchedEffect(uiState.selectSuccess) {
        if (uiState.selectSuccess) {
            viewModel.clearSelectSuccess()
            onNavigateBack()
        }
    }

    SkinPickerPage(
        skins = displaySkins,
        selectedSkinId = selectedSkinId,
        onSkinSelected = { selectedSkinId = it },
        isLoading = uiState.isLoading,
        isSelecting = uiState.isSelecting,
        errorMessage = uiState.errorMessage,
        onConfirm = { selectedSkinId?.let { viewModel.selectSkin(it) } },
        onBack = onNavigateBack,
        backgroundKey = AssetKey.PAGE_BG_SKIN,
    )
}

/**
 * Stateless layout. The caller owns the selection, and every change comes back through
 * onSkinSelected. From bottom to top it layers a black base, the background art with a darkening
 * gradient, and the content column.
 */
@Composable
private fun SkinPickerPage(
    skins: List<SkinItem>,
    selectedSkinId: String?,
    onSkinSelected: (String) -> Unit,
    isLoading: Boolean,
    isSelecting: Boolean,
    errorMessage: String?,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
    backgroundKey: AssetKey,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        // matchParentSize sizes the background layer to the outer Box without adding to that Box's
        // measured size.
        Box(modifier = Modifier.matchParentSize()) {
            AssetImage(
                assetKey = backgroundKey,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        scaleX = SkinSelectBgScale
                        scaleY = SkinSelectBgScale
                        transformOrigin = TransformOrigin(0.5f, 1f)
                    },
                contentScale = ContentScale.Crop,
                alignment = Alignment.BottomCenter,
            )

            // Darkens the top of the screen most (about 80% black) and fades to fully clear at 72%
            // of the height. This keeps the header readable over the art.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            0f to Color(0xCC000000),
                            0.22f to Color(0x88000000),
                            0.5f to Color(0x44000000),
                            0.72f to Color.Transparent,
                        ),
                    ),
            )
        }

        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // weight(1f) leaves only the confirm button's own height below, so the button stays at
            // the bottom of the screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(top = SkinSelectContentTopPadding),
            ) {
                SkinPickerHeader(onBack = onBack)

                // Loading swaps the grid and error text for a spinner. The header, and with it the
                // back button, stays usable.
                if (isLoading) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = Color(0xFFE8C547))
                    }
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        contentPadding = PaddingValues(
                            horizontal = SkinSelectGridHorizontalPadding,
                            vertical = 8.dp,
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                    ) {
                        // Lazy grid keys must be unique, so skin ids have to be distinct within
                        // the list.
                        items(skins, key = { it.id }) { skin ->
                            SkinSelectCard(
                                skin = skin,
                                selected = skin.id == selectedSkinId,
                                onClick = { onSkinSelected(skin.id) },
                            )
                        }
                    }
                    // The error appears under the grid and only when not loading.
                    errorMessage?.let {
                        Text(
                            text = it,
                            color = Color(0xFFFF8A80),
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(bottom = 8.dp),
                        )
                    }
                }
            }

            SkinPickerConfirmButton(
                enabled = !isLoading && selectedSkinId != null && !isSelecting,
                onClick = onConfirm,
            )
        }
    }
}

/**
 * Sorts by sortOrder, with a null sortOrder treated as Int.MAX_VALUE so it goes last. The sort is
 * stable, so ties keep server order. For example, orders [3, null, 1] become [1, 3, null]. At most
 * the first ten are kept.
 */
private fun buildDisplaySkins(skins: List<SkinItem>): List<SkinItem> {
    val sorted = skins
        .sortedWith(
            compareBy<SkinItem> { it.sortOrder ?: Int.MAX_VALUE },
        )
        .take(10)
    // Real skins win whenever any exist. Only an empty input reaches the placeholder list.
    if (sorted.isNotEmpty()) return sorted

    // Ten placeholders with ids placeholder_0 to placeholder_9 and sortOrder 1 to 10. Because
    // sortOrder is set, each placeholder still resolves card art through SkinCardRegistry.
    return (0 until 10).map { index ->
        SkinItem(
            id = "placeholder_$index",
            name = "皮肤 ${index + 1}",
            assetKey = "skin/placeholder_${index + 1}",
            sortOrder = index + 1,
        )
    }
}

/** 返回图标 + 标题与副标题两行图片 */
@Composable
private fun SkinPickerHeader(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 48.dp clickable box has no ripple (indication is null). The 32.dp icon sits centered
        // inside it.
        Box(
            modifier = Modifier
                .size(SkinSelectBackTouchSize)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBack,
                ),
            contentAlignment = Alignment.Center,
        ) {
            AssetImage(
                assetKey = AssetKey.SKIN_SELECT_BACK,
                modifier = Modifier.size(SkinSelectBackIconSize),
                contentDescription = "返回",
                contentScale = ContentScale.Fit,
            )
        }
        // Takes the width between the back box and the mirror spacer. The title and subtitle
        // widths are fractions of this column, not of the screen.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AssetImage(
                assetKey = AssetKey.SKIN_SELECT_TITLE,
                modifier = Modifier
                    .fillMaxWidth(0.88f)
                    .height(SkinSelectTitleHeight),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.height(4.dp))
            AssetImage(
                assetKey = AssetKey.SKIN_SELECT_SUBTITLE,
                modifier = Modifier
                    .fillMaxWidth(0.82f)
                    .height(SkinSelectSubtitleHeight),
                contentScale = ContentScale.Fit,
            )
        }
        // Mirrors the back button's width so the weighted title column is centered on the screen.
        Spacer(Modifier.size(SkinSelectBackTouchSize))
    }
}

@Composable
private fun SkinPickerConfirmButton(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The bottom padding comes before height, so the 54.dp height and the click area exclude the
    // 28.dp margin.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 36.dp)
            .padding(bottom = 28.dp)
            .height(54.dp)
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        AssetImage(
            assetKey = AssetKey.SKIN_SELECT_CONFIRM,
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .height(50.dp),
            contentDescription = "确认选择",
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * 皮肤选择格子：选中时显示边框和勾选图标
 */
@Composable
private fun SkinSelectCard(
    skin: SkinItem,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The grid's column count fixes the width, and the aspect ratio derives the height from it.
    Box(
        modifier = Modifier
            .aspectRatio(SkinSelectCardAspectRatio)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .then(
                if (selected) {
                    Modifier.border(2.dp, Color(0xFFFFD54F))
                } else {
                    Modifier
                },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The card art is chosen from sortOrder, not from id or assetKey. Placeholders pass 1..10.
        AssetImage(
            assetKey = SkinCardRegistry.cardAssetKey(skin.sortOrder),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // Declared after the card art, so the check icon draws on top of it in the top-end corner.
        if (selected) {
            AssetImage(
                assetKey = AssetKey.SKIN_SELECT_CHECK,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(22.dp),
                contentScale = ContentScale.Fit,
            )
        }
    }
}
