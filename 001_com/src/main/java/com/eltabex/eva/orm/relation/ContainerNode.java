/*
 * Abstract base for container nodes that keeps paraedType next to the raw class handed to
 * MiddleClassNode. It decides serializability from the kinds of node its outgoing links point to.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.impl.PrimitiveTypes;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ContainerNode extends MiddleClassNode {

    /**
     * Kept here because MiddleClassNode only receives the raw class.
     */
    protected final Type paraedType;

    public ContainerNode(Type paraedType, Class<?> realType, WithKeyProperties<?, ? extends WithKeyProperty<?>> properties) {
        super(realType, properties);
        this.paraedType = paraedType;
    }
    
    /**
     * True only when every link target is a primitive or wrapper, or is annotated with Struct or
     * BitStruct. A node with no outgoing links gives true, and the first other target, such as a
     * plain entity class, gives false.
     */
    public boolean ableToSerialize() {
        for (ORMLink l : getOutGoingLinks()) {
            ORMNode node = l.getTarget();
            Class<?> nodeType = node.getType();
            boolean flag = PrimitiveTypes.isPrimitiveOrWrapper(nodeType)
                        || nodeType.isAnnotationPresent(Struct.class)
                        || nodeType.isAnnotationPresent(BitStruct.class)
                        ;
            if (!flag) {
                return false;
            }
        }
        return true;
    }
    
    public Type paraedType() {
        return paraedType;
    }
}
