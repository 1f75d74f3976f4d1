// Stand-in for BadgeView (not served by any registry here): only the members this app calls.
package q.rorbin.badgeview;

import android.view.View;

/**
 * A badge drawn over a target view.
 */
public interface Badge {

    Badge bindTarget(View view);

    /** An empty text shows a plain dot; null hides the badge. */
    Badge setBadgeText(String text);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offset, boolean isDpValue);
}
