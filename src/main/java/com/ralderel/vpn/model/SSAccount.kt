/*
 * Server account that Gson maps from the serialized keys: host and port to connect to, password
 * and method, plus country, code and city labels.
 */
package com.ralderel.vpn.model

import com.google.gson.annotations.SerializedName

data class SSAccount(
    @SerializedName("science")
    val host: String,
    @SerializedName("gyro")
    val port: Int,
    @SerializedName("courte")
    val pwd: String,
    @SerializedName("billet")
    val method: String,
    @SerializedName("patien")
    val country: String,
    @SerializedName("patie")
    val code: String,
    @SerializedName("lake")
    val city: String

)
