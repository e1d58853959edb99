/* Small working replacement for multi-image-selector's compress image: one image queued for compression (original path and, once done, the compressed file's path). */
package me.nereo.multi_image_selector.compress;

public class CompressImage {
    private final String originalPath;
    private String compressPath;

    private CompressImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static CompressImage of(String path) {
        return new CompressImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The compressed file (the original when it already kept to the limits), null before compression. */
    public String getCompressPath() {
        return compressPath;
    }

    void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
