/*
 * Chooses whether pages are fitted to view width, height, or both.
 */
package app.pdf;

public enum FitPolicy {
	WIDTH,
	HEIGHT,
	BOTH
}
