package cz.dalrodor.eventlist.db.domain.type;

/**
 * Languages an event can be offered in, each given by a two-letter code.
 */
public enum EventLanguageType {
	CS, // Cesky
	EN, // English
	DE, // Deutsche
	RU, // Russian
	SP, // Español
	SK; // Slovencina
}
