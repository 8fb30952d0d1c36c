/*
 * Keeps three raw lists of BookMessage pages (previous, current and next batch), read in batches
 * of pageSize rows from LeafDao's table "leaf_" + AppState.sectionId. The constructor restores the
 * saved position from the "readed_config" preferences and then clears them, so a saved position is
 * used only once. selectList fills the current batch, loadPrevBatch and updateNextList fill its
 * neighbours, and preparePrevPage and prepareNextPage pick the neighbouring page. dataCursor is
 * the starting row of the current batch, and currentIndex is the position inside it.
 */
package com.fentavio.view.book.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentavio.data.AppState;
import com.fentavio.data.BookMessage;
import com.fentavio.database.LeafDao;
import com.fentavio.util.BroadcastUtil;

import java.util.ArrayList;

public class PageLoader{
    private Context context;

    /**
     * Elements are cast to BookMessage when they are read.
     */
    public ArrayList prevPages;
    public ArrayList currentPages;
    public ArrayList nextPages;

    BookMessage currentPage;
    BookMessage prevPage;
    BookMessage nextPage;

    boolean initialized = false;
    /**
     * Size of currentPages as of the last selectList; prepareNextPage compares currentIndex with
     * it.
     */
    int pageCount = 0;
    int pageSize = 10;
    public int currentIndex = 0;
    public int serial = 0;
    /**
     * The next batch starts at dataCursor + currentPages.size().
     */
    public int dataCursor = 0; //currentPageCursor

    public PageLoader(Context context) {
        this.context = context;
        prevPages = new ArrayList();
        currentPages = new ArrayList();
        nextPages = new ArrayList();

        SharedPreferences pre = context.getSharedPreferences("readed_config", Context.MODE_PRIVATE);

        dataCursor = pre.getInt("datacursor", 0);
        currentIndex = pre.getInt("mIndex", 0);
        serial= pre.getInt("serial", 0);
        // Missing keys fall back to 0, or to the current AppState values.
        AppState.sectionId = pre.getInt("readid", AppState.sectionId);
        AppState.limit = pre.getInt("limit", AppState.limit);
        // commit writes the cleared preferences synchronously, so a second PageLoader starts from
        // the defaults.
        SharedPreferences.Editor editor = pre.edit();
        editor.clear();
        editor.commit();
    }

    public boolean isCurrentEmpty() {
        boolean result = true;
        if(currentPages!=null && currentPages.size()>0){
            // Also sets currentPage; currentIndex must be below the list size, or get throws
            // IndexOutOfBoundsException.
            currentPage = (BookMessage)currentPages.get(currentIndex);
            result = false;
        }
        return result;
    }

    public boolean selectList(int which) {
        boolean result = false;
        // −1 and 1 take a shallow clone of the neighbour list and return false with currentPages
        // unchanged when that list is null or empty; 0 queries at dataCursor; any other value
        // keeps the current list and only recounts it.
        switch (which) {
            case -1:
                if(prevPages!=null&&prevPages.size()>0) {
                    currentPages = (ArrayList) prevPages.clone();
                } else {
                    return result;
                }
                break;
            case 0:
                currentPages = queryPages(dataCursor);
                break;
            case 1:
                if(nextPages!=null&&nextPages.size()>0) {
                    currentPages = (ArrayList) nextPages.clone();
                } else {
                    return result;
                }
                break;
        }
        pageCount = currentPages.size();
        if(currentPages!=null && currentPages.size()>0) {
            result = true;
        }

        return result;
    }

    public boolean preparePrevPage() {
        // The return is inverted: false means prevPage was set, and true means there was no
        // previous page and prevPage is left as it was.
        boolean result = true;
        if(currentIndex>0) {
            if(currentPages!=null && currentPages.size()>0){
                prevPage = (BookMessage)currentPages.get(currentIndex-1);
            } else {
                return result;
            }
        } else {
            // At index 0 the previous page is the last page of the previous batch.
            if(prevPages!=null && prevPages.size()>0){
                prevPage = (BookMessage)prevPages.get(prevPages.size()-1);
            } else {
                return result;
            }
        }

        return false;
    }

    public boolean loadPrevBatch(int which) {
        boolean result = false;
        switch (which) {
            case 0:
                // At row 0 there is nothing earlier, so prevPages becomes null. Otherwise the
                // query starts pageSize rows back, floored at 0: dataCursor 25 queries from 15,
                // and dataCursor 4 queries from 0.
                if(dataCursor==0) {
                    prevPages = null;
                    return result;
                } else {
                    int queryCursor;
                    queryCursor = dataCursor>=pageSize?
                            dataCursor-pageSize:0;
                    prevPages = queryPages(queryCursor);
                }
                break;
            case 1:
                // Case 1 makes the current batch the previous one.
                prevPages = (ArrayList)currentPages.clone();
                break;
        }
        if(prevPages!=null && prevPages.size()!=0) {
            result = true;
        }

        return result;
    }

    public boolean prepareNextPage() {
        // Same inverted result as preparePrevPage; past the last index the next page is the first
        // page of nextPages.
        boolean result = true;
        if(currentIndex<pageCount-1) {
            if(currentPages!=null && currentPages.size()>0) {
                nextPage = (BookMessage)currentPages.get(currentIndex+1);
            } else {
                return result;
            }
        } else{
            if(nextPages!=null && nextPages.size()>0){
                nextPage = (BookMessage)nextPages.get(0);
            } else{
                return result;
            }
        }
        return false;
    }

    public boolean updateNextList(int which) {
        switch (which) {
            case 0:
                int pos = pageCount-1;
                // Reads getCount of the batch's last page; an empty currentPages gives pos −1, and
                // get then throws.
                BookMessage lastPage = (BookMessage) currentPages.get(pos);
                int batchEnd = lastPage.getCount();
                // A count of 1 or less sets nextPages to null and returns false; otherwise true is
                // returned even if loadNextPages only sent a broadcast.
                if(batchEnd>1) {
                    loadNextPages(batchEnd);
                } else{
                    nextPages = null;
                    return false;
                }
                break;
            case -1:
                nextPages = (ArrayList) currentPages.clone();
                break;
        }
        return true;
    }

    public ArrayList queryPages(int cursor) {
        // Opens and closes its own LeafDao for each call and reads up to pageSize rows starting at
        // cursor.
        LeafDao leafDao = new LeafDao(context);
        ArrayList list = (ArrayList) leafDao.loadLeaves(cursor,
                pageSize, "leaf_" + AppState.sectionId);
        leafDao.close();
        return list;
    }

    public void loadNextPages(int batchEnd) {
        LeafDao leafDao = new LeafDao(context);
        int result = leafDao.checkSerialContinuity(batchEnd,
                dataCursor+currentPages.size(),
                "leaf_" + AppState.sectionId);
        leafDao.close();
        // Incremented on every call, whatever the continuity check returns.
        AppState.limit++;
        // Only a result of 1 loads the next batch; otherwise nextPages keeps its old value and the
        // action is broadcast through BroadcastUtil.
        if(result==1) {
            nextPages = queryPages(dataCursor+currentPages.size());
        } else{
            BroadcastUtil.sendAction(context, "com.ibfen.action.getsection.start");
        }
    }
}
