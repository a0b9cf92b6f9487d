package com.quavilio.jcarnac2d.model.svg.sac;

import com.quavilio.jcarnac2d.model.svg.CSSHandler;
import com.quavilio.jcarnac2d.model.svg.CSSLexeme;
import com.quavilio.jcarnac2d.model.svg.CSSParser;
import com.quavilio.jcarnac2d.model.svg.SVGException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.Parser;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorList;

/**
 * A SAC implementation of CSSParser interface along with a SAC document
 * handler forwarding to a CSSHandler.
 * 
 */
public class SACAdapter implements CSSParser {

	/** The SAC parser */
	private Parser _sac;

	/**
	 * A SAC document handler forwarding to a CSSHandler.
	 * 
	 */
	private class SACHandlerAdapter implements DocumentHandler {

		/** The CSSHandler associated with the CSSParser */
		private CSSHandler _handler;

		/**
		 * Constructor of <code>SACHandlerAdapter</code> class.
		 * 
		 * @param handler
		 *            The CSSHandler associated with the CSSParser
		 */
		public SACHandlerAdapter(CSSHandler handler) {
			super();
			_handler = handler;
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#startDocument(org.w3c.css.sac.InputSource)
		 */
		public void startDocument(InputSource inputSource) throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#endDocument(org.w3c.css.sac.InputSource)
		 */
		public void endDocument(InputSource inputSource) throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#comment(java.lang.String)
		 */
		public void comment(String comment) throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#ignorableAtRule(java.lang.String)
		 */
		public void ignorableAtRule(String atRule) throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#namespaceDeclaration(java.lang.String,
		 *      java.lang.String)
		 */
		public void namespaceDeclaration(String prefix, String uri)
				throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#importStyle(java.lang.String,
		 *      org.w3c.css.sac.SACMediaList, java.lang.String)
		 */
		public void importStyle(String uri, SACMediaList mediaList,
				String defaultNamespaceURI) throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#startMedia(org.w3c.css.sac.SACMediaList)
		 */
		public void startMedia(SACMediaList mediaList) throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#endMedia(org.w3c.css.sac.SACMediaList)
		 */
		public void endMedia(SACMediaList mediaList) throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#startPage(java.lang.String,
		 *      java.lang.String)
		 */
		public void startPage(String name, String pseudoPage)
				throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#endPage(java.lang.String,
		 *      java.lang.String)
		 */
		public void endPage(String name, String pseudoPage) throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#startFontFace()
		 */
		public void startFontFace() throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#endFontFace()
		 */
		public void endFontFace() throws CSSException {
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#startSelector(org.w3c.css.sac.SelectorList)
		 */
		public void startSelector(SelectorList selectorList)
				throws CSSException {
			// Begin and end get lists built the same way from the selectors.
			_handler.beginStyles(prepareSelectorList(selectorList));
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#endSelector(org.w3c.css.sac.SelectorList)
		 */
		public void endSelector(SelectorList selectorList) throws CSSException {
			_handler.endStyles(prepareSelectorList(selectorList));
		}

		/**
		 * Collects the names of the selectors in the list.
		 * 
		 * @param selectorList The list of selectors to be processed.
		 * @return The attribute condition values and element names.
		 */
		private List<String> prepareSelectorList(SelectorList selectorList) {
			// Conditional selectors add only their attribute condition value, so ".a" and "rect.a"
			// both add "a". Combined conditions, combinators and other selector types add nothing,
			// and the list may be empty.
			List<String> list = new ArrayList<String>();

			for (int i = 0; i < selectorList.getLength(); i++) {
				Selector s = selectorList.item(i);
				if (s instanceof ConditionalSelector) {
					Condition cond = ((ConditionalSelector) s).getCondition();
					if (cond instanceof AttributeCondition) {
						String name = ((AttributeCondition) cond).getValue();
						list.add(name);
					}
				} else if ((s.getSelectorType() == org.w3c.css.sac.Selector.SAC_ELEMENT_NODE_SELECTOR)
						&& (s instanceof ElementSelector)) {
					// Plain element selectors add their local name.
					String name = ((ElementSelector) s).getLocalName();
					list.add(name);
				}
			}
			return list;
		}

		/**
		 * @see org.w3c.css.sac.DocumentHandler#property(java.lang.String,
		 *      org.w3c.css.sac.LexicalUnit, boolean)
		 */
		public void property(String name, LexicalUnit lexicalUnit,
				boolean important) throws CSSException {
			// The important flag is dropped; the handler cannot tell important declarations apart.
			_handler.property(name, new SACLexicalUnit(lexicalUnit));
		}
	}

	/**
	 * A SAC implementation of CSSLexeme interface.
	 * 
	 */
	private class SACLexicalUnit implements CSSLexeme {

		/** A SAC lexical unit */
		private LexicalUnit _u;

		/**
		 * Constructor of <code>SACLexicalUnit</code> class.
		 * 
		 * @param u
		 *            A SAC lexical unit
		 */
		public SACLexicalUnit(LexicalUnit u) {
			super();
			// Each navigation call returns a new wrapper, so two calls never give the same object.
			_u = u;
		}

		/**
		 * @see com.quavilio.jcarnac2d.model.svg.CSSLexeme#getLexicalUnitType()
		 */
		public short getLexicalUnitType() {
			// Identifiers come back as strings, the type the font-size keywords are read as.
			if (_u.getLexicalUnitType() == LexicalUnit.SAC_IDENT)
				return LexicalUnit.SAC_STRING_VALUE;
			return _u.getLexicalUnitType();
		}

		/**
		 * @see com.quavilio.jcarnac2d.model.svg.CSSLexeme#getNextLexicalUnit()
		 */
		public CSSLexeme getNextLexicalUnit() {
			LexicalUnit u = _u.getNextLexicalUnit();
			// The end of the chain maps to null rather than to a wrapper around null.
			if (u == null)
				return null;
			return new SACLexicalUnit(u);
		}

		/**
		 * @see com.quavilio.jcarnac2d.model.svg.CSSLexeme#getPreviousLexicalUnit()
		 */
		public CSSLexeme getPreviousLexicalUnit() {
			LexicalUnit u = _u.getPreviousLexicalUnit();
			if (u == null)
				return null;
			return new SACLexicalUnit(u);
		}

		/**
		 * @see com.quavilio.jcarnac2d.model.svg.CSSLexeme#getIntegerValue()
		 */
		public int getIntegerValue() {
			return _u.getIntegerValue();
		}

		/**
		 * @see com.quavilio.jcarnac2d.model.svg.CSSLexeme#getFloatValue()
		 */
		public float getFloatValue() {
			// Integers also give their float value, the way stop offsets such as "0" are read.
			if (_u.getLexicalUnitType() == LexicalUnit.SAC_INTEGER)
				return _u.getIntegerValue();
			return _u.getFloatValue();
		}

		/**
		 * @see com.quavilio.jcarnac2d.model.svg.CSSLexeme#getDimensionUnitText()
		 */
		public String getDimensionUnitText() {
			return _u.getDimensionUnitText();
		}

		/**
		 * @see com.quavilio.jcarnac2d.model.svg.CSSLexeme#getFunctionName()
		 */
		public String getFunctionName() {
			return _u.getFunctionName();
		}

		/**
		 * @see com.quavilio.jcarnac2d.model.svg.CSSLexeme#getParameters()
		 */
		public CSSLexeme getParameters() {
			LexicalUnit u = _u.getParameters();
			if (u == null)
				return null;
			return new SACLexicalUnit(u);
		}

		/**
		 * @see com.quavilio.jcarnac2d.model.svg.CSSLexeme#getStringValue()
		 */
		public String getStringValue() {
			// Numbers give their text, the way font-weight 700 and a stroke-dasharray are read.
			if (_u.getLexicalUnitType() == LexicalUnit.SAC_INTEGER)
				return String.valueOf(_u.getIntegerValue());
			if (_u.getLexicalUnitType() >= LexicalUnit.SAC_REAL
					&& _u.getLexicalUnitType() <= LexicalUnit.SAC_PERCENTAGE)
				return String.valueOf(_u.getFloatValue());
			return _u.getStringValue();
		}

		/**
		 * @see com.quavilio.jcarnac2d.model.svg.CSSLexeme#getSubValues()
		 */
		public CSSLexeme getSubValues() {
			LexicalUnit u = _u.getSubValues();
			if (u == null)
				return null;
			return new SACLexicalUnit(u);
		}
	}

	/**
	 * Constructor of <code>SACAdapter</code> class.
	 * 
	 * @param sac
	 *            The SAC parser
	 */
	public SACAdapter(Parser sac) {
		// Parsing events reach a CSSHandler only after setCSSHandler has been called.
		super();
		_sac = sac;
	}

	/**
	 * @see com.quavilio.jcarnac2d.model.svg.CSSParser#setCSSHandler(com.quavilio.jcarnac2d.model.svg.CSSHandler)
	 */
	public void setCSSHandler(CSSHandler documentHandler) {
		// Null clears the SAC handler instead of wrapping a null handler.
		if (documentHandler == null)
			_sac.setDocumentHandler(null);
		else
			_sac.setDocumentHandler(new SACHandlerAdapter(documentHandler));
	}

	/**
	 * Creates an instance of the InputSource for a certain value.
	 * 
	 * @param value
	 *            The value for which the instance of the InputSource has to be
	 *            created.
	 * @return
	 *            the InputSource for a certain value.
	 */
	private InputSource createStringSource(String value) {
		InputSource is = new InputSource(new StringReader(value));
		// The CSS text itself is used as the source title.
		is.setTitle(value);
		return is;
	}

	/**
	 * @see com.quavilio.jcarnac2d.model.svg.CSSParser#parseExternalStyleSheet(java.lang.String)
	 */
	public void parseExternalStyleSheet(String uri) throws SVGException {
		try {
			// The uri goes to the SAC parser unchanged. CSS and I/O failures are both rethrown as
			// SVGException.
			_sac.parseStyleSheet(uri);
		} catch (CSSException e) {
			throw new SVGException(e);
		} catch (IOException e) {
			throw new SVGException(e);
		}
	}

	/**
	 * @see com.quavilio.jcarnac2d.model.svg.CSSParser#parseInternalStyleSheet(java.lang.String)
	 */
	public void parseInternalStyleSheet(String css) throws SVGException {
		try {
			_sac.parseStyleSheet(createStringSource(css));
		} catch (CSSException e) {
			throw new SVGException(e);
		} catch (IOException e) {
			throw new SVGException(e);
		}
	}

	/**
	 * @see com.quavilio.jcarnac2d.model.svg.CSSParser#parsePropertyValue(java.lang.String)
	 */
	public CSSLexeme parsePropertyValue(String value) {
		// Unlike the other parse methods, failures give null instead of an exception, so callers
		// must check for null.
		try {
			return new SACLexicalUnit(_sac
					.parsePropertyValue(createStringSource(value)));
		} catch (CSSException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @see com.quavilio.jcarnac2d.model.svg.CSSParser#parseStyleDeclaration(java.lang.String)
	 */
	public void parseStyleDeclaration(String value) throws SVGException {
		try {
			// Declarations are reported as properties to the handler set by setCSSHandler.
			_sac.parseStyleDeclaration(createStringSource(value));
		} catch (CSSException e) {
			throw new SVGException(e);
		} catch (IOException e) {
			throw new SVGException(e);
		}
	}
}
