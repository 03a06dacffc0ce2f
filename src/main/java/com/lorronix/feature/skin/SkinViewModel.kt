/*
 * Drives a skin and insurance screen by loading the skin catalogue, the user's owned skins,
 * profile, insurance products and policies into one immutable SkinUiState, exposed as a StateFlow.
 * Each public action launches a coroutine in viewModelScope, sets its own busy flag, calls the
 * APIs, then writes either results or errorMessage back through update with copy. Concurrent
 * actions therefore only touch their own fields. Purchases trigger a refresh afterwards, and
 * success flags stay set until the matching clear method is called.
 */
package com.lorronix.feature.skin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.ApiErrorParser
import com.lorronix.core.network.api.InsuranceApi
import com.lorronix.core.network.api.SelectSkinRequest
import com.lorronix.core.network.api.SkinApi
import com.lorronix.core.network.api.UserApi
import com.lorronix.feature.insurance.formatInsurancePurchaseSuccessMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class SkinViewModel @Inject constructor(
    private val skinApi: SkinApi,
    private val userApi: UserApi,
    private val insuranceApi: InsuranceApi
) : ViewModel() {

    /**
     * Only this class writes the state, and every change goes through update with copy, so fields
     * not named in a copy keep their current values.
     */
    private val _uiState = MutableStateFlow(SkinUiState())
    val uiState: StateFlow<SkinUiState> = _uiState.asStateFlow()

    /**
     * Loading starts as soon as the ViewModel is created, so the screen does not have to request
     * it.
     */
    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Clears any earlier error before a new attempt so a stale message is not shown beside
            // fresh data.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                // The five requests run one after another. An exception from any of them ends in
                // the catch block and discards every result.
                val skinsRes = skinApi.listSkins()
                val mySkinsRes = skinApi.mySkins()
                val profileRes = userApi.getProfile()
                val productsRes = insuranceApi.listProducts()
                val policiesRes = insuranceApi.myPolicies()
                // Only a failed skin list stops the load. Failed owned-skin, profile, product or
                // policy responses fall through with null data and become empty lists or a null
                // selection below.
                if (!skinsRes.isSuccess) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = skinsRes.message?.ifBlank { null } ?: "加载皮肤失败"
                        )
                    }
                    return@launch
                }
                // A missing sortOrder counts as 0 and sortedBy is stable, so orders null, 2, 0
                // become null, 0, 2, with the two zero-ranked items kept in server order.
                val skins = (skinsRes.data ?: emptyList()).sortedBy { it.sortOrder ?: 0 }
                val mySkins = mySkinsRes.data ?: emptyList()
                val products = (productsRes.data ?: emptyList()).sortedBy { it.sortOrder ?: 0 }
                val myPolicies = policiesRes.data ?: emptyList()
                // A missing profile clears the selected skin fields rather than keeping the
                // previous ones.
                val profile = profileRes.data?.profile
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        skins = skins,
                        mySkins = mySkins,
                        insuranceProducts = products,
                        myInsurancePolicies = myPolicies,
                        selectedSkinId = profile?.selectedSkinId,
                        selectedSkinAssetKey = profile?.selectedSkinAssetKey,
                        selectedSkinName = profile?.selectedSkinName
                    )
                }
            } catch (e: Throwable) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "网络错误"
                    )
                }
            }
        }
    }

    fun selectSkin(skinId: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isSelecting = true, errorMessage = null, selectSuccess = false) }
            try {
                val res = userApi.selectSkin(SelectSkinRequest(skinId))
                if (res.isSuccess) {
                    val profile = res.data
                    // Uses the skin list from the last load to supply the asset key and name when
                    // the response profile omits them.
                    val skinFromList = _uiState.value.skins.find { it.id == skinId }
                    _uiState.update {
                        it.copy(
                            isSelecting = false,
                            selectedSkinId = skinId,
                            selectedSkinAssetKey = profile?.selectedSkinAssetKey ?: skinFromList?.assetKey,
                            selectedSkinName = profile?.selectedSkinName ?: skinFromList?.name,
                            selectSuccess = true
                        )
                    }
                } else {
                    // A blank server message is treated like a missing one, so the fixed fallback
                    // text is shown instead.
                    _uiState.update {
                        it.copy(isSelecting = false, errorMessage = res.message?.ifBlank { null } ?: "选择皮肤失败")
                    }
                }
            } catch (e: Throwable) {
                _uiState.update {
                    it.copy(isSelecting = false, errorMessage = e.message ?: "网络错误")
                }
            }
        }
    }

    /**
     * Resets the one-shot flag set by selectSkin once the screen has reacted to it.
     */
    fun clearSelectSuccess() {
        _uiState.update { it.copy(selectSuccess = false) }
    }

    fun purchaseSkin(skinId: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isPurchasing = true, errorMessage = null, purchaseSuccess = false) }
            try {
                val response = skinApi.purchase(skinId)
                if (response.isSuccess) {
                    // load launches its own coroutine and returns at once, so the flags below are
                    // set while the refresh is still running. Because both sides copy from the
                    // latest state, neither overwrites the other's fields.
                    load()
                    _uiState.update { it.copy(isPurchasing = false, purchaseSuccess = true) }
                } else {
                    _uiState.update {
                        it.copy(isPurchasing = false, errorMessage = response.message?.ifBlank { null } ?: "购买失败")
                    }
                }
            } catch (e: Throwable) {
                _uiState.update {
                    it.copy(isPurchasing = false, errorMessage = e.message ?: "网络错误")
                }
            }
        }
    }

    fun purchaseInsurance(productId: String) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isPurchasingInsurance = true,
                    errorMessage = null,
                    insurancePurchaseSuccess = false,
                    insuranceSuccessMessage = null
                )
            }
            try {
                val response = insuranceApi.purchase(productId)
                // Three outcomes are handled here: success with a purchased policy, success
                // without data, and failure.
                when {
                    response.isSuccess && response.data != null -> {
                        val purchased = response.data
                        val successMsg = formatInsurancePurchaseSuccessMessage(purchased)
                        // Only the policy list is refreshed here, not the full screen. An
                        // exception from this call also lands in the catch below even though the
                        // purchase itself already succeeded.
                        val myRes = insuranceApi.myPolicies()
                        // Keep the current policy list when refreshing it fails
                        val myPolicies = if (myRes.isSuccess) {
                            myRes.data ?: emptyList()
                        } else {
                            _uiState.value.myInsurancePolicies
                        }
                        _uiState.update {
                            it.copy(
                                isPurchasingInsurance = false,
                                insurancePurchaseSuccess = true,
                                insuranceSuccessMessage = successMsg,
                                myInsurancePolicies = myPolicies
                            )
                        }
                    }
                    // Without returned data there is nothing to format, so a full load refreshes
                    // everything and a fixed success message is used.
                    response.isSuccess -> {
                        load()
                        _uiState.update {
                            it.copy(
                                isPurchasingInsurance = false,
                                insurancePurchaseSuccess = true,
                                insuranceSuccessMessage = "保险购买成功"
                            )
                        }
                    }
                    else -> {
                        val msg = response.message?.ifBlank { null } ?: "购买保险失败"
                        _uiState.update {
                            it.copy(isPurchasingInsurance = false, errorMessage = msg)
                        }
                    }
                }
            } catch (e: Throwable) {
                _uiState.update {
                    // Unlike the other actions, exceptions here are turned into text by
                    // ApiErrorParser instead of using the exception message directly.
                    it.copy(isPurchasingInsurance = false, errorMessage = ApiErrorParser.parseMessage(e))
                }
            }
        }
    }

    fun clearPurchaseSuccess() {
        _uiState.update { it.copy(purchaseSuccess = false) }
    }

    /**
     * Clears both the flag and the message so a later purchase cannot show stale success text.
     */
    fun clearInsurancePurchaseSuccess() {
        _uiState.update {
            it.copy(
                insurancePurchaseSuccess = false,
                insuranceSuccessMessage = null
            )
        }
    }
}
