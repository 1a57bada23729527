/*
 * Holds the diagram's nodes and edges plus saved JSON state strings, and serializes them with
 * JSONIC. CreateAllCftAndMarginal is the computation entry: setMarginal finds the claim and fills
 * nodeTopology by a depth-first walk through parent sets, so each node is listed after its child.
 * Tables are then built from the end of that list, so parents get MarginalProb before a child sums
 * them out. Influence is computed from the start, so each child's probWithClaimCft exists before
 * its parents read it.
 */
package Data;

import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.HashMap;

import net.arnx.jsonic.JSON;

//認識志向ファイルの状態
public class Graph {
public ArrayList<Node> node;
public ArrayList<Edge> edge;
public ArrayList<Node> nodeTopology;
public ArrayList<String> dataList;
public int CurrentStateIndex;
	
	public Graph() {
		node = new ArrayList<Node>();
		edge = new ArrayList<Edge>();
		dataList = new ArrayList<String>();
		CurrentStateIndex = 0;
	}
	
	
	//指定されたノード情報をグラフに追加
	public Node addNode(String NodeId,String Text,String Toulmin,ArrayList<NodeSet> Parents,Node Child, mxCell cell){
		Node n = new Node(NodeId, Text, Toulmin, Parents,Child,cell);
		node.add(n);
		return n;
	}
	
	//指定されたノード情報をグラフから削除
	public void removeNode(Node rn){
		// Matches by identity, not by id, and removes at most one entry.
		for(int i = 0 ; i < node.size() ; i++){
			Node n = node.get(i);
			if(n == rn){
				node.remove(n);
				break;
			}
		}
	}
	
	//idでノードを特定する
	public Node findNodeById(String id){
		Node n;
		for(int i = 0 ; i < node.size(); i++){
			n = node.get(i);
			if(n.id.equals(id)){
				return n;
			}
		}
		return null;
	}
	
	//ノードが削除可能化否か判定
	public boolean isRemovableNode(Node n){
		//ノードが、claimノードならfalse,親が一つでも入ったらfalse,子がいたらfalse
		if(n.toulmin.equals("claim")) return false;
		if(n.parents.size()!=0) return false;
		//エッジ接続あったらfalse
		Edge e = getEdgeIncludeRootNode(n);
		
		//指定されたエッジノードに対して、エッジの先端に向かって接続が切れていなければtrue
		for(int i = 0 ; i < edge.size(); i++){
			 if(e == edge.get(i).eTargetEdge){
				 return false;
			 }
				 
		}
		
		return true;
	}
	
	//指定されたエッジ情報をグラフに追加
	public void addEdge(String EdgeId,String etoulmin, Node root,Node targetNode, Edge targetEdge, mxCell cell){
		Edge e = new Edge(EdgeId, etoulmin, root, targetNode,targetEdge,cell);
		edge.add(e);
	}
	
	//エッジを削除
	void removeEdge(int index){
		edge.remove(index);
	}
	
	//idでエッジ取得
	public Edge findEdgeById(String id){
		Edge e;
		for(int i = 0 ; i < edge.size(); i++){
			e = edge.get(i);
			if(e.eId.equals(id)){
				return e;
			}
		}
		return null;
	}
	
	//指定されたエッジにおける開始のノードを持つエッジ取得
	public Edge getEdgeIncludeRootNode(Node node){
		for(int i = 0 ; i < edge.size(); i++){
			Edge e = edge.get(i);
			// Returns the first edge rooted at the node, or null. Cft.setMutualInformation stores
			// its result on this edge.
			if(e.eRoot == node) return e;
		}
		return null;
	}
	
	//指定されたエッジにおける終了のノードを持つエッジ取得
	public Edge getEdgeIncludeTargetNode(Node node){
		for(int i = 0 ; i < edge.size(); i++){
			Edge e = edge.get(i);
			if(e.eTargetNode == node) return e;
		}
		return null;
	}
	
	//指定されたエッジを削除
	public void removeEdge(Edge e){
		edge.remove(e);
	}
	
	//全ステートのJSONを作成
	public String getJSON_ALL(mxGraph graph){
		HashMap<String,Object> mapAll = new HashMap<String,Object>();
		mapAll.put("CurrentStateIndex",this.CurrentStateIndex);
		mapAll.put("States", dataList);
		JSON json = new JSON();
		return json.format(mapAll);
	}
	
	
	//現在のステートのJSONを作成
	public String getCurrentJSON(mxGraph graph){
		HashMap<String,Object> mapAll = new HashMap<String,Object>();
		HashMap<String,Object> mapGraph = new HashMap<String,Object>();
		Node n;
		for(int i = 0 ; i < node.size(); i++){
			HashMap<String,Object> mapLocal = new HashMap<String,Object>();
			n = node.get(i);
			mapLocal.put("id", n.id);
			mapLocal.put("text", n.text);
			mapLocal.put("toulmin",n.toulmin);
			mapLocal.put("initResponse", n.initReponse);
			mapLocal.put("parents", n.getParentsObject());
			mapGraph.put(n.id,mapLocal);
			// The claim's id is also stored at top level under ClaimNode; with several claims the
			// last in the list wins.
			if(n.toulmin.equals("claim")) mapAll.put("ClaimNode", n.id);
			mapLocal.put("Locations",n.getLocations(graph.getCellBounds(n.mxNode)));
		}
		mapAll.put("language","japanese");
		mapAll.put("graphData",mapGraph);
		JSON json = new JSON();
		return json.format(mapAll);
	}
	
	
	//全てのノードのCFTを作成→claimに与える影響計算
	public void CreateAllCftAndMarginal( ){
		//周辺確率の設定
		setMarginal();
		
		//各ノードのCFTを作成
		for(int i = nodeTopology.size()-1 ; i >= 0 ;i--){
			Node n = nodeTopology.get(i);
			n.cft = new Cft(n);
		}
		
		//各ノードのinfluenceの計算
		for(int i = 0 ; i < nodeTopology.size();i++){
			Node n = nodeTopology.get(i);
			n.cft.setInfluence(n, this);
		}
		
		
		
	}
	
	//各ノードの限界確率を設定
	void setMarginal(){
		//ClaimからすべてのノードがClaimに影響を及ぼすよう限界確率を設定
		//首位ノードの変数Claimを取得
		Node ClaimN = null; 
		for(int i = 0 ; i < node.size(); i++){
			Node n = node.get(i);
			if(n.toulmin.equals("claim")){
				ClaimN = n;
				break;
			}
		}
		//ノード変数をClaimにより求める
		nodeTopology = new ArrayList<Node>();
		createNodeTopolpgy(ClaimN);
	}
	
	//子ノードから親ノードを辿ってノードのリストを作成
	void createNodeTopolpgy(Node n){
		// A node reached through several parent sets is added and walked once per path.
		nodeTopology.add(n);
		ArrayList<NodeSet> pn = n.parents;
		for(int i =0 ; i < pn.size(); i++){
			NodeSet ns = pn.get(i);
			if(ns.nodeList != null){
				for(int j = 0; j < ns.nodeList.size(); j++){
					Node p0n = ns.nodeList.get(j);
					createNodeTopolpgy(p0n);
				}
			}
		}
		
	}
	
}
