package com.lorronix.feature.skin

import com.lorronix.core.network.api.InsuranceProductItem
import com.lorronix.core.network.api.SkinItem
import com.lorronix.core.network.api.UserInsurancePolicy
import com.lorronix.core.network.api.UserSkinItem

/**
 * 换肤页 UI 状态。
 */
data class SkinUiState(
    val isLoading: Boolean = false,
    val isSelecting: Boolean = false,
    val isPurchasing: Boolean = false,
    val isPurchasingInsurance: Boolean = false,
    val errorMessage: String? = null,
    val skins: List<SkinItem> = emptyList(),
    val mySkins: List<UserSkinItem> = emptyList(),
    val insuranceProducts: List<InsuranceProductItem> = emptyList(),
    val myInsurancePolicies: List<UserInsurancePolicy> = emptyList(),
    /** 当前选中的皮肤 ID */
    val selectedSkinId: String? = null,
    /** 当前选中的皮肤 assetKey */
    val selectedSkinAssetKey: String? = null,
    /** 当前选中的皮肤名称 */
    val selectedSkinName: String? = null,
    /** 选择成功 */
    val selectSuccess: Boolean = false,
    /** 购买皮肤成功 */
    val purchaseSuccess: Boolean = false,
    /** 购买保险成功 */
    val insurancePurchaseSuccess: Boolean = false,
    /** 保险购买成功提示语 */
    val insuranceSuccessMessage: String? = null
)
