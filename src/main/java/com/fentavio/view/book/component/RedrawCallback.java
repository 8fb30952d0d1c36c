/*
 * Lets BookContent's view factory request a repaint. Each redraw paints one frame on the surface.
 */
package com.fentavio.view.book.component;

class RedrawCallback implements Redrawable
{
    final BookContent bookContent;

    RedrawCallback(BookContent content)
    {
        this.bookContent = content;
    }

    @Override
    public void redraw()
    {
        bookContent.surfaceView.drawFrame();
    }
}
