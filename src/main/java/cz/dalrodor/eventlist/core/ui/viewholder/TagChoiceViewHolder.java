/*
 * Binds a tag into a checkbox row whose checked state lives in the adapter's selections map, keyed
 * by tag code. bind draws the colour swatch and the name, sets the checkbox from the map, and then
 * attaches a listener that writes changes back to the map. Because of this, a row scrolled away
 * and back shows the stored choice.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.adapter.TagChoiceAdapter;
import cz.dalrodor.eventlist.db.domain.Tag;

/**
 * TagChoiceAdapter's ViewHolder
 */
public class TagChoiceViewHolder extends RecyclerView.ViewHolder {
    View tagColor;
    TextView tagName;
    AppCompatCheckBox checkBox;
    TagChoiceAdapter adapter;
    public View itemView;

    /**
     * Class constructor.
     * @param itemView  Parent view.
     * @param adapter   {@link TagChoiceAdapter}
     */
    public TagChoiceViewHolder(View itemView, TagChoiceAdapter adapter) {
        super(itemView);
        this.itemView = itemView;
        this.adapter = adapter;
        tagColor = itemView.findViewById(R.id.tag_color);
        tagName = (TextView) itemView.findViewById(R.id.tag_name_textview);
        checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.tag_check);
    }

    /**
     * Data binding logic.
     * @param item  Item.
     */
    public void bind(final Tag item) {
        if (item != null) {
            if (item.getTagColor() != null) {
                tagColor.setBackgroundColor(Color.parseColor(item.getTagColor()));
                tagColor.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the swatch's space, so names stay aligned for tags that have no
                // colour.
                tagColor.setVisibility(View.INVISIBLE);
            }
            tagName.setText(item.getName());

            // detach the listener of a previously bound item before restoring the state
            checkBox.setOnCheckedChangeListener(null);
            // Without the detach, setChecked would run the listener of the tag previously bound to
            // this row, adding or removing that tag's code instead.
            checkBox.setChecked(adapter.getSelections().containsKey(item.getCode()));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Removing first and putting only when checked leaves at most one entry per
                    // code; checking again stores this item as the value.
                    adapter.getSelections().remove(item.getCode());
                    if (isChecked) {
                        adapter.getSelections().put(item.getCode(), item);
                    }
                }
            });
        }
    }

    /**
     * Get associated view.
     * @return  {@link View}
     */
    public View getItemView() {
        return itemView;
    }
}
