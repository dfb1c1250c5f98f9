/*
 * Binds each common service interface to the object that supplies it. doRegister passes
 * registerService one anonymous CommonServiceFetcher per interface. Each fetcher's createService
 * returns either a shared singleton or a new object. The singletons are the logger, the
 * thread-pool scheduler, the platform helper, the HTTP scheduler, and the online and local config.
 * New objects are made for the listener, event, file and feedback services and the data reporter.
 * The data reporter is written inline and hands each call on to the monitor, CAT, report or
 * traffic-statistics code.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.entity.SocketTrafficEvent;
import com.sankuai.xm.base.extendimpl.PlatformHelperImpl;
import com.sankuai.xm.base.feedback.FeedbackService;
import com.sankuai.xm.base.feedback.FeedbackServiceImpl;
import com.sankuai.xm.base.hornconfig.HornSDK;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.service.impl.EventServiceImpl;
import com.sankuai.xm.base.service.impl.FileServiceImpl;
import com.sankuai.xm.base.service.impl.ListenerServiceImpl;
import com.sankuai.xm.log.MLog;
import com.sankuai.xm.log.MLogImpl;
import com.sankuai.xm.monitor.MonitorSDKUtils;
import com.sankuai.xm.monitor.cat.CATInfo;
import com.sankuai.xm.monitor.cat.CatMonitorManager;
import com.sankuai.xm.monitor.report.ReportManager;
import com.sankuai.xm.monitor.statistics.TrafficStatisticsContext;
import com.sankuai.xm.network.Scheduler;
import com.sankuai.xm.network.httpurlconnection.HttpScheduler;
import com.sankuai.xm.threadpool.BaseScheduler;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class CommonServiceRegistry extends AbstractServiceRegistry {
    @Override
    public final void doRegister() {
        registerService(ILogger.class, new CommonServiceFetcher<ILogger>() {
            @Override
            public ILogger createService() {
                return MLogImpl.getInstance();
            }
        });

        registerService(BaseScheduler.class, new CommonServiceFetcher<BaseScheduler>() {
            @Override
            public BaseScheduler createService() {
                return ThreadPoolScheduler.getInstance();
            }
        });

        registerService(IPlatformHelper.class, new CommonServiceFetcher<IPlatformHelper>() {
            @Override
            public IPlatformHelper createService() {
                return PlatformHelperImpl.getInstance();
            }
        });

        registerService(ListenerService.class, new CommonServiceFetcher<ListenerService>() {
            @Override
            public ListenerService createService() {
                return new ListenerServiceImpl();
            }
        });

        registerService(EventService.class, new CommonServiceFetcher<EventService>() {
            @Override
            public EventService createService() {
                return new EventServiceImpl();
            }
        });

        registerService(FileService.class, new CommonServiceFetcher<FileService>() {
            @Override
            public FileService createService() {
                return new FileServiceImpl();
            }
        });

        registerService(com.sankuai.xm.network.Scheduler.class, new CommonServiceFetcher<Scheduler>() {
            @Override
            public Scheduler createService() {
                return HttpScheduler.INSTANCE;
            }
        });

        registerService(IOnlineConfig.class, new CommonServiceFetcher<IOnlineConfig>() {
            @Override
            public IOnlineConfig createService() {
                return HornSDK.getInstance();
            }
        });

        registerService(ILocalConfig.class, new CommonServiceFetcher<ILocalConfig>() {
            @Override
            public ILocalConfig createService() {
                return ElephantSharedPreference.getInstance();
            }
        });

        // The reporter is an anonymous IDataReporter with no fields, so each createService call
        // yields a new object whose methods only delegate.
        registerService(IDataReporter.class, new CommonServiceFetcher<IDataReporter>() {
            @Override
            public IDataReporter createService() {
                return new IDataReporter() {

                    @Override
                    public void reportEventWithThread(final String eventName, Map<String, Object> mutableParams) {
                        if(mutableParams == null) {
                            mutableParams = new HashMap<>();
                        }
                        // The timestamp is taken here on the calling thread, so it records when
                        // the event was raised rather than when queue 22 runs the report.
                        mutableParams.put("ts_preset", System.currentTimeMillis());
                        // mutableParams is reassigned above, so it is not effectively final; this
                        // final copy is what lets the Runnable capture it.
                        final Map<String, Object> eventParams = mutableParams;
                        // Reporting moves to queue 22 of the shared thread pool, so the caller
                        // does not wait on reportEvent. The map is read there later, so changes
                        // the caller makes after this call can appear in the report.
                        ThreadPoolScheduler.getInstance().runOnQueueThread(22, new Runnable() {
                            @Override
                            public void run() {
                                reportEvent(eventName, eventParams);
                            }
                        });
                    }

                    @Override
                    public void reportLcTrafficStaticsEvent(long trafficRx, long trafficTx) {
                        // The holder's static instance is read directly. requireNonNull throws
                        // NullPointerException at once if it is not yet set, rather than failing
                        // at eventService.
                        TrafficStatisticsContext tsc = TrafficStatisticsContext.TrafficStatisticsContextHolder.instance;
                        Objects.requireNonNull(tsc);
                        // The received and sent byte counts are wrapped in one SocketTrafficEvent
                        // and dispatched through the context's own event service.
                        SocketTrafficEvent ste = new SocketTrafficEvent();
                        ste.bytesReceived = trafficRx;
                        ste.bytesSent = trafficTx;
                        tsc.eventService.dispatch(ste);
                    }

                    @Override
                    public void reportActive(String pong) {
                        MonitorSDKUtils.reportActive(pong);
                    }

                    @Override
                    public void reportCat(CATInfo catInfo) {
                        CatMonitorManager.getInstance().reportCat(catInfo);
                    }

                    @Override
                    public void reportEvent(String eventName, Map<String, Object> eventParams) {
                        MonitorSDKUtils.reportEvent(eventName, eventParams);
                    }

                    @Override
                    public void reportNow() {
                        ReportManager.getInstance().reportNow();
                    }
                };
            }
        });

        registerService(FeedbackService.class, new CommonServiceFetcher<FeedbackService>() {
            @Override
            public FeedbackService createService() {
                return new FeedbackServiceImpl();
            }
        });

        // This runs only after every registerService call above has returned without throwing.
        MLog.log("CommonServiceRegistry", "doRegister");
    }
}
