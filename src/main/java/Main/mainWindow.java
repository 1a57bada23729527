/*
 * Main application window with a File menu for clearing, loading and saving the graph, a language
 * menu, a colour legend, the graph panel from graphController, navigation and node buttons, and an
 * advice panel below a vertical split. Menu and button listeners turn action commands into calls
 * on the shared graphController, whose graphData holds the node list, a history list of JSON
 * snapshots and the current position in it. Control buttons start disabled, and each control press
 * first disables the node buttons and resets navigation before acting. main applies Nimbus
 * settings before it builds and shows the window.
 */
package Main;

import Util.Lang;
import Util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

public class mainWindow extends JFrame {
	private static final long serialVersionUID = -1914718811104932494L;
	Util util;
	Lang lang;

	/**
	 * Action commands for the File menu; FileAction dispatches on these strings.
	 */
	String[] cmmands = { "new", "open", "save" };
	/**
	 * Labels of the language menu; languageAction dispatches on the matching languageCmmands.
	 */
	String[] languageLabels = { "English", "日本語" };
	String[] languageCmmands = { "en", "jp" };

	JMenuItem[] menuitems;
	JButton[] NaviBtn;

	graphController graph; //グラフコントローラー（グラフ+部品類まとめ as コントローラー）
	/**
	 * Reference to the frame for the inner listeners, where it serves as the parent of message
	 * dialogs.
	 */
	mainWindow mw = this;

	JButton btn_back;
	JButton btn_Next;
	JButton remove_btn;
	JButton reload_btn;

	mainWindow() {
		// Util and Lang are created first because the menu and panels built next read their
		// strings and split pane from them.
		this.util = new Util();
		this.lang = new Lang();
		setMenu();	//上のメニュー部分
		setPanels();//下のパネル部分
	}

	void setMenu() { //上のメニュー部分の設定
		JMenuBar menubar = new JMenuBar();
		setJMenuBar(menubar);

		JMenu menu = new JMenu(lang.menuTitle);//ファイルって項目
		menubar.add(menu);

		// One item per command, so lang.menuLabel needs at least as many entries as cmmands.
		menuitems = new JMenuItem[cmmands.length];//ファイルの中身
		for (int i = 0; i < menuitems.length; i++) {
			menuitems[i] = new JMenuItem(lang.menuLabel[i]);
			menuitems[i].addActionListener(new FileAction());
			menuitems[i].setActionCommand(cmmands[i]);
			menu.add(menuitems[i]);
		}

		JMenu languageMenu = new JMenu(lang.language);//言語って項目
		menubar.add(languageMenu);
		for (int i = 0; i < languageCmmands.length; i++) {
			JMenuItem item = new JMenuItem(languageLabels[i]);
			item.addActionListener(new languageAction());
			item.setActionCommand(languageCmmands[i]);
			languageMenu.add(item);
		}
	}

	void setPanels() {
		// The controller is created before the layout because the graph and advice panels added
		// below come from it.
		this.graph = new graphController(this); //(graphController class) ↑グラフ上のコントローラー系を格納するためのクラスみたいな

		JPanel upperPanel = new JPanel(); //全体部分
		upperPanel.setLayout(new BorderLayout());
		upperPanel.add(getLegendPanel(), BorderLayout.PAGE_START);
		upperPanel.add(getControlPanel(), BorderLayout.PAGE_END);
		upperPanel.add(graph.getGraphPanel(), BorderLayout.CENTER);

		//ここらへんで↕で分割するみたい
		getContentPane().add(util.getSplitPane(700, upperPanel, graph.getAdvisePanel(), JSplitPane.VERTICAL_SPLIT));
	}

	JPanel getControlPanel() { //戻る，進む，削除，再評価のあるパネル
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.LEFT);

		JPanel panel = new JPanel(); //パレット
		panel.setLayout(layout);

		btn_back = appendButton("back"); //戻るボタン 引数ボタンの名前
		btn_Next = appendButton("next"); //次へのボタン

		remove_btn = appendButton("removeNode");

		reload_btn = appendButton("reloadNode");
		reload_btn.setEnabled(false);

		panel.add(btn_back);
		panel.add(btn_Next);

		panel.add(remove_btn);
		panel.add(reload_btn);

		return panel;
	}

	/**
	 * Creates a control button labelled from lang.adviseStr by its command key. The same key is
	 * the action command that contorolAction dispatches on, and every button starts disabled.
	 */
	JButton appendButton(String cmd){
		JButton btn = new JButton(lang.adviseStr.get(cmd));
		btn.addActionListener(new contorolAction());
		btn.setActionCommand(cmd);
		btn.setEnabled(false);
		return btn;
	}


	JPanel getLegendPanel() { //凡例
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.RIGHT);

		JPanel legendPanel = new JPanel();
		legendPanel.setLayout(layout);

		legendPanel.add(new JLabel(lang.legendLabel)); //凡例パネルに凡例と言うラベルを追加
		// LabelNames and LabelColors are paired by index, so LabelColors needs at least as many
		// entries as LabelNames.
		for (int i = 0; i < lang.LabelNames.length; i++) {
			legendPanel.add(getColLabel(lang.LabelNames[i], lang.LabelColors[i])); //名前と色のラベルを追加
		}

		return legendPanel;
	}

	JLabel getColLabel(String str, Color col) {					//ラベルの作成
		JLabel returnlabel = new JLabel(str);
		returnlabel.setBackground(Color.white);					//背景
		returnlabel.setOpaque(true);
		// The legend colour appears only in the etched border, while the label background stays
		// white.
		returnlabel.setBorder(new EtchedBorder(EtchedBorder.RAISED, col, Color.gray));
		return returnlabel;
	}

	public class FileAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand(); //項目の名前を引数にする e,.cmd : new, open, save...
			// new clears the graph in place.
			if (cmd.equals("new")) {
				graph.removeAll();

			}else if (cmd.equals("open")) { //文字列の比較
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.addChoosableFileFilter(new FileFilterEx(".txt", "TEXTファイル")); //拡張子.txtのやつだけ取得
				int selected = fileChooser.showOpenDialog(null);

				if (selected == JFileChooser.APPROVE_OPTION) { //選択時showOpenDialogの返り値
					File file = fileChooser.getSelectedFile(); //選択ファイルの保存
					try (BufferedReader br = new BufferedReader(new FileReader(file))) {

						// Only the first line is read, so a saved graph must be a single line of
						// JSON, which matches save writing it with one println.
						String str = br.readLine(); //jsonファイルの内容を取得
						// The graph is cleared only after the read succeeds, so a failed read
						// leaves the current graph shown.
						graph.removeAll();
						graph.setDataFromFileALL(str);//JSONからデータ取得処理を行う

					} catch (IOException ex) { //エラーの時 (a missing file is a FileNotFoundException)
						System.out.println(ex);
						JOptionPane.showMessageDialog(mw, ex.toString());
					}
				}

			} else if (cmd.equals("save")) {
				// Saving is offered only when the graph has at least one node; otherwise the
				// lang.canNotSave message is shown.
				if(graph.graphData.node.size() > 0){
					JFileChooser filechooser = new JFileChooser();
					filechooser.addChoosableFileFilter(new FileFilterEx(".txt", "TEXTファイル"));
					int selected = filechooser.showSaveDialog(null);

					if (selected == JFileChooser.APPROVE_OPTION){
						File file = filechooser.getSelectedFile();
						try {
							PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
							// The calculation runs before getJSON_ALL, so the JSON is taken after
							// it.
							graph.setBayesCaluclate(); //強制計算させる
							pw.println(graph.graphData.getJSON_ALL(graph.graph));
							pw.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}

				} else {
					JLabel label = new JLabel(lang.canNotSave);
					JOptionPane.showMessageDialog(mw,label);
				}
			}
		}

	}

	/**
	 * Switches lang between its two string sets; this listener changes nothing but the lang
	 * object.
	 */
	public class languageAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals("en")) {
				lang.setEnglish();
			} else if (cmd.equals("jp")) {
				lang.setJapanese();
			}
		}
	}

	public class contorolAction implements ActionListener{ //戻る，進むなどの処理
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			// Every command starts from the same state, with the node buttons disabled and
			// navigation reset.
			reload_btn.setEnabled(false);
			remove_btn.setEnabled(false);
			graph.resetNavigate();
			if (cmd.equals("next")) {
				// CurrentStateIndex counts shown states from 1, with state k stored at
				// dataList.get(k-1); e.g. at 2, next computes 3, increments to 3 and loads
				// dataList.get(2), the third snapshot.
				int CuIndex = graph.graphData.CurrentStateIndex+1;


				// The list copy and CuIndex are put back after setDataFromFile, so the history and
				// position end as computed here, whatever the reload did to them.
				ArrayList<String> dataList_Bk = (ArrayList<String>) graph.graphData.dataList.clone(); // 変更前のDatalistを保管
				graph.graphData.CurrentStateIndex++;

				int index = graph.graphData.CurrentStateIndex-1;

				String jsonStr = graph.graphData.dataList.get(index); //ここ（次へ）
				//一旦消して
				graph.removeAll();
				graph.setDataFromFile(jsonStr);
				graph.graphData.CurrentStateIndex = CuIndex;
				graph.graphData.dataList = dataList_Bk; // 変更前のDatalistに再登録
				// Back and next enablement is recomputed for the new position.
				graph.setBackNextButtonEnabled();

			} else if (cmd.equals("back")) {

				// e.g. at 3, back computes 2, decrements to 2 and loads dataList.get(1), the
				// second snapshot.
				int CuIndex = graph.graphData.CurrentStateIndex-1;

				ArrayList<String> dataList_Bk = (ArrayList<String>) graph.graphData.dataList.clone(); // 変更前のDatalistを保管
				graph.graphData.CurrentStateIndex--;

				int index = graph.graphData.CurrentStateIndex-1;

				String jsonStr = graph.graphData.dataList.get(index); //ここ（戻る）
				//一旦消して
				graph.removeAll();
				graph.setDataFromFile(jsonStr);
				graph.graphData.CurrentStateIndex = CuIndex;
				graph.graphData.dataList = dataList_Bk; // 変更前のDatalistに再登録
				graph.setBackNextButtonEnabled();
			} else if (cmd.equals("removeNode")) {
				// Removes the node selected in the controller, then resets navigation again after
				// the change.
				graph.removeParentNode(graph.CurrentNode);
				graph.resetNavigate();
			} else if (cmd.equals("reloadNode")) {
				// Opens a SubWindow with the reloadNode command for the selected node.
				new SubWindow(graph.mainWindow,graph.graphController,cmd,graph.CurrentNode);
			}
		}
	}

	/**
	 * Matches a case-sensitive suffix of the file name, e.g. notes.txt passes but NOTES.TXT does
	 * not.
	 */
	class FileFilterEx extends FileFilter { //指定した拡張子のファイルだけ表示するフィルタ
		String extension;
		String msg;

		FileFilterEx(String extension, String msg) {
			this.extension = extension;
			this.msg = msg;
		}

		public boolean accept(File f) {
			return f.getName().endsWith(extension);
		}

		public String getDescription() {
			return msg;
		}
	}
	/**
	 * Nimbus is used when installed, with table grid, background and spacing defaults overridden;
	 * any exception is ignored and leaves the default look and feel.
	 */
	public static void main(String[] args) {

		try {
			for (LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					UIDefaults defaults = UIManager.getLookAndFeelDefaults();
					defaults.put("Table.gridColor", Color.BLACK);
					defaults.put("Table.background", Color.WHITE);
					defaults.put("Table.showGrid", true);
					// Zero spacing with a visible black grid gives each cell a single-line border.
					defaults.put("Table.intercellSpacing", new Dimension(0, 0));
					defaults.put("Panel.background", new Color(245, 245, 245));
					defaults.put("OptionPane.background",new Color(245, 245, 245));
					break;
				}
			}
		} catch (Exception e) {
		}

		String windowTitle = "Toulmin Argument Support System using Bayesian Network";
		int[] windowSize = { 1200, 800 };

		mainWindow mainWindow = new mainWindow(); //各コンポーネントセット

		//↓Swing 基本セットっぽい
		mainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainWindow.setSize(windowSize[0], windowSize[1]); //幅を1200に，高さを800に変更
		mainWindow.setTitle(windowTitle); //タイトル
		mainWindow.setVisible(true);
		// Passing null centres the window on the screen.
		mainWindow.setLocationRelativeTo(null);
	}
}
