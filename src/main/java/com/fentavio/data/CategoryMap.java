/*
 * Pairs a category id with a journal id as one link between them, both fixed by the constructor.
 */
package com.fentavio.data;

public class CategoryMap {

	private int categoryId;
	private int journalId;

	public CategoryMap(int categoryId, int journalId) {
		this.categoryId = categoryId;
		this.journalId = journalId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getJournalId() {
		return journalId;
	}
}
