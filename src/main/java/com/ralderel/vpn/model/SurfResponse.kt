package com.ralderel.vpn.model

/**
 * code: 200 on success, the HTTP status on an HTTP error, -1 on any other failure.
 */
data class SurfResponse<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
