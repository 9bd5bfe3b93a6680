/*
 * Sends Firebase Analytics events and, before each one, refreshes a fixed set of user properties:
 * IP country, device country, source link, channel and a retention bucket. Every log method builds
 * its params, calls setUserProperties, then passes the event to the shared FirebaseAnalytics
 * instance, so each event carries property values current at send time. Retention is measured from
 * a first-seen timestamp kept in SpManager, and the device country is cached there on first use.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralderel.vpn.SurfApp;
import com.ralderel.vpn.model.IpInfo;

import app.device.AppConfig;
import app.device.SpManager;

import surf.data.tasks.AppState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    public static final FirebaseAnalytics analytics;

    static {
        FirebaseAnalytics firebaseAnalytics = SurfApp.firebase;
        if (firebaseAnalytics != null) {
            analytics = firebaseAnalytics;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("firebase");
            throw null;
        }
    }

    public static void logEvent(String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        setUserProperties();
        StringBuilder sb = new StringBuilder();
        sb.append("firebase log, name:");
        sb.append(event);
        sb.append(", params:[]");
        String message = sb.toString();
        Intrinsics.checkNotNullParameter("SurfFL", "tag");
        Intrinsics.checkNotNullParameter(message, "content");
        Intrinsics.checkNotNullParameter("SurfFL", "tag");
        Intrinsics.checkNotNullParameter("######################################", "content");
        analytics.logEvent(event, new Bundle());
    }

    /**
     * The long is stored as a string parameter, so a value of 42 reaches Firebase as "42" under
     * the given key.
     */
    public static void logEventWithLong(String event, String key, long value) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(key, "key");
        setUserProperties();
        StringBuilder sb = new StringBuilder();
        sb.append("firebase log, name:");
        sb.append(event);
        sb.append(", params:[");
        sb.append(key);
        sb.append(", ");
        sb.append(value);
        sb.append("]");
        String message = sb.toString();
        Intrinsics.checkNotNullParameter("SurfFL", "tag");
        Intrinsics.checkNotNullParameter(message, "content");
        Intrinsics.checkNotNullParameter("SurfFL", "tag");
        Intrinsics.checkNotNullParameter("######################################", "content");
        FirebaseAnalytics firebaseAnalytics = analytics;
        Bundle bundle = new Bundle();
        String valueText = String.valueOf(value);
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(valueText, "value");
        bundle.putString(key, valueText);
        firebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Same flow as logEventWithLong, but the value goes into the bundle unchanged; a null value is
     * rejected before anything is sent.
     */
    public static void logEventWithString(String event, String key, String value) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        setUserProperties();
        StringBuilder sb = new StringBuilder();
        sb.append("firebase log, name:");
        sb.append(event);
        sb.append(", params:[");
        sb.append(key);
        sb.append(", ");
        sb.append(value);
        sb.append("]");
        String message = sb.toString();
        Intrinsics.checkNotNullParameter("SurfFL", "tag");
        Intrinsics.checkNotNullParameter(message, "content");
        Intrinsics.checkNotNullParameter("SurfFL", "tag");
        Intrinsics.checkNotNullParameter("######################################", "content");
        FirebaseAnalytics firebaseAnalytics = analytics;
        Bundle bundle = new Bundle();
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        bundle.putString(key, value);
        firebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * The caller's builder fills the bundle before user properties are refreshed and the event is
     * sent, so it can add any number of typed params.
     */
    public static void logEventWithBundle(String event, Function1<? super Bundle, Unit> bundleBuilder) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(bundleBuilder, "bundleBuilder");
        Bundle bundle = new Bundle();
        bundleBuilder.invoke(bundle);
        setUserProperties();
        StringBuilder sb = new StringBuilder();
        sb.append("firebase log, name:");
        sb.append(event);
        sb.append(", params:");
        sb.append(bundle);
        String message = sb.toString();
        Intrinsics.checkNotNullParameter("SurfFL", "tag");
        Intrinsics.checkNotNullParameter(message, "content");
        Intrinsics.checkNotNullParameter("SurfFL", "tag");
        Intrinsics.checkNotNullParameter("######################################", "content");
        analytics.logEvent(event, bundle);
    }

    /**
     * Recomputes all five properties from preferences and the clock on every call, substituting
     * fallbacks for missing values.
     */
    public static void setUserProperties() {
        String countryCode;
        String string = SpManager.getString("k_country_code", null);
        // Country falls back in order: the stored k_country_code if non-empty, then the country
        // code from AppState.ipInfo, then the default locale's country.
        if (string == null || string.length() == 0) {
            IpInfo ipInfo = AppState.ipInfo;
            if (ipInfo == null || (countryCode = ipInfo.getCountryCode()) == null) {
                countryCode = Locale.getDefault().getCountry();
            }
            Intrinsics.checkNotNullExpressionValue(countryCode, "ipInfo?.getCountryCode()…cale.getDefault().country");
        } else {
            countryCode = string;
        }
        setUserProperty("nation_ip", countryCode);
        String userLocale = SpManager.getString("key_user_locale", null);
        // The device country is saved by the first call that finds none stored, so later changes
        // to the default locale do not alter nation_device.
        if (userLocale == null || userLocale.length() == 0) {
            String country = Locale.getDefault().getCountry();
            SpManager.put("key_user_locale", country);
            userLocale = country;
        }
        Intrinsics.checkNotNull(userLocale);
        setUserProperty("nation_device", userLocale);
        String sourceUrl = AppConfig.sourceUrl;
        // A null source URL or channel is reported as "0" rather than leaving the property unset.
        if (sourceUrl == null) {
            sourceUrl = "0";
        }
        Intrinsics.checkNotNull(sourceUrl);
        setUserProperty("ip_link", sourceUrl);
        String channel = AppConfig.channel;
        if (channel == null) {
            channel = "0";
        }
        Intrinsics.checkNotNull(channel);
        setUserProperty("nation_link", channel);
        long retentionTs = SpManager.getLong("retention_ts", -1);
        // The first call with no stored positive timestamp records the current time, which makes
        // that moment day 0 of retention.
        if (retentionTs <= 0) {
            retentionTs = System.currentTimeMillis();
            SpManager.put("retention_ts", retentionTs);
        }
        Calendar startCalendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(startCalendar, "calendar");
        // Both calendars get the same zone, so year and day-of-year for start and now are compared
        // on one clock rather than the device's local one.
        startCalendar.setTimeZone(TimeZone.getTimeZone("UTC+0"));
        startCalendar.setTime(new Date(retentionTs));
        Pair<Integer, Integer> startDay = new Pair<>(Integer.valueOf(startCalendar.get(Calendar.YEAR)), Integer.valueOf(startCalendar.get(Calendar.DAY_OF_YEAR)));
        int startYear = startDay.getFirst().intValue();
        int startDayOfYear = startDay.getSecond().intValue();
        long currentTimeMillis = System.currentTimeMillis();
        Calendar nowCalendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(nowCalendar, "calendar");
        nowCalendar.setTimeZone(TimeZone.getTimeZone("UTC+0"));
        nowCalendar.setTime(new Date(currentTimeMillis));
        Pair<Integer, Integer> today = new Pair<>(Integer.valueOf(nowCalendar.get(Calendar.YEAR)), Integer.valueOf(nowCalendar.get(Calendar.DAY_OF_YEAR)));
        // Each whole year between start and now counts as 365 days: starting on day 360 of one
        // year and reading on day 5 of the next gives 365 + 5 - 360 = 10.
        int yearDays = (today.getFirst().intValue() - startYear) * 365;
        int todayDayOfYear = today.getSecond().intValue();
        int days = (yearDays + todayDayOfYear) - startDayOfYear;
        // Bucket the days since first launch: single days, weeks, then 30-day ranges
        String retention;
        // Days 0 to 6 are sent as the bare number. A negative count, from the clock falling behind
        // the stored timestamp, also lands here.
        if (days <= 6) {
            retention = String.valueOf(days);
        } else if (days >= 7 && days <= 27) {
            // Weekly buckets run from a multiple of 7 to six days later: 10 days gives 10/7 =
            // 1.43, with floor 1 and ceil 2, so "7~13".
            float dayCount = (float) days;
            double weeks = dayCount / 7.0f;
            StringBuilder builder = new StringBuilder();
            builder.append((int) (float) Math.floor(weeks) * 7);
            builder.append('~');
            float upperWeeks;
            // An exact multiple of 7 has equal floor and ceil, so one week is added to the upper
            // bound: 14 days gives "14~20" rather than "14~13".
            if (dayCount % 7.0f == 0.0f) {
                upperWeeks = (float) Math.ceil(weeks) + 1;
            } else {
                upperWeeks = (float) Math.ceil(weeks);
            }
            retention = builder.append((int) upperWeeks * 7 - 1).toString();
        } else if (days >= 28 && days <= 60) {
            retention = "28~60";
        } else {
            // Past 60 days, buckets are 30 days wide (61~90, 91~120 and so on). A multiple of 30
            // is stepped down one day so it stays at the top of its bucket: 90 becomes 89 and
            // gives "61~90", as 75 also does.
            if (days % 30 == 0) {
                days--;
            }
            double months = days / 30.0f;
            retention = new StringBuilder().append((int) (float) Math.floor(months) * 30 + 1).append('~')
                    .append((int) (float) Math.ceil(months) * 30).toString();
        }
        setUserProperty("retention_time", retention);
    }

    /**
     * Writes one property straight to Firebase without refreshing the others.
     */
    public static void setUserProperty(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        String message = "set user property, property:[" + name + ", " + value + "]";
        Intrinsics.checkNotNullParameter("SurfFL", "tag");
        Intrinsics.checkNotNullParameter(message, "content");
        analytics.setUserProperty(name, value);
    }
}
