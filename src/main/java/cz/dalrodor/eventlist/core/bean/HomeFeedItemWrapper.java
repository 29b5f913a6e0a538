package cz.dalrodor.eventlist.core.bean;

import cz.dalrodor.eventlist.db.domain.INews;

import java.util.Date;

public class HomeFeedItemWrapper implements Comparable<HomeFeedItemWrapper> {
	private INews object;
	private Long id;
	private Date date;
	private String title;
	private String description;

	public HomeFeedItemWrapper(INews newsObject) {
		object = newsObject;
	}

	public INews getObject() {
		return object;
	}

	/**
	 * Newest first: a positive date comparison is negated, so 5 May sorts before 1 May. Undated
	 * items go after dated ones and are equal to each other.
	 */
	@Override
	public int compareTo(HomeFeedItemWrapper another) {
		if (another == null || another.getObject()==null
				|| another.getObject().getDate()==null) {
			return getObject().getDate()==null ? 0 : -1;
		}
		return getObject().getDate()==null ? 1 : 
			(getObject().getDate().compareTo(another.getObject().getDate()))*(-1);
	}
}
