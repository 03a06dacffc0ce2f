/*
 * Builds the shared page frame for the app's screens and a few small pieces used inside it.
 * AppPageScaffold stacks optional cropped background art (through PageBackgroundLayer) under a
 * column made of a fixed-height top bar, the caller's content and a bottom bar. The content lambda
 * gets a weight-1 modifier, so it takes whatever height the two bars leave. Callers can pass that
 * modifier on to AppScrollColumn or AppLoadingCenter. All colours come from XbColors.
 */
package com.lorronix.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorronix.asset.AssetImage
import com.lorronix.asset.AssetKey

/**
 * Page frame: optional background art, a top bar (back arrow and title, tinted by [theme] when
 * given), the content, then [bottomBar]. The content receives the modifier of the slot between
 * top and bottom bar (weight 1, full width) and runs in the page column's scope.
 */
@Composable
fun AppPageScaffold(
    title: String,
    modifier: Modifier = Modifier,
    showBack: Boolean = false,
    onBack: () -> Unit = {},
    backgroundAssetKey: AssetKey? = null,
    theme: GradientCardTheme? = null,
    bottomBar: @Composable () -> Unit = {},
    content: @Composable ColumnScope.(Modifier) -> Unit,
) {
    // The Box draws its children in order, so the background layer added first sits beneath the
    // column. XbColors.Background shows only when no background key is given.
    Box(modifier = modifier.fillMaxSize().background(XbColors.Background)) {
        if (backgroundAssetKey != null) {
            PageBackgroundLayer(backgroundAssetKey)
        }
        Column(modifier = Modifier.fillMaxSize()) {
            // Both branches use 0.85 alpha, so background art stays faintly visible through the
            // bar. With a theme, its gradient replaces the plain surface colour.
            val barBackground = if (theme != null) {
                Modifier.background(theme.gradient, alpha = 0.85f)
            } else {
                Modifier.background(XbColors.Surface.copy(alpha = 0.85f))
            }
            // The background is applied before statusBarsPadding, so the bar's colour also fills
            // the status-bar inset. The 56dp height then applies only to the area below that
            // inset.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(barBackground)
                    .statusBarsPadding()
                    .height(56.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Without a back arrow, a 12dp spacer keeps the title off the bar's edge, on top
                // of the row's own 4dp horizontal padding.
                if (showBack) {
                    IconButton(onClick = onBack) {
                        // Over a theme gradient the arrow takes the primary text colour; on the
                        // plain surface it is gold.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回",
                            tint = if (theme != null) XbColors.TextPrimary else XbColors.GoldBright,
                        )
                    }
                } else {
                    Spacer(Modifier.width(12.dp))
                }
                // One line with an ellipsis keeps a long title from pushing against the fixed 56dp
                // bar height.
                Text(
                    text = title,
                    color = XbColors.TextPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The modifier is built inside the Column, so ColumnScope's weight is available. The
            // weighted slot gets all the height left after the top bar and bottomBar are measured,
            // which keeps bottomBar at the bottom. Content that does not apply this modifier gets
            // no weight, and bottomBar then sits right under it.
            content(Modifier.weight(1f).fillMaxWidth())
            bottomBar()
        }
    }
}

/** Full-size page background art, cropped to fill. */
@Composable
fun PageBackgroundLayer(assetKey: AssetKey, modifier: Modifier = Modifier) {
    AssetImage(
        assetKey = assetKey,
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}

/** Vertically scrolling column with page padding. */
@Composable
fun AppScrollColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(12.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    // verticalScroll comes before padding, so the 16dp and 12dp padding scroll along with the
    // content. The caller's modifier stays outside the scroll, for example the scaffold's weighted
    // slot modifier.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = verticalArrangement,
        content = content,
    )
}

/** Gold progress indicator centred in the space it is given. */
@Composable
fun AppLoadingCenter(modifier: Modifier = Modifier) {
    // fillMaxSize takes whatever constraints the parent gives. Inside the scaffold's weighted
    // slot, that is the space between the two bars.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = XbColors.GoldBright)
    }
}

/** Error message line. */
@Composable
fun AppErrorText(message: String, modifier: Modifier = Modifier) {
    Text(
        text = message,
        modifier = modifier,
        color = XbColors.Error,
        fontSize = 14.sp,
    )
}
