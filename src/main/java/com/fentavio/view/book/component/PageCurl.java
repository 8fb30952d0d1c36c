/*
 * Computes page-turn geometry for a book view: a fold line from foldStart to foldEnd, the folded
 * corner and a control point, all derived from an offset of the dragged corner. onTouchDown picks
 * the side and start offset, and onTouchMove shifts the offset by finger movement, clamped to a
 * circle of radius width around the top-right corner. stepAnimation pushes the offset by a fixed
 * step each frame until the fold reaches a page edge, then reports a flip and resets. getFrontPath
 * and getBackPath turn the points into Paths for drawing. setCallback and then setup must be
 * called first, because setup sets radius, allocates the points in reset and calls the callback.
 */
package com.fentavio.view.book.component;

import android.graphics.Path;
import android.os.Handler;

public class PageCurl {

    /**
     * Written by the caller with the current finger position before onTouchDown or onTouchMove is
     * called.
     */
    public Vector2D touch;

    /**
     * Where the page's bottom-right corner lands after folding.
     */
    private Vector2D cornerPoint;
    private Vector2D bottomRight;
    private Vector2D topRight;
    private Vector2D controlPoint;
    /**
     * Centre of the clamping circle, which is the page's top-right corner (width, 0) after reset.
     */
    private Vector2D origin;
    private Vector2D foldStart;
    private Vector2D foldEnd;
    /**
     * Displacement of the dragged corner from the bottom-right corner; a larger x moves the corner
     * further left.
     */
    private Vector2D offset;
    private Vector2D lastTouch;
    /**
     * Corner position saved while foldStart.x is pinned at 0, which stops the corner from going
     * further in calcFoldCurl.
     */
    private Vector2D lastCorner;

    FlipCallback callback;
    /**
     * Value 1 selects curl geometry and any other value selects flat geometry; only the
     * constructor sets it, to 1.
     */
    private int mode;

    /**
     * True when the last drag moved left, and while animating it makes offset.x grow.
     */
    public boolean forward = true;
    public boolean fromRight = true;

    boolean dragStarted = false;
    /**
     * Set by onTouchMove and cleared when stepAnimation reaches an edge; stepAnimation does
     * nothing while it is false.
     */
    private boolean animating;

    private float radius;
    /**
     * Pixels added to offset.x on each animation frame.
     */
    private int curlSpeed;
    /**
     * Milliseconds between animation frames, passed to AnimationHandler.
     */
    private int frameDelay;
    private int cornerX;
    int width;
    int height;
    private AnimationHandler animHandler;

    /**
     * Constructs a instance of PageCurl.
     *
     * @param width of this view,
     * @param height of this view.
     */
    public PageCurl(int width, int height) {
        this.width = width;
        this.height = height;

        offset = new Vector2D(0, 0);

        touch = new Vector2D(0, 0);
        lastTouch = new Vector2D(0, 0);

        animHandler = new AnimationHandler(this);
        curlSpeed = 300;
        frameDelay = 10;
        cornerX = 0;

        mode = 1;
    }

    /**
     * 校准触点坐标
     * @param point 触点坐标，就是当前手指相对于原始页面的坐标点
     * @param fromTouch true表示由拖动触发，false表示由动画触发
     */

    private Vector2D clampPoint(Vector2D point, boolean fromTouch) {
        // On a drag, a point outside the circle is moved along the line from origin to exactly
        // radius away. For an animation step, x is clamped to origin.x plus or minus radius and y
        // becomes sqrt(radius² − dx²). Example with width 400: the touch point (400, 500) lies 500
        // from (400, 0) and becomes (400, 400); the animation point (900, 0) gets x 800 and y 0.
        if (point.distance(origin)>radius) {
            if (fromTouch) {
                point = origin.add(point.subtract(origin).normalize().scale(radius));
            } else {
                if (point.x > origin.x + radius) {
                    point.x = origin.x + radius;
                } else if (point.x < origin.x - radius) {
                    point.x = origin.x - radius;
                }

                point.y = (float) (Math.sin(Math.acos(Math.abs(point.x
                        - origin.x) / radius))
                        * radius);
            }
        }
        return point;
    }

    /**
     * Calculates the fold points in flipping mode.
     */
    private void calcFoldFlat() {
        // Only offset.x is used here; the fold starts on the bottom edge. Example with width 400,
        // height 600 and offset.x 100: foldStart is (300, 600), which is more than half the width,
        // so foldEnd lies on the right edge at 600 − 100·600/300 = 400.
        foldStart.x = this.width - offset.x;
        foldStart.y = this.height;
        foldEnd.x = 0;
        foldEnd.y = 0;
        if(foldStart.x > this.width/2) {
            foldEnd.x = this.width;
            foldEnd.y = this.height - (width-foldStart.x)*this.height/foldStart.x;
        } else {
            foldEnd.x = 2*foldStart.x;
            foldEnd.y = 0;
        }

        // gamma is twice the fold angle, and cornerPoint is the bottom-right corner reflected
        // across the fold. In the example, theta = atan(200/100) ≈ 1.107, cos gamma ≈ −0.6 and sin
        // gamma ≈ 0.8, which gives a corner of (240, 520), still 100 from foldStart.
        double theta = Math.atan((height-foldEnd.y)/(foldEnd.x+ offset.x - this.width));
        double gamma = 2 * theta;
        double gammaCos = Math.cos(gamma);
        double gammaSin = Math.sin(gamma);
        cornerPoint.x = (float) (this.width - offset.x + offset.x * gammaCos);
        cornerPoint.y = (float) (this.height - offset.x * gammaSin);
        // When the fold ends on the right edge the control point is foldEnd itself; otherwise it
        // is the top-right corner reflected across the fold.
        if(foldStart.x > this.width/2) {
            this.controlPoint.x = foldEnd.x;
            this.controlPoint.y = foldEnd.y;
        } else {
            this.controlPoint.x = (float) (foldEnd.x+(this.width-foldEnd.x)*gammaCos);
            this.controlPoint.y = (float) -((this.width-foldEnd.x)*gammaSin);
        }
    }

    /**
     * Calculates the fold points in curling mode.
     */
    private void calcFoldCurl() {
        // Both axes of the offset are used here. The added 0.1 makes deltaX and deltaY −0.1, not
        // 0, when the offset is zero.
        cornerPoint.x = this.width - offset.x + 0.1F;
        cornerPoint.y = height - offset.y + 0.1F;
        // After the fold start has been pinned to the left edge, the corner may not move further
        // left or higher than where it was then.
        if(foldStart.x == 0)
        {
            cornerPoint.x = Math.min(cornerPoint.x, lastCorner.x);
            cornerPoint.y = Math.max(cornerPoint.y, lastCorner.y);
        }

        float deltaX = this.width - cornerPoint.x;
        float deltaY = this.height - cornerPoint.y;
        // The fold is the perpendicular bisector of the line from bottom-right to the corner, and
        // hypoLen is half that line's length. Example with width 400, height 600 and offset
        // (100.1, 100.1): the corner is (300, 500), theta is 45°, hypoLen ≈ 70.7, foldStart.x =
        // 400 − 100 = 300 and foldEnd.y = 600 − 100 = 500.
        float hypoLen = (float) ( Math.sqrt(deltaX*deltaX + deltaY*deltaY) / 2 );
        double slope = deltaY/deltaX;
        double theta = Math.atan(deltaY/deltaX);
        double thetaSin = Math.sin(theta);
        double thetaCos = Math.cos(theta);

        foldStart.x = (float) (this.width - hypoLen / thetaCos);
        foldStart.y = this.height;
        foldEnd.y = (float) (this.height - hypoLen / thetaSin);
        foldEnd.x = this.width;


        if(foldStart.x < 0)
        {
            foldStart.x = 0;
        }

        if(foldStart.x == 0)
        {
            lastCorner.x = cornerPoint.x;
            lastCorner.y = cornerPoint.y;
        }

        this.controlPoint.x = this.foldEnd.x;
        this.controlPoint.y = this.foldEnd.y;
        // 折线超出页面上边时，截到上边
        if(this.foldEnd.y < 0)
        {
            // foldEnd.x is slid by slope times the negative overshoot, and controlPoint.x by
            // tan(2·theta) times it, before both y values are set to 0.
            foldEnd.x = this.width + (float) (slope * foldEnd.y);
            this.controlPoint.y = 0;
            this.controlPoint.x = this.width + (float) (Math.tan(theta * 2) * this.foldEnd.y);
            this.foldEnd.y = 0;
        }
    }

    /**
     * Updates the curl points
     */
    private void updateFold() {
        // The animating flag does not change the choice; either way isCurling picks calcFoldCurl
        // or calcFoldFlat.
        if (animating) {
            if (isCurling()) {
                calcFoldCurl();
            } else {
                calcFoldFlat();
            }
        } else {
            if (isCurling()) {
                calcFoldCurl();
            } else {
                calcFoldFlat();
            }
        }
    }

    /**
     * Redraws first, then commits.
     */
    private void refreshView() {
        callback.onRefresh();
        callback.onCommit();
    }

    /**
     * Set the callback for Flip-Events.
     *
     * @param callback
     */
    public void setCallback(FlipCallback callback) {
        this.callback = callback;
    }

    /**
     * Indicates if curling or flipping mode is active.
     *
     * @return true if curling mode, otherwise false.
     */
    public boolean isCurling() {
        // True only while mode is 1, which the constructor sets.
        return mode == 1;
    }

    /**
     * Called every time when the next animation-step should be calculated.
     */
    public void stepAnimation() {
        // Each frame moves offset by curlSpeed pixels (300), not by time; forward moves left.
        if (animating) {
            float v = curlSpeed;
            if (!forward) {
                v *= -1;
            }
            offset.x += v;
            // Uses the animation clamp, which puts the point on the circle's arc rather than
            // projecting it radially.
            offset = clampPoint(offset, false);
            updateFold();

            // The animation ends once the fold start is within 1 pixel of either side edge.
            if (foldStart.x < 1 || foldStart.x > width - 1) {
                animating = false;
                // A flip is reported only when direction and side agree: backward from the left
                // calls onFlipBackward, forward from the right calls onFlipForward, and other
                // combinations report nothing.
                if (!forward && !fromRight) {
                    callback.onFlipBackward();
                } else {
                    if(forward && fromRight) {
                        callback.onFlipForward();
                    }
                }
                // fromRight is left true after every animation, so a later drag must set it again in
                // onTouchDown.
                fromRight = true;
                // Returns the geometry to its start state and redraws and commits it before the
                // refresh below.
                reset();
                updateFold();
                refreshView();
            } else {
                // The next frame is queued only while the fold is still inside the page.
                animHandler.scheduleStep(frameDelay);
            }

            // Runs on every animating step, including the final one after refreshView.
            callback.onRefresh();
        }
    }

    /**
     * @return Path
     */
    public Path getFrontPath() {
        Path path = new Path();
        // Outline from the fold line to the right edge: fold start, bottom-right, top-right, fold
        // end.
        path.moveTo(foldStart.x, foldStart.y);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.lineTo(topRight.x, topRight.y);
        path.lineTo(foldEnd.x, foldEnd.y);
        path.lineTo(foldStart.x, foldStart.y);
        return path;
    }

    /**
     * @return Path
     */
    public Path getBackPath() {
        Path path = new Path();
        // Outline of the folded flap: fold start, fold end, control point, corner.
        path.moveTo(foldStart.x, foldStart.y);
        path.lineTo(foldEnd.x, foldEnd.y);
        path.lineTo(controlPoint.x, controlPoint.y);
        path.lineTo(cornerPoint.x, cornerPoint.y);
        path.lineTo(foldStart.x, foldStart.y);
        return path;
    }

    /**
     * Resets all points.
     */
    public void reset() {
        // offset keeps its object and only its values change, while the fold points get new
        // objects, so this must run before updateFold or the path getters.
        offset.x = cornerX;
        offset.y = cornerX;

        lastTouch.x = 0;
        lastTouch.y = 0;

        foldStart = new Vector2D(cornerX, 0);
        bottomRight = new Vector2D(width, height);
        topRight = new Vector2D(width, 0);
        foldEnd = new Vector2D(0, 0);

        controlPoint = new Vector2D(0, 0);
        cornerPoint = new Vector2D(0, 0);
        lastCorner = new Vector2D(0, 0);

        origin = new Vector2D(width, 0);
    }

    /**
     * Handles the touch-events.
     */
    public void onTouchMove() {
        if (dragStarted) {
            animating = true;
            // offset moves against the finger: a move 20 pixels left raises offset.x by 20 and
            // pulls the corner left by the same amount.
            offset.x -= touch.x - lastTouch.x;
            offset.y -= touch.y - lastTouch.y;

            offset = clampPoint(offset, true);

            // offset.y is kept at 1 or more.
            if (offset.y <= 1) {
                offset.y = 1;
            }
            // A move to the right, or no horizontal move, counts as backward.
            if (touch.x < lastTouch.x) {
                forward = true;
            } else {
                forward = false;
            }

            lastTouch.x = touch.x;
            lastTouch.y = touch.y;

            updateFold();

            // A drag only redraws; it does not call onCommit.
            callback.onRefresh();
        }
    }

    public boolean onTouchDown() {

        lastTouch.x = touch.x;
        lastTouch.y = touch.y;

        // A touch on the right half starts at the bottom-right corner, unless
        // BookContent.isLastPage is set, in which case no drag starts but true is still returned.
        if(lastTouch.x > (width>>1)) {
            offset.x = cornerX;
            offset.y = cornerX;
            if(BookContent.isLastPage) {
                dragStarted = false;
                return true;
            }
            fromRight = true;
        } else {
            fromRight = false;
            if(BookContent.isFirstPage) {
                dragStarted = false;
                return true;
            }
            // A touch on the left half starts from a fully turned page: an offset of 2·width in
            // curl mode or width in flat mode, unless BookContent.isFirstPage is set.
            offset.x = (isCurling()) ? (width<<1) : (width);
            offset.y = cornerX;
        }

        updateFold();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; it redraws after 130 ms.
        new Handler().postDelayed(new DelayedRedraw(this), 130);

        dragStarted = true;

        return true;
    }

    public void setup() {
        // radius must be set before any clamp; an offset is held within one page width of the
        // top-right corner.
        radius = width;
        reset();
        updateFold();
        refreshView();
    }
}
