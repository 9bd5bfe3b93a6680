/*
 * One server entry; MainActivity shows its country and cityName.
 */
package com.ralderel.vpn.model

data class SurfSS(
    val code: String,
    val country: String,
    val cityName: String
)
