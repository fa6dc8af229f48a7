package com.talsazo.example;

/**
 * Resource ids used by the example module.
 */
public final class StringResIds {
    /**
     * Compile-time constants are inlined into callers, so changing a value needs those callers
     * rebuilt.
     */
    public static final int TitleStringId = 2131099683;
    public static final int MessageStringId = 2131099857;

}
