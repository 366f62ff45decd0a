/*
 * Builds debugger records for values of a running BSL process and lets the debugger page through
 * and edit their children. A value that is iterable or has meta properties gets a positive id, and
 * `cachedObjects` keeps the value under that id. Later `collectChildren` calls use the id to list
 * a window of items, map entries or properties, and `assignValue` uses it to write a child. Ids
 * and cached values stay valid until `reset`. The current language decides how names are localized
 * and how values are formatted.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.core.debug.IStackObjectInfo;
import com.e1c.g5rt.core.debug.StackObjectInfo;
import com.e1c.g5rt.core.debug.VariableInfoFilter;
import com.e1c.g5rt.core.lang.QNameInfo;
import com.e1c.g5rt.types.G5TypesFormatter;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5Set;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Собирает и форматирует информацию о свойствах, индексах и элементах объектов для отладки.
 */
public final class StackVariableInfoCollector {

    private static final String CLASS_NAME = StackVariableInfoCollector.class.getName();
    private static final Logger LOG = LoggerFactory.getLogger(CLASS_NAME);

    /**
     * Prefix added to the name of a property whose getter threw `BslException`, so the debugger
     * can tell failed reads from real values.
     */
    private static final String SEPARATOR = "#";

    // Индекс не задан или элемент не найден
    public static final int NO_INDEX = -1;

    /**
     * Upper bound on one page of children; larger requests to `collectChildren` are cut down to
     * it.
     */
    public static final int MAX_COUNT = 2000;

    /**
     * Максимальная длина отдаваемой строки значения переменной
     */
    private static final int MAX_STRING_LENGTH = 500;

    private final IBslProcess process;
    private LangAlias language;
    /**
     * Объекты, для которых выданы идентификаторы, по их идентификатору.
     */
    private final Map<Integer, Object> cachedObjects;
    /**
     * Starts at 1, so the id 0 carried by leaf records never matches a cached value and
     * `collectChildren` rejects it through its `objectId > 0` check.
     */
    private int nextObjectId;

    public StackVariableInfoCollector(IBslProcess process) {
        this.process = process;
        this.language = LangAlias.DEFAULT;
        this.cachedObjects = new HashMap<>();
        this.nextObjectId = 1;
    }

    /**
     * Возвращает подэлементы или свойства заданного объекта.
     *
     * @param objectId       идентификатор объекта, ранее созданного {@link #describeValue(QNameInfo, Object)}
     * @param startFrom      стартовый индекс
     * @param maxChildrenNum максимальное число дочерних элементов, ограниченное {@link #MAX_COUNT}
     * @return коллекция записей отладочной информации об элементе
     */
    public Collection<IStackObjectInfo> listChildren(int objectId, int startFrom, int maxChildrenNum) {
        // Same as `collectChildren` with no filter, so both indexed and named children are
        // returned.
        return collectChildren(objectId, VariableInfoFilter.NONE, startFrom, maxChildrenNum);
    }

    /**
     * @param objectId       идентификатор объекта, ранее созданного {@link #describeValue(QNameInfo, Object)}
     * @param filter         позволяет указать то, какую информацию об элементах выдавать: только индексы,
     *                       только именованные переменные или все.
     * @param startFrom      стартовый индекс
     * @param maxChildrenNum максимальное число дочерних элементов, ограниченное {@link #MAX_COUNT}
     * @return коллекция записей отладочной информации об элементе
     */
    public Collection<IStackObjectInfo> collectChildren(int objectId,
                                                        VariableInfoFilter filter,
                                                        int startFrom,
                                                        int maxChildrenNum) {
        // These are `checkState` calls, so a bad id, start or count throws `IllegalStateException`
        // rather than `IllegalArgumentException`.
        Preconditions.checkState(objectId > 0);
        Preconditions.checkState(startFrom >= 0);
        Preconditions.checkState(maxChildrenNum >= 0);
        if (maxChildrenNum > MAX_COUNT) {
            maxChildrenNum = MAX_COUNT;
        }

        // An id that was never issued, or was dropped by `reset`, yields an empty page rather than
        // an error.
        if (!cachedObjects.containsKey(objectId)) {
            return Collections.emptyList();
        }

        Object obj = cachedObjects.get(objectId);
        if (!matchesFilter(obj, filter)) {
            return Collections.emptyList();
        }

        // An empty collection also has size 0, so it falls into the property branch and lists its
        // meta properties rather than items.
        int objectSize = sizeOf(obj);
        if (objectSize == 0) { // в данном случае нужно отдавать свойства по их порядку в метаобъекте
            return collectProperties(obj, startFrom, maxChildrenNum);
        } else {
            // Example: 10 items, start 8, max 5 gives min(10 - 8, 5) = 2 records; start 12 gives
            // -2, clamped to 0, so the page is empty.
            int countRecords = clampCount(startFrom, maxChildrenNum, objectSize);

            if (countRecords == 0) {
                return Collections.emptyList();
            }

            return collectEntries(obj, startFrom, countRecords);
        }
    }

    /**
     * Wraps a plain string name in the standard namespace and describes the value with no
     * position.
     */
    public IStackObjectInfo describeNamed(String name, Object obj) {
        return describeValueAt(toStdNameInfo(name), NO_INDEX, obj);
    }

    /**
     * Формирует отладочную информацию об элементе
     */
    public IStackObjectInfo describeNamed(QNames qNames, Object obj) {
        // Localizes the qualified name first, so the record's name follows the current language.
        QNameInfo defNames = toQNameInfo(qNames);
        return describeValue(defNames, obj);
    }

    /**
     * Affects names and formatting in records built after this call; records already returned are
     * not changed.
     */
    public void setLanguage(LangAlias lang) {
        this.language = lang;
    }

    /**
     * Drops every cached value and restarts ids at 1, so ids handed out earlier no longer resolve.
     */
    public void reset() {
        this.cachedObjects.clear();
        this.nextObjectId = 1;
    }

    /**
     * Назначает переменной новое значение.
     * @param idObject номер значения в кеше
     * @param name     имя переменной
     * @param isIndex  признак является ли name индексом
     * @param value    новое значение переменной
     * @return         новая запись об обновляемой переменной или null, в случае ошибки
     */
    public IStackObjectInfo assignValue(int idObject, String name, boolean isIndex, Object value) {
        Object obj = this.cachedObjects.get(idObject);
        IMetaObject mo = BslOperations.getMetaObject(this.process, obj);

        // When `isIndex` is set, the name must be a plain decimal number; otherwise `findIndex`
        // turns the name into a position, and a name that fails to parse throws
        // `NumberFormatException`.
        int index =  isIndex ? Integer.parseInt(name) : this.findIndex(obj, mo, name);
        if (index == NO_INDEX) {
            return null;
        }

        // `IG5Array` is tested before the general readable collection so that mutable kinds are
        // handled first; any other readable collection is treated as read-only.
        if (obj instanceof IG5Array) {
            return this.setArrayItem(name, value, (IG5Array) obj, index);
        } else if (obj instanceof IG5Map) {
            return this.insertMapValue(value, (IG5Map) obj, index);
        } else if (obj instanceof IG5Set) {
            return this.replaceSetItem(name, value, (IG5Set) obj, index);
        } else if (obj instanceof IG5ReadableCollection) {
            return null;
        } else {
            // Any value that is not a collection is edited through its meta property at the found
            // position.
            return this.setPropertyAt(name, value, obj, mo, index);
        }
    }

    /**
     * INDEXED keeps only collections and maps, NAMED keeps only other objects, and a null value
     * never matches any filter.
     */
    private static boolean matchesFilter(Object obj, VariableInfoFilter filter) {
        if (obj == null) {
            return false;
        }
        if (filter == VariableInfoFilter.NONE) {
            return true;
        }

        boolean indexedCollection = isIndexedCollection(obj);
        if (filter == VariableInfoFilter.INDEXED) {
            return indexedCollection;
        }

        // Any filter other than NONE and INDEXED must be NAMED; another value fails this check.
        Preconditions.checkState(filter == VariableInfoFilter.NAMED);
        return !indexedCollection;
    }

    private static boolean isIndexedCollection(Object obj) {
        return obj instanceof IG5ReadableCollection || obj instanceof IG5ReadableMap;
    }

    private int clampCount(int startFrom, int maxChildrenNum, int countOverall) {
        int remainingElements = countOverall - startFrom;
        int availableSize = Math.min(remainingElements, maxChildrenNum);
        return Math.max(availableSize, 0);
    }

    /**
     * Maps are tested first, then arrays with random access, then other collections, which can
     * only be walked in order.
     */
    private Collection<IStackObjectInfo> collectEntries(Object obj, int startFrom, int countRecords) {
        if (obj instanceof IG5ReadableMap) {
            return collectMapEntries((IG5ReadableMap) obj, startFrom, countRecords);
        }
        if (obj instanceof IG5ReadableArray) {
            return collectArrayItems((IG5ReadableArray) obj, startFrom, countRecords);
        }
        if (obj instanceof IG5ReadableCollection) {
            return collectCollectionItems((IG5ReadableCollection) obj, startFrom, countRecords);
        }
        return Collections.emptyList();
    }

    private IStackObjectInfo describeValue(QNameInfo names, Object value) {
        return describeValueAt(names, NO_INDEX, value);
    }

    /**
     * Uses the bounded formatter on the value itself; map entries pass their own formatter through
     * `describeWith` instead.
     */
    private IStackObjectInfo describeValueAt(QNameInfo names, int index, Object value) {
        return describeWith(names, index, value, v -> formatValue(this.process, v));
    }

    /**
     * Picks one of three record shapes. An iterable type is cached with its item count and
     * property count. A value with only properties is cached with an item count of 0. Any other
     * value becomes a leaf with id 0 and no child counts.
     */
    private IStackObjectInfo describeWith(QNameInfo names, int index, Object value, DebugStringFormatter formatter) {
        IMetaObject mo = BslOperations.getMetaObject(this.process, value);
        IG5Type type = BslOperations.getObjectType(this.process, value);
        // Type names are resolved through the current stack frame so the formatter can choose a
        // form that is not ambiguous there.
        ITypeSpecByNameProvider provider = name -> BslOperations.findTypeByName(this.process.getStackFrame(), name);
        String typeName = G5TypesFormatter.formatUnambiguous(type,
                this.language,
                INamespaceContext.allImportedVisibleSamePriorityExceptStd(),
                provider);
        int countListProperties = mo.getMetaProperties(value).size();

        // Being iterable is decided from the type's generic base, not from `instanceof`, so the
        // item count comes from `sizeOf` and is 0 for iterable values that are neither collections
        // nor maps.
        if (type.getGenericBase(IterableG5Type.INSTANCE) != null) {
            int countChildElements = sizeOf(value);
            return createInfo(names, index, typeName, value, countChildElements, countListProperties, formatter);
        }

        if (countListProperties > 0) {
            return createInfo(names, index, typeName, value, 0, countListProperties, formatter);
        }

        // Leaf values are not cached, so the debugger cannot expand them.
        String presentation = formatter.toDebugString(value);
        StackObjectInfo stackObjectInfo = new StackObjectInfo(names, index, typeName, presentation, 0, 0, 0);
        return stackObjectInfo;
    }

    /**
     * Maps have no random access, so every pair is walked and only positions in [startFrom,
     * startFrom + numChildren) are kept.
     */
    private Collection<IStackObjectInfo> collectMapEntries(Iterable<G5KeyAndValue<Object, Object>> value,
                                                           int startFrom,
                                                           int numChildren) {
        Collection<IStackObjectInfo> result = new ArrayList<>(numChildren);
        int i = 0;
        int lastIdx = startFrom + numChildren;
        for (G5KeyAndValue<Object, Object> pair : value) {
            if (	   i >= startFrom
                    && i < lastIdx) {
                // The entry's name is the key's bounded text. The pair object itself is described,
                // so its type and children come from the pair, while the formatter shows only the
                // value as its presentation.
                QNameInfo names = toStdNameInfo(formatValue(this.process, pair.getKey()));
                DebugStringFormatter formatter = v -> formatValue(this.process, pair.getValue());
                IStackObjectInfo stackObjectInfo = describeWith(names, i, pair, formatter);
                result.add(stackObjectInfo);
            }
            i++;
        }

        // The page is sorted by name as strings, so output order can differ from map order; each
        // record still carries its original position in `index`.
        Comparator<IStackObjectInfo> comparator = Comparator.comparing(i1 -> i1.getNameInfo().getName());
        return StreamSupport.stream(result)
                .sorted(comparator)
                .collect(Collectors.toList());
    }

    private Collection<IStackObjectInfo> collectArrayItems(IG5ReadableArray<Object> value,
                                                           int startFrom,
                                                           int numChildren) {
        Collection<IStackObjectInfo> result = new ArrayList<>(numChildren);
        int lastIdx = startFrom + numChildren;
        // Arrays allow direct access, so only the requested window is read. Each item is named
        // with its position in brackets, e.g. "[3]".
        for (int i = startFrom; i < lastIdx; i++) {
            QNameInfo names = toStdNameInfo(String.format("[%d]", i));
            IStackObjectInfo stackObjectInfo = describeValueAt(names, i, value.get(i));
            result.add(stackObjectInfo);
        }
        return result;
    }

    private Collection<IStackObjectInfo> collectCollectionItems(IG5ReadableCollection<Object> value,
                                                                int startFrom,
                                                                int numChildren) {
        Collection<IStackObjectInfo> result = new ArrayList<>(numChildren);
        int i = 0;
        int lastIdx = startFrom + numChildren;
        // Non-array collections are walked from the start, and only items inside the window become
        // records.
        for (Object concreteVal : value) {
            if (	   i >= startFrom
                    && i < lastIdx) {
                QNameInfo names = toStdNameInfo(String.format("[%s]", i));
                IStackObjectInfo stackObjectInfo = describeValueAt(names, i, concreteVal);
                result.add(stackObjectInfo);
            }
            i++;
        }
        return result;
    }

    private Collection<IStackObjectInfo> collectProperties(Object value, int startFrom, int maxChildrenNum) {
        IMetaObject metaObject = BslOperations.getMetaObject(this.process, value);
        Collection<IMetaProperty> properties = metaObject.getMetaProperties(value);
        // The window is clamped against the property count, not the item count, because this path
        // serves objects with no items.
        int countRecords = clampCount(startFrom, maxChildrenNum, properties.size());
        if (countRecords == 0) {
            return Collections.emptyList();
        }

        int index = 0;  // Индекс свойства в списке
        List<IStackObjectInfo> result = new ArrayList<>(countRecords);
        int lastIndex = countRecords + startFrom;

        for (IMetaProperty prop : properties) {

            if (	   index >= startFrom
                    && index < lastIndex) {
                QNames qNames = prop.getQNames();
                try {
                    IStackObjectInfo stackObjectInfo = describeValueAt(toQNameInfo(qNames),
                                                     index,
                                                     prop.get(value, this.process));
                    result.add(stackObjectInfo);
                } catch (BslException ex) {
                    // A getter that throws still yields a record at the same position. Its name
                    // has the separator prefix, its type is empty, its presentation is the
                    // exception text, and it has no id.
                    QNameInfo qNameInfo = QNameInfoFactory
                            .qNameInfoWithPrefix(SEPARATOR, qNames, this.language);
                    String message = formatValue(this.process, ex);
                    result.add(new StackObjectInfo(qNameInfo, index, "", message, 0, 0, 0));
                }
            }

            // Stops the walk at the first property past the window instead of iterating every
            // remaining property.
            if (index == lastIndex) {
                break;
            }
            index++;
        }

        // Like map entries, properties are returned sorted by localized name, with `index` keeping
        // their order in the meta object.
        Comparator<IStackObjectInfo> comparator = Comparator.comparing(i -> i.getNameInfo().getName());
        return StreamSupport.stream(result)
                .sorted(comparator)
                .collect(Collectors.toList());
    }

    private StackObjectInfo createInfo(QNameInfo qNameInfo,
                                       int index,
                                       String type,
                                       Object value,
                                       int indexCount,
                                       int namedCount,
                                       DebugStringFormatter toDebugString) {
        // The presentation is built before the id is taken. The value is cached under the id it
        // reports, and the counter then moves on so no two records share an id.
        String presentation = toDebugString.toDebugString(value);
        StackObjectInfo stackObjectInfo =
                new StackObjectInfo(qNameInfo, index, type, presentation, nextObjectId, indexCount, namedCount);

        // кеш для того, чтобы позднее воссоздать дочерние элементы этого идентификатора
        cachedObjects.put(nextObjectId, value);
        nextObjectId++;
        return stackObjectInfo;
    }

    // Локализует QNames в пару пространство имен/имя на текущем языке
    private QNameInfo toQNameInfo(QNames qNames) {
        return makeQNameInfo(qNames.getNamespace(), qNames.getName());
    }

    /**
     * Names built from strings, such as "[3]" or formatted keys, always go into the standard
     * namespace.
     */
    private QNameInfo toStdNameInfo(String name) {
        return makeQNameInfo(NamespaceUtils.STD_NAMESPACE, Term.term(name));
    }

    private QNameInfo makeQNameInfo(NamespaceTerm namespace, Term name) {
        QNameInfo qNameInfo;
        // Only English selects the English forms; every other language falls back to the Russian
        // namespace and name.
        if (this.language == LangAlias.English) {
            qNameInfo = new QNameInfo(namespace.en().asString(), name.en());
        } else {
            qNameInfo = new QNameInfo(namespace.ru().asString(), name.ru());
        }
        return qNameInfo;
    }

    // Строковое представление значения, ограниченное MAX_STRING_LENGTH
    private String formatValue(IBslProcess process, Object value) {
        // Each call creates a new builder limited to 500 characters, so long values are cut and
        // two different values can format the same.
        BoundedDebugStringBuilder builder = new BoundedDebugStringBuilder(process, language, MAX_STRING_LENGTH);
        builder.append(value);
        return builder.toString();
    }

    /**
     * Only collections and maps have a size here; every other object counts as 0 items.
     */
    private int sizeOf(Object object) {
        if (object instanceof IG5ReadableCollection) {
            return ((IG5ReadableCollection) object).size();
        } else if (object instanceof IG5ReadableMap) {
            return ((IG5ReadableMap) object).size();
        }
        return 0;
    }

    /**
     * Lets callers choose what text a record shows; map entries use it to show the value while the
     * pair is what gets described.
     */
    private interface DebugStringFormatter {
        String toDebugString(Object obj);
    }

    // Порядковый номер элемента или свойства по его имени, либо NO_INDEX
    private int findIndex(Object o, IMetaObject mo, String name) {
        if (o instanceof IG5Array) {
            // Array names are expected in the "[n]" form made by `collectArrayItems`, so the first
            // and last characters are removed before parsing.
            return Integer.parseInt(name.substring(1, name.length() - 1));
        }

        if (o instanceof IG5Map) {
            Map<Integer, Object> valueByIds = new HashMap<>();
            int id = 0;
            for (G5KeyAndValue<Object, Object> next : (IG5ReadableMap<Object, Object>) o) {
                // Keys are matched by their bounded text, the same way `collectMapEntries` named
                // them.
                if (formatValue(this.process, next.getKey()).equals(name)) {
                    valueByIds.put(id, next);
                }
                id++;
            }
            // A position is returned only when exactly one key matches; two keys with the same
            // text make the name ambiguous and give `NO_INDEX`.
            return (valueByIds.size() == 1) ? valueByIds.keySet().iterator().next() : NO_INDEX;
        }

        // Sets are matched by the formatted element with the same uniqueness rule; the result is
        // the element's position in iteration order.
        if (o instanceof IG5Set) {
            Map<Integer, Object> valueByIds = new HashMap<>();
            int id = 0;
            for (Object next : (IG5ReadableCollection) o) {
                if (formatValue(this.process, next).equals(name)) {
                    valueByIds.put(id, next);
                }
                id++;
            }
            return (valueByIds.size() == 1) ? valueByIds.keySet().iterator().next() : NO_INDEX;
        }

        // Other collections cannot be written, so no position is looked up.
        if (o instanceof IG5ReadableCollection) {
            return NO_INDEX;
        }

        if (mo == null) {
            throw new IllegalStateException("metaObject can not be null");
        }
        Collection<IMetaProperty> properties = mo.getMetaProperties(o);
        int idProp = 0;
        // The counter moves past every property, writeable or not, so the result matches the order
        // `setPropertyAt` walks. Only a writeable property with the same localized name matches.
        for (IMetaProperty prop : properties) {
            if (    prop.isWriteable()
                    && prop.getQNames().inLang(this.language).getName().equals(name)) {
                return idProp;
            }
            idProp++;
        }
        return NO_INDEX;
    }

    private IStackObjectInfo setPropertyAt(String name, Object newValue,
            Object o, IMetaObject mo, int requiredIdx) {
        if (mo == null) {
            throw new IllegalStateException("metaObject can not be null");
        }
        Collection<IMetaProperty> properties = mo.getMetaProperties(o);
        int idx = 0;
        for (IMetaProperty prop : properties) {
            // Walks the properties in the same order as `findIndex`. If the one at that position
            // is not writeable, or the position is out of range, the result is null and nothing is
            // written.
            if (requiredIdx == idx) {
                if (prop.isWriteable()) {
                    prop.set(o, newValue, this.process);
                    return describeValue(toStdNameInfo(name), newValue);
                }
                return null;
            }
            idx++;
        }
        return null;
    }

    private IStackObjectInfo replaceSetItem(String name, Object newValue,
            IG5Set<Object> set, int idx) {
        int currIdx = 0;
        for (Object next : set) {
            if (idx == currIdx) {
                // If the new value equals the current element, the set would not change, so null
                // is returned without touching it.
                if (Objects.equal(newValue, next)) {
                    return null;
                }
                // The new value is added before the old one is removed, and the set is walked
                // again because its iteration order may have moved the value.
                set.add(newValue);
                set.remove(next);
                int i1 = 0;
                for (Object n : set) {
                    if (Objects.equal(n, newValue)) {
                        return describeValueAt(toStdNameInfo(name), i1, newValue);
                    }
                    i1++;
                }
                return null;
            }
            currIdx++;
        }
        return null;
    }

    private IStackObjectInfo insertMapValue(Object newValue, IG5Map<Object, Object> map, int idx) {
        // Ищем элемент по порядковому номеру перебором
        int i = 0;
        for (G5KeyAndValue<Object, Object> next : map) {
            if (idx == i) {
                // Stores the new value under the existing key, then searches the map again for
                // that key so the record reflects what the map now holds.
                map.insert(next.getKey(), newValue);
                for (G5KeyAndValue<Object, Object> nextValue : map) {
                    if (nextValue.getKey().equals(next.getKey())) {
                        DebugStringFormatter formattedValue = (v) -> formatValue(this.process, nextValue.getValue());
                        return describeWith(toStdNameInfo(formatValue(this.process, nextValue.getKey())),
                                            idx,
                                            nextValue,
                                            formattedValue);
                    }
                }
            }
            i++;
        }
        return null;
    }

    /**
     * Writes at the position given by the caller and describes only the new value under the given
     * name; the array itself is not described again.
     */
    private IStackObjectInfo setArrayItem(String name, Object newValue, IG5Array array, int idx) {
        array.set(idx, newValue);
        return describeValue(toStdNameInfo(name), newValue);
    }
}
