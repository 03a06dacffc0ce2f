/*
 * Renders the deposit screen's lower half inside a Column supplied by the caller. It shows a
 * payment-details card built from DepositPaymentInfo and a QR image URL, then either the
 * amount-and-proof form or a summary of a submitted order. DepositContent wraps the current
 * DepositUiState with rememberUpdatedState, builds a DepositScreenColumnContent that holds it
 * along with the view model, picker launcher, clipboard and back callback, and calls that object's
 * Content extension. User input flows back only through the view model's updateAmount, setProofUri
 * and createOrder, and through the proof picker launcher. Whether `order` is null alone decides
 * which branch is shown.
 */
package com.lorronix.feature.wallet

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lorronix.core.network.api.DepositPaymentInfo
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppInfoCard
import com.lorronix.ui.AppInputField
import com.lorronix.ui.AppSectionTitle
import com.lorronix.ui.XbColors

/**
 * Deposit form and order summary, emitted into the caller's `Column`. The body is
 * [DepositScreenColumnContent]; the state value is handed to it as a `State` that follows each
 * recomposition.
 */
@Composable
internal fun ColumnScope.DepositContent(
    model: DepositViewModel,
    minUsdt: Double,
    proofPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    onNavigateBack: () -> Unit,
    pay: DepositPaymentInfo?,
    qrUrl: String?,
    clipboard: ClipboardManager,
    state: DepositUiState,
) {
    // rememberUpdatedState keeps one State object across recompositions and writes the newest
    // state into it, so the helper below always reads current values through uiState.value.
    val uiState = rememberUpdatedState(state)
    // A new DepositScreenColumnContent is built on every recomposition; `with` brings it into
    // scope so its ColumnScope extension Content can run on this function's ColumnScope receiver.
    with(DepositScreenColumnContent(model, minUsdt, proofPicker, onNavigateBack, pay, qrUrl, clipboard, uiState)) {
        Content()
    }
}

/**
 * Holds the screen's dependencies as read-only fields so Content needs no parameters; everything
 * that changes arrives through uiState.
 */
internal class DepositScreenColumnContent(
    private val viewModel: DepositViewModel,
    private val minUsdt: Double,
    private val proofPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val onNavigateBack: () -> Unit,
    private val paymentInfo: DepositPaymentInfo?,
    private val qrUrl: String?,
    private val clipboardManager: ClipboardManager,
    private val uiState: State<DepositUiState>,
) {
    @Composable
    fun ColumnScope.Content() {
        // Payment details card: network, QR code, receiving address
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(XbColors.surfaceElevated)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The network label falls back to TRC20 when no payment info is present.
            val network = paymentInfo?.network ?: "TRC20"
            Text(
                text = "USDT · $network",
                color = XbColors.goldBright,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )

            // When there is no QR URL, a placeholder box of the same 200dp size takes the image's
            // place.
            if (qrUrl != null) {
                AsyncImage(
                    model = qrUrl,
                    contentDescription = "充值二维码",
                    modifier = Modifier
                        .size(200.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(XbColors.surface),
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(200.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(XbColors.surface),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("暂未配置二维码", color = XbColors.textSecondary, fontSize = 13.sp)
                }
            }

            // A fallback message is shown when paymentInfo or its address is null; a blank but
            // non-null address is shown as it is.
            val address = paymentInfo?.address ?: "暂未配置收款地址"
            Text(
                text = address,
                color = XbColors.textPrimary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )

            // This separate check shows the copy button only for a non-null, non-blank address, so
            // the fallback message is never copied; the `?: ""` inside onClick only satisfies the
            // nullable type.
            if (!paymentInfo?.address.isNullOrBlank()) {
                TextButton(
                    onClick = {
                        clipboardManager.setText(
                            AnnotatedString(paymentInfo?.address ?: ""),
                        )
                    },
                ) {
                    Text("复制地址", color = XbColors.goldBright)
                }
            }

            Text(
                text = "请向以上 TRC20 地址转账，到账后由后台确认入账",
                color = XbColors.textSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        }

        // A null order means nothing has been submitted yet, so the form is shown; once
        // createOrder yields an order, the summary branch replaces it.
        if (uiState.value.order == null) {
            AppSectionTitle("充值金额")

            // The field shows amountInput as raw text; parsing and the minimum check are left to
            // the view model through updateAmount and canSubmit.
            AppInputField(
                value = uiState.value.amountInput,
                onValueChange = viewModel::updateAmount,
                label = "充值金额 (USDT)",
                placeholder = "请输入充值金额",
            )

            Text(
                text = "最低充值 $minUsdt USDT",
                color = XbColors.textSecondary,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 4.dp),
            )

            AppSectionTitle("支付凭证")

            // onPick opens the system photo picker limited to images, and the chosen Uri goes to
            // the launcher's own result callback rather than here; onRemove clears the proof
            // through the view model.
            DepositProofUploadBox(
                uri = uiState.value.proofUri,
                onPick = {
                    proofPicker.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                    )
                },
                onRemove = { viewModel.setProofUri(null) },
            )

            Text(
                text = "请先转账，再上传支付截图或转账凭证",
                color = XbColors.textSecondary,
                fontSize = 12.sp,
            )

            // The error line is shown only when errorMessage is non-null.
            uiState.value.errorMessage?.let { message ->
                AppErrorText(message = message)
            }

            // Loading disables the button even when canSubmit holds, which blocks a second
            // createOrder during submission; for example, canSubmit=true and isLoading=true give
            // enabled=false and the in-progress label.
            AppGoldButton(
                text = if (uiState.value.isLoading) "提交中…" else "提交充值申请",
                onClick = viewModel::createOrder,
                enabled = uiState.value.canSubmit && !uiState.value.isLoading,
            )
        } else {
            AppSectionTitle("充值申请已提交")
            // The let reads order again, which is non-null in this branch; each nullable order
            // field falls back to a dash.
            uiState.value.order?.let { order ->
                AppInfoCard(title = "订单号", value = order.orderNo ?: "—")
                AppInfoCard(
                    title = "充值金额",
                    value = "${order.usdtAmount ?: "—"} USDT",
                )
                AppInfoCard(
                    title = "预计金币",
                    value = order.goldAmount ?: "—",
                    highlighted = true,
                )
                // The status is fixed text and is not taken from the order.
                AppInfoCard(title = "状态", value = "等待到账确认")
            }
            Text(
                text = "转账完成后请耐心等待，工作人员核实后将自动入账",
                color = XbColors.textSecondary,
                fontSize = 12.sp,
            )
            // The finish button only calls onNavigateBack and does not reset the view model.
            AppGoldButton(text = "完成", onClick = onNavigateBack)
        }
    }
}
