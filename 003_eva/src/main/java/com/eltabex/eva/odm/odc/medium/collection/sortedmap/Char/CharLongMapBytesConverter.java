/*
 * Writes a sorted map of Character keys to Long values as consecutive ten-byte records, a two-byte
 * char followed by an eight-byte long, and reads such records back into a new CollectionTreeMap.
 * The byte order of both fields comes from the instance, and to and from share the same offsets
 * and stride.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class CharLongMapBytesConverter extends XYMapBytesConverter<Character, Long> {

  public static final CharLongMapBytesConverter INSTANCE_BIG = new CharLongMapBytesConverter(ByteOrder.BIG_ENDIAN);
  public static final CharLongMapBytesConverter INSTANCE_LITTLE = new CharLongMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
  private final ByteOrder order;
  private CharLongMapBytesConverter(ByteOrder order) {
    this.order = order;
  }

  @Override
  public byte[] to(SortedMap data) {
    if (data == null) {
      return null;
    }

    // A null map yields null and an empty map yields the constant empty array, so callers can tell
    // the two apart.
    final int size = data.size();
    // 长度为0直接返回空数组
    if (size == 0) {
      return GeneratorUtil.EMPTY_BYTE_ARR;
    }

    // 获取基础字节序列
    final byte[] bs = new byte[size * 10];

    int i = 0;

    // 转换基础字节序列
    for (final Object Key : data.entrySet()) {
      // char -> long

      // 写入key
      ByteBufOP.ReplaceChar(bs, i, order, (Character) ((Map.Entry) Key).getKey());

      // 写入value
      ByteBufOP.ReplaceLong(bs, i + 2, order, (Long) ((Map.Entry) Key).getValue());

      i += 10;
    }

    return bs;
  }

  @Override
  public SortedMap from(byte[] object) {
    if (object == null) {
      return null;
    }

    final int Length = object.length;

    final SortedMap map = new CollectionTreeMap<>();

    for (int i = 0; i < Length; i += 10) {

      final Character key = ByteBufOP.GlimpseChar(object, i, order);

      // Each value is read as eight bytes starting two past its key, at offsets 2, 12 and 22 for
      // the first three entries.
      map.put(key, ByteBufOP.GlimpseLong(object, i + 2, order));
    }

    return map;
  }
}
