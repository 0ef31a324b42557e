/*
 * Holds selected views of a preferences layout as public final fields: checkboxes, text rows,
 * indicator images, separators and grouping layouts. PreferencesBindingImpl builds it by passing
 * every mapped view, one per constructor parameter in a fixed order. The constructor copies a
 * subset into fields, keeping each parameter's name except one. Nothing here reads or changes the
 * views; they are only handed out to the code that drives the screen.
 */
package cc.seltavik.com.chefchili.databinding;

public abstract class PreferencesBinding extends androidx.databinding.ViewDataBinding {

    /**
     * TextView from Impl slot 27 (id app_info_in_know_how); the layout around it is exposed as
     * appInfoLayout.
     */
    public final android.widget.TextView appInfoInKnowHow;

    public final android.widget.RelativeLayout appInfoSeparator;

    /**
     * CheckBox from slot 15; its counterpart porkCheckbox comes from slot 19.
     */
    public final android.widget.CheckBox beefCheckbox;

    /**
     * RelativeLayout from slot 12, listed just before the beef and pork rows in the Impl's id
     * table.
     */
    public final android.widget.RelativeLayout beefPorkLayout;

    public final android.widget.TextView beefText;

    public final android.widget.TextView changeFoodPreferences;

    /**
     * An ImageView from slot 10, unlike the changeFoodPreferences text from slot 9.
     */
    public final android.widget.ImageView changeFoodPreferencesArrow;

    public final android.widget.TextView changeLanguage;

    /**
     * Slot 3; the changeLanguage text beside it comes from slot 5.
     */
    public final android.widget.RelativeLayout changeLanguageLayout;

    public final android.widget.TextView disclaimer;

    public final android.widget.TextView downloadImagePackages;

    public final android.widget.TextView eeaConsent;

    /**
     * ImageView from slot 32, and the only iv-prefixed view kept as a field.
     */
    public final android.widget.ImageView ivDownloadImagePackagesChecked;

    public final android.widget.RelativeLayout ketoPhaseSeparator;

    /**
     * ImageView from slot 63, paired with lpsText at 64; mksEnabled and mksText use slots 66 and
     * 67.
     */
    public final android.widget.ImageView lpsEnabled;

    public final android.widget.TextView lpsText;

    public final android.widget.ImageView mksEnabled;

    public final android.widget.TextView mksText;

    public final android.widget.TextView notificationRecipeOfDay;

    /**
     * CheckBox from slot 49; tvTimeNotification comes from slot 48.
     */
    public final android.widget.CheckBox notificationsCheckbox;

    public final android.widget.CheckBox porkCheckbox;

    public final android.widget.TextView porkText;

    /**
     * RelativeLayout from slot 72, id premium_block.
     */
    public final android.widget.RelativeLayout premiumBlock;

    public final android.widget.TextView privacy;

    public final android.widget.TextView removeAds;

    public final android.widget.TextView removePlannedMenu;

    public final android.widget.RelativeLayout appInfoLayout;

    public final android.widget.RelativeLayout rlKetoPhase;

    public final android.widget.RelativeLayout rlRemoveAds;

    public final android.widget.RelativeLayout rlRemovePlannedMenu;

    public final android.widget.RelativeLayout rlSound;

    public final android.widget.RelativeLayout separator5;

    public final android.widget.RelativeLayout separatorChangeLanguage;

    public final android.widget.RelativeLayout separatorEea;

    /**
     * CheckBox from slot 54; its row layout rlSound comes from slot 51.
     */
    public final android.widget.CheckBox soundCheckbox;

    /**
     * RelativeLayout from slot 69; the storage permission text at slot 70 is passed in but not
     * kept as a field.
     */
    public final android.widget.RelativeLayout storagePermissionLayout;

    public final android.widget.TextView terms;

    public final android.widget.TextView tvKetoPhase;

    public final android.widget.TextView tvTimeNotification;

    public final android.widget.TextView upgradeToPremium;

    public final android.widget.TextView voiceCommands;

    /**
     * CheckBox from slot 41, which is both the last parameter and the Impl's last argument.
     */
    public final android.widget.CheckBox voiceCommandsCheckbox;

    /**
     * All 96 view parameters line up one-to-one with the Impl's cast arguments, so position, not
     * name, decides which view each gets. Example: the fourth parameter, beefCheckbox, receives
     * bindings[15], the slot the Impl gives id beef_checkbox.
     */
    protected PreferencesBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
            , android.widget.LinearLayout adView, android.widget.TextView appInfoInKnowHow, android.widget.RelativeLayout appInfoSeparator
            , android.widget.CheckBox beefCheckbox, android.widget.RelativeLayout beefLayout, android.widget.RelativeLayout beefPorkLayout
            , android.widget.TextView beefText, android.widget.TextView changeFoodPreferences, android.widget.ImageView changeFoodPreferencesArrow
            , android.widget.RelativeLayout changeFoodPreferencesLayout, android.widget.TextView changeLanguage, android.widget.RelativeLayout changeLanguageLayout
            , android.widget.TextView disclaimer, android.widget.TextView downloadImagePackages, android.widget.TextView eeaConsent
            , android.widget.ImageView ivAppInfoInKnowHow, android.widget.ImageView ivChangeFoodPreferences, android.widget.ImageView ivChangeLanguage
            , android.widget.ImageView ivDisclaimer, android.widget.ImageView ivDownloadImagePackages, android.widget.ImageView ivDownloadImagePackagesChecked
            , android.widget.ImageView ivKetoPhase, android.widget.ImageView ivLpsMks, android.widget.ImageView ivNotificationGroup
            , android.widget.ImageView ivPrivacy, android.widget.ImageView ivRemoveAds, android.widget.ImageView ivRemovePlannedMenu
            , android.widget.ImageView ivSound, android.widget.ImageView ivTerms, android.widget.ImageView ivUpgradeToPremium
            , android.widget.ImageView ivVoiceCommands, android.widget.RelativeLayout ketoPhaseSeparator, android.widget.ImageView lpsEnabled
            , android.widget.RelativeLayout lpsLayout, android.widget.TextView lpsMksTitle, android.widget.TextView lpsText
            , android.widget.ImageView mksEnabled, android.widget.RelativeLayout mksLayout, android.widget.TextView mksText
            , android.widget.RelativeLayout notificationGroup, android.widget.TextView notificationGroupText, android.widget.TextView notificationRecipeOfDay
            , android.widget.CheckBox notificationsCheckbox, android.widget.CheckBox porkCheckbox, android.widget.RelativeLayout porkLayout
            , android.widget.TextView porkText, android.widget.RelativeLayout preferenceBelowSeparator, android.widget.RelativeLayout premiumBlock
            , android.widget.RelativeLayout premiumHeading, android.widget.TextView privacy, android.widget.RelativeLayout radioLayout
            , android.widget.TextView removeAds, android.widget.TextView removePlannedMenu, android.widget.RelativeLayout rl2
            , android.widget.RelativeLayout rl4, android.widget.RelativeLayout rlAppInfoInKnowHow, android.widget.RelativeLayout rlDisclaimer
            , android.widget.RelativeLayout rlDownloadImagePackages, android.widget.RelativeLayout rlKetoPhase, android.widget.RelativeLayout rlLpsMks
            , android.widget.RelativeLayout rlNotificationGroup, android.widget.RelativeLayout rlPrivacy, android.widget.RelativeLayout rlRemoveAds
            , android.widget.RelativeLayout rlRemovePlannedMenu, android.widget.RelativeLayout rlSound, android.widget.RelativeLayout rlTerms
            , android.widget.RelativeLayout rlUpgradeToPremium, android.widget.RelativeLayout rlVoiceCommands, android.widget.RelativeLayout separator1
            , android.widget.RelativeLayout separator10, android.widget.RelativeLayout separator11, android.widget.RelativeLayout separator12
            , android.widget.RelativeLayout separator13, android.widget.RelativeLayout separator20, android.widget.RelativeLayout separator4
            , android.widget.RelativeLayout separator5, android.widget.RelativeLayout separator6, android.widget.RelativeLayout separator7
            , android.widget.RelativeLayout separator8, android.widget.RelativeLayout separator9, android.widget.RelativeLayout separatorChangeLanguage
            , android.widget.RelativeLayout separatorEea, android.widget.RelativeLayout separatorStorage, android.widget.TextView sound
            , android.widget.CheckBox soundCheckbox, android.widget.TextView storagePermission, android.widget.RelativeLayout storagePermissionLayout
            , android.widget.TextView terms, android.widget.TextView title2, android.widget.TextView title4
            , android.widget.TextView title5, android.widget.TextView tvKetoPhase, android.widget.TextView tvTimeNotification
            , android.widget.TextView upgradeToPremium, android.widget.TextView voiceCommands, android.widget.CheckBox voiceCommandsCheckbox
    ) {
        // The Impl passes 0 as _localFieldCount, so ViewDataBinding sets aside no observable-field
        // slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.appInfoInKnowHow = appInfoInKnowHow;
        this.appInfoSeparator = appInfoSeparator;
        this.beefCheckbox = beefCheckbox;
        this.beefPorkLayout = beefPorkLayout;
        this.beefText = beefText;
        this.changeFoodPreferences = changeFoodPreferences;
        this.changeFoodPreferencesArrow = changeFoodPreferencesArrow;
        this.changeLanguage = changeLanguage;
        this.changeLanguageLayout = changeLanguageLayout;
        this.disclaimer = disclaimer;
        this.downloadImagePackages = downloadImagePackages;
        this.eeaConsent = eeaConsent;
        this.ivDownloadImagePackagesChecked = ivDownloadImagePackagesChecked;
        this.ketoPhaseSeparator = ketoPhaseSeparator;
        this.lpsEnabled = lpsEnabled;
        this.lpsText = lpsText;
        this.mksEnabled = mksEnabled;
        this.mksText = mksText;
        this.notificationRecipeOfDay = notificationRecipeOfDay;
        this.notificationsCheckbox = notificationsCheckbox;
        this.porkCheckbox = porkCheckbox;
        this.porkText = porkText;
        this.premiumBlock = premiumBlock;
        this.privacy = privacy;
        this.removeAds = removeAds;
        this.removePlannedMenu = removePlannedMenu;
        // The only field whose name differs from its parameter: rlAppInfoInKnowHow, slot 25,
        // becomes appInfoLayout.
        this.appInfoLayout = rlAppInfoInKnowHow;
        this.rlKetoPhase = rlKetoPhase;
        this.rlRemoveAds = rlRemoveAds;
        this.rlRemovePlannedMenu = rlRemovePlannedMenu;
        this.rlSound = rlSound;
        this.separator5 = separator5;
        this.separatorChangeLanguage = separatorChangeLanguage;
        this.separatorEea = separatorEea;
        this.soundCheckbox = soundCheckbox;
        this.storagePermissionLayout = storagePermissionLayout;
        this.terms = terms;
        this.tvKetoPhase = tvKetoPhase;
        this.tvTimeNotification = tvTimeNotification;
        this.upgradeToPremium = upgradeToPremium;
        this.voiceCommands = voiceCommands;
        this.voiceCommandsCheckbox = voiceCommandsCheckbox;
    }

}
