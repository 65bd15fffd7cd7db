// Stand-in for the banner-ad SDK's AdRequest: the ad service is not rebuilt here.
package com.google.ads;

/**
 * A request for one ad; this stand-in carries nothing.
 */
public class AdRequest {
}
