/*
 * Script operations on G5Version: parsing from a string, reading the qualifier and numeric
 * segments, and producing text. Parsing relies on G5Version.tryParse and turns its null result
 * into an IllegalFormatBslException naming the input. The Object-typed overrides cast to G5Version
 * and delegate.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.impl.G5ReadableArray;
import com.e1c.g5rt.types.vals.G5Version;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.VersionOperations;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class VersionFunctions implements VersionOperations {

    @Override
    public G5Version parseVersion(String str) {
        var version = G5Version.tryParse(str);
        if (version != null) {
            return version;
        }
        throw new IllegalFormatBslException(IMessageList.Messages.str__0__is_not_a_valid_version(str));
    }

    public String getQualifier(G5Version self) {
        return self.getQualifier();
    }

    public IG5ReadableArray<BigDecimal> getSegments(G5Version self) {
        // Each segment is converted with BigDecimal.valueOf, in order, so that the array can be
        // wrapped with the script number type NumberG5Type as its element type.
        List<BigDecimal> segments = new ArrayList<>(self.getSegments().size());
        for (int i = 0; i < self.getSegments().size(); i++) {
            segments.add(BigDecimal.valueOf(self.getSegments().get(i)));
        }
        return G5ReadableArray.wrapItems(NumberG5Type.INSTANCE, segments);
    }

    public String toDisplayString(G5Version self) {
        // Display and plain forms both return self.toString(), so toString and toDisplayString
        // give identical text.
        return self.toString();
    }

    public String toPlainString(G5Version self) {
        return self.toString();
    }

    @Override
    public String toString(Object self) {
        return toPlainString((G5Version) self);
    }

    @Override
    public String toDisplayString(Object self) {
        return toDisplayString((G5Version) self);
    }

    @Override
    public IG5ReadableArray getSegments(Object self) {
        return getSegments((G5Version) self);
    }

    @Override
    public String getQualifier(Object self) {
        return getQualifier((G5Version) self);
    }

}
