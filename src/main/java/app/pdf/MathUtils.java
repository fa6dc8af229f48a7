package app.pdf;

public class MathUtils {

	/**
	 * Round float up to int, for values above -16384
	 */
	public static int ceilToInt(float val) {
		// The offset keeps the sum positive, so the int cast truncates as a floor. Adding almost 1
		// makes it a ceiling: 2.3 gives 16387 and then 3, while 2.0 gives 2.
		return (int) (val + 16384.999999999996) - 16384;
	}

	/**
	 * Round float down to int, for values above -16384
	 */
	public static int roundToInt(float val) {
		// This floors rather than rounds: -2.5 becomes 16381.5, then 16381, then -3. Below -16384
		// the cast truncates toward zero.
		return (int) (val + 16384.0) - 16384;
	}

	/**
	 * Restrict value to between min & max range
	 */
	public static float clamp(float val, float min, float max) {
		if (val <= min)
			return min;
		else if (val >= max)
			return max;
		else
			return val;
	}

	/**
	 * Smaller of the two values
	 */
	public static float min(float a, float b) {
		// If b is NaN, a is returned. If a is NaN, NaN is returned.
		return (a > b ? b : a);
	}

	/**
	 * Larger of the two values
	 */
	public static float max(float a, float b) {
		// NaN handling is the same as in min: a NaN second argument is ignored.
		return (a < b ? b : a);
	}
}
