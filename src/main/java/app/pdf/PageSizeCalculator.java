/*
 * Scales PDF pages to fit a view under a FitPolicy. The constructor calls calculate at once, which
 * fits the widest and the tallest reference pages and derives widthRatio and heightRatio, the
 * scale from original to fitted size. getOptimalSize then multiplies any page's size by those
 * ratios and fits it under the same policy. Each policy sets only the ratio its getOptimalSize
 * branch reads: WIDTH sets widthRatio, HEIGHT sets heightRatio, and BOTH sets both.
 */
package app.pdf;

import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

public class PageSizeCalculator {

    private final Size originalMaxWidthPageSize;
    private final Size originalMaxHeightPageSize;
    private final Size viewSize;
    private FitPolicy fitPolicy;
    private SizeF optimalMaxWidthPageSize;
    private SizeF optimalMaxHeightPageSize;
    private float widthRatio;
    private float heightRatio;
    /**
     * When true, getOptimalSize fits every page to the full view size instead of scaling it by the
     * ratios.
     */
    private boolean toolFitSize;

    public PageSizeCalculator(FitPolicy fitPolicy, Size originalMaxWidthPageSize, Size originalMaxHeightPageSize, Size viewSize, boolean toolFitSize) {
        this.fitPolicy = fitPolicy;
        this.originalMaxWidthPageSize = originalMaxWidthPageSize;
        this.originalMaxHeightPageSize = originalMaxHeightPageSize;
        this.viewSize = viewSize;
        this.toolFitSize = toolFitSize;
        calculate();
    }

    private void calculate() {
        switch (fitPolicy) {
            case HEIGHT: {
                // The tallest page fills the view height and sets the height scale. The widest
                // page is then scaled by that same ratio.
                optimalMaxHeightPageSize = fitHeight(originalMaxHeightPageSize, viewSize.getHeight());
                heightRatio = optimalMaxHeightPageSize.getHeight() / originalMaxHeightPageSize.getHeight();
                SizeF maxWidthHeightSize = fitHeight(originalMaxWidthPageSize, originalMaxWidthPageSize.getHeight() * heightRatio);
                optimalMaxWidthPageSize = maxWidthHeightSize;
                break;
            }
            case BOTH: {
                // Runs three fits: the widest page to the view, then the tallest page at that
                // width scale, then the widest page again at the final height scale, so neither
                // reference page exceeds the view.
                SizeF localOptimalMaxWidthPageSize = fitBoth(originalMaxWidthPageSize, viewSize.getWidth(), viewSize.getHeight());
                float localWidthRatio = localOptimalMaxWidthPageSize.getWidth() / originalMaxWidthPageSize.getWidth();
                optimalMaxHeightPageSize = fitBoth(originalMaxHeightPageSize, originalMaxHeightPageSize.getWidth() * localWidthRatio, viewSize.getHeight());
                heightRatio = optimalMaxHeightPageSize.getHeight() / originalMaxHeightPageSize.getHeight();
                optimalMaxWidthPageSize = fitBoth(originalMaxWidthPageSize, viewSize.getWidth(), originalMaxWidthPageSize.getHeight() * heightRatio);
                widthRatio = optimalMaxWidthPageSize.getWidth() / originalMaxWidthPageSize.getWidth();
                break;
            }
            default: {
                // The default branch handles WIDTH. A view width of 1080 and a widest page of
                // 600x800 give 1080x1440 and widthRatio 1.8. A tallest page of 500x1000 is then
                // fitted to width 900, giving 900x1800.
                optimalMaxWidthPageSize = fitWidth(originalMaxWidthPageSize, viewSize.getWidth());
                widthRatio = optimalMaxWidthPageSize.getWidth() / originalMaxWidthPageSize.getWidth();
                optimalMaxHeightPageSize = fitWidth(originalMaxHeightPageSize, originalMaxHeightPageSize.getWidth() * widthRatio);
                break;
            }
        }
    }

    private SizeF fitBoth(Size size, float width, float height) {
        // Fits to width first, then shrinks to the height limit if needed. A 600x800 page in
        // 1080x1200 first gets height 1440, which is over 1200, so it becomes 900x1200.
        float ratio = (float) size.getWidth() / (float) size.getHeight();
        float w = width;
        float h = (float) Math.floor(w / ratio);
        if (h > height) {
            h = height;
            w = (float) Math.floor(h * ratio);
        }
        return new SizeF(w, h);
    }

    private SizeF fitHeight(Size size, float height) {
        // The ratio here is height over width, the inverse of the other fits. The width is floored
        // to a whole pixel.
        float ratio = size.getHeight() / (float) size.getWidth();
        float w = (float) Math.floor(height / ratio);
        float h = height;
        return new SizeF(w, h);
    }

    private SizeF fitWidth(Size size, float width) {
        float ratio = (float) size.getWidth() / (float) size.getHeight();
        float w = width;
        float h = (float) Math.floor(w / ratio);
        return new SizeF(w, h);
    }

    public SizeF getOptimalSize(Size size) {
        // A page with a zero or negative side gets 0x0, which also avoids dividing by zero when
        // the fit computes its aspect ratio.
        if (size.getWidth() <= 0 || size.getHeight() <= 0) {
            return new SizeF(0, 0);
        }
        float maxWidth = toolFitSize ? viewSize.getWidth() : size.getWidth() * widthRatio;
        float maxHeight = toolFitSize ? viewSize.getHeight() : size.getHeight() * heightRatio;

        switch (fitPolicy) {
            case HEIGHT:
                return fitHeight(size, maxHeight);
            case BOTH:
                return fitBoth(size, maxWidth, maxHeight);
            default:
                return fitWidth(size, maxWidth);
        }
    }

    /**
     * @return the optimalMaxHeightPageSize
     */
    public SizeF getOptimalMaxHeightPageSize() {
        return optimalMaxHeightPageSize;
    }

    /**
     * @return the optimalMaxWidthPageSize
     */
    public SizeF getOptimalMaxWidthPageSize() {
        return optimalMaxWidthPageSize;
    }
}
