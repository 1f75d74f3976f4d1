// Stand-in for CoolRefreshView (not served by any registry here): only the members this app calls.
package com.shizhefei.view.coolrefreshview;

/**
 * Callbacks for the stages of a pull on a CoolRefreshView.
 */
public interface OnPullListener {

    void onPullBegin(CoolRefreshView refreshView);

    void onPositionChange(CoolRefreshView refreshView, int status, int dy, int currentDistance);

    void onRefreshing(CoolRefreshView refreshView);

    void onReset(CoolRefreshView refreshView, boolean pullRelease);

    void onPullRefreshComplete(CoolRefreshView refreshView);
}
