package com.lorronix.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val OnGradient = Color.White
private val OnGradientSoft = Color.White.copy(alpha = 0.8f)

/** Rounded card filled with the theme's gradient and lit by its glow colour. */
private fun Modifier.gradientCard(theme: GradientCardTheme, radius: Dp = 16.dp): Modifier {
    val shape = RoundedCornerShape(radius)
    return this
        .shadow(8.dp, shape, ambientColor = theme.glowColor, spotColor = theme.glowColor)
        .clip(shape)
        .background(theme.gradient)
}

/** Title and body text on a gradient block. */
@Composable
fun AppGradientInfoBlock(
    title: String,
    body: String,
    accent: GradientCardTheme,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .gradientCard(accent)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = title, color = OnGradient, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(text = body, color = OnGradientSoft, fontSize = 14.sp, lineHeight = 20.sp)
    }
}

/** Gradient card with a title, an optional value line and an optional subtitle. */
@Composable
fun AppGradientInfoCard(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    theme: GradientCardTheme,
    value: String? = null,
    compact: Boolean = false,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .gradientCard(theme)
            .padding(if (compact) 12.dp else 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(text = title, color = OnGradientSoft, fontSize = 13.sp)
        if (value != null) {
            Text(
                text = value,
                color = OnGradient,
                fontSize = if (compact) 18.sp else 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        if (subtitle != null) {
            Text(text = subtitle, color = OnGradientSoft, fontSize = 12.sp)
        }
    }
}

/** Wide gradient banner with a large title. */
@Composable
fun AppGradientBannerCard(
    title: String,
    subtitle: String?,
    config: GradientCardTheme,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .gradientCard(config, 18.dp)
            .padding(horizontal = 20.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(text = title, color = OnGradient, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        if (subtitle != null) {
            Text(text = subtitle, color = OnGradientSoft, fontSize = 14.sp)
        }
    }
}

/** Gradient card that hosts the caller's content. */
@Composable
fun AppGradientHeroCard(
    theme: GradientCardTheme,
    modifier: Modifier = Modifier,
    contentPadding: Dp = 16.dp,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .gradientCard(theme, 18.dp)
            .padding(contentPadding),
    ) {
        content()
    }
}

/** Tappable gradient tile with a title and an optional subtitle. */
@Composable
fun AppGradientSquareAction(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    config: GradientCardTheme,
    subtitle: String? = null,
) {
    Column(
        modifier = modifier
            .heightIn(min = 88.dp)
            .gradientCard(config)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
    ) {
        Text(text = title, color = OnGradient, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        if (subtitle != null) {
            Text(text = subtitle, color = OnGradientSoft, fontSize = 12.sp)
        }
    }
}

/** Gold heading above a group of gradient tiles. */
@Composable
fun AppGradientSectionTitle(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier.padding(top = 8.dp, bottom = 4.dp),
        color = XbColors.GoldBright,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Grid of square cells, [columns] per row. Each cell receives its item, its index in [items] and
 * the modifier that sizes it; a short last row is padded with empty space.
 */
@Composable
fun <T> AppGradientSquareGrid(
    items: List<T>,
    modifier: Modifier = Modifier,
    columns: Int = 3,
    cell: @Composable (item: T, index: Int, cellModifier: Modifier) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        items.chunked(columns).forEachIndexed { rowIndex, rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                rowItems.forEachIndexed { i, item ->
                    cell(item, rowIndex * columns + i, Modifier.weight(1f).aspectRatio(1f))
                }
                repeat(columns - rowItems.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/** Square gradient menu tile. */
@Composable
fun AppGradientSquareMenuTile(
    title: String,
    subtitle: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    theme: GradientCardTheme,
) {
    Column(
        modifier = modifier
            .gradientCard(theme, 14.dp)
            .clickable(onClick = onClick)
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = OnGradient,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = OnGradientSoft,
                fontSize = 11.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** Full-width gradient menu row with a chevron. */
@Composable
fun AppGradientWideMenuRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    theme: GradientCardTheme,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .gradientCard(theme)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = title, color = OnGradient, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(text = subtitle, color = OnGradientSoft, fontSize = 12.sp)
        }
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = OnGradient,
        )
    }
}
