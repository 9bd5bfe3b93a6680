/*
 * Holds one ad placement, named by its position string, together with its configured ad type, a
 * list of loaded ads and a job handle. Its counters live in SpManager under keys made from the
 * position plus a suffix, so two instances with the same position read and write the same counts.
 * Known positions map to an ad format and a load event name, and unknown ones get an empty string
 * from both.
 */
package app.ad.local;

import app.device.SpManager;

import kotlinx.coroutines.Job;

import com.ralderel.vpn.model.SurfAdType;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;

public final class AdPosition {

    public final String position;

    public final String tag;

    /**
     * Filled by AdRepository.applyAdConfig and null before that; isLimitReached skips the
     * per-position limit while it is null.
     */
    public SurfAdType adType;

    public Job job;

    /**
     * Loaded ads kept for this placement; starts empty.
     */
    public LinkedList<Ad> ads = new LinkedList<>();

    public AdPosition(String position, String tag) {
        Intrinsics.checkNotNullParameter(position, "position");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.position = position;
        this.tag = tag;
    }

    /**
     * Full-screen placements (loading, connect, back_main) give interstitial and in-page ones
     * (feature, result, home) give native. The constructor rejects a null position, so the switch
     * never sees null.
     */
    public final String getAdFormat() {
        switch (this.position) {
            case "loading":
            case "connect":
            case "back_main":
                return "interstitial";
            case "feature":
            case "result":
            case "home":
                return "native";
            default:
                return "";
        }
    }

    /**
     * Reads the key position + "_d_c_t", for example "home_d_c_t", and gives 0 when it was never
     * stored; setDailyClickCount writes the same key.
     */
    public final int getDailyClickCount() {
        SpManager spManager = SpManager.INSTANCE;
        return SpManager.getInt(this.position + "_d_c_t", 0);
    }

    public final int getDailyShowCount() {
        SpManager spManager = SpManager.INSTANCE;
        return SpManager.getInt(this.position + "_d_s_t", 0);
    }

    public final String getLoadEventName() {
        switch (this.position) {
            case "feature":
                return "adload_fuction";
            case "result":
                return "adload_result";
            case "home":
                return "adload_home";
            case "loading":
                return "adload_loading";
            case "connect":
                return "adload_connect";
            case "back_main":
                return "adload_back";
            default:
                return "";
        }
    }

    /**
     * Its key has no "_d" part, so it is separate from the daily show count and
     * AdRepository.resetDailyCounts does not clear it.
     */
    public final int getTotalShowCount() {
        SpManager spManager = SpManager.INSTANCE;
        return SpManager.getInt(this.position + "_s_t", 0);
    }

    public final void setDailyClickCount(int count) {
        SpManager spManager = SpManager.INSTANCE;
        SpManager.put(this.position + "_d_c_t", count);
    }

    public final void setDailyShowCount(int count) {
        SpManager spManager = SpManager.INSTANCE;
        SpManager.put(this.position + "_d_s_t", count);
    }
}
