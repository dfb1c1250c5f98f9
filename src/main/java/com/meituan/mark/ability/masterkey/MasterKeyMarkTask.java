/*
 * Initializes BadgeEngine at launch with the application, an identity producer and a strategy. The
 * anonymous BadgeProducer reads its values from Mark.environment each time a getter is called
 * rather than capturing them once in execute. oneId repeats unionId; dpId, dxId and posSN are
 * fixed empty strings; customizedInfo is an empty list. The strategy comes from a fresh
 * Strategy.Builder with only its debug flag set from Mark.isDebug().
 */
package com.meituan.mark.ability.masterkey;

import android.app.Application;

import com.meituan.android.common.badge.BadgeEngine;
import com.meituan.android.common.badge.BadgeProducer;
import com.meituan.android.common.badge.CustomizedProvider;
import com.meituan.android.common.badge.Strategy;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class MasterKeyMarkTask extends MarkTask {

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final void execute(final Application application) {
        // The producer keeps the application reference so that accountPhone can reach UserCenter
        // whenever it is asked.
        final BadgeProducer producer = new BadgeProducer() {
            @Override
            public String unionId() {
                return Mark.environment.unionId();
            }

            @Override
            public String oneId() {
                // Delegating means oneId and unionId always report the same value.
                return unionId();
            }

            @Override
            public String dpId() {
                return "";
            }

            @Override
            public String userId() {
                return Mark.environment.userId();
            }

            @Override
            public String cityId() {
                // The numeric city id is reported as text, e.g. a city id of 10 becomes "10".
                return String.valueOf(Mark.environment.cityId());
            }

            @Override
            public String channel() {
                return Mark.environment.buildChannel();
            }

            @Override
            public String appHash() {
                return Mark.environment.buildAPKHash();
            }

            @Override
            public String uuId() {
                return Mark.environment.uuid();
            }

            @Override
            public String pushToken() {
                return Mark.environment.pushToken();
            }

            @Override
            public String dxId() {
                return "";
            }

            @Override
            public String posSN() {
                return "";
            }

            @Override
            public List<CustomizedProvider> customizedInfo() {
                return Collections.emptyList();
            }

            @Override
            public String accountPhone() {
                // Only a mobile number bound to the logged-in account is reported.
                final UserCenter userCenter = UserCenter.getInstance(application);
                // Each missing level, first no UserCenter and then no logged-in user, yields an
                // empty string rather than null.
                if (userCenter == null) return "";
                final User user = userCenter.getUser();
                if (user == null) return "";
                // isBindedMobile must be exactly 1; any other value reports empty even when mobile
                // holds a number.
                return user.isBindedMobile == 1 ? user.mobile : "";
            }
        };
        final Strategy.Builder builder = new Strategy.Builder();
        // The debug flag must be set before builder.build() builds the strategy.
        builder.strategy.debug = Mark.isDebug();
        final Strategy strategy = builder.build();
        // Called with the fully built producer and strategy, so no field of either is changed
        // after this point.
        BadgeEngine.init(application, producer, strategy);
    }
}
