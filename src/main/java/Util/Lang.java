/*
 * Holds user-facing text and the Toulmin element colours for the interface as public fields that
 * other code reads directly. The constructor creates the three maps, fills the colour map and then
 * calls setJapanese, so a new instance starts with Japanese text. setEnglish can later overwrite
 * the fields in place. Both setters reuse the same maps and replace only the keys and fields they
 * assign, so anything set by setJapanese alone stays as it was after setEnglish.
 */
package Util;

import java.awt.Color;
import java.util.HashMap;

public class Lang{
	/**
	 * Keys are the lower-case element names; values are colour names or hex strings. The entries
	 * cover the same element sequence as LabelColors and LabelNames: data, claim, warrant,
	 * backing, rebuttal, then qualifire.
	 */
	public HashMap<String, String> ToulminElemColor;
	/**
	 * Index i matches element i of LabelNames. For example, index 2 is blue for the warrant label,
	 * and index 4 is cyan, which matches the #00FFFF stored for rebuttal.
	 */
	public Color[] LabelColors = {
			Color.GREEN, Color.RED,
			Color.BLUE, Color.YELLOW,
			Color.CYAN, Color.MAGENTA,
	};

	public String menuTitle;
	public String[] menuLabel;
	public String[] LabelNames;
	public String[] comment;
	public String legendLabel;
	public String language;
	public HashMap<String, String> controllBtnName;
	/**
	 * Six-level rating scale ordered from highest (index 0, level 6) to lowest (index 5, level 1).
	 */
	public String[] QUESTION;
	public Object[] ColumnNames;
	public String[] navigation;

	public HashMap<String, String> adviseStr;
	public String alertBlankText;
	public String alertBlankTable;
	public String evalText;
	public String evalTextOneState;

	public String[] evalTableParts;
	public String[] FalseTrueText;
	public String defaultEvalState;

	public String ValidityClaim;
	public String canNotSave;
	public String[] advisePaneLabel;
	/**
	 * Fragments sit in fixed positions. Pairs such as 1 and 2, 3 and 4, 5 and 6, and 14 and 15
	 * open and close a bracket around a value placed between them, so the entries must not be
	 * reordered.
	 */
	public String[] Messages = {
			"　この文章は正当化されていないようです",
			"文章の正当性指標 [",
			"] (0.7以下は正当性が低い：最大1.0)",
			"文章の正当性を[",
			"]以上高める必要があります",
			"文章を正当化すると「主張」の正当性が [ ",
			" ] 向上します",
			"(下図) 文章の正当性が変化したときの「主張」の正当性の変化（緑が現在値）",
			"　以下のような方法で，この文章の正当性を高めましょう",
			"（1） 以下のアドバイスを参考に，この文章を支持する文章を追加しましょう",
			"（2） この文章を支持している論証を改訂しましょう",
			"　(参考) この要素には以下の要素を追加できます．必要に応じて追加しましょう",
			"　この論証はあまり妥当ではないようです",
			"　以下のような方法で，この論証を修正しましょう",
			"論証の強さ [ ",
			"] (0.05以下なら要改訂：最大1.0)",
			"（1） この論証を削除して，より強い論証を提示できないか考えてみましょう",
			"（2） それが難しい場合には，以下のアドバイスを参考にこの論証を強化する文章を追加しましょう"
	};
	public String separater = "-------------------------------------------------------";
	public Lang(){

		// The maps are created before setJapanese runs because both language setters put into
		// these existing maps rather than allocating new ones.
		ToulminElemColor = new HashMap<String, String>();
		controllBtnName = new HashMap<String, String>();
		adviseStr = new HashMap<String, String>();

		ToulminElemColor.put("data","green");
		ToulminElemColor.put("claim","red");
		ToulminElemColor.put("warrant","blue");
		ToulminElemColor.put("backing", "yellow");
		ToulminElemColor.put("rebuttal", "#00FFFF");
		ToulminElemColor.put("qualifire", "#FF00FF");
		// Japanese is the starting language; a later call to setEnglish overwrites only what it
		// assigns.
		setJapanese();
	}


	public void setJapanese(){
		menuTitle = "ファイル";
		menuLabel = new String[]{"新規", "ファイルを開く", "名前をつけて保存"};
		LabelNames = new String[]{
				"　データ　 ", "　主張　",
				"　論拠　", "　裏付け　", "　論駁　", "　限定　" };
		legendLabel = "凡例";
		language = "言語";

		controllBtnName.put("OK", "完了");
		controllBtnName.put("Cancel", "キャンセル");
		controllBtnName.put("Next", "次へ");
		controllBtnName.put("Back", "戻る");

		QUESTION = new String[]{"6.十分に妥当だ", "5.おそらく妥当だ",
				"4.どちらかと言えば妥当だ", "3.どちらかと言えば妥当でない",
				"2.あまり妥当でない", "1.全く妥当ではない"};
		ColumnNames = new String[]{"変数名", "内容"};

		navigation = new String[]{"以下にテキストを入力して「次へ」を選択してください "};
		adviseStr.put("firstClaim", "このボタンをクリックして「 主張 」を入力してください");
		adviseStr.put("addData", "この文章に対するデータを追加しましょう");
		adviseStr.put("addClaim", "この文章から導かれる結論を追加しましょう");
		adviseStr.put("addWarrant", "この論証が妥当であることの論拠を追加しましょう");
		adviseStr.put("addBacking", "この文章の正しさを裏付ける客観的な証拠を追加しましょう");
		adviseStr.put("addRebuttal", "この論証に対して想定される反論を追加しましょう");
		adviseStr.put("addQualifire", "この論証の適用範囲を限定する文章を追加しましょう");

		adviseStr.put("removeNode", "ノード削除");
		adviseStr.put("reloadNode", "テキスト/自己評価更新");

		adviseStr.put("back", "前に戻す");
		adviseStr.put("next", "次に進む");

		alertBlankText = "【 テキストエリアに文章を入力してください！ 】";
		alertBlankTable = "【 すべての条件を自己評価してください！ 】";;
		evalText = "左辺の条件のときの結論の妥当性を主観評価してください";
		evalTextOneState = "何もデータが無いときの【上記の文章】の妥当性を自己評価してください";
		evalTableParts = new String[]{"前提", "結論", "文章"};
		FalseTrueText = new String[]{"誤", "正"};
		defaultEvalState ="< ここをクリックして評価 >";


		ValidityClaim = "「主張」の正当性";

		advisePaneLabel = new String[]{"論証特性指標", "アドバイス"};
		canNotSave = "ノードが一つも無い場合には保存はできません"	;


	}

	/**
	 * Fields not assigned here keep whatever setJapanese last stored: ValidityClaim,
	 * advisePaneLabel, canNotSave, and the back and next entries of adviseStr. The comment field
	 * is never assigned in this class and stays null.
	 */
	public void setEnglish(){
		menuTitle = "File";
		menuLabel = new String[]{"New", "Open", "Save as"};
		LabelNames = new String[]{"　Data　 ", "　Claim　",
				"　Warrant　", "　Backing　", "　Rebuttal　", "　Qualifier　" };
		legendLabel = "Legend";
		language = "Language";

		// put replaces the existing value for each key, so after switching the map still holds
		// exactly these four button entries.
		controllBtnName.put("OK", "OK");
		controllBtnName.put("Cancel", "cancel");
		controllBtnName.put("Next", "Next");
		controllBtnName.put("Back", "Back");

		QUESTION = new String[]{"6.十分に妥当だ", "5.おそらく妥当だ", "4.どちらかと言えば妥当だ",
				"3.どちらかと言えば妥当でない", "2.あまり妥当でない",
				"1.全く妥当ではない"};
		ColumnNames = new String[]{"Valiable", "Content"};


		navigation = new String[]{"以下にテキストを入力して「次へ」を選択してください "};
		adviseStr.put("firstClaim", "このボタンをクリックして「 主張 」を入力してください");
		adviseStr.put("addData", "この文章に対するデータを追加しましょう");
		adviseStr.put("addClaim", "この文章から導かれる結論を追加しましょう");
		adviseStr.put("addWarrant", "この論証が妥当であることの論拠を追加しましょう");
		adviseStr.put("addBacking", "この文章の正しさを裏付ける客観的な証拠を追加しましょう");
		adviseStr.put("addRebuttal", "この論証に対して想定される反論を追加しましょう");
		adviseStr.put("addQualifire", "この論証の適用範囲を限定する文章を追加しましょう");

		adviseStr.put("removeNode", "ノードを削除");
		adviseStr.put("reloadNode", "ノードのテキストを変更する/主観評価を確認・変更する");

		alertBlankText = "【 Input statements in the below textarea！ 】";
		alertBlankTable = "【 すべての条件を自己評価してください！ 】";;
		evalText = "左辺の条件のときの結論の妥当性を主観評価してください";
		evalTextOneState = "何もデータが無いときの【上記の文章】の妥当性を自己評価してください";
		evalTableParts = new String[]{"Premise", "Conclusion", "Statement"};
		FalseTrueText = new String[]{"False", "True"};
		defaultEvalState = "< Click to Assessment>";
	}
}
