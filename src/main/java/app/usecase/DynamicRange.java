/*
 * Dynamic ranges with their bit depths: SDR is 8 bits and HDR is 10.
 */
package app.usecase;

public enum DynamicRange {
    SDR(8), HDR(10);

    public final int bitDepth;

    DynamicRange(int bitDepth) {
        this.bitDepth = bitDepth;
    }
}
