/*
 * Holds one parent set of a child node with an answer table over those parents: each pattern row
 * is one 0/1 assignment to nodeList, column for column, and response holds that row's answer at
 * the same index, -1 while unanswered. The constructor builds the full 2^n table. appendNode and
 * removeNode rebuild pattern and response together so that earlier answers carry over to the new
 * set. getMapData and setFromJSON turn the two lists into strings and back.
 */
package Data;

import Util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class NodeSet {
	Util util=new Util();
	public Node child; //この親集合の子ノード
	public ArrayList<Node> nodeList;
	public ArrayList<int[]> pattern;
	public ArrayList<Integer> response; //パターンごとの回答　未回答は-1
	public Cft cft;  //cft作成の欄

	public NodeSet(Node Child,ArrayList<Node> list){
		this.child=Child;
		this.nodeList=list;
		pattern =new ArrayList<>();
		response =new ArrayList<>();
		setNewQuestionTable();
	}

	/**
	 * Compares by reference, so an equal but distinct Node object is not found.
	 */
	boolean hasNode(Node node){
		for(int i=0;i<nodeList.size();i++){
			if(nodeList.get(i)==node){
				return true;
			}
		}
		return false;
	}

	//patternテーブル作成
	void setNewQuestionTable(){
		int nSize=nodeList.size();
		// Two nodes give 4 rows, each built by util.getBit and each starting unanswered; an empty
		// nodeList still gives 2^0 = 1 row.
		int rowLength=(int)Math.pow(2.0, nSize);
		for(int i=0;i<rowLength;i++){
			int[] bit=util.getBit(nSize, i, 2);
			pattern.add(bit);
			response.add(-1);
		}
	}

	//２つめ以降の親集合変更時にフィットするパターン生成
	void appendNode(Node node){
		// The new node becomes the last column, which is why getQuestionMatchPattern drops the
		// last value to find the old row. For example, row 1,0 keeps the answer of old row 1, and
		// any row ending in 1 is a new case that starts at -1.
		nodeList.add(node);
		ArrayList<int[]> patter_tmp=new ArrayList<>(); //新しいノード数で更新したパターン代入用
		ArrayList<Integer> response_tmp=new ArrayList<>(); //同上のレスポンス代入用
		int nSize=nodeList.size();
		int rowLength=(int)Math.pow(2.0, nSize);

		for(int i=0;i<rowLength;i++){
			int[] bit=util.getBit(nSize, i , 2);
			int index=getQuestionMatchPattern(bit); //ここはpatternを参照

			//以前の同じパターンのレスポンスを読み込み //ここはresponseを参照
			int prevResopnse=response.get(index);

			patter_tmp.add(bit);
			if(bit[bit.length-1]==0){
				response_tmp.add(prevResopnse);
			}
			else{
				response_tmp.add(-1);
			}
		}
		pattern=patter_tmp;
		response=response_tmp;
	}

	//削除時パターン生成
	int removeNode(Node node){
		ArrayList<int[]> patter_tmp=new ArrayList<>();
		ArrayList<Integer> response_tmp=new ArrayList<>();

		// The column index must be read before the node leaves nodeList below.
		int index=nodeList.indexOf(node);

		for(int i=0;i<pattern.size();i++){
			int[] prevPattern=pattern.get(i);
			int removedNodesValue=prevPattern[index];

			// Keeps only the rows where the removed node was 0 and drops its column, so the table
			// halves. For example, 3 nodes with 8 rows become 4 rows of two values, and their
			// answers are unchanged.
			if(removedNodesValue==0){
				//Nodeが消されたあとのパターン用のbitを生成
				int[] bit=getRemovedPattern(prevPattern, index);
				patter_tmp.add(bit);
				response_tmp.add(response.get(i));
			}
		}
		this.pattern=patter_tmp;
		this.response=response_tmp;
		this.nodeList.remove(node);
		// cft is rebuilt from the reduced table; the count returned is 0 once the set is empty.
		createCft();
		return nodeList.size();
	}

	//この集合が空か　削除ボタン制御用
	public boolean isBlank(){
		if(nodeList.size()==0){
			return true;
		}
		return false;
	}

	boolean hasToulminElem(String elemName){
		for (int i = 0; i < nodeList.size(); i++) {
			String tName=nodeList.get(i).toulmin;
			if(tName.equals(elemName)){
				return true;
			}
		}
		return false;
	}

	//１．集合の中でパターンと合致する源泉[index]の参照
	//２．つぎに[index]ベースに合致するresponseの参照
	public int getQuestionMatchPattern(int[] patternMatch) {
		int[] tmpList=new int[patternMatch.length-1];
		for(int i=0;i<tmpList.length;i++){
			tmpList[i]=patternMatch[i];
		}
		for (int i = 0; i < pattern.size(); i++) {
			if(Arrays.equals(tmpList, pattern.get(i))){
				return i;
			}
		}
		return -1;
	}

	//あるNodeが削除されたあとのパターンを生成
	public int[] getRemovedPattern(int[] bit,int index){
		ArrayList<Integer> tmpList=new ArrayList<>();
		for(int i=0;i<bit.length;i++){
			if(i!=index){
				tmpList.add(bit[i]);
			}
		}
		int[] tmpA=new int[tmpList.size()];
		for(int i=0;i<tmpA.length;i++){
			tmpA[i]=tmpList.get(i);
		}
		return tmpA;
	}

	public int[][] getPattern(){
		int[][] p=new int[pattern.size()][];
		for(int i=0;i<pattern.size();i++){
			p[i]=pattern.get(i);
		}
		return p;
	}

	public int[] getResponse(){
		int[] res=new int[response.size()];
		for(int i=0;i<response.size();i++){
			res[i]=response.get(i);
		}
		return res;
	}

	/**
	 * Overwrites only the first res.length answers; an array longer than response throws
	 * IndexOutOfBoundsException.
	 */
	public void setResponse(int[] res){
		for(int i=0;i<res.length;i++){
			this.response.set(i, res[i]);
		}
	}


	//cft作成
	public void createCft(){
		this.cft=new Cft(this);
	}


	/**
	 * The array has one more slot than there are nodes, and that last slot is left null.
	 */
	public String[] getNodeText(){
		String[] strL=new String[nodeList.size()+1];
		for(int i=0;i<nodeList.size();i++){
			strL[i]=nodeList.get(i).text;
		}
		return strL;
	}

	HashMap<String,Object> getMapData(){
		HashMap<String,Object> map=new HashMap<>();

		ArrayList<String> paIds=new ArrayList<>();
		for(int i=0;i<nodeList.size();i++){
			paIds.add(nodeList.get(i).id);
		}

		ArrayList<String[]> pattern_str=new ArrayList<>();
		ArrayList<String> response_str=new ArrayList<>();
		for(int i=0;i<pattern.size();i++){
			int[] intList=pattern.get(i);
			String[] strlist=new String[intList.length];
			for(int j=0;j<intList.length;j++){
				strlist[j]=String.valueOf(intList[j]);
			}
			pattern_str.add(strlist);
		}

		for(int i=0;i<response.size();i++){
			response_str.add(String.valueOf(response.get(i)));
		}

		map.put("nodeList", paIds); //ノードそのものではなくidを格納
		map.put("pattern",pattern_str);
		map.put("response",response_str);

		return map;
	}

	/**
	 * Replaces only pattern and response; nodeList and cft stay as they were, and a non-numeric
	 * string throws NumberFormatException.
	 */
	public void setFromJSON(ArrayList<ArrayList<String>> pattern_str,ArrayList<String> response_str){
		pattern=new ArrayList<>();
		response=new ArrayList<>();

		for(int i=0;i<pattern_str.size();i++){
			ArrayList<String> strlist=pattern_str.get(i);
			int[] intList=new int[strlist.size()];
			for(int j=0;j<strlist.size();j++){
				intList[j]=Integer.valueOf(strlist.get(j));
			}
			pattern.add(intList);
		}

		for(int i=0;i<response_str.size();i++){
			response.add(Integer.valueOf(response_str.get(i)));
		}
	}

}
