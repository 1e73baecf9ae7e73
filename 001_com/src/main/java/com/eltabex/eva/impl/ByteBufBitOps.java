/*
 * Bitwise helpers over ByteBuf ranges: OR or AND one buffer into another, and shift a run of bytes
 * by any bit count, either overwriting the destination or ORing into it. Each shift splits the
 * amount into whole bytes (amount >> 3) and leftover bits (amount & 7), then builds every output
 * byte from two neighbouring source bytes. The single-buffer variants pass a slice of the buffer
 * as source and the buffer itself as destination. A negative amount hands off to the opposite
 * direction with the amount negated.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;

import java.nio.ByteOrder;

@Obfuscate
public final class ByteBufBitOps
{
	private ByteBufBitOps()
	{
	}
	
	private static int min3(int a, int b, int c)
	{
		int min = a < b ? (a < c ? a : c) : (b < c ? b : c);
		return min;
	}
	
	private static void orInto(ByteBuf src, ByteBuf dst)
	{
		// The byte order chooses which alignment branch runs below, so buffers with different
		// orders are refused.
		if (src.Order() != dst.Order())
		{
			throw new IllegalArgumentException("[mUlBl1001]buffer's order not matched.");
		}
		
		// Only len bytes, the shorter of the two remaining lengths, are combined.
		int len = Math.min(src.Remaining(), dst.Remaining());
		if (src.Order() == ByteOrder.LITTLE_ENDIAN)
		{
			for (int i = 0; i < len; i++)
			{
				dst.Put((byte) (dst.Glimpse() | src.Glimpse(i)));
							
			}
			dst.PositionItToRemain(0);
		} else
		{
			int index = src.Position();
			src.PositionItToRemain(len);
			dst.PositionItToRemain(len);
			for (int i = 0; i < len; i++)
			{
				dst.Put((byte) (dst.Glimpse() | src.Glimpse(i)));
			}
			src.Position(index);
		}
	}
	
	// mask
	private static void andInto(ByteBuf s1, ByteBuf s2, ByteBuf dst)
	{
		if (s1.Order() != s2.Order() || s1.Order() != dst.Order())
		{
			throw new IllegalArgumentException("[mUlBl1002]buffer's order not matched.");
		}
		
		// Example: s1 has 4 bytes remaining, s2 has 2 and dst has 3, so len is 2 and fix is 1 zero
		// byte, which makes dst's remaining bytes all written.
		int len = min3(s1.Remaining(), s2.Remaining(), dst.Remaining());
		int fix = dst.Remaining() - len;
		// Little-endian operands line up at their start, so the AND results come first and the
		// zero padding goes after them.
		if (s2.Order() == ByteOrder.LITTLE_ENDIAN)
		{
			for (int i = 0; i < len; i++)
			{
				dst.Put((byte) (s2.Glimpse(i) & s1.Glimpse(i)));			
			}
			for (int i = 0; i < fix; i++)
			{
				dst.Put((byte) 0);
			}
		} else
		{
			// Big-endian operands line up at their end: with the example above, p1 is 0 and p2 is
			// 2, so one zero is written, then s2[0..1] & s1[2..3].
			int p1 = s2.Remaining() - len;
			int p2 = s1.Remaining() - len;
			for (int i = 0; i < fix; i++)
			{
				dst.Put((byte) 0);
			}
			for (int i = 0; i < len; i++)
			{
				dst.Put((byte) (s2.Glimpse(p1+i) & s1.Glimpse(p2+i)));
			}						
		}
	}
	
	// mask
	private static void andIntoSlice(ByteBuf src, ByteBuf dst)
	{
		ByteBuf s1 = src;
		// The second operand is a slice taken from dst; the steps that follow are the same as in
		// andInto.
		ByteBuf s2 = dst.Slice();
		ByteBuf dst1 = dst;						
		if (s1.Order() != s2.Order() || s1.Order() != dst1.Order())
		{
			throw new IllegalArgumentException("[mUlBl1002]buffer's order not matched.");
		}
		
		int len = min3(s1.Remaining(), s2.Remaining(), dst1.Remaining());
		int fix = dst1.Remaining() - len;
		if (s2.Order() == ByteOrder.LITTLE_ENDIAN)
		{
			for (int i = 0; i < len; i++)
			{
				dst1.Put((byte) (s2.Glimpse(i) & s1.Glimpse(i)));			
			}
			for (int i = 0; i < fix; i++)
			{
				dst1.Put((byte) 0);
			}
		} else
		{
			int p1 = s2.Remaining() - len;
			int p2 = s1.Remaining() - len;
			for (int i = 0; i < fix; i++)
			{
				dst1.Put((byte) 0);
			}
			for (int i = 0; i < len; i++)
			{
				dst1.Put((byte) (s2.Glimpse(p1+i) & s1.Glimpse(p2+i)));
			}						
		}
	}
	
	
	private static void shiftRightInto(int amount, ByteBuf src, ByteBuf dst)
	{
		// A negative shift to the right is handed to shiftLeftInto as a positive shift to the
		// left.
		if (amount < 0)
		{
			shiftLeftInto(-amount, src, dst);
			return;
		}
		
		int len = src.Remaining();
		int i8 = amount >> 3;
		
		// A shift of len bytes or more moves every bit out, so len zero bytes are written.
		if (i8 >= len)
		{
			for (int i = 0; i < len; i++)
			{
				dst.Put((byte) 0);
			}
			return;
		}	
		
		dst.PositionShift(i8);	
		// Example: amount 11 gives i8 = 1 whole byte, i = 3 and k = 5; when i is 0, k is 8 and the
		// byte cast drops the upper part, leaving plain byte moves.
		int i = amount & 7;
		int k = 8 - i;
		
		// Each output byte takes the low i bits of source byte p-1 as its high bits and the top
		// bits of byte p: with i = 3, src 0x01 then 0x80 gives 0x20 | 0x10 = 0x30.
		for (int p = len-i8-1; p > 0; p--)
		{
			dst.Replace(p, (byte) (((src.Glimpse(p-1) & 0xFF) << k) | ((src.Glimpse(p) & 0xFF) >> i)));
		}			
		// Byte 0 has no lower neighbour, so its top i bits are zero.
		dst.Replace(0, (byte) (((src.Glimpse(0) & 0xFF) >> i)));
		
		// The i8 bytes before the position, passed over by the earlier PositionShift, are cleared
		// through negative offsets.
		for (int p = 1; p <= i8; p++)
		{
			dst.Replace(-p, (byte) 0);
		}
		// Together with the first PositionShift(i8), dst advances by exactly len.
		dst.PositionShift(len-i8);
	}
	
	private static void shiftLeftInto(int amount, ByteBuf src, ByteBuf dst)
	{
		if (amount < 0)
		{
			shiftRightInto(-amount, src, dst);
			return;
		}
		
		int len = src.Remaining();
		int i8 = amount >> 3;
		
		if (i8 >= len)
		{
			for (int i = 0; i < len; i++)
			{
				dst.Put((byte) 0);
			}
			return;
		}	
	
		int i = amount & 7;
		int k = 8 - i;
		
		// Output byte p - i8 takes byte p shifted left by i and the top i bits of byte p+1: with i
		// = 3, src 0x01 then 0x80 gives 0x08 | 0x04 = 0x0C.
		for (int p = i8; p < len-1; p++)
		{
			dst.Put((byte) (((src.Glimpse(p) & 0xFF) << i) | ((src.Glimpse(p+1) & 0xFF) >> k)));
		}			
		// The last source byte has no next byte, so its low i bits are zero.
		dst.Put((byte) (((src.Glimpse(len-1) & 0xFF) << i)));
		
		// The i8 trailing zero bytes make the total written len, as in the right shift.
		for (int p = 1; p <= i8; p++)
		{
			dst.Put((byte) 0);
		}
	}
	
	private static void shiftRight(int amount, ByteBuf buf)
	{
		ByteBuf src = buf.Slice();
		// Source and destination both come from buf: the slice is read, and buf is written.
		ByteBuf dst = buf;	
		shiftRightInto(amount, src, dst);
	}
	
	private static void shiftLeft(int amount, ByteBuf buf)
	{
		ByteBuf src = buf.Slice();
		ByteBuf dst = buf;	
		shiftLeftInto(amount, src, dst);
	}
	
	private static void orShiftRightInto(int amount, ByteBuf src, ByteBuf dst)
	{
		if (amount < 0)
		{
			orShiftLeftInto(-amount, src, dst);
			return;
		}
		
		int len = src.Remaining();
		int i8 = amount >> 3;
		
		// ORing with a fully shifted-out value changes nothing, so dst just moves past len bytes.
		if (i8 >= len)
		{
			dst.PositionShift(len);
			return;
		}	
		
		dst.PositionShift(i8);	
		int i = amount & 7;
		int k = 8 - i;
		
		for (int p = len-i8-1; p > 0; p--)
		{
			int a = (src.Glimpse(p-1) & 0xFF) << k;
			int b = (src.Glimpse(p) & 0xFF) >> i;
			// Unlike shiftRightInto, the new bits are ORed into the byte already in dst.
			dst.Replace(p, (byte) (dst.Glimpse(p) | a | b));
		}			
		dst.Replace(0, (byte) (dst.Glimpse() | ((src.Glimpse() & 0xFF) >> i)));
		// The leading i8 bytes are not cleared, because ORing zero into them would leave them
		// unchanged.
		dst.PositionShift(len-i8);
	}
	
	private static void orShiftLeftInto(int amount, ByteBuf src, ByteBuf dst)
	{
		if (amount < 0)
		{
			orShiftRightInto(-amount, src, dst);
			return;
		}
		
		int len = src.Remaining();
		int i8 = amount >> 3;
		
		if (i8 >= len)
		{
			dst.PositionShift(len);
			return;
		}			
	
		int i = amount & 7;
		int k = 8 - i;
		
		for (int p = i8; p < len-1; p++)
		{
			int a = (src.Glimpse(p) & 0xFF) << i;
			int b = (src.Glimpse(p+1) & 0xFF) >> k;
			dst.Put((byte) (dst.Glimpse() | a | b));
		}			
		dst.Put((byte) (dst.Glimpse() | ((src.Glimpse(len-1) & 0xFF)<< i)));
		// The trailing i8 bytes are skipped rather than zeroed, which keeps their current bits.
		dst.PositionShift(i8);
	}
	
	private static void orShiftRight(int amount, ByteBuf buf)
	{
		ByteBuf src = buf.Slice();
		ByteBuf dst = buf;	
		orShiftRightInto(amount, src, dst);
	}
	
	private static void orShiftLeft(int amount, ByteBuf buf)
	{
		ByteBuf src = buf.Slice();
		ByteBuf dst = buf;	
		orShiftLeftInto(amount, src, dst);
	}
}
