/*
 * Holds nine attribute resource ids in one public static array whose element order is fixed by its
 * initializer.
 */
package com.talsazo.hrd;

/**
 * Attribute resource ids.
 */
public final class AttributeIds {
    public static final int[] ATTRIBUTE_IDS = {
            2130969683,
            2130969684,
            2130969685,
            2130969686,
            2130969687,
            2130969688,
            2130969689,
            2130969907,
            2130969934,
    };

}
