/*
 * Container whose image export sizes a BufferedImage from its export size and lets each
 * image-capable child draw into it in list order.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

public class cgBIExportableContainer extends cgExportableContainer implements
		cgBIExportableComponent {

	public void add(cgBIExportableComponent comp, int x, int y) {
		super.add(comp, x, y);
	}

	@Override
	public final BufferedImage exportToBI() {
		return exportToBI(BufferedImage.TYPE_INT_ARGB);
	}

	@Override
	public final BufferedImage exportToBI(int imageType) {
		// Export bounds are reset from the export size on each call, replacing any earlier bounds.
		setExportBounds(new Rectangle(getExportSize()));
		int w = getExportBounds().width;
		int h = getExportBounds().height;
		// A zero or negative size yields a 1x1 image instead, since BufferedImage rejects such
		// dimensions; no child draws in that case.
		if (w > 0 && h > 0) {
			BufferedImage bi = new BufferedImage(w, h, imageType);
			exportContentToBI(bi);
			return bi;
		} else {
			// create stub BufferedImage
			return new BufferedImage(1, 1, imageType);
		}
	}

	@Override
	public void exportContentToBI(BufferedImage bi) {
		List<cgExportableComponent> components = getExportableComponent();
		// Children that cannot export to an image are skipped without notice.
		for (int i = 0; i < components.size(); i++) {
			cgExportableComponent comp = components.get(i);
			if (comp instanceof cgBIExportableComponent) {
				((cgBIExportableComponent) comp).exportContentToBI(bi);
			}
		}
	}
}
