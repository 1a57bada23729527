/*
 * Checks the probability rules without a window: each test builds a small Graph by hand, gives
 * leaves a MarginalProb, fixes the answer lists of NodeSets and reads back Cft tables, answer
 * lists and removability. The expected numbers give answer levels 0 to 5 the chances .95, .77,
 * .59, .41, .23 and .05 that the child is true, with the first parent changing fastest across a
 * table's rows.
 */
package Data;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The rules the jobs rest on: the answer tables and how they turn into probabilities. */
public class RulesTest {
	Graph g = new Graph();

	Node node(String toulmin, Node child) {
		// The id is the current node count, so ids stay distinct while nodes are only added, and
		// the role name fills both string arguments.
		return g.addNode(String.valueOf(g.node.size()), toulmin, toulmin, new ArrayList<NodeSet>(), child, null);
	}

	static Node rated(Node n, double marginalProb) {
		n.MarginalProb = marginalProb;
		return n;
	}

	static NodeSet set(Node child, Integer[] responses, Node... parents) {
		NodeSet ns = new NodeSet(child, new ArrayList<Node>(Arrays.asList(parents)));
		ns.response = new ArrayList<Integer>(Arrays.asList(responses));
		// createCft runs after response is filled, so the table is built from these answers.
		ns.createCft();
		child.parents.add(ns);
		return ns;
	}

	@Test
	public void cftOfOneParentSetWeighsItsRowsByTheParentsValues() {
		Node c = node("claim", null);
		Node d = rated(node("data", c), 0.77);
		Node w = rated(node("warrant", c), 0.59);
		set(c, new Integer[] { 5, 0, 4, 1 }, d, w);
		new Cft(c);
		// Row by row: data and warrant both false give answer 5, so .05; data true alone gives 0,
		// so .95; warrant true alone gives 4, so .23; both true give 1, so .77.
		assertEquals(.23 * .41 * .05 + .77 * .41 * .95 + .23 * .59 * .23 + .77 * .59 * .77, c.MarginalProb, 1e-9);
	}

	@Test
	public void cftOfSeveralParentSetsMultipliesTheirFalseChances() {
		Node c = node("claim", null);
		Node d1 = rated(node("data", c), 0.77);
		Node d2 = rated(node("data", c), 0.59);
		set(c, new Integer[] { 5, 0 }, d1);
		set(c, new Integer[] { 5, 1 }, d2);
		Cft cft = new Cft(c);
		assertEquals(4, cft.cftPattern.size());
		assertArrayEquals(new double[] { .05 * .23, 1 - .05 * .23 }, cft.cftProb.get(3), 1e-9);
		// Each row's entry is {false, true}. Rows where one set's parent is false take only the
		// other set's chance, and the all-false row adds nothing to the sum.
		assertEquals(.77 * .41 * .95 + .23 * .59 * .77 + .77 * .59 * (1 - .05 * .23), c.MarginalProb, 1e-9);
	}

	@Test
	public void marginalisingAColumnMergesRowsThatThenMatch() {
		Node c = node("claim", null);
		Node a = rated(node("data", c), 0.7);
		Node b = node("warrant", c);
		NodeSet ns = set(c, new Integer[] { 5, 0, 1, 3 }, a, b);
		Cft m = new Cft(ns.cft, a);
		assertEquals(2, m.cftPattern.size());
		// -1 marks the marginalised column, and the rows for a false and a true merge, weighted .3
		// and .7.
		assertArrayEquals(new int[] { -1, 0 }, m.cftPattern.get(0));
		assertArrayEquals(new double[] { .3 * .95 + .7 * .05, .3 * .05 + .7 * .95 }, m.cftProb.get(0), 1e-9);
		assertArrayEquals(new int[] { -1, 1 }, m.cftPattern.get(1));
		assertArrayEquals(new double[] { .3 * .23 + .7 * .59, .3 * .77 + .7 * .41 }, m.cftProb.get(1), 1e-9);
	}

	@Test
	public void appendingANodeKeepsTheAnswersWhereItIsFalse() {
		Node c = node("claim", null);
		Node d = node("data", c);
		Node w = node("warrant", c);
		NodeSet ns = set(c, new Integer[] { 5, 0 }, d);
		ns.appendNode(w);
		assertEquals(Arrays.asList(d, w), ns.nodeList);
		assertArrayEquals(new int[][] { { 0, 0 }, { 1, 0 }, { 0, 1 }, { 1, 1 } }, ns.getPattern());
		// The new column changes slowest, so the first two rows keep 5 and 0, and the rows with
		// the warrant true are unset, -1.
		assertEquals(Arrays.asList(5, 0, -1, -1), ns.response);
	}

	@Test
	public void removingANodeKeepsTheRowsWhereItWasFalse() {
		Node c = node("claim", null);
		Node d = rated(node("data", c), 0.77);
		Node w = node("warrant", c);
		NodeSet ns = set(c, new Integer[] { 5, 0, 2, 3 }, d, w);
		assertEquals(1, ns.removeNode(w));
		assertEquals(Arrays.asList(d), ns.nodeList);
		assertEquals(Arrays.asList(5, 0), ns.response);
		assertEquals(2, ns.cft.cftProb.size());

		// Taking away the last node of the only set drops the whole set.
		c.removeParent(d);
		assertTrue(c.parents.isEmpty());
	}

	@Test
	public void onlyLeavesWhoseArgumentCarriesNothingAreRemovable() {
		Node c = node("claim", null);
		Node d = node("data", c);
		Node w = node("warrant", c);
		Node d2 = node("data", c);
		Node b = node("backing", d2);
		g.addEdge("e1", "AppendableEdge", d, c, null, null);
		g.addEdge("e2", "NotAppendableEdge", w, c, g.edge.get(0), null);
		g.addEdge("e3", "AppendableEdge", d2, c, null, null);
		g.addEdge("e4", "AppendableEdge", b, d2, null, null);
		d2.appendParent(null, b);

		assertFalse(g.isRemovableNode(c));
		assertFalse(g.isRemovableNode(d));
		assertFalse(g.isRemovableNode(d2));
		assertTrue(g.isRemovableNode(w));
		assertTrue(g.isRemovableNode(b));
	}
}
