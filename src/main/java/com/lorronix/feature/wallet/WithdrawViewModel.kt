/*
 * Backs a gold-to-USDT withdrawal screen through one StateFlow of WithdrawUiState. On creation it
 * fetches profile, balance and app config in turn, fills the address, network, minimum, fee rate
 * and exchange rate with fallbacks, then reruns the estimate. Each edit of the amount field is
 * filtered and turned into fee and net USDT strings. submit checks amount, minimum and address
 * before calling the create endpoint, and records success or an error message in the state.
 */
package com.lorronix.feature.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.AppConfigApi
import com.lorronix.core.network.api.CreateWithdrawRequest
import com.lorronix.core.network.api.UserApi
import com.lorronix.core.network.api.WalletApi
import com.lorronix.core.network.api.WithdrawApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 提现 ViewModel
 *
 * 负责：
 * - 加载初始数据（余额、地址）
 * - 金币-USDT 联动计算（手续费、实际到账）
 * - TRC20 地址格式校验
 * - 提交提现申请
 */
@HiltViewModel
class WithdrawViewModel @Inject constructor(
    private val withdrawApi: WithdrawApi,
    private val appConfigApi: AppConfigApi,
    private val userApi: UserApi,
    private val walletApi: WalletApi
) : ViewModel() {

    /**
     * Single mutable state; every change goes through update, and the UI sees only the read-only
     * view below.
     */
    private val _uiState = MutableStateFlow(WithdrawUiState())
    val uiState: StateFlow<WithdrawUiState> = _uiState.asStateFlow()

    init {
        loadInitialData()
    }

    private fun loadInitialData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                // The three calls run one after another; if any throws, the catch only clears
                // loading and the other fields keep their defaults.
                val profileResp = userApi.getProfile()
                val balanceResp = walletApi.getBalance()
                val configResp = appConfigApi.getAppConfig()

                val config = configResp.data
                val withdrawCfg = config?.withdraw
                val depositCfg = config?.deposit

                val savedAddress = profileResp.data?.profile?.withdrawAddress.orEmpty()
                // Prefers the available amount and falls back to the full balance; stays null if
                // the response has neither.
                val available = balanceResp.data?.available ?: balanceResp.data?.balance
                val network = withdrawCfg?.network?.takeIf { it.isNotBlank() } ?: "TRC20"
                // Without config the defaults are a 100 gold minimum, a 1% fee and a rate of 1.0.
                val minGold = withdrawCfg?.minGold ?: 100.0
                val feeRate = withdrawCfg?.feeRate ?: 0.01
                val exchangeRate = depositCfg?.exchangeRate ?: 1.0

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        availableBalance = available,
                        address = savedAddress,
                        network = network,
                        minGold = minGold,
                        feeRate = feeRate,
                        exchangeRate = exchangeRate
                    )
                }
                // Recomputes any amount typed during loading, so it uses the fetched rates instead
                // of the defaults.
                recalculateEstimates(_uiState.value.goldAmount)
            } catch (e: Throwable) {
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    fun updateGoldAmount(value: String) {
        // Keeps only digits and dots, so "1.2.3" survives the filter but fails parsing and shows
        // dashes.
        val sanitized = value.filter { it.isDigit() || it == '.' }
        recalculateEstimates(sanitized)
    }

    fun updateAddress(value: String) {
        _uiState.update { it.copy(address = value.trim()) }
    }

    private fun recalculateEstimates(rawValue: String) {
        val state = _uiState.value
        val goldValue = rawValue.toDoubleOrNull()
        // Empty, unparsable or non-positive input still stores the raw text, so the field keeps
        // what was typed.
        if (goldValue == null || goldValue <= 0) {
            _uiState.update {
                it.copy(
                    goldAmount = rawValue,
                    estimatedFee = "—",
                    actualUsdt = "—"
                )
            }
            return
        }
        // Example: 500 gold with fee rate 0.01 and exchange rate 7.0 gives a fee of 5 and (500 −
        // 5) / 7 = 70.714…, shown as "5" and "70.71".
        val feeGold = goldValue * state.feeRate
        val netUsdt = (goldValue - feeGold) / state.exchangeRate
        _uiState.update {
            it.copy(
                goldAmount = rawValue,
                estimatedFee = formatAmount(feeGold),
                actualUsdt = formatAmount(netUsdt)
            )
        }
    }

    fun submit() {
        val state = _uiState.value
        val goldValue = state.goldAmount.toDoubleOrNull()

        // Checks run in order and the first failure sets its message and returns, so no request is
        // sent.
        when {
            goldValue == null || goldValue <= 0 -> {
                _uiState.update { it.copy(errorMessage = "请输入有效金币数量") }
                return
            }
            goldValue < state.minGold -> {
                _uiState.update { it.copy(errorMessage = "最低提现 ${formatAmount(state.minGold)} 金币") }
                return
            }
            state.address.isBlank() -> {
                _uiState.update { it.copy(errorMessage = "请输入 TRC20 提现地址") }
                return
            }
            !isValidTrc20Address(state.address) -> {
                _uiState.update { it.copy(errorMessage = "请输入有效的 TRC20 地址（T 开头，34 位）") }
                return
            }
        }

        viewModelScope.launch {
            // Clears any earlier error as the request starts.
            _uiState.update { it.copy(isSubmitting = true, errorMessage = null) }
            try {
                // goldValue is non-null here because the null case returned above.
                val resp = withdrawApi.create(
                    CreateWithdrawRequest(goldAmount = goldValue!!, address = state.address)
                )
                if (resp.isSuccess) {
                    _uiState.update { it.copy(isSubmitting = false, submitSuccess = true) }
                } else {
                    // Uses the server message unless it is blank.
                    _uiState.update { it.copy(isSubmitting = false, errorMessage = resp.message.ifBlank { "提现申请失败" }) }
                }
            } catch (e: Throwable) {
                _uiState.update { it.copy(isSubmitting = false, errorMessage = e.message ?: "网络错误") }
            }
        }
    }

    private fun isValidTrc20Address(address: String): Boolean {
        val trc20Pattern = Regex("^T[1-9A-HJ-NP-Za-km-z]{33}$")
        return trc20Pattern.matches(address)
    }

    /**
     * Whole values print without decimals (100.0 → "100"); others get two decimals in the default
     * locale (0.5 → "0.50").
     */
    private fun formatAmount(value: Double): String = if (value % 1.0 == 0.0) {
        value.toLong().toString()
    } else {
        String.format("%.2f", value)
    }
}
