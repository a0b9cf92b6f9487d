/*
 * Adapts a StreamPrintService by forwarding each service, disposal and output-format call to the
 * wrapped instance. Because it must extend the abstract StreamPrintService class, it cannot also
 * extend PrintServiceWrapper, so it repeats those forwarding methods. As in that wrapper,
 * isAttributeValueSupported turns a NullPointerException from the service into a SEVERE log entry
 * and a false result.
 */
package com.quavilio.jcarnac2d.view;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeListener;

/**
 * equals and hashCode are not overridden, so identity comparison distinguishes this wrapper from
 * the wrapped service.
 */
class StreamPrintServiceWrapper extends StreamPrintService {
	private StreamPrintService _service;

	public StreamPrintServiceWrapper(StreamPrintService service) {
		// The superclass stores the wrapped service's stream, so the inherited getOutputStream
		// returns that same stream. A null service throws here before any forwarding is set up.
		super(service.getOutputStream());
		_service = service;
	}

	public void addPrintServiceAttributeListener(
			PrintServiceAttributeListener listener) {

		_service.addPrintServiceAttributeListener(listener);
	}

	public DocPrintJob createPrintJob() {
		return _service.createPrintJob();
	}

	public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
		return _service.getAttribute(category);
	}

	public PrintServiceAttributeSet getAttributes() {
		return _service.getAttributes();
	}

	public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
		return _service.getDefaultAttributeValue(category);
	}

	public String getName() {
		return _service.getName();
	}

	public ServiceUIFactory getServiceUIFactory() {
		return _service.getServiceUIFactory();
	}

	public Class<?>[] getSupportedAttributeCategories() {
		return _service.getSupportedAttributeCategories();
	}

	public Object getSupportedAttributeValues(Class<? extends Attribute> category,
			DocFlavor flavor, AttributeSet attributes) {
		return _service.getSupportedAttributeValues(category, flavor, attributes);
	}

	public DocFlavor[] getSupportedDocFlavors() {
		return _service.getSupportedDocFlavors();
	}

	public AttributeSet getUnsupportedAttributes(DocFlavor flavor,
			AttributeSet attributes) {
		return _service.getUnsupportedAttributes(flavor, attributes);
	}

	public boolean isAttributeCategorySupported(
			Class<? extends Attribute> category) {
		return _service.isAttributeCategorySupported(category);
	}

	public boolean isAttributeValueSupported(Attribute attrval,
			DocFlavor flavor, AttributeSet attributes) {
		// False is the answer returned when the wrapped service throws a NullPointerException.
		boolean result = false;
		try {
			result = _service.isAttributeValueSupported(attrval, flavor,
					attributes);
		} catch (java.lang.NullPointerException e) {
			// Logged under the cgPrinter logger name, the same name the plain wrapper uses, so
			// both wrappers' messages land in one logger.
			Logger
					.getLogger(cgPrinter.class.getName())
					.log(
							Level.SEVERE,
							"You are running a Java Virtual Machine with the print service bug,\n see http://bugs.sun.com/bugdatabase/view_bug.do?bug_id=6633656.\n We recommend that you update this virtual machine.");
			return result;
		}
		return result;
	}

	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return _service.isDocFlavorSupported(flavor);
	}

	public void removePrintServiceAttributeListener(
			PrintServiceAttributeListener listener) {
		_service.removePrintServiceAttributeListener(listener);
	}

	/**
	 * Disposal state lives only in the wrapped service. Disposing either the wrapper or the
	 * service directly therefore shows up the same way through isDisposed here.
	 */
	public void dispose() {
		_service.dispose();
	}

	public boolean isDisposed() {
		return _service.isDisposed();
	}

	public String getOutputFormat() {
		return _service.getOutputFormat();
	}
}
