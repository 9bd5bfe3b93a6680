/*
 * Keeps the shared map from position names to AdPosition objects and applies the remote ad config
 * and daily limits to it. applyAdConfig copies each position's ad type from AppState.adConfig.
 * resetDailyCounts zeroes the stored daily counters and records the reset date. isLimitReached
 * reads those counters against the global and per-position limits. The map must be set before the
 * reset or the limit check runs; when it is null those two methods throw, while applyAdConfig just
 * returns.
 */
package app.ad.local;

import com.ralderel.vpn.model.SurfAdConfig;
import com.ralderel.vpn.model.SurfAdType;

import kotlin.jvm.internal.Intrinsics;

import surf.data.tasks.AppState;
import app.device.SpManager;

import java.util.Calendar;
import java.util.HashMap;

public final class AdRepository {

    /**
     * Keyed by position name; applyAdConfig expects all six known positions to be present.
     */
    public static HashMap<String, AdPosition> positionData;

    /**
     * Gives each position its ad type from AppState.adConfig.
     */
    public static final void applyAdConfig() {
        SurfAdConfig config = AppState.adConfig;
        if (config == null || positionData == null) {
            return;
        }
        // HashMap.get returns null for a missing key, so this line throws NullPointerException
        // unless every one of the six positions is registered.
        positionData.get("loading").adType = config.getLoadingConfig();
        positionData.get("connect").adType = config.getConnectConfig();
        positionData.get("back_main").adType = config.getBackMainConfig();
        positionData.get("home").adType = config.getHomeConfig();
        positionData.get("result").adType = config.getResultConfig();
        positionData.get("feature").adType = config.getFeatureConfig();
    }

    /**
     * Zeroes the daily show count of each position in the map, then the daily click count, and
     * only after both loops stores the date. A null map raises
     * UninitializedPropertyAccessException instead of skipping the reset.
     */
    public static final void resetDailyCounts(Calendar calendar) {
        HashMap<String, AdPosition> positions = positionData;
        if (positions != null) {
            for (String key : positions.keySet()) {
                HashMap<String, AdPosition> current = positionData;
                if (current != null) {
                    AdPosition adPosition = current.get(key);
                    if (adPosition != null) {
                        adPosition.setDailyShowCount(0);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("positionData");
                    throw null;
                }
            }
            HashMap<String, AdPosition> clickPositions = positionData;
            if (clickPositions != null) {
                for (String key : clickPositions.keySet()) {
                    HashMap<String, AdPosition> current = positionData;
                    if (current != null) {
                        AdPosition adPosition = current.get(key);
                        if (adPosition != null) {
                            adPosition.setDailyClickCount(0);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("positionData");
                        throw null;
                    }
                }
                SpManager spManager = SpManager.INSTANCE;
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                // zero-based, so a date in the third month is stored with 2 in the middle, as
                // year-2-day.
                SpManager.put("last_u_t", calendar.get(1) + "-" + calendar.get(2) + "-" + calendar.get(5));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("positionData");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("positionData");
        throw null;
    }

    /**
     * Returns true when either the daily totals summed over all positions or this position's own
     * daily counts have reached their limits. An unknown position returns false, and a null map
     * throws.
     */
    public static final boolean isLimitReached(String position) {
        Intrinsics.checkNotNullParameter(position, "position");
        HashMap<String, AdPosition> positions = positionData;
        boolean limitReached = false;
        if (positions != null) {
            AdPosition adPosition = positions.get(position);
            if (adPosition != null) {
                String tag = adPosition.tag;
                SurfAdConfig adConfig = AppState.adConfig;
                boolean totalLimitReached = false;
                if (adConfig != null) {
                    HashMap<String, AdPosition> allPositions = positionData;
                    if (allPositions != null) {
                        int showCount = 0;
                        int clickCount = 0;
                        // Sums daily shows and clicks over all positions, so with three positions
                        // at 4, 3 and 3 shows the total is 10.
                        for (String key : allPositions.keySet()) {
                            HashMap<String, AdPosition> current = positionData;
                            if (current != null) {
                                AdPosition other = current.get(key);
                                if (other != null) {
                                    showCount += other.getDailyShowCount();
                                    clickCount += other.getDailyClickCount();
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("positionData");
                                throw null;
                            }
                        }
                        // Limits are inclusive: with a config show limit of 10 and a summed daily
                        // total of 10, the global limit counts as reached. A null adConfig skips
                        // this check.
                        if (adConfig.getShowLimit() <= showCount || adConfig.getClickLimit() <= clickCount) {
                            totalLimitReached = true;
                        } else {
                            totalLimitReached = false;
                        }
                        if (totalLimitReached) {
                            Intrinsics.checkNotNullParameter(tag, "tag");
                            Intrinsics.checkNotNullParameter("surf ad show or click more than all limit times", "content");
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("positionData");
                        throw null;
                    }
                }
                // The global limit decides first; this position's own limits are checked only when
                // the totals are under their caps.
                if (totalLimitReached) {
                    limitReached = true;
                } else {
                    SurfAdType adType = adPosition.adType;
                    // A null adType means no per-position limit. Example: a show limit of 3 with 3
                    // daily shows returns true even with 0 clicks.
                    if (adType != null && (adType.getShowLimit() <= adPosition.getDailyShowCount() || adType.getClickLimit() <= adPosition.getDailyClickCount())) {
                        limitReached = true;
                    }
                    if (limitReached) {
                        String positionTag = adPosition.tag;
                        Intrinsics.checkNotNullParameter(positionTag, "tag");
                        Intrinsics.checkNotNullParameter(position + " ad show or click more than limit times", "content");
                    }
                }
            }
            return limitReached;
        }
        Intrinsics.throwUninitializedPropertyAccessException("positionData");
        throw null;
    }
}
