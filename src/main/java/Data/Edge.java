/*
 * Links a root node to either a target node or another edge, keeping the drawing cell and the
 * mutual information that Cft.setMutualInformation writes. hasToulminElem finds the target's
 * parent set containing the root and asks that set about the role.
 */
package Data;

import com.mxgraph.model.mxCell;

public class Edge {
public String eId;
public String eToulmin;
public Node eRoot;
public Node eTargetNode;
public Edge eTargetEdge;
public mxCell mxNode;
public double MI_withChild;

	Edge(String EdgeId, String etoulmin, Node root, Node targetNode, Edge targetEdge,mxCell cell) {
		eId = EdgeId;
		eToulmin = etoulmin;
		eRoot = root;
		eTargetNode = targetNode;
		eTargetEdge = targetEdge;
		mxNode = cell;
	}
	
    public boolean hasToulminElem(String elemName){
    	NodeSet ns = this.eTargetNode.findParentSet_includeNode(this.eRoot);
    	return ns.hasToulminElem(elemName);
    }
	
	
	
	public void printEdgeInfo(){
		System.out.println("ID:"+eId);
		System.out.println("ToulminElemName:"+eToulmin);
		System.out.println("RootNodeID:"+eRoot.id);
		if(eTargetNode!=null){
			System.out.println("TargetNodeID:"+eTargetNode.id);
			// Mutual information is printed only for edges that end at a node.
			System.out.println("MutualInformation:"+MI_withChild);
		}
		if(eTargetEdge!=null)System.out.println("TargetEdgeID:"+eTargetEdge.eId);
	}
}
