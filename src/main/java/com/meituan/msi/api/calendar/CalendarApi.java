/*
 * Adds calendar events and removes them for the API layer in one of two ways. With
 * switchToCalendar set, it opens the system calendar app through an intent. Otherwise it writes
 * directly through a content resolver obtained from Privacy.createContentResolver. Both add entry
 * points funnel into saveCalendarEvent, which validates times, builds an RRULE for repeat
 * requests, then either launches the insert intent or picks the best calendar account and inserts
 * the event plus an optional reminder. requirePermissions asks for calendar permissions only on
 * the direct-write paths. Every outcome is delivered through MsiContext callbacks, never through a
 * return value.
 */
package com.meituan.msi.api.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.IMsiPermissionRequest;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.IActivityResultCallBack;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.saferun.SafeRunnable;
import com.meituan.msi.util.MSIExecutors;
import com.meituan.msi.util.MsiGrayscaleConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class CalendarApi implements IMsiApi, IMsiPermissionRequest {

    /**
     * Collects SDK level, manufacturer, every calendar id found, the chosen id and a message into
     * a map. It sends them under a fixed tag only when the grayscale key is enabled. A null ids
     * list is recorded as an empty string. Any Throwable from building or sending is caught and
     * logged, so the calendar call continues regardless.
     */
    public final void reportCalendarState(List ids, int curId, String msg) {
        if (MsiGrayscaleConfig.isGrayscaleEnabled("1219400_84155573_report_log", null)) {
            try {
                HashMap<String, Object> cat = new HashMap<>();
                cat.put("ApiVersion", Build.VERSION.SDK_INT);
                cat.put("manufacturer", Build.MANUFACTURER);
                cat.put("allCalendarList", ids == null ? "" : ids.toString());
                cat.put("currentCalendarId", curId);
                cat.put("errorMsg", msg);
                Babel.a(new Log.Builder("").tag("msi.calendar.collect.id").generalChannelStatus(true).optional(cat).build());
            } catch (Throwable e) {
                ApiLog.e("上报错误" + e.getMessage());
            }
        }
    }

    /**
     * Shares saveCalendarEvent with addPhoneCalendar; the instanceof AddPhoneRepeatCalendarParam
     * checks there switch on repeat handling.
     */
    @MsiApiMethod(name = "addPhoneRepeatCalendar", request = AddPhoneRepeatCalendarParam.class, response = AddPhoneCalendarResponse.class)
    public void addPhoneRepeatCalendar(AddPhoneRepeatCalendarParam param, final MsiContext context) {
        saveCalendarEvent(param, context);
    }

    @MsiApiMethod(name = "addPhoneCalendar", request = AddPhoneCalendarParam.class, response = AddPhoneCalendarResponse.class)
    public void addPhoneCalendar(AddPhoneCalendarParam param, final MsiContext context) {
        saveCalendarEvent(param, context);
    }

    @Override
    public final String[] requirePermissions(String apiName, Object apiParam) {
        if ("addPhoneCalendar".equals(apiName) && apiParam instanceof AddPhoneCalendarParam) {
            if (!((AddPhoneCalendarParam) apiParam).switchToCalendar) {
                return new String[]{"Calendar"};
            }
            return new String[0];
        }
        // A repeat param is accepted by saveCalendarEvent as an AddPhoneCalendarParam, so this
        // instanceof check also matches it.
        if ("addPhoneRepeatCalendar".equals(apiName) && apiParam instanceof AddPhoneCalendarParam) {
            if (!((AddPhoneCalendarParam) apiParam).switchToCalendar) {
                return new String[]{"Calendar"};
            }
            return new String[0];
        }
        if ("removePhoneCalendar".equals(apiName) && apiParam instanceof RemovePhoneCalendarParam) {
            if (!((RemovePhoneCalendarParam) apiParam).switchToCalendar) {
                return new String[]{"Calendar.write"};
            }
            return new String[0];
        }
        return new String[0];
    }

    /**
     * Times are Unix seconds and the first failing check decides the message. For example,
     * startTime 0 reports "undefined" even when the title is also empty.
     */
    public final void saveCalendarEvent(final AddPhoneCalendarParam param, final MsiContext context) {
        String errorMessage = null;
        if (param.startTime == 0) {
            errorMessage = "param error: param.startTime is undefined";
        } else if (TextUtils.isEmpty(param.title)) {
            errorMessage = "param error: param.title is undefined";
        } else if (param.startTime < 1000000000L) {
            errorMessage = "param error: param.startTime should be correct Unix timestamp";
        } else if (!param.allDay && param.startTime > param.endTime) {
            errorMessage = "param error: param.startTime need to be less than param.endTime";
        } else if (param instanceof AddPhoneRepeatCalendarParam) {
            // A null repeatEndTime means the repetition has no end; a non-null one must not
            // precede startTime.
            if (((AddPhoneRepeatCalendarParam) param).repeatEndTime != null && ((AddPhoneRepeatCalendarParam) param).repeatEndTime < param.startTime) {
                errorMessage = "repeatEndTime param error";
            }
        }

        // Validation failures stop here with status 400 before any intent or resolver is touched.
        if (errorMessage != null) {
            context.onError(400, errorMessage, MSIError.createLevel2Error(29999));
            return;
        }

        // repeatRule stays null for plain adds, so no recurrence is written. A repeat request
        // without repeatInterval defaults to monthly.
        String repeatRule = null;
        String repeatInterval = "month";
        if (param instanceof AddPhoneRepeatCalendarParam) {
            if (((AddPhoneRepeatCalendarParam) param).repeatInterval != null) {
                repeatInterval = ((AddPhoneRepeatCalendarParam) param).repeatInterval;
            }

            switch (repeatInterval) {
                case "day":
                    repeatRule = "FREQ=DAILY";
                    break;
                case "week":
                    repeatRule = "FREQ=WEEKLY";
                    break;
                case "month":
                    repeatRule = "FREQ=MONTHLY";
                    break;
                case "year":
                    repeatRule = "FREQ=YEARLY";
                    break;
                default:
                    break;
            }

            if (repeatRule == null) {
                // an unknown interval is passed on as monthly, without an end time
                repeatRule = "FREQ=MONTHLY";
            } else if (((AddPhoneRepeatCalendarParam) param).repeatEndTime != null) {
                // A negative repeatEndTime is clamped to 0. The seconds are turned into
                // milliseconds and formatted in UTC in the compact UNTIL form, giving for example
                // "FREQ=WEEKLY;UNTIL=" followed by a yyyyMMdd'T'HHmmss'Z' stamp.
                long endTime = ((AddPhoneRepeatCalendarParam) param).repeatEndTime > 0 ? ((AddPhoneRepeatCalendarParam) param).repeatEndTime : 0;
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String strEndTime = format.format(endTime * 1000);
                repeatRule += ";UNTIL=" + strEndTime;
            }
        }

        // Hands the event to the system calendar app, where the user confirms it. This path needs
        // no resolver or calendar permission.
        if (param.switchToCalendar) {
            long longStartTime;
            long longEndTime;

            // Truncates the start to local midnight of its day and sets the end equal to the
            // start, so param.endTime is not used here. Setting the default zone after setTime
            // keeps the instant and reads the day fields in that zone.
            if (param.allDay) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(param.startTime * 1000L));
                calendar.setTimeZone(TimeZone.getDefault());
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                longStartTime = calendar.getTimeInMillis();
                longEndTime = longStartTime;
            } else {
                longStartTime = param.startTime * 1000L;
                longEndTime = param.endTime * 1000L;
            }

            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, longStartTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, longEndTime)
                    .putExtra(Events.TITLE, param.title)
                    .putExtra(Events.DESCRIPTION, buildDescription(param))
                    .putExtra(Events.ALL_DAY, param.allDay)
                    .putExtra(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
                    .putExtra(Events.HAS_ALARM, param.alarm)
                    .putExtra(Events.EVENT_LOCATION, param.location);

            if (repeatRule != null) {
                // "rrule" is the column name behind Events.RRULE, which lets the calendar app
                // prefill the recurrence.
                intent.putExtra("rrule", repeatRule);
            }

            try {
                // The result code is only logged, so any return from the calendar app, including a
                // cancel, is reported as success.
                context.startActivityForResult(intent, new IActivityResultCallBack() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        ApiLog.e("Calendar system result:" + resultCode);
                        context.onSuccess(new AddPhoneCalendarResponse());
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        context.onError(500, "call system calendar: " + errorCode + ", " + errorMsg, MSIError.createLevel2Error(20001));
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while launching the activity are reported as API_EXCEPTION
                // with code 20003.
                ApiLog.e("Calendar system error: " + ApiLog.throwableToString(e));
                context.onError(ApiResponse.API_EXCEPTION, "call calendar error: " + e.getMessage(), MSIError.createLevel2Error(20003));
            }

            // Returning here keeps the direct-write path below from also inserting the event.
            return;
        }

        // The scene token comes from the optional _mt field and is empty when that field is
        // absent. It is passed into the resolver factory.
        String sceneToken = "";
        if (param._mt != null) {
            sceneToken = param._mt.sceneToken;
        }

        MtContentResolver contentResolver = Privacy.createContentResolver(ApiPortalGlobalEnv.context, sceneToken);

        if (contentResolver == null) {
            context.onError(500, "create resolver error", MSIError.createLevel1Error(10001));
            return;
        }
        final Uri accountUri = Uri.parse("content://com.android.calendar/calendars");
        CalendarAccount calendarAccount;

        // The column indexes 0 to 5 read in the loop below depend on this projection order.
        Cursor userCursor = contentResolver.query(accountUri,
                new String[]{"_id", Calendars.ACCOUNT_NAME, Calendars.CALENDAR_DISPLAY_NAME, Calendars.OWNER_ACCOUNT,
                        Calendars.IS_PRIMARY, Calendars.VISIBLE},
                null, null, null);

        try {
            // A null cursor maps to CURSOR_UNAVAILABLE and zero rows map to ZERO_AVAILABLE. Both
            // statuses are negative and are rejected after the cursor is closed.
            if (userCursor == null) {
                reportCalendarState(null , -1, "userCursor is null");
                calendarAccount = CalendarAccount.create(CalendarAccount.CURSOR_UNAVAILABLE);
            } else {
                int userCount = userCursor.getCount();
                if (userCount > 0) {
                    int calendarStatus = CalendarAccount.ALL_AVAILABLE;
                    if (userCount > 1) {
                        // MORE_THAN_ONE only records that a choice was made among several rows. It
                        // is still positive, so the chosen account is used.
                        calendarStatus = CalendarAccount.MORE_THAN_ONE;
                    }

                    calendarAccount = null;
                    List<Integer> ids = new LinkedList<>();
                    while (userCursor.moveToNext()) {
                        CalendarAccount otherAccount = CalendarAccount.create(calendarStatus);
                        otherAccount.accountId = userCursor.getInt(0);
                        otherAccount.accountName = userCursor.getString(1);
                        // The display name is read but discarded.
                        userCursor.getString(2);
                        otherAccount.ownerAccount = userCursor.getString(3);
                        otherAccount.isPrimary = userCursor.getInt(4);
                        otherAccount.visible = userCursor.getInt(5);

                        // The first row is always taken. A later row replaces the current pick
                        // only when compareTo is strictly positive, so ties keep the earlier row.
                        // For example, a non-primary visible row (0,1) against a primary hidden
                        // one (1,0) gives (0-1)*2+(1-0) = -1, and the primary row is kept.
                        int weight = calendarAccount == null ? 1 : otherAccount.compareTo(calendarAccount);
                        if (weight > 0) {
                            calendarAccount = otherAccount;
                        }
                        ids.add(otherAccount.accountId);
                    }
                    // Reports -1 as the chosen id if no row was actually read.
                    reportCalendarState(ids , calendarAccount == null? -1:calendarAccount.accountId, "");
                } else {
                    reportCalendarState(null, -1, "userCount is empty");
                    calendarAccount = CalendarAccount.create(CalendarAccount.ZERO_AVAILABLE);
                }
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            if (userCursor != null) {
                userCursor.close();
            }
        }

        // Only the negative statuses from a missing cursor or an empty cursor stop here; describe
        // adds the status and account fields to the message.
        if (calendarAccount.status < 0) {
            context.onError(500, calendarAccount.describe("get calendar account error"), MSIError.createLevel2Error(20005));
            return;
        }

        int accountId = calendarAccount.accountId;
        long eventId = 0;
        long longStartTime;
        long longEndTime;

        // Direct inserts use the UTC midnight of the local calendar day for both ends and, unlike
        // the intent path, they do use endTime.
        if (param.allDay) {
            longStartTime = toUtcDayStart(param.startTime);
            longEndTime = toUtcDayStart(param.endTime);
        } else {
            longStartTime = param.startTime * 1000L;
            longEndTime = param.endTime * 1000L;
        }

        ContentValues values = new ContentValues();
        values.put(Events.TITLE, param.title);
        values.put(Events.DESCRIPTION, buildDescription(param));
        values.put(Events.CALENDAR_ID, accountId);
        values.put(Events.EVENT_LOCATION, param.location);
        values.put(Events.DTSTART, longStartTime);
        values.put(Events.DTEND, longEndTime);
        values.put(Events.HAS_ALARM, param.alarm);
        values.put(Events.ALL_DAY, param.allDay);
        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        if (repeatRule != null) {
            values.put(Events.RRULE, repeatRule);
        }

        // A null URI from the insert means no event row was created; that is reported as 500 with
        // code 20006.
        Uri uri = contentResolver.insert(Uri.parse("content://com.android.calendar/events"), values);
        if (uri == null) {
            context.onError(500, calendarAccount.describe("insert content failed"), MSIError.createLevel2Error(20006));
            return;
        }

        // The last path segment is the new row id as a string, the numeric form
        // removePhoneCalendar parses from eventId.
        final String returnId = uri.getLastPathSegment();

        // alarmOffset is in seconds and is divided down to whole minutes: 900 gives 15 and 90
        // gives 1. All-day events leave MINUTES unset. A failed reminder insert is only logged,
        // and the event is still reported as a success.
        if (param.alarm) {
            eventId = ContentUris.parseId(uri);
            final ContentValues reminderValues = new ContentValues();
            reminderValues.put(Reminders.EVENT_ID, eventId);
            if (!param.allDay) {
                reminderValues.put(Reminders.MINUTES, param.alarmOffset / 60);
            }
            reminderValues.put(Reminders.METHOD, Reminders.METHOD_ALERT);

            if (contentResolver.insert(Uri.parse("content://com.android.calendar/reminders"), reminderValues) == null) {
                ApiLog.e(calendarAccount.describe("insert alarm failed"));
            }
        }

        context.onSuccess(new AddPhoneCalendarResponse(returnId));
    }

    @MsiApiMethod(name = "removePhoneCalendar", request = RemovePhoneCalendarParam.class)
    public void removePhoneCalendar(final RemovePhoneCalendarParam param, final MsiContext context) {
        if (param.switchToCalendar) {
            String errorMessage = null;
            // startTime 0 reports "undefined"; any other value below 1000000000 reports an
            // incorrect timestamp.
            if (param.startTime < 1000000000L) {
                errorMessage = param.startTime == 0 ? "param error: param.startTime is undefined" : "param error: param.startTime should be correct Unix timestamp";
            }
            if (errorMessage != null) {
                context.onError(400, errorMessage, MSIError.createLevel2Error(29999));
                return;
            }
            // Launching the view intent runs as a task on MSIExecutors wrapped in a SafeRunnable.
            MSIExecutors.execute(new SafeRunnable(context) {
                @Override
                public void execute() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The time path takes milliseconds, so startTime 1000000000 is appended as
                    // "1000000000000".
                    intent.setData(CalendarContract.CONTENT_URI.buildUpon()
                            .appendPath("time")
                            .appendPath(Long.toString(param.startTime * 1000L))
                            .build()
                    );

                    context.startActivityForResult(intent, new IActivityResultCallBack() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            ApiLog.e("Calendar system delete result:" + resultCode);
                            // Any result code counts as success, with an empty string as the
                            // payload.
                            context.onSuccess("");
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            // The system error code is passed through as the response status.
                            context.onError(errorCode, errorMsg, MSIError.createLevel1Error(20002));
                        }
                    });
                }
            });
        } else {
            long eventId;
            try {
                // A null, empty or non-numeric eventId makes parseLong throw, which becomes a 400
                // error.
                eventId = Long.parseLong(param.eventId);
            } catch (Exception ex) {
                context.onError(400, "param error: param.eventId should be number string", MSIError.createLevel2Error(29999));
                return;
            }

            String sceneToken = "";
            if (param._mt != null) {
                sceneToken = param._mt.sceneToken;
            }

            MtContentResolver contentResolver = Privacy.createContentResolver(ApiPortalGlobalEnv.context, sceneToken);

            if (contentResolver == null) {
                // This path uses level-2 code 59996 for a missing resolver, where
                // saveCalendarEvent uses level-1 code 10001.
                context.onError(500, "create resolver error", MSIError.createLevel2Error(59996));
                return;
            }

            Uri eventUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
            // Zero deleted rows means no row matched that id, and the call is reported as a 500
            // error.
            int deleteRows = contentResolver.delete(eventUri, null, null);
            if (deleteRows > 0) {
                context.onSuccess("");
            } else {
                context.onError(500, "delete failed by eventId, no data can delete", MSIError.createLevel1Error(20001));
            }
        }
    }

    @NonNull
    public final String buildDescription(@NonNull AddPhoneCalendarParam param) {
        if (!TextUtils.isEmpty(param.description)) {
            if (!TextUtils.isEmpty(param.url)) {
                return param.description + " \n" + param.url;
            } else {
                return param.description;
            }

        }
        if (!TextUtils.isEmpty(param.url)) {
            return param.url;
        }
        return "";
    }

    /**
     * 转为UTC的时间数
     * @param unixDay 单位为秒，需要被转化为时间
     * @return long 时间戳，单位是毫秒
     */
    public final long toUtcDayStart(long unixDay) {

        // Reads year, month and day of the instant in the default zone, then rebuilds that same
        // date at 00:00:00.000 in UTC. For example, 23:30 local time in a UTC+8 zone maps to 00:00
        // UTC of that local day, not of the UTC day.
        Calendar unixCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        unixCalendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        unixCalendar.setTime(new Date(unixDay * 1000L));

        calendar.set(unixCalendar.get(Calendar.YEAR), unixCalendar.get(Calendar.MONTH), unixCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // set(y, m, d, h, min, s) leaves the milliseconds from getInstance's current time, so they
        // are cleared to make the result an exact multiple of 86400000.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static class CalendarAccount implements Comparable {
        public static final int ALL_AVAILABLE = 1;
        public static final int MORE_THAN_ONE = 2;
        public static final int CURSOR_UNAVAILABLE = -2;
        public static final int ZERO_AVAILABLE = -3;

        public int status;
        public int accountId;
        public String accountName;
        public String ownerAccount;
        public int isPrimary;
        public int visible;

        /**
         * accountId stays -1 for status-only accounts, so failure messages show -1.
         */
        public CalendarAccount() {
            accountId = -1;
        }

        public static CalendarAccount create(int status) {
            CalendarAccount account = new CalendarAccount();
            account.status = status;
            return account;
        }

        public final String describe(String msg) {
            // For status-only accounts, accountName and ownerAccount are printed as "null".
            return "Calendar msg: " + msg + " status: " + status + " accountId: " + accountId + " accountName: " + accountName + " ownerAccount: " + ownerAccount;
        }

        @Override
        public final int compareTo(Object obj) {
            // Positive means this account ranks higher. The isPrimary difference is doubled and
            // the visible difference is added, so primary outweighs visibility when both columns
            // hold 0 or 1. A null argument ranks this one higher.
            CalendarAccount ac = ((CalendarAccount) obj);
            return ac != null ? ((isPrimary - ac.isPrimary) << 1) + (visible - ac.visible) : 1;
        }
    }

}
