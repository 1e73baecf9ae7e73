/*
 * Reads and writes bean property values by one of two routes. When the target implements
 * SuperMethods, the property's type hint picks a typed $getSuper or $setSuper accessor, and its
 * sub index picks the slot. Otherwise the property's getter or setter Method is invoked
 * reflectively. Reflection failures are rethrown as IllegalStateException carrying a bracketed
 * code followed by the cause's message. The SuperMethods overloads skip the instanceof test and
 * have no reflective fallback. A private helper swaps one property's value between two
 * SuperMethods objects.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.bean.SuperMethods;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PropertyAccessors {
    /**
     * Static methods only; the private constructor prevents instances.
     */
    private PropertyAccessors() {

    }

    /**
     * @throws IllegalStateException if an exception happen on reflective call.
     */
    @SuppressWarnings({"unchecked", "SwitchStatementWithoutDefaultBranch"})
    public static <T> Object getValue(Object obj, BeanProperty<?>
        property) {
        // The SuperMethods route takes priority, so a target implementing it never reaches the
        // getter Method, even if the property has one.
        if (obj instanceof SuperMethods) {
            // The cast is unchecked and succeeds for any SuperMethods, whatever its type argument,
            // because of erasure.
            SuperMethods<Object> SuperMethods = (SuperMethods<Object>) obj;
            // Each hint goes to its own typed accessor and the result is returned as Object. For
            // example, an INT property at sub index 2 returns $getSuperInt(2), boxed as an
            // Integer.
            switch (property.getTypeHint()) {
                case BOOLEAN:
                    return SuperMethods.$getSuperBool(property.getPropertySubIndex());
                case BYTE:
                    return SuperMethods.$getSuperByte(property.getPropertySubIndex());
                case CHAR:
                    return SuperMethods.$getSuperChar(property.getPropertySubIndex());
                case SHORT:
                    return SuperMethods.$getSuperShort(property.getPropertySubIndex());
                case INT:
                    return SuperMethods.$getSuperInt(property.getPropertySubIndex());
                case LONG:
                    return SuperMethods.$getSuperLong(property.getPropertySubIndex());
                case FLOAT:
                    return SuperMethods.$getSuperFloat(property.getPropertySubIndex());
                case DOUBLE:
                    return SuperMethods.$getSuperDouble(property.getPropertySubIndex());
                case STR:
                    return SuperMethods.$getSuperStr(property.getPropertySubIndex());
                case BYTES:
                    return SuperMethods.$getSuperBytes(property.getPropertySubIndex());
                case DATE:
                    return SuperMethods.$getSuperDate(property.getPropertySubIndex());
                case OBJECT:
                    return SuperMethods.$getSuperObj(property.getPropertySubIndex());
                // Reached for any type hint not listed above; the exception carries only its code,
                // with no message.
                default:
                    throw new IllegalStateException("[bCGSl1004]");
            }
        }
        // Reflective route: invokes the property's getter on obj with no arguments.
        try {
            // A null obj with an instance getter makes invoke throw NullPointerException, which is
            // not caught here and so is not wrapped.
            return property.getGetMethod().invoke(obj);
        } catch (IllegalArgumentException e) {
            // Each reflection failure type maps to its own code, 1001 to 1003, and the original
            // exception is kept as the cause.
            throw new IllegalStateException(new StringBuilder("[bCGSl1001]").append(e.getMessage()).toString(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(new StringBuilder("[bCGSl1002]").append(e.getMessage()).toString(), e);
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the getter itself arrive here wrapped in
            // InvocationTargetException.
            throw new IllegalStateException(new StringBuilder("[bCGSl1003]").append(e.getMessage()).toString(), e);
        }
    }

    /**
     * Same dispatch as the SuperMethods branch of the Object overload, for callers that already
     * hold a SuperMethods; there is no fallback to reflection.
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    public static <T> Object getValue(SuperMethods<T> sm, BeanProperty<?> property) {
        // A null type hint makes this switch throw NullPointerException before any case is tested.
        switch (property.getTypeHint()) {
            case BOOLEAN:
                return sm.$getSuperBool(property.getPropertySubIndex());
            case BYTE:
                return sm.$getSuperByte(property.getPropertySubIndex());
            case CHAR:
                return sm.$getSuperChar(property.getPropertySubIndex());
            case SHORT:
                return sm.$getSuperShort(property.getPropertySubIndex());
            case INT:
                return sm.$getSuperInt(property.getPropertySubIndex());
            case LONG:
                return sm.$getSuperLong(property.getPropertySubIndex());
            case FLOAT:
                return sm.$getSuperFloat(property.getPropertySubIndex());
            case DOUBLE:
                return sm.$getSuperDouble(property.getPropertySubIndex());
            case STR:
                return sm.$getSuperStr(property.getPropertySubIndex());
            case BYTES:
                return sm.$getSuperBytes(property.getPropertySubIndex());
            case DATE:
                return sm.$getSuperDate(property.getPropertySubIndex());
            case OBJECT:
                return sm.$getSuperObj(property.getPropertySubIndex());
            // Same code as the Object overload uses, so the message alone does not tell which
            // overload failed.
            default:
                throw new IllegalStateException("[bCGSl1004]");
        }
    }

    /**
     * Writes value into the property, mirroring getValue: SuperMethods targets go through typed
     * setters, all others through the setter Method.
     */
    @SuppressWarnings({"unchecked", "SwitchStatementWithoutDefaultBranch"})
    public static <T> void setValue(Object obj, BeanProperty<?> property, Object value) {
        if (obj instanceof SuperMethods) {
            SuperMethods<Object> SuperMethods = (SuperMethods<Object>) obj;
            switch (property.getTypeHint()) {
                case BOOLEAN:
                    // Each case casts value to the wrapper for its hint. A mismatched value, such
                    // as an Integer for a BOOLEAN property, throws ClassCastException before
                    // anything is written.
                    SuperMethods.$setSuperBool(property.getPropertySubIndex(), (Boolean) value);
                    break;
                case BYTE:
                    SuperMethods.$setSuperByte(property.getPropertySubIndex(), (Byte) value);
                    break;
                case CHAR:
                    SuperMethods.$setSuperChar(property.getPropertySubIndex(), (Character) value);
                    break;
                case SHORT:
                    SuperMethods.$setSuperShort(property.getPropertySubIndex(), (Short) value);
                    break;
                case INT:
                    SuperMethods.$setSuperInt(property.getPropertySubIndex(), (Integer) value);
                    break;
                case LONG:
                    SuperMethods.$setSuperLong(property.getPropertySubIndex(), (Long) value);
                    break;
                case FLOAT:
                    SuperMethods.$setSuperFloat(property.getPropertySubIndex(), (Float) value);
                    break;
                case DOUBLE:
                    SuperMethods.$setSuperDouble(property.getPropertySubIndex(), (Double) value);
                    break;
                case STR:
                    SuperMethods.$setSuperStr(property.getPropertySubIndex(), (String) value);
                    break;
                case BYTES:
                    SuperMethods.$setSuperBytes(property.getPropertySubIndex(), (byte[]) value);
                    break;
                case DATE:
                    SuperMethods.$setSuperDate(property.getPropertySubIndex(), (Date) value);
                    break;
                case OBJECT:
                    // OBJECT passes value through without a cast, so any type is accepted here.
                    SuperMethods.$setSuperObj(property.getPropertySubIndex(), value);
                    break;
                default:
                    throw new IllegalStateException("[bCGSl1008]");
            }
            // Returning here keeps a SuperMethods target from also reaching the reflective setter
            // below.
            return;
        }
        try {
            // Invokes the setter with value as its only argument; an argument of the wrong type
            // makes invoke throw IllegalArgumentException, which is rethrown with code 1005.
            property.getSetMethod().invoke(obj, value);
        } catch (IllegalArgumentException e) {
            // Codes 1005 to 1007 mirror 1001 to 1003 on the read path, so the code alone tells a
            // failed read from a failed write.
            throw new IllegalStateException(new StringBuilder("[bCGSl1005]").append(e.getMessage()).toString(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(new StringBuilder("[bCGSl1006]").append(e.getMessage()).toString(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(new StringBuilder("[bCGSl1007]").append(e.getMessage()).toString(), e);
        }
    }

    /**
     * Typed write for callers that already hold a SuperMethods, with the same casts and the same
     * 1008 code as the Object overload.
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    public static <T> void setValue(SuperMethods<T> sm, BeanProperty<?> property, Object value) {
        switch (property.getTypeHint()) {
            case BOOLEAN:
                sm.$setSuperBool(property.getPropertySubIndex(), (Boolean) value);
                break;
            case BYTE:
                sm.$setSuperByte(property.getPropertySubIndex(), (Byte) value);
                break;
            case CHAR:
                sm.$setSuperChar(property.getPropertySubIndex(), (Character) value);
                break;
            case SHORT:
                sm.$setSuperShort(property.getPropertySubIndex(), (Short) value);
                break;
            case INT:
                sm.$setSuperInt(property.getPropertySubIndex(), (Integer) value);
                break;
            case LONG:
                sm.$setSuperLong(property.getPropertySubIndex(), (Long) value);
                break;
            case FLOAT:
                sm.$setSuperFloat(property.getPropertySubIndex(), (Float) value);
                break;
            case DOUBLE:
                sm.$setSuperDouble(property.getPropertySubIndex(), (Double) value);
                break;
            case STR:
                sm.$setSuperStr(property.getPropertySubIndex(), (String) value);
                break;
            case BYTES:
                sm.$setSuperBytes(property.getPropertySubIndex(), (byte[]) value);
                break;
            case DATE:
                sm.$setSuperDate(property.getPropertySubIndex(), (Date) value);
                break;
            case OBJECT:
                sm.$setSuperObj(property.getPropertySubIndex(), value);
                break;
            default:
                throw new IllegalStateException("[bCGSl1008]");
        }
    }

    /**
     * Exchanges one property's value between two SuperMethods objects using only the typed
     * accessors.
     */
    @SuppressWarnings({"SwitchStatementWithoutDefaultBranch", "unused", "Duplicates"})
    private static <T> void swapValues(SuperMethods<T> superMethods0, SuperMethods<T> superMethods1,
                                       BeanProperty<?> property) {
        // Read once, because every case uses the same sub index on both objects.
        int propertySubIndex = property.getPropertySubIndex();
        switch (property.getTypeHint()) {
            case BOOLEAN:
                // Order matters: the first object's value is saved before it is overwritten with
                // the second's, then the saved value goes to the second. For example, with 5 and
                // 9: int0 becomes 5, object 0 gets 9, object 1 gets 5. Skipping the temporary
                // would leave 9 in both.
                boolean bool0 = superMethods0.$getSuperBool(propertySubIndex);
                superMethods0.$setSuperBool(propertySubIndex, superMethods1.$getSuperBool(propertySubIndex));
                superMethods1.$setSuperBool(propertySubIndex, bool0);
                break;
            case BYTE:
                byte byte0 = superMethods0.$getSuperByte(propertySubIndex);
                superMethods0.$setSuperByte(propertySubIndex, superMethods1.$getSuperByte(propertySubIndex));
                superMethods1.$setSuperByte(propertySubIndex, byte0);
                break;
            case CHAR:
                char char0 = superMethods0.$getSuperChar(propertySubIndex);
                superMethods0.$setSuperChar(propertySubIndex, superMethods1.$getSuperChar(propertySubIndex));
                superMethods1.$setSuperChar(propertySubIndex, char0);
                break;
            case SHORT:
                short short0 = superMethods0.$getSuperShort(propertySubIndex);
                superMethods0.$setSuperShort(propertySubIndex, superMethods1.$getSuperShort(propertySubIndex));
                superMethods1.$setSuperShort(propertySubIndex, short0);
                break;
            case INT:
                int int0 = superMethods0.$getSuperInt(propertySubIndex);
                superMethods0.$setSuperInt(propertySubIndex, superMethods1.$getSuperInt(propertySubIndex));
                superMethods1.$setSuperInt(propertySubIndex, int0);
                break;
            case LONG:
                long long0 = superMethods0.$getSuperLong(propertySubIndex);
                superMethods0.$setSuperLong(propertySubIndex, superMethods1.$getSuperLong(propertySubIndex));
                superMethods1.$setSuperLong(propertySubIndex, long0);
                break;
            case FLOAT:
                float float0 = superMethods0.$getSuperFloat(propertySubIndex);
                superMethods0.$setSuperFloat(propertySubIndex, superMethods1.$getSuperFloat(propertySubIndex));
                superMethods1.$setSuperFloat(propertySubIndex, float0);
                break;
            case DOUBLE:
                double double0 = superMethods0.$getSuperDouble(propertySubIndex);
                superMethods0.$setSuperDouble(propertySubIndex, superMethods1.$getSuperDouble(propertySubIndex));
                superMethods1.$setSuperDouble(propertySubIndex, double0);
                break;
            case STR:
                String string0 = superMethods0.$getSuperStr(propertySubIndex);
                superMethods0.$setSuperStr(propertySubIndex, superMethods1.$getSuperStr(propertySubIndex));
                superMethods1.$setSuperStr(propertySubIndex, string0);
                break;
            case BYTES:
                // For BYTES, DATE and OBJECT, this code makes no copy; whatever the getters return
                // is passed straight to the other object's setter.
                byte[] bytes0 = superMethods0.$getSuperBytes(propertySubIndex);
                superMethods0.$setSuperBytes(propertySubIndex, superMethods1.$getSuperBytes(propertySubIndex));
                superMethods1.$setSuperBytes(propertySubIndex, bytes0);
                break;
            case DATE:
                Date date0 = superMethods0.$getSuperDate(propertySubIndex);
                superMethods0.$setSuperDate(propertySubIndex, superMethods1.$getSuperDate(propertySubIndex));
                superMethods1.$setSuperDate(propertySubIndex, date0);
                break;
            case OBJECT:
                Object object0 = superMethods0.$getSuperObj(propertySubIndex);
                superMethods0.$setSuperObj(propertySubIndex, superMethods1.$getSuperObj(propertySubIndex));
                superMethods1.$setSuperObj(propertySubIndex, object0);
                break;
            // Its own code, 1009, separates an unhandled hint in the swap from one on the get and
            // set paths.
            default:
                throw new IllegalStateException("[bCGSl1009]");
        }
    }
}
