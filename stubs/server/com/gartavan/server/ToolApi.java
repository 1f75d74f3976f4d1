// Backend replacement for the app's server: the Tool area.
package com.gartavan.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Tool/UploadImg: keeps the Base64 image sent in the request's other field and answers its
 * absolute http URL (served under /uploads/) as both pic and repic.
 */
public class ToolApi extends Api {

    @Override
    public void register(Map<String, Action> table) {
        table.put("Tool/UploadImg", this::uploadImg);
    }

    JsonObject uploadImg(Request r) {
        r.user();
        String url = r.saveImage();
        return Json.obj("pic", url, "repic", url);
    }
}
