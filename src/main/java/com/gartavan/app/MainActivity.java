/*
 * Puts the inherited home calendar screen under a bottom bar of three tabs and switches between
 * them. onCreate moves the home view, which the parent class has already set as content, into a
 * new frame. It then wires each tab to settab. settab shows the home view for tab 0; for tab 1 or
 * 2 it shows a fragment, created the first time that tab is picked. MyApp.mainActivity gives other
 * code a static handle to the running instance, which onDestroy clears.
 */
package com.gartavan.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavan.app.app.MyApp;
import com.gartavan.app.ui.home.activity.HomeIndexActivity;
import com.gartavan.app.ui.home.fragment.HomeDiscoverFragment;
import com.gartavan.app.ui.home.fragment.HomeMineFragment;

/**
 * The signed-in screen: the home calendar (HomeIndexActivity's drawer and content, which its
 * fragments expect as their activity) with a bottom bar of three tabs: home, discover and mine.
 */
public class MainActivity extends HomeIndexActivity {
    /**
     * Null until tab 1 is first shown, or recovered by its "discover" tag after the activity is
     * recreated.
     */
    private Fragment discoverFragment;
    /**
     * Same lifecycle as discoverFragment, under the "mine" tag.
     */
    private Fragment mineFragment;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.mainActivity = this;
        // By now super.onCreate has set the home layout, so it is the first child of the content
        // root.
        ViewGroup content = findViewById(android.R.id.content);
        View homeView = content.getChildAt(0);
        // The home view must leave its parent before it is added to main_home, because a view with
        // a parent cannot be added again.
        content.removeView(homeView);
        // Inflated against content only for its layout params (attachToRoot false); it is added by
        // hand once the home view is inside it.
        View frame = getLayoutInflater().inflate(R.layout.activity_main, content, false);
        ((ViewGroup) frame.findViewById(R.id.main_home)).addView(homeView);
        content.addView(frame);
        // The array order sets the tab indices settab uses: 0 home, 1 discover, 2 mine.
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_discover), findViewById(R.id.tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settab(index);
                }
            });
        }
        // After recreation the FragmentManager restores fragments itself, so they are looked up by
        // tag rather than added a second time.
        discoverFragment = getSupportFragmentManager().findFragmentByTag("discover");
        mineFragment = getSupportFragmentManager().findFragmentByTag("mine");
        settab(0);
    }

    /** Shows tab 0 (home), 1 (discover) or 2 (mine). */
    public void settab(int index) {
        // Both fragments are hidden first, and then only the chosen one is shown or added. So, for
        // example, index 2 leaves discover hidden even if it was on screen.
        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        if (discoverFragment != null) {
            fts.hide(discoverFragment);
        }
        if (mineFragment != null) {
            fts.hide(mineFragment);
        }
        if (index == 1) {
            if (discoverFragment == null) {
                discoverFragment = new HomeDiscoverFragment();
                fts.add(R.id.main_tab_content, discoverFragment, "discover");
            } else {
                fts.show(discoverFragment);
            }
        } else if (index == 2) {
            if (mineFragment == null) {
                mineFragment = new HomeMineFragment();
                fts.add(R.id.main_tab_content, mineFragment, "mine");
            } else {
                fts.show(mineFragment);
            }
        }
        // Unlike commit(), this does not throw if the activity's state is already saved; the
        // change can then be lost on restore. The transaction runs asynchronously.
        fts.commitAllowingStateLoss();
        // The home view and the fragment container are siblings, and exactly one of them is
        // visible: index 0 shows main_home, any other index shows main_tab_content.
        findViewById(R.id.main_home).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_tab_content).setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer instance has already taken the slot.
        if (MyApp.mainActivity == this) {
            MyApp.mainActivity = null;
        }
    }
}
