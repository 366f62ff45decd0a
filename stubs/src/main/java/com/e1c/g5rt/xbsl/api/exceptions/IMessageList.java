/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.IMessageList, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

/**
 * Localized messages of the API exceptions.
 */
@Localizable
public interface IMessageList {

    IMessageList Messages = (IMessageList) LocalizableFactory.create(IMessageList.class);

    @RuString("Нельзя создать экземпляр типа {0}.")
    String type_cannot_be_instantiated(String typeName);
}
