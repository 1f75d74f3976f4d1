// Backend replacement for the app's server: one decoded API call.
package com.gartavan.server;

import java.util.Base64;

/**
 * One API call after decryption: its action, parameters, the unsigned extra (a Base64 image for
 * uploads), the store, and the http base URL the client reached (from the Host header).
 */
public class Request {

    public final String action;
    public final Params params;
    public final String other;
    public final Store store;
    public final String baseUrl;

    public Request(String action, Params params, String other, Store store, String baseUrl) {
        this.action = action;
        this.params = params;
        this.other = other;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /**
     * The calling user: the session of the token, whose uid must be the one sent. Fails with the
     * token code otherwise.
     */
    public Store.User user() {
        Store.Session s = store.session(params.str("token"));
        Store.User u = s == null ? null : store.user(s.uid);
        if (u == null || u.uid != params.num("uid")) {
            throw new ApiException(ApiException.BAD_TOKEN, "登录已失效，请重新登录");
        }
        return u;
    }

    /**
     * Keeps the Base64 image of other (line breaks allowed) and returns its absolute http URL.
     */
    public String saveImage() {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(other == null ? "" : other);
        } catch (IllegalArgumentException e) {
            throw ApiException.fail("图片数据错误");
        }
        if (bytes.length == 0) {
            throw ApiException.fail("没有图片");
        }
        String extension = "jpg";
        String type = "image/jpeg";
        if (bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N') {
            extension = "png";
            type = "image/png";
        } else if (bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            extension = "gif";
            type = "image/gif";
        } else if (bytes.length > 11 && bytes[8] == 'W' && bytes[9] == 'E' && bytes[10] == 'B') {
            extension = "webp";
            type = "image/webp";
        }
        return baseUrl + "/uploads/" + store.saveImage(bytes, extension, type);
    }

    /** The invite URL of a token: kind "Friend" or "Plan". */
    public String inviteUrl(String kind, String token) {
        return baseUrl + "/Invite/InviteFor" + kind + "?encdata=" + token;
    }
}
