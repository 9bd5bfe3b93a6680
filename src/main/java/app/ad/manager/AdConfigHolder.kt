package app.ad.manager

/**
 * SurfAdManager's state holder; the positions' data lives in AdRepository.positionData.
 */
class AdConfigHolder
