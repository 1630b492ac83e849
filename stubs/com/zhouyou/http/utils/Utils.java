// Stand-in for RxEasyHttp's Utils, written for this project: closing streams, and the generic type
// arguments that callbacks and proxies carry in their declared superclasses.
package com.zhouyou.http.utils;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.io.Closeable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    public static void close(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * The index-th type argument that cls gives to its superclass target, e.g. CacheResult<EpgPage> for
     * a subclass of ErrorCallback<CacheResult<EpgPage>> and target CallBack; Object when unknown.
     */
    public static Type typeArgument(Class<?> cls, Class<?> target, int index) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        for (Class<?> c = cls; c != null && c != target; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) c.getGenericSuperclass();
                TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
                for (int i = 0; i < vars.length; i++) bound.put(vars[i], resolve(p.getActualTypeArguments()[i], bound));
            }
        }
        Type type = bound.get(target.getTypeParameters()[index]);
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> bound) {
        if (type instanceof TypeVariable && bound.containsKey(type)) return bound.get(type);
        if (!(type instanceof ParameterizedType)) return type;
        ParameterizedType p = (ParameterizedType) type;
        Type[] args = p.getActualTypeArguments().clone();
        for (int i = 0; i < args.length; i++) args[i] = resolve(args[i], bound);
        return new ParameterizedTypeImpl(args, p.getOwnerType(), p.getRawType());
    }

    public static Class<?> rawType(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    /** raw<argument>, e.g. RequestResult<EpgPage>. */
    public static Type parameterized(Class<?> raw, Type argument) {
        return new ParameterizedTypeImpl(new Type[]{argument}, null, raw);
    }
}
