/*
 * Static table of fixed int arrays grouped under one abstract class; nothing here computes
 * anything, it only supplies the lists to the code that reads them. The final modifiers fix which
 * array each field refers to, but elements can still be overwritten at run time, and any change
 * would reach every reader.
 */
package ui.styleables;

public abstract class StyleableAttrs {

    /**
     * These arrays have zero length, so any index into them throws ArrayIndexOutOfBoundsException.
     */
    public final static int[] emptyGroupA = {};
    public final static int[] themeAttrs = {16842931};
    public final static int[] colorAttrs = {16843071};
    /**
     * Each non-empty array here lists its values in ascending order, and inserting or removing one
     * shifts the index of every later entry.
     */
    public final static int[] layoutAttrs = {2130968684, 2130968691, 2130968851, 2130969219, 2130969770, 2130969928};
    public final static int[] emptyGroupE = {};
    public final static int[] boxAttrs = {16843033, 2130969734, 2130969911, 2130969912};
    public final static int[] checkAttrs = {16843074, 2130969905, 2130969906, 2130969907};
    public final static int[] frameAttrs = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public final static int[] emptyGroupI = {};
    public final static int[] emptyGroupJ = {};
    public final static int[] buttonAttrs = {2130968631};
    public final static int[] compoundAttrs = {16843016, 2130968794, 2130968795, 2130968796};
    public final static int[] menuAttrs = {16843015, 2130968760, 2130968770, 2130968771};
    public final static int[] emptyGroupN = {};
    public final static int[] emptyGroupO = {};
    public final static int[] paddingAttrs = {16843436, 16843437};
    /**
     * 16842960 also appears in swipeAttrs, and 16843126 is shared by textAttrs and viewAttrs.
     */
    public final static int[] spinnerAttrs = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public final static int[] emptyGroupR = {};
    public final static int[] emptyGroupS = {};
    public final static int[] textAttrs = {16843126, 16843465, 2130969564};
    public final static int[] tabAttrs = {2130969566, 2130969573};
    public final static int[] emptyGroupV = {};
    public final static int[] viewAttrs = {16842930, 16843126, 16843131, 16843362, 2130969605};
    public final static int[] emptyGroupX = {};
    public final static int[] emptyGroupY = {};
    public final static int[] emptyGroupZ = {};
    public final static int[] toolbarAttrs = {16842752, 16842970, 2130969568, 2130969571, 2130969885};
    public final static int[] switchAttrs = {16842964, 2130968693, 2130968694};
    public final static int[] swipeAttrs = {16842960, 16842994, 16842995};
}
