/*
 * Builds and maintains a JGraphX drawing of a Toulmin-style argument and keeps it in step with a
 * Graph data model, while driving a side advice panel. getGraphPanel and getAdvisePanel must run
 * first, because they create graph, parent, graphData and advisePanel, which every other method
 * uses. A click on a cell records CurrentNode or CurrentEdge and fills the advice panel with
 * buttons. A button's DialogAction appends a node through one of the append methods and opens a
 * SubWindow for it. Removals other than removeFirstNode, and each file load, call
 * setBayesCaluclate, which recomputes probabilities, restyles cells and stores a JSON snapshot for
 * back/next navigation.
 */
package Main;

import Data.Edge;
import Data.Graph;
import Data.Node;
import Data.NodeSet;

import Util.Lang;
import Util.Util;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxStylesheet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import net.arnx.jsonic.JSON;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryMarker;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class graphController {

	Util util;
	Lang lang;
	mainWindow mainWindow;
	mxGraph graph;
	mxGraphComponent graphComponent;
	Object parent;
	
	/**
	 * Cell under the last mouse click, or null when the click hit empty canvas or after removeAll.
	 */
	mxCell CurrentCell;
	/**
	 * Data model mirrored from the drawn cells; every append and remove updates both it and the
	 * mxGraph, so their node and edge sets stay paired through each element's mxNode.
	 */
	Graph graphData;
	
	//auto nvigation
	graphController graphController;
	/**
	 * Created by getAdvisePanel; setNavigate, setFirstNavigate and resetNavigate all add to or
	 * clear this panel, so it must exist before the first click.
	 */
	JPanel advisePanel;

	/**
	 * Selection context read by DialogAction: add-data/backing/claim commands use CurrentNode,
	 * while warrant/qualifire/rebuttal commands use CurrentEdge.
	 */
	Node CurrentNode; 
	Edge CurrentEdge; 

	//graph style
	String edgeStyle = "strokeWidth=1;strokeColor=black"; 
	String edgeStyleHighlight = "strokeWidth=3;strokeColor=red";
	/**
	 * Ends in "strokeColor=" so callers append the colour from lang.ToulminElemColor; the leading
	 * ROUNDED names the stylesheet entry registered in getGraphPanel.
	 */
	String nodeStyle = "ROUNDED;strokeWidth=2;strokeColor=";
	/**
	 * Same layout as nodeStyle with a pink fill added; setBayesCaluclate uses it for nodes whose
	 * marginal probability is below SentenseVaridatedValue.
	 */
	String nodeStyleHighlight = "ROUNDED;strokeWidth=2;fillColor=" + "#F5A9A9" + ";strokeColor="; 

	//character graph
	final double probList[] = { 0.05, 0.23, 0.41, 0.59, 0.77, 0.95 }; //test dependent


	//test dependent values
	boolean useSeitousei = true;
	boolean useStrengthArgue = true;
	boolean useInfluence = true;
	/**
	 * Marginal probability below 0.7 counts as not yet validated: such nodes are highlighted and
	 * get the longer advice panel.
	 */
	double SentenseVaridatedValue = 0.7;
	/**
	 * Edges whose MI_withChild falls below 0.05 are treated as weak arguments, drawn with
	 * edgeStyleHighlight and given the weak-argument advice.
	 */
	double ArgueStrongValue = 0.05;
	

	/**************
	* GraphComponentのセットアップ
	* **************/

	graphController(mainWindow window) {
		// Inner listener classes pass this field to SubWindow as the controller reference.
		graphController = this; // for auto navigation button event 
		mainWindow = window;
		util = window.util;
		lang = window.lang;
	}

	/**
	 * Must be called before any append, remove or load method, since it creates graph, parent and
	 * a fresh graphData.
	 */
	mxGraphComponent getGraphPanel() {
		
		graph = new mxGraph() {
			@Override
			public boolean isCellMovable(Object cell) {
				// Only vertices can be dragged; edges stay attached to their end cells.
				return !getModel().isEdge(cell);
			}
		};

		//グラフの初期設定
		graph.setCellsEditable(false); // 自動編集を無効に .. doubleClickで自動編集しない．ラベル編集はwbLabelで使うから
		graph.setAllowDanglingEdges(false); // link不能なedgeを許可しない
		graph.setCellsDisconnectable(false); //コネクタを外せない

		//ROOT Elementの取得.. Elementとはノード・エッジ両方の事．
		parent = graph.getDefaultParent();

		//スタイル設定
		Hashtable<String, Object> style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
		// Half-transparent rectangle with wrapped black text on white with a blue stroke; the
		// per-element stroke colour in nodeStyle overrides the blue.
		style.put(mxConstants.STYLE_OPACITY, 50);
		style.put(mxConstants.STYLE_FONTCOLOR, "black");
		style.put(mxConstants.STYLE_WHITE_SPACE, "wrap"); // ラベルを複数行に
		style.put(mxConstants.STYLE_FILLCOLOR, "white");
		style.put(mxConstants.STYLE_STROKECOLOR, "blue");

		mxStylesheet stylesheet = graph.getStylesheet();
		stylesheet.putCellStyle("ROUNDED", style);

		// The mouse listener is attached to the inner graph control, so click coordinates match
		// those getCellAt expects.
		graphComponent = new mxGraphComponent(graph);
		//nodeをクリックした時の処理設定
		graphComponent.getGraphControl().addMouseListener(new MyMouseListener());
		graphComponent.setConnectable(false); // Edgeを出来ないようにする
		graphComponent.getViewport().setOpaque(true);
        graphComponent.getViewport().setBackground(Color.WHITE);

		graphData = new Graph();
		return graphComponent;
	}


	/**************
	* 各ボタンを押した時にNode or Edgeを描く .. appendFirstNode,appendParentNode,appendChildNode,appendParentNode4Edge
	* **************/

	public Node appendFirstNode() {

		graph.getModel().beginUpdate();
		// First claim is placed at fixed position (20, 20) with size 200 by 50; the model update
		// brackets the insert so listeners see one change.
		mxCell node = (mxCell)graph.insertVertex(parent, null, "", 20, 20, 200, 50, nodeStyle + lang.ToulminElemColor.get("claim"));
		graph.getModel().endUpdate();

		// An empty parent list and null target mark this node as the root claim with nothing above
		// it.
		return graphData.addNode(node.getId(), "", "claim", new ArrayList<NodeSet>(), null , node); //最初のclaimは被targetNode, tagetEdge無し
	}

	/**
	 * Unlike the other removals this neither recomputes Bayes values nor saves a state; it only
	 * restores the first-claim button in the advice panel.
	 */
	public void removeFirstNode(Node node) {

		graph.getModel().beginUpdate();
		graph.removeCells(new Object[] {node.mxNode});
		graph.getModel().endUpdate();

		graphData.removeNode(node); 

		setFirstNavigate(); //navigation setup
	}


	/**
	 * New parent is drawn 280 px to the right of targetNode at the same height, and the edge runs
	 * from the new node to the target.
	 */
	public Node appendParentNode(Node targetNode, String toulminElemName, String edgeName) {
		
		mxRectangle location = graph.getCellBounds(targetNode.mxNode);

		graph.getModel().beginUpdate(); 
		mxCell node = (mxCell)graph.insertVertex(parent, null, "", location.getX()+280, location.getY(), 200, 50, nodeStyle + lang.ToulminElemColor.get(toulminElemName));
		mxCell edge = (mxCell)graph.insertEdge(parent, null, "", node, targetNode.mxNode, edgeStyle); //互いが互いのparent or Child
		graph.getModel().endUpdate();

		Node AppendedNode = graphData.addNode(node.getId(), "", toulminElemName, new ArrayList<NodeSet>(), targetNode, node);
		// A null first argument adds the new node as a parent of targetNode without tying it to an
		// existing edge root.
		targetNode.appendParent(null, AppendedNode);
		// Edge is stored with the new node as root, targetNode as target and no target edge.
		graphData.addEdge(edge.getId(), edgeName, AppendedNode, targetNode, null, edge); // p -> x

		return AppendedNode;
	}

	public void removeParentNode(Node node) {

		// Looks up the edge rooted at the removed node to find which node it was feeding, then
		// removes both cells together.
		Edge e = graphData.getEdgeIncludeRootNode(node);

		Node target = e.eTargetNode;

		graph.getModel().beginUpdate();
		graph.removeCells(new Object[] {node.mxNode, e.mxNode});
		graph.getModel().endUpdate();
		
		// Parent link is dropped before the data-model entries, so target no longer refers to the
		// node once it is gone.
		target.removeParent(node);

		graphData.removeNode(node);
		graphData.removeEdge(e);

		setBayesCaluclate(); //Bayes jsonを更新
	}


	/**
	 * Attaches a warrant, qualifire or rebuttal to an edge rather than a node: the new vertex sits
	 * 80 px below the edge's bounds, and its mxGraph edge ends on the target edge's cell.
	 */
	public Node appendParentNode4Edge(Edge targetEdge, String toulminElemName, String edgeName) {

		mxRectangle location = graph.getCellBounds(targetEdge.mxNode);

		graph.getModel().beginUpdate(); 
		mxCell node = (mxCell)graph.insertVertex(parent, null, "", location.getX(), location.getY()+80, 200, 50, nodeStyle + lang.ToulminElemColor.get(toulminElemName));
		mxCell edge = (mxCell)graph.insertEdge(parent, null, "", node, targetEdge.mxNode, edgeStyle); //互いが互いのparent or Child
		graph.getModel().endUpdate();

		Node TargetNode_Of_TargetEdge = targetEdge.eTargetNode;
		Node RootNode_Of_TargetEdge = targetEdge.eRoot;

		Node AppendedNode = graphData.addNode(node.getId(), "", toulminElemName, new ArrayList<NodeSet>(), TargetNode_Of_TargetEdge, node); // 強化子 -> x
		// Registers the new node as a parent of the edge's target, grouped with the edge's root
		// node.
		TargetNode_Of_TargetEdge.appendParent(RootNode_Of_TargetEdge, AppendedNode);
		// Stored edge keeps a reference to targetEdge, which removeParentNode4Edge follows back to
		// the node it affects.
		graphData.addEdge(edge.getId(), edgeName, AppendedNode, targetEdge.eTargetNode, targetEdge, edge); // p -> x 

		return AppendedNode;
	}


	public void removeParentNode4Edge(Node node) {

		Edge e = graphData.getEdgeIncludeRootNode(node);

		// The affected node is reached through the edge the element was attached to, not through
		// e.eTargetNode directly.
		Node target = e.eTargetEdge.eTargetNode; // Burden of refs chain warrant/qualifire -> edge -> Node target

		graph.getModel().beginUpdate();
		graph.removeCells(new Object[] {node.mxNode, e.mxNode});
		graph.getModel().endUpdate();
		
		target.removeParent(node);

		graphData.removeNode(node);
		graphData.removeEdge(e);

		setBayesCaluclate(); //Bayes jsonを更新
	}


	/**
	 * Adds a new conclusion below an existing node: rootNode becomes data and the new node is its
	 * child, reversing the direction used by appendParentNode.
	 */
	public Node appendChildNode(Node rootNode, String toulminElemName, String edgeName) { 

		mxRectangle location = graph.getCellBounds(rootNode.mxNode);
		// New node goes 280 px left of rootNode, clamped to x = 10; for a root at x = 200 the
		// result -80 becomes 10.
		double locationX = location.getX() - 280;
		if( locationX <= 10)
			locationX = 10;

		graph.getModel().beginUpdate(); 
		mxCell node = (mxCell)graph.insertVertex(parent, null, "", locationX, location.getY(), 200, 50, nodeStyle + lang.ToulminElemColor.get(toulminElemName)); //追加されるNode
		mxCell edge = (mxCell)graph.insertEdge(parent, null, "", rootNode.mxNode, node, edgeStyle); //互いが互いのparent or Child
		graph.getModel().endUpdate();

		Node AppendedNode = graphData.addNode(node.getId(), "", toulminElemName, new ArrayList<NodeSet>(), null, node); //最初のclaimは被targetNode, tagetEdge無し
		AppendedNode.appendParent(null , rootNode); 
		// Type change and restyle keep the former claim's colour consistent with its new data
		// role.
		rootNode.ChangeToulminType("data");
		rootNode.child = AppendedNode;
		graph.setCellStyle(nodeStyle + lang.ToulminElemColor.get("data"), new Object[] {rootNode.mxNode});
		// Edge runs from rootNode to the new node, matching the data-to-claim direction of other
		// edges.
		graphData.addEdge(edge.getId(), edgeName, rootNode, AppendedNode, null, edge); 

		return AppendedNode;
	}

	public void removeChildNode(Node node) {
		
		// Reverses appendChildNode: the edge pointing at the removed node gives the former claim,
		// which is reset to claim type, colour and no child.
		Edge e = graphData.getEdgeIncludeTargetNode(node);

		Node rootNode = e.eRoot;
		rootNode.child = null; 
		rootNode.ChangeToulminType("claim");
		graph.setCellStyle(nodeStyle + lang.ToulminElemColor.get("claim"), new Object[] {rootNode.mxNode});

		graph.getModel().beginUpdate(); 
		graph.removeCells(new Object[] {node.mxNode, e.mxNode});
		graph.getModel().endUpdate();
		
		graphData.removeNode(node);
		graphData.removeEdge(e);

		setBayesCaluclate(); //Bayes jsonを更新
	}



	// グラフノードのラベルの更新
	public void updateText(mxCell cell, String text){
		// Only the label changes; the data model's text is not touched here.
		cell.setValue(text);
		graph.refresh();
	}


	/**************
	* nodeを選択した時の動作設定
	* **************/
	public class MyMouseListener implements MouseListener {
		/**
		 * Each click first disables reload and remove and clears the advice panel, then rebuilds
		 * it only when the click lands on a cell.
		 */
		public void mouseClicked(MouseEvent e) {

			graphController.this.mainWindow.reload_btn.setEnabled(false);
			graphController.this.mainWindow.remove_btn.setEnabled(false);
			// With no nodes the panel keeps the first-claim button instead of being cleared.
			if(graphController.this.graphData.node.size() != 0){
				resetNavigate();
				graphController.this.CurrentNode = null;
				graphController.this.CurrentEdge = null;
			}

			graphController.this.CurrentCell = (mxCell)graphController.this.graphComponent.getCellAt(e.getX(), e.getY()); //選択したnodeの取得

			//Navigation Panelの設定
			if (graphController.this.CurrentCell != null) {

				String CurrentID = graphController.this.CurrentCell.getId();

				// Vertices map to Node objects and any other cell to an Edge, both looked up by
				// mxGraph cell id.
				if( graphController.this.CurrentCell.isVertex() ) { //vertex(Node)の時
					
                    graphController.this.CurrentNode = graphController.this.graphData.findNodeById(CurrentID);
					setNavigate(graphController.this.CurrentNode);
					graphController.this.CurrentNode.printNodeInfo();
				}
				else {
					graphController.this.CurrentEdge = graphController.this.graphData.findEdgeById(CurrentID);
					setNavigate(graphController.this.CurrentEdge);
					graphController.this.CurrentEdge.printEdgeInfo();
				}
				// Repaint and validate so the newly added panels appear.
				refleshNavigate();
			}
		}
		/**
		 * Reload is enabled for any selected node; remove only if the data model says the node can
		 * be removed.
		 */
		void setNavigate(Node n) { // Node用
			graphController.this.mainWindow.reload_btn.setEnabled(true);
			if(graphController.this.graphData.isRemovableNode(n))
				graphController.this.mainWindow.remove_btn.setEnabled(true);

			String toulmin = n.toulmin;
			// Only claim, data, warrant and backing get panels; qualifire and rebuttal nodes leave
			// the advice panel empty.
			if(toulmin.equals("claim") || toulmin.equals("data") || toulmin.equals("warrant") || toulmin.equals("backing") ){

				//提案パネルの設定
				if( n.MarginalProb < SentenseVaridatedValue && useSeitousei){ // test dependent
					JPanel advisesP = new JPanel();
					int height = advisesP.getMaximumSize().height;
					// Width is capped to the advice panel so BoxLayout does not stretch the
					// sub-panel sideways.
					advisesP.setMaximumSize(new Dimension(advisePanel.getWidth(), height));
					advisesP.setLayout(new BoxLayout(advisesP, BoxLayout.PAGE_AXIS));
					advisesP.setBorder(util.getTitleBorder(Color.red,lang.advisePaneLabel[1]));
					setAdviseMessage(lang.Messages[0], false, advisesP);
					setAdviseMessage(lang.Messages[8], false, advisesP);
					setAdviseMessage(lang.separater, true, advisesP);
					setAdviseMessage(lang.Messages[9], true, advisesP);
					advisesP.add(appendButton("addData"));
					if(toulmin.equals("warrant"))
						advisesP.add(appendButton("addBacking"));
					advisesP.add(new JLabel("　"));
					setAdviseMessage(lang.Messages[10], true, advisesP);
					if(toulmin.equals("claim") ) { //claimなら
						setAdviseMessage(lang.separater, true, advisesP);
						advisesP.add(new JLabel(lang.Messages[11]));
						advisesP.add(new JLabel("　"));
						advisesP.add(appendButton("addClaim"));
					}
					advisePanel.add(advisesP);
					advisePanel.add(new JLabel("　")); //間隔を空ける
				}
				else { // 提案パネル
					JPanel advisesP = new JPanel();
					int height = advisesP.getMaximumSize().height;
					advisesP.setMaximumSize(new Dimension(advisePanel.getWidth(), height));
					advisesP.setLayout(new BoxLayout(advisesP, BoxLayout.PAGE_AXIS));
					advisesP.setBorder(util.getTitleBorder(Color.red, lang.advisePaneLabel[1]));
					advisesP.add(new JLabel(lang.Messages[11]));
					setAdviseMessage(lang.separater, true, advisesP);
					advisesP.add(appendButton("addData"));
					if(toulmin.equals("warrant"))
						advisesP.add(appendButton("addBacking"));
					else if(toulmin.equals("claim"))
						advisesP.add(appendButton("addClaim"));

					advisePanel.add(advisesP);
				}

				//キャラクタパネル
				if( useSeitousei || (useInfluence && !toulmin.equals("claim")) ) { //特徴パネル
					JPanel characterP = new JPanel();
					int height = characterP.getMaximumSize().height;
					characterP.setMaximumSize(new Dimension(advisePanel.getWidth(), height));
					characterP.setLayout(new BoxLayout(characterP, BoxLayout.PAGE_AXIS));
					characterP.setBorder(util.getTitleBorder(Color.blue, lang.advisePaneLabel[0]));
					characterP.add(new JLabel("　"));
					if(useSeitousei) {
						String CurrentSeitousei = lang.Messages[1] + util.getFormedValue(n.MarginalProb) + lang.Messages[2];
						// Gap to the threshold; for MarginalProb 0.55 the message shows 0.7 - 0.55
						// = 0.15.
						String Amount4Seitouka = lang.Messages[3] +  util.getFormedValue(SentenseVaridatedValue - n.MarginalProb) + lang.Messages[4];
						setAdviseMessage(CurrentSeitousei, true, characterP);
						if(n.MarginalProb < SentenseVaridatedValue && !toulmin.equals("claim"))
							setAdviseMessage(Amount4Seitouka, true, characterP);
					}
					if(useInfluence && !toulmin.equals("claim")) {
						// Claim effect treats mu_nu as slope and offset: with mu 0.5, nu 0.2 and
						// threshold 0.7 the new value is 0.55, and a base of 0.4 in the first
						// nodeTopology entry gives a shown gain of 0.15.
						double claimBase = graphController.this.graphData.nodeTopology.get(0).MarginalProb;
						double updatedClaimValue = n.mu_nu[0] * SentenseVaridatedValue + n.mu_nu[1];
						String Amount4EffectClaim =  lang.Messages[5] + util.getFormedValue(updatedClaimValue - claimBase) + lang.Messages[6];
						if(n.MarginalProb < SentenseVaridatedValue) // if data's prob is already high, effect is zero or negative, then hide msg
							setAdviseMessage(Amount4EffectClaim, true, characterP); 
						setAdviseMessage(lang.Messages[7], true, characterP);
						characterP.add(getChart(n.mu_nu[0], n.mu_nu[1], n.MarginalProb));
					}
					advisePanel.add(characterP);
				}
			}	
		}

		/**
		 * Only edges of type AppendableEdge get panels; edges created for warrant, qualifire or
		 * rebuttal nodes show nothing.
		 */
		void setNavigate(Edge e) { // Edge用
			String toulmin = e.eToulmin;
			if(toulmin.equals("AppendableEdge")) {

				JPanel advisesP = new JPanel();
				int height = advisesP.getMaximumSize().height;
				advisesP.setMaximumSize(new Dimension(advisePanel.getWidth(), height));
				advisesP.setLayout(new BoxLayout(advisesP, BoxLayout.PAGE_AXIS));
				advisesP.setBorder(util.getTitleBorder(Color.red, lang.advisePaneLabel[1]));
				// Weak arguments get an explanation of the low strength; others get the generic
				// prompt.
				if( e.MI_withChild < ArgueStrongValue && useStrengthArgue) { // test dependent
					setAdviseMessage(lang.Messages[12], false, advisesP);
					setAdviseMessage(lang.Messages[13], false, advisesP);
					setAdviseMessage(lang.separater, true, advisesP);
					setAdviseMessage(lang.Messages[16], true, advisesP);
					setAdviseMessage(lang.Messages[17], true, advisesP);
				}
				else {
					setAdviseMessage(lang.Messages[11], false, advisesP);
					setAdviseMessage(lang.separater, true, advisesP);
				}

				// The buttons are offered only while the edge lacks that element, which keeps it
				// to at most one warrant, one qualifire and one rebuttal.
				if(!e.hasToulminElem("warrant"))
					advisesP.add(appendButton("addWarrant"));
				if(!e.hasToulminElem("qualifire"))
					advisesP.add(appendButton("addQualifire"));
				if(!e.hasToulminElem("rebuttal"))
					advisesP.add(appendButton("addRebuttal"));
				advisePanel.add(advisesP);

				// Shows the edge's MI_withChild as argument strength; reuses the height variable
				// declared above.
				if(useStrengthArgue) {
					JPanel characterP = new JPanel();
					height = characterP.getMaximumSize().height;
					characterP.setMaximumSize(new Dimension(advisePanel.getWidth(), height));
					characterP.setLayout(new BoxLayout(characterP, BoxLayout.PAGE_AXIS));
					characterP.setBorder(util.getTitleBorder(Color.blue, lang.advisePaneLabel[0]));
					characterP.add(new JLabel("　"));
					String argueStrength = lang.Messages[14] + util.getFormedValue(e.MI_withChild) + lang.Messages[15];
					setAdviseMessage(argueStrength, false, characterP);
					advisePanel.add(characterP);
				}
			}
		}

		/**
		 * Optional full-width blank label acts as vertical spacing in the BoxLayout.
		 */
		void setAdviseMessage(String message, boolean needBlankAfter, JPanel panel) {
			JLabel label = new JLabel(message);
			panel.add(label);
			if(needBlankAfter)
				panel.add(new JLabel("　"));
		}

		//data, backingSeitousei判定グラフ
		ChartPanel getChart(double mu, double si, double marginalProb) {

        	//Category
        	DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        	// Questions are reversed so the last QUESTION entry pairs with probList[0] = 0.05 and
        	// the first with 0.95; lang.QUESTION must not be longer than probList's six entries.
        	String langQuestionInvert[] = new String[lang.QUESTION.length];
        	for(int i = 0; i < lang.QUESTION.length; i++){
        		langQuestionInvert[i] = lang.QUESTION[lang.QUESTION.length -1 -i];
        	}

        	for (int i = 0; i < langQuestionInvert.length; i++) {
          		// Each point is mu * p + si, the claim value predicted if this node had
          		// probability p.
          		dataset.addValue(mu * probList[i] + si, "", langQuestionInvert[i]);
        	}


        	//create Chart
        	ChartFactory.setChartTheme(StandardChartTheme.createLegacyTheme());
        	JFreeChart chart = ChartFactory.createLineChart("", "", lang.ValidityClaim,
                dataset, PlotOrientation.VERTICAL, false, false, false);

        	CategoryPlot plot = chart.getCategoryPlot();

        	CategoryAxis domainAxis = plot.getDomainAxis();

        	domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));

            // find nearest point
            int nearCategory = 0;
            // Nearest point by absolute distance, with strict < so ties keep the earlier index;
            // marginalProb 0.5 gives distances 0.45, 0.27, 0.09, 0.09… and picks index 2 (0.41).
            double dev = 1.0;
            for(int nc = 0; nc < langQuestionInvert.length; nc++)
            	if( Math.abs(marginalProb - probList[nc]) < dev ) {
            		dev = Math.abs(marginalProb - probList[nc]);
            		nearCategory = nc;
            	}
            // draw vertical line
			CategoryMarker marker = new CategoryMarker(langQuestionInvert[nearCategory]);
			marker.setPaint(Color.GREEN);
			marker.setAlpha(0.2f);
			plot.addDomainMarker(marker);

        	ChartPanel cpanel = new ChartPanel(chart);
        	cpanel.setPreferredSize(new Dimension(200, 200)); 
        	chart.setBackgroundPaint(new Color(245, 245, 245));

        	return cpanel;
		}

		/**************
		* dialog作成
		* @param cmd event時のaction指定
		* **************/
		JButton appendButton(String cmd ) {
			
			// Label comes from lang.adviseStr; the command string is what DialogAction dispatches
			// on.
			JButton btn = new JButton(lang.adviseStr.get(cmd));
			btn.addActionListener(new DialogAction());
			btn.setActionCommand(cmd);
			return btn;
		}

		public void mouseEntered(MouseEvent event) {
		}
	
		public void mouseExited(MouseEvent event) {
		}
	
		public void mousePressed(MouseEvent event) {
		}
	
		public void mouseReleased(MouseEvent event) {
		}
	}

	/**************
	* 入力パネルの表示とイベント紐付け
	* **************/
	
	JScrollPane getAdvisePanel() {
		// Builds a fresh panel each call; setFirstNavigate adds the first-claim button so an empty
		// graph has a starting action.
		advisePanel = new JPanel();

		advisePanel.setLayout(new BoxLayout(advisePanel, BoxLayout.PAGE_AXIS));

		JScrollPane scrollpane = new JScrollPane();
		scrollpane.setPreferredSize(new Dimension(200, 120));
		JViewport view = scrollpane.getViewport();
		view.setView(advisePanel);

		setFirstNavigate();
		return scrollpane;
	}

	/**
	 * Appends without clearing, so callers that need a clean panel call resetNavigate first, as
	 * removeAll does.
	 */
	void setFirstNavigate() { //最初の状態
		
		JButton btnFirst = new JButton(lang.adviseStr.get("firstClaim"));
		btnFirst.addActionListener(new DialogAction());
		btnFirst.setActionCommand("firstClaim");

		advisePanel.add(new JLabel(" "));
		advisePanel.add(btnFirst);		
	}
	/**
	 * Clears every sub-panel and button, then refreshes so the removal is painted.
	 */
	void resetNavigate() {
		advisePanel.removeAll();
		refleshNavigate();
	}
	void refleshNavigate() {
		advisePanel.repaint();
		advisePanel.validate();
	}

	 public class DialogAction implements ActionListener {
		/**
		 * Each command adds a node to the graph before the SubWindow opens, so the window edits a
		 * node that already exists.
		 */
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();

			if( cmd.equals("firstClaim") ){	
				Node n = appendFirstNode();
				new SubWindow(mainWindow, graphController, cmd, n);
			}
			else if( cmd.equals("addData") ) {
				// Add commands other than firstClaim read the selection left by the last click;
				// CurrentNode or CurrentEdge must be non-null here.
				Node n = appendParentNode(CurrentNode, "data", "AppendableEdge");
				new SubWindow(mainWindow, graphController, cmd, n);
			}
			else if( cmd.equals("addBacking") ){
				Node n = appendParentNode(CurrentNode, "backing", "AppendableEdge");
				new SubWindow(mainWindow, graphController, cmd, n);
			}
			else if( cmd.equals("addWarrant") ) {
				Node n = appendParentNode4Edge(CurrentEdge, "warrant", "NotAppendableEdge");
				new SubWindow(mainWindow, graphController, cmd, n);
			}
			else if( cmd.equals("addQualifire") ) {
				Node n = appendParentNode4Edge(CurrentEdge, "qualifire", "NotAppendableEdge");
				new SubWindow(mainWindow, graphController, cmd, n);
			}
			else if( cmd.equals("addRebuttal") ) {
				Node n = appendParentNode4Edge(CurrentEdge, "rebuttal", "NotAppendableEdge");
				new SubWindow(mainWindow, graphController, cmd, n);
			}
			else if( cmd.equals("addClaim")) { //新しくclaimを設けたい時．．．
				Node n = appendChildNode(CurrentNode, "claim", "AppendableEdge");
				new SubWindow(mainWindow, graphController, cmd, n);
			}
		}
	}

	/**
	 * Collects every node cell then every edge cell into one array: with 3 nodes and 2 edges,
	 * slots 0-2 hold nodes and 3-4 hold edges.
	 */
	public void removeAll() {
		ArrayList<Node> nodes = graphData.node;
		ArrayList<Edge> edges = graphData.edge;
		mxCell[] cells = new mxCell[nodes.size() + edges.size()];
		for(int i = 0; i < nodes.size(); i++) {
			cells[i] = nodes.get(i).mxNode;
		}
		int lenNode = nodes.size();
		for(int i = lenNode; i < lenNode + edges.size(); i++) {
			cells[i] = edges.get(i - lenNode).mxNode;
		}
		
		graph.getModel().beginUpdate();
		graph.removeCells(cells);
		graph.getModel().endUpdate();

		// Panel is cleared, the first-claim button restored, and selection and buttons reset to
		// the empty-graph state.
		resetNavigate();
		setFirstNavigate();
		refleshNavigate();
		CurrentCell = null;
		CurrentNode = null;
		CurrentEdge = null;

		mainWindow.remove_btn.setEnabled(false);
		mainWindow.reload_btn.setEnabled(false);

		// A new Graph also drops the saved states, so back and next are disabled afterwards.
		graphData = new Graph();
		setBackNextButtonEnabled();
	}

	//任意のStateに戻す
	public void setDataFromFileALL(String jsonStr) {

		JSON json = new JSON();
		HashMap<String, Object> mapAll = json.parse(jsonStr);

		// Stored index counts saved states, so subtracting one gives the slot of the current state
		// in States.
		graphData.CurrentStateIndex = ((BigDecimal)mapAll.get("CurrentStateIndex")).intValue() -1;

		graphData.dataList = (ArrayList<String>)mapAll.get("States");
		// Loading runs setBayesCaluclate, which overwrites this slot with the rebuilt JSON,
		// advances the index and drops later states.
		setDataFromFile(graphData.dataList.get(graphData.CurrentStateIndex));

		while(graphData.dataList.size() > graphData.CurrentStateIndex)
			graphData.dataList.remove(graphData.dataList.size() - 1);
	}
	
	/**
	 * Parses one saved state and draws it onto the current graph, without clearing existing cells
	 * first.
	 */
	public void setDataFromFile(String jsonStr) {
		
        JSON json = new JSON();
        HashMap<String, Object> mapAll = json.parse(jsonStr);

        String claimNodeID = (String)mapAll.get("ClaimNode");
        HashMap<String, Object> mapGraph = (HashMap)mapAll.get("graphData");

		//グラフの追加
		graph.getModel().beginUpdate(); 
		//Nodeの座標をグラフに描くフェーズ
        for(Map.Entry<String, Object> e : mapGraph.entrySet()) {

            HashMap<String, Object> mapLocal = (HashMap)e.getValue();

            String id = (String)mapLocal.get("id");
            String text = (String)mapLocal.get("text");
            String Toulmin = (String)mapLocal.get("toulmin");
            // JSONIC returns numbers as BigDecimal, hence the casts before converting.
            int initResponse = ((BigDecimal)mapLocal.get("initResponse")).intValue();

            HashMap<String, Object> locationMap = (HashMap)mapLocal.get("Locations");
            mxCell node = (mxCell)graph.insertVertex(parent, id, text, 
				((BigDecimal)locationMap.get("X")).doubleValue(), 
				((BigDecimal)locationMap.get("Y")).doubleValue(), 
				((BigDecimal)locationMap.get("width")).doubleValue(), 
				((BigDecimal)locationMap.get("height")).doubleValue(), 
				nodeStyle + lang.ToulminElemColor.get(Toulmin));
			Node AppendedNode = graphData.addNode(id, text, Toulmin, new ArrayList<NodeSet>(), null, node); //id, 最初のclaimは被targetNode, tagetEdge無し
			AppendedNode.initReponse = initResponse;
        }

		// parents, child Edgeを描くフェーズ
        for(Map.Entry<String, Object> e : mapGraph.entrySet()) {

            HashMap<String, Object> mapLocal = (HashMap)e.getValue();

            String id = (String)mapLocal.get("id");
			Node CurrentNode= graphData.findNodeById(id);

			ArrayList<Object> objList = (ArrayList)mapLocal.get("parents");

			// Each entry of parents becomes one NodeSet with its saved pattern and response
			// tables; entries with an empty nodeList are skipped.
			for(int i = 0; i < objList.size(); i++) {

				HashMap<String, Object> parents = (HashMap)objList.get(i);
				ArrayList<String> paIds = (ArrayList)parents.get("nodeList");

				if( paIds.size() != 0 ) {
					ArrayList<Node> nodeList = new ArrayList<Node>();

					for(int j = 0; j < paIds.size(); j++) {
						// Warrant, qualifire and rebuttal parents attach to the edge rooted at the
						// first listed parent, which iteration j = 0 has just added.
						Node paNodeToulminData = graphData.findNodeById(paIds.get(0));
						Node paNode = graphData.findNodeById(paIds.get(j));

						if(paNode.toulmin.equals("warrant") || paNode.toulmin.equals("qualifire") || paNode.toulmin.equals("rebuttal")  ){
							Edge edgeCD = graphData.getEdgeIncludeRootNode(paNodeToulminData);
							mxCell edge = (mxCell)graph.insertEdge(parent, null, "", paNode.mxNode, edgeCD.mxNode, edgeStyle); 
							graphData.addEdge(edge.getId(), "NotAppendableEdge", paNode, CurrentNode, edgeCD, edge);
						}
						else {
							mxCell edge = (mxCell)graph.insertEdge(parent, null, "", paNode.mxNode, CurrentNode.mxNode, edgeStyle); //互いが互いのparent or Child
							graphData.addEdge(edge.getId(), "AppendableEdge", paNode, CurrentNode, null, edge);
						}

						nodeList.add(paNode);
					}
					NodeSet ns = new NodeSet(CurrentNode, nodeList);
					ns.setFromJSON((ArrayList)parents.get("pattern"), (ArrayList)parents.get("response"));
					CurrentNode.parents.add(ns);
					
					// Every parent in the set gets CurrentNode as its child before the set's table
					// is built.
					for(int j = 0; j < ns.nodeList.size(); j++)
						ns.nodeList.get(j).child = CurrentNode;
					ns.createCft();
				}
			}
        }

		graph.getModel().endUpdate(); 

		// Only clears the panel; setBayesCaluclate then restyles cells and records the loaded
		// graph as a new state.
		resetNavigate();
		setBayesCaluclate(); // bayes value calculation
	}

	void setBayesCaluclate() {

		// Recomputes all tables and marginals first, since the styling below reads MarginalProb
		// and MI_withChild.
		graphData.CreateAllCftAndMarginal(); //ベイズのアップデート．．

		//val等の設定
		for(int i = 0; i < graphData.node.size(); i++) {
			Node n = graphData.node.get(i);
			if( n.MarginalProb < SentenseVaridatedValue && useSeitousei) { // ハイライトするか実際に使用するかで異なる
				Object[] Ts = {n.mxNode};
				graph.setCellStyle(nodeStyleHighlight + lang.ToulminElemColor.get(n.toulmin), Ts);
			}
			else {
				Object[] Ts = {n.mxNode};
				graph.setCellStyle(nodeStyle + lang.ToulminElemColor.get(n.toulmin), Ts);
			}
		}

		//エッジの変更
		for(int i = 0; i < graphData.edge.size(); i++) {
			Edge e = graphData.edge.get(i);
			// Only edges leaving data or backing nodes are restyled; others keep the style they
			// were drawn with.
			if( e.eRoot.toulmin.equals("data") || e.eRoot.toulmin.equals("backing") ) {
				if( e.MI_withChild < ArgueStrongValue && useStrengthArgue) { // ハイライトするか実際に使用するかで異なる
					Object[] Ts = {e.mxNode};
					graph.setCellStyle(edgeStyleHighlight, Ts); //エッジの色変更
				}
				else {
					Object[] Ts = {e.mxNode};
					graph.setCellStyle(edgeStyle, Ts); //エッジの色変更
				}
			}
		}		

		//描き終わったら，ssaveする．
		if(graphData.dataList.size() > graphData.CurrentStateIndex ) {
			graphData.dataList.set(graphData.CurrentStateIndex, graphData.getCurrentJSON(graph));
			graphData.CurrentStateIndex++;
			while(graphData.dataList.size() > graphData.CurrentStateIndex)
				graphData.dataList.remove(graphData.dataList.size() - 1);
		}
		else {
			graphData.dataList.add(graphData.getCurrentJSON(graph));
			graphData.CurrentStateIndex++;
		}
		setBackNextButtonEnabled();
	}

	void setBackNextButtonEnabled() {
		// Back needs at least two saved states, since index 1 means only the first state exists.
		if(graphData.CurrentStateIndex > 1)
			mainWindow.btn_back.setEnabled(true);
		else
			mainWindow.btn_back.setEnabled(false);

		// Next is available only when states remain beyond the index, which happens after moving
		// back.
		if(graphData.dataList.size() > graphData.CurrentStateIndex)
			mainWindow.btn_Next.setEnabled(true);
		else
			mainWindow.btn_Next.setEnabled(false);
	}
}
