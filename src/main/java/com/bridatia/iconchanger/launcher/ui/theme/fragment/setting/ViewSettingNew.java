/*
 * Builds the settings list in code: a "custom launcher" card, an optional native ad, a "more" card
 * and a bottom spacer, all sized as fractions of the screen width. Row taps go to onItemClick,
 * which handles links and dialogs at once. Launcher screens are deferred: the row id is stored,
 * the host SettingResult is asked to run its check or ad, and the host later calls action() to
 * open the screen. The badge switch goes through onSwitchChange, which needs the notification
 * service running before it saves the choice.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.dialog.RateDialog;
import com.bridatia.iconchanger.launcher.service.MyServiceNotification;
import com.bridatia.iconchanger.launcher.ui.custom.ViewItem;
import com.bridatia.iconchanger.launcher.ui.hideapp.ActivityHideApp;
import com.bridatia.iconchanger.launcher.ui.label.ActivityChangeLabel;
import com.bridatia.iconchanger.launcher.ui.layout.ActivityChangeLayout;
import com.bridatia.iconchanger.launcher.ui.library.ActivityChangeLibrary;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityGoPremium;
import com.bridatia.iconchanger.launcher.ui.theme.SettingResult;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.CheckUtils;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.SetDefaultLauncher;
import com.welnotix.remiads.nativenew.ViewNative;
import com.welnotix.remiads.utils.RmSave;

public class ViewSettingNew extends LinearLayout implements ViewItem.SwitchListener {
    /**
     * Last deferred row id, matched against title string ids; it stays 0 until such a row is
     * tapped, so an earlier action() opens nothing.
     */
    private int idAction;
    private SettingResult settingResult;
    /**
     * The only row with a switch instead of an arrow; updateNotification flips it.
     */
    private final ViewItem vBadger;

    public void setSettingResult(SettingResult settingResult) {
        this.settingResult = settingResult;
    }

    public ViewSettingNew(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        // Side margin of each card, e.g. 1080 / 25 = 43 px on a 1080 px wide screen.
        int padding = w / 25;
        initTitle(R.string.custom_launcher);
        LinearLayout layoutCustom = new LinearLayout(context);
        layoutCustom.setBackground(OtherUtils.bgLayout(context, Color.WHITE));
        layoutCustom.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, padding, 0);
        addView(layoutCustom, params);

        addItem(true, layoutCustom, R.drawable.ic_default, R.string.make_default);
        addItem(true, layoutCustom, R.drawable.ic_layout, R.string.layout);
        addItem(true, layoutCustom, R.drawable.ic_text, R.string.change_label);
        addItem(true,layoutCustom, R.drawable.ic_library, R.string.app_library);
        addItem(true,layoutCustom, R.drawable.ic_hidden, R.string.hidden_apps);
        // The premium row's label, and so the id onItemClick sees, depends on the paid flag:
        // go_premium opens the purchase screen, cancel_premium opens unsubscribe.
        if (!RmSave.getPay(context)){
            addItem(true,layoutCustom, R.drawable.ic_premium, R.string.go_premium);
        }else {
            addItem(true,layoutCustom, R.drawable.ic_premium, R.string.cancel_premium);
        }
        vBadger = new ViewItem(getContext());
        vBadger.setItem(R.drawable.ic_badge, R.string.notification_badges);
        // Same row height as addItem, 14% of width, e.g. 151 px at 1080 px.
        layoutCustom.addView(vBadger, ViewGroup.LayoutParams.MATCH_PARENT, 14 * w / 100);
        vBadger.addSwitch(this, MyShare.enableBadges(context));
        // The native ad view sits between the two cards and is added only when the paid flag is
        // false.
        if (!RmSave.getPay(context)){
            ViewNative viewNative = new ViewNative(context);
            LinearLayout.LayoutParams native_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            native_params.setMargins(w / 50, w / 50, w / 50, 0);
            addView(viewNative, native_params);
        }

        initTitle(R.string.more);
        LinearLayout layoutMore = new LinearLayout(context);
        layoutMore.setBackground(OtherUtils.bgLayout(context, Color.WHITE));
        layoutMore.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(padding, 0, padding, 0);
        addView(layoutMore, params2);

        addItem(true, layoutMore, R.drawable.ic_star, R.string.rate_star);
        addItem(true, layoutMore, R.drawable.ic_download_setting, R.string.download_other_app);
        addItem(true,layoutMore, R.drawable.ic_guide, R.string.how_to_use);
        addItem(true, layoutMore, R.drawable.ic_policy, R.string.policy);
        addItem(true,layoutMore, R.drawable.ic_facebook, R.string.face);
        // The last row passes false so no divider is drawn below the card's final item.
        addItem(false,layoutMore,R.drawable.ic_insta, R.string.insta);

        // Empty bottom spacer of width / 7 (154 px at 1080) so the last card can scroll clear of
        // anything overlaying the bottom.
        addView(new View(context),ViewGroup.LayoutParams.MATCH_PARENT, w / 7);
    }

    private void initTitle(int title_id) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        TextM title = new TextM(getContext());
        title.setTextColor(Color.parseColor("#959595"));
        title.setPadding(w / 25, w / 22, w / 25, w / 50);
        title.setText(title_id);
        // Text size in raw pixels at 3.7% of width, e.g. 3.7 * 1080 / 100 = 39.96 px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.7f * w / 100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, w / 50, 0, w / 50);
        addView(title, params);
    }

    /**
     * Adds an arrow row of 14% width height to the given card and, when line is true, a 1 px grey
     * divider under it. onItemClick switches on the row's id against title string ids, so each
     * row's id must equal the title resource passed here.
     */
    private void addItem(boolean line, LinearLayout linearLayout, int icon, int title) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        ViewItem view_setting = new ViewItem(getContext());
        view_setting.setItem(icon, title);
        view_setting.addNext();
        linearLayout.addView(view_setting, ViewGroup.LayoutParams.MATCH_PARENT, 14 * w / 100);
        view_setting.setOnClickListener(this::onItemClick);
        if (line){
            int padding = w / 45;
            // The divider starts past the icon column, e.g. at 1080 px: padding 24, so 96 + 97 =
            // 193 px from the left.
            int left = 4 * padding + 9 * w / 100;
            View view = new View(getContext());
            view.setBackgroundColor(Color.parseColor("#959595"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(left, 0, 0 , 0);
            linearLayout.addView(view, params);
        }
    }

    /**
     * Rows with an immediate effect are handled in the outer switch. Any other id falls to
     * default, where the four launcher screens wait for the host. settingResult must be set before
     * such a tap.
     */
    private void onItemClick(View view) {
        switch (view.getId()) {
            case R.string.cancel_premium:
                ActionUtils.openUnsubscribe(getContext());
                break;
            case R.string.download_other_app:
                ActionUtils.openOtherApps(getContext());
                break;
            case R.string.face:
                ActionUtils.openFacebook(view.getContext());
                break;
            case R.string.go_premium:
                getContext().startActivity(new Intent(getContext(), ActivityGoPremium.class));
                break;
            case R.string.how_to_use:
                OtherUtils.openLink(view.getContext(), "https://guide.example/2022/10/how-to-use.html");
                break;
            case R.string.insta:
                ActionUtils.openInstagram(view.getContext());
                break;
            case R.string.make_default:
                // Casts the context to Activity, so this view must be created with an Activity
                // context.
                new SetDefaultLauncher((Activity) getContext()).launchHomeOrClearDefaultsDialog();
                break;
            case R.string.policy:
                OtherUtils.openLink(view.getContext(), "https://guide.example/2022/10/privacy-policy.html");
                break;
            case R.string.rate_star:
                new RateDialog(getContext()).show();
                break;
            default:
                // remembered so action() can open the screen once the host is done
                idAction = view.getId();
                switch (view.getId()) {
                    case R.string.app_library:
                    case R.string.change_label:
                    case R.string.hidden_apps:
                        // These three rows ask the host to check the home activity, and layout
                        // asks it to show an ad. In each case the host later calls action() to
                        // open the screen stored in idAction.
                        settingResult.checkActivityHome();
                        break;
                    case R.string.layout:
                        settingResult.showAds();
                        break;
                }
                break;
        }
    }

    @Override
    public void onSwitchChange(ViewItem view_setting_result, boolean isEnable) {
        if (!CheckUtils.isNotificationServiceRunning(getContext())) {
            vBadger.setStatus(false);
            settingResult.onRequestServiceNotification();
        } else {
            MyShare.putEnableBadges(getContext(), isEnable);
            if (!isEnable) {
                Intent i = new Intent("com.bridatia.iconchanger.launcher.change_notification");
                i.putExtra("action_data", 2);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
            } else {
                Intent intent = new Intent(getContext(), MyServiceNotification.class);
                intent.putExtra("data_id_notification", 6);
                getContext().startService(intent);
            }
        }
    }

    /**
     * Run when the service state may have changed; if the service is running it turns the switch
     * on and replays onSwitchChange(true), which saves the choice and starts the service.
     */
    public void updateNotification() {
        if (CheckUtils.isNotificationServiceRunning(getContext())){
            vBadger.setStatus(true);
            onSwitchChange(vBadger, true);
        }else {
            vBadger.setStatus(false);
        }
    }

    /**
     * Opens the screen for the row stored by onItemClick; any other idAction, including the
     * initial 0, does nothing.
     */
    public void action(){
        switch (idAction) {
            case R.string.app_library -> getContext().startActivity(new Intent(getContext(), ActivityChangeLibrary.class));
            case R.string.change_label -> getContext().startActivity(new Intent(getContext(), ActivityChangeLabel.class));
            case R.string.hidden_apps -> getContext().startActivity(new Intent(getContext(), ActivityHideApp.class));
            case R.string.layout -> getContext().startActivity(new Intent(getContext(), ActivityChangeLayout.class));
        }
    }


}
