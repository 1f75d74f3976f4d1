// Stand-in for the AMap (Gaode) search SDK (com.amap.api:search): the jar is on Maven Central, but its
// searches and geocoding are answered by AMap's servers, which cannot be reached here. Only the
// members this app calls.
// Only named by the listener; address-to-position geocoding is never asked for.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}
