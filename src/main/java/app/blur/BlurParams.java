/*
 * Mutable settings for a blur: target size, blur radius and downscale factor.
 */
package app.blur;

public final class BlurParams {
	public int width;
	public int height;
	public int radius = 25;
	public int scale = 1;
}
