package io.braberix.jdbc;

import io.braberix.jdbc.$internal.client.StatementClient;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.stream.StreamSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TaFailoverPrestoDriverTest
{
    private static Process master;
    private static Process backup;
    private static int masterPort;
    private static int backupPort;

    @BeforeClass
    public static void startCoordinators()
            throws Exception
    {
        master = startCoordinator("master");
        masterPort = port(master);
        backup = startCoordinator("backup");
        backupPort = port(backup);
    }

    @AfterClass
    public static void stopCoordinators()
    {
        master.destroy();
        backup.destroy();
    }

    @Test
    public void runsOnMasterAndFailsOverToBackup()
            throws Exception
    {
        assertEquals(Arrays.asList("master", "alice", "hive", "sales", "SELECT 1"), firstRow(masterPort, backupPort));
        assertEquals("backup", firstRow(freePort(), backupPort).get(0));
        // no path, and a query value that holds "," and "/"
        assertEquals(Arrays.asList("master", "alice", null, null, "SELECT 1"), firstRow("jdbc:presto:tafailover://127.0.0.1:" + masterPort + ",127.0.0.1:" + backupPort + "?user=alice&clientTags=etl,team/sales"));
        try {
            firstRow(freePort(), freePort());
            fail();
        }
        catch (CommunicationException expected) {
            assertTrue(expected.getCause() != null);
        }
    }

    @Test
    public void acceptsOnlyTafailoverUrlsWithTwoCoordinators()
    {
        assertTrue(StreamSupport.stream(ServiceLoader.load(Driver.class).spliterator(), false).anyMatch(driver -> driver instanceof TaFailoverPrestoDriver));
        for (String url : Arrays.asList(
                "jdbc:presto:tafailover://127.0.0.1:1/hive?user=alice",
                "jdbc:presto:tafailover://127.0.0.1:1,127.0.0.1:2,127.0.0.1:3/hive?user=alice")) {
            try {
                DriverManager.getConnection(url);
                fail(url);
            }
            catch (SQLException expected) {
                assertTrue(expected.getMessage().contains("must be two"));
            }
        }
        try {
            DriverManager.getConnection("jdbc:presto://127.0.0.1:" + masterPort + "/hive?user=alice");
            fail();
        }
        catch (SQLException expected) {
            assertTrue(expected.getMessage().startsWith("No suitable driver"));
        }
    }

    @Test
    public void splitsTheUrlIntoMasterAndBackup()
            throws Exception
    {
        TaFailOverPrestoDriverUri uri = new TaFailOverPrestoDriverUri("jdbc:presto:tafailover://127.0.0.1:1,127.0.0.1:2/hive/sales?user=alice&source=", new Properties());
        assertEquals("http://127.0.0.1:1", uri.getMasterUri().getHttpUri().toString());
        assertEquals("http://127.0.0.1:2", uri.getBackupUri().getHttpUri().toString());
        for (PrestoDriverUri prestoUri : Arrays.asList(uri.getMasterUri(), uri.getBackupUri())) {
            assertEquals("hive", prestoUri.getCatalog());
            assertEquals("sales", prestoUri.getSchema());
            assertEquals("alice", prestoUri.getUser());
        }
        assertEquals("alice", uri.getTaFailoverDriverProperties().getProperty("user"));
        assertFalse(uri.getTaFailoverDriverProperties().containsKey("source"));

        try {
            new TaFailOverPrestoDriverUri("jdbc:presto:tafailover://127.0.0.1:1,127.0.0.1:2/hive?user=alice&user=bob", new Properties());
            fail();
        }
        catch (SQLException expected) {
            assertTrue(expected.getMessage().contains("'user' is in URL multiple times"));
        }
    }

    @Test
    public void startQueryRunsOnTheCurrentCoordinator()
            throws Exception
    {
        try (Connection connection = DriverManager.getConnection(url(freePort(), backupPort));
                StatementClient client = ((TaPrestoConnection) connection).startQuery("SELECT 2", Collections.emptyMap())) {
            assertEquals(Arrays.asList("backup", "alice", "hive", "sales", "SELECT 2"), client.currentData().getData().iterator().next());
        }
    }

    @Test
    public void listsConnectionPropertiesOfAPlainPrestoUrl()
            throws Exception
    {
        try (TaFailoverPrestoDriver driver = new TaFailoverPrestoDriver()) {
            DriverPropertyInfo user = Arrays.stream(driver.getPropertyInfo("jdbc:presto://127.0.0.1:1/hive?user=alice", new Properties()))
                    .filter(property -> property.name.equals("user"))
                    .findFirst()
                    .get();
            assertEquals("alice", user.value);
            assertNull(driver.connect("jdbc:presto://127.0.0.1:1/hive?user=alice", new Properties()));
        }
    }

    private static List<Object> firstRow(int masterPort, int backupPort)
            throws SQLException
    {
        return firstRow(url(masterPort, backupPort));
    }

    private static List<Object> firstRow(String url)
            throws SQLException
    {
        try (Connection connection = DriverManager.getConnection(url);
                ResultSet rows = connection.createStatement().executeQuery("SELECT 1")) {
            assertTrue(rows.next());
            return Arrays.asList(rows.getString(1), rows.getString(2), rows.getString(3), rows.getString(4), rows.getString(5));
        }
    }

    private static String url(int masterPort, int backupPort)
    {
        return "jdbc:presto:tafailover://127.0.0.1:" + masterPort + ",127.0.0.1:" + backupPort + "/hive/sales?user=alice";
    }

    private static int freePort()
            throws Exception
    {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static Process startCoordinator(String name)
            throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        return new ProcessBuilder(java, "../stubs/PrestoCoordinatorStub.java", name, "0").redirectErrorStream(true).start();
    }

    private static int port(Process coordinator)
            throws Exception
    {
        String line = new BufferedReader(new InputStreamReader(coordinator.getInputStream())).readLine();
        return Integer.parseInt(line.substring(line.lastIndexOf(':') + 1));
    }
}
