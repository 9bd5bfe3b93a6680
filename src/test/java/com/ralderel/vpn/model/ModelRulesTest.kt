/*
 * Fixes three model rules on Gson-parsed JSON with no Android needed. IpInfo's country code is the
 * second element of its country array and empty when that element or the array is missing.
 * NotifyInfo counts as content with bets, human and lever set, but not when human is empty or bets
 * is missing. SurfAdConfigWrapper returns the first entry of its human array only.
 */
package com.ralderel.vpn.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelRulesTest {
    private val gson = Gson()
    /**
     * Reified T lets parse pass the class to Gson without a class argument at each call.
     */
    private inline fun <reified T> parse(json: String): T = gson.fromJson(json, T::class.java)

    @Test
    fun ipInfoCountryCodeIsTheSecondEntryOrEmpty() {
        assertEquals("US", parse<IpInfo>("""{"country":["United States","US"]}""").getCountryCode())
        // A single-element array gives an empty code, not an exception.
        assertEquals("", parse<IpInfo>("""{"country":["United States"]}""").getCountryCode())
        assertEquals("", parse<IpInfo>("{}").getCountryCode())
    }

    @Test
    fun notifyNeedsTitleContentAndConfirmOnly() {
        assertTrue(parse<NotifyInfo>("""{"bets":"t","human":"c","lever":"ok"}""").hasNotifyContent())
        // An empty human fails the check even though sea is also set.
        assertFalse(parse<NotifyInfo>("""{"bets":"t","human":"","lever":"ok","sea":"l"}""").hasNotifyContent())
        assertFalse(parse<NotifyInfo>("""{"human":"c","lever":"ok"}""").hasNotifyContent())
    }

    @Test
    fun adConfigWrapperUsesTheFirstConfigOnly() {
        // A missing or empty human array gives null rather than an exception.
        assertNull(parse<SurfAdConfigWrapper>("{}").getConfig())
        assertNull(parse<SurfAdConfigWrapper>("""{"human":[]}""").getConfig())
        // Of two entries only the first is used, so showLimit is 7, not 9.
        assertEquals(7, parse<SurfAdConfigWrapper>("""{"human":[{"showLimit":7},{"showLimit":9}]}""").getConfig()?.showLimit)
    }
}
