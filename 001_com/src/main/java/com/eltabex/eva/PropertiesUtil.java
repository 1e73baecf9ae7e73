package com.eltabex.eva;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.GeneratorBinding;
import com.eltabex.eva.impl.TypedSpec;
import com.eltabex.eva.impl.PropertySet;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Provide comparator, equator and hashcoder for specs without 
 * manually implement if needed. And various methods 
 * to get indexes of properties.
 *
 */
@DontObfuscate( DontObfuscate.Reason.CGIMP )
public final class PropertiesUtil
{
    private PropertiesUtil() { } 


    /**
     * Compares the specified object with property comparaison with 
     * this spec, if instanceof CompareWithProperties. Or normal equals if not.
     */
    public static boolean strictlyEq(Object me, Object source)
    {
        // The same reference, including two nulls, counts as equal without calling
        // $strictlyEquals.
        if ( me == source )
            return true;

        if ( me == null )
            return false;

        // Only the receiver's type picks the path. So strictlyEq(a, b) and strictlyEq(b, a) can
        // differ when only one of them implements CompareWithProperties.
        if ( me instanceof CompareWithProperties )
            return ((CompareWithProperties) me).$strictlyEquals(source); 

        return me.equals(source);
    }


    // Hashcode

    /**
     * Returns the property-based hashcode if instanceof 
     * CompareWithProperties, normal hashCode if not, 0 for <b>null</b>.
     */
    public static int strictlyHashcode(Object me)
    {
        // Null hashes to 0, which stays consistent with strictlyEq treating two nulls as equal.
        if ( me == null )
            return 0;

        return me instanceof CompareWithProperties 
            ? ((CompareWithProperties) me).$strictlyHashcode() 
            : me.hashCode(); 
    }

    /**
     * Unlike strictlyEq, there is no identity or null shortcut here. Only the first argument picks
     * the path, and a null first argument goes to ComparabilityUtil.compare.
     */
    public static int strictlyCompare(Object first, Object second)
    {
        return first instanceof CompareWithProperties
            ? ((CompareWithProperties) first).$strictlyCompareTo(second) 
            : ComparabilityUtil.compare(first, second);	
    }

    // Getters strictly for source type

    /**
     *
     * @param specFactory as source interface.
     * @param singleTypeName name of property
     * @return sub-index of the property with name 
     * <b>singleTypeName</b>
     */
    public static int subIndex(final PropertySet specFactory, final String singleTypeName)
    {
        // The result of getByName is dereferenced without a check.
        return specFactory.getByName(singleTypeName).getPropertySubIndex(); 
    }

    /**
     *
     * @param specFactory as source interface.
     * @param singleTypeName name of property
     * @return index of the property with name 
     * <b>singleTypeName</b>
     */
    public static int index(final PropertySet specFactory, final String singleTypeName)
    {
        return specFactory.getByName(singleTypeName).getPropertyIndex();
    }

    /**
     *
     * @param specFactory as source interface.
     * @param singleTypeName name of property
     * @return sub-index of the property with name 
     * <b>singleTypeName</b>
     */
    public static int subIndex(
            final WithProperties specFactory, final String singleTypeName)
    {
        return subIndex(
                specFactory.getProperties(), singleTypeName);
    }

    /**
     *
     * @param specFactory as source interface.
     * @param singleTypeName name of property
     * @return index of the property with name 
     * <b>singleTypeName</b>
     */
    public static int index(
            final WithProperties specFactory, final String singleTypeName)
    {
        return index(
                specFactory.getProperties(), singleTypeName);
    }

    /**
     *Get subordinal for property
     *
     * @param specFactory as source interface.
     * @param singleTypeName name of property
     * @return sub-index of the property with name 
     * <b>singleTypeName</b>
     */
    public static int subIndex(
            final TypedSpec specFactory, final String singleTypeName)
    {
        // The static return type of getBinder() picks which overload runs next. The same applies
        // to getProperties() and getHolder() in the sibling overloads.
        return subIndex(
                specFactory.getBinder(), singleTypeName);
    }

    /**
     *
     * @param specFactory as source interface.
     * @param singleTypeName name of property
     * @return index of the property with name 
     * <b>singleTypeName</b>
     */
    public static int index(
            final TypedSpec specFactory, final String singleTypeName)
    {
        return index(
                specFactory.getBinder(), singleTypeName);
    }

    /**
     *
     * @param specFactory as source interface.
     * @param singleTypeName name of property
     * @return sub-index of the property with name 
     * <b>singleTypeName</b>
     */
    public static int subIndex(
            final GeneratorBinding specFactory, final String singleTypeName)
    {
        return subIndex(
                specFactory.getHolder(), singleTypeName);
    }

    /**
     *
     * @param specFactory as source interface.
     * @param singleTypeName name of property
     * @return index of the property with name 
     * <b>singleTypeName</b>
     */
    public static int index(
            final GeneratorBinding specFactory, final String singleTypeName)
    {
        return index(
                specFactory.getHolder(), singleTypeName);
    }

    /**
     *Get subordinal for property, inferring nested binder.
     *
     * @param specFactory as source interface.
     * @param singleTypeName name of property
     * @return sub-index of the property with name 
     * <b>singleTypeName</b>
     */
    public static int subIndex(
            final Object specFactory, final String singleTypeName)
    {
        // The checks run in a fixed order. An object implementing several of these types is
        // resolved through the first match, with TypedSpec taking priority. Null matches none of
        // them and ends in the IllegalArgumentException below.
        if ( specFactory instanceof TypedSpec )
            return subIndex(
                    (TypedSpec) specFactory, singleTypeName);

        if ( specFactory instanceof WithProperties )
            return subIndex(
                    (WithProperties) specFactory, singleTypeName);

        if ( specFactory instanceof PropertySet )
            return subIndex(
                    (PropertySet) specFactory, singleTypeName);

        if ( specFactory instanceof GeneratorBinding )
            return subIndex(
                    (GeneratorBinding) specFactory, singleTypeName);

        // This code differs from the one in index, so the message shows which lookup was given an
        // unsupported type.
        throw new IllegalArgumentException("[eCGPl1001]");
    }

    /**
     *Get ordinal for property, inferring nested binder.
     *
     * @param specFactory as source interface.
     * @param singleTypeName name of property
     * @return index of the property with name 
     * <b>singleTypeName</b>
     */
    public static int index(
            final Object specFactory, final String singleTypeName)
    {
        // Keep this order identical to subIndex so that both lookups resolve a given object
        // through the same path.
        if ( specFactory instanceof TypedSpec )
            return index(
                    (TypedSpec) specFactory, singleTypeName);

        if ( specFactory instanceof WithProperties )
            return index(
                    (WithProperties) specFactory, singleTypeName);

        if ( specFactory instanceof PropertySet )
            return index(
                    (PropertySet) specFactory, singleTypeName);

        if ( specFactory instanceof GeneratorBinding )
            return index(
                    (GeneratorBinding) specFactory, singleTypeName);

        throw new IllegalArgumentException("[eCGPl1002]");
    }
}
