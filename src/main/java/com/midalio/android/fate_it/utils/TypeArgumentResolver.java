/*
 * Uses reflection to find the class that a subclass supplies as the single type argument of a
 * generic superclass or interface. For class A extends Base<String>, the result is String.class.
 * resolveTypeArgument checks its inputs and then hands off to a walk up the superclass chain, or,
 * for interfaces, to a walk that finds the declaring class followed by a recursive search through
 * its interfaces. Each path returns null when the argument cannot be resolved to a Class.
 */
package com.midalio.android.fate_it.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型参数解析器
 */
public class TypeArgumentResolver {

    /**
     * 找到child类继承到的第一个泛型参数的类型
     *
     * @param child      子类型
     * @param baseParent 该子类型继承或者实现的类型
     * @return 泛型参数的类型
     */
    public static Class<?> resolveTypeArgument(Class<?> child, Class<?> baseParent) {
        Class<?> clazz = null;
        if (child == null || baseParent == null) {
            return clazz;
        }
        // Only types with exactly one type parameter are handled, so a two-parameter type such as
        // Map gives null.
        if (baseParent.getTypeParameters().length != 1) {
            return clazz;
        }
        if (!baseParent.isAssignableFrom(child)) {
            return clazz;
        }
        if (baseParent.isPrimitive() || baseParent.isArray() || baseParent.isEnum() || baseParent.isAnnotation()) {
            return clazz;
        }

        if (baseParent.isInterface()) {
            clazz = findInterfaceTypeArgument(child, baseParent);
        } else {
            clazz = findSuperclassTypeArgument(child, baseParent);
        }
        return clazz;
    }

    /**
     * 沿父类链向上查找直接继承baseParent的类，并解析其继承到的第一个泛型参数。<br/>
     * 找不到或泛型参数不是Class时返回空<br/>
     *
     * @param child      子类
     * @param baseParent 将要解析泛型的父类型，并只能是拥有一个泛型参数的父类型
     * @return child类继承到第一个泛型参数的类型
     */
    @SuppressWarnings("rawtypes")
    private static Class<?> findSuperclassTypeArgument(Class<?> child, Class<?> baseParent) {
        Class clazz = null;


        // Walks upward until subClass is the class whose direct superclass is baseParent. With C
        // extends B and B extends Base<String>, the first check fails on C, then subClass becomes
        // B and matches. If child is baseParent itself, the loop never runs and null follows.
        Class<?> subClass = child;
        Class<?> superClass = subClass.getSuperclass();
        boolean extendAble = false;
        //从子类开始向父类查找，看看能否找到将要解析的baseParent类
        while (baseParent.isAssignableFrom(superClass)) {
            //如果被解析的父类和子类的直接父类不是同一个，则证明是隔了代。
            if (baseParent == subClass.getSuperclass()) {
                extendAble = true;
                break;
            }
            subClass = superClass;
            superClass = subClass.getSuperclass();
        }
        //找到直接继承baseParent的子类，解析其父类的泛型参数
        if (extendAble) {
            // Only the direct subclass's generic superclass is read. For B extends Base<T>, the
            // argument is a type variable and null results, even when C fixes T.
            Type type = subClass.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                return clazz;
            }
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            // A parameterized argument such as List<String> is not a Class, so it also gives null
            // here. The interface path instead returns the raw type for such an argument.
            if (types != null && types.length >= 1 && types[0] instanceof Class) {
                clazz = (Class) types[0];
            }
        }
        return clazz;
    }

    /**
     * 主要用于解析有接口实现类的泛型参数的类型<br/>
     * 沿父类链向上查找实现了baseParent（或其子接口）的类，找到后解析其泛型接口的参数，否则返回空<br/>
     *
     * @param child      子类型
     * @param baseParent 该子类型继承或者实现的类型
     * @return 泛型参数的类型
     */
    @SuppressWarnings("rawtypes")
    private static Class<?> findInterfaceTypeArgument(Class<?> child, Class<?> baseParent) {

        boolean implAble = false;
        Class<?> tempChild = child;
        //从当前子类tempChild开始不断向上查找父类，看其是否有实现接口，并判断接口类型
        //是否是将被解析的泛型接口baseParent
        while (tempChild != null && baseParent.isAssignableFrom(tempChild) && !implAble) {
            //获取当前类直接实现的接口
            Class<?>[] interfaces = tempChild.getInterfaces();
            for (int i = 0; i < interfaces.length && !implAble; i++) {
                if (baseParent.isAssignableFrom(interfaces[i])) {
                    implAble = true;
                    break;
                }
            }
            //如果在当前类中找到了此泛型接口，则退出循环，不再向上一级的父类查找
            if (implAble) {
                break;
            }

            // getInterfaces lists only the interfaces a class declares itself, so the walk climbs
            // until it reaches the class that declares baseParent or a sub-interface of it.
            tempChild = tempChild.getSuperclass();
        }

        if (implAble) {
            // tempChild is now the class whose own declared interfaces include baseParent or an
            // interface that extends it.
            return findInterfaceTypeArgumentRecursive(tempChild, baseParent);
        }
        return null;
    }

    /**
     * 递归方式解析指定类的接口类的泛型参数类型
     *
     * @param child      继承或实现了baseParent接口的类
     * @param baseParent 将要解析的泛型接口
     * @return 解析出的指定泛型接口的泛型参数类型
     */
    @SuppressWarnings("rawtypes")
    private static Class<?> findInterfaceTypeArgumentRecursive(Class<?> child, Class<?> baseParent) {
        // getInterfaces and getGenericInterfaces list the same interfaces in declaration order, so
        // index i refers to the same interface in both arrays.
        Class<?>[] interfaces = child.getInterfaces();
        Type[] types = child.getGenericInterfaces();
        // When an interface only extends baseParent, the search recurses into that interface's own
        // interfaces and returns its result without looking at later entries.
        for (int i = 0; i < interfaces.length && i < types.length; i++) {
            if (baseParent == interfaces[i]) {
                //子类直接实现了baseParent，仅对其泛型接口的参数类型进行解析即可
                Type type = types[i];
                // A raw implements clause, with no type arguments, is not a ParameterizedType, so
                // the loop moves on to the remaining interfaces and may end in null.
                if (type instanceof ParameterizedType) {
                    Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
                    if (typeArguments != null && typeArguments.length >= 1) {
                        if (typeArguments[0] instanceof ParameterizedType) {
                            // This returns the raw type of the parameterized argument.
                            return (Class) ((ParameterizedType) typeArguments[0]).getRawType();
                        }
                        // A type-variable or wildcard argument is not a Class, so null is
                        // returned for it.
                        if (typeArguments[0] instanceof Class) {
                            return (Class) typeArguments[0];
                        }
                    }
                    return null;
                }
            } else if (baseParent.isAssignableFrom(interfaces[i])) {
                //继续在继承了baseParent的接口中查找
                return findInterfaceTypeArgumentRecursive(interfaces[i], baseParent);
            }
        }
        return null;
    }

}
