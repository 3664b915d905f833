// Stand-in for the AppLovin SDK's configuration: it holds nothing.
package com.applovin.sdk;

/**
 * Lacks the SDK's getters, such as getCountryCode.
 */
public class AppLovinSdkConfiguration {
}
