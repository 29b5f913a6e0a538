/*
 * Supplies person rows together with sticky headers and fast-scroll sections, all derived from
 * each name's first letter by getInitial. Sections are rebuilt from the list on every call, so
 * they always match the current items. animateTo edits the same list in place and notifies each
 * change.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.viewholder.PersonViewHolder;
import cz.dalrodor.eventlist.db.domain.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Person list grouped by the upper-cased first letter of the name, which is both the sticky header
 * and the fast scroller's section. The items are expected sorted by name, so each letter forms one
 * run.
 */
public class PersonAdapter extends RecyclerView.Adapter<PersonViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, SectionIndexer {

    /**
     * Shared with the caller by reference; animateTo changes it in place, so it must be a
     * modifiable list.
     */
    private List<Person> items;
    private LayoutInflater mInflator;

    public PersonAdapter(Context context, List<Person> items) {
        mInflator = LayoutInflater.from(context);
        setItems(items);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(mInflator.inflate(R.layout.view_holder_person, parent, false));
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<Person> getItems() {
        return items;
    }

    public void setItems(List<Person> items) {
        this.items = items;
    }

    private String getInitial(int position) {
        // Names must be non-null; an empty name gives the initial "".
        String name = items.get(position).getName();
        // Only the first character is used; "anna" gives "A".
        return name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
    }

    @Override
    public long getHeaderId(int position) {
        String initial = getInitial(position);
        // The header id is the character code, so "A" gives 65; all empty names share id 0.
        return initial.isEmpty() ? 0 : initial.charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // A plain holder is enough, since onBindHeaderViewHolder only sets the text of the root
        // TextView.
        return new RecyclerView.ViewHolder(mInflator.inflate(R.layout.view_holder_person_header, parent, false)) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getInitial(position));
    }

    @Override
    public Object[] getSections() {
        // Distinct initials in first-seen order; for Adam, Alice, Bob this gives ["A", "B"]. Each
        // call rescans the whole list.
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String initial = getInitial(i);
            if (!sections.contains(initial)) {
                sections.add(initial);
            }
        }
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index outside the sections throws ArrayIndexOutOfBoundsException.
        Object section = getSections()[sectionIndex];
        for (int i = 0; i < items.size(); i++) {
            // Returns the first row of the section; with Adam, Alice, Bob, section 1 ("B") gives
            // row 2.
            if (getInitial(i).equals(section)) {
                return i;
            }
        }
        // Reached only when no row has that initial.
        return 0;
    }

    /**
     * The fast scroller asks for position getItemCount() when dragged to the very bottom, so the
     * position is capped at the last item.
     */
    @Override
    public int getSectionForPosition(int position) {
        // For Adam, Alice, Bob, position 3 is capped to 2, which gives "B" and section 1. The list
        // must not be empty, or the index becomes -1.
        return Arrays.asList(getSections()).indexOf(getInitial(Math.min(position, items.size() - 1)));
    }

    /**
     * Changes the list in place to models with item animations: removals first, then additions,
     * then moves, so each notify matches the list as it stands at that step.
     */
    public void animateTo(List<Person> models) {
        // Goes backwards, so a removal does not shift the indexes still to be checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!models.contains(items.get(i))) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
        for (int i = 0; i < models.size(); i++) {
            // Inserts at the index the item has in models, using equals to find existing ones.
            if (!items.contains(models.get(i))) {
                items.add(i, models.get(i));
                notifyItemInserted(i);
            }
        }
        // Example: items [A, B, C] and models [C, A]. The first loop removes B at 1, leaving [A,
        // C]; here, to=1 finds A at 0 and moves it, giving [C, A]; to=0 then finds C in place.
        for (int to = models.size() - 1; to >= 0; to--) {
            int from = items.indexOf(models.get(to));
            if (from >= 0 && from != to) {
                items.add(to, items.remove(from));
                notifyItemMoved(from, to);
            }
        }
    }
}
