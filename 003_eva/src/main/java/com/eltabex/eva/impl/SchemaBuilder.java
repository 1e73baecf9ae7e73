/*
 * Builds a TypeMeta that adds key and comparison-order data to the slot layout gathered by
 * ProfileBuilder. As getters are indexed through lastIndexOfMethod, each one carrying the key
 * annotation is recorded with its ComparisonSeq value and its name. getKeys, getSeqs and build
 * turn these records into Keys, Seqs and bit-packed KeyedProperty slots. Each result is computed
 * once and cached, so every getter must be indexed before the first of these calls.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyPropertyUtil;
import com.eltabex.eva.util.TypeHint;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class SchemaBuilder<T> extends ProfileBuilder<T> {
    protected final Class<? extends Annotation> keyAnnotation;
    /**
     * Maps a pair of comparison sequence and property name to the property index, and is filled
     * only by lastIndexOfMethod.
     */
    protected final Map<Tuple2<Integer, String>, Integer> comparisonSeqs = WithKeyPropertyUtil.newKeysRec();

    private Keys<T> keys;
    private Seqs<T> seqs;

    public SchemaBuilder(Class<T> type, Class<? extends Annotation> keyAnnotation) {
        super(type);
        if (keyAnnotation == null) {
            throw new IllegalArgumentException("[wC$Br1001]parameter null.");
        }
        this.keyAnnotation = keyAnnotation;
    }
    @Override
    public int lastIndexOfMethod(Method getter)
    {
        int index=super.lastIndexOfMethod(getter);
        // A negative index means the superclass did not take this getter, so nothing is recorded
        // for it.
        if (index<0)
            return(index);
        if (getter.isAnnotationPresent(keyAnnotation)) {
            ComparisonSeq cs = getter.getAnnotation(ComparisonSeq.class);
            // A key getter with no ComparisonSeq gets Integer.MAX_VALUE as its sequence.
            comparisonSeqs.put(new Tuple2<>((cs != null ? cs.value() : Integer.MAX_VALUE),
                            slotLayout.getName(index)),
                            index);
        }
        return(index);
    }

    public Keys<T> getKeys() {
        if (keys != null) {
            return (keys);
        }

        keys = WithKeyPropertyUtil.getKeys(type, comparisonSeqs);
        return (keys);
    }

    public Seqs<T> getSeqs() {
        if (seqs != null) {
            return (seqs);
        }

        // super.buildProfile is called because this class's own buildProfile calls build, which
        // calls getSeqs before the schema is cached, and that would recurse without end.
        seqs = WithKeyPropertyUtil.getSeq(super.buildProfile(), getKeys(), comparisonSeqs);

        return (seqs);
    }

    private TypeMeta<T> schema;

    public TypeMeta<T> build() {
        if (schema != null) {
            return (schema);
        }
        int size = slotLayout.size();
        KeyedProperty[] props = new KeyedProperty[size];
        final Keys<T> keys=getKeys();
        final Seqs<T> schemaSeqs = getSeqs();

        AnnotationCollector coll = new AnnotationCollector();
        int bits = 0;
        for (Map.Entry e : slotLayout.sortedEntries()) {
            int mp = (Integer) e.getKey();
            ByteOrder bo = slotLayout.byteOrder(mp);
            int size2 = slotLayout.getBitCount(mp);
            // Properties are packed back to back in the order of sortedEntries. Each gets byte
            // bits>>>3, a byte span of ceil((bb+size2)/8), bit offset bb and size2. For example,
            // after 13 bits a 5-bit property starts at byte 1 with offset 5 and spans ceil(10/8) =
            // 2 bytes.
            int bb = bits & 7;
            props[mp] = new KeyedProperty<T>(coll, mp, slotLayout.getCapacity(mp), slotLayout.getName(mp),
                    slotLayout.getGetter(mp),
                    slotLayout.getSetter(mp),
                    slotLayout.getGenericTypes(), bits >>> 3, (int) Math.ceil((bb + size2) / 8.0), bb, size2, bo, keys, seqs);
            bits += size2;
        }

        final KeyedProperty[] fprops = props;
        final Map<String, BitPropertySlot<?>> mapping = InfUtils.indexByName(fprops);
        // The total byte count rounds the bit count up, so 13 bits gives 2.
        final int fbits = (int) Math.ceil(bits / 8.0);
        final Class<? extends Annotation> an=keyAnnotation;

        schema = new TypeMeta<T>() {
            // The anonymous schema captures final copies of the locals, and later calls to build
            // return this same object.
            private final Class<T> t = SchemaBuilder.typeOf(SchemaBuilder.this);

            @Override
            public BitPropertySlot<?> getAtIndex(int index) {
                return (fprops[index]);
            }

            @Override
            public BitPropertySlot<?> getAtSubIndex(TypeHint hint, int sub) {
                // Linear scan that returns the first property with a matching hint and capacity,
                // or null if there is none.
                for (BitPropertySlot<?> ps : fprops) {
                    if (ps.getHint() == hint && ps.capacity() == sub) {
                        return (ps);
                    }
                }
                return (null);
            }

            @Override
            public BitPropertySlot<?> getByName(String name) {
                if (name == null) {
                    return (null);
                }

                return (mapping.get(name));
            }

            @Override
            public Class<T> getType() {
                return (t);
            }

            @Override
            public BitPropertySlot<?>[] getProperties() {
                return (fprops);
            }

            @Override
            public int size() {
                return (size);
            }

            @Override
            public int bytes() {
                return (fbits);
            }

            @Override
            public Seqs<T> getComparsionSeqs() {
                return (schemaSeqs);
            }

            @Override
            public Keys<T> getKeys() {
                return (keys);
            }

            @Override
            public Class<? extends Annotation> keyAnno() {
                return (an);
            }


        };
        return (schema);
    }

    @Override
   public PropertyProfile buildProfile() {
        return (build());
    }

    public static Class typeOf(SchemaBuilder builder) {
        return (builder.type);
    }

}
