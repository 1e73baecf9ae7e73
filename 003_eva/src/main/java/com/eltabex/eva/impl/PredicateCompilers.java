/*
 * Turns property paths paired with Conditions into filters over objects of a class, using one of
 * three accessor classes picked by the class's annotations. forClass, forHolder and forTable check
 * the annotations in the same order and differ in where the property table comes from; each
 * accessor keeps its table and resolves names against it. compileAll handles several paths at
 * once, compileProperty handles one path and compileFrom handles a chain of already resolved
 * properties. When a path enters a nested property, the accessor gets a compiler for that
 * property's declared type through createSimple and hands it the rest of the path, so one filter
 * tree can mix the three accessor kinds.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.filter.UnknownConditionException;
import com.eltabex.eva.sort.UnknownPropertyException;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a compiler from the annotations on the class. Struct is checked before BitStruct, so a
 * class carrying both gets StructAccessor. A class with neither gets BeanAccessor.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class PredicateCompilers {
    private PredicateCompilers() {
    }

    /**
     * Nested paths come through here. The shared factory ignores its type, so the class handed to
     * SingletonCache.getOrCreate is what picks the compiler.
     */
    public static <T> AbstractCompiler<T> createSimple(Class<T> clazz) {
        // forClass hands back the one shared factory whatever class is passed, so every call here
        // uses the same factory object.
        PredicateCompilerFactory<T> factory = PredicateCompilerFactory.forClass(clazz);
        return (AbstractCompiler)SingletonCache.getOrCreate(factory, clazz);
    }

    /**
     * Nothing is cached here: each call builds a fresh property description and a fresh accessor.
     * For example, a class carrying only BitStruct fails the first test, passes the second and
     * gets a BitStructAccessor built from ProfileFactory.profileOf.
     */
    public static <T> AbstractCompiler<T> forClass(Class<T> clazz) {
        if (clazz.isAnnotationPresent(Struct.class)) {
            StructProperties structInfo = PropertiesFactory.createProperties(clazz);
            return new StructAccessor(structInfo);
        } else if (clazz.isAnnotationPresent(BitStruct.class)) {
            PropertyProfile profile = ProfileFactory.profileOf(clazz);
            return new BitStructAccessor(profile);
        } else {
            PropertyList propertyList = TypeMarkerBuilder.forType(clazz);
            return new BeanAccessor(propertyList);
        }
    }

    /**
     * Takes the type from the holder's initializer and reuses the holder's properties instead of
     * building them again.
     */
    public static <T> AbstractCompiler<T> forHolder(GeneratorDescriptor holder) {
        // The raw Class comes from the holder's initializer, so the initializer must be set before
        // this is called.
        Class clazz = holder.initializer().getType();
        if (clazz.isAnnotationPresent(Struct.class)) {
            return new StructAccessor(holder.properties());
        } else {
            return (AbstractCompiler)(clazz.isAnnotationPresent(BitStruct.class) ? new BitStructAccessor(holder.properties()) : new BeanAccessor(holder.properties()));
        }
    }

    /**
     * Same dispatch as forClass, but with a property table the caller supplies.
     */
    public static <T> AbstractCompiler<T> forTable(Class<T> clazz, PropertySchema<T, ? extends TypedProperty<?>> propertyTable) {
        // The table is passed on as given, so it must describe clazz; the annotations only choose
        // which accessor reads it.
        if (clazz.isAnnotationPresent(Struct.class)) {
            return new StructAccessor(propertyTable);
        } else {
            return (AbstractCompiler)(clazz.isAnnotationPresent(BitStruct.class) ? new BitStructAccessor(propertyTable) : new BeanAccessor(propertyTable));
        }
    }

    /**
     * Compiles conditions for plain bean classes. Nested values are read through each property's
     * capacity() slot.
     */
    public static final class BeanAccessor<T> extends AbstractCompiler<T> {
        /**
         * getByName returns null for an unknown name, and each method below turns that null into
         * either a thrown UnknownPropertyException or a null result.
         */
        protected final PropertySchema<T, TypedProperty<?>> propertyTable;

        public BeanAccessor(PropertySchema<T, TypedProperty<?>> propertyTable) {
            this.propertyTable = propertyTable;
        }

        @Override
        public Filter<T> compileAll(String[] pathes, Conditions[] conds) throws UnknownPropertyException, UnknownConditionException {
            // The two arrays are paired by index, so a length mismatch is rejected before any
            // lookup is made.
            int size = pathes.length;
            if (size != conds.length) {
                throw new IllegalArgumentException("[fCeFy1001]");
            } else if (size == 0) {
                // No paths yields null rather than a filter that passes everything, so callers
                // must check for null.
                return null;
            } else if (size == 1) {
                String path = pathes[0];
                Conditions cond = conds[0];
                // A single path goes through compileProperty, so it comes back in the
                // FilterWrapper form, and an unknown name at any depth is reported with the whole
                // path.
                FilterPredicate<T, Object> filter = this.compileProperty(path, cond);
                if (filter == null) {
                    throw new UnknownPropertyException(new StringBuilder("[fCeFy1002]Unknown property '").append(path).append("'").toString());
                } else {
                    return filter;
                }
            } else {
                // With two or more paths, each filter is built unwrapped and all of them are
                // combined with Filters.allOf.
                List filters = new ArrayList(size);

                for(int i = 0; i < size; ++i) {
                    String path = pathes[i];
                    Conditions cond = conds[i];
                    // a '.' separates the owning property from the nested property path
                    int index = path.indexOf(46);
                    // Only the first dot splits the path: "address.city.name" gives "address" here
                    // and "city.name" for the nested compiler, which splits it again.
                    if (index >= 0) {
                        String subPath = path.substring(0, index);
                        TypedProperty<?> prop = (TypedProperty)this.propertyTable.getByName(subPath);
                        // The message names only the owning property, not the full dotted path.
                        if (prop == null) {
                            throw new UnknownPropertyException(new StringBuilder("[fCeFy1003]Unknown property '").append(subPath).append("'").toString());
                        }

                        // The compiler follows the nested property's declared type, so a
                        // Struct-typed property is compiled by StructAccessor even inside a bean.
                        PredicateCompiler<?> compiler = PredicateCompilers.createSimple((Class)prop.getType());
                        subPath = path.substring(index + 1, path.length());
                        // compileProperty of the nested compiler already wraps its result in that
                        // compiler's own wrapper type.
                        FilterPredicate<?, Object> filter2 = compiler.compileProperty(subPath, cond);
                        // A null here means the remainder is unknown in the nested type; the
                        // message names only that remainder.
                        if (filter2 == null) {
                            throw new UnknownPropertyException(new StringBuilder("[fCeFy1004]Unknown property '").append(subPath).append("'").toString());
                        }

                        // SubIndexFilter reads the nested value through prop.capacity() and
                        // then applies filter2 to it.
                        filters.add(new SubIndexFilter(prop.capacity(), filter2));
                    } else {
                        TypedProperty<?> prop = (TypedProperty)this.propertyTable.getByName(path);
                        if (prop == null) {
                            throw new UnknownPropertyException(new StringBuilder("[fCeFy1005]Unknown property '").append(path).append("'").toString());
                        }

                        // Unlike compileProperty, the leaf filter is added without a FilterWrapper
                        // around it.
                        filters.add(ArrayInfFilterFactory.forCondition(prop, cond));
                    }
                }

                // At least two filters reach this point, one for each path, in the order the paths
                // were given.
                return Filters.allOf(filters);
            }
        }

        @Override
        public FilterPredicate<T, Object> compileProperty(String propertyName, Conditions cond) {
            int index = propertyName.indexOf(46);
            if (index >= 0) {
                String subPath = propertyName.substring(0, index);
                TypedProperty<?> prop = (TypedProperty)this.propertyTable.getByName(subPath);
                if (prop == null) {
                    return null;
                } else {
                    PredicateCompiler<?> compiler = PredicateCompilers.createSimple((Class)prop.getType());
                    subPath = propertyName.substring(index + 1, propertyName.length());
                    FilterPredicate<?, Object> filter2 = compiler.compileProperty(subPath, cond);
                    return (FilterPredicate)(filter2 == null ? null : new FilterWrapper((FilterPredicate)new SubIndexFilter(prop.capacity(), filter2)));
                }
            } else {
                TypedProperty<?> prop = (TypedProperty)this.propertyTable.getByName(propertyName);
                return (FilterPredicate)(prop == null ? null : new FilterWrapper((FilterPredicate)ArrayInfFilterFactory.forCondition(prop, cond)));
            }
        }

        @Override
        protected FilterPredicate<T, Object> compileFrom(int pos, TypedProperty<?>[] chains, Conditions cond) {
            if (pos < chains.length - 1) {
                TypedProperty<?> prop = chains[pos];
                AbstractCompiler<?> compiler = PredicateCompilers.createSimple((Class)prop.getType());
                FilterPredicate<?, Object> filter2 = compiler.compileFrom(pos + 1, chains, cond);
                return new FilterWrapper((FilterPredicate)new SubIndexFilter(prop.capacity(), filter2));
            } else {
                return new FilterWrapper((FilterPredicate)ArrayInfFilterFactory.forCondition(chains[pos], cond));
            }
        }
    }

    /**
     * Same path handling as BeanAccessor, but for Struct classes. It reads nested values through
     * size2() slot, builds leaf filters with FilterFactory.createFilter and wraps results in
     * EntityFilter.
     */
    public static final class StructAccessor<T> extends AbstractCompiler<T> {
        protected final PropertySchema<T, TypedProperty<?>> propertyTable;

        public StructAccessor(PropertySchema<T, TypedProperty<?>> propertyTable) {
            this.propertyTable = propertyTable;
        }

        @Override
        public Filter<T> compileAll(String[] pathes, Conditions[] conds) throws UnknownPropertyException, UnknownConditionException {
            int size = pathes.length;
            if (size != conds.length) {
                throw new IllegalArgumentException("[fCeFy1006]");
            } else if (size == 0) {
                return null;
            } else if (size == 1) {
                String path = pathes[0];
                Conditions cond = conds[0];
                FilterPredicate<T, Object> filter = this.compileProperty(path, cond);
                if (filter == null) {
                    throw new UnknownPropertyException(new StringBuilder("[fCeFy1007]Unknown property '").append(path).append("'").toString());
                } else {
                    return filter;
                }
            } else {
                // As in BeanAccessor, filters gathered for two or more paths stay unwrapped until
                // they are combined.
                List filters = new ArrayList(size);

                for(int i = 0; i < size; ++i) {
                    String path = pathes[i];
                    Conditions cond = conds[i];
                    // a '.' separates the owning property from the nested property path
                    int index = path.indexOf(46);
                    if (index >= 0) {
                        String subPath = path.substring(0, index);
                        TypedProperty<?> prop = (TypedProperty)this.propertyTable.getByName(subPath);
                        if (prop == null) {
                            throw new UnknownPropertyException(new StringBuilder("[fCeFy1008]Unknown property '").append(subPath).append("'").toString());
                        }

                        // The nested compiler follows the property's declared type, so a bean or
                        // BitStruct property inside a Struct gets that type's accessor.
                        PredicateCompiler<?> compiler = PredicateCompilers.createSimple((Class)prop.getType());
                        subPath = path.substring(index + 1, path.length());
                        FilterPredicate<?, Object> filter2 = compiler.compileProperty(subPath, cond);
                        if (filter2 == null) {
                            throw new UnknownPropertyException(new StringBuilder("[fCeFy1009]Unknown property '").append(subPath).append("'").toString());
                        }

                        // ValueFilterAdapter reads the nested value through prop.size2()
                        // before filter2 is applied.
                        filters.add(new ValueFilterAdapter(prop.size2(), filter2));
                    } else {
                        TypedProperty<?> prop = (TypedProperty)this.propertyTable.getByName(path);
                        if (prop == null) {
                            throw new UnknownPropertyException(new StringBuilder("[fCeFy1010]Unknown property '").append(path).append("'").toString());
                        }

                        // The leaf is built by FilterFactory rather than ArrayInfFilterFactory,
                        // and is added without an EntityFilter around it.
                        filters.add(FilterFactory.createFilter(prop, cond));
                    }
                }

                // Combining goes through StructFilters.ofList, not Filters.allOf as in
                // BeanAccessor.
                return StructFilters.ofList(filters);
            }
        }

        @Override
        public FilterPredicate<T, Object> compileProperty(String propertyName, Conditions cond) {
            int index = propertyName.indexOf(46);
            if (index >= 0) {
                String subPath = propertyName.substring(0, index);
                TypedProperty<?> prop = (TypedProperty)this.propertyTable.getByName(subPath);
                if (prop == null) {
                    return null;
                } else {
                    PredicateCompiler<?> compiler = PredicateCompilers.createSimple((Class)prop.getType());
                    subPath = propertyName.substring(index + 1, propertyName.length());
                    FilterPredicate<?, Object> filter2 = compiler.compileProperty(subPath, cond);
                    return (FilterPredicate)(filter2 == null ? null : new EntityFilter((FilterPredicate)new ValueFilterAdapter(prop.size2(), filter2)));
                }
            } else {
                TypedProperty<?> prop = (TypedProperty)this.propertyTable.getByName(propertyName);
                return (FilterPredicate)(prop == null ? null : new EntityFilter((FilterPredicate)FilterFactory.createFilter(prop, cond)));
            }
        }

        @Override
        protected FilterPredicate<T, Object> compileFrom(int pos, TypedProperty<?>[] chains, Conditions cond) {
            if (pos < chains.length - 1) {
                TypedProperty<?> prop = chains[pos];
                AbstractCompiler<?> compiler = PredicateCompilers.createSimple((Class)prop.getType());
                FilterPredicate<?, Object> filter2 = compiler.compileFrom(pos + 1, chains, cond);
                return new EntityFilter((FilterPredicate)new ValueFilterAdapter(prop.size2(), filter2));
            } else {
                return new EntityFilter((FilterPredicate)FilterFactory.createFilter(chains[pos], cond));
            }
        }
    }

    /**
     * Compiles conditions for BitStruct classes. A name is looked up as a whole, '.' included, so
     * dotted paths are not split.
     */
    public static final class BitStructAccessor<T> extends AbstractCompiler<T> {
        protected final PropertySchema<T, TypedProperty<?>> propertyTable;

        public BitStructAccessor(PropertySchema<T, TypedProperty<?>> propertyTable) {
            this.propertyTable = propertyTable;
        }

        @Override
        public Filter<T> compileAll(String[] pathes, Conditions[] conds) throws UnknownPropertyException, UnknownConditionException {
            int size = pathes.length;
            if (size != conds.length) {
                throw new IllegalArgumentException("[fCeFy1011]");
            } else if (size == 0) {
                return null;
            } else if (size == 1) {
                String path = pathes[0];
                Conditions cond = conds[0];
                FilterPredicate<T, Object> filter = this.compileProperty(path, cond);
                if (filter == null) {
                    throw new UnknownPropertyException(new StringBuilder("[fCeFy1012]Unknown property '").append(path).append("'").toString());
                } else {
                    return filter;
                }
            } else {
                List filters = new ArrayList(size);

                for(int i = 0; i < size; ++i) {
                    String path = pathes[i];
                    Conditions cond = conds[i];
                    TypedProperty<?> prop = (TypedProperty)this.propertyTable.getByName(path);
                    if (prop == null) {
                        throw new UnknownPropertyException(new StringBuilder("[fCeFy1013]Unknown property '").append(path).append("'").toString());
                    }

                    // StoreFilterFactory builds the leaf, added without the ObjectFilter that
                    // compileProperty puts around it.
                    filters.add(StoreFilterFactory.build(prop, cond));
                }

                // At least two filters reach this point; they are combined by
                // BitStructFilters.allOf.
                return BitStructFilters.allOf(filters);
            }
        }

        @Override
        public FilterPredicate<T, Object> compileProperty(String propertyName, Conditions cond) {
            TypedProperty<?> prop = (TypedProperty)this.propertyTable.getByName(propertyName);
            return (FilterPredicate)(prop == null ? null : new ObjectFilter((FilterPredicate)StoreFilterFactory.build(prop, cond)));
        }

        @Override
        protected FilterPredicate<T, Object> compileFrom(int pos, TypedProperty<?>[] chains, Conditions cond) {
            // bit structs have no nested properties, so only the last element may be compiled
            if (pos < chains.length - 1) {
                // A chain of two entered at pos 0 throws here; entered at pos 1 it builds the
                // filter for its last element.
                throw new IllegalArgumentException("[fCeFy1014]");
            } else {
                return new ObjectFilter((FilterPredicate)StoreFilterFactory.build(chains[pos], cond));
            }
        }
    }
}
