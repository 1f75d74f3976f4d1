package com.gartavan.app.ui.location;

import com.amap.api.services.core.PoiItem;

/**
 * A search hit in the address list: the POI and whether the user ticked it.
 */
public class MyPoiItem {
    public PoiItem mPoiItem;
    public boolean isselect = false; // 是否已经选中
}
