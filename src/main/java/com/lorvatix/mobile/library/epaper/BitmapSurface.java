/*
 * Splits a width-by-height drawing area into square tiles of TILE_LENGTH pixels, each with its own
 * Bitmap and a Canvas shifted so callers draw in whole-surface coordinates. drawDot stamps a
 * filled circle only into tiles whose bounds overlap it and marks them as holding content, and
 * drawLine builds on drawDot. drawTo and snapshot copy only marked tiles onto a target canvas at
 * their offsets. clear erases marked tiles but leaves them marked until the next drawTo, which
 * paints the blank tile once and then unmarks it. release must come last, since it drops every
 * tile's bitmap and canvas.
 */
package com.lorvatix.mobile.library.epaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A DrawSurface which consists of several Bitmaps with fixed size.
 */
class BitmapSurface implements DrawSurface {

    /**
     * Side in pixels of every tile; the last column and row may reach past width and height.
     */
    private static final int TILE_LENGTH = 256;
    /**
     * Margin added on each side of a tile's bounds; at zero the bounds are exactly the tile
     * square.
     */
    private static final float OVERLAP_LENGTH = 0.0f;

    private static final int[] PRESET_TABLE = new int[]{
            1090453504, 1090518784, 1073807104,
            1073742079, 1090453759, 1084882944,
            1084926464, 1073785344, 1073741994,
            1084883114, 1081540608, 1081571072,
            1073772288, 1073741943, 1081540727
    };

    private final int width;
    private final int height;
    private final Bitmap.Config config;
    private final int background;
    private final int columns;
    private final int rows;
    private final Tile[] tiles;

    /**
     * One rect shared by every drawDot call, so drawDot calls must not run at the same time.
     */
    private final RectF scratchRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BitmapSurface(int width, int height, Bitmap.Config config, int background) {
        this.width = width;
        this.height = height;
        this.config = config;
        this.background = background;
        // Ceiling division: a width of 600 gives 600 / 256 = 2 plus 1 for the remaining 88 pixels,
        // so 3 columns covering 768 pixels.
        columns = width / TILE_LENGTH + (width % TILE_LENGTH == 0 ? 0 : 1);
        rows = height / TILE_LENGTH + (height % TILE_LENGTH == 0 ? 0 : 1);
        // Tiles are stored row by row, so index = row * columns + column, which tileRow and
        // tileColumn undo.
        tiles = new Tile[columns * rows];
        for (int i = 0; i < columns * rows; i++) {
            tiles[i] = createTile(i);
        }
    }

    /**
     * Builds the tile at a row-major index; with 3 columns, index 4 gives row 1 and column 1, so
     * the tile covers 256..512 on both axes.
     */
    private Tile createTile(int index) {
        Bitmap bitmap = Bitmap.createBitmap(TILE_LENGTH, TILE_LENGTH, config);
        bitmap.eraseColor(background);
        Canvas canvas = new Canvas(bitmap);
        int row = tileRow(index);
        int column = tileColumn(index);
        float left = column * TILE_LENGTH;
        float top = row * TILE_LENGTH;
        RectF region = new RectF(
                left - OVERLAP_LENGTH, top - OVERLAP_LENGTH,
                left + TILE_LENGTH + OVERLAP_LENGTH, top + TILE_LENGTH + OVERLAP_LENGTH
        );
        // Shifting by (-left, -top) lets drawing use surface coordinates: surface point (256, 256)
        // lands on this bitmap's pixel (0, 0).
        canvas.translate(-left, -top);
        return new Tile(bitmap, canvas, region);
    }

    private int tileRow(int index) {
        return index / columns;
    }

    private int tileColumn(int index) {
        return index % columns;
    }

    @Override
    public Bitmap snapshot() {
        // The full bitmap starts as background because drawTo skips tiles without content, and
        // those areas must still show background.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        bitmap.eraseColor(background);
        drawTo(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void drawLine(float startX, float startY, float endX, float endY, Paint paint) {
        // Stamps dots of radius strokeWidth / 2 along the segment, one pixel apart up to radius
        // 16. Larger radii step by sqrt(1 + 0.1 * (radius - 16)^2), so radius 26 steps about 3.3
        // pixels. A zero-length line still gets one dot at the start. The end point is drawn only
        // when a step lands exactly on length.
        float length = GeometryUtils.distance(startX, startY, endX, endY);
        float radius = paint.getStrokeWidth() / 2;
        float filled = 0;
        while (filled <= length) {
            // Rate is 0 on the first dot so a zero length never divides 0 by 0.
            float rate = filled == 0 ? 0 : filled / length;
            drawDot(GeometryUtils.lerp(startX, endX, rate), GeometryUtils.lerp(startY, endY, rate), radius, paint);
            // Thick lines place their dots further apart
            if (radius > 16.0f) {
                filled += Math.sqrt(1 + 0.1f * Math.pow(radius - 16.0f, 2));
            } else {
                filled++;
            }
        }
    }

    @Override
    public void drawDot(float centerX, float centerY, float radius, Paint paint) {
        // The circle's bounding square decides which tiles must receive the dot.
        scratchRect.set(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);
        // Every tile is tested for every dot, so a dot that straddles a tile border is drawn into
        // each tile it touches.
        for (Tile tile : tiles) {
            if (GeometryUtils.intersects(tile.bounds, scratchRect)) {
                tile.canvas.drawCircle(centerX, centerY, radius, paint);
                tile.hasContent = true;
                // A new dot cancels an erase still pending from clear, so drawTo keeps the tile
                // marked after drawing it.
                tile.needsErase = false;
            }
        }
    }

    @Override
    public void drawTo(Canvas canvas) {
        for (Tile tile : tiles) {
            if (tile.hasContent) {
                canvas.drawBitmap(tile.bitmap, tile.bounds.left, tile.bounds.top, null);
                // An erased tile is drawn once more so the target gets background over the old
                // strokes; it is then unmarked and later drawTo calls skip it.
                if (tile.needsErase) {
                    tile.needsErase = false;
                    tile.hasContent = false;
                }
            }
        }
    }

    @Override
    public void clear() {
        for (Tile tile : tiles) {
            // Unmarked tiles already hold only background, so just marked tiles need erasing.
            if (tile.hasContent) {
                tile.bitmap.eraseColor(background);
                tile.needsErase = true;
            }
        }
    }

    @Override
    public void release() {
        for (Tile tile : tiles) {
            // Each tile recycles its bitmap and detaches its canvas, so no drawing call may
            // follow.
            tile.recycle();
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    private static class Tile {
        final RectF bounds;
        Bitmap bitmap;
        Canvas canvas;
        boolean hasContent;
        boolean needsErase;

        Tile(Bitmap bitmap, Canvas canvas, RectF bounds) {
            this.bitmap = bitmap;
            this.canvas = canvas;
            this.bounds = bounds;
        }

        void recycle() {
            bitmap.recycle();
            bitmap = null;
            canvas.setBitmap(null);
            canvas = null;
            hasContent = false;
            needsErase = false;
        }
    }
}
