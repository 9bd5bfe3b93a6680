/*
 * Checks that starting the app against TestServer fills AppState, the home ad position and the
 * saved country code from the server's data, and that a session log reaches the server. Nothing
 * here triggers the start: the test polls every 100 ms, for up to 30 s, until every condition
 * holds. It then asserts them one by one, so a timeout reports the first condition that was not
 * met.
 */
package com.ralderel.vpn

import app.ad.local.AdRepository
import app.device.SpManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import surf.data.tasks.AppState
import surf.data.tasks.KeepAppState
import surf.stub.StubServer
import surf.stub.TestServer

@RunWith(RobolectricTestRunner::class)
class SurfAppStartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = TestServer.use()
    }

    @get:Rule
    val state = KeepAppState()

    /**
     * True once any received log body contains the quoted key h2.
     */
    private fun sessionLogged() = StubServer.logs.any { it.contains("\"h2\"") }

    @Test
    fun startFillsAppStateFromTheServerAndSendsTheSession() {
        val end = System.currentTimeMillis() + 30_000
        // The loop also ends on timeout without failing; the asserts below name the condition that
        // was missing.
        while (System.currentTimeMillis() < end && (AppState.adConfig?.showLimit != 50 || AppState.ipInfo == null ||
                    AppState.notifyInfo == null || AppState.ssList == null || AppState.upgradeInfo == null ||
                    AdRepository.positionData["home"]?.adType == null ||
                    SpManager.getString("k_country_code", null) != "US" || !sessionLogged())
        ) Thread.sleep(100)
        // The server's ad config (show limit 50) replaced the bundled one (60) and reached the positions.
        assertEquals(50, AppState.adConfig?.showLimit)
        // The !! throws if home has no position entry at all, before the adType check runs.
        assertNotNull(AdRepository.positionData["home"]!!.adType)
        assertEquals("US", AppState.ipInfo?.getCountryCode())
        assertEquals("US", SpManager.getString("k_country_code", null))
        assertEquals("Welcome", AppState.notifyInfo?.title)
        // The codes must match the server's list in order: US, DE, JP.
        assertEquals(listOf("US", "DE", "JP"), AppState.ssList?.map { it.code })
        assertEquals(1, AppState.upgradeInfo?.suggest)
        assertTrue(sessionLogged())
    }
}
