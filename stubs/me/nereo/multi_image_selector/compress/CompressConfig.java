/* Small working replacement for multi-image-selector's compress config: the size limit in bytes and the longest side in px a compressed image must keep to, made by its Builder. */
package me.nereo.multi_image_selector.compress;

public class CompressConfig {
    private final int maxSize;
    private final int maxPixel;

    private CompressConfig(Builder b) {
        maxSize = b.maxSize;
        maxPixel = b.maxPixel;
    }

    /** Largest file size in bytes. */
    public int getMaxSize() {
        return maxSize;
    }

    /** Largest width or height in px. */
    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private int maxSize = 200 * 1024;
        private int maxPixel = 1200;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(this);
        }
    }
}
