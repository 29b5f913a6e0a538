/*
 * Shows the splash screen, then decides where the app goes next. onCreate tints the window and
 * status bar with the stored event's background color, and onResume spins the logo once. When the
 * spin ends, initContent either goes to the home screen or to LoadActivity. If no event is stored
 * yet, it starts an event sync when online. The sync-finished broadcast then reaches
 * syncBroadcastReceiver, which fades the background to the event's color and opens LoadActivity.
 * The receiver is registered in onCreate and unregistered in onDestroy, so it lives exactly as
 * long as this screen.
 */
package cz.dalrodor.eventlist.core.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.BlankActivity;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.SnackUtils;
import cz.dalrodor.eventlist.core.utils.SyncActions;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;

import java.sql.SQLException;

public class SplashActivity extends BlankActivity {

    /**
     * Static and shared by every instance; it lets through only the sync-finished action, so other
     * broadcasts never reach the receiver.
     */
    private static IntentFilter syncIntentFilter = new IntentFilter(SyncActions.ACTION_SYNC_EVENT_FINISHED);

    /**
     * Cast from the application context at the very start of onCreate; every other method reads
     * it, so none may run before that assignment.
     */
    IEventlistApplication eventlistApplication;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_splash;
    }

    @Override
    protected int getDelayOnStart() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fades in over the previous screen instead of using the default slide.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Routes by the stored event. An event with no security token goes home. With a token it goes
     * home only if remembering is on and the saved password equals the token. For example, token
     * "abc" with saved "abc" goes home, but on a fresh install the saved password defaults to null
     * and it goes to LoadActivity. With no event, it syncs or offers a retry.
     */
    protected void initContent() throws SQLException {
        Event event = eventlistApplication.getEvent();
        if (event != null) {
            if (event.getEventCustomization().getEventSecurityToken() != null) {
                String token = event.getEventCustomization().getEventSecurityToken();
                Boolean rememberPassword = preferences.getBoolean("pref_event_remember_password", true);
                String eventPassword = preferences.getString("pref_event_password", null);
                // token.equals(null) is false, so a missing saved password always means
                // LoadActivity; turning remembering off forces it even when the password matches.
                if (rememberPassword && token.equals(eventPassword)) {
                    startMainActivity();
                } else {
                    startLoadActivity();
                }
            } else {
                startMainActivity();
            }
        } else {
            if (NetworkUtil.isConnected(this)) {
                // Nothing navigates here; the finished sync's broadcast drives startLoadActivity
                // through syncBroadcastReceiver.
                SyncUtils.syncEvent(this, false);
            } else {
                // Offline with no event, the snackbar's action restarts this screen with the same
                // intent, so the whole check (and sync, if now online) runs again.
                Snackbar noInternetSnackbar = SnackUtils.getNoInternetSnackbar(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
                noInternetSnackbar.show();
            }
        }
    }

    /**
     * Window setup runs before super.onCreate because requestFeature is only allowed before
     * content is set on the window.
     */
    protected void onCreate(Bundle savedInstanceState) {
        eventlistApplication = (IEventlistApplication) getApplicationContext();
        // Default color unless the event supplies its own; Color.parseColor throws
        // IllegalArgumentException on a malformed color string.
        int bgColor = ContextCompat.getColor(this, R.color.colorIconOn);
        Event event = eventlistApplication.getEvent();
        if (event != null) {
            if (event.getEventCustomization().getEventBGColor1() != null) {
                bgColor = Color.parseColor(event.getEventCustomization().getEventBGColor1());
            }
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.requestFeature(Window.FEATURE_ACTION_BAR);
        // setStatusBarColor exists only from API 21 (Lollipop); older devices get just the tinted
        // background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(bgColor);
        }
        View view = getWindow().getDecorView();
        // Setting a plain color here leaves a ColorDrawable background, which startLoadActivity
        // later casts to read the starting color of its fade.
        view.setBackgroundColor(bgColor);
        super.onCreate(savedInstanceState);
        // Once for the life of the screen, and only from holders of the app's signature permission.
        registerReceiver(syncBroadcastReceiver, syncIntentFilter, getPackageName() + ".permission.SYNC", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the lookup and animation until after onResume returns, so the logo view
        // is already in place. It runs on every resume, so returning to this screen repeats the
        // spin and the routing.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                View v = findViewById(R.id.splash_logo);
                // One full turn around the vertical axis in 1.5 s, with no repeat, eased at both
                // ends.
                ObjectAnimator animation = ObjectAnimator.ofFloat(v, "rotationY", 0, 360);
                animation.setDuration(1500);
                animation.setRepeatCount(0);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            // Routing waits for the spin to finish; if reading the event fails,
                            // the trace is printed and the splash stays on screen.
                            initContent();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });

                animation.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; both happen once per activity instance.
        unregisterReceiver(syncBroadcastReceiver);
        super.onDestroy();
    }

    private void startMainActivity() {
        ActivityUtils.showHome(this);
        // Finishing removes the splash so Back from home does not return to it.
        finish();
    }

    /**
     * Fades the background and status bar from their current color to the event's first background
     * color over 1 s, then opens LoadActivity and finishes. This color comes from the short
     * event's color set, unlike onCreate, which reads it from the full event's customization.
     */
    private void startLoadActivity() {
        int bgColor = ContextCompat.getColor(this, R.color.colorIconOn);
        Event event = eventlistApplication.getEventShort();
        if (event != null) {
            if (event.getEventCustomization() != null && event.getEventCustomization().getEventColors() != null) {
                if (event.getEventCustomization().getEventColors().getEventBGColor1() != null) {
                    bgColor = Color.parseColor(event.getEventCustomization().getEventColors().getEventBGColor1());
                }
            }
        }
        final Window window = getWindow();
        final View decorView = window.getDecorView();
        ValueAnimator anim = new ValueAnimator();
        // ArgbEvaluator blends each channel between the two ARGB ints, so the window shifts
        // gradually instead of jumping.
        anim.setIntValues(((ColorDrawable)decorView.getBackground()).getColor(), bgColor);
        anim.setEvaluator(new ArgbEvaluator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                decorView.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor((Integer) valueAnimator.getAnimatedValue());
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The locale is applied before LoadActivity starts, so that screen comes up in the
                // event's language when one is set.
                Event event = eventlistApplication.getEventOrShort();
                if(event != null && event.getEventLanguageType() != null) {
                    eventlistApplication.setLocale();
                }
                Intent startLoadIntent = new Intent(SplashActivity.this, LoadActivity.class);
                startActivity(startLoadIntent);
                finish();
            }
        });
        anim.setDuration(1000);
        anim.start();
    }

    // BroadcastReceivers ----------------------------------------------------------------------------------------------------

    private BroadcastReceiver syncBroadcastReceiver = new BroadcastReceiver() {
        // Any sync-finished broadcast leads to LoadActivity; the intent's contents are not
        // examined.
        @Override
        public void onReceive(Context context, Intent intent) {
            startLoadActivity();
        }
    };
}
