package obvelix.chinese.auth;

import java.io.UnsupportedEncodingException;

import org.anddev.andengine.util.Base64;

public class PlayerAuthenticationClient {

	/**
	 * Builds a Basic auth header from "playerId:token:versionCode"; null parts become "null".
	 * NO_WRAP keeps the encoding on one line, however long the token.
	 */
	public String createAuthString(Long playerId, String playerAccessToken, Integer versionCode) throws UnsupportedEncodingException {
        String authPartAsString = String.format("%s:%s:%s", playerId, playerAccessToken, versionCode);
        byte[] rawAsBytes = authPartAsString.getBytes("utf-8");
        authPartAsString = Base64.encodeToString(rawAsBytes, Base64.NO_WRAP);
        authPartAsString = String.format("Basic %s", authPartAsString);
        return authPartAsString;
	}

}
