/*
 * Serializable pair of strings describing a server file; the path can be replaced through its
 * setter, while the type has only a getter.
 */
package cz.dalrodor.eventlist.db.domain.embed;

import java.io.Serializable;

/**
 * A file on the event server: its path (appended to the server address) and its MIME type.
 */
public class ResourceFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resourcePath;

    private String resourceType;

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getResourceType() {
        return resourceType;
    }
}
