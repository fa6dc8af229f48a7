/*
 * Four alignment choices for a page: start, center, end, none.
 */
package app.pdf;

public enum PageAlignment {
	START,
	CENTER,
	END,
	NONE
}
