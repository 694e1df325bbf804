/*
 * Holds constant string keys for ad slots: one basis banner key and five A-series keys.
 */
package com.jalnoren.plugin.toutiaoad.config

/**
 * 头条广告位置配置
 */
object AdConfig {

    const val bannerBasisSlot = "TT_Banner_Basis"

    const val slotA55 = "A55"
    const val slotA54 = "A54"
    const val slotA55Second = "A55_2"
    const val slotA55Third = "A55_3"
    const val slotA55Fourth = "A55_4"

}
