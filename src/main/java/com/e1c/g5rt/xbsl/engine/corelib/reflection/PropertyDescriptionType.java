/*
 * Defines the single PropertyDescription type instance. Its qualified names place it in the
 * standard reflection namespace under an English and a Russian name, and its unique id is a fixed
 * string.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

public class PropertyDescriptionType extends G5SimpleType {

	public static PropertyDescriptionType INSTANCE = new PropertyDescriptionType();
	private static QNames qnames = QNames.create(StdBaseNs.STD_REFLECTION, "PropertyDescription", "ОписаниеСвойства");

	private PropertyDescriptionType() {
	}

	@Override
	public String getUniqueId() {
		return "PropertyDescription";
	}

	@Override
	public QNames getQNames() {
		return qnames;
	}

}
