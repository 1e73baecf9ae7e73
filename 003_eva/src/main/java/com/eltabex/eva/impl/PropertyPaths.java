package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.sort.UnknownPropertyException;

import java.util.ArrayList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PropertyPaths {

    private PropertyPaths() {
    }

    /**
     * Join pathElement into dotted representation
     * 
     * @param pathArr
     *            path element array
     * @return dotted representation of path
     */
    public static String toDottedName(TypedProperty<?>[] pathArr) {
        int pathLen = pathArr.length;
        if (pathLen == 0) {
            return "";
        }
        StringBuilder pathRep = new StringBuilder(pathArr[0].getName());
        // Names are joined with dots; e.g. elements a, b, c give "a.b.c".
        for (int i = 1; i < pathLen; i++) {
            pathRep.append(".").append(pathArr[i].getName());
        }
        return pathRep.toString();
    }

    private static void addPath(List<TypedProperty<?>> propList, PropertySchema props, String pathSpec)
            throws UnknownPropertyException {
        // Resolves one name per call. The part before the first dot is looked up in props, and the
        // rest is resolved against the schema of that element's type; e.g. "a.b.c" adds a, then b
        // from a's type, then c from b's type. The first unknown name throws, and the partly
        // filled list is discarded with it.
        int dotIdx = pathSpec.indexOf('.');
        if (dotIdx >= 0) {
            String cur = pathSpec.substring(0, dotIdx);
            String rest = pathSpec.substring(dotIdx + 1, pathSpec.length());
            TypedProperty<?> curProp = props.getByName(cur);
            if (curProp == null) {
                throw new UnknownPropertyException("[iStCl1001]Unknown property '" + cur + "'");
            }
            propList.add(curProp);
            addPath(propList, descriptorFor(curProp.getType()), rest);
        } else {
            TypedProperty<?> curProp = props.getByName(pathSpec);
            if (curProp == null) {
                throw new UnknownPropertyException("[iStCl1002]Unknown property '" + pathSpec + "'");
            }
            propList.add(curProp);
        }
    }

    private static PropertySchema descriptorFor(Class<?> type) {
        PropertySchema result;
        // Struct is checked before BitStruct, so a type carrying both uses the Struct schema.
        // Types with neither annotation get their schema from TypeMarkerBuilder.
        if (type.isAnnotationPresent(Struct.class)) {
            result = PropertiesFactory.createProperties(type);
        } else if (type.isAnnotationPresent(BitStruct.class)) {
            result = ProfileFactory.profileOf(type);
        } else {
            result = TypeMarkerBuilder.forType(type);
        }
        return result;
    }

    /**
     * Convert a property path into a hierarchical sequence of path elements.
     * Property paths can either be flat ("xyz") or hierarchical ("xyz.hello.world").
     * 
     * @param type
     *            type of object
     * @param pathSpec
     *            property spec
     * @return path elements, one per name
     * @throws UnknownPropertyException 
     *            if a name in the path is not a known property
     */
    public static TypedProperty<?>[] resolveProperties(Class<?> type, String pathSpec) throws UnknownPropertyException {
        // The starting schema is chosen by the same annotation rules as nested names.
        return resolveProperties(descriptorFor(type), pathSpec);
    }

    /**
     * Convert a property path into a hierarchical sequence of path elements.
     * Property paths can either be flat ("xyz") or hierarchical ("xyz.hello.world").
     * 
     * @param props
     *            properties the first name is looked up in
     * @param pathSpec
     *            property spec
     * @return path elements, one per name
     * @throws UnknownPropertyException 
     *            if a name in the path is not a known property
     */
    public static TypedProperty<?>[] resolveProperties(PropertySchema props, String pathSpec)
            throws UnknownPropertyException {
        List<TypedProperty<?>> propList = new ArrayList<>();
        addPath(propList, props, pathSpec);

        int count = propList.size();

        if (count == 0) {
            return new TypedProperty<?>[0];
        } else {
            return propList.toArray(new TypedProperty<?>[count]);
        }
    }

}
