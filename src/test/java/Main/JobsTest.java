/*
 * Drives each job of the tool through the real main window: each test builds a small argument with
 * the advice-panel buttons, then checks graph data, node values, edge types and which buttons show
 * or are enabled. The common start is a claim answered 3, worth 0.41, and data answered 1, worth
 * 0.77, with the claim's table 5 then 0, which gives .0115 + .7315 = 0.743. Nodes are found by
 * text, so each test gives them distinct texts.
 */
package Main;

import static org.junit.Assert.*;

import Data.Edge;
import Data.Node;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test a job, through the real window. */
public class JobsTest extends GuiTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Node claim() throws Exception {
		return add("firstClaim", "claim", a(3));
	}

	/** Claim 0.41 and data answered 1, the claim's table 5 then 0. */
	Node claimWithData() throws Exception {
		Node c = claim();
		click(c.mxNode);
		// The claim is clicked first so that its advice panel offers addData. The second page is
		// the claim's table, with rows for data false and then data true.
		return add("addData", "data", a(1), a(5, 0));
	}

	Edge edgeFrom(Node n) {
		return g.graphData.getEdgeIncludeRootNode(n);
	}

	Node node(String text) {
		for (Node n : g.graphData.node)
			if (n.text.equals(text))
				return n;
		return null;
	}

	@Test
	public void startShowsMenuLegendDisabledControlsAndFirstClaimButton() throws Exception {
		JMenu file = w.getJMenuBar().getMenu(0);
		assertEquals("ファイル", file.getText());
		assertEquals(3, file.getItemCount());
		assertEquals("名前をつけて保存", file.getItem(2).getText());
		// Every legend label of the language must appear somewhere in the content pane.
		assertTrue(labels(w.getContentPane()).containsAll(Arrays.asList(g.lang.LabelNames)));
		for (JButton b : new JButton[] { w.btn_back, w.btn_Next, w.remove_btn, w.reload_btn })
			assertFalse(b.isEnabled());
		assertNotNull(button(g.advisePanel, "firstClaim"));
	}

	@Test
	public void firstClaimAlertsOnBlanksThenRatesTheClaim() throws Exception {
		SubWindow d = opens(button(g.advisePanel, "firstClaim"), SubWindow.class);
		// Next with an empty text stays on the first page and shows the blank-text alert, and back
		// is disabled because no earlier page exists.
		press(d, "next");
		assertTrue(labels(d).contains(g.lang.alertBlankText));
		assertFalse(button(d, "back").isEnabled());
		text(d, "claim");
		press(d, "ok");
		// OK with the answer still blank shows the table alert and leaves the window open.
		assertTrue(labels(d).contains(g.lang.alertBlankTable));
		assertTrue(d.isShowing());
		answer(d, 3);
		assertEquals("3.どちらかと言えば妥当でない", answers(d).getValueAt(0, 0));
		press(d, "ok");
		assertFalse(d.isShowing());

		assertEquals(1, g.graphData.node.size());
		Node c = g.graphData.node.get(0);
		assertEquals("claim", c.toulmin);
		// A node with no parent set takes its value from its own answer, so level 3 gives 0.41.
		assertEquals(0.41, c.MarginalProb, 1e-9);
		assertTrue(g.graph.getModel().getStyle(c.mxNode).contains("fillColor=#F5A9A9"));
		assertEquals(1, g.graphData.dataList.size());
	}

	@Test
	public void selectingAStatementShowsItsAdviceAndChart() throws Exception {
		Node c = claim();
		click(c.mxNode);
		assertTrue(labels(g.advisePanel).contains(g.lang.Messages[1] + "0.41" + g.lang.Messages[2]));
		assertNotNull(button(g.advisePanel, "addData"));
		assertNotNull(button(g.advisePanel, "addClaim"));
		// The claim shows no chart and cannot be removed, while data gets one chart and enables
		// both remove and reload.
		assertTrue(all(g.advisePanel, ChartPanel.class).isEmpty());
		assertFalse(w.remove_btn.isEnabled());

		Node data = add("addData", "data", a(1), a(5, 0));
		click(data.mxNode);
		assertEquals(1, all(g.advisePanel, ChartPanel.class).size());
		assertTrue(w.remove_btn.isEnabled());
		assertTrue(w.reload_btn.isEnabled());
	}

	@Test
	public void selectingAnArgumentShowsItsStrength() throws Exception {
		Edge e = edgeFrom(claimWithData());
		click(e.mxNode);
		// The strength is the edge's MI_withChild, formatted with at most three fraction digits
		// between two message parts.
		assertTrue(labels(g.advisePanel).contains(g.lang.Messages[14] + g.util.getFormedValue(e.MI_withChild) + g.lang.Messages[15]));
		assertNotNull(button(g.advisePanel, "addWarrant"));
		assertNotNull(button(g.advisePanel, "addQualifire"));
	}

	@Test
	public void addDataRatesDataClaimAndArgument() throws Exception {
		Node data = claimWithData();
		Node c = node("claim");
		assertEquals("data", data.toulmin);
		assertEquals(0.77, data.MarginalProb, 1e-9);
		assertEquals(.23 * .05 + .77 * .95, c.MarginalProb, 1e-9);
		// 0.536 matches the mutual information in bits of data and claim: the claim's entropy at
		// 0.743, about 0.822, less its entropy given data, .77 × 0.286 + .23 × 0.286, about 0.286.
		assertEquals(0.536, edgeFrom(data).MI_withChild, 1e-3);
		assertArrayEquals(new double[] { 0.9, 0.05 }, data.mu_nu, 1e-9);
		assertSame(c, edgeFrom(data).eTargetNode);
	}

	@Test
	public void addWarrantJoinsTheArgumentsParentSet() throws Exception {
		Node data = claimWithData();
		Node c = node("claim");
		click(edgeFrom(data).mxNode);
		SubWindow d = opens(button(g.advisePanel, "addWarrant"), SubWindow.class);
		text(d, "warrant");
		answer(d, 2);
		press(d, "next");
		JTable t = answers(d);
		// The warrant joins the data's parent set, so the table doubles to four rows, and column 3
		// holds the answers.
		assertEquals(4, t.getRowCount());
		assertEquals(g.lang.QUESTION[5], t.getValueAt(0, 3));
		assertEquals(g.lang.QUESTION[0], t.getValueAt(1, 3));
		// Rows with the warrant false keep 5 and 0, and the new rows start at the default text,
		// which means unset.
		assertEquals(g.lang.defaultEvalState, t.getValueAt(2, 3));
		answer(d, 5, 0, 4, 1);
		press(d, "ok");

		Node warrant = node("warrant");
		assertEquals(Arrays.asList(data, warrant), c.parents.get(0).nodeList);
		assertEquals(Arrays.asList(5, 0, 4, 1), c.parents.get(0).response);
		assertEquals("NotAppendableEdge", edgeFrom(warrant).eToulmin);
		// With the warrant at 0.59 the claim becomes .23·.41·.05 + .77·.41·.95 + .23·.59·.23 +
		// .77·.59·.77, about 0.686.
		assertNotEquals(.23 * .05 + .77 * .95, c.MarginalProb, 1e-6);
	}

	@Test
	public void addQualifierHangsOnTheDataEdge() throws Exception {
		Node data = claimWithData();
		click(edgeFrom(data).mxNode);
		add("addWarrant", "warrant", a(2), a(5, 0, 4, 1));
		click(edgeFrom(data).mxNode);
		// The qualifier's table has eight rows: the first four repeat the warrant's answers for
		// qualifier false, and the last four cover qualifier true.
		Node q = add("addQualifire", "qualifier", a(2), a(5, 0, 4, 1, 5, 2, 5, 3));
		Node c = node("claim");
		assertEquals(8, c.parents.get(0).response.size());
		assertEquals(3, c.parents.get(0).nodeList.size());
		assertEquals("NotAppendableEdge", edgeFrom(q).eToulmin);
		assertSame(edgeFrom(data), edgeFrom(q).eTargetEdge);
	}

	@Test
	public void addBackingGivesTheWarrantItsOwnParentSet() throws Exception {
		Node data = claimWithData();
		click(edgeFrom(data).mxNode);
		Node warrant = add("addWarrant", "warrant", a(2), a(5, 0, 4, 1));
		double before = warrant.MarginalProb;
		click(warrant.mxNode);
		// Backing answer 0 gives .95, and the warrant's table 5 then 0 gives .95 when backing is
		// true and .05 when it is false, so .95·.95 + .05·.05 = 0.905 replaces the warrant's own
		// 0.59.
		Node backing = add("addBacking", "backing", a(0), a(5, 0));
		assertEquals(1, warrant.parents.size());
		assertEquals(Arrays.asList(backing), warrant.parents.get(0).nodeList);
		assertNotEquals(before, warrant.MarginalProb, 1e-6);
		assertEquals(.95 * .95 + .05 * .05, warrant.MarginalProb, 1e-9);
	}

	@Test
	public void addClaimTurnsTheOldClaimIntoData() throws Exception {
		Node old = claim();
		click(old.mxNode);
		// The new claim's own answer 2 does not enter its value, which comes from its table over
		// the old claim.
		Node c = add("addClaim", "new claim", a(2), a(5, 0));
		assertEquals("data", old.toulmin);
		assertTrue(g.graph.getModel().getStyle(old.mxNode).contains("strokeColor=green"));
		assertEquals("claim", c.toulmin);
		assertSame(c, old.child);
		// The old claim false (.59) gives .05 and true (.41) gives .95, so .0295 + .3895 = 0.419.
		assertEquals(.59 * .05 + .41 * .95, c.MarginalProb, 1e-9);
	}

	@Test
	public void cancellingAnAddTakesTheNewNodeAway() throws Exception {
		Node data = claimWithData();
		Node c = node("claim");
		double value = c.MarginalProb;
		click(c.mxNode);
		SubWindow d = opens(button(g.advisePanel, "addData"), SubWindow.class);
		text(d, "second");
		// Cancel after the text page leaves no second node, edge or parent set behind.
		press(d, "cancel");
		assertFalse(d.isShowing());
		assertEquals(2, g.graphData.node.size());
		assertEquals(1, g.graphData.edge.size());
		assertEquals(1, c.parents.size());

		click(edgeFrom(data).mxNode);
		SubWindow d2 = opens(button(g.advisePanel, "addWarrant"), SubWindow.class);
		// Closing the window by its frame acts like cancel: the warrant leaves the parent set and
		// the claim keeps its value.
		edt(() -> d2.dispatchEvent(new java.awt.event.WindowEvent(d2, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		assertFalse(d2.isShowing());
		assertEquals(2, g.graphData.node.size());
		assertEquals(Arrays.asList(data), c.parents.get(0).nodeList);
		assertEquals(Arrays.asList(5, 0), c.parents.get(0).response);
		assertEquals(value, c.MarginalProb, 1e-9);

		click(c.mxNode);
		press(opens(button(g.advisePanel, "addClaim"), SubWindow.class), "cancel");
		assertEquals("claim", c.toulmin);
		assertNull(c.child);
		assertEquals(2, g.graphData.node.size());
	}

	@Test
	public void reloadChangesOrRestoresTextAndAnswer() throws Exception {
		Node c = claim();
		click(c.mxNode);
		SubWindow d = opens(w.reload_btn, SubWindow.class);
		text(d, "changed");
		answer(d, 0);
		// Cancel restores the old text in both the node and the graph cell and keeps answer 3.
		press(d, "cancel");
		assertEquals("claim", c.text);
		assertEquals("claim", g.graph.getModel().getValue(c.mxNode));
		assertEquals(3, c.initReponse);

		click(c.mxNode);
		fill(opens(w.reload_btn, SubWindow.class), "changed", a(0));
		assertEquals("changed", g.graph.getModel().getValue(c.mxNode));
		assertEquals(0, c.initReponse);
		assertEquals(0.95, c.MarginalProb, 1e-9);

		edt(() -> w.menuitems[0].doClick());
		Node data = claimWithData();
		click(node("claim").mxNode);
		press(opens(w.reload_btn, SubWindow.class), "cancel");
		// Cancelling the reload of a claim that has a parent set must still keep its own answer 3,
		// which the claim falls back to, 0.41, once its only data is removed.
		assertEquals(3, node("claim").initReponse);
		click(data.mxNode);
		press(w, "removeNode");
		assertEquals(0.41, node("claim").MarginalProb, 1e-9);
	}

	@Test
	public void removeTakesTheNodeAndItsEdgeAway() throws Exception {
		Node data = claimWithData();
		click(data.mxNode);
		press(w, "removeNode");
		Node c = node("claim");
		assertEquals(Arrays.asList(c), g.graphData.node);
		assertTrue(g.graphData.edge.isEmpty());
		assertTrue(c.parents.isEmpty());
		// With its only parent gone, the claim returns to its own answer, 0.41.
		assertEquals(0.41, c.MarginalProb, 1e-9);
		assertFalse(w.remove_btn.isEnabled());
	}

	@Test
	public void backAndNextWalkTheHistory() throws Exception {
		claimWithData();
		assertTrue(w.btn_back.isEnabled());
		assertFalse(w.btn_Next.isEnabled());
		// Back reaches the state after the first claim, the earliest one, so back turns off and
		// next turns on.
		press(w, "back");
		assertEquals(1, g.graphData.node.size());
		assertEquals(0.41, g.graphData.node.get(0).MarginalProb, 1e-9);
		assertTrue(w.btn_Next.isEnabled());
		assertFalse(w.btn_back.isEnabled());
		press(w, "next");
		assertEquals(2, g.graphData.node.size());
		assertEquals(0.743, node("claim").MarginalProb, 1e-9);
		assertFalse(w.btn_Next.isEnabled());
	}

	/**
	 * item is the menu index, with 1 opening a file and 2 saving as.
	 */
	void choose(int item, File f) throws Exception {
		JDialog d = opens(w.menuitems[item], JDialog.class);
		edt(() -> {
			JFileChooser fc = all(d, JFileChooser.class).get(0);
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
		edt(() -> {
		}); // the menu action finishes its work once the chooser has closed
	}

	@Test
	public void saveAsThenOpenBringsTheGraphBack() throws Exception {
		JDialog alert = opens(w.menuitems[2], JDialog.class);
		// Save as with an empty graph shows an alert dialog with the can-not-save text instead of
		// a chooser.
		assertTrue(labels(alert).contains(g.lang.canNotSave));
		edt(alert::dispose);

		Node data = claimWithData();
		click(edgeFrom(data).mxNode);
		add("addWarrant", "warrant", a(2), a(5, 0, 4, 1));
		double[] values = { node("claim").MarginalProb, node("data").MarginalProb, node("warrant").MarginalProb };
		File f = new File(tmp.getRoot(), "argument.txt");
		choose(2, f);
		List<String> lines = Files.readAllLines(f.toPath());
		assertEquals(1, lines.size());

		edt(() -> w.menuitems[0].doClick());
		choose(1, f);
		// Opening after new rebuilds the three nodes, the two edges and every value, and the
		// warrant's edge again ends on the data edge.
		assertEquals(3, g.graphData.node.size());
		assertEquals(2, g.graphData.edge.size());
		String[] texts = { "claim", "data", "warrant" };
		for (int i = 0; i < 3; i++) {
			assertEquals(texts[i], node(texts[i]).toulmin);
			assertEquals(values[i], node(texts[i]).MarginalProb, 1e-9);
		}
		assertSame(edgeFrom(node("data")), edgeFrom(node("warrant")).eTargetEdge);
	}

	@Test
	public void newEmptiesTheGraph() throws Exception {
		claim();
		edt(() -> w.menuitems[0].doClick());
		assertTrue(g.graphData.node.isEmpty());
		assertEquals(0, g.graph.getChildCells(g.graph.getDefaultParent()).length);
		assertNotNull(button(g.advisePanel, "firstClaim"));
	}

	@Test
	public void rebuttalButtonAddsARebuttalToTheArgument() throws Exception {
		Node data = claimWithData();
		click(edgeFrom(data).mxNode);
		// Answers 5, 0, 0, 5: with the rebuttal true, data true gives .05 and data false gives
		// .95, the reverse of the rows where the rebuttal is false.
		Node r = add("addRebuttal", "rebuttal", a(2), a(5, 0, 0, 5));
		Node c = node("claim");
		assertEquals("rebuttal", r.toulmin);
		assertEquals("NotAppendableEdge", edgeFrom(r).eToulmin);
		assertSame(edgeFrom(data), edgeFrom(r).eTargetEdge);
		assertEquals(Arrays.asList(data, r), c.parents.get(0).nodeList);
		assertEquals(4, c.parents.get(0).response.size());
		// Traced by rows, .23·.41·.05 + .77·.41·.95 + .23·.59·.95 + .77·.59·.05 is about 0.456.
		assertTrue(c.MarginalProb < .23 * .05 + .77 * .95);
		click(edgeFrom(data).mxNode);
		// Once the argument has a rebuttal, the panel no longer offers another one but still
		// offers a warrant.
		assertNull(button(g.advisePanel, "addRebuttal"));
		assertNotNull(button(g.advisePanel, "addWarrant"));
	}

	List<String> operationButtons(Node n) throws Exception {
		click(n.mxNode);
		SubWindow d = opens(w.reload_btn, SubWindow.class);
		List<String> texts = edt(() -> {
			List<String> out = new java.util.ArrayList<String>();
			for (JButton b : all(d, JButton.class))
				out.add(b.getText());
			return out;
		});
		press(d, "cancel");
		return texts;
	}

	@Test
	public void languageMenuSwitchesTheOperationWindow() throws Exception {
		Node c = claim();
		JMenu language = w.getJMenuBar().getMenu(1);
		assertEquals("言語", language.getText());
		edt(() -> language.getItem(0).doClick());
		// Item 0 switches the window to English texts and item 1 to the Japanese ones.
		assertTrue(operationButtons(c).containsAll(Arrays.asList("cancel", "Back", "Next", "OK")));
		edt(() -> language.getItem(1).doClick());
		assertTrue(operationButtons(c).containsAll(Arrays.asList("キャンセル", "次へ")));
	}

	@Test
	public void newDisablesEveryControlButton() throws Exception {
		Node data = claimWithData();
		click(data.mxNode);
		assertTrue(w.remove_btn.isEnabled() && w.reload_btn.isEnabled() && w.btn_back.isEnabled());
		edt(() -> w.menuitems[0].doClick());
		for (JButton b : new JButton[] { w.btn_back, w.btn_Next, w.remove_btn, w.reload_btn })
			assertFalse(b.isEnabled());
	}

	@Test
	public void cancelledReloadKeepsTheOldAnswersInTheValues() throws Exception {
		Node c = claim();
		click(c.mxNode);
		add("addData", "data", a(1), a(5, 0));
		click(c.mxNode);
		Node second = add("addData", "second", a(2), a(5, 0));
		double value = c.MarginalProb;
		click(c.mxNode);
		SubWindow d = opens(w.reload_btn, SubWindow.class);
		text(d, "claim");
		// On the page after the text, rows 0 and 1 get answers 0 and 5, and cancel must drop them,
		// so the first set still holds 5 and 0.
		answer(d, 0, 5);
		press(d, "next");
		press(d, "cancel");
		assertEquals(Arrays.asList(5, 0), c.parents.get(0).response);
		click(second.mxNode);
		fill(opens(w.reload_btn, SubWindow.class), "second", a(2));
		// Reloading second with its unchanged answer recomputes the claim, and the value must
		// match the earlier one, so the cancelled answers left no trace.
		assertEquals(value, c.MarginalProb, 1e-9);
	}
}
