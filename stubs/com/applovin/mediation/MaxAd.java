// Stand-in for AppLovin MAX: no ad ever loads, so no MaxAd is ever made.
package com.applovin.mediation;

/**
 * Empty, unlike MAX, whose MaxAd has getAdUnitId.
 */
public interface MaxAd {
}
