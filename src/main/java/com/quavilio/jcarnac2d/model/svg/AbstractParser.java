/*
 * Shared base for SVG element parsers. It turns DOM attributes and CSS values into styles, drawing
 * attributes, transformations, path geometry, colours and paints. parseStyle builds a cascaded
 * Style for an element, and getGraphicAttributes turns that Style into stroke, fill, dash, opacity
 * and optional font settings. decodeFill resolves a fill into a plain colour or, through the
 * element table in the context's style, into a linear or radial gradient or a pattern. Lengths go
 * through the document parser's CSS parser and decodeLUnit, which scales them by the context's
 * view box or by named units. The document parser must be set with setDocumentParser before any of
 * these methods run, since nearly all of them reach the CSS parser, the style table or the unit
 * table through it.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.svg.shapes.GradientPaintOffs;
import com.quavilio.jcarnac2d.model.svg.shapes.Image;
import com.quavilio.jcarnac2d.model.svg.shapes.LinearFitPaint;
import com.quavilio.jcarnac2d.model.svg.shapes.RadialFitPaint;
import com.quavilio.jcarnac2d.model.svg.shapes.RoundGradientPaint;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Subclasses call these protected helpers while parsing their own elements. Every helper that
 * reads a length through the CSS parser also takes the ParserContext, whose view box and
 * transformation drive the scaling.
 */
public abstract class AbstractParser implements ElementParser
{
    /**
     * Built once when the class loads and shared by all instances. It maps colour keywords to
     * colours, with "none" as fully transparent black. decodeColor looks keys up exactly as
     * written, so the case of a name matters.
     */
    private static final Hashtable<String, Color> _tableColors = createColorTable();

    /**
     * Separator sets for StringTokenizer. WSP is whitespace only and is used to split
     * preserveAspectRatio; CommaWSP also treats commas as separators, for transform parameters and
     * path data.
     */
    protected static final String WSP = " \t\n\r";
    protected static final String CommaWSP = ", \t\n\r";

    /**
     * Owner of the CSS parser, the named style table and the unit table. Most methods dereference
     * it with no null check, so it must be set before parsing starts.
     */
    private DocumentParser _parser;

    /**
     * Axis selectors for decodeLUnit. _X, _Y and _XY keep plain numbers as they are, while _XX and
     * _YY multiply them by the view box width or height; this is how objectBoundingBox gradient
     * values are scaled. Percentages use the view box height for _Y and _YY and the width for the
     * others.
     */
    private static final int _XY = 0;
    private static final int _X = 1;
    private static final int _Y = 2;
    private static final int _XX = 3;
    private static final int _YY = 4;


    /**
     * True for any non-null, non-empty string, so a value made only of spaces still counts. The
     * DOM returns an empty string for an absent attribute, and this check is what filters those
     * out.
     */
    protected static boolean validateStr(String s)
    {
        return (s != null && s.length() > 0);
    }

    public void setDocumentParser(DocumentParser parser)
    {
        _parser = parser;
    }

    public DocumentParser getDocumentParser()
    {
        return _parser;
    }

    /**
     * CSS callback that writes parsed declarations into a Style. It keeps the Style reference it
     * was given, so property() calls land in the caller's own object. beginStyles and endStyles
     * push and pop a child Style around a rule block.
     */
    protected class StyleHandler implements CSSHandler
    {
        private Style _att;

        public StyleHandler(Style att)
        {
            _att = att;
        }

        /**
         * Opens a rule: a child of the current Style becomes current and is registered in the
         * document's style table under each selector. Every selector of one rule therefore shares
         * the same Style object.
         */
        public void beginStyles(List<String> selectorList)
        {
            _att = new Style(_att);
            for (int i = 0; i < selectorList.size(); i++)
            {
                getDocumentParser().getStyles().put(selectorList.get(i), _att);
            }
        }

        /**
         * Goes back to the parent of the current Style once a rule ends. If getParent has left it
         * null, later calls leave it null.
         */
        public void endStyles(List<String> selectorList)
        {
            if (_att != null)
            {
                _att = _att.getParent();
            }
        }

        /**
         * Stores one declaration, keyed by property name, in whichever Style is current at that
         * moment.
         */
        public void property(String string, CSSLexeme lexicalUnit)
        {
            _att.put(string,lexicalUnit);
        }
    }

    /**
     * parseStyle
     *
     * @param n Element
     * @param s Style
     * @return Style
     * @throws SVGException
     */
    protected Style parseStyle(Element n, Style s) throws SVGException
    {
        // Cascade order, where later wins: the inherited s, then the presentation attributes, then
        // the style stored under the element name, then under the class attribute, then under the
        // id, and last the inline style attribute.
        Style localStyle = new Style(s);
        // Presentation attributes are read one by one, and only the names listed here are copied.
        // Each value is parsed by the CSS parser into a lexeme. An absent attribute is an empty
        // string and leaves whatever localStyle already holds for that name.
        String val =  n.getAttribute("fill");
        if( validateStr( val))
            localStyle.put("fill",getDocumentParser().getCSSParser().parsePropertyValue(val));
        val = n.getAttribute("color");
        if (validateStr(val))
            localStyle.put("color", getDocumentParser().getCSSParser().parsePropertyValue(val));

        val = n.getAttribute("stroke-width");
        if (validateStr(val))
            localStyle.put("stroke-width", getDocumentParser().getCSSParser().parsePropertyValue(val));

        val = n.getAttribute("stroke-dashoffset");
        if (validateStr(val))
            localStyle.put("stroke-dashoffset", getDocumentParser().getCSSParser().parsePropertyValue(val));

        val = n.getAttribute("stroke-dasharray");
        if (validateStr(val))
            localStyle.put("stroke-dasharray", getDocumentParser().getCSSParser().parsePropertyValue(val));

        val = n.getAttribute("stroke-linecap");
        if (validateStr(val))
            localStyle.put("stroke-linecap", getDocumentParser().getCSSParser().parsePropertyValue(val));

        val = n.getAttribute("stroke-linejoin");
        if (validateStr(val))
            localStyle.put("stroke-linejoin", getDocumentParser().getCSSParser().parsePropertyValue(val));

        val = n.getAttribute("stroke-miterlimit");
        if (validateStr(val))
            localStyle.put("stroke-miterlimit", getDocumentParser().getCSSParser().parsePropertyValue(val));

        val = n.getAttribute("stroke");
        if (validateStr(val))
            localStyle.put("stroke", getDocumentParser().getCSSParser().parsePropertyValue(val));

        val = n.getAttribute("opacity");
        if (validateStr(val))
            localStyle.put("opacity", getDocumentParser().getCSSParser().parsePropertyValue(val));

        val = n.getAttribute("text-anchor");
        if (validateStr(val))
            localStyle.put("text-anchor", getDocumentParser().getCSSParser().parsePropertyValue(val));

        val = n.getAttribute("text-decoration");
        if (validateStr(val))
            localStyle.put("text-decoration", getDocumentParser().getCSSParser().parsePropertyValue(val));

        // The four font attributes are read together but stored only when present. parseFont
        // treats a missing one as "keep the current font's value".
        String font_family = n.getAttribute("font-family");
        String font_style  = n.getAttribute("font-style");
        String size        = n.getAttribute("font-size");
        String font_weight = n.getAttribute("font-weight");

        if (validateStr(font_family))
            localStyle.put("font-family", getDocumentParser().getCSSParser().parsePropertyValue(font_family));

        if (validateStr(font_style))
            localStyle.put("font-style", getDocumentParser().getCSSParser().parsePropertyValue(font_style));

        if (validateStr(font_weight))
            localStyle.put("font-weight", getDocumentParser().getCSSParser().parsePropertyValue(font_weight));

        if (validateStr(size))
            localStyle.put("font-size", getDocumentParser().getCSSParser().parsePropertyValue(size));

        //
        // First apply global style
        //
        Style globalStyle = getDocumentParser().getStyles().get(n.getNodeName());
        // The table is keyed by selector text, so a rule written for an element name such as rect
        // is found by the node name.
        if(globalStyle!=null)
            localStyle = localStyle.union( globalStyle );

        // next level: class styles
        String styleClassName =  n.getAttribute("class");
        if( validateStr( styleClassName) )
            localStyle = localStyle.union( getDocumentParser().getStyles().get(styleClassName) );
        // last level: individual markers
        String use = n.getAttribute("id");
        if( validateStr( use))
            localStyle = localStyle.union( getDocumentParser().getStyles().get(use));
        //
        // Last apply local
        //
        String style = n.getAttribute("style");
        if (validateStr(style))
        {
            // The CSS parser is shared through the document parser, so its handler is set just for
            // this call and reset to null afterwards. A handler left in place would route later
            // parses into this element's Style. StyleHandler holds localStyle itself, so the
            // inline declarations go straight into the returned object.
            CSSParser sac = getDocumentParser().getCSSParser();
            sac.setCSSHandler(new StyleHandler(localStyle));
            sac.parseStyleDeclaration(style);
            sac.setCSSHandler(null);
        }

        return localStyle;
    }

    /**
     * Get basic style properties.
     *
     * @param att Style
     * @return cgAttribute
     * @throws SVGException
     */
    protected cgAttribute getGraphicAttributes(Style att, ParserContext context, cgArea parent) throws SVGException
    {
        // Convenience form for non-text elements; it leaves the font and the em and ex units
        // untouched.
        return getGraphicAttributes(att, context, parent, false);
    }

    /**
     * Builds the drawing attributes for one element from its cascaded Style. The order of steps
     * matters: the fill must be set before opacity and fill-opacity scale its alpha, and the
     * stroke colour must be set before stroke-opacity scales it. With isFont set, it also resolves
     * the font and resets the em and ex units for the text inside.
     */
    protected cgAttribute getGraphicAttributes(Style att, ParserContext context, cgArea parent,  boolean isFont) throws SVGException
    {
        // A null style yields null rather than a default attribute set, so callers must check the
        // result.
        if (att == null)
            return null;

        //
        // Set stroke attributes
        //
        GraphicAttribute attr = new GraphicAttribute();
        // Defaults before the style is read: join 2, which is the value decodeLineJoin gives for
        // bevel, and cap 0, which is the value decodeLineCap gives for butt. Both are overwritten
        // below only for a recognised keyword.
        attr.setLineJoin( 2 );
        attr.setLineCap( 0 );

        // A missing or undecodable stroke becomes fully transparent black rather than null, so the
        // stroke-opacity step below can always read a line colour.
        Color stroke = decodeColor(att.get("stroke"), att);
        if (stroke != null)
            attr.setLineColor(stroke);
        else
        {
            // if no stroke defined  - 100% transparent color
            attr.setLineColor(new Color(0, 0, 0, 0));
        }


        // Unlike stroke, a fill that decodes to null leaves setFillColor uncalled, and the
        // attribute object keeps its own initial fill.
        Paint fill = decodeFill(att.get("fill"), att, context);
        if( fill != null)
            attr.setFillColor(fill);

        // Stroke lengths are scaled by the root mean square of the context's x and y scale, the
        // lengths of the transformation's columns, so a rotation keeps them: scale x 2 and y 1
        // give sqrt(2.5), about 1.58. The miter limit is not scaled.
        float scale = 1;
        if(context.getTransformation()!=null)
        {
            double dx = Math.hypot(context.getTransformation().getScaleX(), context.getTransformation().getShearY());
            double dy = Math.hypot(context.getTransformation().getShearX(), context.getTransformation().getScaleY());
            scale = (float) Math.sqrt ((dx*dx + dy*dy)/2);
        }

        CSSLexeme sw = att.get("stroke-width");
        if( sw != null)
        {
            // stroke-width is decoded with _XY, so a percentage is taken of the view box width,
            // and the result is then multiplied by scale. Example: width 2 under a context scale
            // of 2 in x and 1 in y gives 2 × 1.58, about 3.16.
            float stroke_width = decodeLUnit( sw, _XY, context);
            stroke_width *= scale;
            attr.setLineWidth( stroke_width );
        }

        decodeLineCap(attr, att.get("stroke-linecap"));
        decodeLineJoin(attr, att.get("stroke-linejoin"));

        CSSLexeme ml = att.get("stroke-miterlimit");
        if( ml != null)
        {
            float width = decodeLUnit(ml ,_XY, context);
            attr.setMiterLimit( width );
        }
        // The dash offset is scaled by the same factor as the dash lengths below, so offset and
        // dashes stay in the same units.
        CSSLexeme sdo = att.get("stroke-dashoffset");
        if( sdo != null)
        {
            float off = decodeLUnit(sdo ,_XY, context) ;
            attr.setDashOffset( off * scale);
        }
        CSSLexeme dashArray = att.get("stroke-dasharray");
        // "none" is no dash array.
        if (dashArray != null && !"none".equals(dashArray.getStringValue()))
        {
            // Two passes over the lexeme chain. The first counts the entries that are not of type
            // 0, skipping type 0 as a separator, and uses the count to size the array; the second
            // decodes the entries. Each length is scaled like the stroke width, and a zero length
            // becomes 1. Example: "4, 0, 2" at scale 1 gives {4, 1, 2}.
            int i = 0;
            for (CSSLexeme lu = dashArray; lu != null;
                 lu = lu.getNextLexicalUnit())
            {
                if (lu.getLexicalUnitType() == 0)
                    continue;
                i++;
            }
            if (i > 0)
            {
                float[] f = new float[i];
                i = 0;
                for (CSSLexeme lu = dashArray; lu != null;
                     lu = lu.getNextLexicalUnit())
                {
                    if (lu.getLexicalUnitType() == 0)
                        continue;
                    if (i < f.length)
                    {
                        f[i] = decodeLUnit(lu, _XY, context) * scale;
                        if (f[i] == 0)
                            f[i] = 1;
                        i++;
                    } else
                        break;
                }
                attr.setDash(f);
            }
        }

        // opacity multiplies the alpha only of a fill that is a plain Color. Gradient and pattern
        // fills, and the stroke, keep their alpha here. An integer-typed value is used as the
        // factor directly. Example: fill alpha 255 and opacity 0.5 give 127 after truncation. A
        // factor that pushes alpha past 255 makes the Color constructor throw
        // IllegalArgumentException.
        CSSLexeme op = att.get( "opacity");
        if (op != null)
        {
            float opacity = (op.getLexicalUnitType() == 13) ?
                    (float) op.getIntegerValue() :
                    op.getFloatValue();

            if (attr.getFillColor() instanceof Color)
            {
                Color f = (Color)attr.getFillColor();
                f.getAlpha();
                f = new Color(f.getRed(), f.getGreen(), f.getBlue(),
                              (int) (f.getAlpha() * opacity));
                attr.setFillColor(f);
            }
        }

        CSSLexeme fop = att.get("fill-opacity");
        if (fop != null)
        {
            // An integer-typed value is used as the factor itself, as for opacity. This runs after
            // opacity, so both multiply the fill's alpha.
            float opacity = (fop.getLexicalUnitType() == 13) ?
                    (float) fop.getIntegerValue() :
                    fop.getFloatValue();
            if (attr.getFillColor() instanceof Color)
            {
                Color f = (Color)attr.getFillColor();
                f.getAlpha();
                f = new Color(f.getRed(), f.getGreen(), f.getBlue(),
                              (int) (f.getAlpha() * opacity));
                attr.setFillColor(f);
            }
        }

        // stroke-opacity always has a line colour to work on, because a transparent default was
        // set above. With no stroke given, the result stays fully transparent whatever the factor.
        CSSLexeme sop = att.get("stroke-opacity");
        if (sop != null)
        {
            float opacity = (sop.getLexicalUnitType() == 13) ?
                    (float) sop.getIntegerValue() :
                    sop.getFloatValue();
            Color f = attr.getLineColor();
            f.getAlpha();
            f = new Color(f.getRed(), f.getGreen(), f.getBlue(),
                          (int) (f.getAlpha() * opacity));
            attr.setLineColor(f);
        }

        // attr is a fresh GraphicAttribute, so the font is resolved against whatever font such an
        // object starts with, not against a parent's font.
        if (isFont)
        {
            Font font = parseFont(att,attr.getFont(),context);
            if ( font != null)
                attr.setFont(font);
            // em and ex are both set to the resulting font's point size, so the em and ex
            // lengths inside the text resolve against it; TextParser restores them afterwards.
            getDocumentParser().setUnit("em",attr.getFont().getSize());
            getDocumentParser().setUnit("ex",attr.getFont().getSize());
        }

        return attr;
    }



    /**
     * Builds an AWT Font from the four font properties, falling back to f for the family and the
     * size. The style starts as PLAIN and gains ITALIC only for "italic" and BOLD only for "bold",
     * both matched ignoring case. Any other style or weight keyword leaves the font plain.
     */
    private Font parseFont(Style e, Font f, ParserContext context) throws SVGException
    {
        CSSLexeme font_family, font_style, font_weight, size;
        font_family = e.get("font-family");
        font_style = e.get("font-style");
        font_weight = e.get("font-weight");
        size = e.get("font-size");
        int style = Font.PLAIN;

        // nothing specified: keep the current font
        if(font_family == null && font_style == null && font_weight == null && size == null)
            return f;

        String family = font_family!=null?font_family.getStringValue() :  f.getFamily();

        if(font_style!=null && font_style.getStringValue().equalsIgnoreCase("italic"))
            style |= Font.ITALIC;

        if(font_weight!=null && font_weight.getStringValue().equalsIgnoreCase("bold"))
            style |= Font.BOLD;

        double font_size = f.getSize();
        if(size!=null)
        {
            // Lexemes of type 36 are treated as size keywords, and each step scales the current
            // size by 1.2. With a 12-point base, "large" gives 14.4 and "xx-small" gives 12 /
            // 1.728, about 6.9. Any other keyword throws SVGException. Other lexeme types go
            // through decodeLUnit with _XY, so a percentage is taken of the view box width, not of
            // the current font size.
            if(size.getLexicalUnitType()==36)
            {
                if(size.getStringValue().equalsIgnoreCase("xx-small"))
                    font_size /= 1.728;
                else if(size.getStringValue().equalsIgnoreCase("x-small"))
                    font_size /= 1.44;
                else if(size.getStringValue().equalsIgnoreCase("small"))
                    font_size /= 1.2;
                else if(size.getStringValue().equalsIgnoreCase("medium"))
                    font_size *= 1;
                else if(size.getStringValue().equalsIgnoreCase("xx-large"))
                    font_size *= 1.728;
                else if(size.getStringValue().equalsIgnoreCase("x-large"))
                    font_size *= 1.44;
                else if(size.getStringValue().equalsIgnoreCase("large"))
                    font_size *= 1.2;
                else
                    throw new SVGException("Incorrect font size or not supported:"+size.getStringValue());
            }
            else
            {
                font_size = decodeLUnit( size, _XY, context);
            }
        }
        else
            font_size = f.getSize();

        // The int Font constructor truncates the size to whole points, so 14.4 becomes 14 and any
        // size below 1 becomes 0.
        return new Font(family, style, (int) font_size);
    }

    /**
     * Returns tr with t concatenated. The concatenation is done on the result of
     * tr.cloneTransformation() rather than on tr. With only t present, t itself is returned. With
     * t null, tr is returned as given, which may be null.
     */
    protected static cgTransformation concatenateTransformation(cgTransformation t, cgTransformation tr)
    {
        if (t != null && tr != null)
        {
            tr = tr.cloneTransformation();
            tr.concatenate(t);
        }
        else if (t != null && tr == null)
            tr = t;
        return tr;
    }

    protected cgTransformation transformAspectRatio(cgTransformation tr, cgRect rect, cgRect box, String ratio)
    {
        // sx and sy start as the per-axis factors that map box onto rect. Example: a 100×50 rect
        // and a 200×200 box give 0.5 and 0.25. "meet", which is also the default, keeps the
        // smaller value, 0.25, for both axes; "slice" keeps the larger, 0.5; "none" keeps the two
        // apart.
        double sx = rect.getWidth() / box.getWidth();
        double sy = rect.getHeight() / box.getHeight();

        // p is the anchor point in rect and r the matching anchor in box. Both start at the
        // minimum corners, which is what "none" and an empty ratio keep.
        Point2D.Double p = new Point2D.Double();
        Point2D.Double r = new Point2D.Double();
        p.x = rect.getMinX();
        r.x = box.getMinX();
        p.y = rect.getMinY();
        r.y = box.getMinY();

        if (validateStr(ratio))
        {
            StringTokenizer token = new StringTokenizer(ratio, WSP);
            String align = token.nextToken();
            if (!align.equals("none"))
            {

                if (token.hasMoreTokens() && token.nextToken().
                    equalsIgnoreCase("slice"))
                {
                    if (sx < sy)
                        sx = sy;
                    else
                        sy = sx;
                }
                else
                {
                    if (sx > sy)
                        sx = sy;
                    else
                        sy = sx;
                }

                // The alignment keyword is read by position: characters 1 to 3 name the x anchor
                // and characters 5 to 7 the y anchor, so "xMidYMax" gives "Mid" and "Max". The
                // keyword must therefore be at least eight characters long. The matches ignore
                // case, and an unmatched part keeps the Min anchor.
                String ax = align.substring(1, 4);
                String ay = align.substring(5, 8);
                if (ax.equalsIgnoreCase("Min"))
                {
                    p.x = rect.getMinX();
                    r.x = box.getMinX();
                }
                if (ax.equalsIgnoreCase("Mid"))
                {
                    p.x = rect.getCenterX();
                    r.x = box.getCenterX();
                }
                if (ax.equalsIgnoreCase("Max"))
                {
                    p.x = rect.getMaxX();
                    r.x = box.getMaxX();
                }
                if (ay.equalsIgnoreCase("Min"))
                {
                    p.y = rect.getMinY();
                    r.y = box.getMinY();
                }
                if (ay.equalsIgnoreCase("Mid"))
                {
                    p.y = rect.getCenterY();
                    r.y = box.getCenterY();
                }
                if (ay.equalsIgnoreCase("Max"))
                {
                    p.y = rect.getMaxY();
                    r.y = box.getMaxY();
                }
            }
        }
        else
        {
            if (sx > sy)
                sx = sy;
            else
                sy = sx;
        }
        // A null tr starts from the identity. Otherwise the steps below are applied to
        // tr.cloneTransformation() rather than to tr.
        if (tr == null)
            tr = new cgTransformation();
        else
            tr = tr.cloneTransformation();

        // The three calls compose as translate(p)·scale(s)·translate(−r), so a box point q ends at
        // p + s·(q − r), and the box anchor r lands exactly on the rect anchor p. Example: a
        // 200×200 box from the origin fitted into a 100×50 rect from the origin with xMidYMid meet
        // gives s = 0.25, r = (100,100) and p = (50,25). The box corner (0,0) then maps to (25,0).
        tr.translate(p.x, p.y);
        tr.scale(sx, sy);
        tr.translate(-r.x, -r.y);

        return tr;
    }

    protected static cgTransformation parseTransform(String param)
    {
        if( param == null || param.length() == 0)
            return null;

        // The list is split at each ')' and the ')' is put back, so "translate(10,20) scale(2)"
        // yields "translate(10,20)" and " scale(2)". Each piece is checked for every transform
        // name, and the operations are concatenated onto tr in list order. A null or empty
        // attribute returns null, which callers treat as no transform.
        StringTokenizer tr_token = new StringTokenizer( param, ")");
        cgTransformation tr = new cgTransformation();
        while( tr_token.hasMoreTokens())
        {
            String value = tr_token.nextToken() + ")";
            StringTokenizer token;
            // matrix reads six numbers in attribute order into a fresh cgTransformation. Fewer
            // than six numbers make nextToken throw NoSuchElementException.
            if ( ( token = getParamTokenizer( "matrix", value)) != null)
            {
                double[] m = new double[6];
                for(int j=0; j< 6; j++)
                    m[j] = Double.parseDouble( token.nextToken());
                tr = new cgTransformation( m);
            }

            if ( (token = getParamTokenizer( "scale", value)) != null)
            {
                // With a single number, scale uses it for both axes, so "scale(2)" gives 2 in x
                // and 2 in y.
                double sx = parseNumber( token.nextToken(), 1);
                double sy = token.hasMoreTokens() ? parseNumber( token.nextToken(), sx) : sx;
                tr.scale( sx, sy);
            }

            if ( (token = getParamTokenizer( "translate", value)) != null)
            {
                // The y part of translate defaults to 0, so "translate(5)" moves by 5 in x only.
                double tx = Double.parseDouble( token.nextToken());
                double ty = token.hasMoreTokens() ? Double.parseDouble( token.nextToken()) : 0;
                tr.translate( tx, ty);
            }

            if ( (token = getParamTokenizer( "rotate", value)) != null)
            {
                // rotate's angle is given in degrees and converted to radians. The optional centre
                // defaults to the origin, and the rotation turns about that point.
                double a = Double.parseDouble( token.nextToken())*Math.PI / 180;
                double cx = token.hasMoreTokens() ? Double.parseDouble( token.nextToken()) : 0;
                double cy = token.hasMoreTokens() ? Double.parseDouble( token.nextToken()) : 0;
                tr.rotate( a, cx, cy);
            }

            if ( (token = getParamTokenizer( "skewX", value)) != null)
            {
                // skewX and skewY take degrees and shear by the tangent of the angle, so skewX(45)
                // shifts x by 1 × y.
                double a = Double.parseDouble( token.nextToken());
                tr.shear(  Math.tan(a*Math.PI/180), 0);
            }
            if ( (token = getParamTokenizer( "skewY", value)) != null)
            {
                double a = Double.parseDouble( token.nextToken());
                tr.shear( 0, Math.tan(a*Math.PI/180));
            }
        }
        return tr;
    }

    protected static cgTransformation parseTransform1(String value)
    {
        // Handles a single transform item without splitting the string. Each name is checked once
        // across the whole value, and the checks run in the fixed order matrix, scale, translate,
        // rotate, skewX, skewY.
        if( value == null || value.length() == 0)
            return null;

        cgTransformation tr = new cgTransformation();
        StringTokenizer token;

        if( (token = getParamTokenizer( "matrix", value)) != null)
        {
            double[] m = new double[6];
            for(int j=0; j< 6; j++)
                m[j] = Double.parseDouble( token.nextToken());
            tr = new cgTransformation( m);
        }

        if( (token = getParamTokenizer( "scale", value)) != null)
        {
            double sx = parseNumber( token.nextToken(), 1);
            double sy = token.hasMoreTokens() ? parseNumber( token.nextToken(), sx) : sx;
            tr.scale( sx, sy);
        }

        if ( (token = getParamTokenizer( "translate", value)) != null)
        {
            double tx = Double.parseDouble( token.nextToken());
            double ty = token.hasMoreTokens() ? Double.parseDouble( token.nextToken()) : 0;
            tr.translate( tx, ty);
        }

        if ( (token = getParamTokenizer( "rotate", value)) != null)
        {
            double a = Double.parseDouble( token.nextToken())*Math.PI / 180;
            double cx = token.hasMoreTokens() ? Double.parseDouble( token.nextToken()) : 0;
            double cy = token.hasMoreTokens() ? Double.parseDouble( token.nextToken()) : 0;
            tr.rotate( a, cx, cy);
        }

        if ( (token = getParamTokenizer( "skewX", value)) != null)
        {
            double a = Double.parseDouble( token.nextToken());
            tr.shear(  Math.tan(a*Math.PI/180), 0);
        }
        if ( (token = getParamTokenizer( "skewY", value)) != null)
        {
            double a = Double.parseDouble( token.nextToken());
            tr.shear( 0, Math.tan(a*Math.PI/180));
        }
        return tr;
    }

    private static StringTokenizer getParamTokenizer(String name, String value)
    {
        // Finds the first occurrence of name and returns a tokenizer over the text between the
        // next '(' and the next ')' after it, split on commas and whitespace. It returns null when
        // name does not occur. Example: "rotate(30 5 5)" yields the tokens 30, 5 and 5.
        // decodeColor also uses it to read "rgb(...)" text.
        int start = value.indexOf( name);
        if( start == -1) return null;

        String param = value.substring(  value.indexOf( "(", start)+1, value.indexOf(")", start));
        return new StringTokenizer( param, CommaWSP);
    }

    private static double parseNumber(String value, double def)
    {
        // Returns def for a null or empty token. Any other text must parse as a double, or
        // NumberFormatException is thrown.
        if( !validateStr( value))
            return def;
        return Double.parseDouble( value );
    }

    private float decodeLUnit(CSSLexeme lu, int xy, ParserContext context)
    {
        // k is the view box factor for plain numbers: the height for _YY, the width for _XX, and 1
        // otherwise. Example with a 200×100 view box: 0.25 under _XX gives 50, while 0.25 under _X
        // stays 0.25.
        cgRect box = context.getViewBox();
        float k = (float)((xy==_YY)?box.height:((xy==_XX)?box.width:1));
        if (lu.getLexicalUnitType() == 13)
            return k * (float) lu.getIntegerValue();
        if (lu.getLexicalUnitType() == 14)
            return k * lu.getFloatValue();
        // Type 23 values are divided by 100 and taken of the view box width, or of its height for
        // _Y and _YY; k is not used. Example: 50 under _Y with a 200×100 box gives 50.
        if (lu.getLexicalUnitType() == 23)
            return (float)
                ( lu.getFloatValue() / 100 *
                 ((xy!=_Y && xy!=_YY)?box.width:box.height));
        // Any other lexeme is read as a number with a unit. When the lexeme has unit text, k is
        // replaced by the document parser's factor for that unit, so the view box factor no longer
        // applies. Without unit text, the box factor stays. An IllegalStateException while reading
        // the unit falls back to the box factor.
        try
        {
            if( validateStr( lu.getDimensionUnitText()))
                k = getDocumentParser().getUnit( lu.getDimensionUnitText());
            return k * lu.getFloatValue();
        }
        catch ( IllegalStateException e)
        {
            return k * lu.getFloatValue();
        }
    }


    /**
     * Walks path data once from left to right, handing out command letters and number strings. pos
     * is a single cursor shared by both methods, so parsePath must read exactly the numbers each
     * command takes before it asks for the next command. lastCommand starts as 'L', so numbers
     * before any command are read as an absolute lineto.
     */
    private static class PathTokenizer
    {
        private String _str;
        private int pos;
        private char lastCommand = 'L';

        /**
         * The letters recognised as commands. Any other character that is not a separator is taken
         * as the start of a number.
         */
        private final static String COMMANDS = "ZzMmLlHhVvSsCcQqTtAa";

        /**
         * Characters allowed inside a number, besides a leading sign and a sign right after an
         * exponent letter.
         */
        private final static String DIGITS = "0123456789.eE";

        public PathTokenizer(String str)
        {
            _str = str;
        }

        public char nextCommand()
        {
            // Returns 0 at the end of the data. Separators are skipped, and a command letter is
            // consumed and remembered. Any other character is left in place and the last command
            // is returned again, so "M10 20 30 40" gives 'M' and then 'L' for the second pair.
            if( pos >= _str.length()) return 0;
            int command;
            while ( (command = COMMANDS.indexOf( _str.charAt(pos)) ) == -1)
            {
                if( CommaWSP.indexOf( _str.charAt(pos))!=-1)
                {
                    pos ++;
                    if( pos >= _str.length()) return 0;
                }
                else
                {
                    // implicit repetition of the last command; after a moveto it becomes a lineto
                    if( lastCommand == 'm') return 'l';
                    if( lastCommand == 'M') return 'L';
                    return lastCommand;
                }
            }
            pos ++;
            return lastCommand = COMMANDS.charAt(command);
        }

        /**
         * A number is an optional leading '-' or '+' followed by digits, '.', 'e' and 'E', with a
         * sign allowed right after 'e' or 'E'. Any other character ends it, so "10-5" gives "10"
         * and then "-5", while "1e-5" stays one number. Returns null when only separators remain,
         * and the coordinate parsers then fall back to 0.
         */
        public String nextNumber()
        {
            while ( CommaWSP.indexOf( _str.charAt(pos))!=-1)
            {
                pos ++;
                if( pos >= _str.length()) return null;
            }

            int s = pos;
            if( _str.charAt(pos)=='-' || _str.charAt(pos)=='+')
                pos++;

            while( DIGITS.indexOf( _str.charAt(pos))!=-1
                    || ("+-".indexOf( _str.charAt(pos))!=-1 && "eE".indexOf( _str.charAt(pos-1))!=-1))
            {
                pos ++;
                if( pos >= _str.length()) break;
            }
            String ret = _str.substring( s, pos);
            return ret;
        }
    }

    private static double angle(double ux, double uy, double vx, double vy)
    {
        // Signed angle in degrees from u to v. The acos of the normalised dot product gives the
        // size, from 0 to 180, and the sign comes from the cross product, so that turning from +x
        // toward +y is negative. Example: u = (1,0) and v = (0,1) give −90. This matches Arc2D,
        // where positive angles turn toward −y. A zero-length vector gives NaN.
        double r = Math.acos( (ux*vx+uy*vy) / Math.sqrt((ux*ux+uy*uy)*(vx*vx+vy*vy))) / Math.PI *180;
        return ux*vy-uy*vx < 0 ? r : -r;
    }


    protected void parsePath(GeneralPath path, String d, ParserContext context) throws SVGException
    {
        // prevCP1 holds the last quadratic control point for T and t. It is NaN until one is set,
        // so the first smooth quadratic uses the current point. prevCP2 holds the last cubic
        // second control point for S and s and starts at 0.
        double prevCP1X = Double.NaN, prevCP1Y = Double.NaN, prevCP2X = 0, prevCP2Y = 0;
        PathTokenizer tokenizer = new PathTokenizer( d);

        // x and y track the current point in the path's own coordinates. Relative commands add to
        // them, and each drawing command leaves them at its end point.
        double y = 0, x = 0;
        char command;
        while( (command = tokenizer.nextCommand()) != 0)
        {
            switch (command)
            {
            case 'Z':
            case 'z':
                {
                    path.closePath();
                    break;
                }
            case 'A':
            case 'a':
                {
                    // Arc parameters in order: the two radii, the x-axis rotation in degrees, the
                    // large-arc and sweep flags, then the end point. The radii use _X and _Y, so
                    // percentages follow the view box width and height.
                    double rx = parseCoordinateX( tokenizer.nextNumber(), 0, context);
                    double ry = parseCoordinateY( tokenizer.nextNumber(), 0, context);
                    double fi = parseCoordinate( tokenizer.nextNumber(), 0, context) * Math.PI /180; // angle in rad
                    double fa = parseCoordinate( tokenizer.nextNumber(), 0, context);
                    double fs = parseCoordinate( tokenizer.nextNumber(), 0, context);
                    double x1 = parseCoordinateX( tokenizer.nextNumber(), 0, context);
                    double y1 = parseCoordinateY( tokenizer.nextNumber(), 0, context);

                    if (command == 'a')
                    {
                        x1 += x;
                        y1 += y;
                    }

                    // The endpoint form is turned into centre form. x_,y_ is half the chord from
                    // the current point to the end point, and x1_,y1_ is the same vector rotated
                    // by −fi into the ellipse's own axes.
                    double x_= ( x1 - x )/2;
                    double y_= ( y1 - y )/2;

                    double cosfi = Math.cos( fi);
                    double sinfi = Math.sin( fi);

                    double x1_=  (cosfi*x_ + sinfi * y_);
                    double y1_=  (-sinfi*x_ + cosfi * y_);

                    // k scales the perpendicular from the chord midpoint to the centre. When a is
                    // zero or negative, as when the chord is a full diameter or the radii are too
                    // small, k is 0 and the centre falls on the chord midpoint. The flags pick one
                    // of the two possible centres through the sign of k.
                    double r = rx*rx*y1_*y1_ + ry*ry* x1_*x1_;
                    double a = rx*rx*ry*ry - r;
                    double k = a>0 ? -Math.sqrt( a / r ): 0;

                    if( fa == fs) k = -k;

                    double cx_ = k*rx*y1_/ry;
                    double cy_ = -k*ry*x1_/rx;

                    // The centre is rotated back by fi and moved onto the chord midpoint.
                    double cx = cosfi*cx_ - sinfi*cy_ + (x1 + x)/2;
                    double cy = sinfi*cx_ + cosfi*cy_ + (y1 + y)/2;

                    // s is the angle of the end point seen from the centre in ellipse space, and f
                    // is the turn from there to the start point. The sweep flag then fixes the
                    // direction: with fs equal to 0, f is forced to zero or below; otherwise f is
                    // forced to zero or above.
                    double s = angle( 1, 0, ( x1_-cx_)/rx, (y1_-cy_)/ry);
                    double f = angle( ( x1_-cx_)/rx, (y1_-cy_)/ry,
                                      (-x1_-cx_)/rx, (-y1_-cy_)/ry);

                    if(fs==0 && f>0) f-= 360;
                    else
                        if( fs!=0 && f<0) f+= 360;

                    // The Arc2D starts at s + f, which is the start point, and runs −f degrees
                    // back to the end point, on an ellipse centred at the origin; t then rotates
                    // it by fi and moves it to the centre. append with connect true joins it to
                    // the current point. Example: from (0,0) to (20,0) with radii 10 and flags 0
                    // and 1, the centre is (10,0), s is 0, and f goes from −180 to +180. The arc
                    // starts at 180° and runs −180°, passing through (10,−10).
                    Arc2D.Double arc = new Arc2D.Double(
                        -rx, -ry, rx*2, ry*2, s+f, -f, Arc2D.OPEN);
                    AffineTransform t = new AffineTransform();
                    t.translate( cx, cy);
                    t.rotate( fi);


                    PathIterator pi = arc.getPathIterator( t);
                    path.append( pi, true);
                    x = x1;
                    y = y1;
                    break;
                }
            default:
                {
                    // H, V, h and v take one number. V and v read it as a y length and the others
                    // as an x length. Every other command in this branch goes on to read a second
                    // number as y0.
                    double x0 = ( command == 'V' || command == 'v') ?
                                parseCoordinateY( tokenizer.nextNumber(), 0, context) :
                                parseCoordinateX( tokenizer.nextNumber(), 0, context);
                    switch (command)
                    {
                    case 'H':
                        path.lineTo((float) (x =
                            x0), (float) y);
                        break;
                    case 'V':
                        path.lineTo((float) x,
                                    (float) (y =
                                             x0));
                        break;
                    case 'h':
                        // h and v add their number to the current coordinate and keep the other
                        // coordinate unchanged.
                        path.lineTo((float) (x =
                                             x0 + x),
                                    (float) y);
                        break;
                    case 'v':
                        path.lineTo((float) x,
                                    (float) (y =
                                             x0 + y));
                        break;
                    default:
                        {
                            // M, L, m, l, T and t read two numbers; Q, q, S and s read two more,
                            // and C and c read two more again.
                            double y0 = parseCoordinateY( tokenizer.nextNumber(), 0, context);
                            switch (command)
                            {
                            case 'M':
                                path.moveTo( (float) (x = x0 ), (float) (y = y0));
                                break;
                            case 'L':
                                path.lineTo( (float) (x = x0 ), (float) (y = y0));
                                break;
                            case 'm':
                                path.moveTo( (float) (x += x0 ), (float) (y += y0));
                                break;
                            case 'l':
                                path.lineTo( (float) (x += x0 ), (float) (y += y0));
                                break;
                            // A smooth quadratic is drawn as a cubic. The second control point is
                            // the previous quadratic control point reflected through the current
                            // point, and the first control point is the current point itself. Java
                            // evaluates the arguments left to right, so both control points use
                            // the old x,y before x += x0 moves it. Example: current point (10,10)
                            // and previous control (5,0) give control (15,20), which is saved for
                            // a following T or t.
                            case 't':
                                    if( Double.isNaN( prevCP1X)) prevCP1X = x;
                                    if( Double.isNaN( prevCP1Y)) prevCP1Y = y;
                                    double cpX = x + (x - prevCP1X);
                                    double cpY = y + (y - prevCP1Y);
                                    path.curveTo(
                                        (float) x, (float) y,
                                        (float) (x + (x - prevCP1X)),
                                        (float) (y + (y - prevCP1Y)),
                                        (float) (x += x0),
                                        (float) (y += y0));
                                    prevCP1X = cpX;
                                    prevCP1Y = cpY;
                                    break;
                            // Same reflection as t, with an absolute end point.
                            case 'T':
                                    if( Double.isNaN( prevCP1X)) prevCP1X = x;
                                    if( Double.isNaN( prevCP1Y)) prevCP1Y = y;
                                    double cpX1 = x + (x - prevCP1X);
                                    double cpY1 = y + (y - prevCP1Y);
                                    path.curveTo(
                                        (float) x, (float) y,
                                        (float) (x + (x - prevCP1X)),
                                        (float) (y + (y - prevCP1Y)),
                                        (float) (x = x0),
                                        (float) (y = y0));
                                    prevCP1X = cpX1;
                                    prevCP1Y = cpY1;
                                    break;
                            default:
                                {
                                    double x1 = parseCoordinateX( tokenizer.nextNumber(), 0, context);
                                    double y1 = parseCoordinateY( tokenizer.nextNumber(), 0, context);
                                    switch (command)
                                    {
                                    // Q stores its control point so that a following T or t can
                                    // reflect it.
                                    case 'Q':
                                        prevCP1X=
                                            x0;
                                        prevCP1Y=
                                            y0;

                                        path.quadTo((float) x0,
                                                    (float) y0,
                                                    (float) (x =
                                                             x1),
                                                    (float) (y =
                                                             y1));
                                        break;
                                    // q's control point is relative to the current point, and it
                                    // is stored in absolute form for that reflection.
                                    case 'q':
                                        prevCP1X=
                                            x0 + x;
                                        prevCP1Y=
                                            y0 + y;

                                        path.quadTo((float) (x0 +
                                                             x),
                                                    (float) (y0 +
                                                             y),
                                                    (float) (x +=
                                                             x1),
                                                    (float) (y +=
                                                             y1));
                                        break;
                                    // For s, the first control point is the previous cubic second
                                    // control point reflected through the current point. x0,y0 is
                                    // the second control point and x1,y1 the end point, both
                                    // relative to the old current point. Left-to-right argument
                                    // evaluation makes every relative value use the old x,y before
                                    // x += x1 runs.
                                    case 's':
                                        path.curveTo(
                                            (float) (x + (x - prevCP2X)),
                                            (float) (y + (y - prevCP2Y)),
                                            (float) (x +
                                                     x0),
                                            (float) (y +
                                                     y0),
                                            (float) (x +=
                                                     x1),
                                            (float) (y +=
                                                     y1));
                                        break;
                                    // S takes the same reflected first control point, with an
                                    // absolute second control point and end point.
                                    case 'S':
                                        path.curveTo(
                                            (float) (x + (x - prevCP2X)),
                                            (float) (y + (y - prevCP2Y)),
                                            (float) (x0),
                                            (float) (y0),
                                            (float) (x =
                                                     x1),
                                            (float) (y =
                                                     y1));
                                        break;
                                    default:
                                        {
                                            double x2 = parseCoordinateX( tokenizer.nextNumber(), 0, context);
                                            double y2 = parseCoordinateY( tokenizer.nextNumber(), 0, context);
                                            switch (command)
                                            {
                                            // For c, all three points are relative to the current
                                            // point before this command. The second control point
                                            // is stored in absolute form for a following S or s.
                                            case 'c':
                                                prevCP2X=
                                                    x1 + x;
                                                prevCP2Y=
                                                    y1 + y;

                                                path.curveTo(
                                                    (float) (x0 +
                                                             x),
                                                    (float) (y0 +
                                                             y),
                                                    (float) (x1 +
                                                             x),
                                                    (float) (y1 +
                                                             y),
                                                    (float) (x +=
                                                             x2),
                                                    (float) (y +=
                                                             y2));
                                                break;
                                            // C stores its absolute second control point for a
                                            // following S or s.
                                            case 'C':
                                                prevCP2X=
                                                    x1;
                                                prevCP2Y=
                                                    y1;

                                                path.curveTo((float) x0,
                                                    (float) y0,
                                                    (float) x1,
                                                    (float) y1,
                                                    (float) (x =
                                                             x2),
                                                    (float) (y =
                                                             y2));
                                                break;
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    protected double parseCoordinateX(String value, double def, ParserContext context) throws SVGException
    {
        return parseCoordinate( value, def, _X, context);
    }

    protected double parseCoordinateY(String value, double def, ParserContext context) throws SVGException
    {
        return parseCoordinate( value, def, _Y, context);
    }

    protected double parseCoordinate(String value, double def, ParserContext context) throws SVGException
    {
        return parseCoordinate( value, def, _XY, context);
    }

    /**
     * Shared by the coordinate, length, width and height helpers, which differ only in the axis
     * selector. An empty or null value, or a missing CSS parser, returns def as it is, without the
     * view box scaling that a parsed value gets. Example: with a 200×100 view box, "50%" as a y
     * coordinate gives 50.
     */
    private double parseCoordinate(String value, double def, int xy, ParserContext context) throws SVGException
    {
        if( !validateStr( value))
            return def;
        CSSParser p = getDocumentParser().getCSSParser();
        if (p != null)
        {
            CSSLexeme lu = p.parsePropertyValue(value);
            return decodeLUnit( lu, xy, context);
        }
        return def;
    }

    /**
     * Uses _XY, so a percentage is taken of the view box width.
     */
    protected double parseLength(String value, double def, ParserContext context) throws SVGException
    {
        return parseCoordinate( value, def, _XY, context);
    }

    protected double parseWidth(String value, double def, ParserContext context) throws SVGException
    {
        return parseCoordinate( value, def, _X, context);
    }

    protected double parseHeight(String value, double def, ParserContext context) throws SVGException
    {
        return parseCoordinate( value, def, _Y, context );
    }

    protected cgRect parseBox(String value, ParserContext context) throws SVGException
    {
        if( !validateStr( value))
            return null;
        CSSParser p = getDocumentParser().getCSSParser();
        if (p != null)
        {
            // Reads four lengths, x, y, width and height, in that order, skipping one lexeme of
            // type 0 after each when one is present. The rect is built from its corners, so "0 0
            // 100 50" gives (0,0) to (100,50). x and width follow the current box width for
            // percentages, and y and height follow its height.
            CSSLexeme lu = p.parsePropertyValue( value);
            double x = decodeLUnit( lu, _X, context);
            lu = lu.getNextLexicalUnit();
            if( lu.getLexicalUnitType() == 0)
                lu = lu.getNextLexicalUnit();
            double y = decodeLUnit( lu, _Y, context);
            lu = lu.getNextLexicalUnit();
            if( lu.getLexicalUnitType() == 0)
                lu = lu.getNextLexicalUnit();
            double w = decodeLUnit( lu, _X, context);
            lu = lu.getNextLexicalUnit();
            if( lu.getLexicalUnitType() == 0)
                lu = lu.getNextLexicalUnit();
            double h = decodeLUnit( lu, _Y, context);

            cgRect t = new cgRect( x, y, x+w, y+h);
            // Side effect: the new rect becomes the context's view box, so later lengths parsed in
            // this context resolve against it. A list with fewer than four values runs into a null
            // lexeme, and the next call on it throws NullPointerException.
            context.setViewBox( t);
            return t;
        }
        return null;
    }

    private static boolean decodeLineCap(cgAttribute attr, Object cap)
    {
        // Accepts the raw Style value. A lexeme is reduced to its string, and a null value passes
        // through the String cast as null and returns false, which leaves the default cap.
        if (cap instanceof CSSLexeme)
            return decodeLineCap(attr, ( (CSSLexeme) cap).getStringValue());
        return decodeLineCap(attr, (String) cap);
    }

    private static boolean decodeLineCap(cgAttribute attr, String cap)
    {
        // Maps butt, round and square, ignoring case, to caps 0, 1 and 2, and reports whether one
        // matched. An unknown keyword changes nothing.
        if (!validateStr(cap))
            return false;
        if (cap.equalsIgnoreCase("butt"))
            attr.setLineCap(0);
        else if (cap.equalsIgnoreCase("round"))
            attr.setLineCap(1);
        else if (cap.equalsIgnoreCase("square"))
            attr.setLineCap(2);
        else
            return false;
        return true;
    }

    private static boolean decodeLineJoin(cgAttribute attr, Object cap)
    {
        // Same handling as decodeLineCap: a lexeme is reduced to its string, and null returns
        // false.
        if (cap instanceof CSSLexeme)
            return decodeLineJoin(attr, ( (CSSLexeme) cap).getStringValue());
        return decodeLineJoin(attr, (String) cap);
    }

    private static boolean decodeLineJoin(cgAttribute attr, String join)
    {
        // Maps miter, round and bevel, ignoring case, to joins 0, 1 and 2. An unknown keyword
        // keeps the default set by getGraphicAttributes.
        if (!validateStr(join))
            return false;
        if (join.equalsIgnoreCase("miter"))
            attr.setLineJoin(0);
        else if (join.equalsIgnoreCase("bevel"))
            attr.setLineJoin(2);
        else if (join.equalsIgnoreCase("round"))
            attr.setLineJoin(1);
        else
            return false;
        return true;
    }

    protected static Color decodeColor(CSSLexeme lu, Style s)
    {
        if (lu == null)
            return null;

        // Dispatches on the lexeme type: 13 is a packed RGB integer, 27 a function whose
        // parameters are read as three channels, and 35 and 36 are text values. Any other type,
        // including the type 24 reference that decodeFill handles, gives null.
        switch (lu.getLexicalUnitType())
        {
        case 13:
            // new Color(int) takes bits 16 to 23 as red, 8 to 15 as green and 0 to 7 as blue, and
            // ignores the top byte, so the result is opaque.
            return new Color(lu.getIntegerValue());
        case 27:
            {
                lu = lu.getParameters(); // can be only rgb
                // Channels may be separated by lexemes of type 0, which are skipped. Each channel
                // goes through decodeColorParam.
                int r = decodeColorParam(lu);
                lu = lu.getNextLexicalUnit();
                if (lu.getLexicalUnitType() == 0)
                    lu = lu.getNextLexicalUnit();
                int g = decodeColorParam(lu);
                lu = lu.getNextLexicalUnit();
                if (lu.getLexicalUnitType() == 0)
                    lu = lu.getNextLexicalUnit();
                int b = decodeColorParam(lu);
                return rgb(r, g, b);
            }
        case 35:
        case 36:
            {
                String value = lu.getStringValue();
                if (!validateStr(value))
                    return null;
                // currentColor is resolved through the style's color property by a recursive call.
                if (value.equals("currentColor"))
                {
                    return decodeColor(s.get("color"), s);
                }

                Color c;
                // The lookup and the parse run under the shared table's lock. A name missing from
                // the table is tried as "rgb(r,g,b)" text, with Integer.decode for each channel,
                // and then as one whole number for Integer.decode, which accepts 0x, # and
                // leading-0 octal forms. Example: "#ff8000" gives 255, 128 and 0. Text that fits
                // none of these makes Integer.decode throw NumberFormatException.
                synchronized (_tableColors)
                {
                    c = _tableColors.get(value);
                    if (c == null)
                    {
                        StringTokenizer token = getParamTokenizer("rgb", value);
                        if (token != null)
                        {
                            int r = Integer.decode(token.nextToken()).intValue();
                            int g = Integer.decode(token.nextToken()).intValue();
                            int b = Integer.decode(token.nextToken()).intValue();
                            c = new Color(r, g, b);
                        }
                        else
                        {
                            c = new Color(Integer.decode(value).intValue());
                        }
                    }
                }
                return c;
            }
        default:
            return null;
        }
    }

    private static int decodeColorParam(CSSLexeme lu)
    {
        // Type 13 is used as it is, type 14 is multiplied by 255, and type 23 is multiplied by
        // 2.55; the results are truncated. Example: 0.5 as type 14 and 50 as type 23 both give
        // 127. Other types fall back to getIntegerValue. A channel outside 0 to 255 makes the
        // Color constructor throw IllegalArgumentException.
        switch (lu.getLexicalUnitType())
        {
        case 13:
            return lu.getIntegerValue();
        case 14:
            return (int) (255 * lu.getFloatValue());
        case 23:
            return (int) (2.55 * lu.getFloatValue());
        }
        return lu.getIntegerValue();
    }

    /**
     * Decodes a fill value into a gradient, a pattern or a plain color.
     *
     * @param value fill value
     * @param s Style
     * @param context ParserContext
     * @return Paint
     */
    private Paint decodeFill(CSSLexeme value, Style s, ParserContext context) throws SVGException
    {
        if (value == null)
            return null;
        switch (value.getLexicalUnitType())
        {
        // Type 24 carries a reference string that the context's style maps to an ElementStyle, and
        // the referenced element's tag chooses between gradient and pattern. An unknown reference
        // returns null. Any other referenced tag falls through to decodeColor, which returns null
        // for this type.
        case 24:
            {
                String url = value.getStringValue();
                if (url == null)
                    return null;
                ElementStyle es = context.getStyle().getElement( url);
                if (es == null)
                    return null;
                Element n = es.getElement();
                if( es.getElement().getTagName().equals("linearGradient"))
                    return linearGradient( es, context);
                if( es.getElement().getTagName().equals("radialGradient"))
                    return radialGradient( es, context);
                if( n.getTagName().equals("pattern"))
                    return parsePattern( es, context);
            }
        }
        return decodeColor(value, s);
    }

    /**
     *
     * @param es ElementStyle
     * @return Paint
     */
    private Paint linearGradient( ElementStyle es, ParserContext context) throws SVGException
    {
        Element n = es.getElement();
        Color ca = null;
        Color cb = null;
        // Offsets default to 0 and 1. This is the plain two-stop case, for which the user-space
        // branch can use AWT's GradientPaint.
        float aoff = 0;
        float boff = 1;
        cgRect box = context.getViewBox();
        boolean userSpace = "userSpaceOnUse".equals( n.getAttribute("gradientUnits"));
        // For objectBoundingBox, x1..y2 use _XX/_YY, so plain numbers are multiplied by the view
        // box size; user-space coordinates are taken as they are. The defaults come back unscaled
        // and are already in that scale; x2 defaults to the full width, which is 1.0 after the
        // division in the bounding-box branch.
        double x1 = parseCoordinate( n.getAttribute("x1"), 0, userSpace ? _X : _XX, context);
        double y1 = parseCoordinate( n.getAttribute("y1"), 0, userSpace ? _Y : _YY, context);
        double x2 = parseCoordinate( n.getAttribute("x2"), box.getWidth(), userSpace ? _X : _XX, context);
        double y2 = parseCoordinate( n.getAttribute("y2"), 0,  userSpace ? _Y : _YY, context);
        // Only spreadMethod "reflect" turns on repetition; "repeat" and "pad" both give a
        // non-repeating paint.
        boolean repeat = "reflect".equals( n.getAttribute("spreadMethod"));
        cgTransformation gradientTransform = parseTransform( n.getAttribute("gradientTransform"));
        int nstop = 0;
        // Stops are taken in document order, and only the first two are used. Once two stop
        // elements have been read, the next element child of any tag logs a warning and ends the
        // loop. Non-element children are skipped.
        for( Node node = n.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE&&node instanceof Element)
            {
                if( nstop > 1)
                {
                    Logger.getLogger(com.quavilio.jcarnac2d.model.svg.AbstractParser.class.getName()).warning("The parser doesn't support gradients with more than two steps "+
                        "(  "+ (nstop+1) + " steps encountered )");
                    break;
                }
                Element stop = (Element) node;
                if( stop.getTagName().equals("stop"))
                {
                    String offset = stop.getAttribute("offset");
                    if( validateStr(offset))
                    {
                        // Offsets of type 23 are divided by 100, so "50%" and 0.5 both give 0.5.
                        // The first stop sets the start offset and the second the end offset.
                        CSSLexeme lexeme =  getDocumentParser().getCSSParser().parsePropertyValue( offset);
                        float offs = lexeme.getFloatValue();
                        if( lexeme.getLexicalUnitType() == 23)
                            offs /= 100;
                        if( nstop == 0)
                            aoff = offs;
                        else
                            boff = offs;
                    }
                    // The stop's style is cascaded on the context style united with the gradient
                    // element's style. Values set on the gradient element therefore apply unless
                    // the stop overrides them.
                    Style s = parseStyle( stop, context.getStyle().union(es.getStyle()));
                    CSSLexeme sColor = getDocumentParser().getCSSParser().parsePropertyValue( stop.getAttribute("stop-color"));
                    Color c = sColor != null ? decodeColor( sColor, s) :decodeColor( s.get("stop-color"),s);
                    if( nstop == 0)
                        ca = c;
                    else
                        cb = c;
                    nstop ++;
                }
            }
        }

        if( userSpace)
        {
            // User-space endpoints go through gradientTransform first and the context
            // transformation second. GradientPaint is used when the offsets are the defaults;
            // GradientPaintOffs carries custom offsets.
            Point2D.Double start = new Point2D.Double(x1,y1);
            Point2D.Double end = new Point2D.Double(x2,y2);
            if( gradientTransform !=null)
            {
                gradientTransform.transform( start, start);
                gradientTransform.transform( end, end);
            }
            if( context.getTransformation() != null)
            {
                context.getTransformation().transform( start, start);
                context.getTransformation().transform( end, end);
            }
            if( aoff == 0 && boff == 1)
                return new GradientPaint((float) start.getX(),(float) start.getY(), ca,(float) end.getX(),(float) end.getY(), cb, repeat);

            return new GradientPaintOffs(
                (float) start.getX(),(float) start.getY(), ca,
                (float) end.getX(),(float) end.getY(), cb, repeat,aoff,boff);
        }
        else
        {
            // Bounding-box endpoints are divided by the view box size into the unit square.
            // Example: with a 200×100 box, the default x2 of 200 gives an end x of 1.0, and an x1
            // of 0.25 that was scaled to 50 returns to 0.25.
            Point2D.Double start = new Point2D.Double(x1/box.getWidth(),y1/box.getHeight() );
            Point2D.Double end = new Point2D.Double(x2/box.getWidth(),y2/box.getHeight() );
            if( gradientTransform !=null)
            {
                gradientTransform.transform( start, start);
                gradientTransform.transform( end, end);
            }
            cgTransformation tr= context.getTransformation();
            // With a rotating context transform, the unit-square endpoints are turned about the
            // square's centre (0.5,0.5) by an angle taken from scaleX and shearX. Scale and
            // translation are not applied here. A negative cos adds PI, and a zero cos gives PI/2
            // or -PI/2 by the sign of the shear.
            // Example: a 180° rotation has scaleX -1 and shearX 0, so dangle is PI.
            if( tr != null && (tr.getType() & (AffineTransform.TYPE_QUADRANT_ROTATION|AffineTransform.TYPE_GENERAL_ROTATION)) != 0 )
            {
                double cos = tr.getScaleX();
                double sin = tr.getShearX();
                double dangle =  (cos != 0) ?
                    ((cos > 0 ) ? ( - (float) Math.atan( sin/cos)) : (-(float) Math.atan(sin/cos))) : ((sin < 0) ? Math.PI/2 : -Math.PI/2);
                if ( cos < 0 ) dangle += Math.PI;
                tr = new cgTransformation();
                tr.rotate( dangle, 0.5,0.5);
                tr.transform( start, start);
                tr.transform( end, end);
            }

            return new LinearFitPaint( start, ca, end, cb,repeat,aoff,boff);
        }
    }

    /**
     *
     * @param es ElementStyle
     * @return Paint
     */
    private Paint radialGradient( ElementStyle es, ParserContext context) throws SVGException
    {
        Element n = es.getElement();
        Color ca = null;
        Color cb = null;
        float aoff = 0;
        float boff = 1;
        cgRect box = context.getViewBox();
        boolean userSpace = "userSpaceOnUse".equals( n.getAttribute("gradientUnits"));
        // As in linearGradient, only objectBoundingBox values are scaled by the view box.
        double cx = parseCoordinate( n.getAttribute("cx"), box.getWidth() * .5, userSpace ? _X : _XX, context);
        double cy = parseCoordinate( n.getAttribute("cy"), box.getHeight() * .5, userSpace ? _Y : _YY, context);
        // r is read twice, once for each axis. In bounding-box units, r = 0.5 becomes rx = half
        // the width and ry = half the height, and both defaults are half the view box size.
        double rx = parseCoordinate( n.getAttribute("r"),  box.getWidth() * .5, userSpace ? _X : _XX, context);
        double ry = parseCoordinate( n.getAttribute("r"), box.getHeight() * .5, userSpace ? _Y : _YY, context);

        cgTransformation gradientTransform = parseTransform( n.getAttribute("gradientTransform"));
        int nstop = 0;
        for( Node node = n.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE&&node instanceof Element)
            {
                // Same two-stop limit as linearGradient, here logged through the global logger
                // without the count.
                if( nstop > 1)
                {
                    Logger.global.warning("The parser doesn't support gradients with more than two steps");
                    break;
                }
                Element stop = (Element) node;
                if( stop.getTagName().equals("stop"))
                {
                    String offset = stop.getAttribute("offset");
                    if( validateStr(offset))
                    {
                        CSSLexeme lexeme =  getDocumentParser().getCSSParser().parsePropertyValue( offset);
                        float offs = lexeme.getFloatValue();
                        if( lexeme.getLexicalUnitType() == 23)
                            offs /= 100;
                        if( nstop == 0)
                            aoff = offs;
                        else
                            boff = offs;
                    }

                    // As in linearGradient, the stop-color attribute wins, else the stop's cascaded
                    // style supplies the colour.
                    Style s = parseStyle( stop, context.getStyle().union(es.getStyle()));
                    CSSLexeme sColor = getDocumentParser().getCSSParser().parsePropertyValue( stop.getAttribute("stop-color"));
                    Color c = sColor != null ? decodeColor( sColor, s) :decodeColor( s.get("stop-color"),s);
                    if( nstop == 0)
                        ca = c;
                    else
                        cb = c;
                    nstop ++;
                }
            }
        }

        if( userSpace)
        {
            // The centre goes through transform while the radius pair goes through deltaTransform,
            // which ignores translation. A translated context therefore shifts the centre but not
            // the radii.
            Point2D.Double start = new Point2D.Double(cx,cy);
            Point2D.Double end = new Point2D.Double(rx,ry);
            if( gradientTransform !=null)
            {
                gradientTransform.transform( start, start);
                gradientTransform.deltaTransform( end, end);
            }
            if( context.getTransformation() != null)
            {
                context.getTransformation().transform( start, start);
                context.getTransformation().deltaTransform( end, end);
            }
            return new RoundGradientPaint(start.getX(),start.getY(), ca,end.getX(),end.getY(), cb,aoff,boff);
        }
        else
        {
             // Centre and radii are divided by the box size into unit-square terms. The rotation
             // below follows the same steps as in linearGradient.
             Point2D.Double start = new Point2D.Double(cx/box.getWidth(),cy/box.getHeight() );
             Point2D.Double end = new Point2D.Double(rx/box.getWidth(),ry/box.getHeight() );
             if( gradientTransform !=null)
             {
                 gradientTransform.transform( start, start);
                 gradientTransform.deltaTransform( end, end);
             }

             cgTransformation tr= context.getTransformation();
             if( tr != null && (tr.getType() & (AffineTransform.TYPE_QUADRANT_ROTATION|AffineTransform.TYPE_GENERAL_ROTATION)) != 0 )
             {
                 double cos = tr.getScaleX();
                 double sin = tr.getShearX();
                 double dangle =  (cos != 0) ?
                     ((cos > 0 ) ? ( - (float) Math.atan( sin/cos)) : (-(float) Math.atan(sin/cos))) : ((sin < 0) ? Math.PI/2 : -Math.PI/2);
                 if ( cos < 0 ) dangle += Math.PI;
                 tr = new cgTransformation();
                 tr.rotate( dangle, 0.5,0.5);
                 tr.transform( start, start);
                 tr.transform( end, end);
             }

             return new RadialFitPaint(start, ca, end, cb,aoff,boff);

        }
    }

    /**
     * Builds the paint for a pattern element; a pattern holding a single image becomes a texture.
     *
     * @param es ElementStyle
     * @return Paint
     */
    private Paint parsePattern( ElementStyle es, ParserContext context) throws SVGException
    {
        Element n = es.getElement();
        // Tile position and size: x and y default to 0, and width and height default to 1. They
        // use _X and _Y, so plain numbers are not scaled by the view box.
        double x = parseCoordinateX( n.getAttribute("x"), 0, context);
        double y = parseCoordinateY( n.getAttribute("y"), 0, context);
        double w = parseCoordinateX( n.getAttribute("width"), 1, context);
        double h = parseCoordinateY( n.getAttribute("height"), 1, context);
        // patternUnits decides whether the context transformation moves the viewport.
        // patternContentUnits set to objectBoundingBox keeps the context transformation out of the
        // content transform.
        boolean userSpace = "userSpaceOnUse".equals( n.getAttribute("patternUnits"));
        boolean contentObjectSpace = "objectBoundingBox".equals( n.getAttribute("patternContentUnits"));

        cgRect rect = new cgRect( x, y, x+w, y+h);
        // parseBox also stores the viewBox in context, a child of the caller's, so the pattern's
        // content resolves lengths against it and the caller's later siblings do not.
        context = new ParserContext(context, context.getTransformation(), context.getStyle());
        cgRect box = parseBox( n.getAttribute("viewBox"), context);

        cgTransformation tr =new cgTransformation();
        // Starting from the identity, patternTransform is concatenated on when present; without
        // it, tr stays the identity.
        tr = concatenateTransformation( parseTransform( n.getAttribute("patternTransform")), tr);

        // Without a viewBox, the tile rect itself serves as the box. With one,
        // transformAspectRatio adds the box-to-tile mapping on top of the pattern transform.
        if (box == null)
        {
            box = rect;
        }
        else
        {
            String ratio = n.getAttribute("preserveAspectRatio");
            tr = transformAspectRatio( tr, rect, box, ratio);
        }

        cgRect viewPort = box;

        // The viewport is the box, moved by the context transformation for userSpaceOnUse and then
        // by tr.
        if( context.getTransformation() != null && userSpace)
            viewPort = context.getTransformation().transformRect( viewPort);

        if( tr!= null)
            viewPort = tr.transformRect( viewPort);

        // PatternPaint is the area that the children are parsed into, and it is also the Paint
        // returned when the tile is not a single image.
        PatternPaint list = new PatternPaint( viewPort, userSpace, contentObjectSpace);
        Style at = parseStyle( n, context.getStyle().union(es.getStyle()));

        // This must run after the viewport is computed. From here on tr is the content transform,
        // and adding the context transformation earlier would apply it to the viewport a second
        // time for userSpaceOnUse.
        if( context.getTransformation() != null && !contentObjectSpace)
            tr.concatenate( context.getTransformation());

        ParserContext c = new ParserContext(context, list, tr, at);
        // Each element child is parsed with the pattern's own context, so its shapes land in list,
        // transformed by tr and styled from at.
        for( Node node = n.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                getDocumentParser().parseElement((Element) node, c);
            }
        }

        // A tile holding exactly one Image becomes a TexturePaint anchored at (0,0) with the
        // image's pixel size, so one image pixel covers one unit. The tile position, viewport and
        // transforms are not used in that case.
        if( list.getTotalShapes() == 1 && list.getShape(0) instanceof Image)
        {
            BufferedImage img = ( (Image) (list.getShape(0)) ).getBufferedImage();
            return new TexturePaint(img,
                new Rectangle2D.Double( 0.0,0.0,img.getWidth(),img.getHeight()));
        }
        else
            return list;
    }

    private static Color rgb(int r, int g, int b)
    {
        // Opaque colour from three channels; used both by the keyword table and by decodeColor.
        return new Color( r, g, b);
    }

    private static Hashtable<String, Color> createColorTable()
    {
        // Fills the keyword table, including both the gray and grey spellings. Entries are only
        // read after this, since decodeColor never writes to the table.
        Hashtable<String, Color> table = new Hashtable<String, Color>();
        table.put("none", new Color(0, 0, 0, 0));
        table.put("aliceblue", rgb(240, 248, 255));
        table.put("antiquewhite", rgb(250, 235, 215));
        table.put("aqua", rgb(0, 255, 255));
        table.put("aquamarine", rgb(127, 255, 212));
        table.put("azure", rgb(240, 255, 255));
        table.put("beige", rgb(245, 245, 220));
        table.put("bisque", rgb(255, 228, 196));
        table.put("black", rgb(0, 0, 0));
        table.put("blanchedalmond", rgb(255, 235, 205));
        table.put("blue", rgb(0, 0, 255));
        table.put("blueviolet", rgb(138, 43, 226));
        table.put("brown", rgb(165, 42, 42));
        table.put("burlywood", rgb(222, 184, 135));
        table.put("cadetblue", rgb(95, 158, 160));
        table.put("chartreuse", rgb(127, 255, 0));
        table.put("chocolate", rgb(210, 105, 30));
        table.put("coral", rgb(255, 127, 80));
        table.put("cornflowerblue", rgb(100, 149, 237));
        table.put("cornsilk", rgb(255, 248, 220));
        table.put("crimson", rgb(220, 20, 60));
        table.put("cyan", rgb(0, 255, 255));
        table.put("darkblue", rgb(0, 0, 139));
        table.put("darkcyan", rgb(0, 139, 139));
        table.put("darkgoldenrod", rgb(184, 134, 11));
        table.put("darkgray", rgb(169, 169, 169));
        table.put("darkgreen", rgb(0, 100, 0));
        table.put("darkgrey", rgb(169, 169, 169));
        table.put("darkkhaki", rgb(189, 183, 107));
        table.put("darkmagenta", rgb(139, 0, 139));
        table.put("darkolivegreen", rgb(85, 107, 47));
        table.put("darkorange", rgb(255, 140, 0));
        table.put("darkorchid", rgb(153, 50, 204));
        table.put("darkred", rgb(139, 0, 0));
        table.put("darksalmon", rgb(233, 150, 122));
        table.put("darkseagreen", rgb(143, 188, 143));
        table.put("darkslateblue", rgb(72, 61, 139));
        table.put("darkslategray", rgb(47, 79, 79));
        table.put("darkslategrey", rgb(47, 79, 79));
        table.put("darkturquoise", rgb(0, 206, 209));
        table.put("darkviolet", rgb(148, 0, 211));
        table.put("deeppink", rgb(255, 20, 147));
        table.put("deepskyblue", rgb(0, 191, 255));
        table.put("dimgray", rgb(105, 105, 105));
        table.put("dimgrey", rgb(105, 105, 105));
        table.put("dodgerblue", rgb(30, 144, 255));
        table.put("firebrick", rgb(178, 34, 34));
        table.put("floralwhite", rgb(255, 250, 240));
        table.put("forestgreen", rgb(34, 139, 34));
        table.put("fuchsia", rgb(255, 0, 255));
        table.put("gainsboro", rgb(220, 220, 220));
        table.put("ghostwhite", rgb(248, 248, 255));
        table.put("gold", rgb(255, 215, 0));
        table.put("goldenrod", rgb(218, 165, 32));
        table.put("gray", rgb(128, 128, 128));
        table.put("grey", rgb(128, 128, 128));
        table.put("green", rgb(0, 128, 0));
        table.put("greenyellow", rgb(173, 255, 47));
        table.put("honeydew", rgb(240, 255, 240));
        table.put("hotpink", rgb(255, 105, 180));
        table.put("indianred", rgb(205, 92, 92));
        table.put("indigo", rgb(75, 0, 130));
        table.put("ivory", rgb(255, 255, 240));
        table.put("khaki", rgb(240, 230, 140));
        table.put("lavender", rgb(230, 230, 250));
        table.put("lavenderblush", rgb(255, 240, 245));
        table.put("lawngreen", rgb(124, 252, 0));
        table.put("lemonchiffon", rgb(255, 250, 205));
        table.put("lightblue", rgb(173, 216, 230));
        table.put("lightcoral", rgb(240, 128, 128));
        table.put("lightcyan", rgb(224, 255, 255));
        table.put("lightgoldenrodyellow", rgb(250, 250, 210));
        table.put("lightgray", rgb(211, 211, 211));
        table.put("lightgreen", rgb(144, 238, 144));
        table.put("lightgrey", rgb(211, 211, 211));
        table.put("lightpink", rgb(255, 182, 193));
        table.put("lightsalmon", rgb(255, 160, 122));
        table.put("lightseagreen", rgb(32, 178, 170));
        table.put("lightskyblue", rgb(135, 206, 250));
        table.put("lightslategray", rgb(119, 136, 153));
        table.put("lightslategrey", rgb(119, 136, 153));
        table.put("lightsteelblue", rgb(176, 196, 222));
        table.put("lightyellow", rgb(255, 255, 224));
        table.put("lime", rgb(0, 255, 0));
        table.put("limegreen", rgb(50, 205, 50));
        table.put("linen", rgb(250, 240, 230));
        table.put("magenta", rgb(255, 0, 255));
        table.put("maroon", rgb(128, 0, 0));
        table.put("mediumaquamarine", rgb(102, 205, 170));
        table.put("mediumblue", rgb(0, 0, 205));
        table.put("mediumorchid", rgb(186, 85, 211));
        table.put("mediumpurple", rgb(147, 112, 219));
        table.put("mediumseagreen", rgb(60, 179, 113));
        table.put("mediumslateblue", rgb(123, 104, 238));
        table.put("mediumspringgreen", rgb(0, 250, 154));
        table.put("mediumturquoise", rgb(72, 209, 204));
        table.put("mediumvioletred", rgb(199, 21, 133));
        table.put("midnightblue", rgb(25, 25, 112));
        table.put("mintcream", rgb(245, 255, 250));
        table.put("mistyrose", rgb(255, 228, 225));
        table.put("moccasin", rgb(255, 228, 181));
        table.put("navajowhite", rgb(255, 222, 173));
        table.put("navy", rgb(0, 0, 128));
        table.put("oldlace", rgb(253, 245, 230));
        table.put("olive", rgb(128, 128, 0));
        table.put("olivedrab", rgb(107, 142, 35));
        table.put("orange", rgb(255, 165, 0));
        table.put("orangered", rgb(255, 69, 0));
        table.put("orchid", rgb(218, 112, 214));
        table.put("palegoldenrod", rgb(238, 232, 170));
        table.put("palegreen", rgb(152, 251, 152));
        table.put("paleturquoise", rgb(175, 238, 238));
        table.put("palevioletred", rgb(219, 112, 147));
        table.put("papayawhip", rgb(255, 239, 213));
        table.put("peachpuff", rgb(255, 218, 185));
        table.put("peru", rgb(205, 133, 63));
        table.put("pink", rgb(255, 192, 203));
        table.put("plum", rgb(221, 160, 221));
        table.put("powderblue", rgb(176, 224, 230));
        table.put("purple", rgb(128, 0, 128));
        table.put("red", rgb(255, 0, 0));
        table.put("rosybrown", rgb(188, 143, 143));
        table.put("royalblue", rgb(65, 105, 225));
        table.put("saddlebrown", rgb(139, 69, 19));
        table.put("salmon", rgb(250, 128, 114));
        table.put("sandybrown", rgb(244, 164, 96));
        table.put("seagreen", rgb(46, 139, 87));
        table.put("seashell", rgb(255, 245, 238));
        table.put("sienna", rgb(160, 82, 45));
        table.put("silver", rgb(192, 192, 192));
        table.put("skyblue", rgb(135, 206, 235));
        table.put("slateblue", rgb(106, 90, 205));
        table.put("slategray", rgb(112, 128, 144));
        table.put("slategrey", rgb(112, 128, 144));
        table.put("snow", rgb(255, 250, 250));
        table.put("springgreen", rgb(0, 255, 127));
        table.put("steelblue", rgb(70, 130, 180));
        table.put("tan", rgb(210, 180, 140));
        table.put("teal", rgb(0, 128, 128));
        table.put("thistle", rgb(216, 191, 216));
        table.put("tomato", rgb(255, 99, 71));
        table.put("turquoise", rgb(64, 224, 208));
        table.put("violet", rgb(238, 130, 238));
        table.put("wheat", rgb(245, 222, 179));
        table.put("white", rgb(255, 255, 255));
        table.put("whitesmoke", rgb(245, 245, 245));
        table.put("yellow", rgb(255, 255, 0));
        table.put("yellowgreen", rgb(154, 205, 50));
        return table;
    }

}
