/*
 * Turns accessor methods into indexed properties whose name is the method name without its is, get
 * or set prefix, with the next character lowercased. registerMethod creates a property the first
 * time a name is seen, storing the accessor in one of two parallel lists and leaving the other
 * slot null. Later accessors for that name are paired with the entry after annotation and type
 * checks. getPropertyIndex only derives the name and resolved type and asks the superclass for the
 * index.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.util.GenericUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public class MethodPropertyResolver<T> extends FixedMarker256<T>
{
	/**
	 * getters, setters and annotationsList grow together, so one index addresses the same property
	 * in all three; a missing accessor is a null entry.
	 */
	protected final List<Method> getters=new ArrayListEx<Method>();
	protected final List<Method> setters=new ArrayListEx<Method>();
	protected final List<Annotation[]> annotationsList=new ArrayListEx<Annotation[]>();
	
	public static final Integer NO_INDEX=-1;
	
	public MethodPropertyResolver(Class<T> type){
		
		super(type);
		
	}

	public Method getGetter(int index){

		return getters.get(index);

	}

	public Method getSetter(int index){

		return setters.get(index);

	}
	/**
	 * Returns the counterpart of m: the setter at index for an is or get name, and the getter for
	 * a set name.
	 */
	public Method getAccessor(int index,Method m){
		
		String name=m.getName();
		
		if(name.startsWith("is")||name.startsWith("get")) return setters.get(index);
		
		if(name.startsWith("set")) return getters.get(index);
		
		throw new IllegalStateException("[bCGBs1001]");

	}

	/**
	 * Lowercases the character at index and keeps the rest, e.g. ("getFooBar", 3) gives "fooBar"
	 * and ("isOpen", 2) gives "open".
	 */
	private static String lowercaseAt(String methodName,int index){
		
		return new StringBuilder().append(CharUtil.toLowerCase(methodName.charAt(index))).append(methodName.substring(index+1)).toString();
		
	}

	public int getPropertyIndex(Method m){

		final String methodName=m.getName();

		// Names shorter than three characters are rejected. A three-character name passes only if
		// it starts with is, so "isA" gives "a", while "get" and "set" return NO_INDEX.
		if(methodName.length()<3 || (methodName.length()==3 && !methodName.startsWith("is"))) return NO_INDEX;

		final boolean isGetter=methodName.startsWith("is");

		final String n=(isGetter)?
			lowercaseAt(methodName,2)
				:lowercaseAt(methodName,3);

		final Class<?> type;
		
		// For a name that starts with neither is nor get, only a set name continues, and its type
		// comes from the first generic parameter instead of the return type.
		if((!isGetter)&&!methodName.startsWith("get")){

			if(!methodName.startsWith("set")) return NO_INDEX;

			type=GenericUtil.resolveClass(m.getDeclaringClass(), m.getGenericParameterTypes()[0] , typeMappings);
			
		}else {

			type=GenericUtil.resolveClass(m.getDeclaringClass(), m.getGenericReturnType() , typeMappings);
			
		}

		return super.getIndex(n, type);
		
	}

	public int registerMethod(Method method){

		// The result is discarded; the index returned below comes from nameToIndex.
		getPropertyIndex(method);

		String methodName=method.getName();

		if(methodName.length()<3 || (methodName.length()==3 && !methodName.startsWith("is"))) return NO_INDEX;

		final boolean isGetter=methodName.startsWith("is");

		final String n=(isGetter)?
			lowercaseAt(methodName,2)
				:lowercaseAt(methodName,3);

		Integer indexInteger=this.nameToIndex.get(n);
		int index;

		if(indexInteger==null){

			if((!isGetter)&&!methodName.startsWith("get")){


				if(!methodName.startsWith("set")) return NO_INDEX;

				// A first setter must return void and take exactly one parameter; its getter slot
				// stays null until a getter arrives.
				if(method.getReturnType()==void.class && method.getParameterTypes().length==1){

					this.getters.add(null);
					this.setters.add(method);

				}else throw new IllegalArgumentException("[bCGBs1004]method '" + methodName
						+ "' is a wrong format of property setter.");


			}else {

				final Class<?> returnType=GenericUtil.resolveClass(method.getDeclaringClass(),method.getGenericReturnType(), typeMappings);

				if(returnType==void.class || method.getParameterTypes().length>0)
					throw new IllegalArgumentException("[bCGBs1003]method '" + methodName
							+ "' is a wrong format of property getter.");

				this.getters.add(method);
				this.setters.add(null);


			}

			// The new index is the map size before insertion; with two names already mapped, the
			// new property gets 2.
			index=this.nameToIndex.size();

			this.nameToIndex.put(n,index);

			this.propertyNames.add(n);

			// The first accessor's annotations are kept so that each later accessor for the name
			// can be compared against them.
			annotationsList.add(method.getAnnotations());

		}else{

			index=indexInteger.intValue();

			// A later accessor whose annotations disagree with the stored ones, as judged by
			// AnnotationUtil, fails, and the message names the conflicting annotation type.
			Annotation m1=
				AnnotationUtil.findMismatchedAnnotation(this.annotationsList.get(index), method.getAnnotations());

			if(m1!=null)
				throw new IllegalStateException("[bCGBs1005]The setting of " + m1.annotationType().getName()
						+ " is conflicted.");

			if((!isGetter)&&!methodName.startsWith("get")){

				if(!methodName.startsWith("set")) return NO_INDEX;

				final Class<?> type=GenericUtil.resolveClass(method.getDeclaringClass(),method.getGenericParameterTypes()[0], typeMappings);

				if(method.getReturnType()==void.class && method.getParameterTypes().length==1){

					// A setter joins only an entry that already has a getter whose resolved return
					// class is identical to the setter's parameter class. getCount():int pairs
					// with setCount(int) but not with setCount(long), and a second setter for a
					// getter-less name fails too.
					if(
						getters.get(index)!=null &&
						type==
						GenericUtil.resolveClass(
							getters.get(index).getDeclaringClass(),
							getters.get(index).getGenericReturnType() , typeMappings
						)
					) this.setters.set(index, method);
					else throw new IllegalArgumentException("[bCGBs1009]wrong property definition:" + n);

				}else throw new IllegalArgumentException("[bCGBs1008]method '" + methodName
						+ "' is a wrong format of property setter.");

			}else {

				final Class<?> returnType=GenericUtil.resolveClass(method.getDeclaringClass(),method.getGenericReturnType(), typeMappings);

				if(returnType==void.class || method.getParameterTypes().length>0)
					throw new IllegalArgumentException("[bCGBs1006]method '" + methodName
							+ "' is a wrong format of property getter.");

				// A getter's return type must resolve to the same class as the stored setter's
				// parameter type; with no setter yet, it pairs with the property (is and get forms).
				if(setters.get(index)==null || returnType==
					GenericUtil.resolveClass(
						setters.get(index).getDeclaringClass(),
						setters.get(index).getGenericParameterTypes()[0], typeMappings
					)
				) this.getters.set(index, method);
				else throw new IllegalArgumentException("[bCGBs1007]wrong property definition:" + n);


			}

		}
		
		return index;

	}

}
