/*
 * Decides whether a session counts as delivered by calling an HTTP endpoint. configure reads the
 * host, device and build data from the config module and builds two GET URLs. accept then picks
 * one of them by session type and reports success only on status 200. When sending is turned off
 * or no host is set, accept approves every session without any network call.
 */
package com.cyvotia.app482341.session.a;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.session.Session;
import com.cyvotia.app482341.session.SessionFilter;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.Hashing;
import com.cyvotia.app482341.util.StringUtils2;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class SessionUploader implements SessionFilter {

    private boolean enabled = true;
    private String downloadUrl;
    private String sessionUrl;

    /**
     * Must run before accept, because only this method sets the two URLs. Both URLs share the same
     * query of udid, app, build and k.
     */
    public final void configure() {
        final AppConfig config =
                ServiceRegistry.getInstance().getConfigModule().getConfig();

        final boolean sendSessions =
                ServiceRegistry.getInstance().getConfigModule().getSettings().getBooleanProperty("session.enabled");

        // without a host there is no api to call
        if (!sendSessions || StringUtils2.isBlankOrNull(config.getHost())) {
            enabled = false;
            return;
        }

        final String udid = config.getDeviceId();
        final int app = config.getPk();
        final String build = config.getBuildPk();

        // Key sent as the k parameter: the Hashing.md5Hex result over the fixed prefix, the device
        // id and the app pk, upper-cased.
        final String hash = Hashing.md5Hex("SALT_PLACEHOLDER" + udid + app).toUpperCase();


        // configure downloadUrl
        downloadUrl =
                config.getHost() + ServiceRegistry.getInstance().getConfigModule().getSettings()
                        .getPropertyOrDefault("download.url.root", "/analytics/log_application_new_user")
                        + "?udid=" + udid + "&app=" + app
                        + "&build=" + build + "&k=" + hash;


        // configure sessionUrl
        sessionUrl =
                config.getHost() + ServiceRegistry.getInstance().getConfigModule().getSettings()
                        .getPropertyOrDefault("session.url.root", "/analytics/log_application_session")
                        + "?udid=" + udid + "&app=" + app
                        + "&build=" + build + "&k=" + hash;

    }


    /**
     * Calls the session api url and checks whether the response is a 200 OK.
     *
     * @return true if uploading is disabled or the server responded with a 200 OK HTTP Status </br>
     *         false for any other status.
     */
    @Override
    public final boolean accept(final Session session) throws IOException {
        if (enabled) {
            final HttpGet httpGet;

            // A new client is made for each call. The finally block shuts down its connection
            // manager whether execute returns or throws.
            final DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                String url = null;

                // DOWNLOAD sessions go to the download URL and every other type goes to the
                // session URL.
                switch (session.getSessionType()) {
                    case DOWNLOAD:
                        url = downloadUrl;
                        break;
                    default:
                        url = sessionUrl;
                        break;
                }

                ManagerModule.getLogger().info("Calling session api [" + url + "]");

                httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                int status = httpResponse.getStatusLine().getStatusCode();
                // Only exactly 200 counts as success. Any other code, including other 2xx codes,
                // falls through to return false, so the session stays queued. An IOException from
                // execute propagates to the caller.
                if (status == 200)
                    return true;
                else
                    ManagerModule.getLogger().warn("Session api responded with [" + status + "].  Session will be queued");
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return false;
        }

        // With uploading disabled, the session is approved as if it had been sent.
        return true;
    }
}
