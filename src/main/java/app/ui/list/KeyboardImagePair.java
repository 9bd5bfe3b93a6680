/*
 * Immutable pair of drawable resource ids: the one displayed and the one reported on click.
 */
package app.ui.list;

public final class KeyboardImagePair {
    public final int srcRes;
    public final int iconRes;

    public KeyboardImagePair(int srcRes, int iconRes) {
        this.srcRes = srcRes;
        this.iconRes = iconRes;
    }
}
