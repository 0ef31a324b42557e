/*
 * Re-registers stored alarms with AlarmManager. Each alarm row from UserDatabase is turned into a
 * calendar time. Future alarms are scheduled as wakeup broadcasts to
 * AlarmReceivedBroadcastReceiver carrying the alarm's title, description and recipe ids, and past
 * ones are deleted from the database. The work runs on the JobIntentService worker thread.
 */
package cc.seltavik.com.chefchili.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.dto.AlarmNotification;

import java.util.Calendar;
import java.util.List;

public class ResetAlarmsService extends JobIntentService {
    /**
     * This field is rebuilt for each alarm in the loop and holds no state from one alarm to the
     * next.
     */
    private Calendar alarmCalendar;

    @Override
    protected void onHandleWork(Intent intent) {
        List<AlarmNotification> alarmList = UserDatabase.getInstance(this).getAlarms();
        if (alarmList != null && !alarmList.isEmpty()) {
            for (int i = 0; i < alarmList.size(); i++) {
                // Starting from now and overwriting every field down to the millisecond makes the
                // time depend only on the stored year, month, day, hour and minute.
                alarmCalendar = Calendar.getInstance();
                alarmCalendar.set(Calendar.HOUR_OF_DAY, alarmList.get(i).getHour());
                alarmCalendar.set(Calendar.MINUTE, alarmList.get(i).getMinute());
                alarmCalendar.set(Calendar.SECOND, 0);
                alarmCalendar.set(Calendar.MILLISECOND, 0);
                alarmCalendar.set(Calendar.YEAR, alarmList.get(i).getYear());
                alarmCalendar.set(Calendar.MONTH, alarmList.get(i).getMonth());
                alarmCalendar.set(Calendar.DAY_OF_MONTH, alarmList.get(i).getDay());
                try {
                    // An alarm at exactly the current millisecond still counts as future. For
                    // example, an alarm stored for 08:00 today and checked at 07:59 is scheduled,
                    // while one for 07:59 checked at 08:00 is deleted.
                    if (alarmCalendar.getTimeInMillis() >= Calendar.getInstance().getTimeInMillis()) {
                        scheduleAlarm(alarmCalendar, alarmList.get(i).getId(), this, alarmList.get(i).getTitle(), alarmList.get(i).getDescription(), alarmList.get(i).getRecipeIds());
                        continue;
                    } else {
                        UserDatabase.getInstance(this).deleteAlarm(alarmList.get(i).getId());
                        continue;
                    }
                } catch (Exception e) {
                    // A failing alarm is logged and skipped, so the rest of the list is still
                    // processed.
                    e.printStackTrace();
                    continue;
                }
            }
        }
    }

    public void scheduleAlarm(Calendar cal, int alarmId, Context context, String title, String description, String recipeIds) {
        Intent intent = new Intent(this, AlarmReceivedBroadcastReceiver.class);
        intent.putExtra("requestCode", alarmId);
        intent.putExtra("title", title);
        intent.putExtra("recipeids", recipeIds);
        intent.putExtra("description", description);
        // The alarm id doubles as the PendingIntent request code, keeping a distinct broadcast for
        // each alarm id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Handle alarm when it's due
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

}
