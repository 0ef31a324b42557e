/*
 * Builds a PreferencesBinding for an inflated preferences layout that declares no variables or
 * binding expressions. A static table gives each of 96 layout ids a slot from 1 to 96. The public
 * constructor has mapBindings fill a 97-entry array with the matching views, with slot 0 being the
 * root. The private constructor casts every slot to its widget type, hands them to the base
 * constructor in parameter order, and keeps the root separately. From then on the class only
 * tracks a dirty flag, so the rebind queued by invalidateAll can be reported and cleared.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class PreferencesBindingImpl extends PreferencesBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are resource ids and values are indices into the array mapBindings returns; slots run
     * from 1 to 96 with no gaps or repeats, so each listed view gets its own entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no included-layout table, mapBindings creates no nested bindings.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl4, 1);
        sViewsWithIds.put(R.id.title_4, 2);
        sViewsWithIds.put(R.id.change_language_layout, 3);
        sViewsWithIds.put(R.id.iv_change_language, 4);
        sViewsWithIds.put(R.id.change_language, 5);
        sViewsWithIds.put(R.id.separator_change_language, 6);
        sViewsWithIds.put(R.id.change_food_preferences_layout, 7);
        sViewsWithIds.put(R.id.iv_change_food_preferences, 8);
        sViewsWithIds.put(R.id.change_food_preferences, 9);
        sViewsWithIds.put(R.id.change_food_preferences_arrow, 10);
        sViewsWithIds.put(R.id.preference_below_separator, 11);
        // Slot 12 becomes the base field beefPorkLayout.
        sViewsWithIds.put(R.id.beef_pork_layout, 12);
        sViewsWithIds.put(R.id.beef_layout, 13);
        sViewsWithIds.put(R.id.beefText, 14);
        // Slot 15 is the fourth constructor argument, beefCheckbox.
        sViewsWithIds.put(R.id.beef_checkbox, 15);
        sViewsWithIds.put(R.id.separator10, 16);
        sViewsWithIds.put(R.id.pork_layout, 17);
        sViewsWithIds.put(R.id.porkText, 18);
        sViewsWithIds.put(R.id.pork_checkbox, 19);
        sViewsWithIds.put(R.id.separator11, 20);
        sViewsWithIds.put(R.id.rl_keto_phase, 21);
        sViewsWithIds.put(R.id.iv_keto_phase, 22);
        sViewsWithIds.put(R.id.tv_keto_phase, 23);
        sViewsWithIds.put(R.id.keto_phase_separator, 24);
        // Slot 25 reaches the base class as the rlAppInfoInKnowHow parameter and is stored there
        // as appInfoLayout.
        sViewsWithIds.put(R.id.rl_app_info_in_know_how, 25);
        sViewsWithIds.put(R.id.iv_app_info_in_know_how, 26);
        sViewsWithIds.put(R.id.app_info_in_know_how, 27);
        sViewsWithIds.put(R.id.app_info_separator, 28);
        sViewsWithIds.put(R.id.rl_download_image_packages, 29);
        sViewsWithIds.put(R.id.iv_download_image_packages, 30);
        sViewsWithIds.put(R.id.download_image_packages, 31);
        // Slot 32 feeds ivDownloadImagePackagesChecked, the only icon slot the base class keeps as
        // a field.
        sViewsWithIds.put(R.id.iv_download_image_packages_checked, 32);
        sViewsWithIds.put(R.id.separator4, 33);
        sViewsWithIds.put(R.id.rl_remove_planned_menu, 34);
        sViewsWithIds.put(R.id.iv_remove_planned_menu, 35);
        sViewsWithIds.put(R.id.remove_planned_menu, 36);
        sViewsWithIds.put(R.id.separator6, 37);
        sViewsWithIds.put(R.id.rl_voice_commands, 38);
        sViewsWithIds.put(R.id.iv_voice_commands, 39);
        sViewsWithIds.put(R.id.voice_commands, 40);
        sViewsWithIds.put(R.id.voice_commands_checkbox, 41);
        sViewsWithIds.put(R.id.separator12, 42);
        sViewsWithIds.put(R.id.notification_group, 43);
        sViewsWithIds.put(R.id.rl_notification_group, 44);
        sViewsWithIds.put(R.id.iv_notification_group, 45);
        sViewsWithIds.put(R.id.notification_group_text, 46);
        sViewsWithIds.put(R.id.notification_recipe_of_day, 47);
        sViewsWithIds.put(R.id.tv_time_notification, 48);
        // Slot 49 becomes notificationsCheckbox; slot 48, just above, feeds tvTimeNotification.
        sViewsWithIds.put(R.id.notifications_checkbox, 49);
        sViewsWithIds.put(R.id.separator8, 50);
        sViewsWithIds.put(R.id.rl_sound, 51);
        sViewsWithIds.put(R.id.iv_sound, 52);
        sViewsWithIds.put(R.id.sound, 53);
        sViewsWithIds.put(R.id.sound_checkbox, 54);
        sViewsWithIds.put(R.id.separator9, 55);
        // Slot 56 becomes the eeaConsent field; separator_eea at 57 becomes separatorEea.
        sViewsWithIds.put(R.id.eea_consent, 56);
        sViewsWithIds.put(R.id.separator_eea, 57);
        sViewsWithIds.put(R.id.radio_layout, 58);
        sViewsWithIds.put(R.id.rl_lps_mks, 59);
        sViewsWithIds.put(R.id.iv_lps_mks, 60);
        sViewsWithIds.put(R.id.lps_mks_title, 61);
        sViewsWithIds.put(R.id.lps_layout, 62);
        // Slots 63 and 66 are ImageViews passed as lpsEnabled and mksEnabled.
        sViewsWithIds.put(R.id.lps_enabled, 63);
        sViewsWithIds.put(R.id.lps_text, 64);
        sViewsWithIds.put(R.id.mks_layout, 65);
        sViewsWithIds.put(R.id.mks_enabled, 66);
        sViewsWithIds.put(R.id.mks_text, 67);
        sViewsWithIds.put(R.id.separator20, 68);
        sViewsWithIds.put(R.id.storage_permission_layout, 69);
        sViewsWithIds.put(R.id.storage_permission, 70);
        sViewsWithIds.put(R.id.separator_storage, 71);
        // Slot 72 becomes premiumBlock.
        sViewsWithIds.put(R.id.premium_block, 72);
        sViewsWithIds.put(R.id.premium_heading, 73);
        sViewsWithIds.put(R.id.title_5, 74);
        sViewsWithIds.put(R.id.rl_remove_ads, 75);
        sViewsWithIds.put(R.id.iv_remove_ads, 76);
        sViewsWithIds.put(R.id.remove_ads, 77);
        sViewsWithIds.put(R.id.separator5, 78);
        sViewsWithIds.put(R.id.rl_upgrade_to_premium, 79);
        sViewsWithIds.put(R.id.iv_upgrade_to_premium, 80);
        sViewsWithIds.put(R.id.upgrade_to_premium, 81);
        sViewsWithIds.put(R.id.separator13, 82);
        sViewsWithIds.put(R.id.rl2, 83);
        sViewsWithIds.put(R.id.title_2, 84);
        sViewsWithIds.put(R.id.rl_disclaimer, 85);
        sViewsWithIds.put(R.id.iv_disclaimer, 86);
        sViewsWithIds.put(R.id.disclaimer, 87);
        sViewsWithIds.put(R.id.separator7, 88);
        sViewsWithIds.put(R.id.rl_terms, 89);
        sViewsWithIds.put(R.id.iv_terms, 90);
        sViewsWithIds.put(R.id.terms, 91);
        sViewsWithIds.put(R.id.separator1, 92);
        sViewsWithIds.put(R.id.rl_privacy, 93);
        sViewsWithIds.put(R.id.iv_privacy, 94);
        sViewsWithIds.put(R.id.privacy, 95);
        // The highest slot, 96, which is why the array size below is 97; adding an id needs a new
        // slot, a larger size and a matching argument.
        sViewsWithIds.put(R.id.adView, 96);
    }
    /**
     * All bits are set at first, so the binding counts as pending until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mboundView0;

    public PreferencesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 97 must exceed every slot in sViewsWithIds; a smaller value would leave no
        // room for slot 96.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 97, sIncludes, sViewsWithIds));
    }
    private PreferencesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: adView's slot
        // 96 comes first, cast to LinearLayout, then slot 27 for appInfoInKnowHow. Each cast must
        // match the view type actually inflated, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[96]
            , (android.widget.TextView) bindings[27]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[87]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[56]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[86]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[94]
            , (android.widget.ImageView) bindings[76]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[90]
            , (android.widget.ImageView) bindings[80]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.RelativeLayout) bindings[62]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[64]
            , (android.widget.ImageView) bindings[66]
            , (android.widget.RelativeLayout) bindings[65]
            , (android.widget.TextView) bindings[67]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.CheckBox) bindings[49]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[72]
            , (android.widget.RelativeLayout) bindings[73]
            , (android.widget.TextView) bindings[95]
            , (android.widget.RelativeLayout) bindings[58]
            , (android.widget.TextView) bindings[77]
            , (android.widget.TextView) bindings[36]
            , (android.widget.RelativeLayout) bindings[83]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[85]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[59]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.RelativeLayout) bindings[93]
            , (android.widget.RelativeLayout) bindings[75]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[51]
            , (android.widget.RelativeLayout) bindings[89]
            , (android.widget.RelativeLayout) bindings[79]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[92]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.RelativeLayout) bindings[82]
            , (android.widget.RelativeLayout) bindings[68]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[78]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.RelativeLayout) bindings[88]
            , (android.widget.RelativeLayout) bindings[50]
            , (android.widget.RelativeLayout) bindings[55]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.RelativeLayout) bindings[71]
            , (android.widget.TextView) bindings[53]
            , (android.widget.CheckBox) bindings[54]
            , (android.widget.TextView) bindings[70]
            , (android.widget.RelativeLayout) bindings[69]
            , (android.widget.TextView) bindings[91]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[81]
            , (android.widget.TextView) bindings[40]
            , (android.widget.CheckBox) bindings[41]
            );
        // Slot 0 is the root; no base parameter takes it, so it is kept here.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's ordinary tag before setRootTag records this binding on the root view
        // for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues one rebind; since executeBindings evaluates nothing, running it only returns the
        // flag to 0.
        invalidateAll();
    }
    /**
     * Runs on the rebind the library schedules; with no expressions, it just marks the binding
     * clean under the lock.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * True from construction, or after any later invalidateAll, until executeBindings next runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a single dirty bit, replacing whatever was there, then asks the library to schedule
     * executeBindings.
     */
    public void invalidateAll() {
          synchronized(this) {
          mDirtyFlags = 0x1L;
        }
        // Called after the flag is set, so the scheduled pass finds the binding dirty.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so there is nothing to set.
        return true;
    }

    /**
     * Returns false for every call: the local field count passed up is 0, so no observable field
     * is ever registered to report changes.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
