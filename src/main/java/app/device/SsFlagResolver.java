package app.device;

import com.ralderel.vpn.R;

/**
 * Maps a server's country code to its flag drawable; codes without a flag get the default one.
 */
public final class SsFlagResolver {

    public static int resolve(String code) {
        if (code == null) {
            return R.drawable.flag_default;
        }
        switch (code.toUpperCase(java.util.Locale.ROOT)) {
            case "US":
                return R.drawable.flag_us;
            case "JP":
                return R.drawable.flag_jp;
            case "DE":
                return R.drawable.flag_de;
            default:
                return R.drawable.flag_default;
        }
    }
}
