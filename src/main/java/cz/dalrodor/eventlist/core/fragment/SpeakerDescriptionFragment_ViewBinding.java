/*
 * Connects SpeakerDescriptionFragment's text and logo fields to their views, and clears both on
 * unbind.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;

public class SpeakerDescriptionFragment_ViewBinding implements Unbinder {
    private SpeakerDescriptionFragment target;

    @UiThread
    public SpeakerDescriptionFragment_ViewBinding(SpeakerDescriptionFragment target, View source) {
        this.target = target;

        // Each lookup checks the id and the view type, and fails at once if the view is missing or
        // of another type.
        target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
        target.speakerLogo = Utils.findRequiredViewAsType(source, R.id.speaker_logo, "field 'speakerLogo'", NetworkImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpeakerDescriptionFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops both view references so the fragment no longer holds the old view hierarchy.
        target.textContent = null;
        target.speakerLogo = null;
    }
}
