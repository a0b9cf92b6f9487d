/*
 * Declares a three-step CGM export: a prolog for given bounds, then a component's content, then an
 * epilog.
 */
package com.quavilio.jcarnac2d.cgm;

import com.quavilio.jcarnac2d.util.cgRect;

import java.io.IOException;

public interface cgCGMEncoder
{
    public void exportProlog(cgRect exportBounds) throws IOException;
    public void exportContent(cgCGMExportableComponent exportBounds) throws IOException;
    public void exportEpilog() throws IOException;
}
