/*
 * Wraps an AMap location fix so it can be passed around as a single event object.
 */
package com.pridador.app.base.bean;

import com.amap.api.location.AMapLocation;

public class LocationEvent {
    public AMapLocation location;
    public LocationEvent(AMapLocation loc){
        location = loc;
    }
}
