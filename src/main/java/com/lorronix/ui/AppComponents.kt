package com.lorronix.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Extra colors some screens name directly. */
object AppColors {
    /** Body text on the dark page backgrounds (the screens lay it over [XbColors.Background]). */
    val DarkText = XbColors.TextPrimary
}

/** Shared text styles. */
object AppTextStyles {
    val BodyMd = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
}

/** Primary call to action: gold gradient fill, dim brown when disabled. */
@Composable
fun AppGoldButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val shape = RoundedCornerShape(24.dp)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(shape)
            .background(if (enabled) XbGradients.GoldButton else XbGradients.GoldButtonDisabled)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (enabled) XbColors.ButtonText else XbColors.TextSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** Single-line text field with a gold focus frame. */
@Composable
fun AppInputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String = "",
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = if (placeholder.isNotEmpty()) {
            { Text(placeholder) }
        } else {
            null
        },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = XbColors.TextPrimary,
            unfocusedTextColor = XbColors.TextPrimary,
            focusedContainerColor = XbColors.Surface,
            unfocusedContainerColor = XbColors.Surface,
            focusedBorderColor = XbColors.GoldBright,
            unfocusedBorderColor = XbColors.Border,
            focusedLabelColor = XbColors.GoldBright,
            unfocusedLabelColor = XbColors.TextSecondary,
            focusedPlaceholderColor = XbColors.TextSecondary,
            unfocusedPlaceholderColor = XbColors.TextSecondary,
            cursorColor = XbColors.GoldBright,
        ),
    )
}

/** Text tabs with a gold indicator. */
@Composable
fun AppTabRow(
    tabs: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val selected = selectedIndex.coerceIn(0, (tabs.size - 1).coerceAtLeast(0))
    TabRow(
        selectedTabIndex = selected,
        modifier = modifier.fillMaxWidth(),
        containerColor = XbColors.Surface,
        contentColor = XbColors.GoldBright,
        indicator = { positions ->
            if (selected < positions.size) {
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(positions[selected]),
                    color = XbColors.GoldBright,
                )
            }
        },
        divider = {},
    ) {
        tabs.forEachIndexed { index, label ->
            Tab(
                selected = index == selected,
                onClick = { onSelect(index) },
                text = { Text(label) },
                selectedContentColor = XbColors.GoldBright,
                unselectedContentColor = XbColors.TextSecondary,
            )
        }
    }
}

/** Selectable chip: gold when selected. */
@Composable
fun AppFilterChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        modifier = modifier,
        colors = FilterChipDefaults.filterChipColors(
            containerColor = XbColors.Surface,
            labelColor = XbColors.TextSecondary,
            selectedContainerColor = XbColors.GoldBright,
            selectedLabelColor = XbColors.ButtonText,
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = selected,
            borderColor = XbColors.Border,
            selectedBorderColor = XbColors.GoldBright,
        ),
    )
}

/** One labelled value on a dark card; [highlighted] adds the gold frame and a gold value. */
@Composable
fun AppInfoCard(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
) {
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(XbColors.SurfaceElevated)
            .then(
                if (highlighted) {
                    Modifier.xbGoldCardBorder(12.dp, active = true)
                } else {
                    Modifier.border(1.dp, XbColors.Border, shape)
                }
            )
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, color = XbColors.TextSecondary, fontSize = 14.sp)
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = if (highlighted) XbColors.GoldBright else XbColors.TextPrimary,
            fontSize = 15.sp,
            fontWeight = if (highlighted) FontWeight.Bold else FontWeight.Medium,
            textAlign = TextAlign.End,
        )
    }
}

/** Gold section heading. */
@Composable
fun AppSectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.padding(top = 4.dp),
        color = XbColors.GoldBright,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}
