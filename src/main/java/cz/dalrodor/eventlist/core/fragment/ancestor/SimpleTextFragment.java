/*
 * Shows one string, taken from the "text" argument, in a single TextView. The fragment must be
 * given an arguments Bundle before its view is created.
 */
package cz.dalrodor.eventlist.core.fragment.ancestor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;

public class SimpleTextFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_simple_text, container, false);
        Bundle bundle = getArguments();
        TextView textView = (TextView) mainView.findViewById(R.id.simple_text);
        // When the Bundle has no "text" key, getString returns null and the TextView shows
        // nothing.
        textView.setText(bundle.getString("text"));
        return mainView;
    }
}
