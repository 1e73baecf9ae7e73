/*
 * Generated bean methods reach these accessors with a field index. Each accessor fetches the slot
 * from properties, finds where the slot's bytes start in the shared buffer, and reads or merges a
 * long of slot.bytes() bytes at the slot's bit offset. Little-endian slots are addressed forward
 * from the buffer position, and big-endian slots back from the end of the struct. Reset, listener
 * registration, modification checks and destroy go to the buffer's monitor, and copies wrap a
 * copied buffer in a new bean from the layout's generator.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bitstruct.WithStore;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.event.EventRegister;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteOrder;

/**
 * Keeps every field of a bit-struct bean as a run of bits inside one buffer. Methods are tagged
 * with Lookup name patterns such as get*, set*, hashCode and $reset, each with a priority.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class BitStructStore<T> implements WithStore<T> {
    /**
     * Shared description of the bean type, supplying the properties, the initial buffer, the Class
     * and the generator.
     */
    protected final GeneratorResult<T> layout;
    /**
     * Slot offsets are relative to its PositionOffset(); writes use Array() and reads use
     * GlimpseArray().
     */
    protected MonitoredBuf buffer;
    /**
     * Cached from the layout; its bytes() is the struct's total size, which big-endian addressing
     * needs.
     */
    protected final PropertyProfile<T> properties;

    public BitStructStore(GeneratorResult<T> layout) {
        this.layout = layout;
        this.properties = layout.properties();
        // A new store starts from the buffer that the layout's initializer provides.
        this.buffer = layout.initializer().getPropertiesStoreBuf();
    }

    /**
     * Wraps a given buffer; $shallowCopy uses this constructor with a copied one.
     */
    public BitStructStore(GeneratorResult<T> layout, MonitoredBuf buffer) {
        this.layout = layout;
        this.properties = layout.properties();
        this.buffer = buffer;
    }

    @Override
    @Lookup(pattern = "\\$getStore", priority = 10)
    public BitStructStore<T> $getStore() {
        return this;
    }

    /**
     * Gives the same result as $getStore, but is final.
     */
    @Override
    @Lookup(pattern = "\\$glimpseStore", priority = 10)
    public final BitStructStore<T> $glimpseStore() {
        return this;
    }

    @Lookup(pattern = "\\$getType", priority = 10)
    public Class<T> $getType() {
        return this.layout.type();
    }

    @Lookup(pattern = "\\$getBuffer", priority = 10)
    public MonitoredBuf $getBuffer() {
        return this.buffer;
    }

    /**
     * Fallback entries for get and set names at priority 20; both always throw
     * UnsupportedOperationException.
     */
    @Lookup(pattern = "set\\w*", priority = 20)
    public void setObject(@ExcludedParam int index, Object value) {
        throw new UnsupportedOperationException("[bC$Be1001]");
    }

    @Lookup(pattern = "get\\w*", priority = 20)
    public Object getObject(@ExcludedParam int index) {
        throw new UnsupportedOperationException("[bC$Be1002]");
    }

    @Lookup(pattern = "set\\w*", priority = 10)
    public void setBoolean(@ExcludedParam int index, boolean value) {
        // True is stored as byte -1, with all bits set, and setByte then cuts it down to the
        // slot's mask; false stores 0.
        setByte(index, value ? (byte) -1 : 0);
    }

    @Lookup(pattern = "get\\w*", priority = 10)
    public boolean getBoolean(@ExcludedParam int index) {
        // Any set bit in the slot reads as true.
        return getByte(index) != 0;
    }

    @Lookup(pattern = "set\\w*", priority = 10)
    public void setByte(@ExcludedParam int index, byte value) {
        // These write steps are shared by every integral setter below.
        BitPropertySlot slot = properties.getAtIndex(index);
        int offset = slot.getBitOffset();
        // Masks the value to the field width and moves it up to the field's first bit; with bit
        // offset 3, bit 0 of the value lands on bit 3.
        long newbits = ((long) (value & slot.getBitMaskValue())) << offset;
        // 255 >>> (8 - offset) has the low offset bits set, the bits below the field's start:
        // offset 3 gives 7, binary 111, and offset 0 gives 0.
        long mask = ((slot.getBitUnmaskValue() << offset) | (255 >>> (8 - offset)));
        if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
            // Little-endian slots start getOffset() bytes after the buffer position.
            ByteArrayLongs.mergeLongLE(newbits, mask, buffer.Array(), buffer.PositionOffset() + slot.getOffset(), slot.bytes());
        } else {
            // Big-endian slots are counted from the end of the struct. In an 8-byte struct, a
            // 2-byte slot at offset 1 starts at position + 8 - 2 - 1, that is position + 5.
            ByteArrayLongs.mergeLongBE(newbits, mask, buffer.Array(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), slot.bytes());
        }
    }

    @Lookup(pattern = "get\\w*", priority = 10)
    public byte getByte(@ExcludedParam int index) {
        BitPropertySlot slot = properties.getAtIndex(index);
        long value;
        if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
            // Reads use GlimpseArray() at the same start that the setters compute.
            value = ByteArrayLongs.readLE(buffer.GlimpseArray(), buffer.PositionOffset() + slot.getOffset(), slot.bytes());
        } else {
            value = ByteArrayLongs.readBE(buffer.GlimpseArray(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), slot.bytes());
        }
        // Moves the field down to bit 0 and masks it; the cast then keeps only the low 8 bits.
        return (byte) ((int) ((value >> slot.getBitOffset()) & slot.getBitMaskValue()));
    }

    @Lookup(pattern = "set\\w*", priority = 10)
    public void setChar(@ExcludedParam int index, char value) {
        // Same steps as setByte; the char widens without sign extension before the mask is
        // applied.
        BitPropertySlot slot = properties.getAtIndex(index);
        int offset = slot.getBitOffset();
        long newbits = ((long) (value & slot.getBitMaskValue())) << offset;
        long mask = ((slot.getBitUnmaskValue() << offset) | (255 >>> (8 - offset)));
        if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
            ByteArrayLongs.mergeLongLE(newbits, mask, buffer.Array(), buffer.PositionOffset() + slot.getOffset(), slot.bytes());
        } else {
            ByteArrayLongs.mergeLongBE(newbits, mask, buffer.Array(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), slot.bytes());
        }
    }

    @Lookup(pattern = "get\\w*", priority = 10)
    public char getChar(@ExcludedParam int index) {
        BitPropertySlot slot = properties.getAtIndex(index);
        long value;
        if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
            value = ByteArrayLongs.readLE(buffer.GlimpseArray(), buffer.PositionOffset() + slot.getOffset(), slot.bytes());
        } else {
            value = ByteArrayLongs.readBE(buffer.GlimpseArray(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), slot.bytes());
        }
        // The masked field is narrowed to char, keeping its low 16 bits.
        return (char) ((int) ((value >> slot.getBitOffset()) & slot.getBitMaskValue()));
    }

    @Lookup(pattern = "set\\w*", priority = 10)
    public void setShort(@ExcludedParam int index, short value) {
        BitPropertySlot slot = properties.getAtIndex(index);
        int bitoffset = slot.getBitOffset();
        // The short is sign-extended when widened for masking, so the mask alone limits which bits
        // are written.
        long newbits = ((long) (value & slot.getBitMaskValue())) << bitoffset;
        long mask = ((slot.getBitUnmaskValue() << bitoffset) | (255 >>> (8 - bitoffset)));
        if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
            ByteArrayLongs.mergeLongLE(newbits, mask, buffer.Array(), buffer.PositionOffset() + slot.getOffset(), slot.bytes());
        } else {
            ByteArrayLongs.mergeLongBE(newbits, mask, buffer.Array(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), slot.bytes());
        }
    }

    @Lookup(pattern = "get\\w*", priority = 10)
    public short getShort(@ExcludedParam int index) {
        BitPropertySlot slot = properties.getAtIndex(index);
        long value;
        if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
            value = ByteArrayLongs.readLE(buffer.GlimpseArray(), buffer.PositionOffset() + slot.getOffset(), slot.bytes());
        } else {
            value = ByteArrayLongs.readBE(buffer.GlimpseArray(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), slot.bytes());
        }
        return (short) ((int) ((value >> slot.getBitOffset()) & slot.getBitMaskValue()));
    }

    @Lookup(pattern = "set\\w*", priority = 10)
    public void setInt(@ExcludedParam int index, int value) {
        BitPropertySlot slot = properties.getAtIndex(index);
        int bitoffset = slot.getBitOffset();
        long newbits = ((long) (slot.getBitMaskValue() & value)) << bitoffset;
        long mask = ((slot.getBitUnmaskValue() << bitoffset) | (255 >>> (8 - bitoffset)));
        if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
            ByteArrayLongs.mergeLongLE(newbits, mask, buffer.Array(), buffer.PositionOffset() + slot.getOffset(), slot.bytes());
        } else {
            ByteArrayLongs.mergeLongBE(newbits, mask, buffer.Array(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), slot.bytes());
        }
    }

    @Lookup(pattern = "get\\w*", priority = 10)
    public int getInt(@ExcludedParam int index) {
        BitPropertySlot slot = properties.getAtIndex(index);
        long value;
        if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
            value = ByteArrayLongs.readLE(buffer.GlimpseArray(), buffer.PositionOffset() + slot.getOffset(), slot.bytes());
        } else {
            value = ByteArrayLongs.readBE(buffer.GlimpseArray(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), slot.bytes());
        }
        // The shift on the long is arithmetic, but the mask applied afterwards decides which bits
        // survive.
        return (int) ((value >> slot.getBitOffset()) & slot.getBitMaskValue());
    }

    @Lookup(pattern = "set\\w*", priority = 10)
    public void setLong(@ExcludedParam int index, long value) {
        BitPropertySlot slot = properties.getAtIndex(index);
        int bitoffset = slot.getBitOffset();
        int bytes = slot.bytes();
        long newbits;
        long mask;
        // Slots of up to eight bytes are handled with a single long; only a slot of exactly nine
        // bytes takes the wide path.
        if (bytes != 9) {
            newbits = ((long) (slot.getBitMaskValue() & value)) << bitoffset;
            mask = ((slot.getBitUnmaskValue() << bitoffset) | (255 >>> (8 - bitoffset)));
            if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
                ByteArrayLongs.mergeLongLE(newbits, mask, buffer.Array(), buffer.PositionOffset() + slot.getOffset(), bytes);
            } else {
                ByteArrayLongs.mergeLongBE(newbits, mask, buffer.Array(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), bytes);
            }
        } else {
            // the field spans nine bytes: the bits shifted out of the long go into an extra byte
            newbits = (slot.getBitMaskValue() & value) >>> (64 - bitoffset);
            // Low part: the value moved up by the bit offset, which drops the top bitoffset bits
            // that newbits holds.
            long newbits2 = (slot.getBitMaskValue() & value) << bitoffset;
            mask = ((slot.getBitUnmaskValue() << bitoffset) | (255 >>> (8 - bitoffset)));
            // With bit offset 5 and 60 bits, the field ends at bit 65. Since 65 & 7 is 1, mask2 is
            // 255 << 1 narrowed to byte 0xFE, with bits 1 to 7 set; these lie past the field's end
            // in its last byte.
            byte mask2 = (byte) (255 << ((bitoffset + slot.getBits()) & 7));
            if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
                ByteArrayLongs.mergeWideLE((byte) newbits, newbits2, mask2, mask, buffer.Array(), buffer.PositionOffset() + slot.getOffset(), bytes);
            } else {
                ByteArrayLongs.mergeWideBE((byte) newbits, newbits2, mask2, mask, buffer.Array(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), bytes);
            }
        }
    }

    @Lookup(pattern = "get\\w*", priority = 10)
    public long getLong(@ExcludedParam int index) {
        BitPropertySlot slot = properties.getAtIndex(index);
        int bytes = slot.bytes();
        int offset = slot.getBitOffset();
        if (bytes != 9) {
            long value;
            if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
                value = ByteArrayLongs.readLE(buffer.GlimpseArray(), buffer.PositionOffset() + slot.getOffset(), bytes);
            } else {
                value = ByteArrayLongs.readBE(buffer.GlimpseArray(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), bytes);
            }
            // Same read as the narrower getters, but without a narrowing cast.
            return (value >> offset) & slot.getBitMaskValue();
        }
        // nine-byte field: combine the extra byte with the following long
        long[] value2;
        if (slot.order() == ByteOrder.LITTLE_ENDIAN) {
            value2 = ByteArrayLongs.readLongPairLE(buffer.GlimpseArray(), buffer.PositionOffset() + slot.getOffset(), bytes);
            // With bit offset 3, the low 3 bits of value2[0] become the top 3 result bits, and
            // value2[1] >>> 3 supplies the other 61.
            return ((value2[0] << (64 - offset)) | (value2[1] >>> offset)) & slot.getBitMaskValue();
        }
        value2 = ByteArrayLongs.readLongPairBE(buffer.GlimpseArray(), (buffer.PositionOffset() + properties.bytes()) - slot.bytes() - slot.getOffset(), bytes);
        return ((value2[0] << (64 - offset)) | (value2[1] >>> offset)) & slot.getBitMaskValue();
    }

    /**
     * Bit slots hold only integral values, so the float and double accessors always throw,
     * including when reached through BitFieldAccessor.
     */
    @Lookup(pattern = "set\\w*", priority = 10)
    public void setFloat(@ExcludedParam int index, float value) {
        throw new UnsupportedOperationException("[bC$Be1003]Cannot put float value to bits.");
    }

    @Lookup(pattern = "get\\w*", priority = 10)
    public float getFloat(@ExcludedParam int index) {
        throw new UnsupportedOperationException("[bC$Be1004]Cannot get float value from bits.");
    }

    @Lookup(pattern = "set\\w*", priority = 10)
    public void setDouble(@ExcludedParam int index, double value) {
        throw new UnsupportedOperationException("[bC$Be1005]Cannot put double value to bits.");
    }

    @Lookup(pattern = "get\\w*", priority = 10)
    public double getDouble(@ExcludedParam int index) {
        throw new UnsupportedOperationException("[bC$Be1006]Cannot get double value from bits.");
    }

    /**
     * Uses only the buffer, which agrees with storeEquals because equal stores have equal buffers;
     * the bean argument is not used.
     */
    @Lookup(pattern = "hashCode", priority = 10)
    public int computeHashCode(@ExcludedParam T t) {
        return this.buffer.hashCode();
    }

    @Lookup(pattern = "equals", priority = 10)
    public boolean storeEquals(@ExcludedParam T t, Object other) {
        BitStructStore another;
        // A bean is unwrapped through TypedStore before the direct store check; any other object
        // is unequal.
        if (other instanceof TypedStore) {
            another = ((TypedStore) other).$getStore();
        } else if (other instanceof BitStructStore) {
            another = (BitStructStore) other;
        } else {
            return false;
        }
        // The types must be the same Class object; only then do the buffer contents decide.
        if (another.layout.type() != this.layout.type()) {
            return false;
        }
        return this.buffer.equals(another.buffer);
    }

    @Lookup(pattern = "\\$reset", priority = 10)
    public void $reset(boolean flag) {
        // Reset, listener registration and destroy all act on the buffer's monitor, not on this
        // store.
        this.buffer.Monitor().$reset(flag);
    }

    @Lookup(pattern = "\\$registerListener", priority = 10)
    public void $registerListener(EventRegister register) {
        this.buffer.Monitor().$registerListener(register);
    }

    @Lookup(pattern = "\\$maybeModified", priority = 10)
    public boolean $maybeModified() {
        // A pending reset on the monitor counts as a possible modification.
        return this.buffer.Monitor().needsReset();
    }

    @Lookup(pattern = "\\$shallowCopy", priority = 10)
    public T $shallowCopy() {
        // The new store gets the buffer's $shallowCopy and the same layout, and the generator
        // builds the bean around that store.
        BitStructStore<T> another = new BitStructStore<T>(this.layout, this.buffer.$shallowCopy());
        return this.layout.generator().getInstance(another);
    }

    @Lookup(pattern = "\\$deepCopy", priority = 10)
    public T $deepCopy() {
        // Takes the same path as $shallowCopy.
        return $shallowCopy();
    }

    @Lookup(pattern = "\\$destroy", priority = 10)
    public void $destroy() {
        this.buffer.Monitor().$destroy();
    }

    /**
     * Catch-all for abstract methods, at priority Integer.MAX_VALUE; it runs the super
     * implementation with the original arguments.
     */
    @Lookup(priority = Integer.MAX_VALUE, requiredModifiers = Modifier.ABSTRACT)
    public <X> Object intercept(@ExcludedParam X instance, @ExcludedParam SuperInvocation<X> sInvHandler, Object[] args, @ExcludedParam Method mtd) {
        try {
            return sInvHandler.invokeSuper(instance, args);
        } catch (Exception e) {
            // A null handler makes invokeSuper throw NullPointerException, which is reported here
            // as having no handler; any other failure is wrapped with its cause.
            if (sInvHandler == null) {
                throw new IllegalStateException("[bC$Be1007]Method invocation '" + mtd.toString() + "' has nobody to process it.");
            }
            throw new IllegalStateException("[bC$Be1008]" + e.getMessage(), e);
        }
    }
}
