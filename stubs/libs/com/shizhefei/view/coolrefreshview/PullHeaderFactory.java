// Stand-in for CoolRefreshView (not served by any registry here): only the members this app calls.
package com.shizhefei.view.coolrefreshview;

import android.content.Context;

/**
 * Makes the header of every CoolRefreshView created after it is set.
 */
public interface PullHeaderFactory {

    PullHeader made(Context context);

    /** Whether the content stays in place while the header is pulled over it. */
    boolean isPinContent();
}
