/*
 * Converts between a sorted map of Character keys to Short values and a byte array of four-byte
 * entries: a two-byte char, then a two-byte short, each in the instance's byte order. to fills the
 * array in the map's iteration order, and from rebuilds a new CollectionTreeMap by stepping four
 * bytes at a time.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class CharShortMapBytesConverter extends XYMapBytesConverter<Character, Short> {

  public static final CharShortMapBytesConverter INSTANCE_BIG = new CharShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
  public static final CharShortMapBytesConverter INSTANCE_LITTLE = new CharShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
  private final ByteOrder order;
  private CharShortMapBytesConverter(ByteOrder order) {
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
    final byte[] bs = new byte[size << 2];

    int i = 0;

    // 转换基础字节序列
    for (final Object Key : data.entrySet()) {
      // char -> short

      // 写入key
      ByteBufOP.ReplaceChar(bs, i, order, (Character) ((Map.Entry) Key).getKey());

      // 写入value
      ByteBufOP.ReplaceShort(bs, i + 2, order, (Short) ((Map.Entry) Key).getValue());

      i += 4;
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

    for (int i = 0; i < Length; i += 4) {

      final Character key = ByteBufOP.GlimpseChar(object, i, order);

      map.put(
          key,
          ByteBufOP.GlimpseShort(object, i + 2, order)
      );
    }

    return map;
  }
}
