// Stand-in for AndPermission with the 2.0.0-rc API (com.yanzhenjie:permission; the served 2.0.2 has a
// different API and needs androidx): only the members this app calls.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
