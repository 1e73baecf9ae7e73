package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * PropertyDescriptor 객체를 Setter, Getter, Field 에서 참조할 수 있도록
 * 정한 인터페이스
 * 
 * @param <T> 빈 타입
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PropertyMarker<T> 
{
}
