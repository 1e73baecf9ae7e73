/*
 * Turns the widths collected in the metadata into a packed layout. Fields are placed back to back,
 * with no padding, in the order getEntries returns them. Each field is given its starting byte,
 * the number of bytes it touches, and its bit offset inside the first byte. The resulting profile
 * is built on the first getProfile call and cached. Setters must be indexed through getSetterIndex
 * before that call, because later registrations do not change the cached layout.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.SimplePropertiesUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.util.Map;

// 位结构分析器：分析指定的class，生成相应的BitField列表
@Obfuscate(Obfuscate.Reason.IMP)
public class BitStructProfileBuilder<T> implements TypeIndex
{
    /**
     * Collects names, kinds, byte orders and bit widths as setters are indexed.
     */
    protected final BitStructMetadata<T> structInfo;

    public final Class<T> type;

    private BitStructProfile<T> profile;

    public BitStructProfileBuilder(Class<T> clazz)
    {
        if (clazz == null)
        {
            throw new IllegalArgumentException("[bC$Br1001]parameter null.");
        }

        this.type = clazz;

        this.structInfo = new BitStructMetadata<T>(clazz);
    }

    @Override
    public Class<T> getType()
    {
        return type;
    }

    @Override
    public int getSetterIndex(Method setter)
    {
        return this.structInfo.getSetterIndex(setter);
    }

    @Override
    public int getPropertyIndex(Method getter)
    {
        return this.structInfo.getPropertyIndex(getter);
    }

    public BitStructProfile<T> getProfile()
    {
        // Later calls return the same profile, even if more setters have been indexed since.
        if (this.profile != null)
        {
            return this.profile;
        }

        final int len = this.structInfo.size();
        final BitField<?>[] fieldEntries = new BitField<?>[len];

        // Running bit position from the start of the buffer, covering every field placed so far.
        int index = 0; //(类型 int )记录当前处理的 位索引 值
        final PropertyRegistry registry = new PropertyRegistry();

        Map.Entry[] keyList = this.structInfo.getEntries();


        Map.Entry entrys = null;

        for (int i = 0, iup = keyList.length; i < iup; i++)
        {
            entrys = keyList[i];

            int fIndex = (Integer) entrys.getKey(); //(类型 int ) getter setter 索引值

            ByteOrder by = this.structInfo.getOrderAt(fIndex); //(类型 ByteOrder )

            int fBits = this.structInfo.getFieldBits(fIndex); //(类型 int ) getter setter 占用 位数

            // Bit position inside the current byte, 0 to 7.
            int remIdx = index & 7; // 余数

            // For a 5-bit field at running bit 13, remIdx is 5, (5 + 5) / 8.0 rounds up to 2
            // bytes, and the start byte is 13 >>> 3 = 1.
            int len2 = (int) Math.ceil((remIdx + fBits) / 8.0); // 一个属性需要占用的字节数

            // Stored by property index rather than loop position, so getAtIndex(i) matches the
            // setter index.
            fieldEntries[fIndex] = new BitField(registry, fIndex, this.structInfo.getKindAt(fIndex),
                    this.structInfo.getNameAt(fIndex), this.structInfo.getGetterAt(fIndex),
                    this.structInfo.getSetterAt(fIndex), this.structInfo.getAnnotations(), index >>> 3, len2, remIdx,
                    fBits, by);

            index += fBits;  // 根据 bit 数增加位索引
        }

        final Map<String, BitField<?>> nameMapping = SimplePropertiesUtil.createNameMapping(fieldEntries);

        // The final bit position is rounded up: 13 bits need 2 bytes, and no fields gives 0.
        final int totalBytes = (int) Math.ceil(index / 8.0);  // 总的字节数

        this.profile = new Profile<T>()
        {

            private final Class<T> type = BitStructProfileBuilder.this.type;

            @Override
            public BitField<?> getAtIndex(int index)
            {
                return fieldEntries[index];
            }

            @Override
            public int hashCode()
            {
                return type.hashCode();
            }

            @Override
            public boolean equals(Object obj)
            {
                // Equality uses only the described class, which keeps it consistent with hashCode.
                if (!(obj instanceof Profile))
                {
                    return false;
                }

                return type == ((Profile) obj).getType();
            }

            @Override
            public BitField<?> getAtSubIndex(final TypeHint hint, final int subIndex)
            {
                // Linear scan that returns the first field matching both the hint and the
                // sub-index, or null.
                for (BitField<?> prop : fieldEntries)
                {
                    if (prop.getHint() == hint && prop.getSubIndex() == subIndex)
                    {
                        return prop;
                    }
                }
                return null;
            }

            @Override
            public BitField<?> getByName(final String name)
            {
                // A null name yields null without touching the map.
                return name == null ? null : nameMapping.get(name);
            }

            @Override
            public Class<T> getType()
            {
                return this.type;
            }

            @Override
            public BitField<?>[] getProperties()
            {
                // Returns the internal array itself, so changes made by a caller are seen by this
                // profile.
                return fieldEntries;
            }

            @Override
            public int size()
            {
                // Field count taken from the metadata when the profile was built.
                return len;
            }

            @Override
            public int bytes()
            {
                return totalBytes;
            }
        };

        return this.profile;
    }

    public static interface Profile<T> extends BitStructProfile<T>
    {

    }

}
