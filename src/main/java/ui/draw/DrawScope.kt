package ui.draw

/**
 * Scope for drawing operations, with the density conversions of its parent type.
 */
interface DrawScope : l1.d_2
