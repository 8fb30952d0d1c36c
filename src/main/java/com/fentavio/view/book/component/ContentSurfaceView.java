/*
 * Surface on which the pages and the curl are painted. drawFrame locks the holder's canvas, paints
 * while synchronized on the holder and posts the canvas. PageCurlListener and RedrawCallback call
 * it, and DrawThread paints in a loop under the same lock. drawContent chooses the pages from the
 * curl's fromRight flag, and surface creation runs the curl's setup.
 */
package com.fentavio.view.book.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class ContentSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    DrawThread drawThread;
    SurfaceHolder surfaceHolder;

    // 画笔
    Paint backgroundPaint = new Paint();
    Paint gradientPaint = new Paint();
    Paint borderPaint = new Paint();
    Paint overlayPaint = new Paint();

    final BookContent bookContent;

    public ContentSurfaceView(BookContent content, Context paramContext)
    {
        super(paramContext);
        this.bookContent = content;
        this.initHolder(paramContext);
    }

    /**
     * Returns the spec's size whatever its mode, so the view takes the size its parent offers.
     */
    private int measureWidth(int measureSpec)
    {
        MeasureSpec.getMode(measureSpec);

        return MeasureSpec.getSize(measureSpec);
    }

    private final void initHolder(Context paramContext)
    {
        surfaceHolder = getHolder();// 获得surfaceHolder引用
        // This registration is what lets surfaceCreated run curl.setup and surfaceDestroyed stop
        // the draw thread.
        surfaceHolder.addCallback(this);// 回调接口


    }

    private int measureHeight(int measureSpec)
    {
        MeasureSpec.getMode(measureSpec);

        return MeasureSpec.getSize(measureSpec);

    }

    /**
     * Exceptions from painting are printed and swallowed. The finally block still posts any canvas
     * that was locked, so the surface is not left locked.
     */
    public void drawFrame()
    {
        // 获取画布，锁住画布直到unlockCanvasAndPost，可以保证canvas不被销毁
        Canvas canvas = surfaceHolder.lockCanvas();
        try
        {
            // Synchronizing on the holder keeps this painting from overlapping DrawThread's, which
            // locks the same object.
            synchronized (this.surfaceHolder)
            {
                drawContent(canvas);
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            if (canvas != null)
            {
                // 提交包括双缓冲在内的全部绘图，方法执行完后，canvas被销毁了
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void drawContent(Canvas paramCanvas)
    {
        // Clears to white first, since a locked surface canvas need not keep earlier content.
        paramCanvas.drawColor(Color.WHITE);
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.bottom = getHeight();
        rect.right = getWidth();
        Paint paint = new Paint();
        // When the drag began on the right half, the current page lies underneath and the next
        // page shows through the curl's front path. Otherwise the previous page lies underneath
        // and the current page is clipped.
        if (this.bookContent.curl.fromRight)
        {
            this.bookContent.drawCurrentPage(paramCanvas, rect,
                    paint);
            this.bookContent.drawNextPageClipped(paramCanvas, rect,
                    paint);
        }
        else
        {
            this.bookContent.drawPreviousPage(paramCanvas, rect,
                    paint);
            this.bookContent.drawCurrentPageClipped(paramCanvas, rect,
                    paint);
        }
        // The shadow is drawn last so it lies over both page layers.
        this.bookContent.drawCurlShadow(paramCanvas);
        paramCanvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 设置得到的测量值
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height)
    {

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {

        this.bookContent.curl.setup();
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Clearing running lets DrawThread's loop end after its current pass.
        if (drawThread != null)
        {
            drawThread.running = false;
        }
    }

}
