/*
 * Yields a value's presentation for a given process.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.IBslProcess;

public interface PresentationOperations<TObject> {
  String getPresentation(TObject context, IBslProcess process);
}
