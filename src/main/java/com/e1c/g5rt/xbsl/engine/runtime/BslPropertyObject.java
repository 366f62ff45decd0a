/*
 * Objects whose named properties can be read, written and listed as a map; their runtime type is
 * their BSL object type.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.xbsl.api.BslObjectType;

import java.util.Map;

public interface BslPropertyObject extends IG5TypeHolder {
	Object getProperty(String name); 
	void setProperty(String name, Object value);
	Map<String, Object> getProperties();
	BslObjectType getObjectType();

	@Override
	default IG5Type getG5Type() {
		return getObjectType();
	}
}
