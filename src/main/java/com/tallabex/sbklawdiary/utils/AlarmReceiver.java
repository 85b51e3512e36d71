/*
 * Covers both sides of hearing reminders: schedule packs the case details into intent extras and
 * sets a one-shot wake-up alarm, and onReceive unpacks those same extras to build and post the
 * notification. The one code ties them together as the alarm's request code, the tap intent's code
 * and the notification id.
 */
package com.tallabex.sbklawdiary.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Fires at a hearing's reminder time (set by the case and hearing screens) and posts a
 * notification with the case's title, purpose, number and court. Nothing is posted when the
 * user switched notifications off in NotificationSetting ("Notification" other than "on").
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "hearing_reminder";

    /** Schedules the reminder with the extras onReceive reads, under that request code. */
    public static void schedule(Context context, int code, long atMillis, String title, String purpose,
                                String name, String caseNumber, String courtName) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(AppConstants.CASES_ALARM_CODE, code);
        intent.putExtra(AppConstants.ALARM_TITLE, title);
        intent.putExtra(AppConstants.ALARM_PURPOSE, purpose);
        intent.putExtra(AppConstants.NAME, name);
        intent.putExtra(AppConstants.CaseNumber, caseNumber);
        intent.putExtra(AppConstants.CourtName, courtName);
        // FLAG_UPDATE_CURRENT with the same code replaces an existing matching PendingIntent's
        // extras, so scheduling again under one code moves that reminder instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads atMillis as wall-clock milliseconds and wakes the device; on newer
        // Android versions set is inexact, so the reminder may come somewhat after atMillis.
        alarmManager.set(AlarmManager.RTC_WAKEUP, atMillis, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String setting = AppUtil.getSharePreferenceString("Notification", context);
        // A missing setting (null) counts as on, so reminders show until something other than "on"
        // is saved; the comparison ignores case.
        if (setting != null && !setting.equalsIgnoreCase("on")) {
            return;
        }

        // The code defaults to 0 when the extra is missing, and a missing string extra shows up as
        // the text "null" in the message.
        int code = intent.getIntExtra(AppConstants.CASES_ALARM_CODE, 0);
        String title = intent.getStringExtra(AppConstants.ALARM_TITLE);
        String purpose = intent.getStringExtra(AppConstants.ALARM_PURPOSE);
        String caseNumber = intent.getStringExtra(AppConstants.CaseNumber);
        String courtName = intent.getStringExtra(AppConstants.CourtName);

        String text = "Hearing: " + purpose + "\nCase No: " + caseNumber + "\nCourt: " + courtName;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, a notification without a channel is not shown; creating a channel
            // that already exists does not create a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Hearing reminders",
                    NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context).setDefaults(Notification.DEFAULT_ALL);
        }
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true);

        // A tap opens the app through its launcher screen, which checks the login state.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, code, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        // Posting under the alarm's code means a later reminder with the same code replaces this
        // notification, while reminders with other codes stack.
        manager.notify(code, builder.build());
    }
}
