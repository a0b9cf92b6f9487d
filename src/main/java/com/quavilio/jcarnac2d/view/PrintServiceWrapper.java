/*
 * Wraps a PrintService and forwards every PrintService call to it unchanged, so the wrapper can be
 * used wherever a PrintService is expected. The only added behaviour is in
 * isAttributeValueSupported. There a NullPointerException from the wrapped service is caught,
 * logged at SEVERE and reported as false.
 */
package com.quavilio.jcarnac2d.view;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeListener;

/**
 * equals, hashCode and toString are not forwarded. Under Object's identity equality, two wrappers
 * around the same service compare unequal, and neither equals the service itself.
 */
class PrintServiceWrapper implements PrintService {

	private PrintService _service;
	
	/**
	 * The service is not checked for null here; a null service only fails once a forwarded call
	 * throws.
	 */
	public PrintServiceWrapper(PrintService service)
	{
		_service = service;
	}
	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		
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

	public Object getDefaultAttributeValue(
			Class<? extends Attribute> category) {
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

	public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
		return _service.isAttributeCategorySupported(category);
	}

	public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor,
			AttributeSet attributes) {
		// Starts as false so that the catch path reports the value as unsupported.
		boolean result = false;
		try{
		result = _service.isAttributeValueSupported(attrval, flavor, attributes);
		}catch(java.lang.NullPointerException e)
		{
			// Only NullPointerException is absorbed; any other runtime exception from the service
			// still reaches the caller. The logger is named after cgPrinter, not this class, so
			// logging settings for cgPrinter govern this message.
			Logger.getLogger(cgPrinter.class.getName()).log(Level.SEVERE,"You are running a Java Virtual Machine with the print service bug,\n see http://bugs.sun.com/bugdatabase/view_bug.do?bug_id=6633656.\n We recommend that you update this virtual machine.");
			return result;
		}
		return result;
	}

	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return _service.isDocFlavorSupported(flavor);
	}

	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		_service.removePrintServiceAttributeListener(listener);
	}

}
