package com.lorronix.feature.skin

import com.lorronix.core.network.api.SkinItem

/**
 * Click callback for one picker card; passes this skin's id to the selection handler.
 */
internal class SkinPickerSelectAction(
    private val onSelectedIdChange: (String) -> Unit,
    private val skin: SkinItem,
) : () -> Unit {
    override fun invoke() {
        onSelectedIdChange(skin.id)
    }
}
