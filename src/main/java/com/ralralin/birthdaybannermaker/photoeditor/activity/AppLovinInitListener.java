/*
 * Receives AppLovin's callback when SDK initialization finishes. It keeps the application it was
 * built for and does nothing on completion.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener
{
    final appclass application;

    AppLovinInitListener(appclass app)
    {
        application = app;
    }

    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration config)
    {
    }
}
