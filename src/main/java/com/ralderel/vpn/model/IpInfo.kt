/*
 * Location data whose country code is the second element of the country list.
 */
package com.ralderel.vpn.model

data class IpInfo(
    val country: List<String>,
    val ct: String,
    val location: String
) {
    /**
     * Any exception from the lookup, such as a list with fewer than two entries, yields an empty
     * string.
     */
    fun getCountryCode(): String {
        return try {
            country[1]
        } catch (e: Exception) {
            ""
        }
    }
}
