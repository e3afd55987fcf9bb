/*
 * Application entry point that, on process start, keeps the application context, starts
 * Crashlytics through Fabric, points Mylog at a Crashlytics gateway and logs a startup line.
 */
package obvelix.chinese;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import obvelix.chinese.logging.CrashlyticsLogGateway;
import obvelix.chinese.logging.Mylog;

public class App extends Application {

    public Context AppContext;


    @Override
    public void onCreate() {
        super.onCreate();
        init();

    }

    private void init() {
        AppContext = this.getApplicationContext();

        // This line goes to whatever gateway Mylog had before setGateway below.
        Mylog.d("Initializing crashlytics...");
        Fabric.with(this, new Crashlytics());
        Mylog.setGateway(new CrashlyticsLogGateway());
        Mylog.d(String.format("--Chinese Showdown v%s started-- Debug? %s", 50, false));
    }


}
