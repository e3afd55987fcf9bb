package obvelix.chinese.activities;

import obvelix.chinese.interfaces.IGenericCallback;

/**
 * Hands the fetched auth token to the login activity.
 */
class LoginActivity$1 implements IGenericCallback<String> {

    final LoginActivity _activity;

    LoginActivity$1(LoginActivity activity) {
        this._activity = activity;
    }

    @Override
    public void callBack(String data) {
        this._activity.createOrUpdateGoogleAccount(data);
    }
}
