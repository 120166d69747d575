/*
 * Checks that RestClient sends requests to the server that StubServer.start() sets up. A
 * password-reset request for the test address gets a reply whose api_status is 1.
 */
package id.drariren.service.API;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    @Test
    public void reachesTheServerNamedByTheSetting() throws Exception {
        StubServer.start();

        String body = RestClient.getClient().forgot("budi@example.com").execute().body().string();

        assertEquals(1, new JSONObject(body).getInt("api_status"));
    }
}
