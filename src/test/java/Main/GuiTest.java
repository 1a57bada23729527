package Main;

import Data.Node;

import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxCellState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Builds the real main window and drives it as a person does: buttons, clicks on graph cells and
 * the modal Operation Window.
 */
public abstract class GuiTest {
	mainWindow w;
	graphController g;

	@Before
	public void openWindow() throws Exception {
		edt(() -> {
			w = new mainWindow();
			w.setSize(1200, 800);
			w.setVisible(true);
		});
		g = w.graph;
	}

	@After
	public void closeWindows() throws Exception {
		edt(() -> {
			for (Window x : Window.getWindows())
				x.dispose();
		});
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> out = new AtomicReference<T>();
		edt(() -> {
			try {
				out.set(c.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return out.get();
	}

	/** Presses b later, as the modal window it opens blocks, and returns that window. */
	static <T extends Window> T opens(AbstractButton b, Class<T> type) throws Exception {
		SwingUtilities.invokeLater(b::doClick);
		for (int i = 0; i < 500; i++) {
			for (Window x : Window.getWindows())
				if (type.isInstance(x) && x.isShowing())
					return type.cast(x);
			Thread.sleep(20);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				out.add(type.cast(child));
			if (child instanceof Container)
				out.addAll(all((Container) child, type));
		}
		return out;
	}

	static JButton button(Container c, String cmd) {
		for (JButton b : all(c, JButton.class))
			if (cmd.equals(b.getActionCommand()))
				return b;
		return null;
	}

	static List<String> labels(Container c) throws Exception {
		return edt(() -> {
			List<String> out = new ArrayList<String>();
			for (JLabel l : all(c, JLabel.class))
				out.add(l.getText());
			return out;
		});
	}

	static void press(Container c, String cmd) throws Exception {
		edt(() -> button(c, cmd).doClick());
	}

	/** Types the text on the first page and goes on with Next. */
	static void text(SubWindow d, String text) throws Exception {
		edt(() -> all(d, JTextArea.class).get(0).setText(text));
		press(d, "next");
	}

	/** The answer table of the page shown. */
	static JTable answers(SubWindow d) throws Exception {
		return edt(() -> {
			List<JTable> tables = all(d, JTable.class);
			return tables.get(tables.size() - 1);
		});
	}

	/** Chooses QUESTION[levels[i]] in row i of the answer column. */
	void answer(SubWindow d, int... levels) throws Exception {
		JTable t = answers(d);
		edt(() -> {
			for (int i = 0; i < levels.length; i++)
				t.setValueAt(g.lang.QUESTION[levels[i]], i, t.getColumnCount() - 1);
		});
	}

	/** Gives the text and the answers of each table page, then presses OK. */
	void fill(SubWindow d, String text, int[]... pages) throws Exception {
		text(d, text);
		for (int p = 0; p < pages.length; p++) {
			answer(d, pages[p]);
			press(d, p == pages.length - 1 ? "ok" : "next");
		}
	}

	/** Adds a statement through the advice-panel button cmd and returns the new node. */
	Node add(String cmd, String text, int[]... pages) throws Exception {
		fill(opens(button(g.advisePanel, cmd), SubWindow.class), text, pages);
		return g.graphData.node.get(g.graphData.node.size() - 1);
	}

	/**
	 * Clicks the graph control as the mouse does: at a vertex's centre, or a quarter along an
	 * edge, away from the middle where warrants and qualifiers end.
	 */
	void click(Object cell) throws Exception {
		edt(() -> {
			mxCellState s = g.graph.getView().getState(cell);
			double x = s.getCenterX(), y = s.getCenterY();
			if (s.getAbsolutePointCount() > 1) {
				mxPoint p0 = s.getAbsolutePoint(0), p1 = s.getAbsolutePoint(s.getAbsolutePointCount() - 1);
				x = (3 * p0.getX() + p1.getX()) / 4;
				y = (3 * p0.getY() + p1.getY()) / 4;
			}
			Component c = g.graphComponent.getGraphControl();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, (int) x, (int) y, 1, false));
		});
	}

	static int[] a(int... levels) {
		return levels;
	}
}
