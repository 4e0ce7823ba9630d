package com.lorvatix.mobile.library.epaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines encoding logic from {@link BezierStroke}s to byte array, and decoding logic from byte
 * arrays to BezierStrokes.
 */
interface StrokeParser {

    /**
     * Create a byte array which expresses the given BezierStrokes.
     */
    byte[] serialize(List<BezierStroke> strokes, int scaledWidth, int scaledHeight);

    /**
     * @param scaledWidth  the proportional width of the content.
     * @param scaledHeight the proportion height of the content.
     * @return the decoded {@link BezierStroke} list.
     */
    ArrayList<BezierStroke> parse(byte[] source, int scaledWidth, int scaledHeight);
}
