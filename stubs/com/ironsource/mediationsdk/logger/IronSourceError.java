// Stand-in for the IronSource mediation SDK, an ad service not to be had here: it never fills.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
