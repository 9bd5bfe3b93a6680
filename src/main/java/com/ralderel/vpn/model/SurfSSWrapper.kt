/*
 * Server list payload; ssList is nullable, so readers must handle null.
 */
package com.ralderel.vpn.model

data class SurfSSWrapper(
    val ssList: List<SurfSS>?
)
