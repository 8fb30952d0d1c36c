package com.fentavio.adapter;

import com.fentavio.data.Item;

import java.util.ArrayList;
import java.util.Iterator;

public class JournalSearch {

    /**
     * Synchronized on the class, so concurrent searches run one at a time.
     */
    public static synchronized ArrayList<Item> searchJournals(
            ArrayList<Item> journals, String name) {
        // Spaces are removed from the query; a query of only spaces matches nothing, as an empty
        // one does.
        String query = name.replace(" ", "");
        ArrayList<Item> results = new ArrayList<Item>();
        Iterator<Item> iterator = journals.iterator();
        if (!query.equals("")) {
            String caption;
            Item camera;
            while (iterator.hasNext()) {
                camera = (Item) iterator.next();
                caption = camera.name;
                // Skips duplicates using Item equality. A null name or description throws.
                if (!results.contains(camera)
                        && (caption.contains(query) || camera.getDescription()
                        .contains(query))) {
                    results.add(camera);
                }
            }
        }
        return results;
    }

}
