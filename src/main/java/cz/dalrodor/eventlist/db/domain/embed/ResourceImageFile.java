/*
 * Extends ResourceFile with a second path for a thumbnail image, kept beside the inherited
 * resource path.
 */
package cz.dalrodor.eventlist.db.domain.embed;

import java.io.Serializable;

public class ResourceImageFile extends ResourceFile implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String thumbResourcePath;

	public String getThumbResourcePath() {
		return thumbResourcePath;
	}

	public void setThumbResourcePath(String thumbResourcePath) {
		this.thumbResourcePath = thumbResourcePath;
	}

}
