/*
 * Holds the fixed list of built-in promotional slots and a static reference to a current
 * full-screen ad.
 */
package app.ad.manager;

import com.ralderel.vpn.R;

import app.ad.local.AdSlot;
import app.ad.local.FullscreenAd;

public final class LocalAdHolder {

    /**
     * Each slot's last value is the link that LinkClickListener passes to the store opener.
     */
    public static final AdSlot[] localAds = {new AdSlot("Facebook Lite", R.drawable.img_facebook, R.drawable.ic_facebook, "Use less data & connect faster", "com.facebook.lite"), new AdSlot("Instagram", R.drawable.img_instagram, R.drawable.ic_instagram, "Express yourself with Instagram Reels. Go to the app now", "com.instagram.android"), new AdSlot("Amazon Prime Video", R.drawable.img_prime_video, R.drawable.ic_prime_video, "Watch Now - Without Remorse Watch Now - Without Remorse", "com.amazon.avod.thirdpartyclient&hl"), new AdSlot("PicsArt Photo Editor: Pic, Video & Collage Maker", R.drawable.img_photo_editor, R.drawable.ic_photo_editor, "Impress your followers with PicsArt!", "com.picsart.studio.light"), new AdSlot("Local News Updates & Coverage In Your Area", R.drawable.img_news, R.drawable.ic_news, "One app to find out everything. Local, global news, sport, culture, gossip. 100% customizable!", "com.opera.app.news")};

    /**
     * Static and null until assigned, shared by all code that reads it.
     */
    public static FullscreenAd currentAd;

    /**
     * Always null; the members are static and are read through the class, not through this field.
     */
    public static final LocalAdHolder INSTANCE = null;
}
