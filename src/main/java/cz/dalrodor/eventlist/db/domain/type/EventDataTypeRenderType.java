/*
 * Renderer kinds for event data types: programme, map or gallery.
 */
package cz.dalrodor.eventlist.db.domain.type;

public enum EventDataTypeRenderType {
	RENDER_PROGRAMME,
	RENDER_MAP,
	RENDER_GALLERY;
}
