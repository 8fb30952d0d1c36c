/*
 * Filters the journal list. On the worker thread it reloads every journal from the catalog table
 * and keeps those that JournalSearch matches to the query. On the UI thread it swaps the matches
 * into the adapter's items and notifies the adapter.
 */
package com.fentavio.adapter;

import android.widget.Filter;

import com.fentavio.data.Item;
import com.fentavio.database.CatalogDao;

import java.util.ArrayList;

class JournalFilter extends Filter {

    final LauncherAdapter adapter;

    JournalFilter(LauncherAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        CatalogDao dao = new CatalogDao(adapter.context);
        // Reloaded on every pass, so results reflect the current table rather than earlier
        // matches.
        adapter.filtered = (ArrayList<Item>) dao.getAllJournals();
        dao.close();
        FilterResults filterResults = new FilterResults();
        // A null constraint throws at toString.
        ArrayList<Item> in = JournalSearch.searchJournals(adapter.filtered,
                constraint.toString());
        filterResults.count = in.size();
        filterResults.values = in;
        return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        ArrayList<Item> items = (ArrayList<Item>) results.values;
        // An empty query matches nothing in JournalSearch, so clearing the text leaves the list
        // empty.
        adapter.items.clear();
        if (items != null && items.size() > 0) {
            adapter.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }
}
