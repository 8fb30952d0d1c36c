/*
 * Forwards page selections from DetailActivity's ScrollLayout to goToPage, keeping the PagerBar
 * indicator on the same page.
 */
package com.fentavio.view.book;

import com.fentavio.view.laucher.widget.ItemSelectListener;

class DetailPagerListener implements ItemSelectListener {

    final DetailActivity activity;

    DetailPagerListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int page) {
        activity.goToPage(page);
    }

}
