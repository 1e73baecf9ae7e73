/*
 * Packs a sorted map of Integer keys to Byte values into a flat array of five-byte records, four
 * key bytes then one value byte, and unpacks such an array back into a map. No count or header is
 * written, so the record count follows from the array length. Keys use the instance's byte order,
 * so packing and unpacking must share one instance.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class IntByteMapBytesConverter extends XYMapBytesConverter<Integer, Byte> {
	public static final IntByteMapBytesConverter INSTANCE_BIG=new IntByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
	public static final IntByteMapBytesConverter INSTANCE_LITTLE=new IntByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
	private final ByteOrder order;
	private IntByteMapBytesConverter(ByteOrder order){
		this.order=order;
	};
	
	/**
	 * data == null return null <br/>
	 * data length == 0 return {@link GeneratorUtil#EMPTY_BYTE_ARR});<br/> 
	 * 
	 * key :Int       4byte  <br/>
	 * value : Byte       1byte  <br/>
	 */
	@Override
	public byte[] to(SortedMap data) {
		if(data==null) {return null;};
		var size=data.size();
		if(size==0) {return GeneratorUtil.EMPTY_BYTE_ARR;};
		// Three entries give 15 bytes, with records starting at 0, 5 and 10.
		var arr=new byte[size*(4+1)];
		var loc=0;
		for (var entry : ((Iterable<Map.Entry>)data.entrySet())) {
			ByteBufOP.ReplaceInt(arr, loc, order, (Integer)entry.getKey());loc+=4;
			arr[loc]=(Byte)entry.getValue();loc+=1;
		};
		return arr;
	};

	@Override
	public SortedMap from(byte[] arr) {
		if(arr==null) {return null;};
		var length=arr.length;
		var data=(SortedMap)new CollectionTreeMap();
		// A zero-length array yields an empty map, and a repeated key keeps the later record's
		// value.
		for (int loc = 0; loc < length;loc+=4+1) {
			data.put(ByteBufOP.GlimpseInt(arr, loc,order), arr[loc+4]);
		};
		return data;
	}

}
