/*
 * Fills a CardBinding from the parcelled AdSlot's headline, body and two image resources, and
 * passes this activity to the install and close listeners.
 */
package com.ralderel.vpn.page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderel.vpn.R;

import app.ad.local.AdSlot;
import app.localad.LocalAdCloseClickListener;
import app.localad.LocalAdOpenClickListener;
import app.ui.binding.CardBinding;

/**
 * Fullscreen local ad: the AdSlot from the "_ad" extra with an install button (opens the store
 * listing) and a close button (fires the ad's dismiss callback, as back does).
 */
public final class LocalAdActivity extends AppCompatActivity {

    public AdSlot adSlot;

    public CardBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_ad);
        // The fourth slot stays null because this layout has no view for it.
        binding = new CardBinding(findViewById(R.id.local_ad_root), findViewById(R.id.local_ad_title),
                findViewById(R.id.local_ad_body), null, findViewById(R.id.local_ad_install),
                findViewById(R.id.local_ad_icon), findViewById(R.id.local_ad_image), findViewById(R.id.local_ad_close));
        adSlot = getIntent().getParcelableExtra("_ad");
        // Without the extra, the screen closes before any view is filled or any listener is set.
        if (adSlot == null) {
            finish();
            return;
        }
        binding.titleText.setText(adSlot.headline);
        binding.contentText.setText(adSlot.body);
        binding.leftIcon.setImageResource(adSlot.iconRes);
        binding.rightIcon.setImageResource(adSlot.imageRes);
        binding.buttonText.setOnClickListener(new LocalAdOpenClickListener(this));
        binding.closeIcon.setOnClickListener(new LocalAdCloseClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back never finishes the screen by itself; what happens is
        // decided by the close listener.
        binding.closeIcon.performClick();
    }
}
