/*
 * Checks the retention_time user property that AnalyticsTracker.setUserProperties derives from the
 * stored "retention_ts" start time. Days 0 to 6 are reported as the plain day count, then as
 * weekly ranges up to 27, one 28~60 range, and 30-day ranges after that.
 */
package app.analytics

import app.device.SpManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {
    /**
     * One day in milliseconds.
     */
    private val day = 86_400_000L

    /** The retention_time user property the Firebase stand-in receives for a given first-start time. */
    private fun retentionFor(startTs: Long): String {
        SpManager.put("retention_ts", startTs)
        AnalyticsTracker.setUserProperties()
        return ShadowLog.getLogsForTag("FirebaseAnalytics")
            .last { it.msg.startsWith("user property retention_time=") }.msg.substringAfter('=')
    }

    private fun after(days: Int) = retentionFor(System.currentTimeMillis() - days * day)

    @Test
    fun firstSixDaysReportTheDayCount() {
        assertEquals("0", after(0))
        assertEquals("6", after(6))
        // A start time one day in the future gives a negative day count.
        assertEquals("-1", retentionFor(System.currentTimeMillis() + day))
    }

    @Test
    fun unsetStartIsStoredAsNow() {
        // A stored 0 counts as unset: the tracker stores the current time and reports day 0.
        assertEquals("0", retentionFor(0L))
        assertTrue(SpManager.getLong("retention_ts", -1) > System.currentTimeMillis() - 60_000)
    }

    @Test
    fun weeksUpTo27() {
        assertEquals("7~13", after(7))
        assertEquals("7~13", after(13))
        assertEquals("14~20", after(14))
        assertEquals("21~27", after(27))
    }

    @Test
    fun from28To60OneBucket() {
        assertEquals("28~60", after(28))
        assertEquals("28~60", after(60))
    }

    @Test
    fun thirtyDayRangesAfter60WithMultiplesSteppingBack() {
        // Ranges after 60 run from 30k+1 to 30(k+1). Day 90 closes 61~90, 91 opens the next range,
        // and 150 lands in 121~150.
        assertEquals("61~90", after(61))
        assertEquals("61~90", after(90))
        assertEquals("91~120", after(91))
        assertEquals("121~150", after(150))
    }
}
