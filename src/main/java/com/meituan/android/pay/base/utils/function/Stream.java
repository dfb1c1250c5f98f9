/*
 * Wraps a collection in a ListStream for chained filtering, iteration and mapping. The stream
 * copies its source into its own ArrayList. filter and foreach work on that list and return the
 * same stream, so filtering changes it in place, while map builds a new stream over the mapped
 * values. first, collect and itr read the current list at the end of a chain.
 */
package com.meituan.android.pay.base.utils.function;

import com.meituan.android.pay.base.define.Executor;
import com.meituan.android.pay.base.define.Filter;
import com.meituan.android.pay.base.define.IndexExecutor;
import com.meituan.android.pay.base.define.IndexFilter;
import com.meituan.android.pay.base.define.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Stream {
   public static interface Streamed<T>{
      public Streamed<T> filter(IndexFilter<T> value);
      public Streamed<T> filter(Filter<T> filter);
      public Streamed<T> foreach(IndexExecutor<T> act);
      public Streamed<T> foreach(Executor<T> act);
      public<M>Streamed<M> map(Mapper<T, M> mapper);
      public T first();
      public List<T> collect();
      public Iterator<T> itr();
   }

   public static class ListStream<T> implements Streamed<T>{
      /**
       * The stream's own copy of the source; filter replaces its contents, and itr exposes it
       * directly.
       */
      public final ArrayList<T> list;

      public ListStream(Collection<T> src){
         // A null source throws NullPointerException from the ArrayList constructor.
         this.list = new ArrayList<>(src);
      }

      @Override
      public final Streamed<T> filter(final Filter<T> filter){
         if(filter == null){
            return this;
         }
         // Adapts the plain filter so the index-aware version does the actual work.
         return filter(new IndexFilter<T>() {
            @Override
            public boolean fit(int index, T t) {
               return filter.fit(t);
            }
         });
      }

      @Override
      public final Streamed<T> filter(IndexFilter<T> filter){
         if(filter == null){
            return this;
         }

          // The index counts every element, kept or not: keeping even indices of [a, b, c] leaves
          // [a, c].
          int index = 0;
          ArrayList<T> remains = new ArrayList<>();
         for(T i : list){
            if(filter.fit(index, i)){
               remains.add(i);
            }
            index++;
         }

         // Kept elements are gathered first and copied back, since removing from list while
         // iterating it would throw ConcurrentModificationException.
         list.clear();
         list.addAll(remains);

         return this;
      }

      @Override
      public final Streamed<T> foreach(final Executor<T> act) {
          if(act == null){
              return this;
          }
          return foreach(new IndexExecutor<T>() {
              @Override
              public void execute(int index, T in) {
                  act.execute(in);
              }
          });
      }

      @Override
      public final Streamed<T> foreach(IndexExecutor<T> inv) {
          if(inv == null){
              return this;
          }

         int index = 0;
         for(T i : list){
            inv.execute(index, i);
            index++;
         }

         return this;
      }

      @Override
      public final <M> Streamed<M> map(Mapper<T, M> act){
          ArrayList<M> container = new ArrayList<>();

          // A null mapper yields an empty stream, not a copy of this one.
          if(act != null){
              for(T i : list){
                  container.add(act.map(i));
              }
          }

          return new ListStream<M>(container);
      }

      @Override
      public final T first(){
          // An empty stream yields null, which cannot be told apart from a null first element.
          if(list == null || list.size() <= 0){
              return null;
          }
          return list.get(0);
      }

      @Override
      public final List<T> collect() {
         // Returns a copy, so later filters on this stream don't change the returned list.
         return new ArrayList<>(list);
      }

      @Override
      public final Iterator<T> itr() {
         // The iterator runs over the live list, so calling its remove changes this stream.
         return list.iterator();
      }
   }
}
