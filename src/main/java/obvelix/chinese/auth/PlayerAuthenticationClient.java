package obvelix.chinese.auth;

import java.io.UnsupportedEncodingException;

import org.anddev.andengine.util.Base64;

public class PlayerAuthenticationClient {

	/**
	 * Builds a Basic auth header from "playerId:token:versionCode"; null parts become "null". Trim
	 * drops the trailing newline Base64 may add.
	 */
	public String createAuthString(Long playerId, String playerAccessToken, Integer versionCode) throws UnsupportedEncodingException {
        String authPartAsString = String.format("%s:%s:%s", playerId, playerAccessToken, versionCode);
        byte[] rawAsBytes = authPartAsString.getBytes("utf-8");
        authPartAsString = Base64.encodeToString(rawAsBytes, 0).trim();
        authPartAsString = String.format("Basic %s", authPartAsString);
        return authPartAsString;
	}

}
