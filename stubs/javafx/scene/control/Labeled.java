/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.control;

import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXMixin;
import com.sun.javafx.runtime.FXObject;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

/**
 * Mixin of the label variables (text, positions, font, graphic). Its static methods take the
 * receiver, which keeps the values; the variables keep the values they start with as defaults.
 */
public abstract class Labeled extends FXBase implements FXObject, FXMixin {
	public static short VFLG$text;
	public static short VFLG$hpos;
	public static short VFLG$vpos;
	public static short VFLG$textAlignment;
	public static short VFLG$textOverrun;
	public static short VFLG$textWrap;
	public static short VFLG$font;
	public static short VFLG$graphic;
	public static short VFLG$graphicHPos;
	public static short VFLG$graphicVPos;
	public static short VFLG$graphicTextGap;
	public static short VFLG$Labeled$fontSetByUser;
	public static short VFLG$Labeled$vposSetByUser;
	public static short VFLG$Labeled$graphicVPosSetByUser;

	private static void invalidate(Labeled$Mixin r, int varNum, int phase) {
		final int state = r.getFlags$(varNum) & 7;
		if ((state & phase) == state) {
			r.varChangeBits$(varNum, 7, phase >> 4);
			r.notifyDependents$(varNum, phase & ~0x22);
		}
	}

	public static String get$text(Labeled$Mixin r) {
		return r.getMixin$text();
	}

	public static String set$text(Labeled$Mixin r, String v) {
		final String o = r.getMixin$text();
		if (beginSet$(r, r.getVOFF$text(), o != v)) { r.invalidate$text(97); r.setMixin$text(v); r.invalidate$text(94); r.onReplace$text(o, v); }
		endSet$(r, r.getVOFF$text());
		return r.getMixin$text();
	}

	public static void invalidate$text(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$text(), phase);
	}

	public static void onReplace$text(Labeled$Mixin r, String oldValue, String newValue) {
	}

	public static HPos get$hpos(Labeled$Mixin r) {
		return r.getMixin$hpos();
	}

	public static HPos set$hpos(Labeled$Mixin r, HPos v) {
		final HPos o = r.getMixin$hpos();
		if (beginSet$(r, r.getVOFF$hpos(), o != v)) { r.invalidate$hpos(97); r.setMixin$hpos(v); r.invalidate$hpos(94); r.onReplace$hpos(o, v); }
		endSet$(r, r.getVOFF$hpos());
		return r.getMixin$hpos();
	}

	public static void invalidate$hpos(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$hpos(), phase);
	}

	public static void onReplace$hpos(Labeled$Mixin r, HPos oldValue, HPos newValue) {
	}

	public static VPos get$vpos(Labeled$Mixin r) {
		return r.getMixin$vpos();
	}

	public static VPos set$vpos(Labeled$Mixin r, VPos v) {
		final VPos o = r.getMixin$vpos();
		if (beginSet$(r, r.getVOFF$vpos(), o != v)) { r.invalidate$vpos(97); r.setMixin$vpos(v); r.invalidate$vpos(94); r.onReplace$vpos(o, v); }
		endSet$(r, r.getVOFF$vpos());
		return r.getMixin$vpos();
	}

	public static void invalidate$vpos(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$vpos(), phase);
	}

	public static void onReplace$vpos(Labeled$Mixin r, VPos oldValue, VPos newValue) {
	}

	public static TextAlignment get$textAlignment(Labeled$Mixin r) {
		return r.getMixin$textAlignment();
	}

	public static TextAlignment set$textAlignment(Labeled$Mixin r, TextAlignment v) {
		final TextAlignment o = r.getMixin$textAlignment();
		if (beginSet$(r, r.getVOFF$textAlignment(), o != v)) { r.invalidate$textAlignment(97); r.setMixin$textAlignment(v); r.invalidate$textAlignment(94); r.onReplace$textAlignment(o, v); }
		endSet$(r, r.getVOFF$textAlignment());
		return r.getMixin$textAlignment();
	}

	public static void invalidate$textAlignment(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$textAlignment(), phase);
	}

	public static void onReplace$textAlignment(Labeled$Mixin r, TextAlignment oldValue, TextAlignment newValue) {
	}

	public static OverrunStyle get$textOverrun(Labeled$Mixin r) {
		return r.getMixin$textOverrun();
	}

	public static OverrunStyle set$textOverrun(Labeled$Mixin r, OverrunStyle v) {
		final OverrunStyle o = r.getMixin$textOverrun();
		if (beginSet$(r, r.getVOFF$textOverrun(), o != v)) { r.invalidate$textOverrun(97); r.setMixin$textOverrun(v); r.invalidate$textOverrun(94); r.onReplace$textOverrun(o, v); }
		endSet$(r, r.getVOFF$textOverrun());
		return r.getMixin$textOverrun();
	}

	public static void invalidate$textOverrun(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$textOverrun(), phase);
	}

	public static void onReplace$textOverrun(Labeled$Mixin r, OverrunStyle oldValue, OverrunStyle newValue) {
	}

	public static boolean get$textWrap(Labeled$Mixin r) {
		return r.getMixin$textWrap();
	}

	public static boolean set$textWrap(Labeled$Mixin r, boolean v) {
		final boolean o = r.getMixin$textWrap();
		if (beginSet$(r, r.getVOFF$textWrap(), o != v)) { r.invalidate$textWrap(97); r.setMixin$textWrap(v); r.invalidate$textWrap(94); r.onReplace$textWrap(o, v); }
		endSet$(r, r.getVOFF$textWrap());
		return r.getMixin$textWrap();
	}

	public static void invalidate$textWrap(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$textWrap(), phase);
	}

	public static void onReplace$textWrap(Labeled$Mixin r, boolean oldValue, boolean newValue) {
	}

	public static Font get$font(Labeled$Mixin r) {
		return r.getMixin$font();
	}

	public static Font set$font(Labeled$Mixin r, Font v) {
		final Font o = r.getMixin$font();
		if (beginSet$(r, r.getVOFF$font(), o != v)) { r.invalidate$font(97); r.setMixin$font(v); r.invalidate$font(94); r.onReplace$font(o, v); }
		endSet$(r, r.getVOFF$font());
		return r.getMixin$font();
	}

	public static void invalidate$font(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$font(), phase);
	}

	public static void onReplace$font(Labeled$Mixin r, Font oldValue, Font newValue) {
	}

	public static Node get$graphic(Labeled$Mixin r) {
		return r.getMixin$graphic();
	}

	public static Node set$graphic(Labeled$Mixin r, Node v) {
		final Node o = r.getMixin$graphic();
		if (beginSet$(r, r.getVOFF$graphic(), o != v)) { r.invalidate$graphic(97); r.setMixin$graphic(v); r.invalidate$graphic(94); r.onReplace$graphic(o, v); }
		endSet$(r, r.getVOFF$graphic());
		return r.getMixin$graphic();
	}

	public static void invalidate$graphic(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$graphic(), phase);
	}

	public static void onReplace$graphic(Labeled$Mixin r, Node oldValue, Node newValue) {
	}

	public static HPos get$graphicHPos(Labeled$Mixin r) {
		return r.getMixin$graphicHPos();
	}

	public static HPos set$graphicHPos(Labeled$Mixin r, HPos v) {
		final HPos o = r.getMixin$graphicHPos();
		if (beginSet$(r, r.getVOFF$graphicHPos(), o != v)) { r.invalidate$graphicHPos(97); r.setMixin$graphicHPos(v); r.invalidate$graphicHPos(94); r.onReplace$graphicHPos(o, v); }
		endSet$(r, r.getVOFF$graphicHPos());
		return r.getMixin$graphicHPos();
	}

	public static void invalidate$graphicHPos(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$graphicHPos(), phase);
	}

	public static void onReplace$graphicHPos(Labeled$Mixin r, HPos oldValue, HPos newValue) {
	}

	public static VPos get$graphicVPos(Labeled$Mixin r) {
		return r.getMixin$graphicVPos();
	}

	public static VPos set$graphicVPos(Labeled$Mixin r, VPos v) {
		final VPos o = r.getMixin$graphicVPos();
		if (beginSet$(r, r.getVOFF$graphicVPos(), o != v)) { r.invalidate$graphicVPos(97); r.setMixin$graphicVPos(v); r.invalidate$graphicVPos(94); r.onReplace$graphicVPos(o, v); }
		endSet$(r, r.getVOFF$graphicVPos());
		return r.getMixin$graphicVPos();
	}

	public static void invalidate$graphicVPos(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$graphicVPos(), phase);
	}

	public static void onReplace$graphicVPos(Labeled$Mixin r, VPos oldValue, VPos newValue) {
	}

	public static float get$graphicTextGap(Labeled$Mixin r) {
		return r.getMixin$graphicTextGap();
	}

	public static float set$graphicTextGap(Labeled$Mixin r, float v) {
		final float o = r.getMixin$graphicTextGap();
		if (beginSet$(r, r.getVOFF$graphicTextGap(), o != v)) { r.invalidate$graphicTextGap(97); r.setMixin$graphicTextGap(v); r.invalidate$graphicTextGap(94); r.onReplace$graphicTextGap(o, v); }
		endSet$(r, r.getVOFF$graphicTextGap());
		return r.getMixin$graphicTextGap();
	}

	public static void invalidate$graphicTextGap(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$graphicTextGap(), phase);
	}

	public static void onReplace$graphicTextGap(Labeled$Mixin r, float oldValue, float newValue) {
	}

	public static boolean get$Labeled$fontSetByUser(Labeled$Mixin r) {
		return r.getMixin$Labeled$fontSetByUser();
	}

	public static boolean set$Labeled$fontSetByUser(Labeled$Mixin r, boolean v) {
		final boolean o = r.getMixin$Labeled$fontSetByUser();
		if (beginSet$(r, r.getVOFF$Labeled$fontSetByUser(), o != v)) { r.invalidate$Labeled$fontSetByUser(97); r.setMixin$Labeled$fontSetByUser(v); r.invalidate$Labeled$fontSetByUser(94); r.onReplace$Labeled$fontSetByUser(o, v); }
		endSet$(r, r.getVOFF$Labeled$fontSetByUser());
		return r.getMixin$Labeled$fontSetByUser();
	}

	public static void invalidate$Labeled$fontSetByUser(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$Labeled$fontSetByUser(), phase);
	}

	public static void onReplace$Labeled$fontSetByUser(Labeled$Mixin r, boolean oldValue, boolean newValue) {
	}

	public static boolean get$Labeled$vposSetByUser(Labeled$Mixin r) {
		return r.getMixin$Labeled$vposSetByUser();
	}

	public static boolean set$Labeled$vposSetByUser(Labeled$Mixin r, boolean v) {
		final boolean o = r.getMixin$Labeled$vposSetByUser();
		if (beginSet$(r, r.getVOFF$Labeled$vposSetByUser(), o != v)) { r.invalidate$Labeled$vposSetByUser(97); r.setMixin$Labeled$vposSetByUser(v); r.invalidate$Labeled$vposSetByUser(94); r.onReplace$Labeled$vposSetByUser(o, v); }
		endSet$(r, r.getVOFF$Labeled$vposSetByUser());
		return r.getMixin$Labeled$vposSetByUser();
	}

	public static void invalidate$Labeled$vposSetByUser(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$Labeled$vposSetByUser(), phase);
	}

	public static void onReplace$Labeled$vposSetByUser(Labeled$Mixin r, boolean oldValue, boolean newValue) {
	}

	public static boolean get$Labeled$graphicVPosSetByUser(Labeled$Mixin r) {
		return r.getMixin$Labeled$graphicVPosSetByUser();
	}

	public static boolean set$Labeled$graphicVPosSetByUser(Labeled$Mixin r, boolean v) {
		final boolean o = r.getMixin$Labeled$graphicVPosSetByUser();
		if (beginSet$(r, r.getVOFF$Labeled$graphicVPosSetByUser(), o != v)) { r.invalidate$Labeled$graphicVPosSetByUser(97); r.setMixin$Labeled$graphicVPosSetByUser(v); r.invalidate$Labeled$graphicVPosSetByUser(94); r.onReplace$Labeled$graphicVPosSetByUser(o, v); }
		endSet$(r, r.getVOFF$Labeled$graphicVPosSetByUser());
		return r.getMixin$Labeled$graphicVPosSetByUser();
	}

	public static void invalidate$Labeled$graphicVPosSetByUser(Labeled$Mixin r, int phase) {
		invalidate(r, r.getVOFF$Labeled$graphicVPosSetByUser(), phase);
	}

	public static void onReplace$Labeled$graphicVPosSetByUser(Labeled$Mixin r, boolean oldValue, boolean newValue) {
	}

	/**
	 * Empty in this stub, so no variable is given a declared default here; the compiled JavaFX
	 * mixin assigns each variable's initializer in applyDefaults$, while this stub relies on
	 * whatever value the receiver's field already holds.
	 */
	public static void applyDefaults$(Labeled$Mixin r, int varNum) {
	}

	public static void initVars$(Labeled$Mixin r) {
	}

	public static void userInit$(Labeled$Mixin r) {
	}

	public static void postInit$(Labeled$Mixin r) {
	}

	public static Object invoke$(Labeled$Mixin r, int number, Object arg1, Object arg2, Object[] rest) {
		return null;
	}

	/**
	 * Always false in this stub, so a change in a source object never recomputes a variable of
	 * this mixin that is bound to it; the compiled JavaFX mixin updates such bound variables in
	 * update$.
	 */
	public static boolean update$(Labeled$Mixin r, FXObject src, int depNum, int startPos, int endPos, int newLength, int phase) {
		return false;
	}

	/** With no CSS engine, no property is set from a style sheet. */
	public static boolean impl_labeledCssSet$impl(Labeled$Mixin r, String name, Object value) {
		return false;
	}

	public static boolean impl_labeledCssSettable$impl(Labeled$Mixin r, String name) {
		return false;
	}
}
