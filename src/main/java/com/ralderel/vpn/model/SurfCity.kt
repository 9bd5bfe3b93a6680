/*
 * City entry that Gson maps from the keys "lakei" (id) and "lake" (name).
 */
package com.ralderel.vpn.model

import com.google.gson.annotations.SerializedName

data class SurfCity(
    @SerializedName("lakei")
    val id : Int,
    @SerializedName("lake")
    val name : String
)
