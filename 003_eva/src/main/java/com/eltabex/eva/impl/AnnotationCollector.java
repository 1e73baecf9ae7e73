/*
 * Gathers annotations in the inherited item list and returns, as a new array, the items added
 * since the innermost open frame, or all items when no frame is open.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public class AnnotationCollector extends ArgList<Annotation>
{
	
	private static final Annotation[] EMPTY_ANNOTATIONS=new Annotation[0];
	
	public Annotation[] getAnnotations(){

		final int count=items.size();
		
		final int ix=(frameStarts.getCount()>0)?frameStarts.peek():0;
		
		final int len=count-ix;
		
		if(len==0)return EMPTY_ANNOTATIONS;
		
		final Annotation[] result=new Annotation[len];
		
		for(int i=0;i<len;i++){
			
			result[i]=items.get(ix+i);
			
		}
		
		return result;
		
	}

}
