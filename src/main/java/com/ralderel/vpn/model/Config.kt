/*
 * One ad sub-channel entry from SurfAdType.configs: id, priority, timeout and type.
 */
package com.ralderel.vpn.model

data class Config(
    val id: String,
    val priority: Int,
    val timeout: Int,
    val type: String
)
