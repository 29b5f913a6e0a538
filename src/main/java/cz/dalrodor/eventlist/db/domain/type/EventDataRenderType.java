/*
 * Choices for how event data is rendered: as a tab, or as a closed or opened block.
 */
package cz.dalrodor.eventlist.db.domain.type;

public enum EventDataRenderType {
	RENDER_TAB,
	RENDER_BLOCK_CLOSED,
	RENDER_BLOCK_OPENED;
}
