/*
 * Acts as the launch screen for an event. It shows the event's images, title, location, dates and
 * partner list, then either asks for an access token or moves straight on. onCreate reads the
 * event from the application, starts a partner load whose results come back through two EventBus
 * events, and decides whether the token prompt is needed. Entry leads to startOrLoadEvent, which
 * either opens MainActivity at once or starts a full sync. A broadcast announcing that the sync
 * has finished then opens MainActivity through syncBroadcastReceiver.
 */
package cz.dalrodor.eventlist.core.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEventPartners;
import cz.dalrodor.eventlist.core.eventbus.SuccessLoadEventPartners;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.service.LoadService;
import cz.dalrodor.eventlist.core.ui.view.PartnersView;
import cz.dalrodor.eventlist.core.utils.SyncActions;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;
import cz.dalrodor.eventlist.framework.util.DisplayUtils;
import cz.dalrodor.eventlist.vpp2018.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoadActivity extends AppCompatActivity {

    /**
     * Static so every instance listens for the same full-sync-finished action.
     */
    private static IntentFilter syncIntentFilter = new IntentFilter(SyncActions.ACTION_SYNC_EVENT_FULL_FINISHED);
    Activity ctx;
    protected SharedPreferences preferences;
    LayoutInflater inflater;
    IEventlistApplication eventlistApplication;

    @BindView(R.id.panel_partners)
    PartnersView partnersView;
    @BindView(R.id.load_event_image)
    NetworkImageView eventImage;
    @BindView(R.id.load_logo_image)
    NetworkImageView logoImage;
    @BindView(R.id.load_text_event_title)
    TextView eventTitle;
    @BindView(R.id.load_text_event_location)
    TextView eventLocation;
    @BindView(R.id.load_text_event_date)
    TextView eventDate;
    @BindView(R.id.load_password_switcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.load_password_layout)
    TextInputLayout tokenEditLayout;
    @BindView(R.id.load_token)
    EditText tokenEditText;
    @BindView(R.id.load_enter_button)
    Button enterButton;
    /**
     * Expected token, taken from the event customization; stays null when the event has none.
     */
    private String token;

    @BindString(R.string.text_incorrect_token_error)
    String loadIncorrectTokenError;
    @BindString(R.string.event_server)
    protected String eventServer;

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = LoadActivity.this;
        inflater = getLayoutInflater();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        eventlistApplication = (IEventlistApplication) getApplicationContext();

        // The layout must be set before ButterKnife.bind, which looks the bound views up in the
        // window's view tree.
        setContentView(cz.dalrodor.eventlist.core.R.layout.activity_load);

        ProgressBar progressBar = (ProgressBar) findViewById(cz.dalrodor.eventlist.core.R.id.load_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, cz.dalrodor.eventlist.core.R.color.colorProgressCircular), PorterDuff.Mode.SRC_IN);

        ButterKnife.bind(LoadActivity.this);
        EventBus.getDefault().register(this);
        // Registered once for the life of the screen and only for senders holding the app's own
        // signature permission, so another app cannot skip the token prompt.
        registerReceiver(syncBroadcastReceiver, syncIntentFilter, getPackageName() + ".permission.SYNC", null);

        // Without even a short event record there is nothing to show, so the screen finishes at
        // once.
        final Event event = eventlistApplication.getEventOrShort();
        if (event != null) {
            eventlistApplication.setLocale();

            // Partner results arrive later through the SuccessLoadEventPartners subscriber below.
            LoadService.startActionLoadPartners(getApplicationContext(), event.getCode());

            int bgColor;
            // The nested event colors take precedence over the flat background color. If neither
            // is set the status bar keeps its default, and a color string Color.parseColor cannot
            // read throws.
            if (event.getEventCustomization().getEventColors() != null && event.getEventCustomization().getEventColors().getEventBGColor1() != null) {
                bgColor = Color.parseColor(event.getEventCustomization().getEventColors().getEventBGColor1());
                Window window = getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(bgColor);
                }
            } else if (event.getEventCustomization().getEventBGColor1() != null) {
                bgColor = Color.parseColor(event.getEventCustomization().getEventBGColor1());
                Window window = getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(bgColor);
                }
            }

            if (event.getEventImage() != null && event.getEventImage().getResourcePath() != null) {
                String imagePath = event.getEventImage().getResourcePath();
                // Resource paths are relative and get the event_server string as prefix.
                String imageUrl = eventServer + imagePath;
                eventImage.setImageUrl(imageUrl, eventlistApplication.getImageLoader());
            }
            if (event.getEventCustomizationMobile().getLogoImage() != null && event.getEventCustomizationMobile().getLogoImage().getResourcePath() != null) {
                String imagePath = event.getEventCustomizationMobile().getLogoImage().getResourcePath();
                String imageUrl = eventServer + imagePath;
                logoImage.setImageUrl(imageUrl, eventlistApplication.getImageLoader());
            }

            eventTitle.setText(event.getTitle());
            eventLocation.setText(event.getLocation());

            String dateFrom = DateFormat.getDateFormat(getApplicationContext()).format(event.getEventDateFrom());
            String dateTill = DateFormat.getDateFormat(getApplicationContext()).format(event.getEventDateTill());

            // A range is shown only when the start is strictly before the end; equal dates, or a
            // start after the end, show just the start date.
            if (event.getEventDateFrom().before(event.getEventDateTill())) {
                eventDate.setText(dateFrom + " - " + dateTill);
            } else {
                eventDate.setText(dateFrom);
            }

            // A token in either the flat field or the nested security object turns on the prompt,
            // and the nested one wins when both exist.
            if (event.getEventCustomization().getEventSecurityToken() != null ||
                    (event.getEventCustomization().getEventSecurity() != null && event.getEventCustomization().getEventSecurity().getSecurityToken() != null)) {
                viewSwitcher.setDisplayedChild(0);
                token = event.getEventCustomization().getEventSecurityToken();
                if (event.getEventCustomization().getEventSecurity() != null && event.getEventCustomization().getEventSecurity().getSecurityToken() != null) {
                    token = event.getEventCustomization().getEventSecurity().getSecurityToken();
                }

                // Remembering defaults to true, so a previously saved password that equals the
                // current token skips the prompt; a changed token brings it back.
                Boolean rememberPassword = preferences.getBoolean("pref_event_remember_password", Boolean.TRUE);
                String eventPassword = preferences.getString("pref_event_password", null);
                if (rememberPassword && token.equals(eventPassword)) {
                    viewSwitcher.setDisplayedChild(1);
                    startOrLoadEvent();
                } else {
                    tokenEditText.clearFocus();

                    tokenEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                            // Both the IME Done action and a hardware Enter key check the token.
                            // Returning false leaves the event unconsumed, so the keyboard still
                            // runs its own handling.
                            if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                                checkToken(event, rememberPassword);
                            }
                            return false;
                        }
                    });
                    enterButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkToken(event, rememberPassword);
                        }
                    });

                }
            } else {
                startOrLoadEvent();

            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(syncBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            //nezaregistrovany receiver
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The full event (getEvent, unlike getEventOrShort) decides the path: if it is already there
     * MainActivity opens now. Otherwise switcher child 1 is shown and a sync starts, and its
     * finish broadcast opens MainActivity.
     */
    private void startOrLoadEvent() {
        Event event = eventlistApplication.getEvent();
        if (event != null) {
            startMainActivity();
        } else {
            viewSwitcher.setDisplayedChild(1);
            SyncUtils.syncEvent(LoadActivity.this, true);
        }
    }

    private void checkToken(Event event, boolean rememberPassword) {
        DisplayUtils.hideKeyboard(ctx);
        // The comparison is exact and case-sensitive, with no trimming of the typed text.
        if (token.equals(tokenEditText.getText().toString())) {
            if (rememberPassword) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("pref_event_password", tokenEditText.getText().toString());
                // commit writes synchronously, so the password is stored before the event is
                // opened.
                editor.commit();
            }
            startOrLoadEvent();
        } else {
            // A wrong token only shows the error; the prompt stays so the user can try again.
            tokenEditLayout.setError(loadIncorrectTokenError);
        }
    }
    //<editor-fold desc="EventBus methods">
    @Subscribe
    public void onEvent(SuccessLoadEventPartners successEvent) {
        // The partners are stored for the event only when both the loaded data and the event are
        // present; a null in either drops the result.
        final Event event = eventlistApplication.getEventOrShort();
        if (successEvent.getData() != null && event != null) {
            DatabaseService.startActionUpdatePartners(getApplicationContext(), event, successEvent.getData());
        }
    }


    @Subscribe
    public void onEvent(final DatabaseSaveEventPartners databaseEvent) {
        if (databaseEvent != null && databaseEvent.getData() != null) {
            // A subscriber with the default thread mode runs on the posting thread, so the view
            // update is moved to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    partnersView.fillPartners(databaseEvent.getData());
                }
            });
        }
    }
    //</editor-fold>

    private void startMainActivity() {
        Intent intent = new Intent(LoadActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so Back in MainActivity does not
        // return to the token prompt.
        finish();
    }

    /**
     * Created with the instance, so it already exists when onCreate registers it and when
     * onDestroy unregisters it.
     */
    private BroadcastReceiver syncBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startMainActivity();
        }
    };
}
