/*
 * Renders one programme entry (EventData) as a list row for LectureListAdapter and lets the user
 * mark it as a favorite. The constructor looks up the child views once. bind then works out
 * colors, icon visibility, background, text lines and tag bars from three sources: the item, the
 * adapter's modes (my-programme, single-item, search query) and the event's customization. Most
 * views get an explicit visible or gone state on each bind because the holder is reused across
 * rows. The star click handler writes the new favorite flag to the item and its children, logs it
 * to Firebase Analytics and hands the item to DatabaseService. isChild and getHolderItem expose
 * what the last bind left behind.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.adapter.LectureListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.utils.SnackUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventDataTag;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;
import cz.dalrodor.eventlist.framework.util.DisplayUtils;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class LectureItemViewHolder extends RecyclerDeletableItemViewHolder<EventData> {

    /**
     * Rotation in degrees of the expand arrow: 0 for a collapsed block, 90 for an expanded one.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 90f;

    View itemView;
    LectureListAdapter adapter;

    LinearLayout itemCancelled;
    LinearLayout holderBackground;

    TextView shorttext1, shorttext2, longtext1, longtext2, tagstext;

    /**
     * True only when the last bound item is drawn nested under a block parent that is itself in
     * the adapter's list; read through isChild.
     */
    boolean child = false;
    /**
     * Accent color for the top text line, the note icon and an active star; taken from the event's
     * first background color or the default icon color, and recomputed on each bind.
     */
    int mainColorOn;
    /**
     * Color of search-match spans, resolved once here rather than on every bind.
     */
    int hlColor;

    public ImageView iconClock, iconNote, iconStar, iconAlarm, iconExpand, iconCollision;
    private LinearLayout tags;

    private EventData holderItem;
    IEventlistApplication eventlistApplication;
    Context context;

    /**
     * Id of the row background view handed to the deletable-row superclass; it is the same view
     * whose color bind changes.
     */
    @Override
    public int getListItemResourceID()
    {
        return R.id.holder_background;
    }

    @Override
    public int getUndoButtonResourceID()
    {
        return R.id.undo_button;
    }

    public LectureItemViewHolder(View itemView, LectureListAdapter adapter) {
        super(itemView);
        this.itemView = itemView;
        this.adapter = adapter;

        shorttext1 = (TextView) itemView.findViewById(R.id.shorttext1_textview);
        shorttext2 = (TextView) itemView.findViewById(R.id.shorttext2_textview);
        longtext1 = (TextView) itemView.findViewById(R.id.longtext1_textview);
        longtext2 = (TextView) itemView.findViewById(R.id.longtext2_textview);
        tags = (LinearLayout) itemView.findViewById(R.id.tags);
        itemCancelled = (LinearLayout) itemView.findViewById(R.id.item_cancelled);

        iconClock = (ImageView) itemView.findViewById(R.id.lecture_icon_clock);
        iconNote = (ImageView) itemView.findViewById(R.id.lecture_icon_note);
        iconStar = (ImageView) itemView.findViewById(R.id.lecture_icon_star_off);
        iconAlarm = (ImageView) itemView.findViewById(R.id.lecture_icon_alarm_off);
        iconExpand = (ImageView) itemView.findViewById(R.id.lecture_icon_expand);
        iconCollision = (ImageView) itemView.findViewById(R.id.lecture_icon_collision);

        holderBackground = (LinearLayout) itemView.findViewById(R.id.holder_background);
        hlColor = ContextCompat.getColor(itemView.getContext(), R.color.colorSearchSpan);

        // The application object must implement IEventlistApplication, otherwise this cast fails;
        // it supplies the current event's customization and the analytics instance.
        eventlistApplication = (IEventlistApplication) itemView.getContext().getApplicationContext();
        context = itemView.getContext();
    }

    @Override
    public void bind(final EventData item) {
        holderItem = item;
        // Reset before the branches below, which set it again for any non-null item; a null item
        // clears holderItem and child but leaves the views as they were.
        child = false;

        if (item != null) {
            String strMainColor = eventlistApplication.getEvent().getEventCustomization().getEventBGColor1();

            //Set some color for whole item
            if (strMainColor != null) {
                mainColorOn = Color.parseColor(strMainColor);
            } else {
                mainColorOn = ContextCompat.getColor(itemView.getContext(), R.color.colorIconOn);
            }

            // The collision warning appears only in the my-programme list, and only for items
            // flagged as colliding.
            iconCollision.setVisibility(adapter.isMyProgramme() && item.isCollision() ? View.VISIBLE : View.GONE);

            itemCancelled.setVisibility(holderItem.isRemoved() ? View.VISIBLE : View.GONE);
            // Cancelled items get a cancel-colored clock; the cancelled banner above is toggled by
            // the same flag.
            if (holderItem.isRemoved()) {
                iconClock.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorCancelBackground));
            } else {
                iconClock.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorIconOn));
            }

            //Set icon visibility and colors
            if (item.getUserNote() != null && item.getUserNote().trim().length() > 0) {
                iconNote.setVisibility(View.VISIBLE);
                iconNote.setColorFilter(mainColorOn);
            } else {
                iconNote.setVisibility(View.GONE);
            }

            // Favorite marking exists only when the event's programme is final and the item has a
            // start date (dateValue1); in every other case the star and alarm icons are hidden.
            if (eventlistApplication.getEvent().getEventCustomization().getFinalProgramme()) {
                if (item.getDateValue1() != null) {
                    // In the my-programme list the star starts hidden; elsewhere it shows, gray or
                    // in the accent color depending on the favorite flag.
                    iconStar.setVisibility(adapter.isMyProgramme() ? View.GONE : View.VISIBLE);
                    iconAlarm.setVisibility(View.GONE);

                    if (item.isFavorite()) {
                        iconStar.setColorFilter(mainColorOn);
                    } else {
                        iconStar.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorIconOff));
                    }

                    //don't allow marking if parent is already marked --> all children are marked
                    //ignore the marking if item is not in dataset
                    if (item.getParent() != null && adapter.getItems().contains(item.getParent())) {
                        if (item.getParent().isFavorite())
                            iconStar.setVisibility(View.INVISIBLE);
                        else
                            iconStar.setVisibility(View.VISIBLE);
                    }

                    //Switch mark/favorite
                    iconStar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The flag is flipped first; the icon color and the analytics content
                            // type then follow the new value. Example: an unmarked item becomes
                            // favorite, turns accent-colored and logs lecture_favorite with
                            // "mark".
                            final boolean favorite = !item.isFavorite();
                            item.setFavorite(favorite);
                            if (item.isFavorite()) {
                                iconStar.setColorFilter(mainColorOn);

                                Bundle abundle = new Bundle();
                                // toString is called on the id, so the item must have a non-null
                                // id by the time it is clicked.
                                abundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getId().toString());
                                abundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getLongText1());
                                abundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "mark");
                                eventlistApplication.getmFirebaseAnalytics().logEvent("lecture_favorite", abundle);

                            } else {
                                iconStar.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.colorIconOff));
                                Bundle abundle = new Bundle();
                                abundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getId().toString());
                                abundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getLongText1());
                                abundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "unmark");
                                eventlistApplication.getmFirebaseAnalytics().logEvent("lecture_favorite", abundle);
                            }

                            //Set the children with new favorite value
                            if (item.getChildren().size() > 0) {
                                for (EventData child : item.getChildren()) {
                                    child.setFavorite(item.isFavorite());
                                    if (adapter.getItems().contains(child)) {
                                        int position = adapter.getItems().indexOf(child);
                                        adapter.getItems().set(position, child);
                                        adapter.notifyItemChanged(position);
                                    }

                                }
                            }

                            //Show snackbar
                            SnackUtils.showFavoriteSnackbar(getItemView().getContext(), favorite);

                            // Registers the adapter on the default EventBus before the database
                            // update starts, and skips registration when it is already registered,
                            // since EventBus rejects registering the same subscriber twice.
                            if (!EventBus.getDefault().isRegistered(adapter))
                                EventBus.getDefault().register(adapter);
                            DatabaseService.startActionUpdateEventData(adapter.getContext(), item);
                        }
                    });

                } else {
                    iconClock.setImageDrawable(ContextCompat.getDrawable(iconClock.getContext(), R.drawable.ic_bookmark_border_black_18dp));
                    iconStar.setVisibility(View.GONE);
                    iconAlarm.setVisibility(View.GONE);
                }
            } else {
                iconStar.setVisibility(View.GONE);
                iconAlarm.setVisibility(View.GONE);
            }

            // Runs after the programme checks, so a cancelled item never shows the star, whatever
            // the branches above chose.
            if (holderItem.isRemoved()) {
                iconStar.setVisibility(View.GONE);
            }

            // Block entries (closed or opened) get the group background and the expand arrow. The
            // clock slot shows a schedule icon when the block has a start date and a bookmark icon
            // otherwise.
            if (EventDataRenderType.RENDER_BLOCK_CLOSED.equals(item.getEventDataRenderType())
                    || EventDataRenderType.RENDER_BLOCK_OPENED.equals(item.getEventDataRenderType())) {

                if (item.getDateValue1() != null) {
                    iconClock.setImageDrawable(ContextCompat.getDrawable(iconClock.getContext(), R.drawable.ic_schedule_black_18dp));
                } else {
                    iconClock.setImageDrawable(ContextCompat.getDrawable(iconClock.getContext(), R.drawable.ic_bookmark_border_black_18dp));
                }
                int blockBGColor = ContextCompat.getColor(context, R.color.colorDefaultProgrammeGroup);
                holderBackground.setBackgroundColor(blockBGColor);
                iconExpand.setVisibility(View.VISIBLE);

                if (item.isExpanded()) {
                    iconExpand.setRotation(ROTATED_POSITION);
                } else {
                    iconExpand.setRotation(INITIAL_POSITION);
                }

                child = false;

            } else {
                // A non-block item is drawn as a child (shaded background, arrow icon, child true)
                // only when its parent is in the adapter's list and is a block. If the parent has
                // been filtered out of the list, the item is drawn as a plain top-level row.
                if (item.getParent() != null && adapter.getItems().contains(item.getParent()) &&
                        (EventDataRenderType.RENDER_BLOCK_CLOSED.equals(item.getParent().getEventDataRenderType())
                                || EventDataRenderType.RENDER_BLOCK_OPENED.equals(item.getParent().getEventDataRenderType()))) {

                    holderBackground.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorChildItemBackground));
                    iconClock.setImageDrawable(ContextCompat.getDrawable(iconClock.getContext(), R.drawable.ic_subdirectory_arrow_right_black_48dp));
                    child = true;

                } else {
                    holderBackground.setBackgroundColor(Color.WHITE);
                    if (item.getDateValue1() != null) {
                        iconClock.setImageDrawable(ContextCompat.getDrawable(iconClock.getContext(), R.drawable.ic_schedule_black_18dp));
                    } else {
                        iconClock.setImageDrawable(ContextCompat.getDrawable(iconClock.getContext(), R.drawable.ic_bookmark_border_black_18dp));
                    }
                    child = false;
                }
                iconExpand.setVisibility(View.GONE);
            }


            String text1 = item.getShortText1();
            String text2 = item.getShortText2();

            shorttext1.setVisibility(View.VISIBLE);
            shorttext1.setTextColor(mainColorOn);


            // Single-item mode with both dates puts the long date of dateValue1 in front.
            // Otherwise the line holds just the short texts: text1 "A" and text2 "B" give "A - B",
            // only one of them gives that text alone, and neither hides the line.
            if (adapter.isSingleItem() && item.getDateValue1() != null && item.getDateValue2() != null) {

                //Set day at top line

                String when = DateFormat.getLongDateFormat(context).format(item.getDateValue1());
                // Appending a Spanned to a String keeps only its plain text, so the parsed HTML
                // loses its styling here and in the joined case below.
                when = when + (text1 != null ? " - " + Html.fromHtml(text1) : "") + (text2 != null ? " - " + Html.fromHtml(text2) : "");
                shorttext1.setText(when);

            } else if (text1 != null && text2 == null) {
                shorttext1.setText(Html.fromHtml(text1));
            } else if (text1 == null && text2 != null) {
                shorttext1.setText(Html.fromHtml(text2));
            } else if (text1 != null && text2 != null) {
                shorttext1.setText(Html.fromHtml(text1) + " - " + Html.fromHtml(text2));
            } else {
                shorttext1.setVisibility(View.GONE);
            }


            //Set space name for programme in MyProgramme
            if (adapter.isMyProgramme() || adapter.isSingleItem()) {
                shorttext2.setVisibility(View.VISIBLE);

                EventData parent = item.getParent();
                // The loop climbs one level per pass. Ancestors above the direct parent are
                // re-read by id so that their own parents are available; the direct parent is used
                // as the item holds it. Example: item, block B, tab T: the first pass moves to T
                // and re-reads it, the check sees a tab, and T's shortText1 is shown. The climb
                // also stops when a parent or lookup result is null, and then the line is hidden.
                while (parent != null && !EventDataRenderType.RENDER_TAB.equals(parent.getEventDataRenderType())) {
                    parent = parent.getParent();
                    if (parent == null)
                        break;
                    try {
                        parent = Database.getInstance().getDao(EventData.class).queryForId(parent.getId());
                    } catch (SQLException e) {
                        // keep the unrefreshed parent if the lookup fails
                    }
                }

                if (parent != null && parent.getShortText1() != null) {
                    shorttext2.setText(Html.fromHtml(parent.getShortText1()));
                } else {
                    shorttext2.setVisibility(View.GONE);
                }
            } else {
                shorttext2.setVisibility(View.GONE);
            }

            // Without a search query the text is shown as parsed HTML. With a query, every
            // case-insensitive literal occurrence in the parsed text is colored hlColor;
            // Pattern.quote makes characters such as '.' or '(' match themselves.
            if (item.getLongText1() != null) {

                if (adapter.getQuery() == null) {
                    longtext1.setText(Html.fromHtml(item.getLongText1()));
                } else {
                    Spanned text = Html.fromHtml(item.getLongText1());
                    SpannableStringBuilder sb = new SpannableStringBuilder(text);

                    Pattern p = Pattern.compile(Pattern.quote(adapter.getQuery()), Pattern.CASE_INSENSITIVE);
                    // Matching runs on the parsed text, which has the same characters the builder
                    // holds, so match offsets are valid span offsets. Example: query "ai" in "Main
                    // hall" colors characters 1 to 3.
                    Matcher m = p.matcher(text);

                    while (m.find())
                        sb.setSpan(new ForegroundColorSpan(hlColor), m.start(), m.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    longtext1.setText(sb);
                }
                longtext1.setVisibility(View.VISIBLE);
            } else {
                longtext1.setVisibility(View.GONE);
            }

            // Same rendering and highlighting as longText1, applied to longText2.
            if (item.getLongText2() != null) {

                if (adapter.getQuery() == null) {
                    longtext2.setText(Html.fromHtml(item.getLongText2()));
                } else {
                    Spanned text = Html.fromHtml(item.getLongText2());
                    SpannableStringBuilder sb = new SpannableStringBuilder(text);

                    Pattern p = Pattern.compile(Pattern.quote(adapter.getQuery()), Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(text);

                    while (m.find())
                        sb.setSpan(new ForegroundColorSpan(hlColor), m.start(), m.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    longtext2.setText(sb);
                }
                longtext2.setVisibility(View.VISIBLE);
            } else {
                longtext2.setVisibility(View.GONE);
            }

            //Set tags in item
            if (item.getEventDataTags() != null && !item.getEventDataTags().isEmpty()) {

                // Old bars are cleared first because the holder may be reused from another row.
                // They are only cleared on this path; an item without tags just hides the
                // container.
                tags.removeAllViews();
                final Context ctx = adapter.getContext();
                // Each tag with a color becomes a 20 by 5 dp bar with a 10 dp top margin and a 5
                // dp right margin. Tags without a color are skipped, so a list of only uncolored
                // tags leaves the container visible but empty.
                for (EventDataTag edt : item.getEventDataTags()) {
                    if (edt.getTag().getTagColor() != null) {

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                DisplayUtils.GetPixelsFromDp(ctx, 20),
                                DisplayUtils.GetPixelsFromDp(ctx, 5));
                        lp.setMargins(0, DisplayUtils.GetPixelsFromDp(ctx, 10), DisplayUtils.GetPixelsFromDp(ctx, 5), 0);

                        View tagView = new View(ctx);
                        tagView.setLayoutParams(lp);
                        tagView.setBackgroundColor(Color.parseColor(edt.getTag().getTagColor()));
                        tags.addView(tagView);

                    }
                }
                tags.setVisibility(View.VISIBLE);
            } else {
                tags.setVisibility(View.GONE);
            }
        }
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Reports whether the last bind drew the row as a child of a listed block.
     */
    public boolean isChild() {
        return child;
    }

    public EventData getHolderItem() {
        return holderItem;
    }
}
