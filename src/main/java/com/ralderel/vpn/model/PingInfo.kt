/*
 * Pairs an SSAccount with its ping1 value; ping2 starts false and only this class can set it.
 */
package com.ralderel.vpn.model

data class PingInfo(
    val account : SSAccount,
    val ping1 : Int,
){
    var ping2 = false
        private set
}
