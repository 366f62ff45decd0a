/*
 * Finds type specs by name, combining built-in types with specs from the findExtraSpecs hook,
 * which returns an empty list here.
 */
package com.e1c.g5rt.xbsl.engine.util;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.collections.G5Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TypeSpecLookup implements ITypeSpecByNameProvider {

	public List<G5TypeSpec> findSpecs(Name name) {
		List<G5TypeSpec> specs;
		G5TypeSpec builtInSpec = BuiltinTypeRegistry.findSpec(name);
		if (builtInSpec == null) {
			specs = findExtraSpecs(name);
		} else {
			specs = Collections.singletonList(builtInSpec);
			// A qualified name that resolves to a built-in type stops there. A plain name also
			// collects extra specs, so it may yield several candidates.
			if (!(name instanceof QName)) {
				specs = G5Lists.<G5TypeSpec> concat(specs, findExtraSpecs(name));
			}
		}
		return specs;
	}

	protected List<G5TypeSpec> findExtraSpecs(Name name) {
		return Collections.<G5TypeSpec> emptyList();
	}

	@Override
	public Collection<G5TypeSpec> findByName(Name name) {
		return findSpecs(name);
	}

}
