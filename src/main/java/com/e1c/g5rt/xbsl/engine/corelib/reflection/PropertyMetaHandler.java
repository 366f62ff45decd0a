/*
 * Lists what a PropertyDescription value needs from its backing property object: its name, types,
 * read-only flag and annotations, reading and writing its value on a target object, and a string
 * form. These come on top of the presentation operations it inherits.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.PresentationOperations;

public interface PropertyMetaHandler<TProp> extends PresentationOperations<TProp> {

	Term getName(TProp property);

	IG5ReadableSet<IG5Type> getTypes(TProp property);

	boolean isReadOnly(TProp property);

	IG5ReadableSet<G5Annotation> getAnnotations(TProp property);

	Object getValue(TProp property, Object target, IBslProcess process);

	void setValue(TProp property, Object target, Object value, IBslProcess process);

    String toString(TProp property);


}
