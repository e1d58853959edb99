/* Stand-in for SVGAPlayer's SVGAVideoEntity (no SVGA decoding here): an empty movie naming the source it was parsed from. */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;

    public SVGAVideoEntity(String source) { this.source = source; }

    public String getSource() { return source; }
}
