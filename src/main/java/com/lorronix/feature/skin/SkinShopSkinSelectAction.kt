package com.lorronix.feature.skin

import com.lorronix.core.network.api.SkinItem

/**
 * Click callback that selects this skin's id in the view model.
 */
internal class SkinShopSkinSelectAction(
    private val viewModel: SkinViewModel,
    private val skin: SkinItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectSkin(skin.id)
    }
}
