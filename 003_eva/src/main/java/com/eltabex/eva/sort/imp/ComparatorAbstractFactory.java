/*
 * Picks and builds a comparator factory for a class by checking whether it carries the Struct or
 * BitStruct annotation, and otherwise treats it as a bean-style type. The static entry points get
 * a property schema and wrap it in one of three nested factories. The schema comes from the class
 * (optionally narrowed by a key annotation), from a generator descriptor, or from a ready schema.
 * The nested factories share AbstractPropertyFactory, which holds the schema and the key
 * annotation taken from it. Each factory turns sort names into comparators: withPath handles one
 * optionally signed name, and withFields chains several. Dotted names in the struct and bean
 * factories recurse through getCachedComparatorFactory for the property's type, passing on the
 * same key annotation.
 */
package com.eltabex.eva.sort.imp;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.sort.Comparator;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.impl.StructProperties;
import com.eltabex.eva.impl.PropertiesFactory;
import com.eltabex.eva.impl.RecordComparator;
import com.eltabex.eva.impl.StoreFactory;
import com.eltabex.eva.impl.MultiKeyComparator;
import com.eltabex.eva.impl.ExtractingComparator;
import com.eltabex.eva.impl.ConvertingComparator;
import com.eltabex.eva.impl.KeyedTypes;
import com.eltabex.eva.impl.PropertySchema;
import com.eltabex.eva.impl.TypeMarkerBuilder;
import com.eltabex.eva.impl.ArrayInfItemFactory;
import com.eltabex.eva.impl.PropertyList;
import com.eltabex.eva.impl.ComparatorChain;
import com.eltabex.eva.impl.SingleComparatorChain;
import com.eltabex.eva.impl.KeyComparator;
import com.eltabex.eva.impl.SubIndexKey;
import com.eltabex.eva.impl.TypedProperty;
import com.eltabex.eva.impl.KeyAnnotationSource;
import com.eltabex.eva.impl.WithKeyPropertiesFactory;
import com.eltabex.eva.impl.PropertyProfile;
import com.eltabex.eva.impl.ProfileFactory;
import com.eltabex.eva.impl.StoreComparatorFactory;
import com.eltabex.eva.impl.StoreComparatorChain;
import com.eltabex.eva.impl.SingleChain;
import com.eltabex.eva.impl.ConvertingAccessor;
import com.eltabex.eva.impl.Schemas;
import com.eltabex.eva.impl.SingletonCache;
import com.eltabex.eva.impl.GeneratorDescriptor;
import com.eltabex.eva.impl.ComparatorFactoryProvider;
import com.eltabex.eva.impl.RetrievingComparator;
import com.eltabex.eva.impl.ComparatorDescriptor;
import com.eltabex.eva.impl.DescribedComparator;
import com.eltabex.eva.impl.ComparatorSpecFactory;
import com.eltabex.eva.impl.ReversedComparator;
import com.eltabex.eva.impl.DescendingComparator;
import com.eltabex.eva.sort.ComparatorAndRetriever;
import com.eltabex.eva.sort.ComparatorUtil;
import com.eltabex.eva.sort.UnknownPropertyException;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains a few chained comparator factory 
 * implementations. We'll select an implementation, based on 
 * the kind of target type the caller specifies.
 * <br>
 * Multi-field comparisons are chained with:
 * <ul>
 * <li>{@link ComparatorChain} (for beans)</li>
 * <li>{@link StoreComparatorChain} (for bit structs)</li>
 * <li>{@link MultiKeyComparator} (for structs)</li>
 * </ul>
 */

@DontObfuscate(DontObfuscate.Reason.CGIMP)

public final class ComparatorAbstractFactory
{
    /**
     * Private so the class is never instantiated; all work goes through the static methods and the
     * nested factories.
     */
    private ComparatorAbstractFactory() {
    }

    
    /**
     * Used by withPath. A DescendingComparator wrapper is added only when flip is set, so a "-"
     * prefix reverses a single-name ordering while unsigned or "+" names return cmp unchanged.
     */
    private static <T> DescribedComparator<T> 
    reverseIfNeeded(boolean flip, DescribedComparator<T> cmp) {
        if (flip) {
            return new DescendingComparator<>(cmp);
        }
        else {
            return cmp;
        }
    }

    /**
     * Counterpart for the per-name comparators collected in withFields. Java picks the overload
     * from the argument's static type, and here a flipped value is wrapped in ReversedComparator
     * rather than DescendingComparator.
     */
    private static <T> RetrievingComparator<T> 
    reverseIfNeeded(boolean flip, RetrievingComparator<T> cmp) {
        if (flip) {
            return new ReversedComparator<>(cmp);
        }
        else {
            return cmp;
        }
    }

    /**
     * Builds a property path with p at index 0 followed by rest. For example, p=a with rest=[b,c]
     * gives [a,b,c]. With no rest the result is the one-element path [p], which is how every
     * non-dotted name gets its path.
     */
    private static TypedProperty[]
    prependProperty(TypedProperty<?> p, TypedProperty... rest) {
        int N = rest.length;
        TypedProperty[] npath = new TypedProperty[N + 1];
        npath[0] = p;
        System.arraycopy(rest, 0, npath, 1, N);
        return npath;
    }
    

    /**
     * Get (or create) the comparator factory for the indicated 
     * class, using the guidelines we need. We'll get a comparator
     * factory from anything that supports either our extended info,
     * or the original/BeanInfo.
     * <br>If feasible, keep the factory in a singleton
     * 
     * @param clz
     *          the class to create the factory for
     *          
     * @return the requested comparator factory
     */
    public static <T> 
    ComparatorSpecFactory<T> getCachedComparatorFactory(Class<T> clz) {
        // Looks up the provider for clz and hands both to SingletonCache.getOrCreate with no key
        // annotation. Dotted names use this overload when the parent factory's keyAnnotation is
        // the FOO marker.
        return SingletonCache.getOrCreate(ComparatorFactoryProvider.forClass(clz), clz);
    }


    /**
     * Get (or create) the comparator factory for the indicated 
     * class, using the guidelines we need. We'll get a comparator
     * factory from anything that supports either our extended info,
     * or the original/BeanInfo.
     * <br>If feasible, keep the factory in a singleton; 
     * <br>this version restricts our discovery using annotations.
     * 
     * @param clz
     *          the class to create the factory for
     * @param id
     *          the annotation limiting which props get identified
     *          
     * @return the requested comparator factory
     */
    public static <T> 
    ComparatorSpecFactory<T> getCachedComparatorFactory(Class<T> clz, Class<? extends Annotation> id) {
        // Same lookup as the one-argument form, but id is forwarded too. Dotted names use it when
        // the parent factory carries a real key annotation, so nested types are found under the
        // same restriction.
        return SingletonCache.getOrCreate(ComparatorFactoryProvider.forClass(clz), clz, id);
    }

    
    /**
     * Create the comparator factory for the indicated 
     * class, using the guidelines we need. We'll get a comparator
     * factory from anything that supports either our extended info,
     * or the original/BeanInfo.
     * 
     * @param clz
     *          the class to create the factory for
     *          
     * @return the requested comparator factory
     */
    public static <T> 
    ComparatorSpecFactory<T> getComparatorFactory(Class<T> clz) {
        // FOO.class is the sentinel that sends the two-argument overload down its unrestricted
        // branch in each of the three cases.
        return getComparatorFactory(clz, FOO.class);
    }
    
        
    /**
     * Struct is tested before BitStruct, so a class carrying both gets a StructFactory, and a
     * class with neither gets a BeanFactory. The id is compared by identity with FOO.class: only
     * that exact marker means unrestricted, and any other annotation class goes to the keyed
     * builders.
     */
    public static <T> 
    ComparatorSpecFactory<T> getComparatorFactory(
            Class<T> clz, 
            Class<? extends Annotation> id)
    {
        // The kind of class decides which kind of properties we create,
        // and which factory builds the comparators from them.
        if (clz.isAnnotationPresent(Struct.class)) {
            StructProperties struct;
            if (id == FOO.class) {
                // Unrestricted case: every property the struct description exposes is a candidate
                // sort key.
                struct = PropertiesFactory.createProperties(clz);
            }
            else { // we constrained props via a key-generation annotation
                struct = KeyedTypes.create(clz, id);
            }
            return new StructFactory<>(struct);
        }
        else if (clz.isAnnotationPresent(BitStruct.class)) {
            PropertyProfile p;
            if (id == FOO.class) {
                // Unrestricted bit-struct case, with properties taken from the class profile.
                p = ProfileFactory.profileOf(clz);
            }
            else { // we constrained props via a key-generation annotation
                p = Schemas.of(clz, id);
            }
            return new BitStructFactory<>(p);
        }
        else {
            PropertyList b;
            if (id == FOO.class) {
                // Unrestricted bean case; the property list comes straight from the type.
                b = TypeMarkerBuilder.forType(clz);
            }
            else {
                // Restricted bean case: only properties identified through id are built, so names
                // outside that set later fail lookup.
                b = WithKeyPropertiesFactory.create(clz, id);
            }
            return new BeanFactory<>(b);
        }
    }


    /**
     * Get (or create) the comparator factory for the indicated 
     * class, using the guidelines we need. We'll get a comparator
     * factory from anything that supports either our extended info,
     * or the original/BeanInfo.
     * <br><b>Note</b>The CG container had already been created.
     * 
     * @param gAndI
     *          the CG container describing the properties
     *          
     * @return the requested comparator factory
     */
    public static <T> 
    ComparatorSpecFactory<T> getComparatorFactory(GeneratorDescriptor gAndI) 
    {
        // The class checked here is the type of the descriptor's initializer, not a type read from
        // the properties. The descriptor's properties are passed unchanged to whichever factory
        // the annotations select, with the same Struct-before-BitStruct order.
        Class clz = gAndI.initializer().getType();
        if (clz.isAnnotationPresent(Struct.class)) {
            return new StructFactory<>(gAndI.properties());
        }
        else if (clz.isAnnotationPresent(BitStruct.class)) {
            return new BitStructFactory<>(gAndI.properties());
        }
        else {
            return new BeanFactory<>(gAndI.properties());
        }
    }
    
    
    /**
     * Get (or create) the comparator factory for the indicated 
     * properties. We'll decide what kind of comparator factory
     * to return, based on the type of the original.
     * 
     * @param properties
     *          the properties describing the object
     *          
     * @return the requested comparator factory
     */
    public static <T> 
    ComparatorSpecFactory<T> getComparatorFactory(PropertySchema<T, ? extends TypedProperty<?>> properties) 
    {
        // The type is read from the schema itself. The raw PropertySchema casts let a schema with
        // a wildcard property type reach constructors that expect TypedProperty<?>.
        Class clz = properties.getType();
        if (clz.isAnnotationPresent(Struct.class)) {
            return new StructFactory<T>((PropertySchema) properties);
        }
        else if (clz.isAnnotationPresent(BitStruct.class)) {
            return new BitStructFactory<T>((PropertySchema) properties);
        }
        else {
            return new BeanFactory<T>((PropertySchema) properties);
        }
    }
    

    /**
     * Marker meaning that no key annotation restricts the properties.
     */
    @interface FOO { }

    
    
    /**
     * This class builds comparators for Struct types, based on additional
     * type info the property source can provide.
     */
    @Obfuscate(Obfuscate.Reason.IMP)
    public static final class StructFactory<T> 
        extends AbstractPropertyFactory<T>
    {
        public StructFactory(PropertySchema<T, TypedProperty<?>> props)  {
            super(props);
        }

        /**
         * Hashing and equality depend only on the property schema; keyAnnotation takes part in
         * neither.
         */
        @Override
        public int hashCode() {
            return properties.hashCode();
        }
        
        @Override
        public boolean equals(Object other) {
            // The instanceof test also rejects null. It means a BeanFactory or BitStructFactory
            // over an equal schema is never equal to a StructFactory.
            if (!(other instanceof StructFactory)) {
               return false;
            }
            return properties.equals(((StructFactory)other).properties);
        }


        @Override
        public ComparatorDescriptor<T> withFields(String... names)
            throws UnknownPropertyException
        {
            // An empty name array yields null rather than an exception, and getComparator passes
            // that null straight back to its caller.
            if (names.length == 0) {
                return null;
            }

            // A single name goes to withPath, so one-field sorts get the same RecordComparator
            // shape as getComparatorAndRetriever. withPath reports an unknown name as null, and
            // that null becomes an UnknownPropertyException here.
            if (names.length == 1) {
                String name = names[0];
                DescribedComparator<T> cmp = this.withPath(name);
                if (cmp == null) {
                    throw new UnknownPropertyException("[iStCy1005]Unknown property '" + name + "'");
                }
                return cmp;
            }
            
            // Each loop pass adds exactly one entry to each list or throws, so index i of
            // field_paths always describes the comparator at index i, which MultiKeyComparator
            // relies on.
            List<RetrievingComparator> comparators = new ArrayList<>();
            List<TypedProperty[]> field_paths = new ArrayList<>();
            
            for (String name : names) 
            {
                boolean flip = false;
                
                // Look for special chars on our name. This might be a prefix
                // indicating the property should sort descending or ascending.
                if (name.startsWith("-")) {
                    // Only one leading sign is stripped: "--a" becomes "-a", which is then looked
                    // up as a literal name. A "+" leaves flip false, so it sorts the same as no
                    // prefix.
                    name = name.substring(1);
                    flip = true;
                }
                else if (name.startsWith("+")) {
                    name = name.substring(1);
                }
                
                // Only the first dot splits the name. For "a.b.c", left is "a" and right is "b.c",
                // and the sub-factory's withPath splits again, so each level resolves one
                // property.
                int indx = name.indexOf('.');
                if (indx >= 0) {
                    String left = name.substring(0, indx);
                    TypedProperty prop = properties.getByName(left);
                    if (prop == null) {
                        throw new UnknownPropertyException("[iStCy1006]Unknown property '" + left + "'");
                    }
                    ComparatorSpecFactory<?> sub_factory;
                    // The identity test against FOO picks the cached overload, so the nested type
                    // is resolved with the same key restriction as this factory.
                    if (keyAnnotation == FOO.class) {
                        sub_factory = getCachedComparatorFactory(prop.getType());
                    }
                    else {
                        sub_factory = getCachedComparatorFactory(prop.getType(), keyAnnotation);
                    }

                    String right = name.substring(indx + 1, name.length());
                    // The right part goes through the nested withPath, so a sign there (as in
                    // "a.-b") flips only the nested comparison, inside any outer flip.
                    DescribedComparator<?> comp = sub_factory.withPath(right);
                    if (comp == null) {
                        throw new UnknownPropertyException("[iStCy1007]Unknown property '" + right + "'");
                    }
                    // The nested comparator's first property path is appended after prop. For
                    // example, "a.b.c" yields [a,b,c], assuming the nested comparator reports at
                    // least one path.
                    field_paths.add(prependProperty(prop, comp.getPropertyPaths()[0]));
                    // The nested comparator is wrapped in a ConvertingComparator sized by
                    // prop.size2(), and a leading "-" reverses that whole wrapped comparison.
                    comparators.add(reverseIfNeeded(flip, new ConvertingComparator<T>(prop.size2(), comp)));
                }
                else {
                    TypedProperty prop = properties.getByName(name);
   
                    if (prop == null) {
                        throw new UnknownPropertyException("[iStCy1008]Unknown property '" + name + "'");
                    }
                    
                    field_paths.add(prependProperty(prop));
                    // A @Comparator annotation on the property swaps the default
                    // StoreFactory.forField comparator for the cached one built from the
                    // annotation.
                    Comparator specifier = prop.getAnnotations().get(Comparator.class);
                    if (specifier != null) {
                        comparators.add(reverseIfNeeded(flip,
                                new ExtractingComparator(prop, ComparatorUtil.getCachedComparator(specifier))));
                    }
                    else {
                        comparators.add(reverseIfNeeded(flip, StoreFactory.forField(prop)));
                    }
                }
            }
            // Raw List casts let the typed lists match MultiKeyComparator.create; names compare in
            // the order given, first name first.
            return MultiKeyComparator.create((List) field_paths, (List) comparators);
        }

        @Override
        public DescribedComparator<T> withPath(String name)
        {
            // Mirrors one pass of withFields, but every unknown name, top-level or nested, yields
            // null instead of an exception, so callers must test the result.
            boolean flip = false;
            
            if (name.startsWith("-")) {
                name = name.substring(1);
                flip = true;
            }
            else if (name.startsWith("+")) {
                name = name.substring(1);
            }
            
            int indx = name.indexOf('.');
            if (indx >= 0) {
                String left = name.substring(0, indx);
                TypedProperty prop = properties.getByName(left);
                if (prop == null) {
                    return null;
                }
                ComparatorSpecFactory<?> sub_factory;
                if (keyAnnotation == FOO.class) {
                    sub_factory = getCachedComparatorFactory(prop.getType());
                }
                else {
                    sub_factory = getCachedComparatorFactory(prop.getType(), keyAnnotation);
                }

                String right = name.substring(indx + 1, name.length());
                DescribedComparator<?> comp = sub_factory.withPath(right);
                if (comp == null) {
                    return null;
                }
                // The nested result is wrapped in a RecordComparator that carries the full path
                // (e.g. [a,b] for "a.b"). Reversal is applied outermost, so "-a.b" flips the whole
                // nested comparison.
                return reverseIfNeeded(flip, new RecordComparator(
                        prependProperty(prop, comp.getPropertyPaths()[0]),
                        new ConvertingComparator(prop.size2(), comp)));
            }
            else {
                TypedProperty prop = properties.getByName(name);
                if (prop == null) {
                    return null;
                }
                Comparator specifier = prop.getAnnotations().get(Comparator.class);
                if (specifier != null) {
                    // An annotated property gets an ExtractingComparator around its
                    // annotation-specified comparator, under the same one-element path that the
                    // default branch below uses.
                    return reverseIfNeeded(flip, new RecordComparator(prependProperty(prop),
                            new ExtractingComparator(prop, ComparatorUtil.getCachedComparator(specifier))));
                }
                return reverseIfNeeded(flip, new RecordComparator(prependProperty(prop), StoreFactory.forField(prop)));
            }
        }
        
        
        @Override
        public ComparatorAndRetriever getComparatorAndRetriever(String name) {
            // Thin adapter: unlike getComparator, this can return null for an unknown name instead
            // of throwing.
            return withPath(name);
        }
        
        @Override
        public java.util.Comparator getComparator(String[] names) 
           throws UnknownPropertyException 
        {
            // Delegates to withFields, so unknown names throw, while an empty array returns null.
            return withFields(names);
        }
    }

    
    
    /** 
     * This class builds comparators for BitStruct types. Nested
     * property paths are not supported here.
     */
    @Obfuscate(Obfuscate.Reason.IMP)
    public static final class BitStructFactory<T> 
        extends AbstractPropertyFactory<T>
    {
        /**
         * The schema's property type decides what can be looked up; nested paths are never split
         * here.
         */
        public BitStructFactory(PropertySchema<T, TypedProperty<?>> props)  {
            super(props);
        }

        @Override
        public int hashCode() {
            // Equality follows the schema only, as in the other two factories.
            return properties.hashCode();
        }
        
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof BitStructFactory)) {
               return false;
            }
            return properties.equals(((BitStructFactory)other).properties);
        }


        @Override
        public ComparatorDescriptor<T> withFields(String... names) 
            throws UnknownPropertyException 
        {
            // An empty array again gives null rather than an exception.
            if (names.length == 0) {
                return null;
            }

            // A single unknown name comes back as null from withPath, which becomes an
            // exception here.
            if (names.length == 1) {
                String name = names[0];
                DescribedComparator<T> cmp = withPath(name);
                if (cmp == null) {
                    throw new UnknownPropertyException("[iStCy1009]Unknown property '" + name + "'");
                }
                return cmp;
            }
            
            // Filled in step like the struct variant, one path and one comparator per name, for
            // StoreComparatorChain.
            List<RetrievingComparator> comparators = new ArrayList<>();
            List<TypedProperty[]> field_paths = new ArrayList<>();
            
            for (String name : names) 
            {
                boolean flip = false;
                // Same single-sign handling as the other factories; "+" only removes the prefix.
                if (name.startsWith("-")) {
                    name = name.substring(1);
                    flip = true;
                }
                else if (name.startsWith("+")) {
                    name = name.substring(1);
                }
                
                TypedProperty prop = properties.getByName(name);
                // An unknown name throws UnknownPropertyException. Dots are not split in this
                // factory, so "a.b" is looked up as one property name.
                if (prop == null) {
                    throw new UnknownPropertyException("[iStCy1010]Unknown property '" + name + "'");
                }
                
                // The annotation lookup and the path entry are independent, so their order does
                // not affect the result.
                Comparator specifier = prop.getAnnotations().get(Comparator.class);
                field_paths.add(prependProperty(prop));
                if (specifier != null) {
                    // Annotated bit-struct fields use a ConvertingAccessor with the annotation's
                    // cached comparator; other fields get the default from
                    // StoreComparatorFactory.fromBuilder.
                    comparators.add(reverseIfNeeded(flip,
                            new ConvertingAccessor(prop, ComparatorUtil.getCachedComparator(specifier))));
                }
                else {
                    comparators.add(reverseIfNeeded(flip, StoreComparatorFactory.fromBuilder(prop)));
                }
            }
            // Every path here has one element, because dotted names are never split in this
            // factory.
            return StoreComparatorChain.of((List) field_paths, (List) comparators);
        }
        
        @Override
        public DescribedComparator<T> withPath(String name) {
            // A sign prefix is stripped before lookup; the remaining name, dots included, must
            // match a property exactly or null is returned.
            boolean flip = false;
            if (name.startsWith("-")) {
                name = name.substring(1);
                flip = true;
            }
            else if (name.startsWith("+")) {
                name = name.substring(1);
            }
            
            TypedProperty prop = properties.getByName(name);
            if (prop == null) {
                return null;
            }
            Comparator specifier = prop.getAnnotations().get(Comparator.class);
            if (specifier != null) {
                // SingleChain pairs the one-element path with the chosen comparator, and reversal
                // wraps it only when "-" was given.
                return reverseIfNeeded(flip, new SingleChain<T>(prependProperty(prop),
                        new ConvertingAccessor(prop, ComparatorUtil.getCachedComparator(specifier))));
            }
            return reverseIfNeeded(flip, new SingleChain<T>(prependProperty(prop), StoreComparatorFactory.fromBuilder(prop)));
        }
        
        
        @Override
        public ComparatorAndRetriever getComparatorAndRetriever(String name) {
            // May return null for an unknown name, since it forwards withPath directly.
            return withPath(name);
        }
        
        @Override
        public java.util.Comparator getComparator(String[] names) 
           throws UnknownPropertyException
        {
            return withFields(names);
        }
        
    }

        
    
    /**
     * This class builds comparators for classes we think of as original,
     * pre-existing types that we merely can sort.
     */
    @Obfuscate(Obfuscate.Reason.IMP)
    public static final class BeanFactory<T> 
        extends AbstractPropertyFactory<T>
    {
        /**
         * Used for types with neither struct annotation, and by getComparatorFactory for
         * descriptors and schemas whose type lacks them.
         */
        public BeanFactory(PropertySchema<T, TypedProperty<?>> props)  {
            super(props);
        }

        @Override
        public int hashCode() {
            // Hashing follows the schema alone, matching equals below.
            return properties.hashCode();
        }
        
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof BeanFactory)) {
               return false;
            }
            return properties.equals(((BeanFactory)other).properties);
        }


        @Override
        public ComparatorDescriptor<T> withFields(String... names)
            throws UnknownPropertyException
        {
            // Empty input returns null; one name is delegated to withPath below and a null result
            // becomes an exception.
            if (names.length == 0) {
                return null;
            }

            if (names.length == 1) {
                String name = names[0];
                DescribedComparator<T> cmp = this.withPath(name);
                if (cmp == null) {
                    throw new UnknownPropertyException("[iStCy1001]Unknown property '" + name + "'");
                }
                return cmp;
            }
        
            // Paired lists kept the same length per pass, handed together to
            // ComparatorChain.create.
            List<RetrievingComparator> comparators = new ArrayList<>();
            List<TypedProperty[]> field_paths = new ArrayList<>();
            
            for (String name : names) 
            {
                boolean flip = false;
                
                // Look for special chars on our name. This might be a prefix
                // indicating the property should sort descending or ascending.
                if (name.startsWith("-")) {
                    // Prefix handling matches the struct factory: one "-" sets flip, one "+" is
                    // dropped.
                    name = name.substring(1);
                    flip = true;
                }
                else if (name.startsWith("+")) {
                    name = name.substring(1);
                }
                
                // Only the first dot splits the name; the rest is resolved by the nested type's
                // factory, recursively for deeper paths.
                int indx = name.indexOf('.');
                if (indx >= 0) {
                    String left = name.substring(0, indx);
                    TypedProperty prop = properties.getByName(left);
                    if (prop == null) {
                        throw new UnknownPropertyException("[iStCy1002]Unknown property '" + left + "'");
                    }
                    ComparatorSpecFactory<?> sub_factory;
                    // The identity test keeps the nested type under the same key restriction as
                    // this bean factory.
                    if (keyAnnotation == FOO.class) {
                        sub_factory = getCachedComparatorFactory(prop.getType());
                    }
                    else {
                        sub_factory = getCachedComparatorFactory(prop.getType(), keyAnnotation);
                    }
                    String right = name.substring(indx + 1, name.length());
                    DescribedComparator<?> comp = sub_factory.withPath(right);
                    if (comp == null) {
                        throw new UnknownPropertyException("[iStCy1003]Unknown property '" + right + "'");
                    }
                    // The full path is prop followed by the nested comparator's first path. For
                    // example, "a.b" gives [a,b].
                    field_paths.add(prependProperty(prop, comp.getPropertyPaths()[0]));
                    // The bean variant wraps the nested comparator in SubIndexKey sized by
                    // prop.capacity(), where the struct variant uses ConvertingComparator with
                    // size2().
                    comparators.add(reverseIfNeeded(flip, new SubIndexKey(prop.capacity(), comp)));
                }
                else {
                    TypedProperty prop = properties.getByName(name);
   
                    if (prop == null) {
                        throw new UnknownPropertyException("[iStCy1004]Unknown property '" + name + "'");
                    }
                    
                    field_paths.add(prependProperty(prop));
                    Comparator specifier = prop.getAnnotations().get(Comparator.class);
                    // An annotated bean property gets a KeyComparator over the annotation's cached
                    // comparator; otherwise ArrayInfItemFactory.createForIndexed supplies the
                    // default.
                    if (specifier != null) {
                        comparators.add(reverseIfNeeded(flip,
                                new KeyComparator(prop, ComparatorUtil.getCachedComparator(specifier))));
                    }
                    else {
                        comparators.add(reverseIfNeeded(flip, ArrayInfItemFactory.createForIndexed(prop)));
                    }
                }
            }
            // Raw casts adapt the typed lists to ComparatorChain.create; comparison follows the
            // order of names.
            return ComparatorChain.create((List) field_paths, (List) comparators);
        }
        
        
        @Override
        public DescribedComparator<T> withPath(String name) {
            // Returns null for any unknown name at either level, which withFields turns into an
            // exception for a single name.
            boolean flip = false;
            if (name.startsWith("-")) {
                name = name.substring(1);
                flip = true;
            }
            else if (name.startsWith("+")) {
                name = name.substring(1);
            }
            
            int indx = name.indexOf('.');
            if (indx >= 0) {
                String left = name.substring(0, indx);
                TypedProperty prop = properties.getByName(left);
                if (prop == null) {
                    return null;
                }
                ComparatorSpecFactory<?> sub_factory;
                if (keyAnnotation == FOO.class) {
                    sub_factory = getCachedComparatorFactory(prop.getType());
                }
                else {
                    sub_factory = getCachedComparatorFactory(prop.getType(), keyAnnotation);
                }

                String right = name.substring(indx + 1, name.length());
                DescribedComparator<?> comp = sub_factory.withPath(right);
                if (comp == null) {
                    return null;
                }
                // The nested result is wrapped the same way as in withFields, then in
                // SingleComparatorChain with the combined path. Any flip applies outermost.
                return reverseIfNeeded(flip, new SingleComparatorChain<T>(
                        prependProperty(prop, comp.getPropertyPaths()[0]),
                        new SubIndexKey(prop.capacity(), comp)));
            }
            else {
                TypedProperty prop = properties.getByName(name);
                if (prop == null) {
                    return null;
                }
                Comparator specifier = prop.getAnnotations().get(Comparator.class);
                if (specifier != null) {
                    return reverseIfNeeded(flip, new SingleComparatorChain<T>(prependProperty(prop),
                            new KeyComparator(prop, ComparatorUtil.getCachedComparator(specifier))));
                }
                // Default single-property case: a one-element path with the indexed item
                // comparator, reversed only for "-".
                return reverseIfNeeded(flip, new SingleComparatorChain<T>(prependProperty(prop), ArrayInfItemFactory.createForIndexed(prop)));
            }
        }
        
        @Override
        public ComparatorAndRetriever getComparatorAndRetriever(String name) {
            // Forwards to withPath, so an unknown name gives null here.
            return withPath(name);
        }
        
        @Override
        public java.util.Comparator getComparator(String[] names) 
            throws UnknownPropertyException 
        {
            // Forwards to withFields: an unknown name throws, and an empty array gives null.
            return withFields(names);
        }
        
    }
        

        
    /**
     * Holds the schema and key annotation that all three factories read; subclasses supply
     * withFields, withPath and the two adapters.
     */
    @Obfuscate(Obfuscate.Reason.IMP)
    abstract static class AbstractPropertyFactory<T>
        implements ComparatorSpecFactory<T> 
    {
        protected final PropertySchema<T, TypedProperty<?>> properties;
        protected final Class<? extends Annotation> keyAnnotation;
        
        /**
         * keyAnnotation is taken from the schema when it implements KeyAnnotationSource. Any other
         * schema gets FOO, so its dotted lookups use the unrestricted cached factory for nested
         * types.
         */
        public AbstractPropertyFactory(PropertySchema<T, TypedProperty<?>> props) 
        {
            properties = props;
            if (props instanceof KeyAnnotationSource) {
                keyAnnotation = ((KeyAnnotationSource)props).keyAnno();
            }
            else {
                keyAnnotation = FOO.class;
            }
        }
    }

}
