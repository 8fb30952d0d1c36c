package com.fentavio.view.book;

import com.fentavio.view.book.component.PageListener;

/**
 * Keeps the pager bar in step with the flipper.
 */
class DetailPagerListener implements PageListener {

    final DetailActivity activity;

    DetailPagerListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int page) {
        activity.goToPage(page);
    }

}
