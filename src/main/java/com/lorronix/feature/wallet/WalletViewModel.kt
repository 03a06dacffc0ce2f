/*
 * Loads the wallet balance and transaction list into a StateFlow of WalletUiState, on creation,
 * when the screen becomes visible, and every 30 seconds while it stays visible. Every load goes
 * through fetch, which cancels the running fetch first, so only the latest request writes results.
 * onScreenVisible starts polling and onScreenHidden must be called to stop it; onCleared cancels
 * both jobs.
 */
package com.lorronix.feature.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.WalletApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 钱包页 ViewModel。
 * 职责：加载/刷新余额和流水，每 30 秒轮询刷新。
 * view 感知可见性变化：可见时轮询，隐藏时停止。
 */
@HiltViewModel
class WalletViewModel @Inject constructor(
    private val walletApi: WalletApi,
) : ViewModel() {

    companion object {
        /** 轮询间隔（毫秒） */
        private const val POLL_INTERVAL_MS = 30_000L
    }

    private val _uiState = MutableStateFlow(WalletUiState())
    val uiState: StateFlow<WalletUiState> = _uiState.asStateFlow()

    private var pollJob: Job? = null
    /** 正在运行的 fetch/refresh 协程 */
    private var fetchJob: Job? = null

    init {
        // The first load shows the full loading state rather than the refreshing indicator.
        load(true)
    }

    /** 首次加载或手动刷新 */
    fun load(showLoading: Boolean = false) {
        fetch(showLoading)
    }

    /** 页面可见时调用：刷新余额 + 启动轮询 */
    fun onScreenVisible() {
        // Full loading state only while no balance is known; after that, refreshes show
        // isRefreshing.
        fetch(_uiState.value.balance == null)
        // startPolling cancels any existing loop first, so repeated visible calls leave only one
        // loop running.
        startPolling()
    }

    /** 页面隐藏时调用：停止轮询（刷新任务由下次 fetch 自动取消） */
    fun onScreenHidden() {
        // Only polling stops here; a fetch already in flight still finishes and updates state.
        pollJob?.cancel()
        pollJob = null
    }

    /** 启动轮询，持续刷新直到页面隐藏 */
    private fun startPolling() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            while (isActive) {
                // The delay comes before the fetch, because onScreenVisible has just fetched, so
                // the first poll happens 30 seconds after the screen appears.
                delay(POLL_INTERVAL_MS)
                fetch(showLoading = false)
            }
        }
    }

    /** 拉取余额和流水，showLoading=true 时显示首次加载态，false 时显示刷新态 */
    private fun fetch(showLoading: Boolean) {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            if (showLoading) {
                _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            } else {
                _uiState.update { it.copy(isRefreshing = true) }
            }
            // runCatching also catches CancellationException, which is why onFailure checks for
            // it.
            runCatching {
                val balanceResponse = walletApi.getBalance()
                // The calls run one after another, so if getBalance throws, listTransactions is
                // never called.
                val txResponse = walletApi.listTransactions()

                // Only the balance response decides success; a failed transactions response with
                // null data still yields an empty list.
                if (balanceResponse.isSuccess) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            balance = balanceResponse.data,
                            transactions = txResponse.data?.items ?: emptyList(),
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            errorMessage = balanceResponse.message.ifBlank { "加载余额失败" },
                        )
                    }
                }
            }.onFailure { e ->
                // 被新的 fetch 取消时不算错误
                if (e is CancellationException) return@onFailure
                // An exception with a null message shows "网络错误".
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        errorMessage = e.message ?: "网络错误",
                    )
                }
            }
        }
    }

    override fun onCleared() {
        pollJob?.cancel()
        fetchJob?.cancel()
        super.onCleared()
    }
}
