/*
 * Wraps k instances so that each is paired with a creator (d_2) and a reset hook (g), producing
 * another k. The wrapper's b() asks the wrapped k first and falls back to the creator when that
 * yields null. Its a() runs the reset hook, passes the object to the wrapped k and returns that
 * result. For objects implementing f, g().b is called with false on take and true on return. d()
 * uses a no-op reset, f() builds List wrappers that clear each list on return, and e() sets the
 * size to 20.
 */
package com.bumptech.glide.r.l;

import android.support.v4.f.k;
import android.support.v4.f.m;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a {

    /**
     * Shared no-op hook: c() casts it to any element type, which works because it never reads its
     * argument.
     */
    private static final g<Object> a = new g<Object>() {
        @Override
        public void a(Object o) {
        }
    };

    private static <T extends f> k<T> a(k<T> k1, d_2<T> d_) {
        return b(k1, d_, c());
    }

    private static <T> k<T> b(k<T> k1, d_2<T> d_, g<T> g1) {
        return new e<>(k1, d_, g1);
    }

    private static <T> g<T> c() {
        return (g<T>) a;
    }

    public static <T extends f> k<T> d(int i, d_2<T> d_) {
        return a(new m<>(i), d_);
    }

    public static <T> k<List<T>> e() {
        return f(20);
    }

    public static <T> k<List<T>> f(int i) {
        return b(new m<>(i), new d_2<List<T>>() {
            @Override
            public List<T> a() {
                return new ArrayList<>();
            }
        }, new g<List<T>>() {
            @Override
            public void a(List<T> list) {
                list.clear();
            }
        });
    }

    private static final class e<T> implements k<T> {
        private final k<T> c;
        private final d_2<T> a;
        private final g<T> b;

        e(k<T> c1, d_2<T> a1, g<T> b1) {
            c = c1;
            a = a1;
            b = b1;
        }

        @Override
        public boolean a(T o) {
            if (o instanceof f) {
                ((f) o).g().b(true);
            }
            b.a(o);
            return c.a(o);
        }

        @Override
        public T b() {
            Object o = c.b();
            if (o == null) {
                o = a.a();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + String.valueOf(o.getClass()));
                }
            }
            if (o instanceof f) {
                ((f) o).g().b(false);
            }
            return (T) o;
        }
    }

    public interface f {
        c_2 g();
    }

    public interface g<T> {
        void a(T p0);
    }

    public interface d_2<T> {
        T a();
    }
}
