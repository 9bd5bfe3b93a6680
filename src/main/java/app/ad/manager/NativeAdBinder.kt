/*
 * Renders a loaded native ad into one of three host containers, chosen by the ad's platform
 * string: AdMob, Facebook or an in-app local ad. bind first clears the shared loading flag in
 * AdSessionState and shows or hides the ad root. For a non-null ad it then inflates the matching
 * layout, fills its title, body, call-to-action, icon and image views, and swaps it into the
 * matching container while hiding the other two. Each branch then takes the SDK-specific ad object
 * out of the wrapper and hands it to that SDK, or, for local ads, wires the images and a click
 * listener. Child views are looked up through requireView, so a layout that lacks a required id
 * fails at once with the resource name.
 */
package app.ad.manager

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.local.Ad
import app.ad.local.AdSlot
import app.ad.local.AdmobNativeAd
import app.ad.local.FacebookNativeAd
import app.ad.local.LocalNativeAd
import app.ad.local.NativeAd2
import app.device.AdSessionState
import app.device.RoundOutlineProvider
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.ralderel.vpn.R
import com.ralderel.vpn.SurfApp

/**
 * Has no instance members; its only public entry point is the companion's bind.
 */
class NativeAdBinder {

    companion object {

        // Fails like a generated view binding when a required child view is missing.
        private fun <T : View> View.requireView(id: Int): T =
            findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        /**
         * views is the (AdMob, Facebook, local) container triple in that order, and each platform
         * branch makes exactly one of them visible. onBound runs only for a non-null ad and before
         * any binding, so it has already run if the cast or a view lookup below throws.
         */
        fun bind(
            activity: AppCompatActivity,
            ad: Ad?,
            adRoot: View,
            views: Triple<UnifiedNativeAdView, NativeAdLayout, FrameLayout>,
            onBound: (() -> Unit)? = null,
        ) {

            // Cleared on every call, including a null ad, so a failed load also ends the loading
            // state.
            AdSessionState.isLoading = false
            // A null ad collapses the whole ad area with GONE so it takes no space; the three
            // platform containers are left untouched in that case.
            adRoot.visibility = if (ad != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

            ad ?: return
            onBound?.invoke()
            // An Ad that is not a NativeAd2 throws ClassCastException here, after onBound and the
            // visibility change have already happened.
            val adItem = ad as NativeAd2

            val (admobNativeAdView, facebookAdView, localAdView) = views
            // Platform strings are matched exactly; any other value leaves adRoot visible with no
            // container changed or filled.
            when (ad.getPlatform()) {
                "admob" -> {
                    admobNativeAdView.visibility = View.VISIBLE
                    facebookAdView.visibility = View.GONE
                    localAdView.visibility = View.GONE

                    // Inflating with a null parent means the layout root's own layout attributes
                    // are not applied; addView below gives it the container's default layout
                    // params.
                    val inflater = activity.layoutInflater
                    val adView: ConstraintLayout =
                        inflater.inflate(R.layout.layout_home_admob_native, null, false) as ConstraintLayout
                    val ad_body = adView.requireView<TextView>(R.id.ad_body)
                    val ad_call_to_action = adView.requireView<TextView>(R.id.ad_call_to_action)
                    val ad_icon = adView.requireView<ImageView>(R.id.ad_icon)
                    val ad_image = adView.requireView<com.google.android.gms.ads.formats.MediaView>(R.id.ad_image)
                    val ad_title = adView.requireView<TextView>(R.id.ad_title)
                    // Clearing first keeps repeated bind calls from stacking old ad layouts inside
                    // the container.
                    admobNativeAdView.removeAllViews()
                    admobNativeAdView.addView(adView)

                    ad_image!!.setMediaContent(adItem.getMediaContent())
                    ad_image.setClipToOutline(true)
                    // The corner radius is 4dp converted with the system display metrics, for
                    // example 8px at density 2.0; every rounded view in all three branches uses
                    // this same radius.
                    ad_image.setOutlineProvider(RoundOutlineProvider(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)));
                    admobNativeAdView.setMediaView(ad_image)

                    // Set other ad assets.

                    val AD_ICON = adItem.getIcon()
                    // With no icon, the icon view is neither filled nor registered with the ad
                    // view, so it keeps whatever the layout defines.
                    if (AD_ICON != null) {
                        ad_icon.setClipToOutline(true)
                        ad_icon.setOutlineProvider(RoundOutlineProvider(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)));

                        ad_icon!!.setImageDrawable(AD_ICON)
                        admobNativeAdView.setIconView(ad_icon)
                    }

                    ad_title!!.setText(adItem!!.getHeadline())
                    admobNativeAdView.setHeadlineView(ad_title)

                    val AD_CALL_TO_ACTION = adItem!!.getCallToAction()

                    // A missing call-to-action only hides the view; it is still registered with
                    // the ad view below.
                    if (AD_CALL_TO_ACTION != null) {
                        ad_call_to_action.visibility = View.VISIBLE
                        ad_call_to_action.setText(AD_CALL_TO_ACTION)
                    } else {
                        ad_call_to_action.visibility = View.GONE
                    }

                    admobNativeAdView.setCallToActionView(ad_call_to_action)

                    ad_body.setText(adItem.getBody())
                    admobNativeAdView.setBodyView(ad_body)

                    // The when subject is the constant UnifiedNativeAd::class, so the first branch
                    // is the one taken and the wrapper is cast to AdmobNativeAd. A failing cast is
                    // caught and printed, leaving adObject null, and that null is still passed to
                    // setNativeAd.
                    var adObject: UnifiedNativeAd? = null
                    try {
                        @Suppress("UNCHECKED_CAST")
                        adObject = when (UnifiedNativeAd::class) {

                            UnifiedNativeAd::class -> {
                                (adItem as AdmobNativeAd).getUnifiedAd()
                            }

                            com.facebook.ads.NativeAd::class -> {
                                (adItem as FacebookNativeAd).getUnifiedAd() as UnifiedNativeAd?
                            }

                            AdSlot::class -> {
                                (adItem as LocalNativeAd).getAd() as UnifiedNativeAd?
                            }
                            else -> {
                                null
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Called last, after every asset view has been assigned to the ad view, so the
                    // SDK receives the ad together with its full set of registered views.
                    admobNativeAdView.setNativeAd(adObject)
                }
                "facebook" -> {

                    admobNativeAdView.visibility = View.GONE
                    facebookAdView.visibility = View.VISIBLE
                    localAdView.visibility = View.GONE

                    val inflater = activity.layoutInflater
                    val adView: ConstraintLayout =
                        inflater.inflate(R.layout.layout_home_facebook_native, null, false) as ConstraintLayout
                    val ad_body = adView.requireView<TextView>(R.id.ad_body)
                    val ad_call_to_action = adView.requireView<TextView>(R.id.ad_call_to_action)
                    // Icon and image are Facebook MediaView instances because
                    // registerViewForInteraction below takes them as the media and icon views;
                    // their content is supplied through that call rather than set here.
                    val ad_icon = adView.requireView<MediaView>(R.id.ad_icon)
                    val ad_image = adView.requireView<MediaView>(R.id.ad_image)
                    val ad_title = adView.requireView<TextView>(R.id.ad_title)
                    facebookAdView.removeAllViews()
                    facebookAdView.addView(adView)

                    // Text assets are set directly; unlike the AdMob branch, none of these text
                    // views is handed to the SDK, only the container and the two media views are.
                    ad_title!!.setText(adItem!!.getHeadline())
                    ad_body!!.setText(adItem.getBody())

                    val AD_CALL_TO_ACTION = adItem!!.getCallToAction()
                    if (AD_CALL_TO_ACTION != null) {
                        ad_call_to_action.visibility = View.VISIBLE
                        ad_call_to_action.setText(AD_CALL_TO_ACTION)
                    } else {
                        ad_call_to_action.visibility = View.GONE
                    }

                    ad_image.setClipToOutline(true)
                    ad_image.setOutlineProvider(RoundOutlineProvider(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)));
                    ad_icon.setClipToOutline(true)
                    ad_icon.setOutlineProvider(RoundOutlineProvider(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)));

                    // The subject NativeAd::class (the Facebook class) matches the second branch,
                    // casting the wrapper to FacebookNativeAd; a failing cast is printed and
                    // leaves adObject null.
                    var adObject: NativeAd? = null
                    try {
                        @Suppress("UNCHECKED_CAST")
                        adObject = when (NativeAd::class) {
                            UnifiedNativeAd::class -> {
                                (adItem as AdmobNativeAd).getUnifiedAd() as NativeAd
                            }
                            NativeAd::class -> {
                                (adItem as FacebookNativeAd).getUnifiedAd() as NativeAd
                            }

                            AdSlot::class -> {
                                (adItem as LocalNativeAd).getAd() as NativeAd
                            }
                            else -> {
                                null
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Registers the whole Facebook container for interaction together with the
                    // media and icon views; with a null adObject nothing is registered and only
                    // the text set above is shown.
                    adObject?.registerViewForInteraction(
                        facebookAdView, ad_image, ad_icon
                    )
                }

                "local" -> {
                    admobNativeAdView.visibility = View.GONE
                    facebookAdView.visibility = View.GONE
                    localAdView.visibility = View.VISIBLE

                    val inflater = activity.layoutInflater
                    val adView = inflater.inflate(
                        R.layout.layout_home_local_native, null, false
                    ) as ConstraintLayout
                    val ad_body = adView.requireView<TextView>(R.id.ad_body)
                    val ad_call_to_action = adView.requireView<TextView>(R.id.ad_call_to_action)
                    val ad_icon = adView.requireView<ImageView>(R.id.ad_icon)
                    val ad_image = adView.requireView<ImageView>(R.id.ad_image)
                    val ad_title = adView.requireView<TextView>(R.id.ad_title)
                    localAdView.removeAllViews()
                    localAdView.addView(adView)

                    ad_title.setText(adItem.getHeadline())
                    // Here the call-to-action text is set unconditionally and its visibility is
                    // never changed, unlike the other two branches.
                    ad_call_to_action.setText(adItem.getCallToAction())
                    ad_body.setText(adItem.getBody())

                    ad_icon.setClipToOutline(true)
                    ad_icon.setOutlineProvider(RoundOutlineProvider(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)));

                    ad_image.setClipToOutline(true)
                    ad_image.setOutlineProvider( RoundOutlineProvider( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)));

                    // The subject AdSlot::class matches the third branch, so the result of getAd()
                    // on the LocalNativeAd is used as the AdSlot; a failing cast is printed and
                    // leaves adObject null.
                    var adObject: AdSlot? = null
                    try {
                        @Suppress("UNCHECKED_CAST")
                        adObject = when (AdSlot::class) {
                            UnifiedNativeAd::class -> {
                                (adItem as AdmobNativeAd).getUnifiedAd() as AdSlot
                            }
                            com.facebook.ads.NativeAd::class -> {
                                (adItem as FacebookNativeAd).getUnifiedAd() as AdSlot
                            }
                            AdSlot::class -> {
                                (adItem as LocalNativeAd).getAd() as AdSlot
                            }
                            else -> {
                                null
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Images and the click handler come only from the AdSlot; if it is null the
                    // local layout shows its text with no images set and no click action.
                    adObject?.let {
                        // imageRes is resolved through the application instance, not through the
                        // activity passed in.
                        ad_image.setImageDrawable(
                            SurfApp.getInstance().getDrawable(it.imageRes)
                        )
                        ad_icon.setImageDrawable(it.getIcon())
                        // The listener sits on the inflated layout root, so a tap anywhere on the
                        // local ad triggers LinkClickListener for this slot.
                        adView.setOnClickListener(LinkClickListener(it))
                    }
                }
            }
        }
    }
}
