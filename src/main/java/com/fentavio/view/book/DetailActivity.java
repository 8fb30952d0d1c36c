/*
 * Shows one item's detail page. The title, id and a JSON data string arrive as intent extras;
 * initData parses image entries, price and buy URL from the JSON, and initViews builds one image
 * page per entry in a ScrollLayout with a PagerBar indicator. Page changes reach goToPage through
 * DetailPagerListener, which moves the bar. The buy button opens WebViewActivity on the buy URL
 * filled with the item id.
 */
package com.fentavio.view.book;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavio.ImageOptions;
import com.fentavio.R;
import com.fentavio.component.WebViewActivity;
import com.fentavio.util.ActivityNav;
import com.fentavio.util.UrlCache;
import com.fentavio.view.BaseActivity;
import com.fentavio.view.laucher.widget.ScrollLayout;
import com.fentavio.view.laucher.widget.PagerBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {
    ScrollLayout flipper;
    PagerBar pagerBar;
    int pageIndex;

    DisplayImageOptions imageOptions;
    ArrayList imageUrls;
    String itemTitle;
    String itemId;
    String price;
    String url;
    TextView priceView;
    TextView titleView;

    public void goToPage(int index) {
        pagerBar.setCurPage(index);
    }

    /**
     * Returns false on malformed JSON so onCreate skips initViews. The image, price and url keys
     * are optional; when absent, the list stays empty and price and url stay null.
     */
    protected boolean initData() {
        pageIndex = 0;
        imageOptions = ImageOptions.bookOptions();
        Bundle bundle = getIntent().getExtras();
        itemTitle = bundle.getString("title");
        itemId = bundle.getString("id");
        String itemData = bundle.getString("data");
        imageUrls = new ArrayList();

        try {
            JSONObject object = new JSONObject(itemData);
            if (object.has("image")) {
                JSONArray jArray = object.getJSONArray("image");
                for (int i = 0; i < jArray.length(); i++) {
                    // Each entry is kept as a string and later filled into the image_src_url
                    // template in initViews.
                    imageUrls.add(jArray.getString(i));
                }
            }
            if (object.has("price")) {
                price = object.getString("price");
            }
            if (object.has("url")) {
                url = object.getString("url");
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return  false;
        }
    }
    protected void initViews() {

        findViewById(R.id.head_btn_left).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_title)).setText("单品详情");

        priceView = (TextView) findViewById(R.id.price);
        priceView.setText(price);
        titleView = (TextView) findViewById(R.id.item_title);
        titleView.setText(itemTitle);

        pagerBar = (PagerBar) findViewById(R.id.tag_content);
        // Sized to the image count, so with no images the bar gets a page size of 0.
        pagerBar.setPageSize(imageUrls.size());
        pagerBar.setCurPage(0);
        pagerBar.calculateStartX();

        flipper = (ScrollLayout) this.findViewById(R.id.flipper);
        for (int i = 0; i < imageUrls.size(); i++) {

            ImageView iv = new ImageView(DetailActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setPadding(1, 1, 1, 1);
            // A fresh one-element argument list per image, used to fill the image_src_url template
            // under "item".
            ArrayList args = new ArrayList();
            args.add(imageUrls.get(i));
            String urlPath = UrlCache.getInstance(DetailActivity.this).getFilledUrl("image_src_url", "item", args);
            // Loading is asynchronous; DetailImageLoadListener sets the bitmap once it arrives.
            ImageLoader.getInstance().displayImage(urlPath, iv, imageOptions, new DetailImageLoadListener(DetailActivity.this));
            flipper.addView(iv);
        }
        flipper.setPageListener(new DetailPagerListener(DetailActivity.this));
    }
    protected void onCreate(Bundle savedInstanceState) {
        // Views are built only when parsing succeeds.
        super.createWithLayout(savedInstanceState, R.layout.activity_details);
        if (initData())
            initViews();
    }

    public void onBuyClick(View v) {

        Bundle bundle = new Bundle();

        ArrayList args = new ArrayList();
        args.add(itemId);

        // The buy link is built from the url parsed out of the item JSON, with the item id as its
        // single argument.
        String buyUrl = UrlCache.buildUrl(url, "item", args);

        bundle.putString("title" ,"购买");
        bundle.putString("url" ,buyUrl);
        ActivityNav.startActivityWithExtras(DetailActivity.this, WebViewActivity.class, bundle, false);
    }


    public void onLeftBtnClick(View v) {
        finish();
    }
}
