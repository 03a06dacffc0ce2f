/*
 * Binds the Hilt application context as a plain singleton Context, so consumers can inject Context
 * without the qualifier.
 */
package com.lorronix.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 数据存储模块
 *
 * 此模块只提供 ApplicationContext。
 */
@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    /**
     * The same application context is returned unchanged.
     */
    @Provides
    @Singleton
    fun provideApplicationContext(
        @ApplicationContext context: Context
    ): Context = context
}
