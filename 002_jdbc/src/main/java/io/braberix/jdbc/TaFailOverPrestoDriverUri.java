/*
 * Splits a failover URL that names two coordinators into two plain Presto JDBC URLs, one per
 * coordinator, with the same path and query, and keeps the query arguments as separate properties.
 * The public constructor runs parseDriverUrl, which cuts the host list, path and query apart and
 * hands the query to parseParameters. The private constructor then turns both URLs into
 * PrestoDriverUri objects using the same caller properties. It also copies the other non-empty
 * arguments into taFailoverDriverProperties.
 */
package io.braberix.jdbc;

import io.braberix.jdbc.$internal.guava.base.Splitter;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class TaFailOverPrestoDriverUri
{
    private static final String PRESTO_JDBC_URL_START = "jdbc:presto:";
    private static final String DRIVER_URL_START = PRESTO_JDBC_URL_START + "tafailover:";

    /**
     * Empty pieces are dropped, so "A=1&&B=2" yields two arguments.
     */
    private static final Splitter QUERY_SPLITTER = Splitter.on('&').omitEmptyStrings();
    /**
     * Limit 2 splits only at the first '=', so "A=b=c" gives key "A" and value "b=c".
     */
    private static final Splitter ARG_SPLITTER = Splitter.on('=').limit(2);

    private PrestoDriverUri masterUri;
    private PrestoDriverUri backupUri;

    private Properties taFailoverDriverProperties = new Properties();

    public TaFailOverPrestoDriverUri(String url, Properties driverProperties) throws SQLException
    {
        this(parseDriverUrl(url), driverProperties);
    }

    private TaFailOverPrestoDriverUri(Map<String, String> map, Properties driverProperties) throws SQLException
    {
        String masterUrl = map.get("masterUrl");
        String backupUrl = map.get("backupUrl");

        // Every query argument also stays inside both coordinator URLs; here only those with a
        // non-empty value are copied, so "A=" is left out.
        for (String key : map.keySet()) {
            if ("masterUrl".equals(key) || "backupUrl".equals(key)) {
                continue;
            }
            if (map.get(key) != null && !"".equals(map.get(key))) {
                taFailoverDriverProperties.put(key, map.get(key));
            }
        }

        // Both URIs get the same driverProperties, so settings passed outside the URL apply to
        // master and backup alike.
        masterUri = new PrestoDriverUri(masterUrl, driverProperties);
        backupUri = new PrestoDriverUri(backupUrl, driverProperties);
    }

    public Properties getTaFailoverDriverProperties()
    {
        return taFailoverDriverProperties;
    }

    private static Map<String, String> parseDriverUrl(String url)
            throws SQLException
    {
        int beginningOfSlashes = url.indexOf(DRIVER_URL_START + "//");
        // start "jdbc:presto:tafailover://master:8080,backup:8080/hive/test_db"
        String cutBeginningSlashesUrl = url.substring(beginningOfSlashes + DRIVER_URL_START.length() + 2);
        // now cutBeginningSlashesUrl like below：
        // "master:8080,backup:8080/hive/test_db"

        // cut parameters.
        int paramIndex = cutBeginningSlashesUrl.indexOf("?");

        String cutBeginningParamSlashesUrl = cutBeginningSlashesUrl;
        if (paramIndex != -1) {
            cutBeginningParamSlashesUrl = cutBeginningSlashesUrl.substring(0, paramIndex);
        }

        // The "/" is looked for only before the query, so a "/" inside an argument value is not
        // taken as the path start.
        int pathSlashIndex = cutBeginningParamSlashesUrl.indexOf("/");
        String coordinatorsStr = cutBeginningParamSlashesUrl;
        if (pathSlashIndex != -1) {
            coordinatorsStr = cutBeginningParamSlashesUrl.substring(0, pathSlashIndex);
        }
        // The suffix kept below starts at the path or, with no path, at "?".
        int slashIndex = pathSlashIndex;
        if (slashIndex == -1) {
            slashIndex = paramIndex;
        }

        String cutCoordinatorsUrl = cutBeginningSlashesUrl;
        if (slashIndex != -1) {
            //"/hive/test_db?A=true&B=false"
            cutCoordinatorsUrl = cutBeginningSlashesUrl.substring(slashIndex);
        }
        //"master:8080,backup:8090"

        String[] coordinators = coordinatorsStr.split(",");
        // A single host or three hosts, as in "a:1" or "a:1,b:2,c:3", are rejected here.
        if (coordinators.length != 2) {
            throw new SQLException("Invalid JDBC URL: " + url + ", ta failover presto coordinator must be two!");
        }

        Map<String, String> map = new HashMap<>();

        if (slashIndex != -1) {
            String masterUrl = PRESTO_JDBC_URL_START + "//" + coordinators[0] + cutCoordinatorsUrl;
            String backupUrl = PRESTO_JDBC_URL_START + "//" + coordinators[1] + cutCoordinatorsUrl;

            map.put("masterUrl", masterUrl);
            map.put("backupUrl", backupUrl);
        }
        else {
            String masterUrl = PRESTO_JDBC_URL_START + "//" + coordinators[0];
            String backupUrl = PRESTO_JDBC_URL_START + "//" + coordinators[1];

            map.put("masterUrl", masterUrl);
            map.put("backupUrl", backupUrl);
        }

        // Only the text after the first "?" is parsed, and its keys join the masterUrl and
        // backupUrl entries in the same map.
        if (paramIndex != -1) {
            map.putAll(parseParameters(cutBeginningSlashesUrl.substring(paramIndex + 1)));
        }

        return map;
    }

    public PrestoDriverUri getMasterUri()
    {
        return masterUri;
    }

    public PrestoDriverUri getBackupUri()
    {
        return backupUri;
    }

    private static Map<String, String> parseParameters(String query)
            throws SQLException
    {
        Map<String, String> result = new HashMap<>();

        if (query != null) {
            Iterable<String> queryArgs = QUERY_SPLITTER.split(query);
            for (String queryArg : queryArgs) {
                List<String> parts = ARG_SPLITTER.splitToList(queryArg);
                // An argument with no "=", such as "A", has one part and fails the whole URL.
                if (parts.size() != 2) {
                    throw new SQLException(String.format("Connection argument '%s' in URL is not key=value", queryArg));
                }
                // HashMap.put returns the earlier value, so a repeated key like "A=1&A=2" is
                // rejected rather than overwritten.
                if (result.put(parts.get(0), parts.get(1)) != null) {
                    throw new SQLException(String.format("Connection property '%s' is in URL multiple times", parts.get(0)));
                }
            }
        }

        return result;
    }
}
