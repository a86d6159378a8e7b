/*
 * Extends JDBC Connection with hooks used by statement code: setting session properties, a
 * transaction-start check and its SQL, starting a query with per-query session overrides, and
 * updating the session from a StatementClient.
 */
package io.braberix.jdbc;

import io.braberix.jdbc.$internal.client.StatementClient;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public interface TaPrestoConnection
        extends Connection
{
    void setSessionProperty(String name, String value);

    boolean shouldStartTransaction();

    String getStartTransactionSql()
            throws SQLException;

    StatementClient startQuery(String sql, Map<String, String> sessionPropertiesOverride);

    void updateSession(StatementClient client);
}
