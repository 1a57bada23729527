/*
 * Checks that Table writes blank answers back as -1: setTableValues returns true while a row is
 * blank and false once all rows are filled.
 */
package Main;

import static org.junit.Assert.*;

import Data.Graph;
import Data.Node;
import Data.NodeSet;

import Util.Lang;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The answer tables refuse to go on while an answer is blank. */
public class TableTest {
	Lang lang = new Lang();
	Graph g = new Graph();

	@Test
	public void blankAnswersAreReportedAndWrittenBackAsUnset() {
		Node c = g.addNode("1", "claim", "claim", new ArrayList<NodeSet>(), null, null);
		Node d = g.addNode("2", "data", "data", new ArrayList<NodeSet>(), c, null);
		c.appendParent(null, d);
		NodeSet ns = c.parents.get(0);

		Table t = new Table(lang, c, ns);
		// Column 2 is the answer column of this parent-set table, and row 0 stays blank.
		t.tableModel.setValueAt(lang.QUESTION[4], 1, 2);
		assertTrue(t.setTableValues());
		assertEquals(Arrays.asList(-1, 4), ns.response);
		t.tableModel.setValueAt(lang.QUESTION[5], 0, 2);
		assertFalse(t.setTableValues());
		assertEquals(Arrays.asList(5, 4), ns.response);

		Table own = new Table(lang, d, null);
		assertTrue(own.setTableValues());
		// A table for the node's own answer uses column 0 and stores the level in initReponse.
		own.tableModel.setValueAt(lang.QUESTION[1], 0, 0);
		assertFalse(own.setTableValues());
		assertEquals(1, d.initReponse);
	}
}
