/*
 * Picks, for an intercepted method, the @Lookup method that handles it. getInterceptMethods
 * collects a class's public @Lookup methods sorted by PRIORITY_ORDER. findMatchingMethod then
 * passes that list through the modifier, parameter type, with, without, return type and name
 * pattern filters in that order and returns the first survivor. The ArrayListEx filters share one
 * in-place scheme: they read the first len entries, append those that pass behind them in the same
 * order, then call restart(len). The sort, filterByModifiers and filterByPatternOf read each
 * candidate's @Lookup without a null check, so every candidate must carry it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ioc.aop.WatchMethods;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 *	<p>Selects the @Lookup methods that match an intercepted method.</p>
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class MethodSelector {
	
	private MethodSelector() {}
	
	//Ascending priority; on ties, a non-array last plain parameter comes first, then fewer plain parameters.
	private static final Comparator<Method> PRIORITY_ORDER = new Comparator<Method>(){
		@Override
		public int compare(Method m1, Method m2) {
			Lookup f1 = m1.getAnnotation(Lookup.class);
			Lookup f2 = m2.getAnnotation(Lookup.class);
			int m1p=f1.priority(),m2p=f2.priority();
			// Explicit comparisons are used instead of m1p-m2p, which would overflow for the
			// default Integer.MAX_VALUE against a negative priority such as -1.
			if (m1p>m2p)
				return 1;
			else if (m1p<m2p)
				return -1;
			else /*same priority method sort*/ {
				Class<?>[] p1=m1.getParameterTypes();
				Class<?>[] p2=m2.getParameterTypes();
				final int p1Plen=p1.length,p2Plen=p2.length;
				final Annotation[][] p1a=m1.getParameterAnnotations();
				final Annotation[][] p2a=m2.getParameterAnnotations();
			   	// s1 and s2 count the parameters without @ExcludedParam. ec1 and ec2 end as the
			   	// type of the last such parameter, or stay Object.class, a non-array, when there
			   	// is none.
			   	int s1=0,s2=0;
				Class<?> ec1=Object.class,ec2=Object.class;
				for (int i=0; i<p1Plen; i++) {
		   			final Annotation[] a=p1a[i];
		   			boolean excluded=false;
		   			for (int j=0,jl=a.length; j<jl; j++) {
		   				if (a[j].annotationType()==ExcludedParam.class) {
		   					excluded=true;
		   					break;
		   				}
		   			}
		   			if (!excluded) {
		   				ec1=p1[i]; //Use last.
		   				s1++;
		   			}
		   		}
		   		for (int i=0; i<p2Plen; i++) {
		   			final Annotation[] a=p2a[i];
		   			boolean excluded=false;
		   			for (int j=0,jl=a.length; j<jl; j++) {
		   				if (a[j].annotationType()==ExcludedParam.class) {
		   					excluded=true;
		   					break;
		   				}
		   			}
		   			if (!excluded) {
		   				ec2=p2[i]; //Use last.
		   				s2++;
		   			}
		   		}
				// For example, plain (Object[]) against plain (String, int) at equal priority:
				// only ec1 is an array, so 1 is returned and the two-parameter method sorts first
				// despite having more plain parameters.
				return ec1.isArray()?ec2.isArray()?ComparabilityUtil.compare(s1,s2):1:ec2.isArray()?-1:ComparabilityUtil.compare(s1,s2);
			}
		}
	};
	/**
	 * Sorts in place; Collections.sort is stable, so methods that compare equal keep their
	 * incoming order.
	 */
	public static void sortByPriority(List<Method> methods) {
		Collections.sort(methods,PRIORITY_ORDER);
	}
	public static boolean isWrapperTypeCompatible(Method lookupMethod) {
		Lookup lookup=lookupMethod.getAnnotation(Lookup.class);
		if (lookup!=null) {
			return lookup.wrapperTypeCompatible();
		} else {
			WatchMethods aop=lookupMethod.getAnnotation(WatchMethods.class);
			if (aop!=null) {
				return aop.wrapperTypeCompatible();
			} else {
				return true;
			}
		}
	}
	
	
	/********************** Filters *************************/
	public static final ArrayListEx<Method> filterByModifiers(List<Method> methods,int modifiers) {
		// Builds a fresh ArrayListEx and leaves the given list untouched, which lets
		// findMatchingMethod start from a plain List and use the in-place filters afterwards.
		ArrayListEx<Method> filterMethods=new ArrayListEx<Method>();
		for (int i=0,len=methods.size(); i<len; i++) {
			Method method=methods.get(i);
			Lookup f0=method.getAnnotation(Lookup.class);
			// All required bits must be present and no excluded bit may be. For example,
			// requiredModifiers ABSTRACT (1024) against public abstract (1025): 1025&1024 is 1024,
			// so it passes. The default of 0 for both always passes.
			if ((f0.requiredModifiers()&modifiers)==f0.requiredModifiers() && (f0.excludedModifiers()&modifiers)==0)
				filterMethods.add(method);
		}
		return filterMethods;
	}
	//The last plain parameter may be an array that takes the remaining argument types.
	public static final ArrayListEx<Method> filterByParameterTypes(ArrayListEx<Method> filterMethods,Class<?>... parameterTypes) {
		// Only the first len entries are read, so methods appended during the loop are never
		// examined again.
		int len=filterMethods.size();
		for (int i=0; i<len; i++) {
			Method method=filterMethods.get(i);
			boolean typeCompatible=isWrapperTypeCompatible(method);
			Class<?>[] ltypes=method.getParameterTypes();
			int ltypesLen=ltypes.length;
			Annotation[][] anns=method.getParameterAnnotations();
			// ltypes2 collects the non-@ExcludedParam parameter types in declaration order; only
			// its first ltypes2Len slots are filled.
			Class<?>[] ltypes2=new Class<?>[ltypesLen];
	   		int ltypes2Len=0; //count of parameters without @ExcludedParam.
	   		//Calculate real last parameter type.
	   		for (int k=0; k<ltypesLen; k++) {
	   			final Annotation[] a=anns[k];
	   			boolean isNot=true;
	   			for (int j=0,jl=a.length; j<jl; j++) {
	   				if (a[j].annotationType()==ExcludedParam.class) {
	   					isNot=false;
	   					break;
	   				}
	   			}
	   			if (isNot)
	   				ltypes2[ltypes2Len++]=ltypes[k];
	   		}
			// The counts must be equal, or the last plain parameter must be an array with at most
			// one more plain parameter than there are arguments. For example, plain (String,
			// Object[]) accepts (String), leaving the array empty, and also (String, int, long).
			// The ltypes2Len!=0 test keeps ltypes2[ltypes2Len-1] from reading index -1.
			if (ltypes2Len==parameterTypes.length || ltypes2Len!=0 && ltypes2Len-parameterTypes.length<=1 && ltypes2[ltypes2Len-1].isArray()) {
				boolean match=true;
				int i2=0,j=0;
				while (i2<parameterTypes.length) {
					if (j==ltypes2Len-1) { //last plain parameter.
						if (ltypes2[j].isArray()) {
							// The array is taken whole only when the counts match, this is the
							// final argument and its class is identical, such as Object[] for
							// Object[]. A String[] argument is instead checked as one element
							// against the component type Object.
							if (ltypes2Len==parameterTypes.length &&  i2==parameterTypes.length-1 && parameterTypes[i2].isArray() && ltypes2[j]==parameterTypes[i2])
								break; //array passed as is.
							else {
								// With wrapper compatibility, both sides go through
								// TypeUtil2.toWrapperType before isAssignableFrom. Without it, the
								// raw classes are compared, and a primitive is only assignable
								// from itself.
								if (typeCompatible) {
									if (!TypeUtil2.toWrapperType(ltypes2[j].getComponentType()).isAssignableFrom(TypeUtil2.toWrapperType(parameterTypes[i2]))) {
										match=false;
										break;
									}
								} else {
									if (!ltypes2[j].getComponentType().isAssignableFrom(parameterTypes[i2])) {
										match=false;
										break;
									}
								}
							}
						} else {
							if (typeCompatible) {
								if (!TypeUtil2.toWrapperType(ltypes2[j]).isAssignableFrom(TypeUtil2.toWrapperType(parameterTypes[i2]))) {
									match=false;
									break;
								}
							} else {
								if (!ltypes2[j].isAssignableFrom(parameterTypes[i2])) {
									match=false;
									break;
								}
							}
						}
					} else {
						// The lookup parameter must be the argument type or a supertype of it; for
						// example, Object accepts String, but String rejects Object.
						if (typeCompatible) {
							if (!TypeUtil2.toWrapperType(ltypes2[j]).isAssignableFrom(TypeUtil2.toWrapperType(parameterTypes[i2]))) {
								match=false;
								break;
							}
						} else {
							if (!ltypes2[j].isAssignableFrom(parameterTypes[i2])) {
								match=false;
								break;
							}
						}
					}
					if (j<ltypes2Len-1) //the last plain parameter takes all remaining arguments.
						j++;
					i2++;
				}
				if (match)
					filterMethods.add(method);
			}
		}
		// Survivors were appended after the first len entries in the order read, which keeps the
		// priority order for findMatchingMethod's get(0); restart receives that boundary.
		filterMethods.restart(len);
		return filterMethods;
	}
	public static final ArrayListEx<Method> filterByReturnType(ArrayListEx<Method> filterMethods,Class<?> returnType) {
		// A void intercepted method skips the return check, so every candidate is kept and restart
		// is not called.
		if (returnType==void.class)
			return filterMethods;
		int len=filterMethods.size();
		for (int i=0; i<len; i++) {
			Method method=filterMethods.get(i);
			if (isWrapperTypeCompatible(method)) {
				// The lookup method's return type must be the intercepted return type or a
				// supertype of it; for example, an Object return accepts String, but a String
				// return rejects Object.
				if (TypeUtil2.toWrapperType(method.getReturnType()).isAssignableFrom(TypeUtil2.toWrapperType(returnType)))
					filterMethods.add(method);
			} else {
				if (method.getReturnType().isAssignableFrom(returnType))
					filterMethods.add(method);
			}
		}
		filterMethods.restart(len);
		return filterMethods;
	}
	/**
	 * Matches each candidate's own name, whereas filterByPatternOf matches the intercepted
	 * method's name against each candidate's pattern; String.matches requires the whole name to
	 * match.
	 */
	public static final ArrayListEx<Method> filterByNameRegex(ArrayListEx<Method> filterMethods,String nameRegex) { 
		int len=filterMethods.size();
		for (int i=0; i<len; i++) {
			Method method=filterMethods.get(i);
			if (method.getName().matches(nameRegex))
				filterMethods.add(method);
		}
		filterMethods.restart(len);
		return filterMethods;
	}
	public static final ArrayListEx<Method> filterByPatternOf(ArrayListEx<Method> filterMethods, Method interceptedMethod) {
		String interceptedMethodName=interceptedMethod.getName();
		String regex; //pattern
		int len=filterMethods.size();
		for (int i=0; i<len; i++) {
			Method method2=filterMethods.get(i);
			regex=method2.getAnnotation(Lookup.class).pattern();
			// matches needs the whole name to fit, so the default \w* rejects names containing $,
			// such as $shallowCopy, which SuperCallHandler matches with its own escaped patterns.
			if (interceptedMethodName.matches(regex))
				filterMethods.add(method2);
		}
		filterMethods.restart(len);
		return filterMethods;
	}
	
	public static final ArrayListEx<Method> filterByWith(ArrayListEx<Method> filterMethods,Annotation... methodAnnotations) {
		int len=filterMethods.size();
		method_filter:
		for (int i=0; i<len; i++) {
			Method method=filterMethods.get(i);
			Lookup f0=method.getAnnotation(Lookup.class);
			// A candidate without @Lookup, or with an empty with list, passes unconditionally.
			if (f0==null || f0.with()==null || f0.with().length==0) {
				filterMethods.add(method);
				continue; //If lookup method no any with.
			}
			Class<? extends Annotation>[] mAnns=f0.with();
			// Every listed type must appear among the intercepted method's annotations, compared
			// by exact annotationType; one miss skips the method.
			for (Class<? extends Annotation> mAnnType:mAnns) {
				int include=0;
				for (Annotation methodAnn:methodAnnotations) {
					if (mAnnType==methodAnn.annotationType()) {
						include=1;
						break; //If include specific annotation.
					}
				}
				if (include==0)
					continue method_filter; //continue next method.
			}
			filterMethods.add(method);
		}
		filterMethods.restart(len);
		return filterMethods;
	}
	public static final ArrayListEx<Method> filterByWithout(ArrayListEx<Method> filterMethods,Annotation... methodAnnotations) {
		int len=filterMethods.size();
		method_filter:
		for (int i=0; i<len; i++) {
			Method method=filterMethods.get(i);
			Lookup f0=method.getAnnotation(Lookup.class);
			if (f0==null || f0.without()==null || f0.without().length==0) {
				filterMethods.add(method);
				continue; //If lookup method no any without.
			}
			Class<? extends Annotation>[] mAnns=f0.without();
			// Any listed type present on the intercepted method drops the candidate; otherwise the
			// candidate is appended below.
			for (Class<? extends Annotation> mAnnType:mAnns) {
				for (Annotation methodAnn:methodAnnotations) {
					if (mAnnType==methodAnn.annotationType())
						continue method_filter; //If include specific annotation.
				}
			}
			filterMethods.add(method);
		}
		filterMethods.restart(len);
		return filterMethods;
	}
	
	@SuppressWarnings("unchecked")
	public static List<Method> getInterceptMethods(Class<?> classType) {
		List<Method> interceptMethods=new ArrayList<Method>();
		// getMethods returns public methods only, inherited ones included, so non-public @Lookup
		// methods never become candidates.
		final Method[] all=classType.getMethods();
		for (final Method method:all) {
			if (method.isAnnotationPresent(Lookup.class))
				interceptMethods.add(method);
		}
		sortByPriority(interceptMethods);
		return interceptMethods;
	}
	
	/**
	 * interceptMethods should already be in priority order, as getInterceptMethods returns it,
	 * because the first survivor is taken. The given list is not modified, since filterByModifiers
	 * copies it first.
	 */
	public static Method findMatchingMethod(List<Method> interceptMethods, Method m, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> genericsActualMap) {
		ArrayListEx<Method> interceptMethodList=MethodSelector.filterByModifiers(interceptMethods,m.getModifiers());
		// The declared generic parameter types are resolved with GenericUtil.resolveActualTypes
		// against m's declaring class and genericsActualMap before being compared.
		interceptMethodList=MethodSelector.filterByParameterTypes(interceptMethodList,GenericUtil.resolveActualTypes(m.getDeclaringClass(),m.getGenericParameterTypes(),genericsActualMap));
		interceptMethodList=MethodSelector.filterByWith(interceptMethodList,m.getAnnotations());
		interceptMethodList=MethodSelector.filterByWithout(interceptMethodList,m.getAnnotations());
		interceptMethodList=MethodSelector.filterByReturnType(interceptMethodList,GenericUtil.resolveActualType(m.getDeclaringClass(),m.getGenericReturnType(),genericsActualMap));
		interceptMethodList=MethodSelector.filterByPatternOf(interceptMethodList,m);
		// Returns null when no candidate survives; otherwise the first survivor, which is the
		// highest-ranked under PRIORITY_ORDER if the input was sorted.
		return interceptMethodList.size()==0?null:interceptMethodList.get(0);
	}
}
