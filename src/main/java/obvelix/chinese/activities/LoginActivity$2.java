package obvelix.chinese.activities;

import obvelix.chinese.interfaces.IWebResponseHandler;
import obvelix.chinese.meta.transport.GoogleAuthResponse;

/**
 * Passes the backend's auth response or error to the login activity; exactly one of the two is
 * expected to be set.
 */
class LoginActivity$2 implements IWebResponseHandler<GoogleAuthResponse> {

    final LoginActivity _activity;

    LoginActivity$2(LoginActivity activity) {
        this._activity = activity;
    }

    @Override
    public void onWebRequestComplete(GoogleAuthResponse result, Exception error) {
        this._activity.onCreateOrUpdateComplete(result, error);
    }
}
