/*
 * Static helpers that turn nested lists into typed, possibly jagged, Java arrays and then link the
 * finished array to its elements. The entity converters build ArrayListEx trees with getList,
 * convert them with toArray, and pass the result to setCollectionOwner or setArrayOwner. Both
 * owner walks descend by component type, so the type passed must describe the elements of the
 * array passed.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.bitstruct.impl.TypeUtil;

import java.lang.reflect.Array;
import java.util.List;

@SuppressWarnings("unchecked")
final class ArrayConverterUtil {
    private ArrayConverterUtil(){}
    
    /**
     * collectionのlisttoArray. 多次元対応
     * @param coll coll
     * @param type type
     * @param <T>T
     * @return  List -to- Array; Javaオブジェクト
     */ 
    public static <T> Object toArray(List<T> coll,Class<T> type){
        // Each level is sized from its own list, so sub-arrays may differ in length; e.g.
        // [[a,b],[c]] with type String[] yields a String[2][] whose rows have lengths 2 and 1.
        int size = coll.size();
        Object array =  Array.newInstance(type, size);
        
        // Null slots are filled with TypeUtil's default for this level's type, since Array.set
        // cannot store null into a primitive array.
        Object defVal = TypeUtil.getDefaultValue(type);
        if( type.isArray() ){
            Class componentType = type.getComponentType();
            for(int i=0; i<size; ++i){
                Object o = coll.get(i);
                // A non-null slot at an array level must itself be a List; it is converted
                // recursively with the next component type.
                if( o!=null) o = toArray((List)o,componentType);
                else o = defVal;
                Array.set(array, i, o);
            }
        }else{
            for(int i=0; i<size; ++i){
                Object o = coll.get(i);
                if(o==null)o=defVal;
                Array.set(array, i,o);
            }
        }
        return array;
    }
    
    // returns the sub-list at the index, creating it when absent
    public static ArrayListEx getList(ArrayListEx l,int i0){
        // The slot is read first so a sub-list made by an earlier entity on the same path is
        // reused, not replaced.
        ArrayListEx result = (ArrayListEx)l.get(i0);
        if(result==null){
            result = new ArrayListEx();
            l.set(i0,result);
        }
        return result;
    }
    
    // sets the array as owner of every collection element, recursing through nested arrays
    public static <T> void setCollectionOwner(Object owner,Class<T> type ){
        // The top array is passed both as owner and as the array to walk, so every leaf is linked
        // to the outermost array, however deep it sits.
        setCollectionOwnerRecursive(owner,owner,type);
    }
    
    private static <T> void setCollectionOwnerRecursive(Object owner,Object arr,Class<T> type ){
        // type describes the elements of arr: while it is an array type, descend one level; once
        // it is not, the elements are leaves and each is cast to CollectionImpInf.
        if( type.isArray() ){
            Class subType = type.getComponentType();
            int size = Array.getLength(arr);
            for(int i=0; i<size; ++i ){
                setCollectionOwnerRecursive(owner,Array.get(arr,i),subType);
            }
        } else{
            int size = Array.getLength(arr);
            for(int i=0; i<size; ++i ){
                ((CollectionImpInf)Array.get(arr,i)).pervious(owner);
            }
        }
    }
    // sets the array as owner of every array element, recursing through nested arrays
    public static <T> void setArrayOwner(Object owner,Class<T> type ){
        setArrayOwnerRecursive(owner,owner,type);
    }
    
    private static <T> void setArrayOwnerRecursive(Object owner,Object arr,Class<T> type ){
        if( type.isArray() ){
            Class subType = type.getComponentType();
            int size = Array.getLength(arr);
            for(int i=0; i<size; ++i ){
                setArrayOwnerRecursive(owner,Array.get(arr,i),subType);
            }
        } else{
            int size = Array.getLength(arr);
            for(int i=0; i<size; ++i ){
                // Each leaf value is registered with the outermost array as its owner.
                ArrayOwnerEntityManager.setArrayOwner(owner,Array.get(arr,i));
            }
        }
    }
    
    
    
}
