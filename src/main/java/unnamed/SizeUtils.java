/*
 * Rounds a size to two decimals: 3.14159 times 100 is 314.159, rounded to 314, then divided back
 * to 3.14.
 */
package unnamed;

/**
 * 大小保留两位小数
 */
public class SizeUtils {
	public static double format(double size) {
		return Math.round(size * 100) / 100.0;
	}
}
