/*
 * Holds shared PDF viewer settings as non-final static fields, so any caller can change them for
 * every later reader.
 */
package app.pdf;

public class PdfConstants {
    public static float zoomStep = 0.3F;
    public static float maxScale = 256.0f;
    public static int defaultPadding = 20;
    public static boolean debugMode = false;

    public static class ZoomLimits {
        public static float minZoom = 10.0F;
        public static float defaultZoom = 1.0F;
    }

    public static class PageDefaults {

        public static int maxWidth = 120;
        public static int pageGap = 8;
    }
}
