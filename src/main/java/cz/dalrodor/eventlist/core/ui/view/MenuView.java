/*
 * Builds and drives the app's navigation drawer menu as an expandable list of the current event's
 * sections. build queries the database for the event and adds fixed entries, programme entries and
 * resource categories. It keeps only the optional entries whose tables have rows, reorders all
 * headers by a configurable sort list and hands them to a MenuAdapter. A tap goes through
 * actionByMenuModel, which only prepares an Intent in the shared menuIntent field and closes the
 * drawer. The drawer listener installed by setDrawer starts that Intent once the drawer has
 * closed, so setDrawer has to be called before the first tap.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import butterknife.BindString;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.activity.ExhibitorsActivity;
import cz.dalrodor.eventlist.core.activity.FilesActivity;
import cz.dalrodor.eventlist.core.activity.GalleryActivity;
import cz.dalrodor.eventlist.core.activity.LinksActivity;
import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.core.activity.MapActivity;
import cz.dalrodor.eventlist.core.activity.MyNotesActivity;
import cz.dalrodor.eventlist.core.activity.MyProgrammeActivity;
import cz.dalrodor.eventlist.core.activity.NewsActivity;
import cz.dalrodor.eventlist.core.activity.PartnersActivity;
import cz.dalrodor.eventlist.core.activity.Pdf2Activity;
import cz.dalrodor.eventlist.core.activity.PeopleActivity;
import cz.dalrodor.eventlist.core.activity.ProgrammeActivity;
import cz.dalrodor.eventlist.core.activity.SettingsActivity;
import cz.dalrodor.eventlist.core.activity.SpeakersActivity;
import cz.dalrodor.eventlist.core.activity.SurveysActivity;
import cz.dalrodor.eventlist.core.activity.VideosActivity;
import cz.dalrodor.eventlist.core.activity.WebViewActivity;
import cz.dalrodor.eventlist.core.adapter.MenuAdapter;
import cz.dalrodor.eventlist.core.adapter.SocialAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.bean.MenuModel;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventDataType;
import cz.dalrodor.eventlist.db.domain.EventDataTypeFileContent;
import cz.dalrodor.eventlist.db.domain.EventFile;
import cz.dalrodor.eventlist.db.domain.EventLink;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.db.domain.EventSocial;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;
import cz.dalrodor.eventlist.db.domain.EventSurvey;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.db.domain.type.EventDataTypeRenderType;
import cz.dalrodor.eventlist.vpp2018.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable list whose groups are the top-level menu entries and whose children are the
 * sub-categories of resource entries.
 */
public class MenuView extends ExpandableListView {

	/**
	 * Drawer, toolbar and hosting activity all stay null until setDrawer is called.
	 */
	DrawerLayout drawer;
	Toolbar toolbar;

	/**
	 * Intent chosen by the last tap and not yet started. It stays null for taps that open no
	 * screen, and the drawer close listener clears it after starting it.
	 */
	Intent menuIntent;
	/**
	 * Holds the my-notes entry from the last build that found notes; a later build without notes
	 * does not reset it.
	 */
	MenuModel menuMyNotesItem;
	MenuAdapter menuAdapter;
	Activity activity;

	/**
	 * Group models in display order. The adapter keeps this same list object, so build refills it
	 * in place instead of replacing it.
	 */
	List<MenuModel> listDataHeader = new ArrayList<MenuModel>();
	/**
	 * Maps a resource header to its sub-category models; headers without sub-categories have no
	 * key here.
	 */
	Map<MenuModel, List<MenuModel>> listDataChild = new HashMap<MenuModel, List<MenuModel>>();
	
	/**
	 * Source of the current event and of the last opened menu bundle, which lives beyond any
	 * single activity.
	 */
	IEventlistApplication eventlistApplication;
	
    /**
     * Menu labels injected from string resources by ButterKnife.bind in onFinishInflate. They stay
     * null until then, so build must not run earlier.
     */
    @BindString(R.string.menu_static_home) protected String MENU_TEXT_HOME;
    @BindString(R.string.menu_static_news) protected String MENU_TEXT_NEWS;
    @BindString(R.string.menu_static_my_programme) protected String MENU_TEXT_MY_PROGRAMME;
    @BindString(R.string.menu_static_people) protected String MENU_TEXT_PEOPLE;
    @BindString(R.string.menu_static_speakers) protected String MENU_TEXT_SPEAKERS;
    @BindString(R.string.menu_static_links) protected String MENU_TEXT_LINKS;
    @BindString(R.string.menu_static_videos) protected String MENU_TEXT_VIDEOS;
    @BindString(R.string.menu_static_files) protected String MENU_TEXT_FILES;
    @BindString(R.string.menu_static_partners) protected String MENU_TEXT_PARTNERS;
    @BindString(R.string.menu_static_exhibitors) protected String MENU_TEXT_EXHIBITORS;
    @BindString(R.string.menu_static_my_notes) protected String MENU_TEXT_MY_NOTES;
    @BindString(R.string.menu_static_socials) protected String MENU_TEXT_SOCIALS;
    @BindString(R.string.menu_static_settings) protected String MENU_TEXT_SETTINGS;
    @BindString(R.string.menu_static_surveys) protected String MENU_TEXT_SURVEYS;
	
	public MenuView(Context context) {
		super(context);
		initView();
	}
	
    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public MenuView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initView();
    }

    /**
     * Every constructor ends here. The application context has to implement IEventlistApplication,
     * or this cast throws ClassCastException.
     */
    private void initView() {
    	eventlistApplication = (IEventlistApplication) getContext().getApplicationContext();
    }
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding comes first because it fills the label fields that build reads.
		ButterKnife.bind(this);
		
		Event event = eventlistApplication.getEventOrShort();
		// The header is added only when an event is loaded, and before build sets the adapter,
		// since older ListView versions reject header views added after an adapter.
		if( event != null ) {
			MenuHeaderView menuHeader = new MenuHeaderView(getContext());
			addHeaderView(menuHeader);
		}

		build();
		
	}

	
	/**
	 * Rebuilds the whole menu from the database and can be called again after data changes. With
	 * no event loaded it leaves the menu untouched. A SQLException from any query is logged and
	 * ends the build at that point.
	 */
	public void build() {
		
		try {
			Event event = eventlistApplication.getEventOrShort();
			if( event != null ) {
				// Both collections are cleared rather than replaced because an existing adapter
				// holds these same objects.
				listDataHeader.clear();
				listDataChild.clear();
				
		    	MenuModel menuHomeItem = new MenuModel("HOME", MenuModel.StaticMenuItem.HOME, MENU_TEXT_HOME, "home");
		    	listDataHeader.add(menuHomeItem);
		    	
		    	MenuModel menuNewsItem = new MenuModel("NEWS", MenuModel.StaticMenuItem.NEWS, MENU_TEXT_NEWS, "info_outline");
		    	listDataHeader.add(menuNewsItem);
		    	
		    	// My programme is shown unless the event's customization disables it.
		    	if( ! event.getEventCustomization().getDisableMyProgramme() ) {
			    	MenuModel menuMyProgrammeItem = new MenuModel("MYPROGRAMME", MenuModel.StaticMenuItem.MY_PROGRAMME, MENU_TEXT_MY_PROGRAMME, "star_border");
			    	listDataHeader.add(menuMyProgrammeItem);
		    	}
		    	
		    	// Top-level data types of the event (no parent), sorted by ascending sequence.
		    	// This one list feeds both the programme pass here and the resources pass below.
		    	List<EventDataType> categories = Database.getInstance().getDao(EventDataType.class).queryBuilder().distinct().orderBy("sequence", true).where().eq("event_id", event.getId()).and().isNull("parent_id").query();
		    	for( EventDataType category: categories ) {
		    		// Programme-rendered types do not appear themselves. Each of their top-level
		    		// data rows becomes a separate header in sequence order, so a programme type
		    		// with two root rows yields two entries.
		    		if( EventDataTypeRenderType.RENDER_PROGRAMME.equals(category.getCodelistDataType().getEventDataTypeRenderType()) ) {
		    			List<EventData> edList = Database.getInstance().getDao(EventData.class).queryBuilder().distinct().orderBy("sequence", true).where().eq("eventDataType_id", category.getId()).and().isNull("parent_id").query();
		    			for( EventData ed: edList ) {
		    				MenuModel programmeMenuItem = new MenuModel("PROGRAMME", ed.getEventDataType(), ed);
							listDataHeader.add(programmeMenuItem);
		    			}
		    		}
		    	}
		    	
		    	// Each optional entry follows the same rule: it is added only when a count query
		    	// for this event returns more than zero.
		    	Long peopleCount = Database.getInstance().getDao(Person.class).queryBuilder().where().eq("event_id", event.getId()).countOf();
		    	if( peopleCount > 0 ) {
		    		MenuModel menuPeopleItem = new MenuModel("PEOPLE", MenuModel.StaticMenuItem.PEOPLE, MENU_TEXT_PEOPLE, "people_outline");
			    	listDataHeader.add(menuPeopleItem);
		    	}
		    	
		    	Long surveyCount = Database.getInstance().getDao(EventSurvey.class).queryBuilder().where().eq("event_id", event.getId()).countOf();
		    	if( surveyCount > 0 ) {
		    		MenuModel menuSurveysItem = new MenuModel("SURVEYS", MenuModel.StaticMenuItem.SURVEYS, MENU_TEXT_SURVEYS, "insert_chart");
					listDataHeader.add(menuSurveysItem);
		    	}
		    	
		    	// Second pass over the same categories. Every type not rendered as programme
		    	// becomes a header, and its child types become expandable sub-items under it.
		    	for( EventDataType category: categories ) {
		    		if( ! EventDataTypeRenderType.RENDER_PROGRAMME.equals(category.getCodelistDataType().getEventDataTypeRenderType()) ) {
		    			MenuModel menuItem = new MenuModel("RESOURCES", category);
						listDataHeader.add(menuItem);
						if( category.getChildren().size() > 0 ) {
							List<MenuModel> subitems = new ArrayList<MenuModel>();
							for( EventDataType subcategory: category.getChildren() ) {
								MenuModel submenuItem = new MenuModel("RESOURCES", subcategory);
								subitems.add(submenuItem);
							}
							listDataChild.put(menuItem, subitems);
						}
		    		}
		    	}
		    	
		    	//speakers
		    	Long speakerCount = Database.getInstance().getDao(EventSpeaker.class).queryBuilder().where().eq("event_id", event.getId()).countOf();
		    	if( speakerCount > 0 ) {
		    		MenuModel menuSpeakersItem = new MenuModel("SPEAKERS", MenuModel.StaticMenuItem.SPEAKERS, MENU_TEXT_SPEAKERS, "record_voice_over");
					listDataHeader.add(menuSpeakersItem);
		    	}
		    	
		    	//links
		    	Long linkCount = Database.getInstance().getDao(EventLink.class).queryBuilder().where().eq("event_id", event.getId()).and().eq("video", Boolean.FALSE).countOf();
		    	// Links and videos share the EventLink table and are told apart by the video flag,
		    	// so the table can produce both entries, either one or neither.
		    	if( linkCount > 0 ) {
		    		MenuModel menuLinksItem = new MenuModel("LINKS", MenuModel.StaticMenuItem.LINKS, MENU_TEXT_LINKS, "link");
					listDataHeader.add(menuLinksItem);
		    	}
		    	
		    	//videos
		    	Long videoCount = Database.getInstance().getDao(EventLink.class).queryBuilder().where().eq("event_id", event.getId()).and().eq("video", Boolean.TRUE).countOf();
		    	if( videoCount > 0 ) {
		    		MenuModel menuVideosItem = new MenuModel("VIDEOS", MenuModel.StaticMenuItem.VIDEOS, MENU_TEXT_VIDEOS, "ondemand_video");
					listDataHeader.add(menuVideosItem);
		    	}
		    	
		    	Long fileCount = Database.getInstance().getDao(EventFile.class).queryBuilder().where().eq("event_id", event.getId()).countOf();
		    	if( fileCount > 0 ) {
		    		MenuModel menuFilesItem = new MenuModel("FILES", MenuModel.StaticMenuItem.FILES, MENU_TEXT_FILES, "description");
					listDataHeader.add(menuFilesItem);
		    	}
		    	
		    	// Partners and exhibitors both come from EventPartner, selected by the
		    	// partnerEvent and exhibitor flags. A row with both flags set counts toward both
		    	// entries.
		    	Long partnerCount = Database.getInstance().getDao(EventPartner.class).queryBuilder().where().eq("event_id", event.getId()).and().eq("partnerEvent", Boolean.TRUE).countOf();
		    	if( partnerCount > 0 ) {
		    		MenuModel menuPartnersItem = new MenuModel("PARTNERS", MenuModel.StaticMenuItem.PARTNERS, MENU_TEXT_PARTNERS, "people");
					listDataHeader.add(menuPartnersItem);
		    	}
		    	
		    	Long exhibitorCount = Database.getInstance().getDao(EventPartner.class).queryBuilder().where().eq("event_id", event.getId()).and().eq("exhibitor", Boolean.TRUE).countOf();
		    	if( exhibitorCount > 0 ) {
		    		MenuModel menuExhibitorsItem = new MenuModel("EXHIBITORS", MenuModel.StaticMenuItem.EXHIBITORS, MENU_TEXT_EXHIBITORS, "folder_shared");
					listDataHeader.add(menuExhibitorsItem);
		    	}
	    		
		    	// Unlike the other counts, this query has no event condition: any EventData row
		    	// with a userNote makes the entry appear.
		    	Long myNoteCount = Database.getInstance().getDao(EventData.class).queryBuilder().where().isNotNull("userNote").countOf();
		    	if( myNoteCount > 0 ) {
		    		menuMyNotesItem = new MenuModel("MYNOTES", MenuModel.StaticMenuItem.MY_NOTES, MENU_TEXT_MY_NOTES, "chat_bubble_outline");
					listDataHeader.add(menuMyNotesItem);
		    	}
		    	
		    	Long socialsCount = Database.getInstance().getDao(EventSocial.class).queryBuilder().where().eq("event_id", event.getId()).countOf();
		    	if( socialsCount > 0 ) {
		    		MenuModel menuSocialsItem = new MenuModel("SOCIALS", MenuModel.StaticMenuItem.SOCIALS, MENU_TEXT_SOCIALS, "language");
					listDataHeader.add(menuSocialsItem);
		    	}
		    	
		    	// Settings is appended unconditionally, so a loaded event gives at least home,
		    	// news and settings.
		    	MenuModel menuSettingsItem = new MenuModel("SETTINGS", MenuModel.StaticMenuItem.SETTINGS, MENU_TEXT_SETTINGS, "settings");
				listDataHeader.add(menuSettingsItem);
				
		    	//REORDERS
		    	String[] menusort = getResources().getStringArray(cz.dalrodor.eventlist.core.R.array.menusort);
		    	// The order comes from the menusort resource array. It is used unless the event's
		    	// mobile customization supplies a comma-separated MenuSort string, which then
		    	// replaces it completely.
		    	if( (event.getEventCustomizationMobile() != null) && (event.getEventCustomizationMobile().getMenuSort() != null) ) {
		    		menusort = event.getEventCustomizationMobile().getMenuSort().split(",");
		    	}
		    	
		    	List<String> menusortlist = new ArrayList<String>();
		    	// Entries are upper-cased and trimmed, and blank ones dropped, so " news, ,Home"
		    	// becomes [NEWS, HOME].
		    	for( String menus: menusort ) {
		    		if( (menus != null) && (! "".equals(menus.trim())) ) {
		    			menusortlist.add(menus.toUpperCase().trim());
		    		}
		    	}
		    	
		    	// indexOf returns -1 for a sort type missing from the list. With [HOME, NEWS], a
		    	// HOME model gets 0, NEWS gets 1 and every unlisted model gets -1, so unlisted
		    	// entries sort ahead of the listed ones.
		    	for( MenuModel mm: listDataHeader ) {
		    		String sort = mm.getSortType();
		    		mm.setSortIdx(menusortlist.indexOf(sort));
		    	}
		    	// Collections.sort is stable, so models with equal indexes, such as all the
		    	// unlisted -1 entries, keep the order in which build added them.
		    	Collections.sort(listDataHeader, new Comparator<MenuModel>(){
		    		public int compare(MenuModel mm1, MenuModel mm2) {
		    	        return mm1.getSortIdx().compareTo(mm2.getSortIdx());
		    	    }
		    	});
		    	
		    	// The adapter is created once. Later builds pass it the refilled collections and
		    	// notify it instead of setting a new adapter.
		    	if( menuAdapter == null ) {
			    	menuAdapter = new MenuAdapter(getContext(), listDataHeader, listDataChild, this);
			    	setAdapter(menuAdapter);
		    	} else {
		    		menuAdapter.setmListDataHeader(listDataHeader);
		    		menuAdapter.setmListDataChild(listDataChild);
		    		menuAdapter.notifyDataSetChanged();
		    	}
		    	
				// Listeners are set again on every build, replacing the earlier ones.
				setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
						// Toggle group
						if( isGroupExpanded(groupPosition) ) {
							collapseGroup(groupPosition);
						} else {
							expandGroup(groupPosition, true);
						}
						// Check if there is children for the header, if not, use header
						if (getMenuAdapter().getChildrenCount(groupPosition) == 0) {
							MenuModel menuModel = (MenuModel) getMenuAdapter().getGroup(groupPosition);	
							actionByMenuModel(menuModel);
						}

						// Returning true consumes the click, so the list's own expand handling
						// does not run on top of the manual toggle above.
						return true;
					}

				});
				
				setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						MenuModel menuModel = (MenuModel) getMenuAdapter().getChild(groupPosition, childPosition);	
						actionByMenuModel(menuModel);
						// Returning false leaves the click to the list's default processing after
						// the action has been prepared.
						return false;
					}
				});
						
			}
		} catch (SQLException exc) {
			Log.e(MenuView.class.getSimpleName(), "onFinishInflate: ", exc);
		}
	}
	
	/**
	 * Returns null until the first build with a loaded event has created the adapter.
	 */
	public MenuAdapter getMenuAdapter() {
			return menuAdapter;
	}
	
	/**
	 * Maps the tapped model to a pending Intent stored in menuIntent and closes the drawer;
	 * starting it is left to the close listener from setDrawer. Static entries are matched by
	 * their StaticMenuItem, and dynamic ones (static item null) by the render type of their data
	 * type. getDrawer is dereferenced at the end, so setDrawer must have run before.
	 */
	public void actionByMenuModel(MenuModel menuModel) {
		
		// Cleared first, so a model that matches no branch, or the socials dialog, leaves nothing
		// for the close listener to start.
		menuIntent = null;
		
		if( MenuModel.StaticMenuItem.HOME.equals(menuModel.getStaticMenuItem()) ) {
			menuIntent = new Intent(getContext(), MainActivity.class);
			menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			Bundle bundle = new Bundle();
			// Home carries the application name as its title.
			bundle.putSerializable("title", eventlistApplication.getApplicationName());
			menuIntent.putExtras(bundle);
			
		}  else if( (menuModel.getStaticMenuItem() == null) && (menuModel.getEventDataType() != null) && EventDataTypeRenderType.RENDER_PROGRAMME.equals(menuModel.getEventDataType().getCodelistDataType().getEventDataTypeRenderType()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			bundle.putSerializable("programme", menuModel.getEventData());
			
			menuIntent = new Intent(getContext(), ProgrammeActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( MenuModel.StaticMenuItem.SETTINGS.equals(menuModel.getStaticMenuItem()) ) {
			menuIntent = new Intent(getContext(), SettingsActivity.class);
			
		} else if ( MenuModel.StaticMenuItem.PEOPLE.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), PeopleActivity.class);
			menuIntent.putExtras(bundle);	
			
		} else if ( MenuModel.StaticMenuItem.NEWS.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), NewsActivity.class);
			menuIntent.putExtras(bundle);
		
		} else if ( MenuModel.StaticMenuItem.LINKS.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), LinksActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( MenuModel.StaticMenuItem.VIDEOS.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), VideosActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( MenuModel.StaticMenuItem.FILES.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), FilesActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( MenuModel.StaticMenuItem.PARTNERS.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), PartnersActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( MenuModel.StaticMenuItem.EXHIBITORS.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), ExhibitorsActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( MenuModel.StaticMenuItem.SPEAKERS.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), SpeakersActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( MenuModel.StaticMenuItem.MY_NOTES.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), MyNotesActivity.class);
			menuIntent.putExtras(bundle);
		
		} else if ( MenuModel.StaticMenuItem.SOCIALS.equals(menuModel.getStaticMenuItem()) ) {

			// Socials opens a dialog in place instead of a new screen, so menuIntent stays null
			// for this tap.
			LayoutInflater inflater = LayoutInflater.from(getContext());
		    final View dialoglayout = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.dialog_social_networks, null);
	
		    GridView gridView = (GridView) dialoglayout.findViewById(cz.dalrodor.eventlist.core.R.id.grid_view);
			// Each social of the current event becomes a grid cell through SocialAdapter.
			List<EventSocial> socials = EventUtils.getEventSocials(eventlistApplication.getEvent());
		    SocialAdapter adapter = new SocialAdapter(getContext(), socials);
		    gridView.setAdapter(adapter);
		    
		    AlertDialog alert = new AlertDialog.Builder(getContext())
	        .setView(dialoglayout)
	        .setTitle(cz.dalrodor.eventlist.core.R.string.dialog_title_social_networks)
	        .setNegativeButton(cz.dalrodor.eventlist.core.R.string.button_cancel, new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	          }
	        })
	        .create();
		    
	        alert.show(); 

		} else if ( MenuModel.StaticMenuItem.SURVEYS.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), SurveysActivity.class);
			menuIntent.putExtras(bundle);			
		}  else if ( MenuModel.StaticMenuItem.MY_PROGRAMME.equals(menuModel.getStaticMenuItem()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), MyProgrammeActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( (menuModel.getStaticMenuItem() == null) && (menuModel.getEventDataType() != null) && EventDataTypeRenderType.RENDER_MAP.equals(menuModel.getEventDataType().getCodelistDataType().getEventDataTypeRenderType()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			bundle.putSerializable("eventDataType", menuModel.getEventDataType());
			
			menuIntent = new Intent(getContext(), MapActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( (menuModel.getStaticMenuItem() == null) && (menuModel.getEventDataType() != null) && EventDataTypeRenderType.RENDER_GALLERY.equals(menuModel.getEventDataType().getCodelistDataType().getEventDataTypeRenderType()) ) {
			Bundle bundle = new Bundle();
			bundle.putString("title", menuModel.getMenuItemTitle());
			bundle.putSerializable("eventDataType", menuModel.getEventDataType());
			
			menuIntent = new Intent(getContext(), GalleryActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( (menuModel.getStaticMenuItem() == null) && (menuModel.getEventDataType() != null) && menuModel.getEventDataType().getCodelistDataType().getEventDataTypeRenderType() == null && !menuModel.getEventDataType().getEventDatas().isEmpty() ) {
			Event event = eventlistApplication.getEvent();
			String url = getContext().getString(cz.dalrodor.eventlist.core.R.string.event_server_api) + event.getCode() + "/event-data-types/" + menuModel.getEventDataType().getId() + "/html";
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("title", menuModel.getMenuItemTitle());
			
			menuIntent = new Intent(getContext(), WebViewActivity.class);
			menuIntent.putExtras(bundle);
			
		} else if ( (menuModel.getStaticMenuItem() == null) && (menuModel.getEventDataType() != null) && (menuModel.getEventDataType().getEventDataTypeFileContents() != null) && (!menuModel.getEventDataType().getEventDataTypeFileContents().isEmpty()) ) {
			for( EventDataTypeFileContent file: menuModel.getEventDataType().getEventDataTypeFileContents() ) {
					// Only the first file whose resource path ends in pdf (case-sensitive) is
					// opened, with the event_server string prefixed. If none matches, menuIntent
					// stays null and nothing is started.
					if( file.getFileContent() != null && file.getFileContent().getResourcePath().endsWith("pdf") ) {
						Bundle bundle = new Bundle();
						bundle.putString("url", getContext().getString(cz.dalrodor.eventlist.core.R.string.event_server) + file.getFileContent().getResourcePath());
						bundle.putString("title", menuModel.getMenuItemTitle());
						
						menuIntent = new Intent(getContext(), Pdf2Activity.class);
						menuIntent.putExtras(bundle);
						break;
					}
			}
			
		}

		// Closing the drawer triggers onDrawerClosed, which starts the pending Intent.
		getDrawer().closeDrawer(Gravity.START);
	}

	/**
	 * Stores the drawer, activity and toolbar, and registers a toggle whose close callback
	 * launches the pending menu Intent. Menu taps have no effect beyond closing the drawer until
	 * this has run.
	 */
	public void setDrawer(final Activity activity, DrawerLayout drawer, Toolbar toolbar) {
		
		this.drawer = drawer;
		this.activity = activity;
		this.toolbar = toolbar;


		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawer, null, cz.dalrodor.eventlist.core.R.string.navigation_drawer_open, cz.dalrodor.eventlist.core.R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {			

				// A target class other than the hosting activity's is started unconditionally. Its
				// extras become the last menu bundle, so a later tap on the same screen type can
				// be compared with it.
				if( (menuIntent != null) && (! menuIntent.getComponent().getClassName().equals(activity.getIntent().getComponent().getClassName())) ) {

						if( menuIntent != null ) {
							eventlistApplication.setLastMenuBundle(menuIntent.getExtras());
							// Both flags are added on every launch path, so an existing instance
							// of the target in the task has the activities above it cleared.
							menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							getContext().startActivity(menuIntent);
							// Cleared after starting, so a later close without a new tap starts
							// nothing.
							menuIntent = null;
						}
					
				} else {
					//same activity: comparing titles with the last opened menu item
					if( menuIntent != null ) {
						// Same target class, for example a programme entry tapped while a
						// ProgrammeActivity hosts the drawer, so the title decides: a different
						// title starts a fresh copy, the same title does nothing. Intents without
						// extras, such as settings, are never restarted from their own screen and
						// stay pending in menuIntent until the next tap resets it.
						Bundle menuBundle = menuIntent.getExtras();
						if( menuBundle != null ) {
							// The defaults X and Y differ, so a missing title on either side
							// counts as a change and the Intent is started.
							String menuTitle = menuBundle.getString("title", "X");
							Bundle lastBundle = eventlistApplication.getLastMenuBundle();
							String lastTitle = "Y";
							if( lastBundle != null ) {
								lastTitle = lastBundle.getString("title", "Y");
							}
							if( (menuTitle == null) || (! menuTitle.equals(lastTitle)) ) {
								eventlistApplication.setLastMenuBundle(menuIntent.getExtras());
								
								menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								getContext().startActivity(menuIntent);
								menuIntent = null;
							}
						}
					}
				}
			}
		};
		
		// The toggle is only registered as a drawer listener; its close callback is what makes
		// menu taps take effect.
		drawer.addDrawerListener(toggle);
		
	}

	/**
	 * Null until setDrawer has run.
	 */
	public DrawerLayout getDrawer() {
		return drawer;
	}




}
