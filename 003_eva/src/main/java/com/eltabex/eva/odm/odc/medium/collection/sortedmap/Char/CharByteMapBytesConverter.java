/*
 * Packs a sorted map of Character keys to Byte values into a flat byte array, three bytes per
 * entry: a two-byte char in this instance's byte order, then the raw value byte. from reads the
 * same layout back into a new CollectionTreeMap, so data must be decoded with the instance of the
 * same order that wrote it.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class CharByteMapBytesConverter extends XYMapBytesConverter<Character, Byte> {

  /**
   * The constructor is private, so these two constants are the only instances.
   */
  public static final CharByteMapBytesConverter INSTANCE_BIG = new CharByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
  public static final CharByteMapBytesConverter INSTANCE_LITTLE = new CharByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
  private final ByteOrder order;
  private CharByteMapBytesConverter(ByteOrder order) {
    this.order = order;
  }

  @Override
  public byte[] to(SortedMap data) {
    if (data == null) {
      return null;
    }

    final int size = data.size();
    // 长度为0直接返回空数组
    if (size == 0) {
      return GeneratorUtil.EMPTY_BYTE_ARR;
    }

    // 获取基础字节序列
    final byte[] bs = new byte[size * 3];

    int i = 0;

    // 转换基础字节序列
    for (final Object Key : data.entrySet()) {
      // char -> byte

      // 写入key
      ByteBufOP.ReplaceChar(bs, i, order, (Character) ((Map.Entry) Key).getKey());
      // 写入value
      bs[i + 2] = (Byte) ((Map.Entry) Key).getValue();

      i += 3;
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

    for (int i = 0; i < Length; i += 3) {
      final Character key = ByteBufOP.GlimpseChar(object, i, order);

      map.put(
          key,
          object[i + 2]
      );
    }

    return map;
  }
}
