/*
 * Describes a built-in promotional entry: headline, body text, image and icon drawable resource
 * ids, and a link that LinkClickListener passes to the store opener. It is Parcelable:
 * writeToParcel writes the fields in a fixed order and the nested creator reads them back in the
 * same order to rebuild the slot.
 */
package app.ad.local;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralderel.vpn.SurfApp;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdSlot implements Parcelable {

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the slot from a Parcel.
     */
    public static final ItemCreator CREATOR = new ItemCreator((DefaultConstructorMarker) null);

    public final String headline;

    public final int imageRes;

    public final int iconRes;

    public final String body;

    /**
     * Passed as-is to NetworkUtils.Companion.openStoreListing when the slot is clicked.
     */
    public final String link;

    public static final class ItemCreator implements Parcelable.Creator {
        public ItemCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            // The reads must keep writeToParcel's order of string, int, int, string, string;
            // swapping two reads would put the icon id into imageRes or the body into the link.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String headline = parcel.readString();
            // A null string in the parcel fails here, since the constructor needs a non-null
            // headline, body and link.
            Intrinsics.checkNotNull(headline);
            Intrinsics.checkNotNullExpressionValue(headline, "parcel.readString()!!");
            int imageRes = parcel.readInt();
            int iconRes = parcel.readInt();
            String body = parcel.readString();
            Intrinsics.checkNotNull(body);
            Intrinsics.checkNotNullExpressionValue(body, "parcel.readString()!!");
            String link = parcel.readString();
            Intrinsics.checkNotNull(link);
            Intrinsics.checkNotNullExpressionValue(link, "parcel.readString()!!");
            return new AdSlot(headline, imageRes, iconRes, body, link);
        }

        @Override
        public Object[] newArray(int size) {
            return new AdSlot[size];
        }
    }

    public AdSlot(String headline, int imageRes, int iconRes, String body, String link) {
        Intrinsics.checkNotNullParameter(headline, "headline");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(link, "link");
        this.headline = headline;
        this.imageRes = imageRes;
        this.iconRes = iconRes;
        this.body = body;
        this.link = link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Resolves the icon id through the application instance on each call, so the application must
     * already exist; imageRes has no matching accessor here.
     */
    public final Drawable getIcon() {
        Context context = SurfApp.getInstance();
        return context.getDrawable(this.iconRes);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.headline);
        parcel.writeInt(this.imageRes);
        parcel.writeInt(this.iconRes);
        parcel.writeString(this.body);
        parcel.writeString(this.link);
    }
}
