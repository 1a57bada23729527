/*
 * Builds the Swing panel for evaluating one node: a read-only legend table listing the node's
 * condition texts with the conclusion last, plus a question table whose answer cells use a
 * drop-down of lang.QUESTION. When the node set supplies no patterns, a single answer cell is
 * shown and stored in the node's initReponse. Otherwise each pattern row gets its own answer, held
 * in cftValues and written back to the node set. The constructor builds both tables, and
 * setTableValues later reads the edited cells back, so tableModel, pattern and cftValues carry
 * state between the two steps.
 */
package Main;

import Data.Node;
import Data.NodeSet;

import Util.Lang;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class Table {
	/**
	 * Model of whichever question table the constructor built; setCtValue and setCptValue read the
	 * chosen answers back from it.
	 */
	DefaultTableModel tableModel;
	Lang lang;
	JPanel panel;
	Node currentNode;
	NodeSet ns;
	/**
	 * Condition texts followed by the conclusion text; the constructor always overwrites the last
	 * entry with the current node's text.
	 */
	String[] States;
	/**
	 * One row per combination of condition values, each entry an index into lang.FalseTrueText; an
	 * empty array selects the single-answer layout.
	 */
	int[][] pattern;
	/**
	 * Per-pattern answer indexes into lang.QUESTION, with -1 meaning unanswered; taken from the
	 * node set and written back to it by setCptValue.
	 */
	int[] cftValues;

	Table(Lang lang, Node currentNode, NodeSet ns) {
		this.lang = lang;
		this.currentNode = currentNode;
		this.ns = ns;
 
		if (ns != null) {
			this.pattern = ns.getPattern();
			this.States = ns.getNodeText();
			// The last slot is treated as the conclusion, so it is replaced with the current
			// node's own text.
			this.States[this.States.length-1] = currentNode.text;
		}else{
			// With an empty pattern, the pattern.length tests here and in setTableValues both
			// route to the single-answer path without a null check.
			this.pattern = new int[0][]; //pattern.length → 0で返ってくるので
			this.States = new String[]{currentNode.text};
		}

		this.panel = new JPanel();

		this.panel.add(getTableLegend(States)); //条件表
		// This choice must match setTableValues, which uses the same pattern.length test to decide
		// which model layout to read.
		if (this.pattern.length == 0) {
			this.panel.add(getCtQuestionTable()); //確率表（basic checkerのみ）
		} else if (this.pattern.length != 0) {
			this.panel.add(getCptQuestionTable(States, this.pattern)); //確率表（CPT checkerのみ）
		}
	}

	JPanel getPanel() {
		return this.panel;
	}

	JPanel getTableLegend(String[] States) {
		Object[][] tableData = new Object[States.length][2]; // 条件表の内容を入れるテーブル（条件数✖2）
		// Rows are labelled with the condition prefix and a 1-based number, except the final row,
		// which gets the conclusion label; e.g. three entries give evalTableParts[0]+1,
		// evalTableParts[0]+2 and evalTableParts[1].
		for (int i = 0; i < States.length; i++) {
			tableData[i][0] = lang.evalTableParts[0] + (i + 1); //条件A1
			if (i == States.length-1) {
				tableData[i][0] = lang.evalTableParts[1]; //結論C1
			}
			tableData[i][1] = States[i];
		}
		if(States.length == 0){
			tableData[0][0] = lang.evalTableParts[2] + (1);
		}

		JTable tb = new JTable(tableData, lang.ColumnNames);
		tb.setDefaultRenderer(Object.class, new MultiLineCellRenderer()); // 一つ分のセルに複数の文字列ができるクラス
		tb.setRowSelectionAllowed(false); // 選択不可

		tb.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //カラムの横幅調整
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) tb.getColumnModel();
		columnModel.getColumn(0).setPreferredWidth(60);
		columnModel.getColumn(1).setPreferredWidth(514);
		tb.setRowHeight(40); //列の高さ

		tb.setDefaultEditor(Object.class, null); //編集不可

		JScrollPane sp = new JScrollPane(tb);
		// The height fits every row at 40 pixels plus 28 for the header, e.g. three rows give 148,
		// so the legend needs no vertical scrolling.
		sp.setPreferredSize(new Dimension(580, 40 * tableData.length + 28));

		JPanel p = new JPanel();
		p.add(sp);
		return p;
	}

	JPanel getCtQuestionTable() {
		// An initReponse of -1 means no answer yet and shows lang.defaultEvalState; any other
		// value is an index into lang.QUESTION.
		int defValue = this.currentNode.initReponse;
		String initText = lang.defaultEvalState;
		if (defValue != -1) {
			initText = lang.QUESTION[defValue]; //評価表
		}

		this.tableModel = new DefaultTableModel(new String[] { this.lang.evalTextOneState }, 0); //一列の表(条件無し時)
		final JTable table = new JTable(this.tableModel);

		// Add one row to DefaultTableModel
		this.tableModel.addRow(new Object[] { initText });

		// Prepare JComboBox
		TableColumn col = table.getColumnModel().getColumn(0); //選択肢の作成
		// Edits go through this combo box, so the stored cell value is one of the QUESTION
		// strings, which setCtValue matches back to an index.
		JComboBox<String> CB = new JComboBox<String>(lang.QUESTION); //プルダウン
		CB.setBorder(BorderFactory.createEmptyBorder()); //項目選択時枠消す
		col.setCellEditor(new DefaultCellEditor(CB)); //プルダウンセット

		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) table.getColumnModel();
		columnModel.getColumn(0).setPreferredWidth(350); //横幅調整

		DefaultTableCellRenderer ren = new DefaultTableCellRenderer(); //位置調整（縦・横）
		ren.setHorizontalAlignment(JLabel.CENTER);
		ren.setVerticalAlignment(JLabel.CENTER);
		columnModel.getColumn(0).setCellRenderer(ren); //カラムに適応

		JScrollPane sp2 = new JScrollPane(table);
		sp2.setPreferredSize(new Dimension(450, 43)); //サイズ

		JPanel p2 = new JPanel();
		p2.add(sp2);
		return p2;
	}

	JPanel getCptQuestionTable(String[] States, int[][] pattern) {
		// The response array is indexed by pattern row, so it needs at least pattern.length
		// entries.
		this.cftValues = ns.getResponse(); //評価データ
		int len = States.length;

		// Columns are the conditions (one fewer than States, since its last entry is the
		// conclusion), then an arrow column, then the answer column; e.g. States of length 3 gives
		// two condition columns, the arrow at index 2 and answers at index 3.
		String[] columnNames = new String[len + 1];

		for (int i = 0; i < len - 1; i++) {
			columnNames[i] = lang.evalTableParts[0] + (i + 1);
		}
		columnNames[len - 1] = "⇒";
		columnNames[len] = lang.evalText;
		this.tableModel = new DefaultTableModel(columnNames, 0);
		Object[][] tabledata = new Object[pattern.length][States.length + 1]; // 評価表（パターン数×(条件数+1)）

		for (int i = 0; i < pattern.length; i++) {
			for (int j = 0; j < pattern[i].length; j++) {
				// Each pattern value picks its display text by index from lang.FalseTrueText.
				tabledata[i][j] = lang.FalseTrueText[pattern[i][j]]; // FalseTrue
			}
			tabledata[i][States.length - 1] = "⇒"; //矢印
			String initText = lang.defaultEvalState;
			// An answer of -1 shows the default text; any other value is shown as its QUESTION
			// string.
			if(cftValues[i] != -1){
				initText = lang.QUESTION[cftValues[i]];
			}
			tabledata[i][States.length] = initText;
		}

		final JTable table = new JTable(this.tableModel);

		// Add rows to the DefaultTableModel
		for (int i = 0; i < tabledata.length; i++) {
			this.tableModel.addRow(tabledata[i]);
		}

		// Prepare JComboBox
		JComboBox<String> CB = new JComboBox<String>(lang.QUESTION); //プルダウン選択肢作成
		CB.setBorder(BorderFactory.createEmptyBorder());
		// The answer column is at index States.length, the same column setCptValue reads as
		// pattern[0].length+1 when each pattern row has one value per condition.
		TableColumn col = table.getColumnModel().getColumn(States.length); //プルダウン位置
		col.setCellEditor(new DefaultCellEditor(CB));

		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) table.getColumnModel(); //横幅調整
		for (int i = 0; i < States.length - 1; i++) {
			columnModel.getColumn(i).setPreferredWidth(50);
		}
		columnModel.getColumn(States.length - 1).setPreferredWidth(25);
		columnModel.getColumn(States.length).setPreferredWidth(425);

		DefaultTableCellRenderer ren = new DefaultTableCellRenderer(); //位置調整（縦・横）
		ren.setHorizontalAlignment(JLabel.CENTER);
		ren.setVerticalAlignment(JLabel.CENTER);
		for (int i = 0; i < States.length+1; i++) {
			columnModel.getColumn( i ).setCellRenderer( ren ); //カラム毎に適応
		}

		JScrollPane sp2 = new JScrollPane(table); //スクロールバーの追加
		// The height allows about 16.2 pixels per row plus 28 for the header, e.g. 4 rows give
		// (int) 92.8 = 92.
		sp2.setPreferredSize(new Dimension(500, (int) (tabledata.length * 16.2 + 28)));

		JPanel p2 = new JPanel();
		p2.add(sp2);
		return p2;
	}

	/**
	 * Returns true when at least one answer is still unset after the table's choices are copied
	 * into the node or node set.
	 */
	public boolean setTableValues() {
		if (this.pattern.length == 0) {
			return setCtValue();
		} else {
			return setCptValue();
		}
	}

	public boolean setCtValue() {
		for (int j = 0; j < lang.QUESTION.length; j++) {
			// The first QUESTION string equal to the cell wins, and false means an answer was
			// found; a cell still showing the default text matches nothing, so the node is reset
			// to -1 and true is returned.
			if (lang.QUESTION[j].equals(this.tableModel.getValueAt(0, 0))) {
				this.currentNode.initReponse = j;
				return false;
			}
		}
		this.currentNode.initReponse = -1;
		return true;
	}

	public boolean setCptValue() {
		boolean flag = false;
		// Each row is cleared to -1 first, so a row whose text matches no QUESTION entry ends up
		// unanswered and sets the returned flag.
		for (int i = 0; i < this.cftValues.length; i++) {
			this.cftValues[i] = -1;
			for (int j = 0; j < lang.QUESTION.length; j++) {
				if (lang.QUESTION[j].equals(tableModel.getValueAt(i, this.pattern[0].length+1))) {
					this.cftValues[i] = j;
					break;
				}
			}
			if(this.cftValues[i] == -1) flag = true;
		}
		// The whole array, answered or not, is stored back into the node set.
		this.ns.setResponse(this.cftValues);
		return flag;
	}

	/**
	 * Renderer for the legend table that wraps long condition texts by word across lines within
	 * the 40-pixel rows, where a one-line label would cut them off.
	 */
	class MultiLineCellRenderer extends JTextArea implements TableCellRenderer {
		private static final long serialVersionUID = 7919938427949526397L;
		protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		public MultiLineCellRenderer() {
			setLineWrap(true);
			setWrapStyleWord(true);
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// One component is reused for every cell, so colours, font and border are set again on
			// each call.
			if (isSelected) {
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				super.setForeground(table.getForeground());
				super.setBackground(table.getBackground());
			}

			setFont(table.getFont());

			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			} else {
				setBorder(noFocusBorder);
			}

			// A null cell renders as empty text.
			setText((value == null) ? "" : value.toString());

			return this;
		}
	}

}
