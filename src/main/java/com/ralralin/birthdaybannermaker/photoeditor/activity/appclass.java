/*
 * Application class that installs multidex when the base context is attached. In onCreate it
 * selects the "max" mediation provider and then starts AppLovin SDK initialization with a
 * listener.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;

public class appclass extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext makes secondary dex files available before onCreate and
        // the rest of the app code run.
        MultiDex.install(this);
    }

        @Override
    public void onCreate(){
        super.onCreate();
            // The provider is set before initializeSdk so that initialization sees it.
            AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
            AppLovinSdk.initializeSdk( this, new AppLovinInitListener(this));
        }

}
