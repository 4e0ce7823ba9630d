// Stand-in for the stroke codec of the native library libepaper.so (EPaperParserNative), used where it can't load.
package com.lorvatix.mobile.library.epaper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Plain data streams: stroke style, then points with coordinates relative to the view size. */
class PlainStrokeParser implements StrokeParser {

    @Override
    public byte[] serialize(List<BezierStroke> strokes, int width, int height) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(strokes.size());
            for (BezierStroke s : strokes) {
                out.writeFloat(s.maxStrokeWidth);
                out.writeFloat(s.minStrokeWidth);
                out.writeFloat(s.smoothingRatio);
                out.writeInt(s.strokeColor);
                out.writeInt(s.points.size());
                for (BezierPoint p : s.points) {
                    out.writeFloat(p.x / Math.max(width, 1));
                    out.writeFloat(p.y / Math.max(height, 1));
                    out.writeLong(p.time);
                    out.writeFloat(p.pressure);
                    out.writeInt(p.tool);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    @Override
    public ArrayList<BezierStroke> parse(byte[] data, int width, int height) {
        if (data == null) {
            return null;
        }
        ArrayList<BezierStroke> strokes = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            for (int i = in.readInt(); i > 0; i--) {
                BezierStroke s = new BezierStroke().set(in.readFloat(), in.readFloat(), in.readFloat(), in.readInt());
                for (int j = in.readInt(); j > 0; j--) {
                    s.addPoint(new BezierPoint().set(in.readFloat() * width, in.readFloat() * height,
                            in.readLong(), in.readFloat(), in.readInt(), 0, 0, 0, 0, 0, 0, 0, 0));
                }
                strokes.add(s);
            }
        } catch (IOException e) {
            return null;
        }
        return strokes;
    }
}
