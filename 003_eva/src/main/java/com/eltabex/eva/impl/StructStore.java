/*
 * Maps property access on a generated struct object onto fixed byte ranges of one monitored byte
 * buffer. Each accessor takes a property index, looks up its PropertySlot for offset, byte width,
 * byte order, fixed-size flag and struct index, and reads or writes at the buffer's position
 * offset plus the slot offset. Arrays, dimensions, pointers and nested structs are held in
 * structObjects under the slot's struct index and are built over the same buffer, so writes
 * through them land in the same bytes. Typed "Field" accessors handle fixed-size slots directly
 * and otherwise fall back to width-switching helpers. Reset, listeners, modification checks and
 * destroy are all delegated to the buffer's monitor.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Dimension;
import com.eltabex.eva.anno.struct.Bytes;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.ptr.Ptr;
import com.eltabex.eva.ptr.PtrUtil;
import com.eltabex.eva.struct.WithBuffer;
import com.eltabex.eva.struct.WithStore;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Method;
import java.nio.Buffer;

/**
 * Store backing a generated struct object. Its properties live in a monitored byte buffer, and the methods of this
 * class are bound to the methods of the generated class by their {@link Lookup} patterns.
 *
 * @param <T> type of the definition
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class StructStore<T> implements WithStore<T> {
  /**
   * Supplies the type, slot table, initializer and generator; copies made by $shallowCopy share
   * this same definition.
   */
  protected final PropertyProxy<T> definition;
  /**
   * Slot table looked up by property index on every access; cached from the definition at
   * construction.
   */
  protected final StructProperties<T> properties;
  /**
   * Indexed by a slot's struct index; entries seen here are Tuple2 holders for dimensions, Ptr
   * objects for pointer slots, or sub struct objects returned as is by getObject.
   */
  protected final Object[] structObjects;
  /**
   * All slot offsets are relative to this buffer's position offset, so one array can hold several
   * structs at different positions.
   */
  protected MonitoredBuf buffer;

  /**
   * constructor
   *
   * @param definition is the object definition describe this view
   */
  public StructStore(PropertyProxy<T> definition) {
    this.definition = definition;
    this.properties = definition.properties();
    // The buffer must be assigned before the next line, because the sub objects are created over
    // whatever buffer is in the field at that moment.
    this.buffer = definition.initializer().getPropertiesStoreBuf();
    //sub objects are created on the same buffer
    this.structObjects = definition.initializer().createStructObjects(buffer);
  }

  /**
   * constructor
   *
   * @param definition is the object definition describe this view
   * @param buf        is the buffer holding the properties
   */
  public StructStore(PropertyProxy<T> definition, MonitoredBuf buf) {
    this.definition = definition;
    this.properties = definition.properties();
    this.buffer = buf;
    // Sub objects are rebuilt here rather than shared, so they view the given buffer; $shallowCopy
    // relies on this so a copy's nested objects don't point at the original's bytes.
    this.structObjects = definition.initializer().createStructObjects(buffer);
  }

  /**
   * constructor
   *
   * @param definition    is the object definition describe this view
   * @param buf           is the buffer holding the properties
   * @param structObjects are the already created sub objects
   */
  public StructStore(PropertyProxy<T> definition, MonitoredBuf buf, Object[] structObjects) {
    this.definition = definition;
    this.properties = definition.properties();
    this.buffer = buf;
    // The given sub objects are kept as they are and stay bound to whatever buffer they were
    // created on, which need not be buf.
    this.structObjects = structObjects;
  }

  /**
   * Get the store object who play with this object.
   *
   * @return current store
   */
  @Override
  @Lookup(pattern = "\\$getStore", priority = 10)
  public StructStore<T> $getStore() {
    return this;
  }

  /**
   * Unlike $getStore, this accessor is final, so a subclass cannot change what it returns.
   */
  @Override
  @Lookup(pattern = "\\$glimpseStore", priority = 10)
  public final StructStore<T> $glimpseStore() {
    return this;
  }

  /**
   * Get the byte buffer which store the memory data.
   *
   * @return current buffer
   */
  @Lookup(pattern = "\\$getBuffer", priority = 10)
  public MonitoredBuf $getBuffer() {
    return buffer;
  }

  /**
   * Get the type of the definition.
   *
   * @return type of the definition
   */
  @Lookup(pattern = "\\$getType", priority = 10)
  public Class<T> $getType() {
    // The same Class object is compared by identity in contentEquals to decide whether two stores
    // can be equal.
    return definition.type();
  }

  /**
   * Set a property by a Buffer.
   *
   * @param index  property index to set
   * @param buffer NIO's buffer is used
   */
  @Lookup(pattern = "set\\w*", priority = 20)
  public void setFromBuffer(@ExcludedParam int index, Buffer buffer) {
    PropertySlot slot = this.properties.getAtIndex(index);
    // woffset is an absolute index into the NIO buffer's backing array (arrayOffset plus
    // position); Buffer.array() throws for a read-only buffer or one with no accessible array.
    int woffset = buffer.arrayOffset() + buffer.position();
    int roffset = this.buffer.PositionOffset() + slot.getOffset();
    // When the source is the very bytes of this slot (same array, same absolute index), copying
    // would be a no-op, so it returns early.
    if ((buffer.array() == this.buffer.GlimpseArray()) && (woffset == roffset)) return;
    // Only the remaining bytes are copied, and the NIO buffer's position is not advanced; a
    // shorter source leaves the slot's tail unchanged, e.g. 5 bytes into an 8-byte slot keep the
    // last 3, while 9 bytes throw.
    int length = buffer.remaining();
    if (length > slot.bytes())
      throw new IllegalArgumentException("[sC$Se1002]buffer is too long to put in, length = " + length);
    System.arraycopy(buffer.array(), woffset, this.buffer.Array(), roffset, length);
  }

  /**
   * Set a property by a ByteBuf.
   *
   * @param index  property index to set
   * @param buffer byte buffer is used
   */
  @Lookup(pattern = "set\\w*", priority = 20)
  public void setFromByteBuf(@ExcludedParam int index, ByteBuf buffer) {
    PropertySlot slot = this.properties.getAtIndex(index);
    int woffset = buffer.PositionOffset();
    int roffset = this.buffer.PositionOffset() + slot.getOffset();
    // A MonitoredBuf source is read through GlimpseArray, any other ByteBuf through Array; the
    // same array is used for the identity check and the copy.
    byte[] warray = (buffer instanceof MonitoredBuf) ? ((MonitoredBuf) buffer).GlimpseArray() : buffer.Array();
    if ((warray == this.buffer.GlimpseArray()) && (woffset == roffset)) return;
    // Length rule matches setFromBuffer: Remaining bytes may be fewer than the slot width but not
    // more.
    int length = buffer.Remaining();
    if (length > slot.bytes())
      throw new IllegalArgumentException("[sC$Se1004]buffer is too long to put in, length = " + length);
    System.arraycopy(warray, woffset, this.buffer.Array(), roffset, length);
  }

  /**
   * Set a property by a ByteBuf wrapper.
   *
   * @param index  property index to set
   * @param object the buffer wrapper whose bytes are copied
   */
  @Lookup(pattern = "set\\w*", priority = 30)
  public void setFromWrapper(@ExcludedParam int index, Object object) {
    PropertySlot slot = this.properties.getAtIndex(index);
    // Dimension slots are written through their BufferSetter instead of a raw byte copy.
    if (slot.getDimension() != null) {
      setDimension(index, object);
      return;
    }
    // Any other value must implement WithBuffer, otherwise the cast throws ClassCastException.
    WithBuffer bufWrapper = (WithBuffer) object;
    MonitoredBuf buf = bufWrapper.$getBuffer();
    int woffset = buf.PositionOffset();
    int roffset = this.buffer.PositionOffset() + slot.getOffset();
    if ((buf.GlimpseArray() == this.buffer.GlimpseArray()) && (woffset == roffset)) return;
    // Exactly the slot width is copied from the wrapper's position, whatever the wrapper's own
    // size.
    int length = slot.bytes();
    System.arraycopy(buf.GlimpseArray(), woffset, this.buffer.Array(), roffset, length);
  }

  /**
   * Set a property by its object which contains a buffer wrapper.
   *
   * @param index property index to set
   * @param obj   value to set
   */
  @Lookup(pattern = "set\\w*", priority = 5, with = Dimension.class)
  public void setDimension(@ExcludedParam int index, Object obj) {
    PropertySlot slot = this.properties.getAtIndex(index);
    int idx = slot.getStructIndex();
    // A negative struct index means the slot has no holder in structObjects, so there is nothing
    // to write through.
    if (idx >= 0) {
      @SuppressWarnings("unchecked") Tuple2<Object, BufferSetter> tuple2 = (Tuple2<Object, BufferSetter>) structObjects[idx];
      // The Tuple2's second element writes obj into the slot's byte range (offset and width) of
      // this store's buffer.
      tuple2.t2.set(this.buffer, slot.getOffset(), slot.bytes(), obj);
    } else throw new IllegalStateException("[sC$Se1006]Undefined element/array to get.");
  }

  /**
   * Get a property by index.
   *
   * @param index property index to get
   * @return object in the index slot
   */
  @Lookup(pattern = "get\\w*", priority = 30)
  public Object getObject(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    // Order matters: dimensions are checked first, then pointer types, and only then is the cached
    // sub object returned.
    if (slot.getDimension() != null) return getDimension(index);
    //ptrs
    if (Ptr.class.isAssignableFrom(slot.getType())) return getPtr(index);
    //struct objects
    return this.structObjects[slot.getStructIndex()];
  }

  /**
   * Get a property by index. Only for dimensions.
   *
   * @param index property index to get
   * @return object in the index slot
   */
  @Lookup(pattern = "get\\w*", priority = 5, with = Dimension.class)
  public Object getDimension(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    int idx = slot.getStructIndex();
    if (idx >= 0) {
      Object obj = this.structObjects[idx];
      // With arrayCache the holder keeps one prebuilt object and every call returns that same
      // instance.
      if (slot.dimension.arrayCache())//obj is a Tuple2
        return ((Tuple2<?, ?>) obj).t1;
      else return ((BufferFactory) ((Tuple2<?, ?>) obj).t1).create(this.buffer, slot.getOffset(), slot.bytes());
    } else throw new IllegalStateException("[sC$Se1007]Undefined element/array to get.");
  }

  /**
   * Put a string into the specified index property slot.
   *
   * @param index property index to set
   * @param data  string to put
   */
  @Lookup(pattern = "set\\w*", priority = 10)
  public void setString(@ExcludedParam int index, String data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    // getBytes uses the platform default charset, and the limit is on encoded bytes, not
    // characters.
    byte[] bytes = data.getBytes();
    int length = bytes.length;
    if (length > slot.bytes())
      throw new IllegalArgumentException("[sC$Se1008]string is too long, length = " + length);
    // Replace takes the slot-relative offset; a shorter string leaves old bytes behind, e.g.
    // writing "xy" into an 8-byte slot holding "abcdefgh" reads back as "xycdefgh".
    this.buffer.Replace(slot.getOffset(), bytes, 0, length);
  }

  /**
   * Get a string from the slot by an index.
   */
  @Lookup(pattern = "get\\w*", priority = 10)
  public String getString(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    // The full slot width is always decoded, including any bytes past the last string written.
    return new String(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.bytes());
  }

  /**
   * To set a Ptr property.
   *
   * @param index property index to set
   * @param ptr   pointer to store
   */
  @Lookup(pattern = "set\\w*", priority = 10)
  public void setPtr(@ExcludedParam int index, Ptr ptr) {
    PropertySlot slot = this.properties.getAtIndex(index);
    int idx = slot.getStructIndex();
    // The Ptr object is cached in structObjects as well as being keyed into the buffer below.
    this.structObjects[idx] = ptr;
    // The slot holds only the 4-byte key that PtrUtil's setter lists the Ptr under in PtrUtil.PTRS;
    // a null pointer is stored as 0.
    PtrUtil.PTR_CREATER.t2.set(this.buffer, slot.getOffset(), PtrUtil.PTR_SIZE, ptr);
  }

  /**
   * Get a Ptr from the slot by an index.
   */
  @Lookup(pattern = "get\\w*", priority = 10)
  public Ptr getPtr(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    int idx = slot.getStructIndex();
    // The 4-byte key is read from the slot and resolved through PtrUtil.PTRS, and the cache is
    // refreshed each time so it follows the buffer rather than the last setPtr.
    int ptrHash = this.buffer.GlimpseInt(slot.getOffset());
    Ptr ptr = PtrUtil.PTRS.get(ptrHash);
    this.structObjects[idx] = ptr;
    return ptr;
  }

  /**
   * Whatever the slot width, one byte is written at the slot's first byte.
   */
  @Lookup(pattern = "set\\w*", priority = 5, with = Bytes.class)
  public void setByte(@ExcludedParam int index, byte data) {
    switch (this.properties.getAtIndex(index).bytes()) {
      default:
        this.buffer.Replace(this.properties.getAtIndex(index).getOffset(), data);
        return;
    }
  }

  /**
   * Reads only the slot's first byte, signed, whatever the width.
   */
  @Lookup(pattern = "get\\w*", priority = 5, with = Bytes.class)
  public byte getByte(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      default:
        return this.buffer.Glimpse(slot.getOffset());
    }
  }

  @Lookup(pattern = "set\\w*", priority = 5, with = Bytes.class)
  public void setChar(@ExcludedParam int index, char data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
        this.buffer.Replace(this.properties.getAtIndex(index).getOffset(), (byte) (data & 0xff));
        break;
      default:
        ByteBufOP.ReplaceChar(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    }
  }

  /**
   * The 0xff mask avoids sign extension: a stored 0xE9 reads back as char 233, not 0xFFE9.
   */
  @Lookup(pattern = "get\\w*", priority = 5, with = Bytes.class)
  public char getChar(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
        return (char) (this.buffer.Glimpse(slot.getOffset()) & 0xff);
      default:
        return ByteBufOP.GlimpseChar(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
  }

  /**
   * A 1-byte slot truncates, e.g. 300 is stored as 300 & 0xff = 44.
   */
  @Lookup(pattern = "set\\w*", priority = 5, with = Bytes.class)
  public void setShort(@ExcludedParam int index, short data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
        this.buffer.Replace(this.properties.getAtIndex(index).getOffset(), (byte) (data & 0xff));
        break;
      default:
        ByteBufOP.ReplaceShort(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    }
  }

  /**
   * 1-byte slots read unsigned, so a stored 0xFF returns 255 rather than -1.
   */
  @Lookup(pattern = "get\\w*", priority = 5, with = Bytes.class)
  public short getShort(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
        return (short) (this.buffer.Glimpse(slot.getOffset()) & 0xff);
      default:
        return ByteBufOP.GlimpseShort(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
  }

  /**
   * Widths 2 and 3 store only the low 16 bits (70000 becomes 70000 & 0xffff = 4464); a 3-byte
   * slot's last byte is not written here.
   */
  @Lookup(pattern = "set\\w*", priority = 5, with = Bytes.class)
  public void setInt(@ExcludedParam int index, int data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
        this.buffer.Replace(this.properties.getAtIndex(index).getOffset(), (byte) (data & 0xff));
        break;
      case 2:
      case 3:
        ByteBufOP.ReplaceShort(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), (short) (data & 0xffff));
        break;
      default:
        ByteBufOP.ReplaceInt(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    }
  }

  /**
   * Narrow slots read unsigned: a 2-byte 0xFFFF returns 65535, and widths of 4 or more read a full
   * int.
   */
  @Lookup(pattern = "get\\w*", priority = 5, with = Bytes.class)
  public int getInt(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
        return this.buffer.Glimpse(slot.getOffset()) & 0xff;
      case 2:
      case 3:
        return ByteBufOP.GlimpseShort(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order()) & 0xffff;
      default:
        return ByteBufOP.GlimpseInt(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
  }

  /**
   * Each width range stores the low part of the value: 1 byte, 16 bits for 2 to 3 bytes, 32 bits
   * for 4 to 7 bytes, the full long from 8 up.
   */
  @Lookup(pattern = "set\\w*", priority = 5, with = Bytes.class)
  public void setLong(@ExcludedParam int index, long data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
        this.buffer.Replace(this.properties.getAtIndex(index).getOffset(), (byte) (data & 0xff));
        break;
      case 2:
      case 3:
        ByteBufOP.ReplaceShort(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), (short) (data & 0xffff));
        break;
      case 4:
      case 5:
      case 6:
      case 7:
        ByteBufOP.ReplaceInt(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), (int) data);
        break;
      default:
        ByteBufOP.ReplaceLong(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    }
  }

  /**
   * The masks keep narrow values unsigned, e.g. a 4-byte slot holding -1 as an int returns
   * 4294967295.
   */
  @Lookup(pattern = "get\\w*", priority = 5, with = Bytes.class)
  public long getLong(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
        return this.buffer.Glimpse(slot.getOffset()) & 0xff;
      case 2:
      case 3:
        return ByteBufOP.GlimpseShort(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order()) & 0xffff;
      case 4:
      case 5:
      case 6:
      case 7:
        return (ByteBufOP.GlimpseInt(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order()) & 0xffffffffL);
      default:
        return ByteBufOP.GlimpseLong(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
  }

  /**
   * A float needs at least 4 bytes; smaller slots throw, and any width of 4 or more stores a
   * 4-byte float.
   */
  @Lookup(pattern = "set\\w*", priority = 5, with = Bytes.class)
  public void setFloat(@ExcludedParam int index, float data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
      case 2:
      case 3:
        throw new EvaRuntimeException("[sC$Se1009]Cannot put a float into a less 3 bytes space.");
      default:
        ByteBufOP.ReplaceFloat(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    }
  }

  /**
   * Mirrors setFloat: widths below 4 throw, others read a 4-byte float from the slot start.
   */
  @Lookup(pattern = "get\\w*", priority = 5, with = Bytes.class)
  public float getFloat(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
      case 2:
      case 3:
        throw new EvaRuntimeException("[sC$Se1010]Cannot get a float from a less 3 bytes space.");
      default:
        return ByteBufOP.GlimpseFloat(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
  }

  /**
   * Slots of 4 to 7 bytes hold the value narrowed to float, so precision is lost: 0.1 reads back
   * as 0.10000000149011612.
   */
  @Lookup(pattern = "set\\w*", priority = 5, with = Bytes.class)
  public void setDouble(@ExcludedParam int index, double data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
      case 2:
      case 3:
        throw new EvaRuntimeException("[sC$Se1011]Cannot put a double into a less 3 bytes space.");
      case 4:
      case 5:
      case 6:
      case 7:
        ByteBufOP.ReplaceFloat(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), (float) data);
        break;
      default:
        ByteBufOP.ReplaceDouble(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    }
  }

  /**
   * Widths 4 to 7 read a float and widen it; only 8 or more bytes give back a full double.
   */
  @Lookup(pattern = "get\\w*", priority = 5, with = Bytes.class)
  public double getDouble(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    switch (slot.bytes()) {
      case 1:
      case 2:
      case 3:
        throw new EvaRuntimeException("[sC$Se1012]Cannot get a double from a less 3 bytes space.");
      case 4:
      case 5:
      case 6:
      case 7:
        return ByteBufOP.GlimpseFloat(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
      default:
        return ByteBufOP.GlimpseDouble(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
  }

  /**
   * Fixed-size slots are written directly; others go through the width switch of setByte.
   */
  @Lookup(pattern = "set\\w*", priority = 10)
  public void setByteField(@ExcludedParam int index, byte data) {
    if (this.properties.getAtIndex(index).isFixedSize()) {
      this.buffer.Replace(this.properties.getAtIndex(index).getOffset(), data);
    } else setByte(index, data);
  }

  @Lookup(pattern = "get\\w*", priority = 10)
  public byte getByteField(@ExcludedParam int index) {
    if (this.properties.getAtIndex(index).isFixedSize()) {
      return this.buffer.Glimpse(this.properties.getAtIndex(index).getOffset());
    }
    return getByte(index);
  }

  /**
   * A fixed-size slot is written as a full char at its offset; otherwise setChar chooses how many
   * bytes to write from the slot width.
   */
  @Lookup(pattern = "set\\w*", priority = 10)
  public void setCharField(@ExcludedParam int index, char data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      ByteBufOP.ReplaceChar(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    } else setChar(index, data);
  }

  @Lookup(pattern = "get\\w*", priority = 10)
  public char getCharField(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      return ByteBufOP.GlimpseChar(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
    return getChar(index);
  }

  /**
   * Same split as the other Field setters: direct short write for fixed-size slots, width-based
   * setShort otherwise.
   */
  @Lookup(pattern = "set\\w*", priority = 10)
  public void setShortField(@ExcludedParam int index, short data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      ByteBufOP.ReplaceShort(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    } else setShort(index, data);
  }

  @Lookup(pattern = "get\\w*", priority = 10)
  public short getShortField(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      return ByteBufOP.GlimpseShort(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
    return getShort(index);
  }

  /**
   * Fixed-size slots always take a full 4-byte int; other slots may truncate through setInt.
   */
  @Lookup(pattern = "set\\w*", priority = 10)
  public void setIntField(@ExcludedParam int index, int data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      ByteBufOP.ReplaceInt(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    } else setInt(index, data);
  }

  @Lookup(pattern = "get\\w*", priority = 10)
  public int getIntField(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      return ByteBufOP.GlimpseInt(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
    return getInt(index);
  }

  /**
   * Fixed-size slots take the full 8-byte long; other slots go to setLong, which may store only
   * the low part.
   */
  @Lookup(pattern = "set\\w*", priority = 10)
  public void setLongField(@ExcludedParam int index, long data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      ByteBufOP.ReplaceLong(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    } else setLong(index, data);
  }

  @Lookup(pattern = "get\\w*", priority = 10)
  public long getLongField(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      return ByteBufOP.GlimpseLong(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
    return getLong(index);
  }

  /**
   * For fixed-size slots no width check happens here; non-fixed slots narrower than 4 bytes throw
   * in setFloat.
   */
  @Lookup(pattern = "set\\w*", priority = 10)
  public void setFloatField(@ExcludedParam int index, float data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      ByteBufOP.ReplaceFloat(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    } else setFloat(index, data);
  }

  @Lookup(pattern = "get\\w*", priority = 10)
  public float getFloatField(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      return ByteBufOP.GlimpseFloat(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
    return getFloat(index);
  }

  /**
   * Non-fixed slots route to setDouble, where 4 to 7 byte slots store a narrowed float.
   */
  @Lookup(pattern = "set\\w*", priority = 10)
  public void setDoubleField(@ExcludedParam int index, double data) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      ByteBufOP.ReplaceDouble(this.buffer.Array(), this.buffer.PositionOffset() + slot.getOffset(), slot.order(), data);
    } else setDouble(index, data);
  }

  /**
   * Reads a full double for fixed-size slots; otherwise getDouble may throw or widen a stored
   * float.
   */
  @Lookup(pattern = "get\\w*", priority = 10)
  public double getDoubleField(@ExcludedParam int index) {
    PropertySlot slot = this.properties.getAtIndex(index);
    if (slot.isFixedSize()) {
      return ByteBufOP.GlimpseDouble(this.buffer.GlimpseArray(), this.buffer.PositionOffset() + slot.getOffset(), slot.order());
    }
    return getDouble(index);
  }

  /**
   * Since equals is implemented, this is for HashCode
   */
  @Lookup(pattern = "hashCode", priority = 10)
  public int bufferHash(@ExcludedParam T object) {
    // The hash follows the buffer's own hashCode, matching contentEquals, which also defers to
    // buffer equality.
    return this.buffer.hashCode();
  }

  /**
   * Check the equality by bytes buffer.
   */
  @Lookup(pattern = "equals", priority = 10)
  public boolean contentEquals(@ExcludedParam T object, Object rh) {
    StructStore<?> store2;
    // A generated object is unwrapped to its store, a store is used as is, and anything else,
    // including null, is unequal.
    if (rh instanceof ObjectView)
      store2 = ((ObjectView) rh).$getStore();
    else if (rh instanceof StructStore)
      store2 = (StructStore<?>) rh;
    else return false;
    // Stores of different definition types never compare equal, even if their bytes match.
    if (store2.definition.type() != this.definition.type()) return false;
    return this.buffer.equals(store2.buffer);
  }

  /**
   * Reset, listener registration, the modification check and destroy all act on the buffer's
   * monitor, so stores sharing a monitor share that state.
   */
  @Lookup(pattern = "\\$reset", priority = 10)
  public void $reset(boolean firstReset) {
    this.buffer.Monitor().$reset(firstReset);
  }

  @Lookup(pattern = "\\$registerListener", priority = 10)
  public void $registerListener(EventRegister register) {
    this.buffer.Monitor().$registerListener(register);
  }

  @Lookup(pattern = "\\$maybeModified", priority = 10)
  public boolean $maybeModified() {
    // Reports whatever the monitor's needsReset returns for this buffer.
    return this.buffer.Monitor().needsReset();

  }

  /**
   * Copy sharing a shallow copy of the buffer.
   */
  @Lookup(pattern = "\\$shallowCopy", priority = 10)
  @SuppressWarnings({"unchecked", "rawtypes"})
  public T $shallowCopy() {
    // Builds a new store over the buffer's shallow copy through the second constructor, so its sub
    // objects are recreated over the copy, then has the generator wrap it in a new instance.
    return definition.generator().getInstance(new StructStore<>(this.definition, this.buffer.$shallowCopy()));
  }

  /**
   * Same as {@link #$shallowCopy()}.
   */
  @Lookup(pattern = "\\$deepCopy", priority = 10)
  @SuppressWarnings({"unchecked", "rawtypes"})
  public T $deepCopy() {
    return this.$shallowCopy();
  }

  @Lookup(pattern = "\\$destroy", priority = 10)
  public void $destroy() {
    // Delegates to the monitor of the current buffer.
    this.buffer.Monitor().$destroy();
  }

  /**
   * Redirect a method call of a certain View to root instance method.
   * To call a real super method when this StructStore itself is a super.
   *
   * @param caller     the target caller
   * @param superInvoc the invocation to call the proper super invokeSuper
   * @param args       args for methods
   * @param method     method to be invoked
   * @return object the invocation's results
   */
  @Lookup(priority = Integer.MAX_VALUE, requiredModifiers = 1024)
  @SuppressWarnings({"unchecked", "unused"})
  public <X> Object interceptCall(@ExcludedParam X caller, @ExcludedParam SuperInvocation<X> superInvoc, Object[] args, @ExcludedParam Method method) {
    // Bound at the highest priority with requiredModifiers 1024, the value of
    // java.lang.reflect.Modifier.ABSTRACT.
    try {
      return superInvoc.invokeSuper(caller, args);
    } catch (Exception e) {
      // A null superInvoc makes the call above throw, which is reported here as a method with no
      // handler; any other Exception is rethrown with the original as its cause, while Errors pass
      // through unwrapped.
      if (superInvoc == null) {
        throw new IllegalStateException(
            "[sC$Se1013]Method invocation '" + method.toString() + "' has nobody to process it.");
      }
      throw new IllegalStateException("[sC$Se1014]" + e.getMessage(), e);
    }
  }

}
