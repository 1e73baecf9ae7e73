/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.control;

import com.sun.javafx.runtime.FXMixin;
import com.sun.javafx.runtime.FXObject;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

/** Contract of a class that mixes in Labeled: raw storage and offsets of the label variables. */
public interface Labeled$Mixin extends FXObject, FXMixin {
	String getMixin$text();
	String setMixin$text(String value);
	int getVOFF$text();
	void invalidate$text(int phase);
	void onReplace$text(String oldValue, String newValue);

	HPos getMixin$hpos();
	HPos setMixin$hpos(HPos value);
	int getVOFF$hpos();
	void invalidate$hpos(int phase);
	void onReplace$hpos(HPos oldValue, HPos newValue);

	VPos getMixin$vpos();
	VPos setMixin$vpos(VPos value);
	int getVOFF$vpos();
	void invalidate$vpos(int phase);
	void onReplace$vpos(VPos oldValue, VPos newValue);

	TextAlignment getMixin$textAlignment();
	TextAlignment setMixin$textAlignment(TextAlignment value);
	int getVOFF$textAlignment();
	void invalidate$textAlignment(int phase);
	void onReplace$textAlignment(TextAlignment oldValue, TextAlignment newValue);

	OverrunStyle getMixin$textOverrun();
	OverrunStyle setMixin$textOverrun(OverrunStyle value);
	int getVOFF$textOverrun();
	void invalidate$textOverrun(int phase);
	void onReplace$textOverrun(OverrunStyle oldValue, OverrunStyle newValue);

	boolean getMixin$textWrap();
	boolean setMixin$textWrap(boolean value);
	int getVOFF$textWrap();
	void invalidate$textWrap(int phase);
	void onReplace$textWrap(boolean oldValue, boolean newValue);

	Font getMixin$font();
	Font setMixin$font(Font value);
	int getVOFF$font();
	void invalidate$font(int phase);
	void onReplace$font(Font oldValue, Font newValue);

	Node getMixin$graphic();
	Node setMixin$graphic(Node value);
	int getVOFF$graphic();
	void invalidate$graphic(int phase);
	void onReplace$graphic(Node oldValue, Node newValue);

	HPos getMixin$graphicHPos();
	HPos setMixin$graphicHPos(HPos value);
	int getVOFF$graphicHPos();
	void invalidate$graphicHPos(int phase);
	void onReplace$graphicHPos(HPos oldValue, HPos newValue);

	VPos getMixin$graphicVPos();
	VPos setMixin$graphicVPos(VPos value);
	int getVOFF$graphicVPos();
	void invalidate$graphicVPos(int phase);
	void onReplace$graphicVPos(VPos oldValue, VPos newValue);

	float getMixin$graphicTextGap();
	float setMixin$graphicTextGap(float value);
	int getVOFF$graphicTextGap();
	void invalidate$graphicTextGap(int phase);
	void onReplace$graphicTextGap(float oldValue, float newValue);

	boolean getMixin$Labeled$fontSetByUser();
	boolean setMixin$Labeled$fontSetByUser(boolean value);
	int getVOFF$Labeled$fontSetByUser();
	void invalidate$Labeled$fontSetByUser(int phase);
	void onReplace$Labeled$fontSetByUser(boolean oldValue, boolean newValue);

	boolean getMixin$Labeled$vposSetByUser();
	boolean setMixin$Labeled$vposSetByUser(boolean value);
	int getVOFF$Labeled$vposSetByUser();
	void invalidate$Labeled$vposSetByUser(int phase);
	void onReplace$Labeled$vposSetByUser(boolean oldValue, boolean newValue);

	boolean getMixin$Labeled$graphicVPosSetByUser();
	boolean setMixin$Labeled$graphicVPosSetByUser(boolean value);
	int getVOFF$Labeled$graphicVPosSetByUser();
	void invalidate$Labeled$graphicVPosSetByUser(int phase);
	void onReplace$Labeled$graphicVPosSetByUser(boolean oldValue, boolean newValue);
}
