/*
 * Exposes the shared Json configuration, HTTP client and Retrofit service interfaces to Hilt's
 * application-wide graph. Json and OkHttpClient are taken from provider objects rather than built
 * here. Every API interface is created from the one Retrofit instance held by ApiClient, so all
 * services share that instance's configuration. Because each binding is @Singleton, each service
 * proxy is built once per application component and reused by every injection site.
 */
package com.lorronix.di

import com.lorronix.core.network.ApiClient
import com.lorronix.core.network.JsonProvider
import com.lorronix.core.network.OkHttpClientProvider
import com.lorronix.core.network.api.AppConfigApi
import com.lorronix.core.network.api.AuthApi
import com.lorronix.core.network.api.DepositApi
import com.lorronix.core.network.api.GameApi
import com.lorronix.core.network.api.InsuranceApi
import com.lorronix.core.network.api.RankingApi
import com.lorronix.core.network.api.ReferralApi
import com.lorronix.core.network.api.RoomApi
import com.lorronix.core.network.api.SkinApi
import com.lorronix.core.network.api.SupportApi
import com.lorronix.core.network.api.TreasureApi
import com.lorronix.core.network.api.UserApi
import com.lorronix.core.network.api.WalletApi
import com.lorronix.core.network.api.WithdrawApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/**
 * 网络模块
 *
 * 使用 Hilt 提供网络依赖实例。
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Hands out the provider's own Json instance, so code that injects Json and code that uses
     * JsonProvider directly parse with the same settings.
     */
    @Provides
    @Singleton
    fun provideJson(jsonProvider: JsonProvider): Json = jsonProvider.json

    @Provides
    @Singleton
    fun provideOkHttpClient(provider: OkHttpClientProvider): OkHttpClient {
        // Whatever configuration the provider gives its client applies to every consumer that
        // injects OkHttpClient.
        return provider.client
    }

    @Provides
    @Singleton
    fun provideAuthApi(apiClient: ApiClient): AuthApi {
        // Retrofit's create builds a dynamic proxy that implements the interface's annotated
        // methods, and it throws if the class passed is not an interface. The proxy is cached here
        // by the singleton scope instead of being recreated on each request.
        return apiClient.retrofit.create(AuthApi::class.java)
    }

    @Provides
    @Singleton
    fun provideUserApi(apiClient: ApiClient): UserApi {
        return apiClient.retrofit.create(UserApi::class.java)
    }

    @Provides
    @Singleton
    fun provideRoomApi(apiClient: ApiClient): RoomApi {
        return apiClient.retrofit.create(RoomApi::class.java)
    }

    @Provides
    @Singleton
    fun provideGameApi(apiClient: ApiClient): GameApi {
        return apiClient.retrofit.create(GameApi::class.java)
    }

    @Provides
    @Singleton
    fun provideTreasureApi(apiClient: ApiClient): TreasureApi {
        // Like the other service providers, this depends only on ApiClient, so all of them resolve
        // to the same underlying Retrofit instance.
        return apiClient.retrofit.create(TreasureApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSkinApi(apiClient: ApiClient): SkinApi {
        return apiClient.retrofit.create(SkinApi::class.java)
    }

    @Provides
    @Singleton
    fun provideRankingApi(apiClient: ApiClient): RankingApi {
        return apiClient.retrofit.create(RankingApi::class.java)
    }

    @Provides
    @Singleton
    fun provideWalletApi(apiClient: ApiClient): WalletApi {
        return apiClient.retrofit.create(WalletApi::class.java)
    }

    @Provides
    @Singleton
    fun provideDepositApi(apiClient: ApiClient): DepositApi {
        return apiClient.retrofit.create(DepositApi::class.java)
    }

    @Provides
    @Singleton
    fun provideWithdrawApi(apiClient: ApiClient): WithdrawApi {
        return apiClient.retrofit.create(WithdrawApi::class.java)
    }

    @Provides
    @Singleton
    fun provideReferralApi(apiClient: ApiClient): ReferralApi {
        return apiClient.retrofit.create(ReferralApi::class.java)
    }

    @Provides
    @Singleton
    fun provideInsuranceApi(apiClient: ApiClient): InsuranceApi {
        return apiClient.retrofit.create(InsuranceApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSupportApi(apiClient: ApiClient): SupportApi {
        return apiClient.retrofit.create(SupportApi::class.java)
    }

    @Provides
    @Singleton
    fun provideAppConfigApi(apiClient: ApiClient): AppConfigApi {
        // A new API interface follows the same pattern: one @Singleton provider that takes
        // ApiClient and calls retrofit.create with that interface's class.
        return apiClient.retrofit.create(AppConfigApi::class.java)
    }

}
