// Stand-in for AppLovin MAX, an ad service not to be had here: it initializes at once and never fills.
package com.applovin.mediation;

public interface MaxError {
}
