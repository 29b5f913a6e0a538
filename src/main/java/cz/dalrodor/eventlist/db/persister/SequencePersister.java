/*
 * ORMLite persister that maps a Sequence to an INTEGER column holding its position, as used by the
 * indexed sequence field of EventSurveyQuestion. Loading reads the int and wraps it in a new
 * Sequence; saving returns getPosition().
 */
package cz.dalrodor.eventlist.db.persister;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.IntType;
import com.j256.ormlite.support.DatabaseResults;

import cz.dalrodor.eventlist.db.domain.embed.Sequence;

import java.sql.SQLException;

public class SequencePersister extends IntType {

	private static final SequencePersister instance = new SequencePersister();
	
	private SequencePersister() {
		super(SqlType.INTEGER, new Class[]{ Sequence.class });
	}
	
	public static SequencePersister getSingleton() {
		return instance;
	}
	
	@Override
	public Object parseDefaultString(FieldType fieldType, String defaultStr) {
		// Default strings must be integer text: "3" becomes a Sequence at position 3, and anything
		// else throws NumberFormatException.
		return new Sequence(Integer.parseInt(defaultStr));
	}
	
	@Override
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
		int position = results.getInt(columnPos);
		return new Sequence(position);
	}
	
	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
		Sequence sq = (Sequence) javaObject;
		return sq.getPosition();
	}
	
	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		// Nothing is left to convert here, since resultToSqlArg produced the Sequence.
		return (Sequence) sqlArg;
	}
}
