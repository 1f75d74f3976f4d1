/*
 * Lazily creates a single SignedApiRequest that supplies the current user id from AppCache.
 * Because getInstance is synchronized, concurrent first calls still create only one instance.
 */
package com.gartavan.app.utils;

import com.gartavan.app.cache.AppCache;
import com.pridador.app.base.utils.SignedApiRequest;

public class RequestUtils extends SignedApiRequest {
    private static RequestUtils instance;

    public static synchronized RequestUtils getInstance() {
        if (instance == null) {
            instance = new RequestUtils();
        }
        return instance;
    }

    @Override
    public int getUserId() {
        return AppCache.Companion.getUserId();
    }
}
