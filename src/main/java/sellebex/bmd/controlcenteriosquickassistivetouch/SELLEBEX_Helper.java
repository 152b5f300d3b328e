package sellebex.bmd.controlcenteriosquickassistivetouch;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout helpers. Sizes and margins are given in pixels of a 1080 px wide design and scaled to
 * the width of the screen.
 */
public class SELLEBEX_Helper {

    /**
     * 0 while the custom menu is reached from the main screen, which may show an interstitial
     * first.
     */
    public static int isFromScreen = 0;

    public static boolean checkM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static int scale(int designPx) {
        return designPx * Resources.getSystem().getDisplayMetrics().widthPixels / 1080;
    }

    /**
     * With sameRatio the height scales with the width, so the view keeps its design shape.
     * Otherwise the height scales with the screen height, on a 1920 px tall design.
     */
    public static void setSize(View view, int width, int height, boolean sameRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scale(width);
        params.height = sameRatio ? scale(height)
                : height * Resources.getSystem().getDisplayMetrics().heightPixels / 1920;
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(scale(left), scale(top), scale(right), scale(bottom));
        view.setLayoutParams(params);
    }
}
