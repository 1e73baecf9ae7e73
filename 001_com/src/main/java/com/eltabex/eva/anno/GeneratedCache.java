package com.eltabex.eva.anno;

/**
 * <b>标注标注范围始终是被用于缓存生成结果的而不是被调用的</b>
 * 如果该注解标注(生效)在范围上，它将用于其内元素的混淆，否则将用于自身混淆。
 */
@Obfuscate(Obfuscate.Reason.IMP)
public @interface GeneratedCache 
{

}
