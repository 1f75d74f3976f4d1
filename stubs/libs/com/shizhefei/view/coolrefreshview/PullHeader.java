// Stand-in for CoolRefreshView (not served by any registry here): only the members this app calls.
package com.shizhefei.view.coolrefreshview;

import android.view.View;

/**
 * The header shown above the content while it is pulled down.
 */
public interface PullHeader extends OnPullListener {

    View createHeaderView(CoolRefreshView refreshView);

    Config getConfig();

    /**
     * Distances, in pixels, that drive a pull.
     */
    abstract class Config {

        /** How far the header must be pulled for a release to refresh. */
        public abstract int offsetToRefresh(CoolRefreshView refreshView, View headerView);

        /** How much of the header stays shown while refreshing. */
        public abstract int offsetToKeepHeaderWhileLoading(CoolRefreshView refreshView, View headerView);

        /** The farthest the header can be pulled. */
        public abstract int totalDistance(CoolRefreshView refreshView, View headerView);
    }

    class DefaultConfig extends Config {

        @Override
        public int offsetToRefresh(CoolRefreshView refreshView, View headerView) {
            return headerView.getMeasuredHeight();
        }

        @Override
        public int offsetToKeepHeaderWhileLoading(CoolRefreshView refreshView, View headerView) {
            return headerView.getMeasuredHeight();
        }

        @Override
        public int totalDistance(CoolRefreshView refreshView, View headerView) {
            return headerView.getMeasuredHeight() * 3;
        }
    }
}
