package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.selection.cgPickingRenderer;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reprezentuje objekat za tekst koji podrzava osnovni oblik markiranja za teskt a to je tipa HTML format.
 * Isti multilinijski tekst, grupni tekstni objekti koji podrzavaju samo jedan stil za sve tekst (cgText i cgAnchoredText)
 * ovako moze da sadrzi vise razlicitih stilova po objektu - za jedan objekat se moze u istom dokumentu koristiti vise fontova.
 */
public class cgRichText extends cgAnchoredShape {
    public static final int ALG_LEFT = 1;
    public static final int ALG_RIGHT = 2;
    public static final int ALG_CENTER = 3;

    private String _text;     // raw text;
    /**
     * This dirty flag makes the bounding box getters recompute the size before answering.
     */
    private boolean _recalc = true;
    private double _gap = 0.0;
    private int _alg = ALG_LEFT;
    private AbstractMap<Integer, ArrayList<cgRichTextItem>> _lines = new TreeMap<Integer, ArrayList<cgRichTextItem>>();
    private ArrayList<TextLayout> _textLayouts = new ArrayList<TextLayout>();
    private cgAttribute _defaultAttribute = new cgGraphicAttribute();
    private cgRichTextStyle _defaultStyle = new cgRichTextStyle(_defaultAttribute);

    /**
     * One parser is shared by all instances; it fills the map passed to it.
     */
    private static cgRichTextParser _parser = new cgRichTextParser();

    /**
     * Konstruktor sa minimalnim parametrima; pozicija je fiksirana, velicina nije.
     *
     * @param cx X centra bounding box-a
     * @param cy Y centra bounding box-a
     * @param w Sirina bounding box-a
     * @param text tekst iz datog dokumenta
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public cgRichText(double cx, double cy, double w, String text) throws FactoryConfigurationError, ParserConfigurationException, SAXException {
        this(cx, cy, w, 0.0f, ALG_LEFT, text, true, false);
    }

    /**
     * Konstruktor sa osnovnim atributima.
     *
     * @param cx X centra bounding box-a
     * @param cy Y centra bounding box-a
     * @param w Sirina bounding box-a
     * @param text tekst iz datog dokumenta
     * @param isFixedPoint da li se radi o objektu cija je pozicija fiksirana
     * @param isFixedSize da li se radi o objektu cija je velicina fiksirana
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public cgRichText(double cx, double cy, double w, String text, boolean isFixedPoint, boolean isFixedSize) throws FactoryConfigurationError, ParserConfigurationException, SAXException {
        this(cx, cy, w, 0.0f, ALG_LEFT, text, isFixedPoint, isFixedSize);
    }

    /**
     * Konstruktor sa dodatnim parametrom poravnanja teksta.
     *
     * @param cx X centra bounding box-a
     * @param cy Y centra bounding box-a
     * @param w Sirina bounding box-a
     * @param alignment vrsta poravnanja teksta
     * @param text tekst iz datog dokumenta
     * @param isFixedPoint da li se radi o objektu cija je pozicija fiksirana
     * @param isFixedSize  da li se radi o objektu cija je velicina fiksirana
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public cgRichText(double cx, double cy, double w, int alignment, String text, boolean isFixedPoint, boolean isFixedSize) throws FactoryConfigurationError, ParserConfigurationException, SAXException {
        this(cx, cy, w, 0.0f, alignment, text, isFixedPoint, isFixedSize);
    }

    /**
     * Glavni konstruktor sa svim parametrima
     *
     * @param cx X centra bounding box-a
     * @param cy Y centra bounding box-a
     * @param w Sirina bounding box-a
     * @param rotationAngle ugao rotacije
     * @param alignment vrsta poravnanja teksta
     * @param text tekst iz datog dokumenta
     * @param fixedPoint da li se radi o objektu cija je pozicija fiksirana
     * @param fixedSize  da li se radi o objektu cija je velicina fiksirana
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public cgRichText(double cx, double cy, double w, float rotationAngle, int alignment, String text, boolean fixedPoint, boolean fixedSize) throws FactoryConfigurationError, ParserConfigurationException, SAXException {
        super(cx, cy, w, 0, rotationAngle, alignment, fixedPoint, fixedSize);
        if (text == null) throw new IllegalArgumentException("the passed argument text can not be null");

        _recalc = true;
        _alg = alignment;

        // The text is stored only after a successful parse.
        _parser.parse(text, _defaultStyle, _lines);
        _text = text;

        // setuj vrednost posle parsiranja ovog teksta
        makeParagraphs(w);

    }

    /**
     * Ovom metodom se tekst promeni sa razlicitim stilovima sto ima za dozvoljavajuci se html ili nesto slicno.
     * Ovaj metod ce tekst progoniti kroz parser koji formatira i neophodnima podeli u paragraphe sa razlicitim
     * stilovima.
     *
     * @param text tekst koji ima formatting metode, pr: "hello <b>world</b>"
     *
     * @throws FactoryConfigurationError
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public void setText(String text) throws FactoryConfigurationError, ParserConfigurationException, SAXException {
        if (text == null) throw new IllegalArgumentException("the passed argument text can not be null");

        AbstractMap<Integer, ArrayList<cgRichTextItem>> lines = new TreeMap<Integer, ArrayList<cgRichTextItem>>();
        _parser.parse(text, _defaultStyle, lines);

        // The shape is hidden and invalidated while the old layout still defines its extent.
        // Visibility is restored and the shape invalidated again once the new size is known.
        boolean ov = isVisible();
        if (ov) {
            _setVisible(false);
            invalidateShape();
        }

        _recalc = true;

        // A fresh map is used so no paragraph of the previous text survives into the new layout.
        _lines = lines;
        _text = text;

        makeParagraphs(getBoundingBoxWidth());
        _setVisible(ov);
        invalidateShape();
    }

    public final
    @Override
    void render(cgShapeRenderer shr, cgRect bbox) {
        if (isVisible()) {
            cgRect _lBox, _rBox, _mBox, _dBox;
            _lBox = new cgRect();
            _rBox = new cgRect();
            _mBox = new cgRect();
            _dBox = new cgRect();

            cgTransformation _fittr = new cgTransformation();
            cgTransformation shrTr = shr.getTransformation();

            //
            // Transformisi bounding box objekta (ali bez rotacije, posto se za f-ju drawText
            // rotacija podesava). On sluzi izracunavanju udaljenosti text-layout-a od ivica
            // text objekta, zbog pravilnog prikaza proreda.
            //
            getBoundingBoxWithoutRotation(shrTr, _mBox);
            shrTr.transformRect(_mBox, _dBox);

            // The picking renderer only needs the device box. It returns before the size check, so
            // even tiny text stays pickable.
            if (shr instanceof cgPickingRenderer) {
                shr.draw(_dBox);
                return;
            }

            // ne renderuj onda kada objekat nije vidljiv
            if (Math.abs(_dBox.getWidth()) <= 1.0 || Math.abs(_dBox.getHeight()) <= 1.0)
                return;

            // tranformisi text layout red po red - real(device) box i logical box
            double y = _dBox.y;
            int size = _textLayouts.size();
            double x, w, h, bboxWidth = getBoundingBoxWidth();

            for (int i = 0; i < size; i++) {
                TextLayout textLayout = _textLayouts.get(i);
                Rectangle2D r2D = textLayout.getBounds();

                // posto text-layout sadrzi informaciju o transformacijama
                // MORAMO je zanemariti za racunanje transformacionog box-a
                // iz tog razloga se kreira novi logical box koji ce se dalje
                // transformisati matricom koja nema u sebi rotaciju
                _lBox.setRect(0, -textLayout.getAscent(), r2D.getWidth(), textLayout.getAscent() + textLayout.getDescent());
                x = _dBox.x;
                w = r2D.getWidth();
                h = textLayout.getAscent() + textLayout.getDescent();

                // ukoliko nije sizze in device space mora se skalirati i velicina
                // da bi se objekat prikazao kako treba
                if (!isSizeInDeviceSpace()) {
                    h = h * shrTr.getLengthToYRatioAt(getAnchor(shrTr));
                    w = w * shrTr.getLengthToXRatioAt(getAnchor(shrTr));
                }

                // ne renderuj onda kada objekat nije vidljiv
                if (Math.abs(w) > 1.0 && Math.abs(h) > 1.0) {

                    // Alignment offsets within the device box. For example, with width 200 and a
                    // line of 120, center adds 40 and right adds 80.
                    if (_alg != ALG_LEFT) {
                        if (_alg == ALG_CENTER) x = x + (_dBox.width - w) / 2;
                        else if (_alg == ALG_RIGHT) x = x + (_dBox.width - w);
                    }

                    _rBox.setRect(x, y, w, h);

                    // IMORTANT
                    // posto se za red teksta ne uzima y ascent + descent vec samo vrh bounding box-a
                    // potrebno je od visine smanjiti visinu troslova koja se nalazi ispod baseline-a (deo desenden-a)
                    // ovde se to nalazi oduzimanjem _gap-a od visine
                    _rBox.height -= _gap;

                    // ne renderuj onda kada objekat nije vidljiv
                    // manja od 1 je world velicina
                    if (Math.abs(_lBox.width) > 1.0 && Math.abs(_lBox.getHeight()) > 1.0) {

                        _fittr.setTransformation(_lBox, _rBox, false, false);

                        // crtanje i restauracija mogu se uraditi iskljucivo kroz za to predvidjene f-je  za
                        if (textLayout.isLeftToRight()) {
                            drawText(shr, 0.f, 0.f, _fittr, textLayout);
                        } else {
                            // A right-to-left layout is shifted by the box width minus the line
                            // width. For example, 300 - 180 gives x = 120.
                            drawText(shr, (float) (bboxWidth - _lBox.width), 0.f, _fittr, textLayout);
                        }
                    }
                }

                // y advances even for lines that were skipped, so later lines keep their
                // positions.
                y += h;
            }
        }
    }

    /**
     * Metoda override koja postavlja novu velicinu i ponovo kreira text layout-e
     * po novoj prosledjenoj sirini.
     *
     * @param width sirina bounding box-a
     * @param height visina bounding box-a
     */
    @Override
    public void setSize(double width, double height) {
        // This compares the raw arguments before negatives are clamped. An unchanged size skips
        // re-layout and repaint.
        if (getBoundingBoxWidth() == width && getBoundingBoxHeight() == height) return;

        if (width < 0) width = 0;
        if (height < 0) height = 0;

        boolean ov = isVisible();
        if (ov) {
            _setVisible(false);
            invalidateShape();
        }
        // The width must be stored before makeParagraphs, because recalcSize reads it back. The
        // passed height is never applied; recalcSize replaces it with the summed line heights.
        setBoundingBoxWidth(width); // odrzano na zbog validiranja

        makeParagraphs(width);
        _recalculate();

        _setVisible(ov);

        invalidateShape();
    }

    private void drawText(cgShapeRenderer shr, float x, float y, cgTransformation tr, TextLayout text) {
        // Without a Graphics2D nothing is drawn; this happens during picking, for example.
        if (shr.getGraphics() == null) return;

        Graphics2D g = shr.getGraphics();
        // Every branch below changes g's transform. It is restored at the end so later lines and
        // shapes are not drawn with the accumulated transforms.
        AffineTransform at = g.getTransform();
        cgRect lBox, dBox, mBox;

        // World origin and world size: the line box is mapped through tr to device space and then
        // back to world space, so it can be drawn under the world transform with the rotation
        // about the world anchor.
        if (!isOrgInDeviceSpace() && !isSizeInDeviceSpace()) {
            Rectangle2D r1 = text.getBounds();
            Rectangle2D r = new Rectangle2D.Double(0, -text.getAscent(), r1.getWidth(), text.getAscent() + text.getDescent());

            lBox = new cgRect(r.getX(), r.getY(), r.getX() + r.getWidth(), r.getY() + r.getHeight());
            dBox = tr.transformRect(lBox);
            mBox = shr.getTransformation().inverseTransform(dBox);

            // invertuj transformaciju ako je parametar vrtanja negativan
            if (shr.getTransformation().getScaleY() < 0) {
                mBox.y += mBox.height;
                mBox.height = -mBox.height;
            }

            g.transform(shr.getTransformation());
            g.rotate(getRotationAngle(), getAnchorX(), getAnchorY());
            g.transform(new cgTransformation(lBox, mBox, false, false));
            text.draw(g, x, y);

        } else if (isOrgInDeviceSpace() && !isSizeInDeviceSpace()) {
            Rectangle2D r1 = text.getBounds();
            Rectangle2D r = new Rectangle2D.Double(0, -text.getAscent(), r1.getWidth(), text.getAscent() + text.getDescent());

            lBox = new cgRect(r.getX(), r.getY(), r.getX() + r.getWidth(), r.getY() + r.getHeight());
            dBox = tr.transformRect(lBox);
            mBox = shr.getTransformation().inverseTransform(dBox);

            // The anchor is converted by the inverse transform before rotating, because the
            // rotation is applied after the world transform.
            cgRect anchor = new cgRect(getAnchorX(), getAnchorY(), getAnchorX(), getAnchorY());
            anchor = shr.getTransformation().inverseTransform(anchor);

            // invertuj transformaciju ako je parametar vrtanja negativan
            if (shr.getTransformation().getScaleY() < 0) {
                mBox.y += mBox.height;
                mBox.height = -mBox.height;
            }

            g.transform(shr.getTransformation());
            g.rotate(getRotationAngle(), anchor.x, anchor.y);
            g.transform(new cgTransformation(lBox, mBox, false, false));
            text.draw(g, x, y);


        } else if (!isOrgInDeviceSpace() && isSizeInDeviceSpace()) {
            // Size in device space: tr already maps to device pixels, so only the rotation about
            // the device anchor is added.
            Point2D.Double pt = getAnchor(shr.getTransformation());  // poloziti text u fiksnu tacku
            // The rotation direction is mirrored when the Y scale is negative, so the angle is
            // negated.
            double angle = (shr.getTransformation().getScaleY() >= 0) ? getRotationAngle() : -getRotationAngle(); // rotiraj pod datim uglom

            g.rotate(angle, pt.x, pt.y);
            g.transform(tr);
            text.draw(g, x, y);

        } else {

            Point2D.Double pt = getAnchor(shr.getTransformation());  // poloziti text u fiksnu tacku
            double angle = (shr.getTransformation().getScaleY() >= 0) ? getRotationAngle() : -getRotationAngle(); // rotiraj pod datim uglom

            g.rotate(angle, pt.x, pt.y);
            g.transform(tr);
            text.draw(g, x, y);
        }
        // reset transformacionih formi
        g.setTransform(at);
    }

    public final
    @Override
    cgRect getBoundingBox(cgTransformation tr) {
        // ako se promenio tekst, ponovo izracunaj velicinu
        if (_recalc) {
            // The size is recomputed lazily when _recalc was set by a text or attribute change.
            recalcSize();
        }
        return super.getBoundingBox(tr);
    }

    public final
    @Override
    cgRect getBoundingBoxWithoutRotation(cgTransformation tr) {
        // ako se promenio tekst, ponovo izracunaj velicinu
        if (_recalc) {
            recalcSize();
        }
        return super.getBoundingBoxWithoutRotation(tr);
    }

    public final
    @Override
    cgRect getBoundingBoxWithoutRotation(cgTransformation tr, cgRect bbox) {
        // ako se promenio tekst, ponovo izracunaj velicinu
        if (_recalc) {
            recalcSize();
        }
        return super.getBoundingBoxWithoutRotation(tr, bbox);
    }

    /**
     * Postavi velicinu gap-a koji se oduzima od visine svakog reda teksta.
     *
     * @param gap vrednost koja definise velicinu razmaka
     */
    public final void setGap(double gap) {
        // This does not invalidate or set _recalc; it takes effect at the next render.
        _gap = gap;
    }

    /**
     * Vraca vrednost koja predstavja velicinu "gap-a" izmedju delova teksta.
     *
     * @return vrednost velicine razmaka
     */
    public final double getGap() {
        return _gap;
    }

    public final int getTextAlignment() {
        return _alg;
    }

    /**
     * Override za postavljanje atributa koji ponovo vrsi parsiranje teksta.
     */
    @Override
    public final void setAttribute(cgAttribute attr) {
        // A null attribute skips re-parsing but is still passed to super.
        if (attr != null) {
            _recalc = true;

            // The lines are cleared before parsing. If the parse fails, the object is left with no
            // lines until the next successful parse.
            _lines.clear();
            _defaultAttribute = attr;
            _defaultStyle = new cgRichTextStyle(_defaultAttribute);

            try {
                _parser.parse(_text, _defaultStyle, _lines);
            } catch (Exception ex) {
                // Parser exceptions are wrapped because setAttribute cannot declare checked
                // exceptions.
                throw new RuntimeException("Method setAttribute() failed. Unexpected exception while parsing html.", ex);
            }

            makeParagraphs(getBoundingBoxWidth());
        }
        super.setAttribute(attr);
    }

    public final void refresh() {
        _recalculate();
    }

    /**
     * This returns the live field, not a copy, so callers see every later rebuild.
     */
    ArrayList<TextLayout> getTextLayouts() {
        return _textLayouts;
    }

    /**
     * Konvertuje linije u paragrafe sa wrap-ovanjem na zadatu sirinu
     * i ponovo izracunava velicinu bounding box-a
     *
     * @param w sirina
     */
    private void makeParagraphs(double w) {
        // A TreeMap iterates in ascending key order, so paragraphs are laid out top to bottom in
        // key order.
        Set set = _lines.entrySet();
        Iterator iter = set.iterator();

        // The list is cleared once here; breakToLines only appends to it.
        _textLayouts.clear();   // resetuj listu

        while (iter.hasNext()) {
            Map.Entry me = (Map.Entry) iter.next();
            ArrayList<cgRichTextItem> curList = (ArrayList<cgRichTextItem>) me.getValue();
            breakToLines(curList, w);
        }

        recalcSize();
    }

    /**
     * Lomi stringove u listu sa podrskom wrapping-a a na osnovu odredjene sirine
     *
     * @param list lista stringova
     * @param w    sirina
     */
    private void breakToLines(ArrayList<cgRichTextItem> list, double w) {
        cgRichTextItem item;
        String string;
        int begin = 0, end = 0;
        int size = list.size();
        StringBuffer buffer = new StringBuffer();

        //
        // Napravi jedan string od svih item-a sa datim indeksima
        // kako bi se pravilno i precizno pozicionirala iteracija
        for (int i = 0; i < size; i++) {
            item = list.get(i);
            string = item.getText();
            buffer.append(string);
        }

        // Every item must have non-empty text. AttributedString.addAttribute rejects an empty
        // range, and LineBreakMeasurer rejects empty text, so an empty paragraph or item throws
        // here.
        AttributedString aString = new AttributedString(buffer.toString());

        //
        // Postavi atribute na svaki navedeni deo
        for (int i = 0; i < size; i++) {
            item = list.get(i);
            string = item.getText();
            end = begin + string.length();

            aString.addAttribute(TextAttribute.FONT, item.getAttribute().getFont(), begin, end);
            aString.addAttribute(TextAttribute.FOREGROUND, item.getAttribute().getLineColor(), begin, end);
            begin = end;
        }

        AttributedCharacterIterator characterIterator = aString.getIterator();

        //
        // Kreiraj merac koji ce lomiti string na lokacije koje zadovoljavaju wrapping.
        // Ya formata teksta, koristiti radni kontext na osnovu zadatih _renderingHints
        boolean antiAlias = JCarnac.getRenderingHints().containsValue(RenderingHints.VALUE_ANTIALIAS_ON);
        boolean fracMetrics = JCarnac.getRenderingHints().containsValue(RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        FontRenderContext frc = new FontRenderContext(null, antiAlias, fracMetrics);
        LineBreakMeasurer measurer = new LineBreakMeasurer(characterIterator, frc);

        //
        // Lomi string na liste konsekutivnih layout-a
        // Dodaj ih u listu
        while (measurer.getPosition() < characterIterator.getEndIndex()) {
            TextLayout textLayout = measurer.nextLayout((float) w);

            _textLayouts.add(textLayout);
        }
    }

    /**
     * Uradi proracun velicine teksta na osnovu text layout-a.
     */
    private void recalcSize() {
        // The width is kept as set; only the height is derived. For example, two lines with ascent
        // 12 and descent 3 give h = 30, and no lines give h = 0.
        double w = 0, h = 0;

        int size = _textLayouts.size();
        w = getBoundingBoxWidth();
        for (int i = 0; i < size; i++) {
            TextLayout textLayout = _textLayouts.get(i);
            h = h + textLayout.getAscent() + textLayout.getDescent();
        }

        setBoundingBoxWidth(w);
        setBoundingBoxHeight(h);
        _recalculate();

        // This is the only place the dirty flag is cleared.
        _recalc = false;
    }
}
