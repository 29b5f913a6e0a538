/*
 * Drives an expandable navigation menu. Header MenuModel entries are the groups, and a map from
 * each header to its list of MenuModel children supplies the rows under it. A group row shows a
 * title, an icon, a background chosen by the header's flag, and an arrow that turns when the group
 * opens. A child row shows a title and an icon. Icons are looked up by name among the app's
 * drawables, and ids are plain positions reported as stable.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.bean.MenuModel;

import java.util.List;
import java.util.Map;

public class MenuAdapter extends BaseExpandableListAdapter {

    /**
     * Arrow rotation in degrees: 0 when collapsed and 180 when expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    private Context context;

    private List<MenuModel> mListDataHeader;
    /**
     * Keyed by header MenuModel, so lookups depend on MenuModel's equals and hashCode.
     */
    private Map<MenuModel, List<MenuModel>> mListDataChild;

    ExpandableListView expandList;

    public MenuAdapter(Context context, List<MenuModel> listDataHeader, Map<MenuModel, List<MenuModel>> listChildData, ExpandableListView expandableList) {
        this.context = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
        this.expandList = expandableList;
    }

    @Override
    public int getGroupCount() {
        mListDataHeader.size();
        return this.mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childCount = 0;
        // A header with no entry in the map counts as having zero children.
        List<MenuModel> childs = this.mListDataChild.get(this.mListDataHeader.get(groupPosition));
        if (childs != null) {
            childCount = childs.size();
        }
        return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this expects the header to have a child list in the map.
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because each id is just the index within its own group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MenuModel menuItem = (MenuModel) getGroup(groupPosition);
        // A recycled row is reused as it is, and only a new row is inflated, without a parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.view_holder_menu_group_item, null);
        }
        TextView menuTitle = (TextView) convertView.findViewById(R.id.menutext);
        // The typeface style is reset on each bind because the row may be a recycled one.
        menuTitle.setTypeface(null, Typeface.NORMAL);
        menuTitle.setText(menuItem.getMenuItemTitle());

        if (menuItem.isUseBGColor()) {
            // The background is set on every bind, so a recycled row never keeps the other
            // selector.
            convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_menu_bg));
        } else {
            convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_menu));
        }

        ImageView headerIcon = (ImageView) convertView.findViewById(R.id.icon_menu_category);
        // An unknown icon name gives null, which leaves the icon empty.
        headerIcon.setImageDrawable(getDrawableIcon(menuItem.getMenuItemIcon()));

        ImageView groupIcon = (ImageView) convertView.findViewById(R.id.icon_menu_expand_category);
        if (getChildrenCount(groupPosition) > 0) {
            groupIcon.setVisibility(View.VISIBLE);

            if (isExpanded) {
                groupIcon.setRotation(ROTATED_POSITION);
            } else {
                groupIcon.setRotation(INITIAL_POSITION);
            }
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            groupIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final MenuModel childItem = (MenuModel) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.view_holder_menu_child_item, null);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.submenutext);
        txtListChild.setText(childItem.getMenuItemTitle());

        ImageView headerIcon = (ImageView) convertView.findViewById(R.id.submenuicon);
        headerIcon.setImageDrawable(getDrawableIcon(childItem.getMenuItemIcon()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public Drawable getAndroidDrawable(String pDrawableName) {
        // Looks the name up among the platform's own drawables. A result of 0 means there is no
        // such resource and gives null.
        int resourceId = Resources.getSystem().getIdentifier(pDrawableName, "drawable", "android");
        return resourceId == 0 ? null : Resources.getSystem().getDrawable(resourceId);
    }

    public Drawable getDrawableIcon(String drawableName) {
        // Example: "home" becomes "ic_home_black_18dp", which is then looked up in the app's
        // package.
        String name = "ic_" + drawableName + "_black_18dp";
        int resourceId = context.getResources().getIdentifier(name, "drawable", context.getApplicationContext().getPackageName());
        return resourceId == 0 ? null : ContextCompat.getDrawable(context, resourceId);
    }

    public List<MenuModel> getmListDataHeader() {
        return mListDataHeader;
    }

    /**
     * The setters only swap the references and do not call notifyDataSetChanged themselves.
     */
    public void setmListDataHeader(List<MenuModel> mListDataHeader) {
        this.mListDataHeader = mListDataHeader;
    }

    public Map<MenuModel, List<MenuModel>> getmListDataChild() {
        return mListDataChild;
    }

    public void setmListDataChild(Map<MenuModel, List<MenuModel>> mListDataChild) {
        this.mListDataChild = mListDataChild;
    }
}
