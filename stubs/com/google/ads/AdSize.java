// Stand-in for the banner-ad SDK's AdSize: the ad service is not rebuilt here.
package com.google.ads;

/**
 * A banner's height in density-independent pixels.
 */
public class AdSize {

	/**
	 * Holds only a height; the SDK's BANNER is also 320 dp wide, which this stub does not record.
	 */
	public static final AdSize BANNER = new AdSize(50);

	private final int height;

	public AdSize(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
