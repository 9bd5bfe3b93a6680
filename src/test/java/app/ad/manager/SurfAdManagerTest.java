/*
 * Exercises SurfAdManager, AdRepository and NativeAdBinder under Robolectric. Covered areas:
 * picking among ad configs with fallback, counting and logging shows and clicks, daily and total
 * limits, the local fallback ad, and cache order and expiry. Tests change the shared
 * AdRepository.positionData entries directly and read the same objects back. setUp clears the
 * preferences, so stored totals and click timestamps start empty. load is the common path: it
 * requests an ad, polls until the job is done, then takes the ad from the cache with a close
 * callback that sets closed.
 */
package app.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralderel.vpn.R;
import com.ralderel.vpn.model.Config;
import com.ralderel.vpn.model.SurfAdConfig;
import com.ralderel.vpn.model.SurfAdType;
import com.ralderel.vpn.page.LocalAdActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.function.BooleanSupplier;

import app.ad.local.Ad;
import app.ad.local.AdPosition;
import app.ad.local.AdRepository;
import app.ad.local.FullscreenAd;
import app.ad.local.LocalFullscreenAd;
import app.ad.local.LocalNativeAd;
import app.device.SpManager;
import kotlin.Triple;
import kotlin.Unit;
import kotlinx.coroutines.Job;
import surf.data.tasks.AppState;
import surf.data.tasks.KeepAppState;
import surf.stub.StubServer;
import surf.stub.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SurfAdManagerTest {
    private final SurfAdManager manager = SurfAdManager.INSTANCE;
    private HashMap<String, AdPosition> positions;
    /**
     * Set by the close callback passed in load; tests read it to confirm that closing an ad
     * reaches the caller.
     */
    private boolean closed;

    @Rule
    public final KeepAppState state = new KeepAppState();

    @BeforeClass
    public static void startServer() {
        TestServer.INSTANCE.use();
    }

    @Before
    public void setUp() {
        positions = AdRepository.positionData;
        // commit rather than apply, so the clear is written before the test body reads the
        // preferences.
        SpManager.prefs.edit().clear().commit();
    }

    /**
     * Work posted to the main looper runs only when the test idles it, so each poll idles the
     * looper first. The loop fails after ten seconds.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The second SurfAdType value is fixed at 3. The limit test shows that this value is the daily
     * click limit: SurfAdType(3, 2, ...) is limited after two clicks.
     */
    private static SurfAdType type(int showLimit, int showFacebook, Config... configs) {
        return new SurfAdType(showLimit, 3, showFacebook, Arrays.asList(configs));
    }

    private Ad load(String name) throws Exception {
        Job job = manager.requestAd(name);
        await(() -> !job.isActive());
        // The show counts are raised by this cache lookup, before any show, as the first test's
        // assertions show.
        return manager.getCachedAd(name, true, () -> {
            closed = true;
            return Unit.INSTANCE;
        });
    }

    private static boolean logged(String kind, String position) {
        // Matches a logged request body that contains both the event kind and the position as
        // quoted strings.
        return StubServer.logs.stream().anyMatch(b -> b.contains("\"" + kind + "\"") && b.contains("\"" + position + "\""));
    }

    @Test
    public void loadingAdIsLoadedShownCountedAndLogged() throws Exception {
        // the served config: admob first for "loading"
        Ad ad = load("loading");
        assertEquals("admob", ad.getPlatform());
        AdPosition pd = positions.get("loading");
        // Both counts are already 1 right after getCachedAd, before show is called.
        assertEquals(1, pd.getDailyShowCount());
        assertEquals(1, pd.getTotalShowCount());
        // The log request is sent asynchronously, so it is awaited rather than asserted at once.
        await(() -> logged("o2", "loading"));

        ((FullscreenAd) ad).show(Robolectric.buildActivity(Activity.class).setup().get());
        // show starts AdActivity through an intent; building the activity from that intent lets
        // the test click its content as a user would.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AdActivity adActivity = Robolectric.buildActivity(AdActivity.class, shown).setup().get();
        ((ViewGroup) adActivity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(1, pd.getDailyClickCount());
        await(() -> logged("o1", "loading"));
        adActivity.finish();
        // Finishing AdActivity fires the close callback given in load.
        assertTrue(closed);
    }

    @Test
    public void failedConfigFallsThroughToTheNext() throws Exception {
        // The admob entry here cannot load, so the manager moves on to the next config and returns
        // the facebook ad.
        positions.get("home").adType = type(9, 0, new Config("", 3, 5, "admob"), new Config("fb", 2, 5, "facebook"));
        assertEquals("facebook", load("home").getPlatform());
    }

    @Test
    public void admobIsSkippedForFourDaysAfterARepeatClick() throws Exception {
        positions.get("back_main").adType = type(9, 0, new Config("g", 3, 5, "admob"), new Config("fb", 2, 5, "facebook"));
        Ad ad = load("back_main");
        assertEquals("admob", ad.getPlatform());
        ad.onClick.invoke();
        // One click leaves the stored time at 0; only a second click on the same admob ad records
        // it.
        assertEquals(0, SpManager.getLong("last_m_c_t", 0));
        ad.onClick.invoke();
        assertTrue(SpManager.getLong("last_m_c_t", 0) > 0);
        // While that click time is recent, admob is skipped and the facebook config is used.
        assertEquals("facebook", load("back_main").getPlatform());
        // Four days is 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms. One more second puts the stored
        // time just outside that window, so admob is chosen again.
        SpManager.put("last_m_c_t", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000 - 1000);
        assertEquals("admob", load("back_main").getPlatform());
    }

    @Test
    public void localFallbackOnlyUnderItsConditions() {
        AdPosition home = positions.get("home");
        home.adType = type(9, 1);
        // empty cache and showFacebook (1) >= total shows (0, then 1)
        assertTrue(manager.getCachedAd("home", true, null) instanceof LocalNativeAd);
        // Second call: one show is now counted, 1 ≤ 1, so the local ad is still offered.
        assertEquals("local", manager.getCachedAd("home", true, null).getPlatform());
        // Third call: two shows exceed 1, so nothing is returned.
        assertNull(manager.getCachedAd("home", true, null));
        // Clearing the preferences also resets the total show count kept there.
        SpManager.prefs.edit().clear().commit();
        home.adType = type(9, 0);
        // With showFacebook at 0, no local ad is offered.
        assertNull(manager.getCachedAd("home", true, null));
        home.adType = type(0, 1);
        // A show limit of 0 counts as already reached, so the local ad is withheld too.
        assertNull(manager.getCachedAd("home", true, null));
        positions.get("loading").adType = type(9, 1);
        Ad fullscreen = manager.getCachedAd("loading", true, null);
        assertTrue(fullscreen instanceof LocalFullscreenAd);
        // For a fullscreen position the local ad is also stored in LocalAdHolder.currentAd.
        assertSame(fullscreen, LocalAdHolder.currentAd);
    }

    @Test
    public void limitReachedByPositionOrTotal() {
        AppState.adConfig = null;
        // With no ad config and no per-position type there is no limit, so even 100 daily shows
        // pass.
        for (AdPosition p : positions.values()) p.adType = null;
        AdPosition home = positions.get("home");
        AdPosition result = positions.get("result");
        home.setDailyShowCount(100);
        assertFalse(AdRepository.isLimitReached("home"));
        home.adType = new SurfAdType(3, 2, 0, Arrays.asList());
        home.setDailyShowCount(2);
        assertFalse(AdRepository.isLimitReached("home"));
        // Three shows meet the show limit of 3 (the first SurfAdType value); two shows do not.
        home.setDailyShowCount(3);
        assertTrue(AdRepository.isLimitReached("home"));
        home.setDailyShowCount(0);
        // Two clicks meet the click limit of 2 (the second value) even with no shows.
        home.setDailyClickCount(2);
        assertTrue(AdRepository.isLimitReached("home"));
        home.setDailyClickCount(0);
        SurfAdType t = type(9, 0);
        // The first SurfAdConfig value, 5, bounds the daily shows summed over positions. Home 2
        // plus result 3 reaches it, so "connect" is limited although it has no shows of its own.
        AppState.adConfig = new SurfAdConfig(5, 9, t, t, t, t, t, t);
        home.setDailyShowCount(2);
        result.setDailyShowCount(3);
        assertTrue(AdRepository.isLimitReached("connect"));
        // With result at 2 the sum is 4, below 5.
        result.setDailyShowCount(2);
        assertFalse(AdRepository.isLimitReached("connect"));
        // An unknown position name is never limited.
        assertFalse(AdRepository.isLimitReached("unknown"));
    }

    @Test
    public void resetDailyCountsZeroesDailyCountsAndStoresTheDay() {
        for (AdPosition p : positions.values()) {
            p.setDailyShowCount(4);
            p.setDailyClickCount(2);
        }
        // Home's total show count is read from this stored key, so it survives the daily reset.
        SpManager.put("home_s_t", 7);
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 9);
        // Zeroes every position's daily shows and clicks and stores the given day.
        AdRepository.resetDailyCounts(day);
        for (AdPosition p : positions.values()) {
            assertEquals(0, p.getDailyShowCount() + p.getDailyClickCount());
        }
        assertEquals(7, positions.get("home").getTotalShowCount());
        // The month in the stored day is Calendar's zero-based field, so March is written as 2.
        assertEquals("2024-2-9", SpManager.getString("last_u_t", null));
    }

    @Test
    public void cacheKeepsPriorityOrderAndDropsAdsAfterFiftyMinutes() throws Exception {
        // insertByPriority is private, so the test reaches it through reflection.
        Method insert = SurfAdManager.class.getDeclaredMethod("insertByPriority", Ad.class, LinkedList.class, int.class);
        insert.setAccessible(true);
        LinkedList<Ad> ads = new LinkedList<>();
        String[] ids = {"a1", "b5", "c3", "d3"};
        for (String id : ids) {
            // The digit in each id is also its priority; for example "b5" has priority 5.
            int priority = id.charAt(1) - '0';
            insert.invoke(manager, new LocalNativeAd(id, priority), ads, priority);
        }
        // Higher priority comes first; c3 and d3 share priority 3 and keep their insertion order.
        assertEquals("[b5, c3, d3, a1]", Arrays.toString(ads.stream().map(Ad::getAdId).toArray()));
        Field created = Ad.class.getDeclaredField("createTime");
        created.setAccessible(true);
        // An ad exactly 50 minutes old already counts as expired while one 49 minutes old is kept,
        // so only c3 is removed.
        created.setLong(ads.get(1), System.currentTimeMillis() - 50 * 60 * 1000L);
        created.setLong(ads.get(2), System.currentTimeMillis() - 49 * 60 * 1000L);
        manager.removeExpired(ads, "test");
        assertEquals("[b5, d3, a1]", Arrays.toString(ads.stream().map(Ad::getAdId).toArray()));
    }

    @Test
    public void binderShowsTheContainerOfTheAdSourceAndLocalAdOpensAndCloses() throws Exception {
        // showFacebook 9 with no configs makes the loading position fall back to a local
        // fullscreen ad.
        positions.get("loading").adType = type(9, 1);
        Ad fullscreen = load("loading");
        ((FullscreenAd) fullscreen).show(Robolectric.buildActivity(Activity.class).setup().get());
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent started by show opens LocalAdActivity, whose title comes from its ad slot.
        LocalAdActivity activity = Robolectric.buildActivity(LocalAdActivity.class, shown).setup().get();
        assertEquals(activity.adSlot.headline, activity.binding.titleText.getText().toString());

        UnifiedNativeAdView admob = new UnifiedNativeAdView(activity, null);
        NativeAdLayout facebook = new NativeAdLayout(activity, null);
        FrameLayout local = new FrameLayout(activity);
        FrameLayout root = new FrameLayout(activity);
        Triple<UnifiedNativeAdView, NativeAdLayout, FrameLayout> views = new Triple<>(admob, facebook, local);
        ViewGroup[] containers = {admob, facebook, local};
        Config[] configs = {new Config("g", 3, 5, "admob"), new Config("fb", 3, 5, "facebook"), null};
        Ad ad = null;
        for (int i = 0; i < 3; i++) {
            // Pass 0 uses an admob config and pass 1 a facebook config. Pass 2 has no config and
            // showFacebook 9, so the local ad is returned.
            positions.get("result").adType = configs[i] == null ? type(9, 9) : type(9, 0, configs[i]);
            ad = load("result");
            NativeAdBinder.Companion.bind(activity, ad, root, views, null);
            assertEquals(View.VISIBLE, root.getVisibility());
            for (int j = 0; j < 3; j++) {
                // Only the container matching the ad's platform is visible; the other two are
                // GONE.
                assertEquals(i == j ? View.VISIBLE : View.GONE, containers[j].getVisibility());
            }
            TextView title = containers[i].findViewById(R.id.ad_title);
            assertEquals(((app.ad.local.NativeAd2) ad).getHeadline(), title.getText().toString());
        }
        // The local card: the app name as its title, the tagline under it.
        app.ad.local.AdSlot slot = ((app.ad.local.LocalNativeAd) ad).ad;
        assertEquals(slot.headline, ((TextView) local.findViewById(R.id.ad_title)).getText().toString());
        assertEquals(slot.body, ((TextView) local.findViewById(R.id.ad_body)).getText().toString());
        // The local card's first child carries a click listener.
        assertTrue(local.getChildAt(0).hasOnClickListeners());
        NativeAdBinder.Companion.bind(activity, null, root, views, null);
        // A null ad hides the whole root.
        assertEquals(View.GONE, root.getVisibility());

        activity.binding.buttonText.performClick();
        // The click counts against "loading", the position that produced the local fullscreen ad.
        assertEquals(1, positions.get("loading").getDailyClickCount());
        activity.binding.closeIcon.performClick();
        // Closing runs the callback from load("loading") and finishes LocalAdActivity.
        assertTrue(closed);
        assertTrue(activity.isFinishing());
    }
}
