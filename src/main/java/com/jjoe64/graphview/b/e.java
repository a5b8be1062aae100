package com.jjoe64.graphview.b;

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
public class e<E extends d> extends b<E> {
    /**
     * holds the style configuration
     * for the line series
     */
    private final class a_2 {
        /**
         * thickness (width) of the line
         * in pixel
         */
        private int b = 5;

        /**
         * draw the area under the line?
         */
        private boolean c = false;

        /**
         * draw a filled circle on each data point
         */
        private boolean d = false;

        /**
         * radius of the data point circles
         * in pixel
         */
        private float e = 10f;

        /**
         * color of the area under the line
         */
        private int f = Color.argb(100, 172, 218, 255);
    }

    /**
     * a paint object for the graph line
     */
    private Paint c;

    /**
     * paint for the area under the line
     */
    private Paint d;

    /**
     * highest x value already animated
     */
    private double i = Double.NaN;

    /**
     * start time of the current animation frame
     */
    private long j;

    /**
     * Shapes animation progress. Built with factor 2 in a(), so ratio = progress^4; progress 0.5
     * gives 0.0625.
     */
    private AccelerateInterpolator k;

    /**
     * outline of the area under the line
     */
    private Path e_4;

    /**
     * the line, when it is drawn as one path
     */
    private Path f;

    /**
     * draw the line as one path instead of single segments
     */
    private boolean m = false;

    /**
     * number of restarted animation frames
     */
    private int l;

    private a_2 b;

    /**
     * the data is progressively displayed
     */
    private boolean h;

    /**
     * to override the default line paint
     */
    private Paint g;

    /**
     * creates the series without data
     */
    public e() {
        super();
        // Creates the paints, paths and style holder that drawing dereferences, so every
        // constructor must call this first.
        a();
    }

    /**
     * creates a series with the given data array
     * @param data
     */
    public e(E[] data) {
        super(data);
        a();
    }

    /**
     * draw multiple lines a time
     * @param canvas
     * @param pts
     * @param paint
     */
    private void a(Canvas canvas, float[] pts, Paint paint) {
        canvas.drawLines(pts, paint);
    }

    /**
     * logic that is shared between all constructors
     */
    protected void a() {
        b = new a_2();
        c = new Paint();
        // Round caps let separately drawn segments meet without notches at the joints.
        c.setStrokeCap(Paint.Cap.ROUND);
        c.setStyle(Paint.Style.STROKE);
        d = new Paint();
        e_4 = new Path();
        f = new Path();
        k = new AccelerateInterpolator(2);
    }

    /**
     * changes the color of the area under the line
     * to the given color, transparency included.
     * @param backgroundColor new background color
     */
    @SuppressWarnings("unused")
    public void a(int backgroundColor) {
        b.f = backgroundColor;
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
    public void a(GraphView graphView, Canvas canvas, boolean isSecondScale) {
        b();
        // get data
        double maxX = graphView.getViewport().b(false);
        double minX = graphView.getViewport().a(false);
        double maxY;
        double minY;
        if (isSecondScale) {
            maxY = graphView.getSecondScale().b(false);
            minY = graphView.getSecondScale().a(false);
        } else {
            maxY = graphView.getViewport().d(false);
            minY = graphView.getViewport().c(false);
        }
        // Only the points returned for the visible x range are drawn.
        Iterator<E> values = a(minX, maxX);

        // before set paint attributes ...
        c.setStrokeWidth(b.b);
        c.setColor(h());
        d.setColor(b.f);

        Paint localPaint = c;
        // An override paint is used as it is. The width and color set above apply only to c.
        if (g != null) {
            localPaint = g;
        }

        // reset path
        f.reset();
        // The area path is only built and drawn when the background is enabled.
        if (b.c) {
            e_4.reset();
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
        double diffX = maxX - minX;
        float contentHeight = graphView.getGraphContentHeight();
        float contentWidth = graphView.getGraphContentWidth();
        float contentLeft = graphView.getGraphContentLeft();
        float contentTop = graphView.getGraphContentTop();
        // for animation
        float animBasePointX = contentLeft;

        int i = 0;
        double lastRealX = 0;
        double lastRealY = 0;
        // last drawn end point, used to close the background
        double lastUsedEndY = 0;
        double lastUsedEndX = 0;
        while (values.hasNext()) {
            E value = values.next();

            double valY = value.b() - minY;
            double ratY = valY / diffY;
            double y = contentHeight * ratY;

            double valueX = value.a();
            double valX = valueX - minX;
            double ratX = valX / diffX;
            // x and y are pixels from the content's left and bottom edges. For example, minX 0,
            // maxX 10, width 500 and x-value 4 give x 200.
            double x = contentWidth * ratX;

            // A segment needs a previous point, so the first point only gets its circle.
            if (i > 0) {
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
                        skipDraw = true;
                    } else {
                        // Moves the end back to where the segment meets the bottom edge.
                        curX = lastRealX + (0 - lastRealY) * (curX - lastRealX) / (curY - lastRealY);
                    }
                    curY = 0;
                    isOverdrawEndPoint = true;
                    isOverdraw = true;
                }

                // overhead top
                if (curY > contentHeight) {
                    if (lastRealY > contentHeight) {
                        skipDraw = true;
                    } else {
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
                    lastRealX = 0;
                }

                float offsetX = contentLeft + 1;
                // start of the segment before the vertical clipping of the last point
                float firstX = (float) lastRealX + offsetX;
                // The start is clamped after firstX was taken, so the area can begin at the
                // unclamped x.
                if (lastRealY < 0) {
                    if (!skipDraw) {
                        lastRealX = curX - (0 - curY) * (curX - lastRealX) / (lastRealY - curY);
                    }
                    lastRealY = 0;
                    isOverdraw = true;
                }
                if (lastRealY > contentHeight) {
                    if (!skipDraw) {
                        lastRealX = curX - (contentHeight - curY) * (curX - lastRealX) / (lastRealY - curY);
                    }
                    lastRealY = contentHeight;
                    isOverdraw = true;
                }

                float startX = (float) lastRealX + offsetX;
                // Canvas y grows downward, so data y is flipped. With top 20, height 300 and y
                // 100, this gives 220.
                float startY = (float) (contentTop - lastRealY) + contentHeight;
                float endX = (float) curX + offsetX;
                float endY = (float) (contentTop - curY) + contentHeight;

                // A segment that runs leftward after clipping is not drawn.
                if (endX < startX) {
                    skipDraw = true;
                }

                // end x, moved by the animation
                float animEndX = endX;
                if (!skipDraw && !Float.isNaN(startY) && !Float.isNaN(endY)) {
                    if (h) {
                        // i only grows, because animatedUpTo is reached only for x-values above
                        // it. Points at or below it are drawn without animation.
                        if (Double.isNaN(this.i) || this.i < valueX) {
                            long curTime = System.currentTimeMillis();
                            // While l is below 15, each animated segment restarts the clock, which
                            // holds progress at 0. After that the clock runs on.
                            if (j == 0) {
                                // first frame
                                j = curTime;
                                l = 0;
                            } else if (l < 15) {
                                // in between, next frame
                                j = curTime;
                                l++;
                            }
                            // Each animation takes 333 ms. For example, 166 ms elapsed gives
                            // progress about 0.5 and ratio about 0.0625.
                            float progress = (curTime - j) / 333F;
                            float ratio = k.getInterpolation(progress);

                            if (progress <= 1) {
                                // Scales the segment from animBasePointX and never lets its start
                                // move left of that point.
                                startX = Math.max((startX - animBasePointX) * ratio + animBasePointX, animBasePointX);
                                ViewCompat.postInvalidateOnAnimation(graphView);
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
                        if (b.d) {
                            // The line paint strokes. It is switched to fill for the circle and
                            // then restored, so later segments still stroke.
                            Paint.Style old = localPaint.getStyle();
                            localPaint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle(animEndX, endY, b.e, localPaint);
                            localPaint.setStyle(old);
                        }

                        // Takes the unanimated endX, unlike the circle.
                        a(endX, endY, value);
                    }

                    if (m) {
                        // Each segment starts its own subpath, so the path holds no joins between
                        // segments.
                        f.moveTo(startX, startY);
                    }
                    // Segments that end within 0.3 px horizontally of the last drawn end are
                    // dropped, which thins dense data. lastDrawnX only moves when something is
                    // drawn.
                    if (Math.abs(endX - lastDrawnX) > 0.3f) {
                        if (m) {
                            f.lineTo(animEndX, endY);
                        } else {
                            a(canvas, new float[]{startX, startY, animEndX, endY}, localPaint);
                        }
                        lastDrawnX = endX;
                    }
                }

                if (b.c) {
                    // After vertical clipping, the area first runs along the clamped edge from the
                    // unclamped start x.
                    if (isOverdraw) {
                        if (firstOriginX == -1) {
                            e_4.moveTo(firstX, startY);
                            firstOriginY = startY;
                            firstOriginX = firstX;
                        }
                        e_4.lineTo(startX, startY);
                    }
                    if (firstOriginX == -1) {
                        e_4.moveTo(startX, startY);
                        firstOriginX = startX;
                        firstOriginY = startY;
                    }
                    e_4.lineTo(startX, startY);
                    e_4.lineTo(animEndX, endY);
                }

                // used for background
                lastUsedEndY = endY;
                lastUsedEndX = animEndX;

            } else {
                if (b.d) {
                    float pX = (float) x + (contentLeft + 1);
                    float pY = (float) (contentTop - y) + contentHeight;
                    // The first circle is drawn only if it lies neither left of nor below the
                    // content.
                    if (pX >= contentLeft && pY <= contentTop + contentHeight) {

                        // rest should be visible, draw elements
                        if (h) {
                            if (Double.isNaN(this.i) || this.i < valueX) {
                                long curTime = System.currentTimeMillis();
                                if (j == 0) {
                                    // first frame
                                    j = curTime;
                                }
                                // Uses the same 333 ms timing as the segments, but the clock is
                                // never restarted here.
                                float progress = (curTime - j) / 333F;
                                float ratio = k.getInterpolation(progress);

                                if (progress <= 1) {
                                    pX = (pX - animBasePointX) * ratio + animBasePointX;
                                    ViewCompat.postInvalidateOnAnimation(graphView);
                                } else {
                                    animatedUpTo(valueX);
                                }
                            }
                        }
                        Paint.Style old = localPaint.getStyle();
                        localPaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(pX, pY, b.e, localPaint);
                        localPaint.setStyle(old);
                    }
                }
            }

            i++;
            // The unclipped pixel values carry over, so each segment is clipped from the real
            // previous point.
            lastRealY = y;
            lastRealX = x;
        }

        // In path mode the whole line is drawn in one call, after all circles.
        if (m) {
            // draw the path
            canvas.drawPath(f, localPaint);
        }

        if (b.c && firstOriginX != -1) {
            // close the background at the bottom of the content area
            float bottomY = contentHeight + contentTop;
            // Closes the area down to the bottom edge, across to the first x and back up.
            // Zero-length edges are skipped.
            if (lastUsedEndY != bottomY) {
                e_4.lineTo((float) lastUsedEndX, bottomY);
            }
            e_4.lineTo(firstOriginX, bottomY);
            if (firstOriginY != bottomY) {
                e_4.lineTo(firstOriginX, firstOriginY);
            }

            canvas.drawPath(e_4, d);
        }
    }

    /**
     * remembers the highest x value that is completely animated
     */
    private void animatedUpTo(double valueX) {
        this.i = valueX;
    }

    /**
     * draw background?
     */
    @SuppressWarnings("unused")
    public void a(boolean drawBackground) {
        b.c = drawBackground;
    }
}
