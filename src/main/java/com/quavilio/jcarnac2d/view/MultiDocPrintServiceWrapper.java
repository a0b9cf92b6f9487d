/*
 * Adds multi-document job creation to the delegating print-service wrapper, keeping a typed
 * reference to the same wrapped service.
 */
package com.quavilio.jcarnac2d.view;

import javax.print.MultiDocPrintJob;
import javax.print.MultiDocPrintService;

class MultiDocPrintServiceWrapper extends PrintServiceWrapper implements
		MultiDocPrintService {
	private MultiDocPrintService _service;
	

	public MultiDocPrintServiceWrapper(MultiDocPrintService service) {
		super(service);
		_service = service;
	}

	public MultiDocPrintJob createMultiDocPrintJob() {
		return _service.createMultiDocPrintJob();
	}

}
