/*
 * Shows one event item together with the user's own note about it, and keeps that note saved.
 * onCreate reads the EventData passed under the "item" intent extra, fills the header, dates and
 * place views, and colours the bars red-style for a cancelled item; the place comes from the
 * nearest ancestor whose render type is a tab. The note editor controls whether the share menu
 * item is visible, the share action builds a plain-text message from the item, its dates, place
 * and note, and onPause writes the note back through DatabaseService and logs whether it was empty
 * or filled.
 */
package cz.dalrodor.eventlist.core.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.framework.util.DisplayUtils;
import cz.dalrodor.eventlist.vpp2018.R;

import java.sql.SQLException;

public class DetailLectureNoteActivity extends MenuActivity {
    /**
     * Stays null until onCreateOptionsMenu runs; the text watcher added there shows or hides it on
     * each edit.
     */
    MenuItem actionShare;
    @BindView(R.id.item_header)
    LinearLayout itemHeader;
    @BindView(R.id.item_text)
    TextView itemText;
    @BindView(R.id.item_dates)
    TextView itemDates;
    @BindView(R.id.item_place)
    TextView itemPlace;
    @BindView(R.id.item_place_container)
    View placeContainer;
    @BindView(R.id.item_dates_container)
    View datesContainer;
    @BindView(R.id.item_cancelled)
    LinearLayout itemCancelled;
    /**
     * The item read from the intent in onCreate; onResume, onPause and saveNote all read it, which
     * relies on onCreate having run first.
     */
    EventData eventData;
    @BindView(R.id.textNote)
    EditText editTextNote;
    @BindView(R.id.img_clear_button)
    ImageView clearImageButton;

    @Override
    protected void onStart() {
        super.onStart();

        // Replaces the default window transition with a cross-fade each time the activity becomes
        // visible.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @Override
    public int getContentView() {
        return cz.dalrodor.eventlist.core.R.layout.activity_layout_detail_lecture_note;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry an EventData under "item"; with no extras at all getExtras()
        // returns null and this line throws.
        eventData = (EventData) getIntent().getExtras().get("item");

        editTextNote.setText(eventData.getUserNote());

        eventlistApplication.getEvent();

        // For a removed item bgColor is overwritten with the cancel colour, otherwise it keeps the
        // value it already had; the action bar, status bar and header below all use it.
        if (eventData.isRemoved()) {
            bgColor = ContextCompat.getColor(this, cz.dalrodor.eventlist.core.R.color.colorCancelBackground);
            itemCancelled.setBackgroundColor(bgColor);
            itemCancelled.setVisibility(View.VISIBLE);
        } else {
            itemCancelled.setVisibility(View.GONE);
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(bgColor));

        Window window = getWindow();
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor((bgColor));
        }

        itemText.setText(Html.fromHtml(eventData.getLongText1()));

        // Both dates must be set, though only the first is formatted. The result reads "<long
        // date> - <short text 1> - <short text 2>", leaving out a missing short text.
        // Concatenating a Spanned keeps only its plain text, so "<b>9:00</b>" shows as "9:00".
        if (eventData.getDateValue1() != null && eventData.getDateValue2() != null) {

            String text1 = eventData.getShortText1();
            String text2 = eventData.getShortText2();

            String when = DateFormat.getLongDateFormat(getApplicationContext()).format(eventData.getDateValue1());
            when += (text1 != null ? " - " + Html.fromHtml(text1) : "") + (text2 != null ? " - " + Html.fromHtml(text2) : "");

            itemDates.setText(when);
        } else {
            // Without both own dates the item borrows its parent's first date and short texts,
            // formatted the same way; if the parent lacks them too, the whole dates row is hidden.
            if (eventData.getParent() != null && eventData.getParent().getDateValue1() != null && eventData.getParent().getDateValue2() != null) {

                String text1 = eventData.getParent().getShortText1();
                String text2 = eventData.getParent().getShortText2();

                String when = DateFormat.getLongDateFormat(getApplicationContext()).format(eventData.getParent().getDateValue1());
                when += (text1 != null ? " - " + Html.fromHtml(text1) : "") + (text2 != null ? " - " + Html.fromHtml(text2) : "");

                itemDates.setText(when);
            } else {
                datesContainer.setVisibility(View.GONE);
            }
        }

        // Example: for note, lecture, tab, parent starts at the lecture, which is not a tab, so
        // the loop steps to the tab, reloads it by id and stops. If a query throws, the unreloaded
        // reference is kept; if no tab is reached parent ends null.
        EventData parent = eventData.getParent();

        // Walk up to the enclosing tab, reloading each ancestor from the database
        while ((parent != null) && !EventDataRenderType.RENDER_TAB.equals(parent.getEventDataRenderType())) {
            parent = parent.getParent();
            if (parent == null) {
                break;
            }

            try {
                parent = Database.getInstance().getDao(EventData.class).queryForId(parent.getId());
            } catch (SQLException e) {
            }
        }

        // The place is the tab's first short text rendered from HTML; no tab or no text hides the
        // place row.
        if ((parent != null) && (parent.getShortText1() != null)) {
            itemPlace.setText(Html.fromHtml(parent.getShortText1()));
        } else {
            placeContainer.setVisibility(View.GONE);
        }

        itemHeader.setBackgroundColor(bgColor);

        // Clearing sets the text to null, which the EditText shows as empty; the watcher then
        // hides the share item and the next save stores the note as null.
        clearImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextNote.setText(null);
            }
        });
    }

    @Override
    protected void onResume() {

        // The title marks a removed item as cancelled, otherwise it is the note-detail title; the
        // subtitle is the same in both cases.
        if (eventData.isRemoved()) {
            toolbar.setTitle(cz.dalrodor.eventlist.core.R.string.text_item_cancelled);
        } else {
            toolbar.setTitle(cz.dalrodor.eventlist.core.R.string.activity_title_detail_lecture_note);
        }

        toolbar.setSubtitle(cz.dalrodor.eventlist.core.R.string.activity_subtitle_detail_lecture);

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Saving on every pause stores the note whenever the user leaves the screen or it is
        // covered.
        saveNote();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_detail_lecture_note, menu);

        actionShare = menu.findItem(cz.dalrodor.eventlist.core.R.id.action_share);

        // Share starts hidden when the note is empty or only whitespace; the watcher below
        // re-checks the same trimmed-length rule on each edit.
        if (editTextNote.getText() == null || editTextNote.getText().toString().trim().length() < 1) {
            actionShare.setVisible(false);
        }

        editTextNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.toString().trim().length() >= 1) {
                    actionShare.setVisible(true);
                } else {
                    actionShare.setVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Reads the same extra as onCreate; item supplies the long text and the ancestor walk,
        // while eventData supplies the dates.
        EventData item = (EventData) getIntent().getExtras().get("item");

        int id = menuItem.getItemId();

        if (id == cz.dalrodor.eventlist.core.R.id.action_home) {
            ActivityUtils.showHome(this);
        } else if (id == cz.dalrodor.eventlist.core.R.id.action_share) {

            DisplayUtils.hideKeyboard(this);

            // Parts are joined with " \r\n ", and the note after a blank line, each separator only
            // when text precedes it. Example: long text "Intro", place "Hall A", note "Bring
            // laptop" and no dates give "Intro \r\n Hall A \r\n \r\n Bring laptop".
            String shareText = item.getLongText1();

            if (eventData.getDateValue1() != null && eventData.getDateValue2() != null) {

                String text1 = eventData.getShortText1();
                String text2 = eventData.getShortText2();

                String when = DateFormat.getLongDateFormat(getApplicationContext()).format(eventData.getDateValue1());
                when += (text1 != null ? " - " + Html.fromHtml(text1) : "") + (text2 != null ? " - " + Html.fromHtml(text2) : "");

                shareText += (shareText.length() > 0 ? " \r\n " : "") + when;
            }

            EventData parent = item.getParent();

            // Walk up to the enclosing tab, reloading each ancestor from the database
            while ((parent != null) && !EventDataRenderType.RENDER_TAB.equals(parent.getEventDataRenderType())) {
                parent = parent.getParent();
                if (parent == null) {
                    break;
                }

                try {
                    parent = Database.getInstance().getDao(EventData.class).queryForId(parent.getId());
                } catch (SQLException e) {
                }
            }

            if ((parent != null) && (parent.getShortText1() != null)) {

                shareText += (shareText.length() > 0 ? " \r\n " : "") + parent.getShortText1();

            }

            if (editTextNote.getText() != null && editTextNote.getText().toString().trim().length() > 0) {
                shareText += (shareText.length() > 0 ? " \r\n \r\n " : "") + editTextNote.getText();
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The subject is the title of the current event held by the application object.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, eventlistApplication.getEvent().getTitle());
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setType("text/plain");

            showShareDialog(shareIntent);
        }

        // Both handled cases still fall through to the superclass, and its result is what is
        // returned.
        return super.onOptionsItemSelected(menuItem);
    }

    private void showShareDialog(Intent shareIntent) {
        // Wraps the send intent in a chooser so the user picks the target app each time.
        startActivity(Intent.createChooser(shareIntent, getString(cz.dalrodor.eventlist.core.R.string.action_lecture_share)));
    }

    private void saveNote() {

        // Whitespace-only notes are stored as null. Example: "  " trims to length 0, so the note
        // becomes null and the event is tagged "empty"; "ok" is kept and tagged "filled".
        eventData.setUserNote(editTextNote.getText().toString());

        if ((eventData.getUserNote() != null) && (eventData.getUserNote().trim().length() < 1)) {

            eventData.setUserNote(null);

            Bundle params = new Bundle();
            // Every save logs a "note" event with the item id and long text, whether or not the
            // note changed.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, eventData.getId().toString());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, eventData.getLongText1());
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "empty");
            activityFA.logEvent("note", params);

        } else {

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, eventData.getId().toString());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, eventData.getLongText1());
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "filled");
            activityFA.logEvent("note", params);

        }

        // The item, with its note already normalised above, is handed to DatabaseService for
        // persisting.
        DatabaseService.startActionUpdateEventNote(this, eventData);

    }

}
