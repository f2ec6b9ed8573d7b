/*
 * Holds PostgreSQL connection settings, opens a JDBC connection from them and runs SQL text on it.
 * configure may override the constructor's settings before connect is called. executeQuery only
 * works after connect has succeeded, because it uses the public connection field.
 */
package com.lorvetro.update;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class Database {
	private String host;
	private String database;
	private String user;
	private String password;
	
	/**
	 * Null until connect succeeds; callers close it directly.
	 */
	public Connection connection;
	
	public Database() {
	}
	public Database(final String host, final String database, final String user, final String password) {
		this.host = host;
		this.database = database;
		this.user = user;
		this.password = password;
	}
	
	/* Each setting that is not null replaces the server, database or login given to the constructor */
	public final void configure(final String host, final String database, final String user, final String password) {
		if (host != null)
			this.host = host;
		if (database != null)
			this.database = database;
		if (user != null)
			this.user = user;
		if (password != null)
			this.password = password;
	}
	public final boolean connect() throws SQLException, ClassNotFoundException {
		// All four settings must be non-null and non-empty. The no-argument constructor sets none
		// of them, so configure must supply them before this call.
		if (! host.isEmpty() && ! database.isEmpty() && ! user.isEmpty() && ! password.isEmpty()) {
			Class.forName("org.postgresql.Driver");
			DriverManager.setLoginTimeout(5);
			connection = DriverManager.getConnection(host + database, user, password);
		}
		else
			throw new SQLException("Database Credentials missings");
		// Reached only when getConnection succeeded; every failure leaves the method as an
		// exception instead.
		return true;
	}
	public final ResultSet executeQuery(final String query) throws SQLException {
		final Statement statement = connection.createStatement();
		try {
			// The statement closes itself once the returned ResultSet is closed, so callers must
			// close the ResultSet. If the query fails, the statement is closed here before the
			// exception is rethrown.
			statement.closeOnCompletion();
			return statement.executeQuery(query);
		} catch (SQLException e) {
			statement.close();
			throw e;
		}
	}
}
