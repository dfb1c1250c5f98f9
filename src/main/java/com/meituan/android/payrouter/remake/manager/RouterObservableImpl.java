/*
 * Keeps an ordered list of tagged observers of type T. dispatch returns a T made by
 * ProxyUtils.proxyForCollection from the observers in that list. Plain calls subscribe under the
 * tag "default", while a Proxy subscribes under its own tag. Unsubscribing without an argument
 * removes only that tag's entries, but dispatch and unsubscribe(observer) act on the whole list. A
 * unique subscription clears the list and blocks later plain subscriptions until the list is empty
 * again, unless the observer type is an interface marked NoUniquely.
 */
package com.meituan.android.payrouter.remake.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.payrouter.remake.base.NoUniquely;
import com.meituan.android.payrouter.utils.ProxyUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.LinkedList;

/**
 * Description:消息中转功能的具体实现
 */
public class RouterObservableImpl<T> implements RouterObservable<T> {
    /**
     * Set by a unique subscription and cleared by the next plain subscription accepted on an empty
     * list.
     */
    public boolean unique;
    /**
     * Can be null, in which case addUniqueObserver clears the list, since the NoUniquely check
     * needs a known interface.
     */
    public final Class<T> type;
    public final LinkedList<Item> items = new LinkedList<>();

    public RouterObservableImpl() {
        // 从实现的 RouterObservable 泛型接口中取出观察者的类型
        Type observerType = null;
        // Only interfaces the runtime class itself declares are scanned. type becomes a Class only
        // when that class writes RouterObservable with a concrete class argument; a plain
        // RouterObservableImpl sees the type variable T and leaves type null.
        for (Type genericInterface : getClass().getGenericInterfaces()) {
            if (genericInterface instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) genericInterface;
                if (parameterizedType.getRawType() == RouterObservable.class
                        && parameterizedType.getActualTypeArguments().length != 0) {
                    observerType = parameterizedType.getActualTypeArguments()[0];
                    break;
                }
            }
        }
        this.type = observerType instanceof Class ? (Class<T>) observerType : null;
    }
    public RouterObservableImpl(Class<T> type) {
        this.type = type;
    }
    @Override
    public void subscribe(T observer) {
        this.addObserver(observer, "default");
    }
    @Override
    public void subscribeUniquely(T observer) {
        this.addUniqueObserver(observer, "default");
    }
    @Override
    public Collection<T> observers() {
        return new LinkedList<>();
    }
    @Override
    public RouterObservable<T> proxy(String tag) {
        return new Proxy(tag);
    }
    @Override
    public T dispatch() {
        return this.dispatch(false);
    }
    @Override
    public T subscriber() {
        CatchException.ReturnedRunnable<T> collectionGet = new CatchException.ReturnedRunnable<T>() {
            @Override
            public T run() {
                return observers().iterator().next();
            }
        };
        return CatchException.tryRun(collectionGet).value;
    }

    @Override
    public void unsubscribe(final T observer) {
        // Matches by reference, not equals, and also drops any null items met on the way.
        CollectionUtils.removeIf(items, new CollectionUtils.Predicate() {
            @Override
            public boolean test(Object o) {
                Item item = (Item) o;
                return item == null || item.observer == observer;
            }
        });
    }
    @Override
    public void unsubscribe() {
        this.removeByTag("default");
    }
    public void addUniqueObserver(T observer, String tag) {
        Class<T> clazz = this.type;
        // Example: with type null or an unannotated interface, uniquely subscribing A onto [B, C]
        // leaves [A] and sets unique. With a NoUniquely interface, it appends to give [B, C, A],
        // and unique keeps its old value.
        if (!(clazz != null && clazz.isInterface() && clazz.isAnnotationPresent(NoUniquely.class))) {
            this.unique = true;
            this.items.clear();
        }
        this.items.add(new Item(tag, observer));
    }
    public void addObserver(T observer, String tag) {
        // 已存在唯一订阅者时不再添加
        if (!this.unique || this.items.isEmpty()) {
            this.unique = false;
            this.items.add(new Item(tag, observer));
        }
    }
    public void removeByTag(final String tag) {
        CollectionUtils.removeIf(this.items, new CollectionUtils.Predicate() {
            @Override
            public boolean test(Object o) {
                Item item = (Item) o;
                // TextUtils.equals treats two nulls as equal, so a null tag removes entries with
                // null tags.
                return item == null || TextUtils.equals(item.tag, tag);
            }
        });
    }
    @Override
    public T dispatch(boolean reverse) {
        // The mapper hands ProxyUtils each Item's observer rather than the Item; type and reverse
        // pass through unchanged.
        return (T) ProxyUtils.proxyForCollection(this.type, items, reverse, new ProxyUtils.ProxySubjectMapper() {
            @Override
            public Object map(Object item) {
                return ((Item) item).observer;
            }
        });
    }
    public class Item {
        public String tag;
        public T observer;

        public Item(String tag, T observer) {
            this.tag = tag;
            this.observer = observer;
        }
        /**
         * Two Items are equal when their observers are equal, whatever their tags; with a null
         * observer it falls back to identity.
         */
        @Override
        public final boolean equals(@Nullable Object obj) {
            if (obj instanceof RouterObservableImpl.Item && this.observer != null) {
                return this.observer.equals(((Item) obj).observer);
            }
            return super.equals(obj);
        }
    }
    /**
     * Shares the outer list. Only subscribe, subscribeUniquely and the no-argument unsubscribe use
     * this proxy's tag; every other call acts exactly as on the outer instance.
     */
    public class Proxy implements RouterObservable<T> {

        public final String tag;

        public Proxy(String tag) {
            this.tag = tag;
        }
        @Override
        public void subscribe(T observer) {
            RouterObservableImpl.this.addObserver(observer, this.tag);
        }
        @Override
        public void subscribeUniquely(T observer) {
            RouterObservableImpl.this.addUniqueObserver(observer, this.tag);
        }

        @Override
        public Collection<T> observers() {
            return RouterObservableImpl.this.observers();
        }

        @Override
        public RouterObservable<T> proxy(String tag) {
            return RouterObservableImpl.this.proxy(tag);
        }
        @Override
        public T dispatch() {
            return RouterObservableImpl.this.dispatch();
        }
        @Override
        public T subscriber() {
            return RouterObservableImpl.this.subscriber();
        }

        @Override
        public void unsubscribe(T observer) {
            RouterObservableImpl.this.unsubscribe(observer);
        }
        @Override
        public void unsubscribe() {
            RouterObservableImpl.this.removeByTag(this.tag);
        }
        @Override
        public T dispatch(boolean reverse) {
            return RouterObservableImpl.this.dispatch(reverse);
        }
    }
}
