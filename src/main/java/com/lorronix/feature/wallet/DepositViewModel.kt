/*
 * Drives a deposit screen. It loads payment info when created, collects an amount and a proof
 * image from the UI, and submits them as a multipart deposit order. All results go into one
 * DepositUiState flow that the UI observes read-only, and each change uses update with copy so
 * other fields are kept. createOrder runs its checks synchronously and stops at the first failure
 * by setting errorMessage. Only after every check passes does it launch the upload.
 */
package com.lorronix.feature.wallet

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.DepositApi
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class DepositViewModel @Inject constructor(
    private val depositApi: DepositApi,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * Private mutable backing state; uiState below is the read-only view handed to the UI.
     */
    private val _uiState = MutableStateFlow(DepositUiState())
    val uiState: StateFlow<DepositUiState> = _uiState.asStateFlow()

    init {
        // The fetch starts as soon as the ViewModel is created. The function is public, so the UI
        // can also call it again to retry.
        loadPaymentInfo()
    }

    fun loadPaymentInfo() {
        viewModelScope.launch {
            // Clears any earlier error so a retry does not keep showing a stale message while
            // loading.
            _uiState.update { it.copy(isLoadingPaymentInfo = true, errorMessage = null) }
            try {
                val response = depositApi.paymentInfo()
                // On failure, paymentInfo keeps its previous value. The server message is shown
                // unless it is blank.
                if (!response.isSuccess) {
                    _uiState.update {
                        it.copy(
                            isLoadingPaymentInfo = false,
                            errorMessage = response.message.ifBlank { "加载收款信息失败" },
                        )
                    }
                    // return@launch leaves only this coroutine, which skips the success update
                    // below.
                    return@launch
                }
                _uiState.update {
                    it.copy(
                        isLoadingPaymentInfo = false,
                        paymentInfo = response.data,
                    )
                }
            } catch (throwable: Throwable) {
                // Any thrown error ends loading. The fallback text is used when the exception has
                // no message.
                _uiState.update {
                    it.copy(
                        isLoadingPaymentInfo = false,
                        errorMessage = throwable.message ?: "网络错误",
                    )
                }
            }
        }
    }

    fun updateAmount(value: String) {
        // Raw text is stored unparsed; createOrder validates it later.
        _uiState.update { it.copy(amountInput = value, errorMessage = null) }
    }

    fun setProofUri(uri: Uri?) {
        _uiState.update { it.copy(proofUri = uri, errorMessage = null) }
    }

    fun createOrder() {
        val paymentInfo = _uiState.value.paymentInfo
        // Through the safe call, this one check covers both missing paymentInfo and a missing or
        // blank address.
        if (paymentInfo?.address.isNullOrBlank()) {
            _uiState.update { it.copy(errorMessage = "收款地址未配置，请联系客服") }
            return
        }
        // Example: "abc" parses to null; "0" and "-5" are dropped by takeUnless; "25.5" gives
        // 25.5. In each failing case, return inside run exits createOrder.
        val amount = _uiState.value.amountInput.toDoubleOrNull()?.takeUnless { it <= 0.0 } ?: run {
            _uiState.update { it.copy(errorMessage = "请输入有效充值金额") }
            return
        }
        // Falls back to 10 USDT when the server sends no minimum
        val minUsdt = paymentInfo?.minUsdt ?: 10.0
        // Example: with no minimum from the server, an amount of 5.0 is rejected because 5.0 <
        // 10.0.
        if (amount < minUsdt) {
            _uiState.update { it.copy(errorMessage = "最低充值 $minUsdt USDT") }
            return
        }
        val proofUri = _uiState.value.proofUri ?: run {
            _uiState.update { it.copy(errorMessage = "请上传支付凭证") }
            return
        }

        // File and network work starts only here, after all checks have passed.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                // use closes the stream after reading. A null stream becomes an exception that the
                // catch below turns into errorMessage.
                val bytes = context.contentResolver.openInputStream(proofUri)?.use { it.readBytes() }
                    ?: throw IllegalStateException("无法读取支付凭证")
                if (bytes.isEmpty()) throw IllegalStateException("支付凭证为空")
                val mimeType = context.contentResolver.getType(proofUri) ?: "image/jpeg"
                // The extension is matched by substring, so "image/png" gives png. A jpeg type or
                // any unrecognised type gives jpg.
                val extension = when {
                    mimeType.contains("png") -> "png"
                    mimeType.contains("webp") -> "webp"
                    else -> "jpg"
                }
                val requestBody = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
                val multipart = MultipartBody.Part.createFormData(
                    "proof",
                    "payment-proof.$extension",
                    requestBody,
                )
                // The amount goes as text/plain via Double.toString, so 100 is sent as "100.0".
                val response = depositApi.create(
                    amount.toString().toRequestBody("text/plain".toMediaTypeOrNull()),
                    multipart,
                )
                // A success flag with null data is still treated as a failure.
                if (!response.isSuccess || response.data == null) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = response.message.ifBlank { "创建充值订单失败" },
                        )
                    }
                    return@launch
                }
                // submitSuccess stays true in state until something else changes it.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        order = response.data,
                        submitSuccess = true,
                    )
                }
            } catch (throwable: Throwable) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = throwable.message ?: "网络错误",
                    )
                }
            }
        }
    }
}
