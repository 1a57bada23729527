/*
 * A modal dialog that edits a node's text on page 0 and then steps through answer tables on pages
 * 1 to totalCptPageSize, one Table at a time. Next validates the current page and advances, Back
 * stores the table without checking, and OK on the last page stores the values and asks the
 * controller to recompute. The text, the node's initial response and each NodeSet shown are
 * snapshotted when first reached. Cancel and closing the window use those snapshots to restore
 * them, or remove the node that was just added.
 */
package Main;

import Data.Node;
import Data.NodeSet;

import Util.Lang;
import Util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class SubWindow extends JDialog implements ActionListener,WindowListener{
	private static final long serialVersionUID = 2L;
	private Lang lang;
	private Util util;
	private graphController graphController;

	private JPanel panel; //テキスト等の表示領域
	private JPanel panel_button;
	private JButton btn_ok;
	private JButton btn_next;
	private JButton btn_back;
	private JTextArea txtArea;

	private String txt;
	private String command;
	private Node appendedNode;
	private int totalCptPageSize=1;
	private int currentPage=0;
	/**
	 * The Table on screen, read by Back, Next and OK; setTablePanel sets it before any page above
	 * 0 is used.
	 */
	private Table CurrentTableObject;

	//以下キャンセル時の復元用
	private String textPrev;
	/**
	 * null means no snapshot has been taken yet.
	 */
	private Integer initResnponsePrev=null;
	/**
	 * Answers of each NodeSet as first shown, keyed by the set object itself. getResponse returns
	 * a fresh array, so later edits do not change these copies.
	 */
	private HashMap<NodeSet,int[]> nsResponsesPrev;

	/**
	 * Stops the blank alert label from being added more than once; it is cleared after a
	 * successful move forward.
	 */
	boolean alertedBlankText=false;
	boolean needSelfAssessment=true;

	public SubWindow(JFrame owner,graphController controller,String command,Node appendedNode) {
		this.graphController=controller;
		this.lang=controller.lang;
		this.util=controller.util;

		this.command=command;
		this.appendedNode=appendedNode;
		this.txt=appendedNode.text;
		this.textPrev=this.txt;
		nsResponsesPrev=new HashMap<>();


		setTotalPageSize();

		setModal(true);
		setTitle("Operation Window");
		setSize(650,465);
		setMinimumSize(new Dimension(650,465));
		setMaximumSize(new Dimension(650,465));
		setLocationRelativeTo(owner);

		panel=new JPanel();
		panel_button=new JPanel();

		add(panel_button,BorderLayout.SOUTH);
		add(panel,BorderLayout.CENTER);

		// The buttons must exist first because setTextAreaPanel ends with updateBtnEnabled, which
		// uses them.
		setBtnPanel();
		setTextAreaPanel(txt);

		addWindowListener(this);
		setVisible(true);
	}

	void setBtnPanel(){
		panel_button.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getButtonParts("cancel",lang.controllBtnName.get("Cancel"),true);
		this.btn_back=getButtonParts("back",lang.controllBtnName.get("Back"),false);
		this.btn_next=getButtonParts("next",lang.controllBtnName.get("Next"),true);
		this.btn_ok=getButtonParts("ok",lang.controllBtnName.get("OK"),false);
	}
	JButton getButtonParts(String actionCommand,String label,boolean enabled){
		JButton btn=new JButton(label);
		btn.addActionListener(this);
		btn.setActionCommand(actionCommand);
		btn.setEnabled(enabled);
		panel_button.add(btn);
		return btn;
	}

	void setTextAreaPanel(String txt){
		panel.removeAll();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(new JLabel("　"));
		panel.add(util.getNameLabel(lang.navigation[0]));
		panel.add(new JLabel("　"));

		txtArea = new JTextArea(txt);
		txtArea.setLineWrap(true);
		JScrollPane tp=new JScrollPane(txtArea);
		tp.setBorder(new EtchedBorder(EtchedBorder.LOWERED)); //LOWER or RAISED
		tp.setMaximumSize(new Dimension(560, 230));
		tp.setPreferredSize(new Dimension(560, 230));
		tp.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(tp);

		updateBtnEnabled();
	}

	void refleshPanel(){
		panel.repaint();
		panel.validate();
	}

	void closeWindow(){
		setVisible(false);
		dispose();
	}

	/**
	 * reloadNode gets one table per parent set, or one for the node's own table when it has no
	 * parents. firstClaim gets only the initial-response table. Other commands get that table plus
	 * the parent-set table, so 2.
	 */
	void setTotalPageSize(){
		if(this.command.equals("reloadNode")){
			totalCptPageSize=this.appendedNode.parents.size();
			if(totalCptPageSize==0){
				totalCptPageSize=1;
			}
		}
		else{
			if(this.command.equals("firstClaim")){
				totalCptPageSize=1;
			}
			else{
				totalCptPageSize=2;
			}
		}

		if(!needSelfAssessment){
			totalCptPageSize=0;
		}
	}

	void updateBtnEnabled(){
		// OK is enabled only on the last page and Next only before it; with 2 table pages, OK
		// turns on at currentPage 2.
		if(totalCptPageSize==currentPage){
			btn_ok.setEnabled(true);
			btn_next.setEnabled(false);
		}
		else{
			btn_ok.setEnabled(false);
			btn_next.setEnabled(true);
		}
		if(currentPage==0){
			btn_back.setEnabled(false);
		}
		else{
			btn_back.setEnabled(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd=e.getActionCommand();
		if(cmd.equals("ok")){
			if(needSelfAssessment){
				// On success this has already advanced currentPage and rebuilt the cft, and
				// setTableValues runs again to store the values before the controller recomputes.
				boolean canForward=validateAndGoNextTable();
				if(canForward){
					CurrentTableObject.setTableValues();
					graphController.resetNavigate();
					graphController.setBayesCaluclate();
					closeWindow();
				}
				else{
					refleshPanel();
				}
			}
			else{
				txt=txtArea.getText();
				if(txt.length()!=0){
					appendedNode.text=txt;
					graphController.updateText(appendedNode.mxNode,txt);
					closeWindow();
				}
				else{
					if(!alertedBlankText){
						alertedBlankText=true;
						JLabel alertLabel=util.getAlertLabel(lang.alertBlankText);
						panel.add(alertLabel);
					}
				}
			}
		}
		else if(cmd.equals("next")){
			clickNext();
		}
		else if(cmd.equals("back")){
			clickBack();
		}
		else if(cmd.equals("cancel")){
			clickCancel();
		}
	}

	/**
	 * What is undone depends on command. A newly added node is removed through the controller call
	 * that matches its kind. reloadNode puts back the saved text, the initial response and every
	 * snapshotted answer table.
	 */
	void clickCancel(){
		graphController.resetNavigate();
		if(command.equals("firstClaim")){
			graphController.removeFirstNode(appendedNode);
		}
		else if(command.equals("addData") || command.equals("addBacking")){
			graphController.removeParentNode(appendedNode);
		}
		else if(command.equals("addWarrant") || command.equals("addQualifire") || command.equals("addRebuttal")){
			graphController.removeParentNode4Edge(appendedNode);
		}
		else if(command.equals("addClaim")){
			graphController.removeChildNode(appendedNode);
		}
		else if(command.equals("reloadNode")){
			appendedNode.text=textPrev;
			graphController.updateText(appendedNode.mxNode, textPrev);
			// The value is restored only if the initial-response table was reached, since the
			// snapshot is taken there.
			if(initResnponsePrev!=null){
				appendedNode.initReponse=initResnponsePrev;
			}
			for (Map.Entry<NodeSet, int[]> e : nsResponsesPrev.entrySet()) {
				NodeSet nsp=e.getKey();
				nsp.setResponse(e.getValue());
				nsp.createCft(); // Next may have built the cft from the cancelled answers
			}
		}
		graphController.refleshNavigate();
		closeWindow();
	}

	/**
	 * Going back stores the current table but ignores blanks, so an incomplete table can be left
	 * and revisited.
	 */
	void clickBack(){
		currentPage--;
		if(currentPage==0){
			CurrentTableObject.setTableValues();
			// Shows the text last accepted by Next.
			setTextAreaPanel(txt);
		}
		else if(currentPage!=0){
			CurrentTableObject.setTableValues();
			setTablePanel();

		}
		refleshPanel();
	}

	void clickNext(){
		if(currentPage==0){
			moveText_to_TablePage();
		}
		else if(currentPage!=0){
			boolean canForward=validateAndGoNextTable();
			if(canForward){
				setTablePanel();
			}
		}
		refleshPanel();
	}

	/**
	 * Empty text blocks the move. Otherwise the text is written to the node and the graph at once,
	 * which is why Cancel must restore textPrev.
	 */
	void moveText_to_TablePage(){
		txt=txtArea.getText();
		if(txt.length()!=0){
			this.alertedBlankText=false;

			appendedNode.text=txt;
			this.graphController.updateText(appendedNode.mxNode,txt);
			currentPage++;
			setTablePanel();
		}
		else{
			if(!alertedBlankText){
				this.alertedBlankText=true;
				JLabel alertLabel=util.getAlertLabel(lang.alertBlankText);
				panel.add(alertLabel);
			}
		}
	}

	/**
	 * A true result from setTableValues is treated as blank cells, so the page stays. Otherwise
	 * the set's cft is rebuilt and currentPage is advanced here, so callers only build the next
	 * page.
	 */
	boolean validateAndGoNextTable() {

		boolean hasBlank=CurrentTableObject.setTableValues();
		if(hasBlank){
			if(!alertedBlankText){
				alertedBlankText=true;
				JLabel alertLabel=util.getAlertLabel(lang.alertBlankTable);
				panel.add(alertLabel);
			}
			return false;
		}
		else{
			if(CurrentTableObject.ns!=null){
				CurrentTableObject.ns.createCft();
			}
			alertedBlankText=false;
			currentPage++;
			return true;
		}
	}

	void setTablePanel(){
		panel.removeAll();
		NodeSet ns=null;
		if(this.command.equals("reloadNode")){
			if(appendedNode.parents.size()==0){
				// The snapshot is taken only on the first visit, so moving Back and forth keeps
				// the value from before the dialog opened.
				if(initResnponsePrev==null){
					initResnponsePrev=appendedNode.initReponse;
				}
				CurrentTableObject=new Table(lang,appendedNode,ns);
			}
			else{
				// Page k shows parent set k-1; for example, page 1 shows parents.get(0).
				ns=appendedNode.parents.get(currentPage-1);
				if(! nsResponsesPrev.containsKey(ns)){
					nsResponsesPrev.put(ns, ns.getResponse());
				}
				CurrentTableObject=new Table(lang, appendedNode, ns);
			}
		}
		else{
			// Page 1 is the node's own initial-response table, with ns left null; page 2 is the
			// parent set linking the node to its neighbour.
			if(currentPage==1){
				if(initResnponsePrev==null){
					initResnponsePrev=appendedNode.initReponse;
				}
				CurrentTableObject=new Table(lang,appendedNode,ns);
			}
			else if(currentPage==2){
				if(command.equals("addClaim")){
					ns=appendedNode.parents.get(0);
				}
				else if(command.equals("addData") || command.equals("addBacking")){ //dataはnullじゃなくてうめた親集合が一つあると考える
					ns=appendedNode.child.findParentSet_includeNode(appendedNode);
				}
				else{
					ns=appendedNode.child.findParentSet_includeNode(appendedNode);
				}
				if(! nsResponsesPrev.containsKey(ns)){
					nsResponsesPrev.put(ns, ns.getResponse());
				}

				// A new claim is the child of ns, so its own table is shown; for other commands
				// the table belongs to the child that the new node feeds.
				if(command.equals("addClaim")){
					CurrentTableObject=new Table(lang, appendedNode, ns);
				}
				else{
					CurrentTableObject=new Table(lang, appendedNode.child, ns);
				}
			}
		}
		panel.add(CurrentTableObject.getPanel());
		updateBtnEnabled();
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}
	@Override
	public void windowOpened(WindowEvent e) {
	}
	@Override
	public void windowClosing(WindowEvent e) {
	}
	@Override
	public void windowIconified(WindowEvent e) {
	}
	@Override
	public void windowDeiconified(WindowEvent e) {
	}
	@Override
	public void windowActivated(WindowEvent e) {
	}
	@Override
	public void windowDeactivated(WindowEvent e) {
	}
	/**
	 * Closing from the title bar goes through clickCancel and undoes the same changes as Cancel.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			clickCancel();
		}
	}
}
