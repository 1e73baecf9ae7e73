package com.eltabex.eva.odm;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;

/**
 * 用于对象和<code>ByteBuf</code>之间转换的转换器.
 */
@Obfuscate(value = Obfuscate.Reason.IMP)
public interface ODConverter<T> extends Converter<T, ByteBuf> {
	
	/**
	 * 表明不能将输入转换为ByteBuf
	 */
	public static final int CAN_NOT_BE_CONVERTED = -1;
	/**
	 * 表明无法决定是否可以转换,需要实际编码时才能知道.
	 */
	public static final int CAN_NOT_DECIDE = -2;
	
	/**
	 * 用给定的值对象,转换数据到给定的<code>ByteBuf</code>.
	 * 
	 * @param data
	 *            值对象
	 * @param buf
	 *            给定的<code>ByteBuf</code>
	 */
	void to(T data, ByteBuf buf);

	/**
	 * 从{@code buf}中获取当前序列化类型实际使用的字节数量。
	 * 
	 * @param buf 待求值的{@code ByteBuf}。
	 */
	int getDataLength(ByteBuf buf);
	
	/**
	 * 针对{@code data}，当前序列化类型算计实际占用的字节数量。
	 * 
	 * @param data 待求值的对象
	 */
	int getContentLength(T data);

}
