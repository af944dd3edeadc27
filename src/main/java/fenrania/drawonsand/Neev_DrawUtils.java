/*
 * Shares static width and height fields and one Random for jitter.
 */
package fenrania.drawonsand;

import java.util.Random;

public class Neev_DrawUtils {

	public static int width;
	public static int height;

	public static final Random RANDOM = new Random();

	/**
	 * nextFloat in [0,1) maps to [-1,1), so amplitude 5 gives [-5,5).
	 */
	public static float getRandomOffset(float aAmplitude) {
		return (RANDOM.nextFloat() * 2 - 1) * aAmplitude;
	}
}
