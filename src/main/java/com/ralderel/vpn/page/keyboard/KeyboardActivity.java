/*
 * Shows keyboard theme images and saves the chosen one. onCreate binds the views, routes adapter
 * clicks to KeyboardSelectAction, and observes the ViewModel's savedPath and permissionGranted. It
 * also starts the native ad request in the ViewModel's scope. Once the permission is granted,
 * applyKeyboard reads selectedIndex, shows the progress dialog and starts the save on IO. Back
 * first offers the back_main ad.
 */
package com.ralderel.vpn.page.keyboard;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralderel.vpn.R;

import app.ad.local.NativeAd2;
import app.ad.manager.SurfAdManager;
import app.keyboard.AdVisibilityObserver;
import app.keyboard.FlagResetAction;
import app.keyboard.KeyboardBackClickListener;
import app.keyboard.KeyboardSelectAction;
import app.keyboard.KeyboardViewModel;
import app.keyboard.RequestNativeAdCoroutineKt;
import app.keyboard.SaveKeyboardImageCoroutine;
import app.keyboard.SaveResultObserver;
import app.ui.binding.NativeAdBinding;
import app.ui.dialog.KeyboardDialog;
import app.ui.dialog.RemoveProcessDialog;
import app.ui.list.KeyboardAdapter;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Keyboard themes: a pick opens KeyboardDialog, ok asks for the storage permission, then the image
 * is saved to the gallery. The "feature" native ad shows at the bottom.
 */
public final class KeyboardActivity extends AppCompatActivity {
    public NativeAdBinding binding;
    public NativeAd2 nativeAd;
    public KeyboardDialog keyboardDialog;
    public RemoveProcessDialog removeProcessDialog;
    /**
     * Null until a theme is picked; applyKeyboard does nothing while it is null.
     */
    public Integer selectedIndex;
    /**
     * Registered as a field so it exists before the activity starts, which the result API
     * requires. A denial does nothing and leaves the dialog open.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    if (keyboardDialog != null) {
                        keyboardDialog.dismiss();
                    }
                    applyKeyboard();
                }
            });
    private KeyboardViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard);
        ConstraintLayout root = findViewById(R.id.keyboard_root);
        binding = new NativeAdBinding(root, (FrameLayout) findViewById(R.id.keyboard_ad_root),
                (UnifiedNativeAdView) findViewById(R.id.keyboard_ad_view), (ImageView) findViewById(R.id.keyboard_back),
                (NativeAdLayout) findViewById(R.id.keyboard_native_layout), (FrameLayout) findViewById(R.id.keyboard_footer),
                (RecyclerView) findViewById(R.id.keyboard_recycler), root);
        binding.iconImage.setOnClickListener(new KeyboardBackClickListener(this));
        KeyboardAdapter adapter = new KeyboardAdapter();
        adapter.clickListener = new KeyboardSelectAction(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // The ViewModel outlives configuration changes, while the observers below are removed when
        // this activity's lifecycle is destroyed.
        viewModel = new ViewModelProvider(this).get(KeyboardViewModel.class);
        viewModel.savedPath.observe(this, new SaveResultObserver<>(this));
        viewModel.permissionGranted.observe(this, new AdVisibilityObserver<>(this));
        // Because it runs in viewModelScope on Main, the ad request is cancelled only when the
        // ViewModel is cleared, not when the activity is recreated.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> RequestNativeAdCoroutineKt.requestNativeAd(viewModel, continuation));
    }

    @Override
    public void onBackPressed() {
        // When showBackMainAd returns true, it owns this back press and finish runs later through
        // FlagResetAction; when it returns false, the normal back handling runs. The lambda
        // returns Unit.INSTANCE because it implements a Kotlin function type from Java.
        if (!SurfAdManager.INSTANCE.showBackMainAd(this, new FlagResetAction(() -> {
            finish();
            return Unit.INSTANCE;
        }))) {
            super.onBackPressed();
        }
    }

    /**
     * Saves the selected image on IO behind the progress dialog; SaveResultObserver takes the result.
     */
    public final void applyKeyboard() {
        // Read once into a local, so the value checked is the same one passed to the save.
        Integer index = selectedIndex;
        if (index == null) {
            return;
        }
        removeProcessDialog = new RemoveProcessDialog();
        removeProcessDialog.show(getSupportFragmentManager(), "RemoveProcessDialog");
        // The save runs in viewModelScope on IO, so it continues across a recreate; its result
        // comes back through the savedPath LiveData observed in onCreate.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new SaveKeyboardImageCoroutine(viewModel, getResources(), index, null));
    }
}
