/*
 * Delivers named events to OnEventListener objects through the ListenerService that ServiceManager
 * supplies. dispatcher() and subscriber() return a new builder on each call, so settings chained
 * on one never reach another. A DispatcherImpl asks for the event's notifier and calls onEvent on
 * each listener. A ConditionSubscriberImpl registers or removes a listener under the same name.
 * Class-based overloads key events by class name.
 */
package com.sankuai.xm.base.service.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.callback.OnEventListener;
import com.sankuai.xm.base.service.AbstractService;
import com.sankuai.xm.base.service.EventService;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.util.CollectionUtils;

public class EventServiceImpl extends AbstractService implements EventService
{
  /**
   * Mutable builder: channel() and sync() change this instance and return it, so the settings hold
   * for every later dispatch made through the same object.
   */
  public static final class DispatcherImpl<T> implements ConditionDispatcher<T>
  {
    public final String eventName;

    /**
     * Default -1 is passed as a channel on every dispatch unless channel() replaces it;
     * ListenerServiceImpl's multiChannel() registers under the same value.
     */
    public short channelId = -1;

    public boolean syncEnabled = false;

    public DispatcherImpl(String eventName)
    {
      this.eventName = eventName;
    }

    @Override
    public final void dispatch(final T value)
    {
      // The notifier is looked up on each dispatch, so listeners added after this builder was made
      // are still reached.
      ListenerService.ConditionNotifiable<OnEventListener<T>> notifiable =
          ServiceManager.getService(ListenerService.class).<OnEventListener<T>>notifier(eventName);
      if (syncEnabled)
      {
        notifiable = notifiable.sync();
      }

      notifiable.channels(channelId).notifyListeners(new CollectionUtils.EachCallback<OnEventListener<T>>()
      {
        @Override
        public boolean run(OnEventListener<T> target)
        {
          // Null entries are skipped instead of failing the dispatch.
          if (target != null)
          {
            target.onEvent(value);
          }
          return false;
        }
      });
    }

    @Override
    public final ConditionDispatcher<T> channel(short channelId)
    {
      this.channelId = channelId;
      return this;
    }

    @Override
    public final ConditionDispatcher<T> sync()
    {
      this.syncEnabled = true;
      return this;
    }
  }

  public static final class ConditionSubscriberImpl<T> implements ConditionSubscriber<T>
  {
    public final String eventName;

    /**
     * -2 marks that no channel was chosen, so subscribe() then registers without a channel; a real
     * channel of -2 cannot be requested here.
     */
    public short channelId = -2;

    public boolean mainThreadEnabled = false;

    public Context context;

    public ConditionSubscriberImpl(String eventName)
    {
      this.eventName = eventName;
    }

    @Override
    public final boolean hasSubscriber()
    {
      return ServiceManager.getService(ListenerService.class).<OnEventListener<T>>get(eventName).hasListener();
    }

    @Override
    public final void subscribe(OnEventListener<T> listener)
    {
      ListenerService.ConditionListenable<OnEventListener<T>> listenable =
          ServiceManager.getService(ListenerService.class).<OnEventListener<T>>get(eventName);
      if (mainThreadEnabled)
      {
        listenable = listenable.mainThread();
      }

      if (channelId != -2)
      {
        listenable = listenable.channel(channelId);
      }

      listenable.with(context).listen(listener);
    }

    @Override
    public final void unsubscribe(OnEventListener<T> listener)
    {
      // Goes through a fresh listenable with no channels, so removal uses a null channel whatever
      // channel() set on this subscriber.
      ServiceManager.getService(ListenerService.class).<OnEventListener<T>>get(eventName).remove(listener);
    }

    @Override
    public final ConditionSubscriber<T> channel(short channelId)
    {
      this.channelId = channelId;
      return this;
    }

    @Override
    public final ConditionSubscriber<T> mainThread()
    {
      this.mainThreadEnabled = true;
      return this;
    }

    @Override
    public final ConditionSubscriber<T> with(Context context)
    {
      this.context = context;
      return this;
    }
  }

  @NonNull
  @Override
  public final <T> Dispatcher<T> dispatcher(String eventName)
  {
    return new DispatcherImpl<>(eventName);
  }

  @NonNull
  @Override
  public final <T> ConditionSubscriber<T> subscriber(String eventName)
  {
    return new ConditionSubscriberImpl<>(eventName);
  }

  @Override
  public final <T> void dispatch(T event)
  {
    // A null event has no class to name it by, so it is dropped.
    if (event == null)
    {
      return;
    }
    // Uses the runtime class: an instance of a subclass of Foo reaches listeners subscribed under
    // the subclass name, not under Foo.
    String eventName = event.getClass().getName();
    dispatcher(eventName).dispatch(event);
  }

  @NonNull
  @Override
  public final <T> ConditionDispatcher<T> dispatcherWithCondition(Class<T> eventType)
  {
    return new DispatcherImpl<>(eventType.getName());
  }

  @NonNull
  @Override
  public final <T> Dispatcher<T> dispatcher(Class<T> eventType)
  {
    return dispatcher(eventType.getName());
  }

  @NonNull
  @Override
  public final <T> ConditionSubscriber<T> subscriber(Class<T> eventType)
  {
    return subscriber(eventType.getName());
  }
}
