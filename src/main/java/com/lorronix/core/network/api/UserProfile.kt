/*
 * Carries one user's account record for kotlinx.serialization, with nested profile, wallet and
 * play-quota sections.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Only id is required; every other property falls back to null when its key is absent from the
 * input.
 */
@Serializable
data class UserProfile(
    val id: String,
    val phone: String? = null,
    val inviteCode: String? = null,
    val fairCode: String? = null,
    val profile: UserProfileInfo? = null,
    val wallet: UserWalletInfo? = null,
    val playQuota: PlayQuotaInfo? = null,
)
