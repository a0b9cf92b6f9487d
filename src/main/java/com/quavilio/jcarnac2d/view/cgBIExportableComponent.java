/*
 * Exportable component that renders itself into a new or a supplied BufferedImage.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.image.BufferedImage;

public interface cgBIExportableComponent extends cgExportableComponent{
	
	BufferedImage exportToBI();
	BufferedImage exportToBI(int type);
	void exportContentToBI(BufferedImage bi);

}
