/*
 * Shows the account registration form and hands its input to AuthViewModel. Phone, SMS code,
 * invite code, password and the SMS countdown live in local remembered state, while loading,
 * SMS-sending, error and post-login destination come from the view model's uiState. The SMS button
 * calls sendSmsCode, and its callback starts a one-second countdown loop driven by a
 * LaunchedEffect. The register button calls register, and once uiState reports a post-login
 * destination the screen calls onNavigateToSkinSelect. Each of the four inputs is drawn by
 * RegisterInputField, a pill-shaped row with a leading icon, a placeholder and an optional
 * trailing slot.
 */
package com.lorronix.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetImage
import com.lorronix.asset.AssetKey
import com.lorronix.asset.SkinAssetRegistry
import com.lorronix.asset.SkinAvatar
import com.lorronix.asset.SkinNameRegistry
import kotlinx.coroutines.delay

/**
 * Scale applied to the background image around its bottom-center origin, so the bottom edge stays
 * put while the extra size spills off the top and sides; on a 1000 px tall box the image is drawn
 * 1140 px tall, with the extra 140 px above the top edge.
 */
private const val RegisterBgScale = 1.14f
private val GoldBright = Color(0xFFE8C547)
private val GoldMuted = Color(0xFFBFA055)
private val TextPrimary = Color(0xFFD8CFC4)
private val TextHint = Color(0xFF8A8278)
private val InputBackground = Color(0xFF14110F)
private val InputBorder = Color(0xFF4A3F32)
/**
 * Light yellow at the top to orange at the bottom, used as the fill of the register button.
 */
private val ButtonGradient = Brush.verticalGradient(listOf(Color(0xFFFFE082), Color(0xFFFF9800)))
/**
 * Top padding of the outer content column, so the back row, header and form all start this far
 * below the top of the screen.
 */
private val RegisterContentDownShift = 76.dp

/**
 * inviteCode pre-fills the invite field, and inviteLocked makes that field read-only and shows a
 * bound-invite notice under it; the view model comes from Hilt unless one is passed in.
 */
@Composable
fun RegisterScreen(
    onNavigateBack: () -> Unit,
    onNavigateToSkinSelect: () -> Unit,
    inviteCode: String = "",
    inviteLocked: Boolean = false,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    // Collected only while the lifecycle is at least STARTED, so state updates are not processed
    // while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Plain remember rather than rememberSaveable, so these field values survive recomposition but
    // not activity recreation.
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    // Keyed on both invite arguments: if either changes, the state is rebuilt from inviteCode and
    // any edits are discarded. Example: " ab12 " becomes "AB12".
    var invite by remember(inviteCode, inviteLocked) {
        mutableStateOf(inviteCode.trim().uppercase())
    }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    // Seconds left before another SMS code may be requested; 0 means the SMS button may be
    // enabled.
    var smsCountdown by remember { mutableIntStateOf(0) }
    // Picked once and remembered, so recompositions keep the same avatar until the screen leaves
    // composition.
    val avatarKey = remember { SkinAssetRegistry.randomAssetKey() }

    // Runs once when the screen enters composition, so an error already held by the view model is
    // not shown on the fresh form.
    LaunchedEffect(Unit) { viewModel.clearError() }
    // Only whether the destination is non-null matters here; its value is not passed on. The
    // effect restarts whenever the value changes.
    LaunchedEffect(uiState.postLoginDestination) {
        if (uiState.postLoginDestination != null) {
            onNavigateToSkinSelect()
        }
    }
    // Each decrement changes the key, which cancels this effect and starts it again, so it ticks
    // 60, 59 … 1, 0 and stops at 0. If the screen leaves composition, the coroutine is cancelled
    // and the countdown stops.
    LaunchedEffect(smsCountdown) {
        if (smsCountdown > 0) {
            delay(1_000)
            smsCountdown -= 1
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        AssetImage(
            assetKey = AssetKey.REGISTER_BG,
            modifier = Modifier.fillMaxSize().graphicsLayer {
                scaleX = RegisterBgScale
                scaleY = RegisterBgScale
                transformOrigin = TransformOrigin(0.5f, 1f)
            },
            contentScale = ContentScale.Crop,
            alignment = Alignment.BottomCenter,
        )
        // A 56 dp strip at the bottom that fades from transparent to solid black over the lower
        // edge of the scaled image.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    Brush.verticalGradient(
                        0.00f to Color.Transparent,
                        0.35f to Color.Black.copy(alpha = 0.85f),
                        1.00f to Color.Black,
                    ),
                ),
        )
        // A full-screen scrim that is darkest at the top and fully transparent from 75% of the
        // height down, darkening the area behind the back button and header.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.00f to Color(0xCC000000),
                        0.28f to Color(0x99000000),
                        0.55f to Color(0x66000000),
                        0.75f to Color.Transparent,
                    ),
                ),
        )

        // imePadding shrinks this column when the keyboard opens, so the weighted scroll area
        // below gets shorter and the fields can be scrolled into view instead of being covered.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .imePadding()
                .padding(top = RegisterContentDownShift),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 8.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                IconButton(onClick = onNavigateBack) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "返回登录",
                        tint = Color.White,
                    )
                }
            }

            // The header sits outside the scrolling column, so it stays fixed while the form
            // scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 28.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SkinAvatar(
                    skinAssetKey = avatarKey,
                    size = 72.dp,
                    skinName = SkinNameRegistry.displayName(null, avatarKey),
                )
                Spacer(Modifier.height(10.dp))
                AssetImage(
                    assetKey = AssetKey.REGISTER_TITLE,
                    modifier = Modifier.fillMaxWidth(0.72f).height(52.dp),
                    contentScale = ContentScale.Fit,
                )
                Spacer(Modifier.height(8.dp))
                AssetImage(
                    assetKey = AssetKey.REGISTER_SUBTITLE,
                    modifier = Modifier.fillMaxWidth(0.76f).height(22.dp),
                    contentScale = ContentScale.Fit,
                )
            }

            // weight(1f) gives the form all the height left under the header. verticalScroll comes
            // before padding, so the padding scrolls with the content.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 28.dp)
                    .padding(top = 28.dp, bottom = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each field's change handler also clears the view model error, so a stale message
                // disappears as soon as the user edits anything.
                RegisterInputField(
                    value = phone,
                    onValueChange = {
                        phone = it
                        viewModel.clearError()
                    },
                    key = AssetKey.REGISTER_PHONE_ICON,
                    placeholder = "请输入手机号",
                    keyboardType = KeyboardType.Phone,
                )

                Spacer(Modifier.height(12.dp))

                RegisterInputField(
                    value = code,
                    onValueChange = {
                        code = it
                        viewModel.clearError()
                    },
                    key = AssetKey.REGISTER_VERIFICATION_ICON,
                    placeholder = "请输入验证码",
                    keyboardType = KeyboardType.Number,
                    trailing = {
                        AuthSmsCodeButton(
                            smsCountdown,
                            !uiState.isLoading && !uiState.smsSending && smsCountdown == 0,
                            {
                                // The button is enabled only when nothing is loading, no SMS is
                                // being sent and the countdown is 0. The phone string is passed as
                                // typed. The view model decides when this lambda runs, and running
                                // it sets the countdown to 60, which disables the button until the
                                // effect above counts back to 0.
                                viewModel.sendSmsCode(phone, SmsScene.REGISTER) { smsCountdown = 60 }
                            },
                        )
                    },
                )

                Spacer(Modifier.height(12.dp))

                RegisterInputField(
                    value = invite,
                    onValueChange = {
                        if (!inviteLocked) {
                            invite = it.uppercase()
                            viewModel.clearError()
                        }
                    },
                    key = AssetKey.REGISTER_INVITE_ICON,
                    placeholder = "请输入邀请码",
                    keyboardType = KeyboardType.Text,
                    readOnly = inviteLocked,
                )

                // This notice appears only in locked mode and adds its own 6 dp top gap under the
                // invite field.
                if (inviteLocked) {
                    Text(
                        text = "已通过邀请链接绑定邀请码",
                        color = GoldMuted,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 6.dp),
                    )
                }

                Spacer(Modifier.height(12.dp))

                // Toggling passwordVisible swaps both the visual transformation and the trailing
                // icon, so the stored password text never changes, only how it is displayed.
                RegisterInputField(
                    value = password,
                    onValueChange = {
                        password = it
                        viewModel.clearError()
                    },
                    key = AssetKey.REGISTER_PASSWORD_ICON,
                    placeholder = "请输入登录密码",
                    keyboardType = KeyboardType.Password,
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailing = {
                        AssetImage(
                            assetKey = if (passwordVisible) AssetKey.LOGIN_SHOW_PASSWORD_ICON else AssetKey.REGISTER_HIDE_PASSWORD_ICON,
                            modifier = Modifier
                                .size(22.dp)
                                .clickable { passwordVisible = !passwordVisible },
                            contentScale = ContentScale.Fit,
                        )
                    },
                )

                // Shown only while uiState holds a message, placed directly under the password
                // field.
                uiState.errorMessage?.let { message ->
                    Text(
                        text = message,
                        color = Color(0xFFFF5252),
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = 10.dp),
                    )
                }

                Spacer(Modifier.height(20.dp))

                // The Box acts as the submit button. While loading, it is dimmed to 65% and its
                // click is disabled, so a second tap cannot start a second register call until
                // isLoading clears.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .alpha(if (uiState.isLoading) 0.65f else 1f)
                        .clip(RoundedCornerShape(25.dp))
                        .background(ButtonGradient)
                        .clickable(enabled = !uiState.isLoading) {
                            // The arguments are passed in the order phone, password, invite, code,
                            // not in the on-screen field order.
                            viewModel.register(phone, password, invite, code)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = if (uiState.isLoading) "注册中…" else "注册",
                        color = Color(0xFF1A1208),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }

                Spacer(Modifier.height(16.dp))

                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("已有账号？", color = TextHint, fontSize = 13.sp)
                    // This link uses the same onNavigateBack callback as the back arrow at the
                    // top.
                    Text(
                        text = "去登录",
                        color = GoldBright,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.clickable(onClick = onNavigateBack),
                    )
                }
            }
        }
    }
}

/**
 * Draws a 50 dp high rounded row made of a 20 dp icon, a weighted text area and an optional
 * trailing composable. In read-only mode the background is dimmed to 72%, the border turns muted
 * gold and the text turns bright gold. The placeholder is drawn in the same Box underneath the
 * text field and only while the value is empty.
 */
@Composable
private fun RegisterInputField(
    value: String,
    onValueChange: (String) -> Unit,
    key: AssetKey,
    placeholder: String,
    keyboardType: KeyboardType,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailing: (@Composable () -> Unit)? = null,
    readOnly: Boolean = false,
) {
    // A 26 dp radius on a 50 dp high row is more than half the height, so the shape scales the
    // corners down and both ends come out fully round.
    val shape = RoundedCornerShape(26.dp)
    val bg = if (readOnly) InputBackground.copy(alpha = 0.72f) else InputBackground
    val borderColor = if (readOnly) GoldMuted.copy(alpha = 0.45f) else InputBorder
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clip(shape)
            .background(bg)
            .border(1.dp, borderColor, shape)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AssetImage(
            assetKey = key,
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(Modifier.width(10.dp))
        Box(
            modifier = Modifier.weight(1f),
        ) {
            // Overlaps the text field in the same Box and vanishes as soon as the first character
            // is entered, because the check is on value, not on focus.
            if (value.isEmpty()) {
                Text(placeholder, color = TextHint, fontSize = 14.sp)
            }
            // keyboardType only selects the soft keyboard layout and does not filter characters,
            // so the phone and code fields still accept any text that reaches onValueChange.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                readOnly = readOnly,
                textStyle = TextStyle(
                    color = if (readOnly) GoldBright else TextPrimary,
                    fontSize = 14.sp,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                singleLine = true,
                visualTransformation = visualTransformation,
                cursorBrush = SolidColor(GoldBright),
            )
        }
        // Placed after the weighted Box, so the trailing content keeps its natural width at the
        // right end while the text area takes the rest of the row.
        trailing?.invoke()
    }
}
