/*
 * Read-only contract for news-like items: a title, a description and a date.
 */
package cz.dalrodor.eventlist.db.domain;

import java.util.Date;

public interface INews {
	
	public String getTitle();
	public String getDescription();
	public Date getDate();
}
