/*
 * Builds a QNameInfo from QNames in one language: LangAlias.English takes the en() namespace and
 * name, and any other alias takes the ru() ones.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.core.lang.QNameInfo;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

public final class QNameInfoFactory {

    private QNameInfoFactory() {
        
    }

    public static QNameInfo qNameInfo(QNames qn, LangAlias an) {
        if (an == LangAlias.English) {
            return new QNameInfo(qn.getNamespace().en().toString(), qn.getName().en());
        } else {
            return new QNameInfo(qn.getNamespace().ru().toString(), qn.getName().ru());
        }
    }

    public static QNameInfo qNameInfoWithPrefix(String prefix, QNames qn, LangAlias an) {
        if (an == LangAlias.English) {
            // The prefix goes only in front of the name; the namespace is the same as in
            // qNameInfo.
            return new QNameInfo(qn.getNamespace().en().toString(), prefix + qn.getName().en());
        } else {
            return new QNameInfo(qn.getNamespace().ru().toString(), prefix + qn.getName().ru());
        }
    }

}
