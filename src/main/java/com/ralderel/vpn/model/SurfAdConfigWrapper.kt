/*
 * Gson wrapper around a list of ad configs, of which getConfig exposes only the first.
 */
package com.ralderel.vpn.model

import com.google.gson.annotations.SerializedName

data class SurfAdConfigWrapper(
    @SerializedName("human")
    val content: List<SurfAdConfig>
){
    /**
     * Returns null for a null or empty list, otherwise the first entry.
     */
    fun getConfig() : SurfAdConfig?{
        return if (content.isNullOrEmpty()) {
            null
        }else{
            content[0]
        }
    }
}
