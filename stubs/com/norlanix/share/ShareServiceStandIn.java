/*
 * Nothing is sent anywhere: signIn never fails and gives a fresh random pair on every call, and
 * posts pile up in a static list that this class never empties.
 */
package com.norlanix.share;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the outside share services (Sina weibo, QQ weibo, renren, kaixin): their sign-in
 * (the OAuth authorize step that gives an access token and secret) and their "post a status, with
 * an optional picture" call. It is not those services: sign-in hands out a new token at once, and
 * a post with a token and some text is taken and kept in memory.
 */
public final class ShareServiceStandIn {
	/** Posts taken so far: {weibo type, text, picture path or null}. */
	public static final List<String[]> posts = new ArrayList<String[]>();

	/** Signs in to the service: returns {access_token, access_secret}. */
	public static String[] signIn(String weiboType) {
		return new String[] { weiboType + "-" + UUID.randomUUID(), UUID.randomUUID().toString() };
	}

	/** Posts the text (and picture) with the token; false when the token or the text is empty. */
	public static synchronized boolean post(String weiboType, String accessToken, String text, String imagePath) {
		if (accessToken == null || accessToken.length() == 0 || text == null || text.trim().length() == 0) {
			return false;
		}
		posts.add(new String[] { weiboType, text, imagePath });
		return true;
	}
}
