/*
 * Robolectric tests of the server list screen. setUp reads the first two servers from StubServer's
 * data file the way the app parses its reply, puts them in AppState.ssList, and clears both the
 * selection and the logs. Helpers open the screen, fetch a row's view holder and country text,
 * close any back_main interstitial the list started, and search FirebaseAnalytics log lines. Row 0
 * is Smart Server and the servers follow from row 1, so the adapter has one more item than the
 * list. The tests pick a new server from the main screen, pick Smart Server, pick the server
 * already selected, press the back icon, and refetch a null list.
 */
package com.ralderel.vpn.page.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ralderel.vpn.R;
import com.ralderel.vpn.model.SurfSS;
import com.ralderel.vpn.model.SurfSSWrapper;
import com.ralderel.vpn.page.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import app.ad.local.AdPosition;
import app.ad.local.AdRepository;
import surf.data.tasks.AppState;
import surf.data.tasks.KeepAppState;
import surf.stub.StubServer;
import surf.stub.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SSListActivityTest {
    /**
     * The same objects are stored in AppState.ssList, so the tests can compare the selection
     * against them with equals.
     */
    private List<SurfSS> servers;

    @Rule
    public final KeepAppState state = new KeepAppState();

    @BeforeClass
    public static void server() {
        // TestServer is a Kotlin object, so Java reaches it through INSTANCE.
        TestServer.INSTANCE.use();
    }

    @Before
    public void setUp() throws Exception {
        // The first two servers of the stand-in server's data, read as the app reads its reply.
        String data = new String(Files.readAllBytes(Paths.get(StubServer.DATA)), "UTF-8");
        // Takes the object under the 3900x key and serialises it again, so that Gson can parse it
        // as a SurfSSWrapper.
        String reply = JsonParser.parseString(data).getAsJsonObject().get("3900x").toString();
        // subList gives a view of the first two servers and throws if the data holds fewer than
        // two.
        servers = new Gson().fromJson(reply, SurfSSWrapper.class).getSsList().subList(0, 2);
        AppState.ssList = servers;
        AppState.selectedServer = null;
        // Clearing the logs limits logged() to events from this test.
        ShadowLog.clear();
    }

    private static SSListActivity open() {
        return Robolectric.buildActivity(SSListActivity.class).setup().get();
    }

    private static RecyclerView.ViewHolder row(SSListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.ss_recycler);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers rely on rows 0 to 2 being laid out after setup.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(SSListActivity activity, int position) {
        return ((TextView) row(activity, position).itemView.findViewById(R.id.ss_country)).getText().toString();
    }

    /** Closes the back_main interstitial the list showed on closing, if there was one. */
    private static void closeBackMainAd() {
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity consumes the intent either way, but only an AdActivity intent is
        // built and finished.
        if (ad != null && AdActivity.class.getName().equals(ad.getComponent().getClassName())) {
            // Finishing the ad activity fires the close path, after which the list finishes, as
            // backIconClosesWithoutResult shows.
            Robolectric.buildActivity(AdActivity.class, ad).setup().get().finish();
        }
    }

    private static boolean logged(String event, String value) {
        // This matches a message that starts with "event <name> " and contains "go=<value>". For
        // example, logged("country_chose", "fast") needs "event country_chose " followed later by
        // "go=fast".
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("event " + event + " ") && l.msg.contains("go=" + value));
    }

    @Test
    public void pickFromMainScreenSelectsServerAndReturnsOk() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_ss).performClick();
        // Opening the list with the intent the main screen started for a result lets receiveResult
        // below answer that same request.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SSListActivity activity = Robolectric.buildActivity(SSListActivity.class, intent).setup().get();
        assertEquals("Smart Server", text(activity, 0));
        // Row 0 is Smart Server, so servers.get(1) is row 2, shown as country-city joined by a
        // hyphen.
        assertEquals(servers.get(1).getCountry() + "-" + servers.get(1).getCityName(), text(activity, 2));

        row(activity, 2).itemView.performClick();
        // The ad is closed first, so that the finishing and result checks see the list after it
        // closed.
        closeBackMainAd();

        assertEquals(servers.get(1), AppState.selectedServer);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // A specific server logs go=other, while Smart Server logs go=fast.
        assertTrue(logged("country_chose", "other"));
        assertTrue(logged("nation_selected", servers.get(1).getCode()));
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        TextView serverName = main.findViewById(R.id.main_server_name);
        // The main screen shows the same server as country and city joined by a space.
        assertEquals(servers.get(1).getCountry() + " " + servers.get(1).getCityName(), serverName.getText().toString());
    }

    @Test
    public void pickSmartServerGivesNullSelection() {
        // A server is selected first, so that picking Smart Server is a change to null.
        AppState.selectedServer = servers.get(0);
        SSListActivity activity = open();

        row(activity, 0).itemView.performClick();

        assertNull(AppState.selectedServer);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(logged("country_chose", "fast"));
        assertTrue(logged("nation_selected", "surf"));
    }

    @Test
    public void pickUnchangedServerSetsNoResult() {
        AppState.selectedServer = servers.get(0);
        SSListActivity activity = open();

        // Row 1 holds servers.get(0), which is already selected, so the result stays
        // RESULT_CANCELED and no country_chose event with go=other is logged.
        row(activity, 1).itemView.performClick();
        closeBackMainAd();

        assertEquals(servers.get(0), AppState.selectedServer);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertFalse(logged("country_chose", "other"));
    }

    @Test
    public void backIconClosesWithoutResult() throws Exception {
        SSListActivity activity = open();
        AdPosition backMain = AdRepository.positionData.get("back_main");
        // Polls for up to 500 × 10 ms = 5 s until the back_main load job exists and has finished,
        // idling the main looper so its main-thread steps run. A null job means loading has not
        // started yet.
        for (int i = 0; i < 500 && (backMain.job == null || backMain.job.isActive()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.findViewById(R.id.ss_back).performClick();

        // The served ad config has a back_main interstitial, loaded as the list opened: the list
        // finishes when it closes.
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // The list stays open while the interstitial is showing.
        assertFalse(activity.isFinishing());
        Robolectric.buildActivity(AdActivity.class, ad).setup().get().finish();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void emptyListIsFetchedAgainAndShown() throws Exception {
        // A null list makes the screen fetch the servers from StubServer again.
        AppState.ssList = null;
        SSListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.ss_recycler);
        // Polls for up to 100 × 50 ms. The real sleep gives the network thread time to answer, and
        // idleFor advances the main looper clock.
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The +1 is the Smart Server row. AppState.ssList is read after the fetch has filled it.
        assertEquals(AppState.ssList.size() + 1, list.getAdapter().getItemCount());
        assertEquals(AppState.ssList.size() + 1, list.getChildCount());
    }
}
