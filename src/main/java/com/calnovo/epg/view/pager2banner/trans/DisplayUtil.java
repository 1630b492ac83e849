/*
 * Converts dp to pixels using the system density, rounded: 10 dp at density 1.5 gives 15.
 */
package com.calnovo.epg.view.pager2banner.trans;

import android.content.res.Resources;

public class DisplayUtil {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
