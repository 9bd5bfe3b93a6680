package app.ad.manager

/**
 * SurfAdManager's event tracker; the ad events go out through SurfAdManager.logAdEvent.
 */
class AdEventTracker
