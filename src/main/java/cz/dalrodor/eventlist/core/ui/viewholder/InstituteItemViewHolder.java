/*
 * Shows an institute name in a list row and, while the adapter holds a search query, colours each
 * case-insensitive occurrence of that query in the name. The highlight colour is resolved once in
 * the constructor. bind() asks the adapter for the current query on each call, so a query change
 * shows up as rows rebind.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.adapter.InstituteListAdapter;
import cz.dalrodor.eventlist.db.domain.Institute;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstituteItemViewHolder extends RecyclerView.ViewHolder {

    View itemView;
    InstituteListAdapter adapter;
    TextView instituteName;
    int hlColor;

    public InstituteItemViewHolder(View itemView, InstituteListAdapter adapter) {
        super(itemView);

        this.itemView = itemView;
        this.adapter = adapter;

        instituteName = (TextView) itemView.findViewById(R.id.institute_name_textview);

        // Colour used for the spans that mark matched text.
        hlColor = ContextCompat.getColor(itemView.getContext(), R.color.colorSearchSpan);
    }

    public void bind(Institute item) {
        if (item != null) {
            // A null query means no search is active, so the name is set unstyled.
            if (adapter.getQuery() == null) {
                instituteName.setText(item.getName());
            } else {
                // zaheviti hledany text
                String name = item.getName();
                SpannableStringBuilder sb = new SpannableStringBuilder(name);

                // Pattern.quote makes the query literal, so characters like '.' or '(' match
                // themselves. CASE_INSENSITIVE alone folds only ASCII letters.
                Pattern p = Pattern.compile(Pattern.quote(adapter.getQuery()), Pattern.CASE_INSENSITIVE);

                Matcher m = p.matcher(name);
                // Each match gets its own span. For query "uni" in "University of Unity", the
                // spans cover 0–3 and 14–17. An empty query yields only zero-length matches, so
                // nothing is coloured.
                while (m.find()) {
                    sb.setSpan(new ForegroundColorSpan(hlColor), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                instituteName.setText(sb);
            }
        }
    }

    public View getItemView() {
        return itemView;
    }
}
