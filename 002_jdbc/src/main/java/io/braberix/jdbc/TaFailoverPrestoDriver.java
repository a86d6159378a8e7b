/*
 * Registers a JDBC driver for "jdbc:presto:tafailover:" URLs; each connection it opens is backed
 * by two HTTP clients, a master and a backup. The static block reads the driver version from the
 * package manifest and registers an instance with DriverManager. Each instance builds two base
 * OkHttp clients. connect derives per-connection clients from them, configures each through its
 * own PrestoDriverUri, and wraps both in QueryExecutors handed to TaFailoverPrestoConnection.
 * close shuts down the base clients' executors and pools.
 */
package io.braberix.jdbc;

import io.braberix.jdbc.$internal.client.OkHttpUtil;
import io.braberix.jdbc.$internal.guava.base.MoreObjects;
import io.braberix.jdbc.$internal.guava.base.Strings;
import io.braberix.jdbc.$internal.okhttp3.OkHttpClient;

import java.io.Closeable;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaFailoverPrestoDriver
        implements Driver, Closeable
{
    static final String DRIVER_NAME = "Presto JDBC TaFailOverDriver";

    static String DRIVER_VERSION;
    static int DRIVER_VERSION_MAJOR;
    static int DRIVER_VERSION_MINOR;

    private static final String DRIVER_URL_START = "jdbc:presto:tafailover:";

    static {
        // Without a manifest version the string is empty, the match fails, and the version becomes
        // "unknown" with 0.0.
        String version = Strings.nullToEmpty(TaFailoverPrestoDriver.class.getPackage().getImplementationVersion());
        // "0.215-SNAPSHOT" gives major 0 and minor 215; "3" matches with no minor group, which
        // then becomes 0.
        Matcher matcher = Pattern.compile("^(\\d+)(\\.(\\d+))?($|[.-])").matcher(version);
        if (!matcher.find()) {
            DRIVER_VERSION = "unknown";
            DRIVER_VERSION_MAJOR = 0;
            DRIVER_VERSION_MINOR = 0;
        }
        else {
            DRIVER_VERSION = version;
            DRIVER_VERSION_MAJOR = Integer.parseInt(matcher.group(1));
            DRIVER_VERSION_MINOR = Integer.parseInt(MoreObjects.firstNonNull(matcher.group(3), "0"));
        }

        try {
            // Loading the class registers a driver; a registration failure is rethrown unchecked,
            // so class initialization fails.
            DriverManager.registerDriver(new TaFailoverPrestoDriver());
        }
        catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private final OkHttpClient masterHttpClient;
    private final OkHttpClient backupHttpClient;

    public TaFailoverPrestoDriver()
    {
        // Only the master client gets a 3000 ms connect timeout; the backup keeps OkHttp's
        // default.
        this.masterHttpClient = newMasterHttpClient();
        this.backupHttpClient = newHttpClient();
    }

    @Override
    public void close()
    {
        // Clients made with newBuilder share the base client's dispatcher and connection pool, so
        // this also affects the clients built in connect.
        masterHttpClient.dispatcher().executorService().shutdown();
        masterHttpClient.connectionPool().evictAll();
        backupHttpClient.dispatcher().executorService().shutdown();
        backupHttpClient.connectionPool().evictAll();
    }

    @Override
    public Connection connect(String url, Properties props)
            throws SQLException
    {
        // Under the Driver contract, null tells DriverManager this driver does not handle the URL.
        if (!acceptsURL(url)) {
            return null;
        }

        // Parsing throws SQLException as well when the host list does not have exactly two
        // entries.
        TaFailOverPrestoDriverUri uri = new TaFailOverPrestoDriverUri(url, props);
        OkHttpClient.Builder masterBuilder = masterHttpClient.newBuilder();
        OkHttpClient.Builder backupBuilder = backupHttpClient.newBuilder();
        uri.getMasterUri().setupClient(masterBuilder);
        uri.getBackupUri().setupClient(backupBuilder);
        QueryExecutor masterQueryExecutor = new QueryExecutor(masterBuilder.build());
        QueryExecutor backupQueryExecutor = new QueryExecutor(backupBuilder.build());

        return new TaFailoverPrestoConnection(uri, masterQueryExecutor, backupQueryExecutor);
    }

    @Override
    public boolean acceptsURL(String url)
            throws SQLException
    {
        // A matching prefix with the wrong host count throws instead of returning false.
        if (url.startsWith(DRIVER_URL_START)) {
            if (!isTwoCoordinator(url)) {
                throw new SQLException("ta failover presto coordinator must be two!");
            }
            return true;
        }
        return false;
    }

    private boolean isTwoCoordinator(String url)
    {
        int beginningOfSlashes = url.indexOf(DRIVER_URL_START + "//");
        url = url.substring(beginningOfSlashes + DRIVER_URL_START.length() + 2);
        // The path's "/" is looked for only before the query, as in TaFailOverPrestoDriverUri.
        int slashIndex = url.split("\\?", 2)[0].indexOf("/");
        // With no path the host list ends at "?", so "a:1,b:2?X=1" gives "a:1,b:2".
        if (slashIndex == -1) {
            slashIndex = url.indexOf("?");
        }

        String coordinatorsStr = url;
        if (slashIndex != -1) {
            coordinatorsStr = url.substring(0, slashIndex);
        }

        String[] coordinators = coordinatorsStr.split(",");
        // "a:1,b:2" passes; "a:1" or "a:1,b:2,c:3" fails.
        return coordinators.length == 2;
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
            throws SQLException
    {
        // Values come from PrestoDriverUri's parse of the given URL and info; each known
        // connection property then reports its info against them.
        Properties properties = new PrestoDriverUri(url, info).getProperties();

        return ConnectionProperties.allProperties().stream()
                .map(property -> property.getDriverPropertyInfo(properties))
                .toArray(DriverPropertyInfo[]::new);
    }

    @Override
    public int getMajorVersion()
    {
        return DRIVER_VERSION_MAJOR;
    }

    @Override
    public int getMinorVersion()
    {
        return DRIVER_VERSION_MINOR;
    }

    @Override
    public boolean jdbcCompliant()
    {
        return false;
    }

    @Override
    public Logger getParentLogger()
            throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }

    private OkHttpClient newHttpClient()
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(OkHttpUtil.userAgent(DRIVER_NAME + '/' + DRIVER_VERSION));
        OkHttpUtil.setupChannelSocket(builder);
        return builder.build();
    }

    private OkHttpClient newMasterHttpClient()
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .addInterceptor(OkHttpUtil.userAgent(DRIVER_NAME + '/' + DRIVER_VERSION));
        OkHttpUtil.setupChannelSocket(builder);
        return builder.build();
    }
}
