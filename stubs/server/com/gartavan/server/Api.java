// Backend replacement for the app's server: the base of one resource area's endpoints.
package com.gartavan.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One resource area (Login, Account, Plan, ...). Each area puts its actions, keyed "Area/Action",
 * into the server's table; Server.areas() lists the areas.
 */
public abstract class Api {

    /** One endpoint: answers the data object of a successful call, or throws ApiException. */
    public interface Action {
        JsonObject handle(Request request);
    }

    public abstract void register(Map<String, Action> table);
}
