/*
 * Upgrade prompt; MainActivity shows its dialog when suggest exceeds 0.
 */
package com.ralderel.vpn.model

data class UpgradeInfo(
    val title: String?,
    val content: String?,
    val suggest: Int
)
