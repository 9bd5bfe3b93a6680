/*
 * Notice payload that Gson maps from the serialized keys, with a numeric code and an optional
 * link.
 */
package com.ralderel.vpn.model

import com.google.gson.annotations.SerializedName

data class NotifyInfo(
    @SerializedName("bets")
    val title : String?,
    @SerializedName("human")
    val content : String?,
    @SerializedName("lever")
    val confirm : String?,
    @SerializedName("sea")
    val link : String?,
    @SerializedName("connec")
    val code : Int
){
    /**
     * True only when title, content and confirm are all non-empty; link is not checked.
     */
    fun hasNotifyContent() : Boolean{
        return !title.isNullOrEmpty() && !content.isNullOrEmpty() && !confirm.isNullOrEmpty()
    }
}
