/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IBslObjectMetaObject, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

/**
 * The meta object of an object type declared in a module.
 */
public interface IBslObjectMetaObject extends IMetaObject {

    BslObjectType getObjectType();
}
