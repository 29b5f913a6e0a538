/*
 * ORMLite persister that stores a HierarchyLevel as a plain INTEGER column holding its level.
 * Reads build a new HierarchyLevel from the column, writes unwrap it to its int, and column
 * defaults are parsed from their text form.
 */
package cz.dalrodor.eventlist.db.persister;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.IntType;
import com.j256.ormlite.support.DatabaseResults;

import cz.dalrodor.eventlist.db.domain.embed.HierarchyLevel;

import java.sql.SQLException;

public class HierarchyLevelPersister extends IntType {

	private static final HierarchyLevelPersister instance = new HierarchyLevelPersister();
	
	private HierarchyLevelPersister() {
		super(SqlType.INTEGER, new Class[]{ HierarchyLevel.class });
	}
	
	/**
	 * ORMLite finds custom persisters through this static getSingleton method, so its name and
	 * signature must stay.
	 */
	public static HierarchyLevelPersister getSingleton() {
		return instance;
	}
	
	@Override
	public Object parseDefaultString(FieldType fieldType, String defaultStr) {
		// For example, "2" gives level 2; a non-numeric default makes parseInt throw
		// NumberFormatException.
		return new HierarchyLevel(Integer.parseInt(defaultStr));
	}
	
	@Override
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
		int level = results.getInt(columnPos);
		return new HierarchyLevel(level);
	}
	
	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
		HierarchyLevel hl = (HierarchyLevel) javaObject;
		return hl.getLevel();
	}
	
	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		// resultToSqlArg has already returned a HierarchyLevel, so this step only casts it.
		return (HierarchyLevel) sqlArg;
	}
}
