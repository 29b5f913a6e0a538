/*
 * Fills one file row with a caption and an optional tooltip, both parsed as HTML. The constructor
 * finds the two text views once, and bind() sets them for each item. The adapter reference is kept
 * alongside the item view, which is exposed through getItemView().
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.adapter.FileListAdapter;
import cz.dalrodor.eventlist.db.domain.EventFile;

/**
 * Definice ViewHolderu polozky zobrazeni souboru.
 * Slouzi pouze pro nastaveni jednotlivych polozek.
 */
public class FileItemViewHolder extends RecyclerView.ViewHolder {

    public View itemView;

    FileListAdapter adapter;

    TextView fileCaption;
    TextView fileTooltip;

    public FileItemViewHolder(View itemView, FileListAdapter _adapter) {
        super(itemView);

        this.itemView = itemView;
        adapter = _adapter;

        fileCaption = (TextView) itemView.findViewById(R.id.file_caption_textview);
        fileTooltip = (TextView) itemView.findViewById(R.id.file_tooltip_textview);
    }

    /**
     * Nastavi jednotlive texty
     * @param item soubor
     */
    public void bind(EventFile item) {

        if (item != null) {

            // The caption is not checked for null before it is parsed, unlike the tooltip below.
            fileCaption.setText(Html.fromHtml((item.getEventFileCaption())));

            // A null tooltip hides its view with GONE, so a file without one takes only the
            // caption's height.
            if (item.getEventFileTooltip() != null) {
                fileTooltip.setVisibility(View.VISIBLE);
                fileTooltip.setText(Html.fromHtml(item.getEventFileTooltip()));
            } else {
                fileTooltip.setVisibility(View.GONE);
            }

        }
    }

    public View getItemView() {
        return itemView;
    }
}
