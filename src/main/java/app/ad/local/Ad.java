/*
 * Base for each ad wrapper: it copies the configured source URL and channel when built and records
 * its creation time, while subclasses supply platform, id and priority. The three callback fields
 * start null and are invoked by the platform listeners on click, dismiss and impression.
 */
package app.ad.local;

import app.device.AppConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class Ad {

    public final String sourceUrl;

    public final String channel;

    public int clickCount;

    /**
     * Taken when the wrapper is built, before a listener stores the loaded network ad in it.
     */
    public final long createTime = System.currentTimeMillis();

    public Function0<Unit> onClick;

    public Function0<Unit> onDismiss;

    public Function0<Unit> onImpression;

    public Ad() {
        // Missing config values fall back to "0".
        String sourceUrl = AppConfig.sourceUrl;
        String fallback = "0";
        if (sourceUrl == null) {
            sourceUrl = "0";
        }
        Intrinsics.checkNotNull(sourceUrl);
        this.sourceUrl = sourceUrl;
        String channel = AppConfig.channel;
        // The channel uses a separate variable preset to "0", so a null config value leaves that
        // default in place.
        if (channel != null) {
            fallback = channel;
        }
        Intrinsics.checkNotNull(fallback);
        this.channel = fallback;
    }

    public abstract String getPlatform();

    public abstract String getAdId();

    public abstract int getPriority();
}
