/*
 * ORMLite persister that stores a ResourceImageFile as one string column containing its resource
 * path. Every direction yields a ResourceImageFile, so fields of that type read back with the
 * right class. The thumbnail path is not written, so it comes back null after a load.
 */
package cz.dalrodor.eventlist.db.persister;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;
import com.j256.ormlite.support.DatabaseResults;

import cz.dalrodor.eventlist.db.domain.embed.ResourceImageFile;

import java.sql.SQLException;

public class ResourceImagePersister extends StringType {

	private static final ResourceImagePersister instance = new ResourceImagePersister();
	
	private ResourceImagePersister() {
		super(SqlType.STRING, new Class[]{ ResourceImageFile.class });
	}
	
	/**
	 * Static getSingleton is how ORMLite gets the instance named by persisterClass.
	 */
	public static ResourceImagePersister getSingleton() {
		return instance;
	}
	
	@Override
	public Object parseDefaultString(FieldType fieldType, String resourcePath) {
		ResourceImageFile rif = new ResourceImageFile();
		rif.setResourcePath(resourcePath);
		return rif;
    }
	
	@Override
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
		String resourcePath = results.getString(columnPos);
		ResourceImageFile rif = new ResourceImageFile();
		rif.setResourcePath(resourcePath);
		return rif;
	}
	
	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
		// The cast throws ClassCastException if the field holds a plain ResourceFile.
		ResourceImageFile rif = (ResourceImageFile) javaObject;
		return rif.getResourcePath();
	}
	
	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		return (ResourceImageFile) sqlArg;
	}
}
