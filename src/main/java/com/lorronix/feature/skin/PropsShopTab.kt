package com.lorronix.feature.skin

/** 道具商城选项卡：皮肤 / 保险。 */
enum class PropsShopTab { SKIN, INSURANCE }
