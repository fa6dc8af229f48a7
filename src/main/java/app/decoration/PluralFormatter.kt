package app.decoration

/**
 * Utility class for formatting strings based on plural rules.
 *
 * This is a simple implementation that uses a pipe `|` to separate
 * singular and plural forms.
 *
 * Example: `"student | students"`
 */
object PluralFormatter {

    /** Some callers reach the object through `instance`. */
    val instance: PluralFormatter get() = this

    /** Some callers name formatChoice `format`. */
    fun format(choice: String, count: Int?): String = formatChoice(choice, count)

    /**
     * Formats a plural string choice based on the given count.
     *
     * @param choice A string containing the singular and plural forms separated by a pipe `|`.
     * @param count The count that determines whether the singular or plural form will be used.
     * @return A formatted string with the correct pluralization and count.
     *
     * Rules:
     * - If `count` is 1 or negative, use the first (singular) form.
     * - If `count` is 0 or null, use the plural form.
     * - If `count > 1`, use the plural form.
     * - If no `|` separator, the string is returned as-is with the count.
     */
    fun formatChoice(choice: String, count: Int?): String {
        val cnt = count ?: 0
        // The separator must have spaces around it. "student|students" stays one item and counts
        // as having no separator, and three forms fall to the first one.
        val formats = choice.split(" | ")

        return if (formats.size == 2) {
            // Only 1 and negatives are singular: "student | students" gives "1 student", "-2
            // student", "0 students" and "3 students".
            if (cnt <= 1 && cnt != 0) {
                String.format("%d %s", cnt, formats[0])
            } else {
                String.format("%d %s", cnt, formats[1])
            }
        } else {
            // With no separator the whole choice follows the count, e.g. "item" with 4 gives "4
            // item".
            String.format("%d %s", cnt, formats[0])
        }
    }

    /**
     * Picks only the appropriate choice (singular or plural) without adding the count.
     *
     * @param choice A string containing the singular and plural forms separated by a pipe `|`.
     * @param count The count that determines which form will be selected.
     * @return The selected singular or plural string without the number prefix.
     */
    fun pickChoice(choice: String, count: Int?): String {
        val cnt = count ?: 0
        val formats = choice.split(" | ")

        return if (formats.size == 2) {
            // The singular and plural rule is the same as in formatChoice, without the number.
            if (cnt <= 1 && cnt != 0) {
                formats[0]
            } else {
                formats[1]
            }
        } else {
            formats[0]
        }
    }
}
