/*
 * Builds the phone-and-password login screen and its forgot-password dialog, and connects both to
 * AuthViewModel. Whatever the user types lives in local Compose state. The model's uiState
 * supplies loading flags, error text, the post-login destination and the password-reset result,
 * and LaunchedEffect blocks turn those fields into navigation or local state changes. The screen
 * layers its content inside one Box: background art, a darkening gradient, the character art and
 * title, which are hidden while the keyboard shows, and the form on top. The dialog is composed
 * only while showForgotDialog is true, so its local countdown is discarded each time it closes.
 */
package com.lorronix.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.lorronix.asset.AssetImage
import com.lorronix.asset.AssetKey

import kotlinx.coroutines.delay

/**
 * Palette shared by the form and the dialog. GoldBright marks active links, the checked box, the
 * cursor and the reset hint, while TextHint marks placeholders and disabled controls.
 */
private val GoldBright = Color(0xFFE8C547)
private val GoldMuted = Color(0xFFBFA055)
private val TextPrimary = Color(0xFFD8CFC4)
private val TextHint = Color(0xFF8A8278)
private val InputBackground = Color(0xFF14110F)
private val InputBorder = Color(0xFF4A3F32)
/**
 * Top-to-bottom fill drawn behind the login button.
 */
private val ButtonGradient = Brush.verticalGradient(
    colors = listOf(Color(0xFFFFE082), Color(0xFFFF9800)),
)

/**
 * Layout distances in dp. They are used only to derive the three bottom paddings below, so
 * changing one moves every element anchored from it.
 */
private val LoginCharacterHeight = 252.dp
private val LoginFormBlockHeight = 332.dp
private val CharacterAboveLoginGap = 4.dp
private val CharacterDownwardShift = 52.dp
private val CharacterHeadTopInset = 72.dp
private val TitleAboveCharacterHeadGap = 10.dp
private val TitleUpwardShift = 68.dp
private val LoginContentUpwardShift = 96.dp

// Bottom paddings that anchor the form, the character art and the title, measured from the screen bottom.
private val LoginFormBottomPadding = 32.dp + LoginContentUpwardShift
/**
 * Screen height reserved below the character: 332 + 4 + 96 = 432dp. It excludes the form's own
 * 32dp padding, so the character base lands slightly inside the form's vertical span.
 */
private val CharacterAnchorBase = LoginFormBlockHeight + CharacterAboveLoginGap + LoginContentUpwardShift
/**
 * 432 - 52 = 380dp from the bottom. The form is drawn at zIndex 2, so it covers the lower edge of
 * the art.
 */
private val CharacterBottomPadding = CharacterAnchorBase - CharacterDownwardShift
/**
 * Estimates where the character's head sits, 432 + 252 - 72 = 612dp, then adds 10 + 68 to place
 * the title's bottom at 690dp from the screen bottom.
 */
private val TitleBottomPadding =
    CharacterAnchorBase + LoginCharacterHeight - CharacterHeadTopInset +
        TitleAboveCharacterHeadGap + TitleUpwardShift

/**
 * Leaves the screen only through its three callbacks. The two post-login ones fire from uiState,
 * and the register one fires from a tap.
 */
@Composable
fun LoginScreen(
    onNavigateToRegister: () -> Unit,
    onNavigateToHome: () -> Unit,
    onNavigateToSkinSelect: () -> Unit,
    model: AuthViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // effects below react to state changes only while the screen is visible.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // These values survive recomposition through remember but not activity recreation, because
    // plain remember, not rememberSaveable, is used.
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    var rememberPassword by remember { mutableStateOf(false) }
    var showForgotDialog by remember { mutableStateOf(false) }
    var forgotPhone by remember { mutableStateOf("") }
    var forgotPassword by remember { mutableStateOf("") }
    var forgotSms by remember { mutableStateOf("") }
    var forgotPasswordVisible by remember { mutableStateOf(false) }
    // Success message shown under the form after a password reset. Null hides it, and editing the
    // phone number clears it.
    var loginSuccessHint by remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so it runs once each time the screen enters composition. Only the phone and
    // the checkbox are restored from the saved credentials; the password field is left as typed.
    LaunchedEffect(Unit) {
        model.loadSavedLoginCredentials { credentials ->
            phone = credentials.phone
            rememberPassword = credentials.rememberPassword
        }
    }

    // Re-runs only when the destination value changes, so recomposing with the same value does not
    // navigate a second time. Null means the user has not logged in yet.
    LaunchedEffect(uiState.postLoginDestination) {
        when (uiState.postLoginDestination) {
            PostLoginDestination.HOME -> onNavigateToHome()
            PostLoginDestination.SKIN_SELECT -> onNavigateToSkinSelect()
            null -> Unit
        }
    }

    // Copies the reset phone into the login form, ticks remember-password, shows the hint and
    // closes the dialog with its secret fields wiped. It then clears the flag in the model, which
    // re-runs this effect with false and makes it a no-op. forgotPhone is kept.
    LaunchedEffect(uiState.passwordResetSuccess) {
        if (uiState.passwordResetSuccess) {
            uiState.resetPhone?.let { resetPhone ->
                phone = resetPhone
            }
            rememberPassword = true
            loginSuccessHint = "密码已重置，请使用新密码登录"
            showForgotDialog = false
            forgotPassword = ""
            forgotSms = ""
            forgotPasswordVisible = false
            model.clearPasswordResetSuccess()
        }
    }

    // The keyboard counts as shown whenever the IME inset has a non-zero bottom. That single flag
    // switches the layout between the full-art mode and a compact form.
    val imeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0

    // Children stack in declaration order at zIndex 0. Only the form raises itself to 2, so it
    // draws above everything else.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        AssetImage(
            AssetKey.LOGIN_BG,
            modifier = Modifier.fillMaxSize().zIndex(0f),
            contentScale = ContentScale.Crop,
            alignment = Alignment.BottomCenter,
        )

        // Fully black over the top 20% of the screen. It fades through 82% and 35% opacity to
        // transparent at 58%, leaving the lower background art visible behind the form.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(0f)
                .background(
                    Brush.verticalGradient(
                        colorStops = arrayOf(
                            0f to Color.Black,
                            0.20f to Color.Black,
                            0.36f to Color.Black.copy(alpha = 0.82f),
                            0.50f to Color.Black.copy(alpha = 0.35f),
                            0.58f to Color.Transparent,
                        ),
                    ),
                ),
        )

        // While the keyboard is up, the art and title leave composition entirely, so the lifted
        // form has room and no layers overlap.
        if (!imeVisible) {
            LoginCharacterArt(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .zIndex(0f)
                    .padding(bottom = CharacterBottomPadding),
            )

            // Bottom-anchored with a 690dp padding, so the title's position follows the character
            // math rather than the top of the screen.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .zIndex(0f)
                    .fillMaxWidth()
                    .padding(horizontal = 28.dp)
                    .padding(bottom = TitleBottomPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AssetImage(
                    AssetKey.LOGIN_GAME_TITLE,
                    modifier = Modifier.fillMaxWidth(0.88f).height(72.dp),
                    contentScale = ContentScale.Fit,
                )
                Spacer(modifier = Modifier.height(6.dp))
                AssetImage(
                    AssetKey.LOGIN_GAME_SUBTITLE,
                    modifier = Modifier.fillMaxWidth(0.76f).height(22.dp),
                    contentScale = ContentScale.Fit,
                )
            }
        }

        // The order of the bottom insets matters. Navigation-bar padding, then IME padding, then
        // the fixed 16dp or 128dp gap all add up, so the form clears the keyboard and the system
        // bar. The art above does not receive the navigation-bar shift.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .zIndex(2f)
                .fillMaxWidth()
                .navigationBarsPadding()
                .imePadding()
                .padding(horizontal = 28.dp)
                .padding(bottom = if (imeVisible) 16.dp else LoginFormBottomPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LoginSectionTitle()

            Spacer(modifier = Modifier.height(16.dp))

            // Editing the phone clears the reset hint, because the hint refers to the phone that
            // was just reset.
            LoginInputField(
                value = phone,
                onValueChange = {
                    phone = it
                    loginSuccessHint = null
                },
                key = AssetKey.LOGIN_PHONE_ICON,
                placeholder = "请输入手机号码",
                keyboardType = KeyboardType.Phone,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Editing the password leaves loginSuccessHint alone; only phone edits clear it.
            LoginInputField(
                value = password,
                onValueChange = { password = it },
                key = AssetKey.LOGIN_LOCK_ICON,
                placeholder = "请输入密码",
                keyboardType = KeyboardType.Password,
                visualTransformation = if (passwordVisible) {
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                trailing = {
                    AssetImage(
                        AssetKey.LOGIN_SHOW_PASSWORD_ICON,
                        modifier = Modifier
                            .size(22.dp)
                            .clickable { passwordVisible = !passwordVisible },
                        contentScale = ContentScale.Fit,
                    )
                },
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The whole label row toggles the flag, so tapping the text works as well as
                // tapping the box. The checkbox's own callback sets the same state directly.
                Row(
                    modifier = Modifier.clickable { rememberPassword = !rememberPassword },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = rememberPassword,
                        onCheckedChange = { rememberPassword = it },
                        modifier = Modifier.size(20.dp),
                        colors = CheckboxDefaults.colors(
                            checkedColor = GoldBright,
                            uncheckedColor = GoldMuted,
                            checkmarkColor = Color.Black,
                        ),
                    )
                    Text(
                        text = "记住密码",
                        color = TextHint,
                        fontSize = 13.sp,
                    )
                }
                Text(
                    text = "忘记密码?",
                    color = GoldBright,
                    fontSize = 13.sp,
                    modifier = Modifier.clickable {
                        // Both the login error and any stale dialog error are cleared before
                        // opening. The dialog's phone is seeded from the login field with spaces
                        // trimmed, and the other dialog fields start empty.
                        model.clearError()
                        model.clearForgotPasswordError()
                        forgotPhone = phone.trim()
                        forgotPassword = ""
                        forgotSms = ""
                        forgotPasswordVisible = false
                        showForgotDialog = true
                    },
                )
            }

            // Shown until the model clears it. Opening the forgot-password dialog calls clearError
            // for exactly that reason.
            uiState.errorMessage?.let { message ->
                Text(
                    text = message,
                    color = Color(0xFFFF5252),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }

            // Drawn after the error text, so both can be visible at once, error first.
            loginSuccessHint?.let { hint ->
                Text(
                    text = hint,
                    color = GoldBright,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Clip comes before background and clickable, so both the fill and the ripple follow
            // the 25dp rounded shape. While loading, the button is dimmed to 65% and stops taking
            // taps, which prevents duplicate login calls.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .alpha(if (uiState.isLoading) 0.65f else 1f)
                    .clip(RoundedCornerShape(25.dp))
                    .background(ButtonGradient)
                    .clickable(enabled = !uiState.isLoading) {
                        // Sends the raw field values, untrimmed, together with the checkbox state.
                        // Navigation happens later through postLoginDestination, not here.
                        model.login(phone, password, rememberPassword)
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if (uiState.isLoading) "登录中…" else "登录",
                    color = Color(0xFF1A1208),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Centred row with a muted prompt followed by the gold register link.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "还没有账号？",
                    color = TextHint,
                    fontSize = 13.sp,
                )
                // The only navigation that does not go through uiState.
                Text(
                    text = "立即注册",
                    color = GoldBright,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.clickable(onClick = onNavigateToRegister),
                )
            }
        }
    }

    // Composed outside the main Box. Dialog opens its own window, so its position in this tree
    // does not affect the screen layout.
    if (showForgotDialog) {
        // Each edit to a dialog field clears the model's dialog error, so a stale message
        // disappears as soon as the user corrects input.
        ForgotPasswordDialog(
            forgotPhone = forgotPhone,
            onForgotPhoneChange = {
                forgotPhone = it
                model.clearForgotPasswordError()
            },
            forgotPassword = forgotPassword,
            onForgotPasswordChange = {
                forgotPassword = it
                model.clearForgotPasswordError()
            },
            forgotPasswordVisible = forgotPasswordVisible,
            onForgotPasswordVisibleChange = { forgotPasswordVisible = it },
            forgotSms = forgotSms,
            onForgotSmsChange = {
                forgotSms = it
                model.clearForgotPasswordError()
            },
            isLoading = uiState.forgotPasswordLoading,
            smsSending = uiState.smsSending,
            errorMessage = uiState.forgotPasswordError,
            onDismiss = {
                showForgotDialog = false
                forgotPassword = ""
                forgotSms = ""
                forgotPasswordVisible = false
                model.clearForgotPasswordError()
                model.clearPasswordResetSuccess()
            },
            onConfirm = {
                model.forgotPassword(forgotPhone, forgotPassword, forgotSms)
            },
            onRequestSms = { onSuccess ->
                model.sendSmsCode(forgotPhone, SmsScene.FORGOT_PASSWORD, onSuccess)
            },
        )
    }
}

/**
 * Fixed-height slot that keeps the art bottom-aligned at 94% of the width. The padding the caller
 * passes in positions the whole slot.
 */
@Composable
private fun LoginCharacterArt(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(LoginCharacterHeight),
        contentAlignment = Alignment.BottomCenter,
    ) {
        AssetImage(
            AssetKey.LOGIN_CHARACTER,
            modifier = Modifier
                .fillMaxWidth(0.94f)
                .height(LoginCharacterHeight),
            contentScale = ContentScale.Fit,
            alignment = Alignment.BottomCenter,
        )
    }
}

/**
 * The two weight(1f) dividers split whatever width the text leaves, so the label stays centred
 * within 62% of the screen width.
 */
@Composable
private fun LoginSectionTitle() {
    Row(
        modifier = Modifier.fillMaxWidth(0.62f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            thickness = 1.dp,
            color = GoldMuted.copy(alpha = 0.45f),
        )
        Text(
            text = "登录",
            color = GoldBright,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(horizontal = 12.dp),
        )
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            thickness = 1.dp,
            color = GoldMuted.copy(alpha = 0.45f),
        )
    }
}

/**
 * Pill-shaped single-line field used for every input on the screen and in the dialog. It shows a
 * leading icon and an optional trailing slot.
 */
@Composable
private fun LoginInputField(
    value: String,
    onValueChange: (String) -> Unit,
    key: AssetKey,
    placeholder: String,
    keyboardType: KeyboardType,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailing: (@Composable () -> Unit)? = null,
) {
    // One shape instance is used for clip and border, so the background, the outline and the clip
    // match exactly.
    val shape = RoundedCornerShape(26.dp)
    // Border is applied before padding, so the outline sits on the outer edge and the 16dp inset
    // applies only to the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clip(shape)
            .background(InputBackground)
            .border(1.dp, InputBorder, shape)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AssetImage(
            key,
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Placeholder and text field share the Box, and both are drawn from the start, so the hint
        // appears under the empty field's cursor. It is removed as soon as the value becomes
        // non-empty.
        Box(modifier = Modifier.weight(1f)) {
            if (value.isEmpty()) {
                Text(
                    text = placeholder,
                    color = TextHint,
                    fontSize = 14.sp,
                )
            }
            // keyboardType only picks the soft keyboard layout. Nothing here filters the
            // characters entered, so a phone or number field can still receive pasted text.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = TextStyle(
                    color = TextPrimary,
                    fontSize = 14.sp,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                visualTransformation = visualTransformation,
                cursorBrush = SolidColor(GoldBright),
            )
        }
        // When present, the trailing slot is placed after the weighted text box, so it keeps its
        // natural width at the right edge.
        trailing?.invoke()
    }
}

/**
 * Stateless apart from the resend countdown. Field values, loading flags and errors all come from
 * the caller, and every action is reported back through callbacks.
 */
@Composable
private fun ForgotPasswordDialog(
    forgotPhone: String,
    onForgotPhoneChange: (String) -> Unit,
    forgotPassword: String,
    onForgotPasswordChange: (String) -> Unit,
    forgotPasswordVisible: Boolean,
    onForgotPasswordVisibleChange: (Boolean) -> Unit,
    forgotSms: String,
    onForgotSmsChange: (String) -> Unit,
    isLoading: Boolean,
    smsSending: Boolean,
    errorMessage: String?,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onRequestSms: (onSuccess: () -> Unit) -> Unit,
) {
    // Seconds left before another code can be requested. Zero means the send link is available.
    val smsCountdown = remember { mutableIntStateOf(0) }

    // Keyed on the count, so each decrement restarts the effect. For example, 60 waits one second
    // and becomes 59, and so on down to 0, roughly a minute in all. At zero the effect does
    // nothing until the value is set again.
    LaunchedEffect(smsCountdown.intValue) {
        if (smsCountdown.intValue > 0) {
            delay(1_000)
            smsCountdown.intValue -= 1
        }
    }

    // usePlatformDefaultWidth = false lets the column's 88% width apply. With
    // decorFitsSystemWindows = false, the column's own imePadding keeps the content above the
    // keyboard.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // Modifier order: IME padding is applied outside the scroll, so the scrollable area
        // shrinks when the keyboard opens. The inner padding sits inside the clipped background.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.88f)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFFEBE4F5))
                .padding(horizontal = 22.dp, vertical = 20.dp),
        ) {
            Text(
                text = "忘记密码",
                color = Color(0xFF1A1208),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(16.dp))

            LoginInputField(
                value = forgotPhone,
                onValueChange = onForgotPhoneChange,
                key = AssetKey.LOGIN_PHONE_ICON,
                placeholder = "请输入手机号码",
                keyboardType = KeyboardType.Phone,
            )

            Spacer(modifier = Modifier.height(12.dp))

            LoginInputField(
                value = forgotPassword,
                onValueChange = onForgotPasswordChange,
                key = AssetKey.LOGIN_LOCK_ICON,
                placeholder = "请输入新密码",
                keyboardType = KeyboardType.Password,
                visualTransformation = if (forgotPasswordVisible) {
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                trailing = {
                    AssetImage(
                        AssetKey.LOGIN_SHOW_PASSWORD_ICON,
                        modifier = Modifier
                            .size(22.dp)
                            .clickable { onForgotPasswordVisibleChange(!forgotPasswordVisible) },
                        contentScale = ContentScale.Fit,
                    )
                },
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Its trailing text is the resend control, showing either the remaining seconds or the
            // request label.
            LoginInputField(
                value = forgotSms,
                onValueChange = onForgotSmsChange,
                key = AssetKey.REGISTER_VERIFICATION_ICON,
                placeholder = "请输入验证码",
                keyboardType = KeyboardType.Number,
                trailing = {
                    Text(
                        text = if (smsCountdown.intValue > 0) "${smsCountdown.intValue}s" else "获取验证码",
                        color = if (isLoading || smsSending || smsCountdown.intValue > 0) {
                            // Greyed with exactly the same condition that disables the click
                            // below, so appearance and enablement stay in step.
                            TextHint
                        } else {
                            GoldMuted
                        },
                        fontSize = 12.sp,
                        modifier = Modifier.clickable(
                            enabled = !isLoading && !smsSending && smsCountdown.intValue == 0,
                        ) {
                            // The countdown is armed only through the success callback, so a
                            // failed send leaves the link available for another try.
                            onRequestSms {
                                smsCountdown.intValue = 60
                            }
                        },
                    )
                },
            )

            // Dialog-only error, separate from the login form's errorMessage.
            errorMessage?.let { message ->
                Text(
                    text = message,
                    color = Color(0xFFFF5252),
                    fontSize = 13.sp,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Disabled during a reset request. Dismissing through onDismissRequest is not
                // covered by this flag.
                Text(
                    text = "取消",
                    color = Color(0xFF6A4C9C),
                    fontSize = 15.sp,
                    modifier = Modifier
                        .clickable(enabled = !isLoading, onClick = onDismiss)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Clip comes before background and clickable, giving the gradient and the ripple
                // the 21dp rounded ends. While loading, the button is dimmed to 65% and stops
                // taking taps.
                Box(
                    modifier = Modifier
                        .height(42.dp)
                        .alpha(if (isLoading) 0.65f else 1f)
                        .clip(RoundedCornerShape(21.dp))
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF9C7BD8),
                                    Color(0xFF6A4C9C),
                                ),
                            ),
                        )
                        .clickable(enabled = !isLoading, onClick = onConfirm)
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = if (isLoading) "重置中…" else "确认重置",
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}
