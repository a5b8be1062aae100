/*
 * Draws one data series onto a GraphView canvas as a line, with optional filled circles on the
 * points and an optional translucent area down to the bottom of the content. draw() maps each
 * point of the visible x range from viewport values to pixels and clips every segment to the
 * content box. It then strokes each segment at once or collects them into one path, and registers
 * unclipped end points. When animated is set, segments beyond highestAnimatedX grow from
 * animBasePointX over 333 ms and request further frames; highestAnimatedX and animationStart
 * persist between draws. init(), run by both constructors, creates the paints, paths and styles
 * that everything else dereferences.
 */
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewCompat;
import android.view.animation.AccelerateInterpolator;

import com.jjoe64.graphview.GraphView;

import java.util.Iterator;

/**
 * a line graph series with optional circles on the data points
 * and an optional filled area under the line.
 */
public class LineGraphSeries<E extends DataPointInterface> extends BaseSeries<E> {
    /**
     * holds the style configuration
     * for the line series
     */
    private final class Styles {
        /**
         * thickness (width) of the line
         * in pixel
         */
        private int thickness = 5;

        /**
         * draw the area under the line?
         */
        private boolean drawBackground = false;

        /**
         * draw a filled circle on each data point
         */
        private boolean drawDataPoints = false;

        /**
         * radius of the data point circles
         * in pixel
         */
        private float dataPointsRadius = 10f;

        /**
         * color of the area under the line
         */
        private int backgroundColor = Color.argb(100, 172, 218, 255);
    }

    /**
     * a paint object for the graph line
     */
    private Paint paint;

    /**
     * paint for the area under the line
     */
    private Paint paintBackground;

    /**
     * highest x value already animated
     */
    private double highestAnimatedX = Double.NaN;

    /**
     * start time of the current animation frame
     */
    private long animationStart;

    /**
     * Shapes animation progress. Built with factor 2 in init(), so ratio = progress^4; progress 0.5
     * gives 0.0625.
     */
    private AccelerateInterpolator animationInterpolator;

    /**
     * outline of the area under the line
     */
    private Path pathBackground;

    /**
     * the line, when it is drawn as one path
     */
    private Path path;

    /**
     * draw the line as one path instead of single segments
     */
    private boolean drawAsPath = false;

    /**
     * number of restarted animation frames
     */
    private int animationStartFrameNo;

    /**
     * Created in init(), which both constructors run, so setters and draw() always find it.
     */
    private Styles styles;

    /**
     * the data is progressively displayed
     */
    private boolean animated;

    /**
     * to override the default line paint
     */
    private Paint customPaint;

    /**
     * creates the series without data
     */
    public LineGraphSeries() {
        super();
        // Creates the paints, paths and style holder that drawing dereferences, so every
        // constructor must call this first.
        init();
    }

    /**
     * creates a series with the given data array
     * @param data
     */
    public LineGraphSeries(E[] data) {
        super(data);
        init();
    }

    /**
     * draw multiple lines a time
     * @param canvas
     * @param pts
     * @param paint
     */
    private void drawLines(Canvas canvas, float[] pts, Paint paint) {
        // Canvas.drawLines reads four floats per segment; draw() passes one segment per call.
        canvas.drawLines(pts, paint);
    }

    /**
     * logic that is shared between all constructors
     */
    protected void init() {
        // Each call restores the default styles, so calling init again drops earlier settings.
        styles = new Styles();
        paint = new Paint();
        // Round caps let separately drawn segments meet without notches at the joints.
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke is the style the lines and the path need; circle drawing switches to fill and
        // back.
        paint.setStyle(Paint.Style.STROKE);
        // A new Paint fills by default, which is what the closed area under the line needs.
        paintBackground = new Paint();
        pathBackground = new Path();
        path = new Path();
        animationInterpolator = new AccelerateInterpolator(2);
    }

    /**
     * changes the color of the area under the line
     * to the given color, transparency included.
     * @param backgroundColor new background color
     */
    @SuppressWarnings("unused")
    public void setBackgroundColor(int backgroundColor) {
        // Read on the next draw; the alpha part sets how transparent the area is (the default
        // alpha is 100 of 255).
        styles.backgroundColor = backgroundColor;
    }

    /**
     * draws the line series to the canvas
     * called from the GraphView
     *
     * @param graphView GraphView
     * @param canvas   canvas
     * @param isSecondScale true when it is the second scale
     */
    @Override
    public void draw(GraphView graphView, Canvas canvas, boolean isSecondScale) {
        // Runs before any registerDataPoint call of this pass.
        resetDataPoints();
        // get data
        double maxX = graphView.getViewport().getMaxX(false);
        // The x range always comes from the viewport; only the y range switches to the second
        // scale.
        double minX = graphView.getViewport().getMinX(false);
        double maxY;
        double minY;
        if (isSecondScale) {
            maxY = graphView.getSecondScale().getMaxY(false);
            minY = graphView.getSecondScale().getMinY(false);
        } else {
            maxY = graphView.getViewport().getMaxY(false);
            minY = graphView.getViewport().getMinY(false);
        }
        // Only the points returned for the visible x range are drawn.
        Iterator<E> values = getValues(minX, maxX);

        // before set paint attributes ...
        paint.setStrokeWidth(styles.thickness);
        // Reapplied on every draw, so changes to thickness or color show on the next frame.
        paint.setColor(getColor());
        paintBackground.setColor(styles.backgroundColor);

        Paint localPaint = paint;
        // An override paint is used as it is. The width and color set above apply only to c.
        if (customPaint != null) {
            localPaint = customPaint;
        }

        // reset path
        path.reset();
        // The area path is only built and drawn when the background is enabled.
        if (styles.drawBackground) {
            // With the area off, its path is neither reset nor drawn.
            pathBackground.reset();
        }

        // for background rect
        float firstOriginX = -1;
        // -1 marks that the area path has no start point yet. It is tested again before closing
        // the area.
        float firstOriginY = -1;
        // for skipping points that are too close together
        float lastDrawnX = 0;

        // calculate values
        double diffY = maxY - minY;
        // A zero range makes the ratios infinite or NaN; NaN pixel values are caught before
        // drawing.
        double diffX = maxX - minX;
        // Pixel box of the plot area; the coordinates below stay relative to it until offsets are
        // added.
        float contentHeight = graphView.getGraphContentHeight();
        float contentWidth = graphView.getGraphContentWidth();
        float contentLeft = graphView.getGraphContentLeft();
        float contentTop = graphView.getGraphContentTop();
        // for animation
        float animBasePointX = contentLeft;

        // Counts the points read so far; zero marks the first visible point.
        int i = 0;
        // Pixel position of the previous point; the clipping below moves it only within the
        // current segment.
        double lastRealX = 0;
        double lastRealY = 0;
        // last drawn end point, used to close the background
        double lastUsedEndY = 0;
        // End of the last segment, animated x included; the area closes from it down to the
        // bottom.
        double lastUsedEndX = 0;
        while (values.hasNext()) {
            E value = values.next();

            // With minY 0, maxY 50, height 300 and y-value 20, this gives 120 px above the bottom.
            double valY = value.getY() - minY;
            double ratY = valY / diffY;
            double y = contentHeight * ratY;

            double valueX = value.getX();
            double valX = valueX - minX;
            double ratX = valX / diffX;
            // x and y are pixels from the content's left and bottom edges. For example, minX 0,
            // maxX 10, width 500 and x-value 4 give x 200.
            double x = contentWidth * ratX;

            // A segment needs a previous point, so the first point only gets its circle.
            if (i > 0) {
                // End of the segment after clipping to the content box.
                double curX;
                double curY;
                // the end point was clipped, so it gets no data point
                boolean isOverdrawEndPoint;
                // the segment lies completely outside the viewport
                boolean skipDraw = false;
                // the segment was clipped vertically
                boolean isOverdraw = false;

                // overhead right
                if (x > contentWidth) {
                    // Only the end is clipped on the right. If the previous point also lies past
                    // the edge, the end lands left of the start, and the segment is skipped
                    // further down.
                    curX = contentWidth;
                    // This is the y where the segment crosses the right edge. For example, last
                    // (400,100), next (600,300) and width 500 give 200.
                    curY = lastRealY + (contentWidth - lastRealX) * (y - lastRealY) / (x - lastRealX);
                    isOverdrawEndPoint = true;
                } else {
                    curX = x;
                    curY = y;
                    isOverdrawEndPoint = false;
                }

                // overhead bottom
                if (curY < 0) {
                    if (lastRealY < 0) {
                        // Both ends are below the bottom, so nothing is drawn, but the end is
                        // still clamped for the area path.
                        skipDraw = true;
                    } else {
                        // Moves the end back to where the segment meets the bottom edge.
                        curX = lastRealX + (0 - lastRealY) * (curX - lastRealX) / (curY - lastRealY);
                    }
                    // For previous (100, 50) and end (200, -50), the end was moved to x 150 before
                    // y is set to 0.
                    curY = 0;
                    isOverdrawEndPoint = true;
                    isOverdraw = true;
                }

                // overhead top
                if (curY > contentHeight) {
                    if (lastRealY > contentHeight) {
                        // Both ends are above the top, so nothing is drawn.
                        skipDraw = true;
                    } else {
                        // Same interpolation as at the bottom, against the top edge.
                        curX = lastRealX + (contentHeight - lastRealY) * (curX - lastRealX) / (curY - lastRealY);
                    }
                    curY = contentHeight;
                    isOverdrawEndPoint = true;
                    isOverdraw = true;
                }

                // overhead left
                if (lastRealX < 0) {
                    // set beginning of path to last visible point
                    lastRealY = curY - (0 - curX) * (curY - lastRealY) / (lastRealX - curX);
                    // For previous (-100, 0) and end (100, 200), the start becomes (0, 100).
                    lastRealX = 0;
                }

                // The extra pixel shifts all drawing just right of the content's left edge,
                // matching the first point's circle below.
                float offsetX = contentLeft + 1;
                // start of the segment before the vertical clipping of the last point
                float firstX = (float) lastRealX + offsetX;
                // The start is clamped after firstX was taken, so the area can begin at the
                // unclamped x.
                if (lastRealY < 0) {
                    // Moves the start along the segment to where it meets the bottom, unless the
                    // segment is skipped anyway.
                    if (!skipDraw) {
                        lastRealX = curX - (0 - curY) * (curX - lastRealX) / (lastRealY - curY);
                    }
                    lastRealY = 0;
                    isOverdraw = true;
                }
                if (lastRealY > contentHeight) {
                    if (!skipDraw) {
                        // Same correction against the top edge.
                        lastRealX = curX - (contentHeight - curY) * (curX - lastRealX) / (lastRealY - curY);
                    }
                    lastRealY = contentHeight;
                    isOverdraw = true;
                }

                float startX = (float) lastRealX + offsetX;
                // Canvas y grows downward, so data y is flipped. With top 20, height 300 and y
                // 100, this gives 220.
                float startY = (float) (contentTop - lastRealY) + contentHeight;
                // End in canvas pixels, with the same offset and y flip as the start.
                float endX = (float) curX + offsetX;
                float endY = (float) (contentTop - curY) + contentHeight;

                // A segment that runs leftward after clipping is not drawn.
                if (endX < startX) {
                    skipDraw = true;
                }

                // end x, moved by the animation
                float animEndX = endX;
                // NaN coordinates, from NaN values or a 0/0 ratio, draw nothing.
                if (!skipDraw && !Float.isNaN(startY) && !Float.isNaN(endY)) {
                    // Without animation, every segment is drawn at full length at once.
                    if (animated) {
                        // i only grows, because animatedUpTo is reached only for x-values above
                        // it. Points at or below it are drawn without animation.
                        if (Double.isNaN(this.highestAnimatedX) || this.highestAnimatedX < valueX) {
                            long curTime = System.currentTimeMillis();
                            // While l is below 15, each animated segment restarts the clock, which
                            // holds progress at 0. After that the clock runs on.
                            if (animationStart == 0) {
                                // first frame
                                animationStart = curTime;
                                animationStartFrameNo = 0;
                            } else if (animationStartFrameNo < 15) {
                                // in between, next frame
                                animationStart = curTime;
                                animationStartFrameNo++;
                            }
                            // Each animation takes 333 ms. For example, 166 ms elapsed gives
                            // progress about 0.5 and ratio about 0.0625.
                            float progress = (curTime - animationStart) / 333F;
                            float ratio = animationInterpolator.getInterpolation(progress);

                            if (progress <= 1) {
                                // Scales the segment from animBasePointX and never lets its start
                                // move left of that point.
                                startX = Math.max((startX - animBasePointX) * ratio + animBasePointX, animBasePointX);
                                // Asks the view to draw again on the next animation frame, which
                                // is what advances progress; once an animation is finished, no
                                // more frames are requested.
                                ViewCompat.postInvalidateOnAnimation(graphView);
                                // The end scales by the same ratio, so the segment grows out from
                                // the base point; at ratio 0.5, an end 200 px right of the base is
                                // drawn 100 px right of it.
                                animEndX = (endX - animBasePointX) * ratio + animBasePointX;
                            } else {
                                // Once finished, later frames draw this point at its full
                                // position.
                                animatedUpTo(valueX);
                            }
                        } else {
                            // already animated
                            animBasePointX = endX;
                        }
                    }

                    // Clipped end points get neither a circle nor the a(endX, endY, value) call.
                    if (!isOverdrawEndPoint) {
                        // draw big point
                        if (styles.drawDataPoints) {
                            // The line paint strokes. It is switched to fill for the circle and
                            // then restored, so later segments still stroke.
                            Paint.Style old = localPaint.getStyle();
                            localPaint.setStyle(Paint.Style.FILL);
                            // Placed at the animated x, so the circle moves with the growing line.
                            canvas.drawCircle(animEndX, endY, styles.dataPointsRadius, localPaint);
                            localPaint.setStyle(old);
                        }

                        // Takes the unanimated endX, unlike the circle.
                        registerDataPoint(endX, endY, value);
                    }

                    // Off by default, so segments are normally stroked one by one as they are
                    // reached.
                    if (drawAsPath) {
                        // Each segment starts its own subpath, so the path holds no joins between
                        // segments.
                        path.moveTo(startX, startY);
                    }
                    // Segments that end within 0.3 px horizontally of the last drawn end are
                    // dropped, which thins dense data. lastDrawnX only moves when something is
                    // drawn.
                    if (Math.abs(endX - lastDrawnX) > 0.3f) {
                        if (drawAsPath) {
                            // In path mode the segment is only recorded here; it is stroked once
                            // after the loop.
                            path.lineTo(animEndX, endY);
                        } else {
                            // Strokes this segment at once with the chosen paint.
                            drawLines(canvas, new float[]{startX, startY, animEndX, endY}, localPaint);
                        }
                        // The unanimated end is stored, so thinning compares real positions even
                        // while the animation runs.
                        lastDrawnX = endX;
                    }
                }

                if (styles.drawBackground) {
                    // After vertical clipping, the area first runs along the clamped edge from the
                    // unclamped start x.
                    if (isOverdraw) {
                        if (firstOriginX == -1) {
                            // Starts the area at the start x from before clamping, on the clamped
                            // edge.
                            pathBackground.moveTo(firstX, startY);
                            firstOriginY = startY;
                            firstOriginX = firstX;
                        }
                        // Runs along the clamped edge to the clipped start.
                        pathBackground.lineTo(startX, startY);
                    }
                    if (firstOriginX == -1) {
                        // For an unclipped first segment, the area starts at the segment's start.
                        pathBackground.moveTo(startX, startY);
                        firstOriginX = startX;
                        firstOriginY = startY;
                    }
                    // Joins the previous end to this start; they differ when the start was
                    // clipped.
                    pathBackground.lineTo(startX, startY);
                    // The area follows the animated end, so the fill grows together with the line.
                    pathBackground.lineTo(animEndX, endY);
                }

                // used for background
                lastUsedEndY = endY;
                lastUsedEndX = animEndX;

            } else {
                if (styles.drawDataPoints) {
                    // Same offset and y flip as the segment ends.
                    float pX = (float) x + (contentLeft + 1);
                    float pY = (float) (contentTop - y) + contentHeight;
                    // The first circle is drawn only if it lies neither left of nor below the
                    // content.
                    if (pX >= contentLeft && pY <= contentTop + contentHeight) {

                        // rest should be visible, draw elements
                        if (animated) {
                            // Same rule as for segments: only points beyond highestAnimatedX
                            // animate.
                            if (Double.isNaN(this.highestAnimatedX) || this.highestAnimatedX < valueX) {
                                long curTime = System.currentTimeMillis();
                                if (animationStart == 0) {
                                    // first frame
                                    animationStart = curTime;
                                }
                                // Uses the same 333 ms timing as the segments, but the clock is
                                // never restarted here.
                                float progress = (curTime - animationStart) / 333F;
                                float ratio = animationInterpolator.getInterpolation(progress);

                                if (progress <= 1) {
                                    // Slides the circle in from animBasePointX, which for the
                                    // first point is still contentLeft.
                                    pX = (pX - animBasePointX) * ratio + animBasePointX;
                                    ViewCompat.postInvalidateOnAnimation(graphView);
                                } else {
                                    // Marks this point as done, so later frames draw it in place.
                                    animatedUpTo(valueX);
                                }
                            }
                        }
                        Paint.Style old = localPaint.getStyle();
                        // Fills the circle, and the next line restores the stroke style for later
                        // segments.
                        localPaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(pX, pY, styles.dataPointsRadius, localPaint);
                        localPaint.setStyle(old);
                    }
                }
            }

            // Counted even when its segment was skipped or clipped, so every later point still
            // gets a segment.
            i++;
            // The unclipped pixel values carry over, so each segment is clipped from the real
            // previous point.
            lastRealY = y;
            // Unclipped pixels of this point, which may lie outside the box.
            lastRealX = x;
        }

        // In path mode the whole line is drawn in one call, after all circles.
        if (drawAsPath) {
            // draw the path
            canvas.drawPath(path, localPaint);
        }

        // With fewer than two visible points, firstOriginX stays -1 and no area is drawn.
        if (styles.drawBackground && firstOriginX != -1) {
            // close the background at the bottom of the content area
            float bottomY = contentHeight + contentTop;
            // Closes the area down to the bottom edge, across to the first x and back up.
            // Zero-length edges are skipped.
            if (lastUsedEndY != bottomY) {
                // Down from the last end to the bottom edge.
                pathBackground.lineTo((float) lastUsedEndX, bottomY);
            }
            // Back along the bottom edge to the x where the area started.
            pathBackground.lineTo(firstOriginX, bottomY);
            if (firstOriginY != bottomY) {
                // Up to the area's start; filling closes the shape even without close().
                pathBackground.lineTo(firstOriginX, firstOriginY);
            }

            // Drawn after the line, so the translucent fill lies over it.
            canvas.drawPath(pathBackground, paintBackground);
        }
    }

    /**
     * remembers the highest x value that is completely animated
     */
    private void animatedUpTo(double valueX) {
        // Only reached with values above the stored one, so it never decreases; points up to it
        // are drawn unanimated on later frames.
        this.highestAnimatedX = valueX;
    }

    /**
     * draw background?
     */
    @SuppressWarnings("unused")
    public void setDrawBackground(boolean drawBackground) {
        // Takes effect on the next draw.
        styles.drawBackground = drawBackground;
    }
}
