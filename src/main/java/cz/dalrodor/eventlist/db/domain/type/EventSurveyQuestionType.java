package cz.dalrodor.eventlist.db.domain.type;

/**
 * Stored by constant name in the question field, so renaming a constant breaks rows already saved.
 */
public enum EventSurveyQuestionType {
	SQT_BOOLEAN, // Ano/Ne
	SQT_RADIO, // Volba jedne odpovedi ze seznamu
	SQT_CHECK, // Volba jedne a vice odpovedi
	SQT_NUMBER,	// Rozsah min-max prirazeny k jedne odpovedi
	SQT_TEXT, // Otevrena otazka se slovni odpovedi
	SQT_RATE; //  Hvezduji se typy
}
