/*
 * Binds a person's name and institutes into a plain list row, with no search highlighting or
 * colouring. The institutes line is hidden with GONE when its text is null or empty and shown
 * otherwise. It is set on every bind, so a reused row never keeps the previous person's
 * visibility.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.db.domain.Person;

/**
 * PeopleListAdapter's ViewHolder
 */
public class PersonViewHolder extends RecyclerView.ViewHolder {
    TextView personName;
    TextView personInstitutes;
    /**
     * Class constructor.
     * @param itemView      Parent view.
     */
    public PersonViewHolder(View itemView) {
        super(itemView);
        personName = (TextView) itemView.findViewById(R.id.person_name_textview);
        personInstitutes = (TextView) itemView.findViewById(R.id.person_institutes_textview);
    }

    /**
     * Data binding logic.
     * @param item  Item.
     */
    public void bind(Person item) {
        if (item != null) {
            personName.setText(item.getName());
            if (item.getInstituteList() != null && !item.getInstituteList().isEmpty()) {
                personInstitutes.setVisibility(View.VISIBLE);
                personInstitutes.setText(item.getInstituteList());
            } else {
                personInstitutes.setVisibility(View.GONE);
            }
        }
    }

}
