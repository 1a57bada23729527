/*
 * Represents one statement in the diagram: its text, Toulmin role string, the child it supports,
 * its parent sets, and its answer level initReponse, which indexes Cft's level table. Graph
 * creates nodes, and Cft fills MarginalProb, cft, probWithClaimCft and mu_nu. Parents are grouped
 * in NodeSet objects: appendParent adds to the set holding a given node or starts a new one, and
 * removeParent drops a set once it becomes empty. getParentsObject and getLocations supply the
 * maps Graph writes to JSON.
 */
package Data;

import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxRectangle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

//ノードの情報
public class Node {
public String id;
public String text;
public String toulmin;
public ArrayList<NodeSet> parents;
public Node child;
public mxCell mxNode; //位置情報やスタイル情報などを持つ
public int initReponse;
public double MarginalProb; //marginalizeされた確率 ＜A集合>ということ。　例：＜Ax,Ay>の時、Axが正である限界確率。
public Cft cft;
public Cft probWithClaimCft;
public double[] mu_nu;

	Node(String NodeId,String Text,String Toulmin,ArrayList<NodeSet> Parents, Node Child , mxCell MxNode) {
		id = NodeId;
		text = Text;
		toulmin = Toulmin;
		parents = Parents;
		child = Child;
		mxNode = MxNode;
		// -1 marks an answer not yet given. Cft indexes its level table with this value, so it
		// must be between 0 and 5 before tables are built.
		initReponse = -1;
	}
	
	
	public void ChangeToulminType(String toulminName){
		toulmin = toulminName;
	}
	
	public void appendParent(Node groupNodeBase, Node appndingNode){
		//groupNodeがすでにあれば、その集合に追加
		for(int i = 0 ; i < parents.size(); i++){
			NodeSet ns = parents.get(i);
			// Only the first set holding groupNodeBase receives the node. If no set holds it, a
			// new one-node set built with this node is added.
			if(ns.hasNode(groupNodeBase)){
				ns.appendNode(appndingNode);
				return;
			}
		}
		//すでにないなら新しい集合の作成
		ArrayList<Node> nl = new ArrayList<Node>();
		nl.add(appndingNode);
		NodeSet ns = new NodeSet(this, nl);
		parents.add(ns);
	}
	
	//指定されたノードを除外する
	public void removeParent(Node removingNode){
		//指定されたノードが属する集合のなかから、当該のノードを除去、もし要素数が０になったらその集合を解消
		for(int i =0 ; i < parents.size(); i++){
			NodeSet ns = parents.get(i);
			if(ns.hasNode(removingNode)){
				int size = ns.removeNode(removingNode);
				// Only the first set holding the node is changed, and it is dropped when
				// removeNode reports zero left.
				if(size == 0) parents.remove(ns);
				return;
			}
		}
	}
		
	
    //指定されたノードを含む親ノード集合を返す
    public NodeSet findParentSet_includeNode(Node node){
    	for(int i = 0 ; i < parents.size(); i++){
    		NodeSet ns = parents.get(i);
    		if(ns.hasNode(node)){
    			return ns;
    		}
    		
    	}
    	return null;
    }
    
    //親ノード（集合）のオブジェクトリストを作成
    public ArrayList<Object> getParentsObject(){
    	ArrayList<Object> objList = new ArrayList<Object>();
        for(int i = 0 ; i < parents.size() ; i ++){
        	objList.add(parents.get(i).getMapData());
        }
    	return objList;
    }
    
    
    //位置情報を設定
    public HashMap<String,Double> getLocations(mxRectangle cellBounds){
    	HashMap<String,Double> map = new HashMap<String,Double>();
    	map.put("X",cellBounds.getX());
    	map.put("Y",cellBounds.getY());
    	map.put("width", cellBounds.getWidth());
    	map.put("height", cellBounds.getHeight());
    	return map;
    }
    
    
    //情報を表示
  	public void printNodeInfo(){
  		System.out.println("---------");
  		System.out.println("ID:"+id);
  		System.out.println("Toulmin:"+toulmin);
  		System.out.println("initReponse:"+initReponse);
  		System.out.println("MarginalProb:"+MarginalProb);
  		if(child!=null) System.out.println("child:"+child.id);
  		System.out.println("parents:");
  		for(int i = 0 ; i < parents.size(); i++){
  			HashMap<String,Object> map = parents.get(i).getMapData();
  			System.out.println("  Parents:"+map.get("nodeList"));
  			System.out.println("  Responses:"+map.get("response"));
  		}
  		cft.printCft();
  		if(probWithClaimCft!=null){
  			System.out.println("withClaim:");
  			probWithClaimCft.printCft();
  			System.out.println("  "+Arrays.toString(mu_nu));
  		}
  	}
}
