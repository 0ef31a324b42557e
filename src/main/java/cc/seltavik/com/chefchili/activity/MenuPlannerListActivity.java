/*
 * Lists the stored meal reminders from UserDatabase in a vertical RecyclerView and lets each one
 * be removed after confirmation. A confirmed delete cancels the matching system alarm, deletes the
 * database row with the same request code, then rebuilds the list. When no reminders remain, an
 * empty-state container replaces the list and its title. confirmDelete is the public entry point
 * for a delete request.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import cc.seltavik.com.chefchili.adapter.MenuPlanAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.databinding.ListBindingBase;
import cc.seltavik.com.chefchili.dto.AlarmNotification;
import cc.seltavik.com.chefchili.services.AlarmReceivedBroadcastReceiver;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import java.util.List;

public class MenuPlannerListActivity extends CentralizedActivity {

    private ListBindingBase binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same session check as the other screens: when it fails, the activity has already
        // finished and setup is skipped.
        if(checkSession()) {
            return;
        }
        initBinding();
        setupList();

    }

    private void initBinding(){
        binding = DataBindingUtil.setContentView(this, R.layout.menu_plan_list_layout);
    }

    private void onDeleteConfirmed(int requestCode, DialogInterface dialog, int whichButton){
        // The alarm is cancelled and the row deleted before the refresh, so the rebuilt list reads
        // the data without this entry.
        cancelAlarm(requestCode);
        UserDatabase.getInstance(this).deleteAlarm(requestCode);
        refreshList();
    }

    public void confirmDelete(final int requestCode){
        new AlertDialog.Builder(this).
                setMessage(R.string.delete_planned_menu_msg)
                .setPositiveButton(R.string.ok_title_case, (dialog, which) -> onDeleteConfirmed(requestCode, dialog, which))
                .setNegativeButton(R.string.cancel_title_case, (dialog, which) -> dialog.dismiss()).show();
    }

    private void cancelAlarm(int code){
        PendingIntent alarmIntent;
        AlarmManager alarmMgr;
        try {
            Intent intent = new Intent(this, AlarmReceivedBroadcastReceiver.class);
            // The intent is rebuilt with the receiver class and request code used when the alarm
            // was set. Extras play no part in PendingIntent matching, so this cancels that alarm.
            // Any failure is only logged.
            alarmIntent = PendingIntent.getBroadcast(this, code, intent, 0);
            alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            alarmMgr.cancel(alarmIntent);
            System.out.println("Alarm canceled of :"+code);
        }catch (Exception e) {
            e.printStackTrace();
            System.out.println("Alarm cancel error of :"+ code);
        }
    }

    private void refreshList(){
        List<AlarmNotification> list = UserDatabase.getInstance(this).getAlarms();
        // With no rows, the adapter is removed and the empty-state container shown instead of the
        // list and title.
        if(list.size()==0){
            binding.recyclerList.setAdapter(null);
            binding.recyclerList.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            binding.listContainer.setVisibility(View.VISIBLE);
        }else{
            // A new adapter is built on every refresh, so it always reflects the current database
            // rows.
            MenuPlanAdapter adapter = new MenuPlanAdapter(this,list);
            binding.recyclerList.setAdapter(adapter);
            binding.recyclerList.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.listContainer.setVisibility(View.GONE);
        }
    }

    private boolean checkSession(){
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    private void setupList(){
        setupToolbarLimitedMarquee(getString(R.string.sub_title_remove_planned_menu), true, null, null);
        binding.recyclerList.setHasFixedSize(true);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        linearlayoutManager.setOrientation(OrientationHelper.VERTICAL);
        binding.recyclerList.setLayoutManager(linearlayoutManager);
        // Ads are set up only for non-premium users; a failure there is logged and does not stop
        // the list from loading.
        if(!GlobalApplication.isPremium(getPrefs(this))){
            try{
                initAdContainer();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Runs after the layout manager is set so the first adapter can lay out its rows.
        refreshList();
    }

}
