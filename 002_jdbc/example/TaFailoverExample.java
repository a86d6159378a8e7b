import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Usage: TaFailoverExample jdbc:presto:tafailover://MASTER:PORT,BACKUP:PORT/CATALOG/SCHEMA?user=NAME
 * Runs one statement on the coordinator that the failover driver picks and prints the rows.
 */
public class TaFailoverExample
{
    public static void main(String[] args)
            throws Exception
    {
        try (Connection connection = DriverManager.getConnection(args[0]);
                Statement statement = connection.createStatement();
                ResultSet rows = statement.executeQuery("SELECT 1")) {
            int columns = rows.getMetaData().getColumnCount();
            while (rows.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= columns; i++) {
                    row.append(i == 1 ? "" : " | ").append(rows.getMetaData().getColumnName(i)).append('=').append(rows.getString(i));
                }
                System.out.println(row);
            }
        }
    }
}
