package com.fentavio.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentavio.data.BookMessage;
import com.fentavio.database.LeafDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rule that decides whether a batch of leaves is read from the database or fetched. */
@RunWith(RobolectricTestRunner.class)
public class SerialContinuityTest {

	/**
	 * Serials run from "from" down to "to", leaving out "skip". Passing 0 skips nothing, since
	 * serials here start at 1.
	 */
	static List<BookMessage> leaves(int from, int to, int skip) {
		List<BookMessage> l = new ArrayList<>();
		for (int s = from; s >= to; s--)
			if (s != skip)
				l.add(new BookMessage("leaf" + s, "info", s, "[]", 1));
		return l;
	}

	@Test
	public void storedBatchIsReadLocallyOnlyWhenItsSerialsRunWithoutGap() {
		LeafDao dao = new LeafDao(RuntimeEnvironment.getApplication());
		// nothing stored: the table is made and the batch fetched
		assertEquals(0, dao.checkSerialContinuity(13, 0, "leaf_7"));
		assertTrue(dao.tableExists("leaf_7"));
		dao.saveLeaves(leaves(12, 3, 0), "leaf_7");
		assertEquals(1, dao.checkSerialContinuity(13, 0, "leaf_7"));
		// the journal has a newer leaf than the stored ones
		assertEquals(0, dao.checkSerialContinuity(14, 0, "leaf_7"));
		// the batch after serial 3 is not stored yet, then its short tail is
		assertEquals(0, dao.checkSerialContinuity(3, 10, "leaf_7"));
		dao.saveLeaves(leaves(2, 1, 0), "leaf_7");
		// The tail 2..1 is shorter than ten leaves yet still counts as continuous.
		assertEquals(1, dao.checkSerialContinuity(3, 10, "leaf_7"));
		// a leaf missing inside the batch
		dao.saveLeaves(leaves(12, 2, 8), "leaf_8");
		// 12..2 stored without 8 leaves a gap, so the batch is fetched.
		assertEquals(0, dao.checkSerialContinuity(13, 0, "leaf_8"));
		dao.close();
	}
}
