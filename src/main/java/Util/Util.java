/*
 * Builds preconfigured Swing components (split panes, scroll panes, labels, titled borders and
 * panels) and provides small numeric helpers. The helpers cover digit expansion in base 2 or any
 * base, logarithms that treat 0 as 0, and number formatting to three decimals. The methods keep no
 * instance state, and each component builder creates a new component on every call.
 */
package Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class Util {

	/**
	 * Any VERTICAL value other than 1 keeps JSplitPane's default horizontal split. location is the
	 * divider position in pixels.
	 */
	public JSplitPane getSplitPane(int location, Component Left, Component right, int VERTICAL){
		JSplitPane SP = new JSplitPane();
		SP.setDividerSize(1);
		SP.setDividerLocation(location);
		SP.setLeftComponent(Left);
		SP.setRightComponent(right);
		if(VERTICAL == 1)
			SP.setOrientation(JSplitPane.VERTICAL_SPLIT);
		return SP;
	}

	public JPanel setPanel(Component obj){
		JPanel panel =new JPanel();
		panel.add(obj);
		return panel;
	}

	/**
	 * @param com コンポーネント
	 */
	public JScrollPane getScrollPane(int x, int y, Component com){
		JScrollPane ScrollPanel = new JScrollPane();
		ScrollPanel.setBackground(Color.white);
		ScrollPanel.setPreferredSize(new Dimension(x, y));
		EtchedBorder border = new EtchedBorder(EtchedBorder.RAISED, Color.BLACK, Color.WHITE);
		ScrollPanel.setBorder(border);
		// The component becomes the viewport's view, so it scrolls inside the x by y preferred
		// size.
		ScrollPanel.getViewport().setView(com);
		return ScrollPanel;
	}

	public JLabel getNameLabel(String name){
		JLabel TitleLabel = new JLabel(name);
		TitleLabel.setFont(new Font("",Font.PLAIN,  15));
		// Alignment 0.5 centres the label on the X axis in layouts that honour it, such as
		// BoxLayout.
		TitleLabel.setAlignmentX(0.5f);
		return TitleLabel;
	}

	public JLabel getAlertLabel(String name){
		JLabel TitleLabel = new JLabel(name);
		TitleLabel.setFont(new Font("",Font.PLAIN,  15));
		TitleLabel.setAlignmentX(0.5f);
		TitleLabel.setForeground(Color.RED);
		return TitleLabel;
	}


	/**
	 * bold is passed straight through as the Font style, so it takes values such as Font.PLAIN,
	 * Font.BOLD or Font.ITALIC.
	 */
	public JLabel getLabel(String name, int bold, int fontsize){
		JLabel TitleLabel = new JLabel(name);
		TitleLabel.setFont(new Font("ＭＳゴシック", bold,  fontsize));
		return TitleLabel;
	}

	public TitledBorder getTitleBorder(Color col, String title){
		LineBorder inborder = new LineBorder(col, 2);
		TitledBorder border = new TitledBorder(inborder, title, TitledBorder.CENTER, TitledBorder.TOP);
		border.setTitleFont(new Font("", Font.PLAIN, 15));
		return border;
	}

	public JPanel getLabelPanel(String name){
		JLabel label = new JLabel(name);
		label.setFont(new Font("", Font.PLAIN, 15));
		JPanel LabelPanel = new JPanel();
		LabelPanel.add(label);
		return LabelPanel;
	}

	// binary digits of value, least significant first
	public int[] getBit(int count, int value){
		int[] OUT = new int[count];
		for(int i=0;i < count;i++){
			OUT[i] = value % 2;
			value = value / 2;
		}
		return OUT;
	}

	/**
	 * Base-2 logarithm, for example log2(8) = 3.0. A value of 0 returns 0 instead of negative
	 * infinity, and negative values give NaN.
	 */
	public static double log2(double value){
		double ret = 0;
		if(value != 0)
			ret = Math.log(value) / Math.log(2);
		return ret;
	}

	/**
	 * Package-private counterpart of log2 for any base, with the same rule that 0 returns 0. For
	 * example, log(9, 3) gives 2.0.
	 */
	static double log(double value, double base){
		double ret = 0;
		if(value != 0)
			ret = Math.log(value) / Math.log(base);
		return ret;
	}


	/**
	 * NumberFormat.getInstance uses the default locale, so the decimal mark and grouping follow
	 * it. With an English locale, 1234.56789 becomes "1,234.568" after half-even rounding to three
	 * fraction digits.
	 */
	public String getFormedValue(double value){
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(3);
		return format.format(value);
	}

	// digits of value in base multiple, least significant first
	public int[] getBit(int count, int value, int multiple){
		int[] OUT = new int[count];
		for(int i=0;i < count;i++){
			OUT[i] = value % multiple;
			value = value / multiple;
		}
		return OUT;
	}




}
