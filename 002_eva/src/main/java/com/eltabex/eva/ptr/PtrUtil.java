package com.eltabex.eva.ptr;

import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.collection.WeakValueHashMap;
import com.eltabex.eva.bitstruct.impl.BitStructReader;
import com.eltabex.eva.bitstruct.impl.BitStructWriter;
import com.eltabex.eva.bitstruct.impl.PlatformInfo;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.Map;

@SuppressWarnings("rawtypes")
public final class PtrUtil
{
	private PtrUtil() {}

	/**
	 * Not final, so the slot stride used by PtrPtr follows any later change to this field.
	 */
	public static int PTR_SIZE = PlatformInfo.is64Bit ? 8 : 4;
	/**
	 * Keyed by System.identityHashCode of the stored Ptr, or the next key up when another live Ptr
	 * holds that one; the same int that PTR_CREATER writes into the buffer.
	 */
	public static final Map<Integer, Ptr> PTRS = new WeakValueHashMap<Integer, Ptr>();

	@SuppressWarnings("unchecked")
	public static final Tuple2<BitStructReader<Ptr>, BitStructWriter<Ptr>> PTR_CREATER =
			new Tuple2<>(
					new BitStructReader<Ptr>(){
						@Override
						public Ptr create (MonitoredBuf buf, int offset, int len)
						{
							// Reads the key at offset without moving the position. len is ignored.
							int i = buf.GlimpseInt(offset);
							// Yields null if the key was never stored or is no longer in the map.
							return PTRS.get(i);
						}
					},
					new BitStructWriter<Ptr>(){
						@Override
						public void set (MonitoredBuf buf, int offset, int len, Ptr obj)
						{
							// A null obj writes 0, which has no entry in PTRS and reads back as null.
							if(obj != null)
							{
								int identityHashCode = System.identityHashCode(obj);
								// A hash that another live pointer holds moves on to the next free key.
								Ptr taken;
								while ((taken = PTRS.get(identityHashCode)) != null && taken != obj)
									identityHashCode++;
								PTRS.put(identityHashCode, obj);
								// Writes the key in place without moving the position, as
								// assignThenNext relies on.
								buf.ReplaceInt(offset, identityHashCode);
							}
							else
							{
								buf.ReplaceInt(offset, 0);
							}
						}
					}
			);

}
