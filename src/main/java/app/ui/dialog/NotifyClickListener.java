package app.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralderel.vpn.SurfApp;
import com.ralderel.vpn.model.NotifyInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Button handler for NotifyDialog. It opens the link when one is present, then calls dismiss()
 * in every case.
 */
public final class NotifyClickListener implements View.OnClickListener {
    public final NotifyDialog dialog;

    public final NotifyInfo notifyInfo;

    @Override
    public final void onClick(View v) {
        CharSequence link = notifyInfo.getLink();
        // Open the notification link, if any, before closing the dialog
        if (link != null && link.length() != 0) {
            String url = notifyInfo.getLink();
            Intrinsics.checkNotNullParameter(url, "url");
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // A new task is needed because the activity is started from
                // the application context rather than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                // Skips the launch when no app can handle the URL instead of throwing; other
                // failures are printed and swallowed.
                if (intent.resolveActivity(SurfApp.getInstance().getPackageManager()) != null) {
                    SurfApp.getInstance().startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }

    public NotifyClickListener(NotifyInfo notifyInfo, NotifyDialog dialog) {
        this.notifyInfo = notifyInfo;
        this.dialog = dialog;
    }
}
