/*
 * Builds each partner slide from the slider_partners_image layout and hands that view and its
 * image view to BaseSliderView.bindEventAndShow, which shows the image set through image().
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import cz.dalrodor.eventlist.core.R;

public class SlideView extends BaseSliderView {

    ViewGroup viewGroup;

    public SlideView(Context context, ViewGroup parent) {
        super(context);
        this.viewGroup = parent;
    }

    @Override
    public View getView() {
        // With a null parent, inflate returns the layout root unattached; with a parent, it
        // attaches the layout and returns the parent instead.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.slider_partners_image, viewGroup);
        ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
        bindEventAndShow(v, target);
        return v;
    }
}
