/*
 * Lazily created singleton that derives reading-page sizes from the screen metrics in DeviceInfo:
 * usable height, content and title heights measured in text lines, and a cover width.
 * computeLayout runs once, on creation, and also sets DeviceInfo.channel from the screen size.
 */
package com.fentavio.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.fentavio.R;
import com.fentavio.util.DeviceInfo;

public class ScreenConfig {

    Context context;
    public int defaultWidth = 696;
    public int defaultHeight = 1230;
    public boolean enabled = true;
    public int availableHeight;
    public int lineCount = 0;
    public float contentHeight = 0;
    public float titleHeight = 0;
    public int pageLines = 0;
    public int padding = 0;
    public int coverWidth;
    public static ScreenConfig instance;

    /**
     * The first caller must pass an Activity; DeviceInfo is loaded from it before computeLayout
     * reads its fields.
     */
    private ScreenConfig(Context ctx) {
        context = ctx.getApplicationContext();
        DeviceInfo.loadScreenMetrics((Activity) ctx);
    }

    /**
     * Not synchronized. Only the first context's application context is kept.
     */
    public static ScreenConfig getInstance(Context ctx) {
        if (instance == null) {
            instance = new ScreenConfig(ctx);
            instance.computeLayout();
        }

        return instance;
    }

    public void computeLayout() {

        // Screen height less the status bar and 48 dp, e.g. 1920 - 72 - 48 x 3.0 = 1704 px.
        availableHeight = (int) (DeviceInfo.screenHeight - DeviceInfo.statusBarHeight - 48
                * DeviceInfo.density);

        float titleMargin = 0;

        // first sample line for content size
        TextPaint txtPaint = new TextPaint();
        txtPaint.setTextSize(context.getResources().getDimension(R.dimen.book_info_content_size));
        StaticLayout contentLayout = new StaticLayout("",
                txtPaint, 100, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);
        int lineHeight = contentLayout.getLineBottom(0);
        titleMargin = context.getResources()
                .getDimension(R.dimen.title_margin);
        // we've calculated the real number of lines in content page
        int pageLines = (int) (availableHeight / 2.0f - 2.0f * titleMargin) / lineHeight - 3;

        // this is the real content height required to display on screen
        this.contentHeight = pageLines * 5 / 7 * lineHeight + DeviceInfo.density * 2.0f;
        // Integer arithmetic splits the lines about 5:2: content gets 13 * 5 / 7 = 9 lines, 9 x 50
        // + 6 = 456 px; the title gets 13 * 2 / 7 + 1 = 4 lines, 206 px.
        titleHeight = lineHeight * (pageLines * 2 / 7 + 1) + DeviceInfo.density * 2.0f;

        // Four exact resolutions get fixed cover ratios; any other size picks by the ratio of
        // usable height to width.
        if ((DeviceInfo.screenHeight == 1280
                && DeviceInfo.screenWidth == 720)
             ) {
            DeviceInfo.channel = "2125970617";
            coverWidth = (int) (availableHeight * 0.61199296f);
        } else if (DeviceInfo.screenHeight == 800
                && DeviceInfo.screenWidth == 480) {
            DeviceInfo.channel = "2125970617";
            coverWidth = (int) (0.6666667f * availableHeight);
        } else if (DeviceInfo.screenHeight == 854
                && DeviceInfo.screenWidth == 480) {
            DeviceInfo.channel = "2125970617";
            coverWidth = (int) (0.61290324f * availableHeight);
        } else if (DeviceInfo.screenHeight == 480
                && DeviceInfo.screenWidth == 320) {
            DeviceInfo.channel = "1020167435";
            coverWidth = (int) (availableHeight * 0.72727275f);
        } else {
            // For example, usable height 1704 on a 1080-wide screen gives r = 1.58, above 1.37 but
            // not 1.63, so the cover is 0.612 of the height.
            float r = ((float) availableHeight / DeviceInfo.screenWidth);
            if (r - 1.63 > 0) {
                DeviceInfo.channel = "2125970617";
                coverWidth = DeviceInfo.screenWidth;
            } else if (r - 1.37 > 0) {
                DeviceInfo.channel = "2125970617";
                coverWidth = (int) (availableHeight * 0.61199296f);
            } else {
                DeviceInfo.channel = "1020167435";
                coverWidth = (int) (availableHeight * 0.72727275f);
            }
        }

    }

}
