/*
 * Lists the VPN servers in a RecyclerView and leaves through the "back_main" ad. onCreate records
 * the server that was selected on entry, sends row picks to ConfirmSelectionAction, and feeds the
 * view model's updates LiveData to SSListObserver. It also requests the back_main ad, so close can
 * find it in the cache later. When AppState.ssList is null or empty, the config is loaded again on
 * a worker thread and the new list is posted. close shows a cached interstitial that carries
 * FinishActivityAction, or finishes the activity itself.
 */
package com.ralderel.vpn.page.ss;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.vpn.R;
import com.ralderel.vpn.model.SurfSS;

import app.ad.local.Ad;
import app.ad.local.FullscreenAd;
import app.ad.manager.SurfAdManager;
import app.ss.list.ConfirmSelectionAction;
import app.ss.list.FinishActivityAction;
import app.ss.list.SSListClickListener;
import app.ss.list.SSListObserver;
import app.ss.list.SSListViewModel;
import app.ui.binding.RecyclerBinding;
import app.ui.list.SsListAdapter;
import app.util.AppUtils;

import surf.data.tasks.AppState;
import surf.data.tasks.SsConfigInitializer;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.util.List;

/**
 * The server list: row 0 is the smart server, then AppState.ssList. A pick goes through
 * ConfirmSelectionAction; the back icon closes without a result.
 */
public final class SSListActivity extends AppCompatActivity {
    public SurfSS initialServer;
    public SsListAdapter adapter;
    private SSListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ss_list);
        ConstraintLayout root = findViewById(R.id.ss_root);
        RecyclerBinding binding = new RecyclerBinding(root, (ImageView) findViewById(R.id.ss_back),
                (RecyclerView) findViewById(R.id.ss_recycler), root);
        // Captured before any pick; null stands for the smart server.
        initialServer = AppState.selectedServer;
        adapter = new SsListAdapter();
        adapter.onSsSelected = new ConfirmSelectionAction(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.iconImage.setOnClickListener(new SSListClickListener(this));
        viewModel = new ViewModelProvider(this).get(SSListViewModel.class);
        viewModel.updates.observe(this, new SSListObserver<>(this));
        // The request starts now so the ad can load while the list is open, because close only
        // reads the cache.
        SurfAdManager.INSTANCE.requestBackMainAd();
        List<SurfSS> shown = AppState.ssList;
        if (shown == null || shown.isEmpty()) {
            // No servers yet: fetch the list again and refresh the rows when it changes.
            new Thread(() -> {
                try {
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                            (scope, continuation) -> new SsConfigInitializer().initialize(continuation));
                } catch (Exception e) {
                    AppUtils.log(e);
                }
                // The check compares references: a post happens only if the initializer put a
                // different list object into AppState, even if it then failed and logged. A list
                // that is null before and after posts nothing.
                if (AppState.ssList != shown) {
                    // postValue is needed because this runs off the main thread, where setValue
                    // would throw.
                    viewModel.updates.postValue(AppState.ssList);
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        close(this, false);
    }

    /**
     * Finishes through the cached back_main interstitial when there is one, otherwise at once.
     */
    public static void close(SSListActivity activity, boolean needFill) {
        // The finish action goes with the ad lookup. When a FullscreenAd comes back, finishing
        // waits for that ad to close. Any other result, null included, finishes the activity here.
        Ad ad = SurfAdManager.INSTANCE.getCachedAd("back_main", needFill, new FinishActivityAction(activity));
        if (ad instanceof FullscreenAd) {
            ((FullscreenAd) ad).show(activity);
        } else {
            activity.finish();
        }
    }
}
