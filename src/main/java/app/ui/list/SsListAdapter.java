/*
 * Shows the server list, with a fixed smart-server row at position 0 followed by one row per entry
 * in AppState.ssList. Taps write the choice to AppState.selectedServer (null for the smart row),
 * then invoke onSsSelected. The adapter keeps no list of its own and reads the shared list on
 * every count and bind.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.vpn.R;
import com.ralderel.vpn.SurfApp;
import com.ralderel.vpn.model.SurfSS;

import app.device.SsFlagResolver;
import app.ui.binding.HeaderBinding;

import surf.data.tasks.AppState;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SsListAdapter extends RecyclerView.Adapter {
    /**
     * Optional callback run after any row tap, once the selection has been written. When null, a
     * tap only changes the selection state.
     */
    public kotlin.jvm.functions.Function0<Unit> onSsSelected;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String label;
        Intrinsics.checkNotNullParameter(holder, "holder");
        SsViewHolder ssViewHolder = (SsViewHolder) holder;
        TextView textView = null;
        // Position 0 is always the smart-server row, with a fixed icon and string resource.
        if (position == 0) {
            ssViewHolder.binding.root.setOnClickListener(new SmartServerClickListener(this));
            ssViewHolder.binding.iconImage.setImageResource(R.drawable.ic_ss_smart);
            TextView countryText = ssViewHolder.binding.titleText;
            Intrinsics.checkNotNullExpressionValue(countryText, "holder.binding.ssCountry");
            label = SurfApp.getInstance().getString(R.string.smart_server);
            textView = countryText;
        } else {
            List<SurfSS> list = AppState.ssList;
            Intrinsics.checkNotNull(list);
            // Data rows are offset by one, so position 3 shows ssList index 2. The list must be
            // non-null whenever rows past position 0 are bound.
            SurfSS surfSS = list.get(position - 1);
            // The listener is replaced on every bind, since a recycled holder may have served the
            // smart row or another server.
            ssViewHolder.binding.root.setOnClickListener(new SsItemClickListener(surfSS, this, ssViewHolder));
            ssViewHolder.binding.iconImage.setImageResource(SsFlagResolver.resolve(surfSS.getCode()));
            TextView countryText = ssViewHolder.binding.titleText;
            Intrinsics.checkNotNullExpressionValue(countryText, "holder.binding.ssCountry");
            // The label reads country, a hyphen, then city name.
            label = surfSS.getCountry() + "-" + surfSS.getCityName();
            textView = countryText;
        }
        textView.setText(label);
    }

    @Override
    public int getItemCount() {
        List<SurfSS> list = AppState.ssList;
        // One extra row for the smart server entry at position 0
        return (list != null ? list.size() : 0) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ss_list, parent, false);
        // missingId is updated before each lookup, so the thrown exception names the first view
        // the layout lacks. The root must also be a ConstraintLayout.
        int missingId = R.id.item_container;
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.item_container);
        if (linearLayout != null) {
            missingId = R.id.ss_country;
            TextView textView = (TextView) inflate.findViewById(R.id.ss_country);
            if (textView != null) {
                missingId = R.id.ss_icon;
                ImageView imageView = (ImageView) inflate.findViewById(R.id.ss_icon);
                if (imageView != null) {
                    HeaderBinding headerBinding = new HeaderBinding((ConstraintLayout) inflate, linearLayout, textView, imageView);
                    Intrinsics.checkNotNullExpressionValue(headerBinding, "ItemSsListBinding.inflat….context), parent, false)");
                    return new SsViewHolder(headerBinding);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
