package com.lorvetro.backup;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class handles the initialization of the database connection and
 * runs queries and updates on it.
 * 
 */
public final class DbConnection {

	/*
	 * Handle to database
	 */
	public Connection connection;

	/*
	 * Database information
	 */
	private String host;
	private String dbName;
	private String user;
	private String password;

	public DbConnection() {
	}

	public DbConnection(final String argHost, final String argDb, final String argUser, final String argPass) {
		this.host = argHost;
		this.dbName = argDb;
		this.user = argUser;
		this.password = argPass;
	}

	/**
	 * Each setting that is not null replaces the server, database or login given to the constructor.
	 */
	public final void configure(final String argHost, final String argDb, final String argUser, final String argPass) {
		if (argHost != null)
			this.host = argHost;
		if (argDb != null)
			this.dbName = argDb;
		if (argUser != null)
			this.user = argUser;
		if (argPass != null)
			this.password = argPass;
	}

	/**
	 * Function that connects to the database.
	 * 
	 * @return <b>True</b> once the connection is established
	 * @throws SQLException
	 *             For missing credentials and login/password errors
	 * @throws ClassNotFoundException
	 *             Fails to load the SQL driver
	 */
	public final boolean connect() throws SQLException, ClassNotFoundException {
		// All four settings must be non-empty. Otherwise SQLException is thrown before the driver
		// loads.
		if (!this.host.isEmpty() && !this.dbName.isEmpty() && !this.user.isEmpty() && !this.password.isEmpty()) {

			Class.forName("org.postgresql.Driver");
			// The 5 second login timeout is set on DriverManager, so it applies to every driver in
			// the JVM.
			DriverManager.setLoginTimeout(5);
			// Host and database name are joined as they are, so the host must end with "/", as the
			// URL in SensorDb does.
			this.connection = DriverManager.getConnection(this.host + this.dbName, this.user, this.password);
			return true;

		} else {
			throw new SQLException("Database Credentials missings");
		}
	}

	/**
	 * connect() must have succeeded first. Each call creates its own Statement, closed with the ResultSet.
	 */
	public final ResultSet executeQuery(final String argQuery) throws SQLException {
		final Statement statement = this.connection.createStatement();
		try {
			statement.closeOnCompletion();
			return statement.executeQuery(argQuery);
		} catch (SQLException e) {
			statement.close();
			throw e;
		}
	}

	public final int executeUpdate(final String argQuery) throws SQLException {
		try (Statement statement = this.connection.createStatement()) {
			return statement.executeUpdate(argQuery);
		}
	}

	/* Runs an update with the given strings bound to its '?' placeholders */
	public final int executeUpdate(final String argQuery, final String... argParams) throws SQLException {
		try (PreparedStatement statement = this.connection.prepareStatement(argQuery)) {
			for (int i = 0; i < argParams.length; i++) {
				// JDBC parameter indices start at 1, hence i + 1. The number of strings must equal the
				// number of '?' placeholders.
				statement.setString(i + 1, argParams[i]);
			}
			return statement.executeUpdate();
		}
	}
}
