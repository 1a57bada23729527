/*
 * Builds and transforms probability tables over binary statement variables. Each row pairs an int
 * pattern with a two-entry array read as the probabilities of 0 and 1. A pattern holds 1, 0, or -1
 * for a variable already summed out, and nodeList gives the variable at each position. Tables come
 * from a node set's response levels, from a node's parent sets, or from summing out variables
 * weighted by each node's MarginalProb, so parents' marginals must be set before a child's table
 * is built. setInfluence then works from the claim outward, folding each child's claim-linked
 * table into its parents' tables and writing mu_nu and edge mutual information.
 */
package Data;

import Util.Util;

import java.util.ArrayList;
import java.util.Arrays;

//条件付き確率表
public class Cft {
	
	//ユーティリティ　ビットで立っているリスト取得など
	Util util = new Util();
	
	//CPTの変数リスト
	public ArrayList<Node> nodeList; 
	//nodeListが取り得る組合せ確率表
	public ArrayList<int[]> cftPattern;
	/**
	 * Row i of cftProb belongs to row i of cftPattern. Summing out keeps every node in nodeList
	 * and only writes -1 at its position, so indices stay aligned.
	 */
	public ArrayList<double[]> cftProb;
	
	
	//ノードごとのアノテーションレベルと、確率との対応　levelは０から５まで。０：そう信じる 5:信じない
	final double[] prob = {0.95, 0.77, 0.59, 0.41, 0.23, 0.05}; 
	
	//ノードのアノテーション情報からCPTを作成。　marginalizeするとき することが前提
	public Cft(Node node) {
		nodeList = new ArrayList<Node>();
		cftPattern = new ArrayList<int[]>();
		cftProb = new ArrayList<double[]>();
		
		//親ノードのリストアップ
		for(int i = 0 ; i < node.parents.size(); i++){
			NodeSet ns = node.parents.get(i);
			// Concatenates every parent set's nodes in set order, so a node in two sets appears
			// twice.
			nodeList.addAll(ns.nodeList);
		}
		
		// With no parents the table stays empty and only MarginalProb is taken from the level
		// table, e.g. initReponse 1 gives 0.77. The other branches fall through to the end, which
		// sums out every variable (null matches no node) and stores the second entry of the
		// remaining all -1 row as MarginalProb.
		if(node.parents.size()==0){
			//言明ノードひとつだけの場合のCFT作成
			node.MarginalProb = prob[node.initReponse];
			return;
		}
		else if(node.parents.size()==1){
			//ノード集合が一つの場合は、繰り上げ
			NodeSet ns = node.parents.get(0);
			// A single set's table is reused: all three lists are shared with ns.cft, not copied.
			nodeList = ns.cft.nodeList;
			cftPattern = ns.cft.cftPattern;
			cftProb = ns.cft.cftProb;
		}else{
			
			//列の要素数
			int nSize = nodeList.size();
			//列の長さ
			int rowLength = (int) Math.pow(2, nSize);
			
			//組み合わせが取りうる確率の値を入れる
			for(int i = 0; i < rowLength; i++){
				// Each i from 0 to 2^nSize-1 becomes one pattern, e.g. three parent nodes give
				// eight rows.
				int[] bit = util.getBit(nSize,i,2);
				
				//パターンの登録
				cftPattern.add(bit);

				//親ノードが真となる時の確率を求める
				double p0 = 1;
				// For each position set to 1, p0 is multiplied by the first entry of the row where
				// that node is 1, taken from every parent set containing it after the rest of that
				// set is summed out. A pattern with no 1 gives the row {1, 0}.
				for(int j=0 ; j < bit.length ; j++){
					//nodeList内で順番上、11の点があればその点が１→それがtrueか０→それがfalseかでそれが正しくなるなら、傘にあるノードの確率から求める
					if(bit[j]==1){
						Node findingNode = nodeList.get(j);
						//nodeListからなしたノードを探す
						//指定された子ノードの確率を求める→確率表の場合は、正と負のセットから該当するところを探す
						for(int k = 0 ; k < node.parents.size(); k++){
							//ノードが集合の中にあり
							if(node.parents.get(k).hasNode(findingNode)){
								//該当するマージナライズした確率表を取得する
								Cft cft_p = getMarginaledCft(node.parents.get(k).cft, findingNode);
								double[] prob = getCftConditionTakes1(cft_p, findingNode);
								p0 = p0*prob[0];
							}
						}
					}
				}
				double[] cp = {p0,1-p0};
				cftProb.add(cp);
			}
			
		}
		
		
		//noodeの周辺化した確率も計算
		Cft marginalCft = getMarginaledCft(this,null);
		//確率はこのノードが1をとる周辺確率
		node.MarginalProb = marginalCft.cftProb.get(0)[1]; 
			
	}
	
	
	
	//各dataノードが、claimへ与える影響
	//入力fdのtakeに与える影響を与える
		void setInfluence(Node node, Graph graphData){
			//相互情報量計算
			if(node.parents.size() != 0){
				setMutualInformation(node,graphData);
			}
			//nu ,mu ,条件付き確率計算
			//claim 
			if(!node.toulmin.equals("claim")){
				// The claim is skipped because it has no child. Every other node reads its child's
				// cft and probWithClaimCft, so the child must be processed first.
				Node ChildNode = node.child;
				
				//①子のCPTから自分自身以外を周辺化
				Cft thisCpt = getMarginaledCft(ChildNode.cft,node);
				
				//claimをもと（変数）に、この変数を周辺化する　ただし何もなければそのままの値を設定
				if(ChildNode.probWithClaimCft != null){
					// Each row of this node's table is replaced by a sum over the child's
					// claim-linked rows: this row's entry for the child's value in that row, times
					// that row's pair. E.g. {0.3, 0.7} with child rows 0 → {0.9, 0.1} and 1 →
					// {0.2, 0.8} gives {0.41, 0.59}.
					Cft childCpt =  ChildNode.probWithClaimCft;
					int index = childCpt.nodeList.indexOf(ChildNode);
					
					//子の確率表を元に、自分自身の確率表を書き換える
					for(int i = 0 ; i< thisCpt.cftPattern.size();i++){
						double[] prob =  thisCpt.cftProb.get(i); //自分の条件付き確率
						double[] probNew = new double[2];
						//子が1の時、自分自身が1の場合は、子が1の確率をかける、自分が0の場合は子の0の確率をかける
						for(int j = 0 ;j<childCpt.cftPattern.size();j++){
							int[] patternChild = childCpt.cftPattern.get(j);
							int mariginalValue = patternChild[index]; //自分の値
							
							double[] probChild = childCpt.cftProb.get(j);
							probNew[0] += prob[mariginalValue]*probChild[0];
							probNew[1] += prob[mariginalValue]*probChild[1];
						}
						// set replaces the row in this table's own list, so child.cft keeps its
						// rows.
						thisCpt.cftProb.set(i, probNew);
					}
				}
				
				node.probWithClaimCft = new Cft(thisCpt);
				//恣意的選択→nu mea=0の場合の条件付き確率, その時の差分＝＞影響力
				int index = node.probWithClaimCft.nodeList.indexOf(node);
				// p11 and p10 are the second entries of the rows where this node is 1 and 0, and
				// mu_nu holds their difference and p10, e.g. 0.8 and 0.3 give {0.5, 0.3}.
				double p11 = 0;
				double p10 = 0;
				for(int i = 0 ; i < node.probWithClaimCft.cftPattern.size(); i++){
					int[] pat = node.probWithClaimCft.cftPattern.get(i);
					double[] cp = node.probWithClaimCft.cftProb.get(i);
					if(pat[index]==0){
						p10 = cp[1];
					}
					else if(pat[index]==1){
						p11 = cp[1];
					}
				}
				
				node.mu_nu = new double[]{p11-p10,p10};
				
				
			}else{
				// Because the claim stores null here, its parents use their marginalized slice of
				// the claim's cft unchanged.
				node.probWithClaimCft = null;
			}
			
		}
		
		
		
		//指定された変数を周辺化するCPTを作成
		Cft getMarginaledCft(Cft prevCft , Node findingNode){
			// Sums out every variable except findingNode, in nodeList order, each weighted by its
			// own MarginalProb.
			Cft cft_tmp = new Cft(prevCft);
			//親ノードのリストアップ
			for(int i = 0 ; i < prevCft.nodeList.size(); i++){
				if(prevCft.nodeList.get(i) != findingNode){
					cft_tmp = new Cft(cft_tmp,prevCft.nodeList.get(i));
				}
			}
			return cft_tmp;
		}
		
		
		
		
		//指定された変数を周辺化するCPTを作成
		Cft getMarginaledCftSetNode(Cft prevCft , ArrayList<Node> findingNode){
			Cft cft_tmp = new Cft(prevCft);
			//親ノードのリストアップ
			for(int i = 0 ; i < prevCft.nodeList.size(); i++){
				if(! findingNode.contains(prevCft.nodeList.get(i))){
					cft_tmp = new Cft(cft_tmp,prevCft.nodeList.get(i));
				}
			}
			return cft_tmp;
		}
		
		//相互情報量の計算
		void setMutualInformation(Node node,Graph graphData){
			for(int i =0; i < node.parents.size(); i++){
				//データノードのリストを取得
				NodeSet ns =node.parents.get(i);
				Node DataNode = null;
				//エッジを求めるようにする
				//ノードセットの中にあるfdをもう一度セットで取得
		        for(int j =0; j <ns.nodeList.size(); j++){
		        	// The first node in the set whose role is data or backing is the one scored.
		        	String tName = ns.nodeList.get(j).toulmin;
		        	if(tName.equals("data") || tName.equals("backing")){
		        		DataNode = ns.nodeList.get(j);
		        		break;
		        	}
		        }
		        
		//        エッジは各単独のデータノード集合
		        int index = ns.cft.nodeList.indexOf(DataNode);
		        double dataMarginal[] = {1- DataNode.MarginalProb, DataNode.MarginalProb};
		        double p = 0;
		        
		//        学習ずみCPTからFDのmarginalizeしたCPTを作成、おのおのの条件付き確率
		        Cft marginalcft = new Cft(ns.cft,DataNode);
		        //        fdの0、１ごとにssumして足し合わせていけばよい
		        //        ｐに各確率つめてく
		        for(int j =0; j < ns.cft.cftPattern.size(); j++){
		        	int[] pat = ns.cft.cftPattern.get(j).clone();
		        	double[] prob = ns.cft.cftProb.get(j);
		        	int sd_value = pat[index];
		//        	その他の確率表を計算
		        	int[] pat2 = pat.clone();
		        	// Putting -1 at the data position makes pat2 match the summed-out rows and
		        	// keeps the data node out of pCondition.
		        	pat2[index] = -1;
		        
		        	double pCondition = 1.0;
		        	for(int k = 0 ; k< pat2.length ; k++){
		        		//patternは整合している
		        		double mp = ns.cft.nodeList.get(k).MarginalProb;
		        		if(pat2[k]==0){
		        			pCondition = pCondition * (1.0-mp);
		        		}else if(pat2[k]==1){
		        			pCondition = pCondition * mp;
		        		}
		        	}
		        	
		        	//this.fd = 1の時 の pat2を求める pat2内にが正にある場合の確率と、paternが一致する組合せをみて、cft_tmpからその時の値（０，１）の確率を求め、prob[0] log (prob[0]/x) + prob[1] log (prob[1]/x) を足し合わせる
		        	for(int k = 0 ; k < marginalcft.cftPattern.size(); k++){
		        		if(Arrays.equals(marginalcft.cftPattern.get(k),pat2)){
		        			//このprobに対して、fd0 or 1 ごとに求めたpConditionの確率をかける初めにそれぞれ求めた、Pd = 0,1の値をかける
		        			double[] dMaginal = marginalcft.cftProb.get(k);
		        			//ｐにs各確率をつめてく
		        			p = p + pCondition * prob[0] * dataMarginal[sd_value] * Util.log2(prob[0]/dMaginal[0]);
		        			p = p + pCondition * prob[1] * dataMarginal[sd_value] * Util.log2(prob[1]/dMaginal[1]);
		        			break;
		        		}
		        	}
		        	//Pの計算結果は、期待された情報の量
		        	//Pd = 1の時のCPT0,1の確率を使う時
		        }
		        Edge e = graphData.getEdgeIncludeRootNode(DataNode);
		        e.MI_withChild= p;
			}
			
		}
		
		
		//初期設定
		//ノードセットのリスト(データ） を変数にする
		public Cft(NodeSet ns){
			// Shares ns.nodeList and ns.pattern. Row i gets {1 - p, p} from response level i, e.g.
			// level 2 gives {0.41, 0.59}.
			nodeList = ns.nodeList;
			//親ノード同士が相関関係のない場合
			cftPattern = ns.pattern;
			
			//各ノードがとる確率値の組み合わせ表→子ノードの確率表
			cftProb  = new ArrayList<double[]>();
			
			if(nodeList.size() == 0){
				nodeList = new ArrayList<Node>();
				cftPattern = new ArrayList<int[]>();
			}else{
				for(int i = 0 ; i < ns.response.size(); i++){
					double p1 = prob[ns.response.get(i).intValue()];
					cftProb.add(new double[]{1.0-p1,p1});
				}
			}
			
		}
		
		public Cft(Cft prevCft){
			// ArrayList.clone copies the lists but not the arrays, so rows stay shared with
			// prevCft until replaced.
			this.nodeList = (ArrayList<Node>) prevCft.nodeList.clone();
			this.cftPattern = (ArrayList<int[]>) prevCft.cftPattern.clone();
			this.cftProb = (ArrayList<double[]>) prevCft.cftProb.clone();
		}
		
		
		
		//変数の周辺化 指定したノードの情報を除去する
		public Cft(Cft prevCft, Node node){
			
			// Each row is scaled by the node's marginal for its value there, that position is set
			// to -1, and matching rows are added. E.g. with MarginalProb 0.8, [0,1] and [1,1]
			// merge into [-1,1] = 0.2·P[0,1] + 0.8·P[1,1].
			this.nodeList = (ArrayList<Node>) prevCft.nodeList.clone();
		
			//marginするnodeの周辺確率を割り当てる
			double p1 = node.MarginalProb;
			
			double[] marginal = {1.0-p1,p1};

			//マージナライズするノードのインデックスを探す
			int mgn = -1;
			// If the node is absent, mgn stays -1 and the constructor returns having set only
			// nodeList.
			for(int i = 0 ; i < this.nodeList.size(); i++){
				if(this.nodeList.get(i)==node){
					mgn = i;
					break;
				}
			}
			
			//該当するノードがいない
			if(mgn == -1) return;
			
			//新しく作られるCPTへのアクセス
			cftPattern = new ArrayList<int[]>();
			cftProb  = new ArrayList<double[]>();
			
			for(int i = 0; i < prevCft.cftPattern.size(); i++){
				int value = prevCft.cftPattern.get(i)[mgn];
				// Rows already holding -1 at this position are dropped, so summing out a node
				// twice leaves no rows.
				if(value!=-1){
					//marginalの不明(-1)はのぞく
					double p = marginal[value];
					
					//0と1の割合を求める 例:X = 1のとき、Y=0の確率が
					double[] prevP = prevCft.cftProb.get(i).clone();
					//0と1の割合を求め、従うnodeの各確率を割り当てる
					prevP[0] = prevP[0] * p;
					prevP[1] = prevP[1] * p;
					
					//同じ組み合わせの確率をまとめる
					int[] parentsSet = prevCft.cftPattern.get(i).clone();
					//マージナライズ
					parentsSet[mgn] = -1;
					
					//既に配列にパターンがあるなら、その確率を足しセットして確率表を作る
					boolean check = true;
					for(int j = 0 ; j < this.cftPattern.size();j++){
						//同じパターンがあるなら確率値足す
						if(Arrays.equals(this.cftPattern.get(j),parentsSet)){
							//マージナライズしたノードは各値が相応しいと考える
							this.cftProb.get(j)[0] = this.cftProb.get(j)[0] + prevP[0];
							this.cftProb.get(j)[1] = this.cftProb.get(j)[1] + prevP[1];
							check = false;
							break;
						}
					}
					
					//同じパターンがなければ追加
					if(check){
						this.cftPattern.add(parentsSet);
						this.cftProb.add(prevP);
					}
				}
			}
		}
		
		
		
		//特定ノードの値が1の時の条件付き確率表ｎを返す。　例外はnull 例:P（C|A=1)
		double[] getCftConditionTakes1(Cft cft_p, Node findingNode){
			//指定された親ノードの各々確率を返す
			//指定ノードの値と、親リストから求めた確率を求める
			int index = cft_p.nodeList.indexOf(findingNode);
			// Returns the pair of the first row where findingNode is 1, or null if there is none.
			for(int i = 0 ; i < cft_p.cftPattern.size(); i++){
				if(cft_p.cftPattern.get(i)[index]==1){
					return cft_p.cftProb.get(i);
				}
			}
			return null;
			
		}

		public void printCft(){
			ArrayList<String> name = new ArrayList<String>();
			for(int i = 0 ; i < nodeList.size();i++){
				name.add(nodeList.get(i).id);
			}
			System.out.println("CPT_Pattern:"+name);
			for(int i = 0 ; i < cftPattern.size();i++){
				System.out.println("  "+Arrays.toString(cftPattern.get(i))+":"+Arrays.toString(cftProb.get(i)));
			}
		}
}
