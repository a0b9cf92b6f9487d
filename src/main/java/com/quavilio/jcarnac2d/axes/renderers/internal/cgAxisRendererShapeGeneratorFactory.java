/*
 * Hands out one shared generator per axis orientation code for five jobs: base lines, fixed and
 * scalable tick shapes, and fixed and scalable labels. Each getter switches on the code, creates
 * the matching generator on the first request, and caches it in a static field. Every later
 * request with that code gets the same object. The base-line and tick getters give codes 5 and 6
 * one horizontal generator and codes 7 and 8 one vertical generator, while the label getters keep
 * all eight codes apart. A code outside 1 to 8 yields null.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

public class cgAxisRendererShapeGeneratorFactory {

    /**
     * Base-line cache, one slot per generator kind. Each slot starts at null and is filled on the
     * first getter call for its orientation. The explicit null here has the same effect as the
     * default used by the other groups.
     */
    private static cgNorthBaseLineGenerator _northBaseLineGenerator = null;
    private static cgSouthBaseLineGenerator _southBaseLineGenerator = null;
    private static cgEastBaseLineGenerator _eastBaseLineGenerator = null;
    private static cgWestBaseLineGenerator _westBaseLineGenerator = null;
    private static cgHorizontalBaseLineGenerator _horizontalBaseLineGenerator = null;
    private static cgVerticalBaseLineGenerator _verticalBaseLineGenerator = null;

    /**
     * Fixed tick-shape cache, kept separate from the scalable one below. Asking for both kinds
     * with the same orientation therefore yields two distinct objects.
     */
    private static cgNorthFixedTickShapeGenerator _northFixedTickShapeGenerator;
    private static cgSouthFixedTickShapeGenerator _southFixedTickShapeGenerator;
    private static cgEastFixedTickShapeGenerator _eastFixedTickShapeGenerator;
    private static cgWestFixedTickShapeGenerator _westFixedTickShapeGenerator;
    private static cgHorizontalFixedTickShapeGenerator _horizontalFixedTickShapeGenerator;
    private static cgVerticalFixedTickShapeGenerator _verticalFixedTickShapeGenerator;

    /**
     * Scalable tick-shape cache. Like the base-line and fixed groups it has only six slots,
     * because codes 5 and 6, and codes 7 and 8, each share a generator.
     */
    private static cgNorthScalableTickShapeGenerator _northScalableTickShapeGenerator;
    private static cgSouthScalableTickShapeGenerator _southScalableTickShapeGenerator;
    private static cgEastScalableTickShapeGenerator _eastScalableTickShapeGenerator;
    private static cgWestScalableTickShapeGenerator _westScalableTickShapeGenerator;
    private static cgHorizontalScalableTickShapeGenerator _horizontalScalableTickShapeGenerator;
    private static cgVerticalScalableTickShapeGenerator _verticalScalableTickShapeGenerator;

    /**
     * Fixed label cache with eight slots, one per orientation code. The horizontal and vertical
     * codes each map to two separate label generators (north and south, west and east) in the
     * getters below.
     */
    private static cgNorthFixedLabelGenerator _northFixedLabelGenerator;
    private static cgSouthFixedLabelGenerator _southFixedLabelGenerator;
    private static cgEastFixedLabelGenerator _eastFixedLabelGenerator;
    private static cgWestFixedLabelGenerator _westFixedLabelGenerator;
    private static cgHorizontalNorthFixedLabelGenerator _horizontalNorthFixedLabelGenerator;
    private static cgHorizontalSouthFixedLabelGenerator _horizontalSouthFixedLabelGenerator;
    private static cgVerticalEastFixedLabelGenerator _verticalEastFixedLabelGenerator;
    private static cgVerticalWestFixedLabelGenerator _verticalWestFixedLabelGenerator;

    /**
     * Scalable label cache, matching the fixed label group slot for slot.
     */
    private static cgNorthScalableLabelGenerator _northScalableLabelGenerator;
    private static cgSouthScalableLabelGenerator _southScalableLabelGenerator;
    private static cgEastScalableLabelGenerator _eastScalableLabelGenerator;
    private static cgWestScalableLabelGenerator _westScalableLabelGenerator;
    private static cgHorizontalNorthScalableLabelGenerator _horizontalNorthScalableLabelGenerator;
    private static cgHorizontalSouthScalableLabelGenerator _horizontalSouthScalableLabelGenerator;
    private static cgVerticalEastScalableLabelGenerator _verticalEastScalableLabelGenerator;
    private static cgVerticalWestScalableLabelGenerator _verticalWestScalableLabelGenerator;

    // Orientation codes: 1 north, 2 south, 3 west, 4 east, 5/6 horizontal north/south, 7/8 vertical west/east
    public static cgBaseLineGenerator getInstanceOfBaseLineGenerator(int orient) {

        // Stays null unless a case matches, and the switch has no default branch. Callers must
        // therefore handle null for codes such as 0 or 9.
        cgBaseLineGenerator r = null;

        switch (orient) {
            case 1:

                // The generator is built only when this orientation is first requested. From then
                // on the cached instance is returned.
                if (_northBaseLineGenerator == null) {
                    _northBaseLineGenerator = new cgNorthBaseLineGenerator();
                }
                r = _northBaseLineGenerator;
                break;
            case 2:

                if (_southBaseLineGenerator == null) {
                    _southBaseLineGenerator = new cgSouthBaseLineGenerator();
                }
                r = _southBaseLineGenerator;
                break;
            case 3:

                if (_westBaseLineGenerator == null) {
                    _westBaseLineGenerator = new cgWestBaseLineGenerator();
                }
                r = _westBaseLineGenerator;
                break;
            case 4:

                if (_eastBaseLineGenerator == null) {
                    _eastBaseLineGenerator = new cgEastBaseLineGenerator();
                }
                r = _eastBaseLineGenerator;
                break;
            // Codes 5 and 6 fall through to one body, so getInstanceOfBaseLineGenerator(5) and
            // getInstanceOfBaseLineGenerator(6) return the identical horizontal generator.
            case 5:
            case 6:

                if (_horizontalBaseLineGenerator == null) {
                    _horizontalBaseLineGenerator = new cgHorizontalBaseLineGenerator();
                }
                r = _horizontalBaseLineGenerator;
                break;
            // Codes 7 and 8 likewise share one vertical generator.
            case 7:
            case 8:

                if (_verticalBaseLineGenerator == null) {
                    _verticalBaseLineGenerator = new cgVerticalBaseLineGenerator();
                }
                r = _verticalBaseLineGenerator;
                break;
        }

        return r;
    }

    /**
     * Same pattern as the base-line getter, over the fixed tick-shape cache. For example, code 4
     * creates a cgEastFixedTickShapeGenerator once; that generator anchors ticks at the box's left
     * edge. Every later call with 4 returns the same object.
     */
    public static cgTickShapeGenerator getInstanceOfFixedTickShapeGenerator(int orient) {

        cgTickShapeGenerator r = null;

        switch (orient) {
            case 1:

                if (_northFixedTickShapeGenerator == null) {
                    _northFixedTickShapeGenerator = new cgNorthFixedTickShapeGenerator();
                }
                r = _northFixedTickShapeGenerator;
                break;
            case 2:

                if (_southFixedTickShapeGenerator == null) {
                    _southFixedTickShapeGenerator = new cgSouthFixedTickShapeGenerator();
                }
                r = _southFixedTickShapeGenerator;
                break;
            case 3:

                if (_westFixedTickShapeGenerator == null) {
                    _westFixedTickShapeGenerator = new cgWestFixedTickShapeGenerator();
                }
                r = _westFixedTickShapeGenerator;
                break;
            case 4:

                if (_eastFixedTickShapeGenerator == null) {
                    _eastFixedTickShapeGenerator = new cgEastFixedTickShapeGenerator();
                }
                r = _eastFixedTickShapeGenerator;
                break;
            // Codes 5 and 6 share one horizontal fixed tick generator, and codes 7 and 8 share one
            // vertical one.
            case 5:
            case 6:

                if (_horizontalFixedTickShapeGenerator == null) {
                    _horizontalFixedTickShapeGenerator = new cgHorizontalFixedTickShapeGenerator();
                }
                r = _horizontalFixedTickShapeGenerator;
                break;
            case 7:
            case 8:

                if (_verticalFixedTickShapeGenerator == null) {
                    _verticalFixedTickShapeGenerator = new cgVerticalFixedTickShapeGenerator();
                }
                r = _verticalFixedTickShapeGenerator;
                break;
        }

        return r;
    }

    /**
     * Scalable counterpart of the fixed tick getter, with the same code mapping and the same null
     * result for an unmatched code. It draws on its own cache, so fixed and scalable instances
     * never mix.
     */
    public static cgTickShapeGenerator getInstanceOfScalableTickShapeGenerator(int orient) {

        cgTickShapeGenerator r = null;

        switch (orient) {
            case 1:

                if (_northScalableTickShapeGenerator == null) {
                    _northScalableTickShapeGenerator = new cgNorthScalableTickShapeGenerator();
                }
                r = _northScalableTickShapeGenerator;
                break;
            case 2:

                if (_southScalableTickShapeGenerator == null) {
                    _southScalableTickShapeGenerator = new cgSouthScalableTickShapeGenerator();
                }
                r = _southScalableTickShapeGenerator;
                break;
            case 3:

                if (_westScalableTickShapeGenerator == null) {
                    _westScalableTickShapeGenerator = new cgWestScalableTickShapeGenerator();
                }
                r = _westScalableTickShapeGenerator;
                break;
            case 4:

                if (_eastScalableTickShapeGenerator == null) {
                    _eastScalableTickShapeGenerator = new cgEastScalableTickShapeGenerator();
                }
                r = _eastScalableTickShapeGenerator;
                break;
            // The horizontal codes share one instance here too, and codes 7 and 8 below share the
            // vertical one.
            case 5:
            case 6:

                if (_horizontalScalableTickShapeGenerator == null) {
                    _horizontalScalableTickShapeGenerator = new cgHorizontalScalableTickShapeGenerator();
                }
                r = _horizontalScalableTickShapeGenerator;
                break;
            case 7:
            case 8:

                if (_verticalScalableTickShapeGenerator == null) {
                    _verticalScalableTickShapeGenerator = new cgVerticalScalableTickShapeGenerator();
                }
                r = _verticalScalableTickShapeGenerator;
                break;
        }

        return r;
    }

    /**
     * Unlike the tick and base-line getters, this gives every code from 1 to 8 its own label
     * generator. Any other value yields null.
     */
    public static cgLabelGenerator getInstanceOfFixedSizeLabelGenerator(int orient) {

        cgLabelGenerator r = null;

        switch (orient) {
            case 1:

                if (_northFixedLabelGenerator == null) {
                    _northFixedLabelGenerator = new cgNorthFixedLabelGenerator();
                }
                r = _northFixedLabelGenerator;
                break;
            case 2:

                if (_southFixedLabelGenerator == null) {
                    _southFixedLabelGenerator = new cgSouthFixedLabelGenerator();
                }
                r = _southFixedLabelGenerator;
                break;
            case 3:

                if (_westFixedLabelGenerator == null) {
                    _westFixedLabelGenerator = new cgWestFixedLabelGenerator();
                }
                r = _westFixedLabelGenerator;
                break;
            case 4:

                if (_eastFixedLabelGenerator == null) {
                    _eastFixedLabelGenerator = new cgEastFixedLabelGenerator();
                }
                r = _eastFixedLabelGenerator;
                break;
            // Code 5 gets the horizontal north variant and code 6 the horizontal south one. So
            // getInstanceOfFixedSizeLabelGenerator(6) never returns the object cached for 5.
            case 5:

                if (_horizontalNorthFixedLabelGenerator == null) {
                    _horizontalNorthFixedLabelGenerator = new cgHorizontalNorthFixedLabelGenerator();
                }
                r = _horizontalNorthFixedLabelGenerator;
                break;
            case 6:

                if (_horizontalSouthFixedLabelGenerator == null) {
                    _horizontalSouthFixedLabelGenerator = new cgHorizontalSouthFixedLabelGenerator();
                }
                r = _horizontalSouthFixedLabelGenerator;
                break;
            // Code 7 maps to the vertical west label generator and code 8 to the vertical east
            // one, matching the base-line mapping where 3 is west and 4 is east.
            case 7:

                if (_verticalWestFixedLabelGenerator == null) {
                    _verticalWestFixedLabelGenerator = new cgVerticalWestFixedLabelGenerator();
                }
                r = _verticalWestFixedLabelGenerator;
                break;
            case 8:

                if (_verticalEastFixedLabelGenerator == null) {
                    _verticalEastFixedLabelGenerator = new cgVerticalEastFixedLabelGenerator();
                }
                r = _verticalEastFixedLabelGenerator;
                break;
        }

        return r;
    }

    /**
     * Scalable label getter with the same eight-way mapping as the fixed label getter, backed by
     * the scalable label cache.
     */
    public static cgLabelGenerator getInstanceOfScalableLabelGenerator(int orient) {

        cgLabelGenerator r = null;

        switch (orient) {
            case 1:

                if (_northScalableLabelGenerator == null) {
                    _northScalableLabelGenerator = new cgNorthScalableLabelGenerator();
                }
                r = _northScalableLabelGenerator;
                break;
            case 2:

                if (_southScalableLabelGenerator == null) {
                    _southScalableLabelGenerator = new cgSouthScalableLabelGenerator();
                }
                r = _southScalableLabelGenerator;
                break;
            case 3:

                if (_westScalableLabelGenerator == null) {
                    _westScalableLabelGenerator = new cgWestScalableLabelGenerator();
                }
                r = _westScalableLabelGenerator;
                break;
            case 4:

                if (_eastScalableLabelGenerator == null) {
                    _eastScalableLabelGenerator = new cgEastScalableLabelGenerator();
                }
                r = _eastScalableLabelGenerator;
                break;
            // Same split as the fixed labels: 5 north, 6 south, 7 west and 8 east, each with its
            // own cached instance.
            case 5:

                if (_horizontalNorthScalableLabelGenerator == null) {
                    _horizontalNorthScalableLabelGenerator = new cgHorizontalNorthScalableLabelGenerator();
                }
                r = _horizontalNorthScalableLabelGenerator;
                break;
            case 6:

                if (_horizontalSouthScalableLabelGenerator == null) {
                    _horizontalSouthScalableLabelGenerator = new cgHorizontalSouthScalableLabelGenerator();
                }
                r = _horizontalSouthScalableLabelGenerator;
                break;
            case 7:

                if (_verticalWestScalableLabelGenerator == null) {
                    _verticalWestScalableLabelGenerator = new cgVerticalWestScalableLabelGenerator();
                }
                r = _verticalWestScalableLabelGenerator;
                break;
            case 8:

                if (_verticalEastScalableLabelGenerator == null) {
                    _verticalEastScalableLabelGenerator = new cgVerticalEastScalableLabelGenerator();
                }
                r = _verticalEastScalableLabelGenerator;
                break;
        }

        return r;
    }
}
