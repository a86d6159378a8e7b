/*
 * A SQLException subtype built from a reason message, with or without an underlying cause.
 */
package io.braberix.jdbc;

import java.sql.SQLException;

public class CommunicationException
        extends SQLException
{
    public CommunicationException(String reason, Throwable cause)
    {
        super(reason, cause);
    }

    public CommunicationException(String reason)
    {
        super(reason);
    }
}
