/*
 * TabButton is a tab-strip button built on ButtonBase. It takes on Labeled's text, alignment, font
 * and graphic variables by keeping their storage fields here and sending get, set, invalidate and
 * onReplace calls to Labeled's static methods with this object as the target. It adds three
 * variables of its own: value, tabPanel and selected. Every variable has a numeric slot placed
 * after ButtonBase's slots, and the generic get$, set$, invalidate$ and varChangeBits$ dispatchers
 * use that slot number to pick the variable. By default the skin wraps a ButtonSkin, the style
 * class is "tab-button" and selected is false; fire() passes clicks to the owning panel's handler.
 */
package javafx.control.tabpanel;

import com.sun.javafx.functions.Function1;
import com.sun.javafx.runtime.Checks;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.Util;
import com.sun.javafx.runtime.annotation.Inherited;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.ScriptPrivate;
import com.sun.javafx.runtime.annotation.SourceName;
import com.sun.javafx.runtime.sequence.ObjectArraySequence;
import com.sun.javafx.runtime.sequence.Sequence;
import com.sun.javafx.scene.control.skin.ButtonSkin;
import com.sun.javafx.scene.control.skin.SkinAdapter;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.control.Labeled$Mixin;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.Skin;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

/**
 * Implements Labeled$Mixin, so Labeled's static code works on this object through the paired
 * get$/set$, getMixin$/setMixin$ and getVOFF$ methods below instead of through inheritance.
 */
@Public
public class TabButton extends ButtonBase implements FXObject, Labeled$Mixin {

          /**
           * Each mixin flag word starts from Labeled's own flag bits for that variable and sets
           * bit 1. The low three bits (mask 7) hold the state that the invalidate methods compare
           * against the incoming phase bits.
           */
          public short VFLG$text = (short) (Labeled.VFLG$text | 1);
          public short VFLG$hpos = (short) (Labeled.VFLG$hpos | 1);
          public short VFLG$vpos = (short) (Labeled.VFLG$vpos | 1);
          public short VFLG$textAlignment = (short) (Labeled.VFLG$textAlignment | 1);
          public short VFLG$textOverrun = (short) (Labeled.VFLG$textOverrun | 1);
          public short VFLG$textWrap = (short) (Labeled.VFLG$textWrap | 1);
          public short VFLG$font = (short) (Labeled.VFLG$font | 1);
          public short VFLG$graphic = (short) (Labeled.VFLG$graphic | 1);
          public short VFLG$graphicHPos = (short) (Labeled.VFLG$graphicHPos | 1);
          public short VFLG$graphicVPos = (short) (Labeled.VFLG$graphicVPos | 1);
          public short VFLG$graphicTextGap = (short) (Labeled.VFLG$graphicTextGap | 1);
          /**
           * The three SetByUser flags follow the same rule as the public mixin variables:
           * Labeled's bits plus state 1.
           */
          public short VFLG$Labeled$fontSetByUser = (short) (Labeled.VFLG$Labeled$fontSetByUser | 1);
          public short VFLG$Labeled$vposSetByUser = (short) (Labeled.VFLG$Labeled$vposSetByUser | 1);
          public short VFLG$Labeled$graphicVPosSetByUser = (short) (Labeled.VFLG$Labeled$graphicVPosSetByUser | 1);
          /**
           * value and tabPanel start with only state bit 1 set and no other flag bits.
           */
          public short VFLG$value = 1;
          public short VFLG$tabPanel = 1;
          /**
           * 65 is 64 + 1: bit 0x40 is the flag invalidate$selected checks before it re-reads the
           * variable at once, and 1 is the starting state.
           */
          public short VFLG$selected = 65;

          /**
           * The field value is not read directly here; Labeled.get$text decides what to return for
           * this object.
           */
          public String get$text() {
              return javafx.scene.control.Labeled.get$text(this);
          }
          /**
           * The write, the flag handling and the notifications all happen in Labeled.set$text; the
           * call returns whatever that method returns.
           */
          public String set$text(String value) {
              return javafx.scene.control.Labeled.set$text(this, value);
          }
          /**
           * The state is the low three bits of VFLG$text, and it counts as valid when every state
           * bit is also in refBits. For example, state 1 with refBits 97 is valid, because 1 & 97
           * = 1. Either way Labeled.invalidate$text receives the refBits that came in.
           */
          public void invalidate$text(int refBits) {
              final int bits = VFLG$text & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$text(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$text(this, refBits);
              }
              }
          /**
           * A replace on text is passed to Labeled's handler with the old and new values in the
           * order received.
           */
          public void onReplace$text(final String result, final String values) {
              javafx.scene.control.Labeled.onReplace$text(this, result, values);
          }
        
          /**
           * Reads the raw field with no delegation, flag change or notification, unlike get$text.
           */
          public String getMixin$text() {
              return this.$text;
          }
        
          /**
           * Returns the static slot set by VCNT$(). It reads 0 until VCNT$() has run, and the
           * constructor calls VCNT$() to make sure it has.
           */
          public int getVOFF$text() {
              return VOFF$text;
          }
        
          /**
           * Writes the raw field and returns it; no flags change and no dependents are notified,
           * so the notifying path is set$text.
           */
          public String setMixin$text(String text) {
              this.$text = text;
              return text;
          }
                        /**
                         * Slot numbers for all seventeen variables. VCNT$() fills them in as
                         * consecutive offsets starting at ButtonBase's variable count.
                         */
                        public static int VOFF$text;
        public static int VOFF$hpos;
        public static int VOFF$vpos;
        public static int VOFF$textAlignment;
        public static int VOFF$textOverrun;
        public static int VOFF$textWrap;
        public static int VOFF$font;
        public static int VOFF$graphic;
        public static int VOFF$graphicHPos;
        public static int VOFF$graphicVPos;
        public static int VOFF$graphicTextGap;
        public static int VOFF$Labeled$fontSetByUser;
        public static int VOFF$Labeled$vposSetByUser;
        public static int VOFF$Labeled$graphicVPosSetByUser;
        public static int VOFF$value;
        public static int VOFF$tabPanel;
        public static int VOFF$selected;

          /**
           * text starts as the empty string. The other mixin fields below keep Java's defaults
           * (null, false or 0) until applyDefaults$ sends their slots to Labeled.
           */
          @Public
          @Inherited
          @SourceName("text")
          public String $text = "";
          @Public
          @Inherited
          @SourceName("hpos")
          public HPos $hpos;
          @Public
          @Inherited
          @SourceName("vpos")
          public VPos $vpos;
          @Public
          @Inherited
          @SourceName("textAlignment")
          public TextAlignment $textAlignment;
          @Public
          @Inherited
          @SourceName("textOverrun")
          public OverrunStyle $textOverrun;
          @Public
          @Inherited
          @SourceName("textWrap")
          public boolean $textWrap;
          @Public
          @Inherited
          @SourceName("font")
          public Font $font;
          @Public
          @Inherited
          @SourceName("graphic")
          public Node $graphic;
          @Public
          @Inherited
          @SourceName("graphicHPos")
          public HPos $graphicHPos;
          @Public
          @Inherited
          @SourceName("graphicVPos")
          public VPos $graphicVPos;
          @Public
          @Inherited
          @SourceName("graphicTextGap")
          public float $graphicTextGap;
          /**
           * Script-private storage for Labeled's record of whether the font was set by the user.
           * Only the Labeled delegates and the mixin accessors touch it.
           */
          @ScriptPrivate
          @Inherited
          @SourceName("fontSetByUser")
          public boolean $Labeled$fontSetByUser;
          @ScriptPrivate
          @Inherited
          @SourceName("vposSetByUser")
          public boolean $Labeled$vposSetByUser;
          @ScriptPrivate
          @Inherited
          @SourceName("graphicVPosSetByUser")
          public boolean $Labeled$graphicVPosSetByUser;
                  
    /**
     * hpos has the same delegation pattern as text: the public get and set go through Labeled, and
     * the Mixin accessors touch the field directly.
     */
    public HPos get$hpos() {
              return javafx.scene.control.Labeled.get$hpos(this);
          }
          public HPos set$hpos(HPos value) {
              return javafx.scene.control.Labeled.set$hpos(this, value);
          }
          /**
           * Same state test as invalidate$text, applied to VFLG$hpos.
           */
          public void invalidate$hpos(int refBits) {
              final int bits = VFLG$hpos & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$hpos(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$hpos(this, refBits);
              }
              }
          public void onReplace$hpos(final HPos result, final HPos values) {
              javafx.scene.control.Labeled.onReplace$hpos(this, result, values);
          }
        
          public HPos getMixin$hpos() {
              return this.$hpos;
          }
        
          public int getVOFF$hpos() {
              return VOFF$hpos;
          }
        
          /**
           * Raw write with no notification; Labeled's set path is the one that flags and notifies.
           */
          public HPos setMixin$hpos(HPos hpos) {
              this.$hpos = hpos;
              return hpos;
          }
                  
    /**
     * vpos works like hpos, and there is also a Labeled$vposSetByUser flag stored below.
     */
    public VPos get$vpos() {
              return javafx.scene.control.Labeled.get$vpos(this);
          }
          public VPos set$vpos(VPos value) {
              return javafx.scene.control.Labeled.set$vpos(this, value);
          }
          /**
           * The state check uses VFLG$vpos; the actual invalidation is done by
           * Labeled.invalidate$vpos.
           */
          public void invalidate$vpos(int refBits) {
              final int bits = VFLG$vpos & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$vpos(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$vpos(this, refBits);
              }
              }
          public void onReplace$vpos(final VPos result, final VPos values) {
              javafx.scene.control.Labeled.onReplace$vpos(this, result, values);
          }
        
          public VPos getMixin$vpos() {
              return this.$vpos;
          }
        
          public int getVOFF$vpos() {
              return VOFF$vpos;
          }
        
          public VPos setMixin$vpos(VPos vpos) {
              this.$vpos = vpos;
              return vpos;
          }
                  
    /**
     * textAlignment has the same four-way delegation to Labeled.
     */
    public TextAlignment get$textAlignment() {
              return javafx.scene.control.Labeled.get$textAlignment(this);
          }
          public TextAlignment set$textAlignment(TextAlignment value) {
              return javafx.scene.control.Labeled.set$textAlignment(this, value);
          }
          /**
           * The check reads only the low three bits of VFLG$textAlignment; higher bits such as
           * 0x40 do not affect it.
           */
          public void invalidate$textAlignment(int refBits) {
              final int bits = VFLG$textAlignment & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$textAlignment(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$textAlignment(this, refBits);
              }
              }
          public void onReplace$textAlignment(final TextAlignment result, final TextAlignment values) {
              javafx.scene.control.Labeled.onReplace$textAlignment(this, result, values);
          }
        
          public TextAlignment getMixin$textAlignment() {
              return this.$textAlignment;
          }
        
          public int getVOFF$textAlignment() {
              return VOFF$textAlignment;
          }
        
          public TextAlignment setMixin$textAlignment(TextAlignment textAlignment) {
              this.$textAlignment = textAlignment;
              return textAlignment;
          }
                  
    /**
     * textOverrun holds an OverrunStyle and is handled entirely by Labeled's static methods.
     */
    public OverrunStyle get$textOverrun() {
              return javafx.scene.control.Labeled.get$textOverrun(this);
          }
          public OverrunStyle set$textOverrun(OverrunStyle value) {
              return javafx.scene.control.Labeled.set$textOverrun(this, value);
          }
          /**
           * Same subset test: the variable is valid when (state & refBits) equals state.
           */
          public void invalidate$textOverrun(int refBits) {
              final int bits = VFLG$textOverrun & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$textOverrun(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$textOverrun(this, refBits);
              }
              }
          public void onReplace$textOverrun(final OverrunStyle result, final OverrunStyle values) {
              javafx.scene.control.Labeled.onReplace$textOverrun(this, result, values);
          }
        
          public OverrunStyle getMixin$textOverrun() {
              return this.$textOverrun;
          }
        
          public int getVOFF$textOverrun() {
              return VOFF$textOverrun;
          }
        
          public OverrunStyle setMixin$textOverrun(OverrunStyle textOverrun) {
              this.$textOverrun = textOverrun;
              return textOverrun;
          }
                  
    /**
     * textWrap is a primitive boolean, so set$ with a boxed Object goes through
     * Util.objectToBoolean before it reaches set$textWrap.
     */
    public boolean get$textWrap() {
              return javafx.scene.control.Labeled.get$textWrap(this);
          }
          public boolean set$textWrap(boolean value) {
              return javafx.scene.control.Labeled.set$textWrap(this, value);
          }
          /**
           * Invalidation for textWrap goes to Labeled whatever the state test returns.
           */
          public void invalidate$textWrap(int refBits) {
              final int bits = VFLG$textWrap & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$textWrap(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$textWrap(this, refBits);
              }
              }
          public void onReplace$textWrap(final boolean result, final boolean values) {
              javafx.scene.control.Labeled.onReplace$textWrap(this, result, values);
          }
        
          public boolean getMixin$textWrap() {
              return this.$textWrap;
          }
        
          public int getVOFF$textWrap() {
              return VOFF$textWrap;
          }
        
          public boolean setMixin$textWrap(boolean textWrap) {
              this.$textWrap = textWrap;
              return textWrap;
          }
                  
    /**
     * font is read through Labeled. The fontSetByUser flag further down is stored alongside it.
     */
    public Font get$font() {
              return javafx.scene.control.Labeled.get$font(this);
          }
          public Font set$font(Font value) {
              return javafx.scene.control.Labeled.set$font(this, value);
          }
          /**
           * Same state test on VFLG$font before delegating.
           */
          public void invalidate$font(int refBits) {
              final int bits = VFLG$font & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$font(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$font(this, refBits);
              }
              }
          public void onReplace$font(final Font result, final Font values) {
              javafx.scene.control.Labeled.onReplace$font(this, result, values);
          }
        
          public Font getMixin$font() {
              return this.$font;
          }
        
          public int getVOFF$font() {
              return VOFF$font;
          }
        
          public Font setMixin$font(Font font) {
              this.$font = font;
              return font;
          }
                  
    /**
     * graphic holds a scene Node and is read through Labeled.get$graphic.
     */
    public Node get$graphic() {
              return javafx.scene.control.Labeled.get$graphic(this);
          }
          public Node set$graphic(Node value) {
              return javafx.scene.control.Labeled.set$graphic(this, value);
          }
          /**
           * Invalidation of graphic is passed to Labeled with this object.
           */
          public void invalidate$graphic(int refBits) {
              final int bits = VFLG$graphic & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$graphic(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$graphic(this, refBits);
              }
              }
          public void onReplace$graphic(final Node result, final Node values) {
              javafx.scene.control.Labeled.onReplace$graphic(this, result, values);
          }
        
          public Node getMixin$graphic() {
              return this.$graphic;
          }
        
          public int getVOFF$graphic() {
              return VOFF$graphic;
          }
        
          public Node setMixin$graphic(Node graphic) {
              this.$graphic = graphic;
              return graphic;
          }
                  
    /**
     * graphicHPos and graphicVPos position the graphic; both follow the same delegation pattern.
     */
    public HPos get$graphicHPos() {
              return javafx.scene.control.Labeled.get$graphicHPos(this);
          }
          public HPos set$graphicHPos(HPos value) {
              return javafx.scene.control.Labeled.set$graphicHPos(this, value);
          }
          /**
           * State test on VFLG$graphicHPos, then delegation.
           */
          public void invalidate$graphicHPos(int refBits) {
              final int bits = VFLG$graphicHPos & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$graphicHPos(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$graphicHPos(this, refBits);
              }
              }
          public void onReplace$graphicHPos(final HPos result, final HPos values) {
              javafx.scene.control.Labeled.onReplace$graphicHPos(this, result, values);
          }
        
          public HPos getMixin$graphicHPos() {
              return this.$graphicHPos;
          }
        
          public int getVOFF$graphicHPos() {
              return VOFF$graphicHPos;
          }
        
          public HPos setMixin$graphicHPos(HPos graphicHPos) {
              this.$graphicHPos = graphicHPos;
              return graphicHPos;
          }
                  
    /**
     * graphicVPos also has a user-set flag, Labeled$graphicVPosSetByUser.
     */
    public VPos get$graphicVPos() {
              return javafx.scene.control.Labeled.get$graphicVPos(this);
          }
          public VPos set$graphicVPos(VPos value) {
              return javafx.scene.control.Labeled.set$graphicVPos(this, value);
          }
          /**
           * State test on VFLG$graphicVPos, then delegation.
           */
          public void invalidate$graphicVPos(int refBits) {
              final int bits = VFLG$graphicVPos & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$graphicVPos(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$graphicVPos(this, refBits);
              }
              }
          public void onReplace$graphicVPos(final VPos result, final VPos values) {
              javafx.scene.control.Labeled.onReplace$graphicVPos(this, result, values);
          }
        
          public VPos getMixin$graphicVPos() {
              return this.$graphicVPos;
          }
        
          public int getVOFF$graphicVPos() {
              return VOFF$graphicVPos;
          }
        
          public VPos setMixin$graphicVPos(VPos graphicVPos) {
              this.$graphicVPos = graphicVPos;
              return graphicVPos;
          }
                  
    /**
     * graphicTextGap is a float, so the generic set$ converts boxed values with
     * Util.objectToFloat.
     */
    public float get$graphicTextGap() {
              return javafx.scene.control.Labeled.get$graphicTextGap(this);
          }
          public float set$graphicTextGap(float value) {
              return javafx.scene.control.Labeled.set$graphicTextGap(this, value);
          }
          /**
           * State test on VFLG$graphicTextGap, then delegation.
           */
          public void invalidate$graphicTextGap(int refBits) {
              final int bits = VFLG$graphicTextGap & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$graphicTextGap(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$graphicTextGap(this, refBits);
              }
              }
          public void onReplace$graphicTextGap(final float result, final float values) {
              javafx.scene.control.Labeled.onReplace$graphicTextGap(this, result, values);
          }
        
          public float getMixin$graphicTextGap() {
              return this.$graphicTextGap;
          }
        
          public int getVOFF$graphicTextGap() {
              return VOFF$graphicTextGap;
          }
        
          public float setMixin$graphicTextGap(float graphicTextGap) {
              this.$graphicTextGap = graphicTextGap;
              return graphicTextGap;
          }
                  
    /**
     * The script-private flag is read through Labeled like the public variables, with the Labeled$
     * prefix kept in the name.
     */
    public boolean get$Labeled$fontSetByUser() {
              return javafx.scene.control.Labeled.get$Labeled$fontSetByUser(this);
          }
          public boolean set$Labeled$fontSetByUser(boolean value) {
              return javafx.scene.control.Labeled.set$Labeled$fontSetByUser(this, value);
          }
          /**
           * State test on VFLG$Labeled$fontSetByUser, then delegation.
           */
          public void invalidate$Labeled$fontSetByUser(int refBits) {
              final int bits = VFLG$Labeled$fontSetByUser & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$Labeled$fontSetByUser(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$Labeled$fontSetByUser(this, refBits);
              }
              }
          public void onReplace$Labeled$fontSetByUser(final boolean result, final boolean values) {
              javafx.scene.control.Labeled.onReplace$Labeled$fontSetByUser(this, result, values);
          }
        
          public boolean getMixin$Labeled$fontSetByUser() {
              return this.$Labeled$fontSetByUser;
          }
        
          public int getVOFF$Labeled$fontSetByUser() {
              return VOFF$Labeled$fontSetByUser;
          }
        
          public boolean setMixin$Labeled$fontSetByUser(boolean fontSetByUser) {
              this.$Labeled$fontSetByUser = fontSetByUser;
              return fontSetByUser;
          }
                  
    /**
     * The vpos user-set flag follows the same delegation as fontSetByUser.
     */
    public boolean get$Labeled$vposSetByUser() {
              return javafx.scene.control.Labeled.get$Labeled$vposSetByUser(this);
          }
          public boolean set$Labeled$vposSetByUser(boolean value) {
              return javafx.scene.control.Labeled.set$Labeled$vposSetByUser(this, value);
          }
          /**
           * State test on VFLG$Labeled$vposSetByUser, then delegation.
           */
          public void invalidate$Labeled$vposSetByUser(int refBits) {
              final int bits = VFLG$Labeled$vposSetByUser & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$Labeled$vposSetByUser(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$Labeled$vposSetByUser(this, refBits);
              }
              }
          public void onReplace$Labeled$vposSetByUser(final boolean result, final boolean values) {
              javafx.scene.control.Labeled.onReplace$Labeled$vposSetByUser(this, result, values);
          }
        
          public boolean getMixin$Labeled$vposSetByUser() {
              return this.$Labeled$vposSetByUser;
          }
        
          public int getVOFF$Labeled$vposSetByUser() {
              return VOFF$Labeled$vposSetByUser;
          }
        
          public boolean setMixin$Labeled$vposSetByUser(boolean vposSetByUser) {
              this.$Labeled$vposSetByUser = vposSetByUser;
              return vposSetByUser;
          }
                  
    /**
     * The last mixin variable, at slot offset 13 past ButtonBase's count.
     */
    public boolean get$Labeled$graphicVPosSetByUser() {
              return javafx.scene.control.Labeled.get$Labeled$graphicVPosSetByUser(this);
          }
          public boolean set$Labeled$graphicVPosSetByUser(boolean value) {
              return javafx.scene.control.Labeled.set$Labeled$graphicVPosSetByUser(this, value);
          }
          /**
           * State test on VFLG$Labeled$graphicVPosSetByUser, then delegation.
           */
          public void invalidate$Labeled$graphicVPosSetByUser(int refBits) {
              final int bits = VFLG$Labeled$graphicVPosSetByUser & 7;
              final boolean valid = (bits&refBits) == bits;
              if (valid) {
                 javafx.scene.control.Labeled.invalidate$Labeled$graphicVPosSetByUser(this, refBits);
                 refBits &= ~0x22;
              }
              else  {
                 javafx.scene.control.Labeled.invalidate$Labeled$graphicVPosSetByUser(this, refBits);
              }
              }
          public void onReplace$Labeled$graphicVPosSetByUser(final boolean result, final boolean values) {
              javafx.scene.control.Labeled.onReplace$Labeled$graphicVPosSetByUser(this, result, values);
          }
        
          public boolean getMixin$Labeled$graphicVPosSetByUser() {
              return this.$Labeled$graphicVPosSetByUser;
          }
        
          public int getVOFF$Labeled$graphicVPosSetByUser() {
              return VOFF$Labeled$graphicVPosSetByUser;
          }
        
          public boolean setMixin$Labeled$graphicVPosSetByUser(boolean graphicVPosSetByUser) {
              this.$Labeled$graphicVPosSetByUser = graphicVPosSetByUser;
              return graphicVPosSetByUser;
          }
                  
    /**
     * value is this class's own variable. Its getter reads the field directly with no lazy work.
     */
    public Object get$value() {
            return $value;
        }
          /**
           * Write path. If flag bit 0x200 is set, restrictSet$ is called first. Bits 0x18 are
           * always set, but the test uses the flags from before the write. So the first write
           * notifies even when the value is unchanged, and later writes notify only when the
           * reference differs. Dependents are invalidated in two phases around the assignment,
           * then onReplace runs, and the state returns to 1.
           */
          public Object set$value(Object value) {
              if ((VFLG$value & 0x200) != 0) {
                 restrictSet$(VFLG$value);
              }
              final Object oldValue$ = $value;
              final int flags$ = VFLG$value;
              VFLG$value |= 0x18;
              // The comparison is by reference, not equals(). Two distinct but equal objects still
              // count as a change.
              if ((oldValue$ != value) || ((flags$ & 0x10) == 0)) {
                  // Worked trace from state 1: invalidate(97) passes because 1 & 97 = 1, and moves
                  // the state to 97 >> 4 = 6. The value is then stored.
                  invalidate$value(97);
                  $value = value;
                  invalidate$value(94);
                  onReplace$value(oldValue$, value);
              }
              VFLG$value = (short) (VFLG$value & ~7 | 1);
              return $value;
          }
          /**
           * Notifies dependents only when the current state bits are all contained in phaseId. The
           * new state is the phase's upper bits (phaseId >> 4). Bits 0x22 are removed before
           * forwarding, so 97 reaches dependents as 65 and 94 reaches them as 92.
           */
          public void invalidate$value(int phaseId$) {
                  final int flagState$ = VFLG$value & 7;
                  final boolean needsNotify$ = (flagState$&phaseId$) == flagState$;
                  if (needsNotify$) {
                      VFLG$value = (short) (VFLG$value & ~7 | phaseId$ >> 4);
                      phaseId$ &= ~0x22;
                      notifyDependents$(VOFF$value, phaseId$);
                  }
            }
        /**
         * No replace side effects for value; only the notifications in set$value happen.
         */
        public void onReplace$value(Object result, Object values) {     }
          @Public
          @SourceName("value")
          public Object $value;
                  
    /**
     * tabPanel links the button to its TabPanel. fire() reads it to find the click handler.
     */
    public TabPanel get$tabPanel() {
            return $tabPanel;
        }
          /**
           * Same two-phase write as set$value, including the rule that the first write always
           * notifies. This gives a null panel reference on the first assignment a full
           * notification cycle.
           */
          public TabPanel set$tabPanel(TabPanel value) {
              if ((VFLG$tabPanel & 0x200) != 0) {
                 restrictSet$(VFLG$tabPanel);
              }
              final TabPanel oldValue$ = $tabPanel;
              final int flags$ = VFLG$tabPanel;
              VFLG$tabPanel |= 0x18;
              if ((oldValue$ != value) || ((flags$ & 0x10) == 0)) {
                  invalidate$tabPanel(97);
                  $tabPanel = value;
                  invalidate$tabPanel(94);
                  onReplace$tabPanel(oldValue$, value);
              }
              VFLG$tabPanel = (short) (VFLG$tabPanel & ~7 | 1);
              return $tabPanel;
          }
          /**
           * Same state test and notification as invalidate$value, without eager re-evaluation.
           */
          public void invalidate$tabPanel(int phaseId$) {
                  final int flagState$ = VFLG$tabPanel & 7;
                  final boolean needsNotify$ = (flagState$&phaseId$) == flagState$;
                  if (needsNotify$) {
                      VFLG$tabPanel = (short) (VFLG$tabPanel & ~7 | phaseId$ >> 4);
                      phaseId$ &= ~0x22;
                      notifyDependents$(VOFF$tabPanel, phaseId$);
                  }
            }
        /**
         * No replace side effects for tabPanel.
         */
        public void onReplace$tabPanel(TabPanel result, TabPanel values) {     }
          @Public
          @SourceName("tabPanel")
          public TabPanel $tabPanel;
                  
    public boolean get$selected() {
            return $selected;
        }
          /**
           * Because the first write always notifies, the default set$selected(false) in
           * applyDefaults$ still runs onReplace$selected. The pseudo-class is reported even though
           * the field already held false.
           */
          public boolean set$selected(boolean value) {
              if ((VFLG$selected & 0x200) != 0) {
                 restrictSet$(VFLG$selected);
              }
              final boolean oldValue$ = $selected;
              final int flags$ = VFLG$selected;
              VFLG$selected |= 0x18;
              if ((oldValue$ != value) || ((flags$ & 0x10) == 0)) {
                  invalidate$selected(97);
                  $selected = value;
                  invalidate$selected(94);
                  onReplace$selected(oldValue$, value);
              }
              VFLG$selected = (short) (VFLG$selected & ~7 | 1);
              return $selected;
          }
          /**
           * After notifying dependents, this method also reads the variable again when two things
           * hold: the forwarded phase has bit 8, and bit 0x40 is set in the flags.
           */
          public void invalidate$selected(int phaseId$) {
                  final int flagState$ = VFLG$selected & 7;
                  final boolean needsNotify$ = (flagState$&phaseId$) == flagState$;
                  if (needsNotify$) {
                      VFLG$selected = (short) (VFLG$selected & ~7 | phaseId$ >> 4);
                      phaseId$ &= ~0x22;
                      notifyDependents$(VOFF$selected, phaseId$);
                      // eager variable: re-evaluate once invalidation is triggered
                      if (((phaseId$ & 8) == 8)
                      && ((VFLG$selected & 0x40) == 64)) {
                            get$selected();
                      }
                  }
            }
        /**
         * Every accepted write of selected reports the "selected" pseudo-class as changed.
         * impl_getPseudoClassState below supplies the resulting state.
         */
        public void onReplace$selected(boolean result, boolean values) {
                    impl_pseudoClassStateChanged("selected");
                }
          @Public
          @SourceName("selected")
          public boolean $selected;

          /**
           * styleClass and skin are declared higher up the hierarchy. They are overridden here
           * with the same two-phase write so the defaults below can be applied.
           */
          public String get$styleClass() {
              return $styleClass;
          }
          public String set$styleClass(String value) {
              if ((VFLG$styleClass & 0x200) != 0) {
                 restrictSet$(VFLG$styleClass);
              }
              final String oldValue$ = $styleClass;
              final int flags$ = VFLG$styleClass;
              VFLG$styleClass |= 0x18;
              // Unlike the other setters here, this one compares values with Checks.equals.
              // Writing an equal string that is a different instance does not notify once the
              // variable has been set.
              if (!Checks.equals(oldValue$, value) || ((flags$ & 0x10) == 0)) {
                  invalidate$styleClass(97);
                  $styleClass = value;
                  invalidate$styleClass(94);
                  onReplace$styleClass(oldValue$, value);
              }
              VFLG$styleClass = (short) (VFLG$styleClass & ~7 | 1);
              return $styleClass;
          }

          public Skin get$skin() {
              return $skin;
          }
          /**
           * Reference comparison, as for value and tabPanel. The default path passes a newly built
           * SkinAdapter, so that write always counts as a change.
           */
          public Skin set$skin(Skin value) {
              if ((VFLG$skin & 0x200) != 0) {
                 restrictSet$(VFLG$skin);
              }
              final Skin oldValue$ = $skin;
              final int flags$ = VFLG$skin;
              VFLG$skin |= 0x18;
              if ((oldValue$ != value) || ((flags$ & 0x10) == 0)) {
                  invalidate$skin(97);
                  $skin = value;
                  invalidate$skin(94);
                  onReplace$skin(oldValue$, value);
              }
              VFLG$skin = (short) (VFLG$skin & ~7 | 1);
              return $skin;
          }

                  /**
                   * -1 means the slot layout has not been computed. The static methods fill it in
                   * once, on first use.
                   */
                  private static int VCNT$ = -1;
          public int count$() {
              return VCNT$();
          }
        /**
         * If ButtonBase.VCNT$() returns N, text gets slot N, selected gets N + 16, and VCNT$
         * becomes N + 17. That is why the switches below use varNum - VCNT$, running from -17 for
         * text to -1 for selected.
         */
        public static int VCNT$() {
            if (VCNT$ == -1) {
                VCNT$ = ButtonBase.VCNT$() + 17;
                VOFF$text = ButtonBase.VCNT$() + 0;
                VOFF$hpos = ButtonBase.VCNT$() + 1;
                VOFF$vpos = ButtonBase.VCNT$() + 2;
                VOFF$textAlignment = ButtonBase.VCNT$() + 3;
                VOFF$textOverrun = ButtonBase.VCNT$() + 4;
                VOFF$textWrap = ButtonBase.VCNT$() + 5;
                VOFF$font = ButtonBase.VCNT$() + 6;
                VOFF$graphic = ButtonBase.VCNT$() + 7;
                VOFF$graphicHPos = ButtonBase.VCNT$() + 8;
                VOFF$graphicVPos = ButtonBase.VCNT$() + 9;
                VOFF$graphicTextGap = ButtonBase.VCNT$() + 10;
                VOFF$Labeled$fontSetByUser = ButtonBase.VCNT$() + 11;
                VOFF$Labeled$vposSetByUser = ButtonBase.VCNT$() + 12;
                VOFF$Labeled$graphicVPosSetByUser = ButtonBase.VCNT$() + 13;
                VOFF$value = ButtonBase.VCNT$() + 14;
                VOFF$tabPanel = ButtonBase.VCNT$() + 15;
                VOFF$selected = ButtonBase.VCNT$() + 16;
            }
            return VCNT$;
        }
        /**
         * Dependency numbering works the same way: Labeled's dependency numbers start at
         * ButtonBase's count, and this class adds none of its own (+ 0).
         */
        private static int DCNT$ = -1;
        public static int DCNT$javafx$scene$control$Labeled;
        public static int DCNT$() {
            if (DCNT$ == -1) {
                DCNT$javafx$scene$control$Labeled = ButtonBase.DCNT$();
                // The total is ButtonBase's count plus Labeled's, computed once and then cached.
                DCNT$ = DCNT$javafx$scene$control$Labeled + javafx.scene.control.Labeled.DCNT$() + 0;
            }
            return DCNT$;
        }
        
        /**
         * Default values per slot. A negative index selects one of this class's seventeen
         * variables; any other index reaches the default branch and is checked against the
         * inherited skin and styleClass slots.
         */
        @Override
        public void applyDefaults$(final int varNum) {
        // Defaults are applied only when varTestBits$ accepts the slot with masks 56 and 8;
        // otherwise the method does nothing.
        if (varTestBits$(varNum, 56, 8) ) {
            final int index$ = varNum - VCNT$;
            switch (index$) {
                
                // value (-3) and tabPanel (-2) have no case, so they end up here and go to
                // super.applyDefaults$ after the skin and styleClass checks fail.
                default: {
                    if (Control.VOFF$skin == varNum) {
                        // default skin: a SkinAdapter wrapping a new ButtonSkin
                        final SkinAdapter tmp$skin = new SkinAdapter(true);
                        tmp$skin.initVars$();
                            // Clears all flag bits of rootRegion (clearBits -1) and sets 8,
                            // marking it before the loop reaches it.
                            tmp$skin.varChangeBits$(SkinAdapter.VOFF$rootRegion, -1, 8);
                            {
                                final int limit$ = tmp$skin.count$();
                                final int bind$skipNum$ = SkinAdapter.VOFF$rootRegion;
                                // Runs over every SkinAdapter slot and sets bit 8 on each. The
                                // rootRegion slot gets a new ButtonSkin instead of its own
                                // default.
                                for (int vNum$ = 0; vNum$ < limit$; ++vNum$) {
                                    tmp$skin.varChangeBits$(vNum$, 0, 8);
                                    if (vNum$ == bind$skipNum$) {
                                        tmp$skin.set$rootRegion(new ButtonSkin());
                                    } else {
                                        tmp$skin.applyDefaults$(vNum$);
                                    }
                                }
                            }
                            tmp$skin.complete$();
                        
                        // Stored through the overridden set$skin, so the first-write rule notifies
                        // skin's dependents.
                        set$skin(tmp$skin);
                        return;
                    }
                    // Every TabButton starts with the style class "tab-button" unless something
                    // earlier has already dealt with the slot.
                    if (Node.VOFF$styleClass == varNum) {
                        set$styleClass("tab-button");
                        return;
                    }
                    super.applyDefaults$(varNum);
                    break;
                }
                
        // Slots -17 to -4 are Labeled's variables, so their defaults come from Labeled's static
        // applyDefaults$ with this object.
        case -17: {
            Labeled.applyDefaults$(this, varNum);
            return;
        }
            case -16: {
                    Labeled.applyDefaults$(this, varNum);
                    return;
                }
        case -15: {
            Labeled.applyDefaults$(this, varNum);
            return;
        }
            case -14: {
                    Labeled.applyDefaults$(this, varNum);
                    return;
                }
        case -13: {
            Labeled.applyDefaults$(this, varNum);
            return;
        }
            case -12: {
                    Labeled.applyDefaults$(this, varNum);
                    return;
                }
        case -11: {
            Labeled.applyDefaults$(this, varNum);
            return;
        }
            case -10: {
                    Labeled.applyDefaults$(this, varNum);
                    return;
                }
        case -9: {
            Labeled.applyDefaults$(this, varNum);
            return;
        }
            case -8: {
                    Labeled.applyDefaults$(this, varNum);
                    return;
                }
        case -7: {
            Labeled.applyDefaults$(this, varNum);
            return;
        }
            case -6: {
                    Labeled.applyDefaults$(this, varNum);
                    return;
                }
        case -5: {
            Labeled.applyDefaults$(this, varNum);
            return;
        }
            case -4: {
                    Labeled.applyDefaults$(this, varNum);
                    return;
                }
        // selected starts as false; see set$selected for why this still fires the pseudo-class
        // change.
        case -1: {
this.set$selected(false);
            return;
        }
            }
        }
        }
        
        /**
         * Function numbers at or above Labeled's base belong to Labeled and are run by its static
         * invoke$. Lower numbers go to ButtonBase.
         */
        @Override
        public Object invoke$(final int funcNum, final Object arg1, final Object arg2, final Object[] args) {
            if (funcNum >= FCNT$javafx$scene$control$Labeled) {
                return javafx.scene.control.Labeled.invoke$(this, funcNum, arg1, arg2, args);
            }
            return super.invoke$(funcNum, arg1, arg2, args);
        }

        /**
         * ButtonBase's variables are initialized first, then Labeled's mixin variables on this
         * object.
         */
        @Override
        public void initVars$() {
            super.initVars$();
            Labeled.initVars$(this);
        }
        
        /**
         * Labeled's functions are numbered from ButtonBase's function count, and this class adds
         * none (+ 0). The values are computed once, with -1 meaning not yet computed.
         */
        private static int FCNT$ = -1;
        public static int FCNT$javafx$scene$control$Labeled;
        public static int FCNT$() {
            if (FCNT$ == -1) {
                FCNT$javafx$scene$control$Labeled = ButtonBase.FCNT$();
                FCNT$ = FCNT$javafx$scene$control$Labeled + javafx.scene.control.Labeled.FCNT$() + 0;
            }
            return FCNT$ + 0;
        }
        
        /**
         * Exposes the static base so Labeled's code can find its function range on this object.
         */
        public int FCNT$javafx$scene$control$Labeled() {
            return FCNT$javafx$scene$control$Labeled;
        }
        
        public int DCNT$javafx$scene$control$Labeled() {
            return DCNT$javafx$scene$control$Labeled;
        }
        
        /**
         * Dependency updates at or above Labeled's base are handled by Labeled; everything below
         * goes to ButtonBase.
         */
        @Override
        public boolean update$(final FXObject newFXObject, final int depNum, final int startPos, final int endPos, final int newLength, final int phase) {
                        if (depNum >= DCNT$javafx$scene$control$Labeled) {
                return javafx.scene.control.Labeled.update$(this, newFXObject, depNum, startPos, endPos, newLength, phase);
            }
            return super.update$(newFXObject, depNum, startPos, endPos, newLength, phase);
        }
        
        /**
         * Generic read by slot. For example, with ButtonBase's count N, varNum N + 15 gives N + 15
         * - (N + 17) = -2, which reads tabPanel. Primitive results come back boxed.
         */
        @Override
        public Object get$(final int varNum) {
            switch (varNum - VCNT$) {
                case -17: return get$text();
                case -16: return get$hpos();
                case -15: return get$vpos();
                case -14: return get$textAlignment();
                case -13: return get$textOverrun();
                case -12: return get$textWrap();
                case -11: return get$font();
                case -10: return get$graphic();
                case -9: return get$graphicHPos();
                case -8: return get$graphicVPos();
                case -7: return get$graphicTextGap();
                case -6: return get$Labeled$fontSetByUser();
                case -5: return get$Labeled$vposSetByUser();
                case -4: return get$Labeled$graphicVPosSetByUser();
                case -3: return get$value();
                case -2: return get$tabPanel();
                case -1: return get$selected();
                default: return super.get$(varNum);
            }		
        }
        
        /**
         * Generic write by slot. Object slots are cast to their declared type, so a value of the
         * wrong type throws ClassCastException. Primitive slots are converted by Util.
         */
        @Override
        public void set$(final int varNum, final Object value) {
            switch (varNum - VCNT$) {
        case -17: {
                set$text((java.lang.String)value);
                break;
            } 	case -16: {
                        set$hpos((javafx.geometry.HPos)value);
                        break;
                    } 	case -15: {
                        set$vpos((javafx.geometry.VPos)value);
                        break;
                    } 	case -14: {
                set$textAlignment((javafx.scene.text.TextAlignment)value);
                break;
            } 	case -13: {
                set$textOverrun((javafx.scene.control.OverrunStyle)value);
                break;
            } 	case -12: {
                // Boxed values are converted to primitive booleans (and to a float for
                // graphicTextGap) before the typed setter runs.
                set$textWrap(Util.objectToBoolean(value));
                break;
            } 	case -11: {
                set$font((javafx.scene.text.Font)value);
                break;
            } 	case -10: {
                set$graphic((javafx.scene.Node)value);
                break;
            } 	case -9: {
                set$graphicHPos((javafx.geometry.HPos)value);
                break;
            } 	case -8: {
                set$graphicVPos((javafx.geometry.VPos)value);
                break;
            } 	case -7: {
                set$graphicTextGap(Util.objectToFloat(value));
                break;
            } 	case -6: {
                set$Labeled$fontSetByUser(Util.objectToBoolean(value));
                break;
            } 	case -5: {
                set$Labeled$vposSetByUser(Util.objectToBoolean(value));
                break;
            } 	case -4: {
                set$Labeled$graphicVPosSetByUser(Util.objectToBoolean(value));
                break;
            } 	case -3: {
                set$value(value);
                break;
            } 	case -2: {
                set$tabPanel((TabPanel)value);
                break;
            } 	case -1: {
                set$selected(Util.objectToBoolean(value));
                break;
            }
                default: super.set$(varNum, value);
            }
        }
        
        /**
         * For this class's slots only phaseId is passed on; startPos, endPos and newLength reach
         * only the superclass branch.
         */
        @Override
        public void invalidate$(final int varNum, final int startPos, final int endPos,
        final int newLength, final int phaseId) {
        switch(varNum - VCNT$) {
            case -17: invalidate$text(phaseId);
                break;
            case -16: invalidate$hpos(phaseId);
                                break;
                            case -15: invalidate$vpos(phaseId);
                                break;
            case -14: invalidate$textAlignment(phaseId);
                break;
            case -13: invalidate$textOverrun(phaseId);
                break;
            case -12: invalidate$textWrap(phaseId);
                break;
            case -11: invalidate$font(phaseId);
                break;
            case -10: invalidate$graphic(phaseId);
                break;
            case -9: invalidate$graphicHPos(phaseId);
                break;
            case -8: invalidate$graphicVPos(phaseId);
                break;
            case -7: invalidate$graphicTextGap(phaseId);
                break;
            case -6: invalidate$Labeled$fontSetByUser(phaseId);
                break;
            case -5: invalidate$Labeled$vposSetByUser(phaseId);
                break;
            case -4: invalidate$Labeled$graphicVPosSetByUser(phaseId);
                break;
            case -3: invalidate$value(phaseId);
                break;
            case -2: invalidate$tabPanel(phaseId);
                break;
            case -1: invalidate$selected(phaseId);
                break;
            default: super.invalidate$(varNum, startPos, endPos, newLength, phaseId);
                break;
        }}
        
        /**
         * Sets a slot's flags by clearing clearBits and then setting setBits, and returns the new
         * word. For example, clearBits -1 and setBits 8 leave the flags at exactly 8, as the skin
         * default uses on rootRegion.
         */
        @Override
        public int varChangeBits$(int varNum, int clearBits, int setBits) {
            final int index$ = varNum - VCNT$;
            switch (index$) {
                case -17: return VFLG$text = (short) (VFLG$text & ~clearBits | setBits);
                case -16: return VFLG$hpos = (short) (VFLG$hpos & ~clearBits | setBits);
                case -15: return VFLG$vpos = (short) (VFLG$vpos & ~clearBits | setBits);
                case -14: return VFLG$textAlignment = (short) (VFLG$textAlignment & ~clearBits | setBits);
                case -13: return VFLG$textOverrun = (short) (VFLG$textOverrun & ~clearBits | setBits);
                case -12: return VFLG$textWrap = (short) (VFLG$textWrap & ~clearBits | setBits);
                case -11: return VFLG$font = (short) (VFLG$font & ~clearBits | setBits);
                case -10: return VFLG$graphic = (short) (VFLG$graphic & ~clearBits | setBits);
                case -9: return VFLG$graphicHPos = (short) (VFLG$graphicHPos & ~clearBits | setBits);
                case -8: return VFLG$graphicVPos = (short) (VFLG$graphicVPos & ~clearBits | setBits);
                case -7: return VFLG$graphicTextGap = (short) (VFLG$graphicTextGap & ~clearBits | setBits);
                case -6: return VFLG$Labeled$fontSetByUser = (short) (VFLG$Labeled$fontSetByUser & ~clearBits | setBits);
                case -5: return VFLG$Labeled$vposSetByUser = (short) (VFLG$Labeled$vposSetByUser & ~clearBits | setBits);
                case -4: return VFLG$Labeled$graphicVPosSetByUser = (short) (VFLG$Labeled$graphicVPosSetByUser & ~clearBits | setBits);
                case -3: return VFLG$value = (short) (VFLG$value & ~clearBits | setBits);
                case -2: return VFLG$tabPanel = (short) (VFLG$tabPanel & ~clearBits | setBits);
                case -1: return VFLG$selected = (short) (VFLG$selected & ~clearBits | setBits);
                default: return super.varChangeBits$(varNum, clearBits, setBits);
            }
        }
        /**
         * Builds the object uninitialized, then runs the initialization sequence with
         * initialize$(true).
         */
        public TabButton() {
            this(false);
            initialize$(true);
        }
        /**
         * The three counters are computed here, so the static slot offsets exist before any
         * dispatcher or getVOFF$ method reads them.
         */
        public TabButton (final boolean isInitialized) {
            super(isInitialized);
  VCNT$();
  DCNT$();
  FCNT$();
 					// Keeps only bit 0x40 of the inherited styleClass and skin flags and sets
 					// state 1. This clears any other bits the superclass set, so the overridden
 					// setters start from a known state.
 					VFLG$styleClass = (short) (VFLG$styleClass & 0x40 | 1);
 					VFLG$skin = (short) (VFLG$skin & 0x40 | 1);
        }
        /**
         * ButtonBase's user initialization runs before Labeled's for this object; postInit$ keeps
         * the same order.
         */
        @Override
        public void userInit$() {
            super.userInit$();
            Labeled.userInit$(this);
        }
        @Override
        public void postInit$() {
            super.postInit$();
            Labeled.postInit$(this);
        }

          /**
           * Builds the pseudo-class state: first a sequence holding "selected" when selected is
           * true, otherwise an empty String sequence, then the states reported by ButtonBase.
           */
          @Public
          @Override
          public Sequence<? extends java.lang.String> impl_getPseudoClassState() {
              ObjectArraySequence<java.lang.String> states = new ObjectArraySequence(2, TypeInfo.String);
              Sequence selectedState;
              // get$selected reads the field directly, so this reflects the last accepted write.
              if (get$selected()) {
                  ObjectArraySequence<java.lang.String> selectedOnly = new ObjectArraySequence(1, TypeInfo.String);
                  selectedOnly.add("selected");
                  selectedState = selectedOnly;
              } else {
                  selectedState = (Sequence) TypeInfo.String.emptySequence;
              }
              states.add(selectedState);
              // The inherited states are added after the selected state, so the two parts keep a
              // fixed order.
              states.add(super.impl_getPseudoClassState());
              return states;
          }

          /**
           * A click does nothing when the button is already selected. Otherwise it calls the
           * panel's onTabButtonClick handler with this button as the argument. fire itself never
           * changes selected.
           */
          @Public
          public void fire() {
              if (!get$selected()) {
                  // A null tabPanel or a null handler both produce null here, and then nothing is
                  // invoked.
                  Function1<Void, TabButton> handler = get$tabPanel() != null ? get$tabPanel().get$onTabButtonClick() : null;
                  if (handler != null) {
                      handler.invoke$(this, null, null);
                  }
              }
          }
        
    /**
     * CSS property writes go through Labeled's implementation with this object, and its boolean
     * result is returned unchanged.
     */
    @Inherited
    public boolean impl_labeledCssSet(java.lang.String name, java.lang.Object value) {
        return javafx.scene.control.Labeled.impl_labeledCssSet$impl(this, name, value);
    }
                   
    /**
     * Asks Labeled's implementation whether the named CSS property can be set on this object.
     */
    @Inherited
    public boolean impl_labeledCssSettable(java.lang.String name) {
        return javafx.scene.control.Labeled.impl_labeledCssSettable$impl(this, name);
    }
                 }
