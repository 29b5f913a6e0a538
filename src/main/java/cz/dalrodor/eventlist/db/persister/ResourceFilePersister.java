/*
 * ORMLite persister that stores a ResourceFile as a single string column holding its resource
 * path. Reading wraps the column text in a new ResourceFile and writing returns the path. Any
 * other state, such as a ResourceImageFile's thumbnail path, is not part of the stored value.
 */
package cz.dalrodor.eventlist.db.persister;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;
import com.j256.ormlite.support.DatabaseResults;

import cz.dalrodor.eventlist.db.domain.embed.ResourceFile;
import cz.dalrodor.eventlist.db.domain.embed.ResourceImageFile;

import java.sql.SQLException;

public class ResourceFilePersister extends StringType {

	private static final ResourceFilePersister instance = new ResourceFilePersister();
	
	private ResourceFilePersister() {
		super(SqlType.STRING, new Class[]{ ResourceFile.class });
	}
	
	public static ResourceFilePersister getSingleton() {
		return instance;
	}
	
	@Override
	public Object parseDefaultString(FieldType fieldType, String resourcePath) {
		// A default value becomes a ResourceImageFile (the subclass), whereas rows read from the
		// database become plain ResourceFile objects.
		ResourceImageFile rif = new ResourceImageFile();
		rif.setResourcePath(resourcePath);
		return rif;
    }
	
	@Override
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
		String resourcePath = results.getString(columnPos);
		ResourceFile rif = new ResourceFile();
		rif.setResourcePath(resourcePath);
		return rif;
	}
	
	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
		ResourceFile rif = (ResourceFile) javaObject;
		return rif.getResourcePath();
	}
	
	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		// Only casts, because resultToSqlArg has already built the ResourceFile.
		return (ResourceFile) sqlArg;
	}
}
