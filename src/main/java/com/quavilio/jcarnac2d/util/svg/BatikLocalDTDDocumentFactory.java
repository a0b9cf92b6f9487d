/*
 * Overrides entity resolution in Batik's SAX document factory. A static table, loaded once in the
 * class initialiser, maps public ids to DTD resource paths. resolveEntity looks up the public id
 * and returns the matching class-path resource when there is one. Otherwise it logs the entity and
 * returns empty input. If the table cannot be read, it stays empty and every entity resolves to
 * empty text.
 */
package com.quavilio.jcarnac2d.util.svg;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A Batik SVG document factory that never goes to the network for a DTD or an entity: the SVG
 * DTDs come from Batik's own jar, anything else is replaced by an empty text and logged.
 */
public class BatikLocalDTDDocumentFactory extends SAXSVGDocumentFactory {

    /**
     * Static and replaceable through setLogger, so one logger serves all instances.
     */
    private static Logger _logger = Logger.getLogger(BatikLocalDTDDocumentFactory.class.getName());

    /** The DTD resource of each SVG public id, as listed in Batik's dtdids.properties. */
    private static final Properties _dtdIds = new Properties();

    static {
        try {
            // The path is relative to SAXSVGDocumentFactory's package, so the table comes from
            // Batik's jar. A missing resource leaves the table empty without any warning.
            InputStream in = SAXSVGDocumentFactory.class.getResourceAsStream("resources/dtdids.properties");
            if (in != null) {
                _dtdIds.load(in);
                in.close();
            }
        } catch (IOException e) {
            _logger.warning("SVG DTD table cannot be read: " + e);
        }
    }

    /**
     * @param parserClassName the SAX parser class, or null for the JDK's
     */
    public BatikLocalDTDDocumentFactory(String parserClassName) {
        super(parserClassName);
    }

    /**
     * Any warning from the static initialiser has already gone to the default logger before this
     * can be called.
     */
    public static void setLogger(Logger logger) {
        _logger = logger;
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // Keys are systemId. followed by the public id with spaces replaced by underscores; for
        // example, public id A B is looked up as systemId.A_B. A null public id always falls
        // through to the empty input.
        String dtd = publicId == null ? null : _dtdIds.getProperty("systemId." + publicId.replace(' ', '_'));
        // The table's value is a resource path resolved against SAXSVGDocumentFactory, the same
        // way as the table itself.
        URL url = dtd == null ? null : SAXSVGDocumentFactory.class.getResource(dtd);
        if (url != null)
            return new InputSource(url.toString());
        _logger.info("Entity " + publicId + " " + systemId + " is not loaded");
        // An empty reader rather than null, since under SAX a null result makes the parser open
        // the system id itself.
        return new InputSource(new StringReader(""));
    }
}
