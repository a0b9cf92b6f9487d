/*
 * Turns marked-up text into styled runs grouped by paragraph. parse wraps the text in a root
 * element and feeds it to a SAX parser, whose callbacks share a stack of styles and a paragraph
 * counter. Each start tag pushes a copy of the top style, changed by that tag, and each end tag
 * pops it, so text always takes the style of its innermost enclosing tag. Character data becomes
 * an item with the top style under the current paragraph number, and br and p move that number on.
 */
package com.quavilio.jcarnac2d.model.shapes;

import java.awt.Color;
import java.awt.Font;
import java.io.StringReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the HTML-like markup of cgRichText with the JDK's SAX parser. The text must be well-formed
 * XML once wrapped in a root element. Tags (any case): b or strong for bold, i or em for italic,
 * font with the attributes face, size (points) and color (as "#ff0000"), and br or p, which start
 * a new paragraph. For example, "hello &lt;b&gt;world&lt;/b&gt;" gives one paragraph with the
 * items "hello " in the default style and "world" in bold.
 */
class cgRichTextParser {

    /**
     * Adds the items of text to out, keyed by paragraph number from 0. Empty runs and empty
     * paragraphs are left out.
     */
    void parse(String text, cgRichTextStyle deflt, final AbstractMap<Integer, ArrayList<cgRichTextItem>> out)
            throws FactoryConfigurationError, ParserConfigurationException, SAXException {
        // The caller's default sits at the bottom of the stack. The root element pushes a copy
        // above it and pops it again, so peek never finds the stack empty during parsing.
        final LinkedList<cgRichTextStyle> styles = new LinkedList<cgRichTextStyle>();
        styles.push(deflt);
        DefaultHandler handler = new DefaultHandler() {
            private int _paragraph = 0;

            // qName is used because the factory is not namespace-aware, and then localName may be
            // empty. Unknown tags, the root included, push an unchanged copy, so every end tag has
            // something to pop.
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                String tag = qName.toLowerCase();
                cgRichTextStyle s = new cgRichTextStyle(styles.peek());
                if (tag.equals("b") || tag.equals("strong")) {
                    s._style |= Font.BOLD;
                } else if (tag.equals("i") || tag.equals("em")) {
                    s._style |= Font.ITALIC;
                } else if (tag.equals("font")) {
                    for (int i = 0; i < atts.getLength(); i++) {
                        String name = atts.getQName(i).toLowerCase();
                        String value = atts.getValue(i);
                        if (name.equals("face")) {
                            s._family = value;
                        } else if (name.equals("size")) {
                            // A size or colour that is not a number throws NumberFormatException,
                            // which leaves parse uncaught; items added before that stay in out.
                            s._size = Integer.parseInt(value.trim());
                        } else if (name.equals("color")) {
                            s._color = Color.decode(value.trim());
                        }
                    }
                } else if (tag.equals("br") || tag.equals("p")) {
                    // br adds no item of its own, and its end tag only pops the copy pushed below,
                    // so an empty br changes nothing but the paragraph.
                    newParagraph();
                }
                styles.push(s);
            }

            public void endElement(String uri, String localName, String qName) {
                styles.pop();
                // p also moves on at its end, so text after the closing tag starts its own
                // paragraph: "a<p>b</p>c" gives 0 "a", 1 "b", 2 "c".
                if (qName.equalsIgnoreCase("p")) {
                    newParagraph();
                }
            }

            public void characters(char[] ch, int start, int length) {
                if (length == 0) {
                    return;
                }
                // The SAX parser may deliver one text run in several calls; each call adds its own
                // item with the same style.
                ArrayList<cgRichTextItem> items = out.get(_paragraph);
                if (items == null) {
                    items = new ArrayList<cgRichTextItem>();
                    out.put(_paragraph, items);
                }
                items.add(new cgRichTextItem(new String(ch, start, length), styles.peek()));
            }

            /** Only a paragraph that got text moves the number on, so none stays empty. */
            private void newParagraph() {
                // Repeated breaks collapse: in "a<br/><br/>b" the first br moves from 0 to 1, the
                // second finds 1 empty and stays, so "b" is paragraph 1.
                if (out.containsKey(_paragraph)) {
                    _paragraph++;
                }
            }
        };
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(
                    new InputSource(new StringReader("<text>" + text + "</text>")), handler);
        } catch (java.io.IOException e) {
            // A StringReader does not fail.
            throw new SAXException(e);
        }
    }
}
