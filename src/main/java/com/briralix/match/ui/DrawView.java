/*
 * Draws a list of coloured lines plus, while a drag is active, a live green line from a start
 * point to the current point. setStart converts a window position to view coordinates and begins
 * the drag, setPos moves the live endpoint, and setDragging switches the live line on or off. The
 * view only reads lines; entries are added from outside. Position and Line are small value types
 * with field-based equals and hashCode.
 */
package com.briralix.match.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DrawView extends View {

    /**
     * Decides whether onDraw paints the live line and whether setPos triggers a redraw.
     */
    public boolean dragging;

    public final Paint paint;

    /**
     * Never added to in this class; callers fill it.
     */
    public final List<Line> lines = new ArrayList<>();

    /**
     * Mask 3 zeroes both coordinates, so the drag starts at the origin.
     */
    public DrawView.Position start = new DrawView.Position(0.0F, 0.0F, 3);

    public DrawView.Position currentPos = new Position(0.0F, 0.0F, 3);

    /**
     * Reused buffer so each position conversion avoids allocating an array.
     */
    public final int[] locationInWindow = new int[2];

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        Paint linePaint = new Paint(-16711936);
        // Stroke width is in pixels; the colour is overwritten before every line is drawn.
        linePaint.setStrokeWidth(10.0F);
        linePaint.setAntiAlias(true);
        this.paint = linePaint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (DrawView.Line line : lines) {
            // The paint is shared, so each line's colour must be set before it is drawn.
            paint.setColor(line.color);
            canvas.drawLine(line.start.x, line.start.y, line.end.x, line.end.y, paint);
        }

        // The line currently being dragged runs from start to currentPos.
        if (dragging) {
            // The live line is always green, whatever colours the stored lines use.
            paint.setColor(Color.GREEN);
            canvas.drawLine(start.x, start.y, currentPos.x, currentPos.y, paint);
        }
    }

    public final void setStart(DrawView.Position pos) {
        // Both points start equal, so the live line has zero length until setPos moves currentPos;
        // Position is immutable, so sharing the instance is harmless.
        currentPos = start = toLocalPosition(pos.x, pos.y);
        dragging = true;
        invalidate();
    }

    public final void setPos(DrawView.Position pos) {
        // The new position is stored even when no drag is active, but the view only redraws while
        // dragging.
        currentPos = toLocalPosition(pos.x, pos.y);
        if (dragging) {
            invalidate();
        }
    }

    // Converts window coordinates to coordinates relative to this view.
    public final DrawView.Position toLocalPosition(float x, float y) {
        // Queried on every call, so the result follows the view if it moves. Example: view at
        // (100, 200) in the window and input (150, 260) gives (50, 60).
        getLocationInWindow(locationInWindow);

        return new DrawView.Position(x - locationInWindow[0], y - locationInWindow[1]);
    }

    /**
     * Ends or resumes the live line without adding anything to lines.
     */
    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
        invalidate();
    }

    public static final class Position {
        public final float x;
        public final float y;

        @Override
        public String toString() {
            return new StringBuilder("Position(x=").append(x).append(", y=").append(y).append(")").toString();
        }

        public Position() {
            this(0.0F, 0.0F, 3);
        }

        public Position(float x, float y) {
            this.x = x;
            this.y = y;
        }

        // Bits 1 and 2 of mask replace x and y with 0.
        public Position(float x, float y, int mask) {
            // Example: Position(5, 7, 1) gives (0, 7); Position(5, 7, 3) gives (0, 0).
            this((mask & 1) != 0 ? 0.0F : x, (mask & 2) != 0 ? 0.0F : y);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Position) {
                    Position position = (Position) other;
                    // Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0,
                    // matching the bit-based hashCode.
                    if (Float.compare(x, position.x) == 0 && Float.compare(y, position.y) == 0) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = Float.floatToIntBits(x) * 31;
            return Float.floatToIntBits(y) + result;
        }
    }

    public static final class Line {

        public final DrawView.Position start;

        public final DrawView.Position end;
        /**
         * The only mutable field; changing it also changes what equals and hashCode return.
         */
        public int color;

        // Bit 4 of mask replaces color with the default green.
        public Line(DrawView.Position start, DrawView.Position end, int color, int mask) {
            // Example: mask 0 keeps the given colour; mask 4 ignores it.
            int lineColor = (mask & 4) != 0 ? Color.GREEN : color;
            this.start = start;
            this.end = end;
            this.color = lineColor;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Line) {
                    Line line = (Line) other;
                    // Objects.equals also treats two null endpoints as equal; hashCode counts a
                    // null endpoint as 0.
                    if (Objects.equals(start, line.start) && Objects.equals(end, line.end) && color == line.color) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = (start != null ? start.hashCode() : 0) * 31;
            return (result + (end != null ? end.hashCode() : 0)) * 31 + color;
        }

        @Override
        public String toString() {
            return new StringBuilder("Line(start=").append(start).append(", end=").append(end).append(", color=")
                    .append(color).append(")").toString();
        }
    }
}
